/*
 * Starts the demo by showing a small Swing window that asks whether to run fullscreen. Either
 * button stores the choice in the static flag, hides the window and launches the libGDX
 * application through the LWJGL backend, in a fixed 1280x720 vsync window that cannot be resized.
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
		// Closing the popup without choosing ends the program before any demo starts.
		popupFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		JPanel panel = new JPanel();
		
		JButton yesButton = new JButton("Yes!");
		yesButton.addActionListener(new ActionListener() {	
			@Override
			public void actionPerformed(ActionEvent e) {
				fullscreen = true;
				popupFrame.setVisible(false);
				// Called from the action listener, so the launch begins on the Swing event thread.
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
		popupFrame.setSize(260, 70);
		popupFrame.setLocationRelativeTo(null);
		popupFrame.setVisible(true);
	}
	
	private static void startDemo() {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.useGL20 = true;
		config.width = 1280;
		config.height = 720;
		config.vSyncEnabled = true;
		// The flag is read at this point, so each button sets it before calling startDemo.
		config.fullscreen = fullscreen;
		config.resizable = false;
		
		config.title = "IXRELIO - 1993";
		new LwjglApplication(new DemoApplication(), config);
	}
}
