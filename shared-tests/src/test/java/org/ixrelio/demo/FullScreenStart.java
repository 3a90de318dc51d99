package org.ixrelio.demo;

import com.badlogic.gdx.Gdx;

import org.ixrelio.scene.DemoHarness;
import org.lwjgl.opengl.Display;

/**
 * Presses "Yes!" in the popup, prints the size, mode and title of the demo's display once it runs,
 * then ends the demo. DemoTest starts it in a JVM and on a screen of its own.
 */
public class FullScreenStart {

	public static void main(String[] args) throws Exception {
		DemoHarness.press("Yes!");
		Gdx.app.postRunnable(() -> {
			System.out.println(Display.getWidth() + "x" + Display.getHeight() + " " + Display.isFullscreen() + " " + Display.getTitle());
			Gdx.app.exit();
		});
	}
}
