/*
 * Starts the demo by first showing a small Swing window that asks for fullscreen; either button
 * stores the choice, hides the window and launches the libGDX application with a fixed 1024 by
 * 768, vsynced, non-resizable configuration. Closing the window instead exits the process.
 */
package org.ixrelio.demo;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class DemoExec {
	public static boolean fullscreen = false;
	
	public static void main(String[] args) {
		showFullscreenPopup();
	}
	
	private static void showFullscreenPopup() {
		final JFrame popupFrame = new JFrame("Fullscreen?");
		popupFrame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
		JPanel panel = new JPanel();
		JButton yesButton = new JButton("Yes!");
		yesButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Must be set before startDemo, which copies this flag into the configuration.
				fullscreen = true;
				popupFrame.setVisible(false);
				startDemo();
			}
		});
		panel.add(yesButton);
		JButton noButton = new JButton("No...");
		noButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				fullscreen = false;
				popupFrame.setVisible(false);
				startDemo();
			}
		});
		panel.add(noButton);
		popupFrame.add(panel);
		popupFrame.pack();
		// The fixed size set after pack replaces the packed size, and null centres the window on
		// screen.
		popupFrame.setSize(260,70);
		popupFrame.setLocationRelativeTo(null);
		popupFrame.setVisible(true);
	}
	
	private static void startDemo() {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.useGL20 = true;
		config.width = 1024;
		config.height = 768;
		config.vSyncEnabled = true;
		config.fullscreen = fullscreen;
		config.resizable = false;
		config.title = "IXRELIO - The java.lang.String Theory";
		config.forceExit = true;
		new LwjglApplication(new DemoApplication(), config);
	}

}
