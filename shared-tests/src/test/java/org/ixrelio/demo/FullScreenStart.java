package org.ixrelio.demo;

import com.badlogic.gdx.Gdx;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.ixrelio.scene.DemoHarness;

/**
 * Presses "Yes!" in the popup, prints the size, mode and title of the demo's display once it runs,
 * then ends the demo. DemoTest starts it through run, in a JVM and on a screen of its own.
 */
public class FullScreenStart {

	/**
	 * libGDX runs one application a JVM, and a full screen takes a screen of the demo's size, so
	 * this starts a JVM and an Xvfb screen of the given size, and returns what the JVM printed.
	 */
	static List<String> run(String screenSize) throws Exception {
		Process screen = new ProcessBuilder("Xvfb", "-displayfd", "1", "-screen", "0", screenSize + "x24").start();
		try {
			String display = new BufferedReader(new InputStreamReader(screen.getInputStream())).readLine();
			File output = File.createTempFile("fullscreen", ".txt");
			ProcessBuilder demo = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
					System.getProperty("java.class.path"), FullScreenStart.class.getName());
			demo.environment().put("DISPLAY", ":" + display);
			Process process = demo.redirectErrorStream(true).redirectOutput(output).start();
			if (!process.waitFor(120, TimeUnit.SECONDS))
				process.destroyForcibly();
			return Files.readAllLines(output.toPath());
		} finally {
			screen.destroy();
		}
	}

	public static void main(String[] args) throws Exception {
		DemoHarness.press("Yes!");
		Gdx.app.postRunnable(() -> {
			System.out.println(DemoHarness.display());
			Gdx.app.exit();
		});
	}
}
