package org.ixrelio.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;

import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;

import org.ixrelio.scene.DemoHarness;
import org.junit.BeforeClass;
import org.junit.Test;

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
		assertEquals("1024x768 false IXRELIO - The java.lang.String Theory", DemoHarness.onGlThread(DemoHarness::display, 60));
	}

	@Test
	public void escapeAsksTheApplicationToExit() throws Exception {
		assertTrue(DemoHarness.exitsWhilePressed(Input.Keys.ESCAPE));
	}

	@Test
	public void yesStartsTheDemoFullScreen() throws Exception {
		List<String> printed = FullScreenStart.run("1024x768");
		assertTrue(printed.toString(), printed.contains("1024x768 true IXRELIO - The java.lang.String Theory"));
	}
}
