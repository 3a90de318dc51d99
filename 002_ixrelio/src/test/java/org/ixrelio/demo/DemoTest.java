package org.ixrelio.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;

import java.util.Arrays;

import javax.swing.JFrame;

import org.ixrelio.scene.DemoHarness;
import org.junit.BeforeClass;
import org.junit.Test;
import org.lwjgl.opengl.Display;

public class DemoTest {

	@BeforeClass
	public static void start() throws Exception {
		DemoHarness.start();
	}

	@Test
	public void noStartsTheDemoInAWindowOf1024x768() throws Exception {
		assertEquals(Arrays.asList("Yes!", "No..."), DemoHarness.popupButtons);
		assertEquals(JFrame.EXIT_ON_CLOSE, DemoHarness.popup.getDefaultCloseOperation());
		assertFalse(DemoHarness.popup.isVisible());
		assertEquals("1024x768 false IXRELIO - The java.lang.String Theory", DemoHarness.onGlThread(
				() -> Display.getWidth() + "x" + Display.getHeight() + " " + Display.isFullscreen() + " " + Display.getTitle(), 60));
	}

	@Test
	public void escapeAsksTheApplicationToExit() throws Exception {
		int exits = DemoHarness.exits;
		DemoHarness.pressedKey = Input.Keys.ESCAPE;
		try {
			for (long until = System.currentTimeMillis() + 60000; DemoHarness.exits == exits
					&& System.currentTimeMillis() < until;)
				Thread.sleep(20);
		} finally {
			DemoHarness.pressedKey = -1;
		}
		assertTrue(DemoHarness.exits > exits);
	}
}
