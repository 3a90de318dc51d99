package org.ixrelio.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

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

	@Test
	public void yesStartsTheDemoFullScreen() throws Exception {
		// libGDX runs one application a JVM, and a full screen takes a screen of the demo's size,
		// so the demo starts in a JVM and on an Xvfb screen of its own.
		Process screen = new ProcessBuilder("Xvfb", "-displayfd", "1", "-screen", "0", "1024x768x24").start();
		try {
			String display = new BufferedReader(new InputStreamReader(screen.getInputStream())).readLine();
			File output = File.createTempFile("fullscreen", ".txt");
			ProcessBuilder demo = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
					System.getProperty("java.class.path"), FullScreenStart.class.getName());
			demo.environment().put("DISPLAY", ":" + display);
			Process process = demo.redirectErrorStream(true).redirectOutput(output).start();
			if (!process.waitFor(120, TimeUnit.SECONDS))
				process.destroyForcibly();
			List<String> lines = Files.readAllLines(output.toPath());
			assertTrue(lines.toString(), lines.contains("1024x768 true IXRELIO - The java.lang.String Theory"));
		} finally {
			screen.destroy();
		}
	}
}
