/*
 * Checks what the user meets at start: the popup's buttons and close rule, the windowed display
 * after "No...", ESC, and the full-screen display after "Yes!", which runs in its own JVM and Xvfb
 * screen.
 */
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

/** The start and ESC, checked against the window each demo opens (ItsWindow, in its own tests). */
public class DemoTest {

	@BeforeClass
	public static void start() throws Exception {
		// Starts the shared demo through "No..."; later calls in the same JVM return at once.
		DemoHarness.start();
	}

	@Test
	public void noStartsTheDemoInItsWindow() throws Exception {
		assertEquals(Arrays.asList("Yes!", "No..."), DemoHarness.popupButtons);
		assertEquals(JFrame.EXIT_ON_CLOSE, DemoHarness.popup.getDefaultCloseOperation());
		assertFalse(DemoHarness.popup.isVisible());
		// display is read on the render thread; "false" means the display is not full screen.
		assertEquals(ItsWindow.SIZE + " false " + ItsWindow.TITLE, DemoHarness.onGlThread(DemoHarness::display, 60));
	}

	@Test
	public void escapeAsksTheApplicationToExit() throws Exception {
		// The harness counts exit calls instead of ending the JVM and holds the key down for up to
		// a minute.
		assertTrue(DemoHarness.exitsWhilePressed(Input.Keys.ESCAPE));
	}

	@Test
	public void yesStartsTheDemoFullScreen() throws Exception {
		List<String> printed = FullScreenStart.run(ItsWindow.SIZE);
		// contains, not equals, as the child JVM's output also holds its error stream and any
		// other lines it printed.
		assertTrue(printed.toString(), printed.contains(ItsWindow.SIZE + " true " + ItsWindow.TITLE));
	}
}
