package org.ixrelio.scene;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.utils.ScreenUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.ixrelio.demo.DemoApplication;
import org.ixrelio.demo.DemoExec;
import org.lwjgl.openal.AL;
import org.lwjgl.opengl.Display;

/**
 * Starts the demo once per test JVM the way a user does: DemoExec.main, then "No..." in the
 * popup. libGDX runs one application per JVM, so every test shares it. Once it runs, Gdx.app,
 * Gdx.input and Gdx.graphics are doubles that pass everything on to the real ones except what the
 * tests control: exit() is counted instead of ending the JVM, pressedKey is reported as held
 * down, and the frame time is deltaSeconds (0 unless a test sets it), so the timeline moves only
 * when a test moves it.
 */
public final class DemoHarness {

	public static JFrame popup;
	public static final List<String> popupButtons = new ArrayList<String>();
	public static DemoApplication app;
	public static SceneManager manager;
	/** The demo's first frame, RGBA from the bottom row up. */
	public static byte[] loadingScreen;
	public static boolean musicPlayingAfterLoad;

	public static volatile int exits;
	public static volatile int pressedKey = -1;
	public static volatile float deltaSeconds;

	private DemoHarness() {
	}

	public static synchronized void start() throws Exception {
		if (app != null)
			return;
		press("No...");

		final Application realApp = Gdx.app;
		final Input realInput = Gdx.input;
		final Graphics realGraphics = Gdx.graphics;
		app = (DemoApplication) ((LwjglApplication) realApp).getApplicationListener();
		// When the tests are done, the demo is ended as ESC ends it, which closes its sound device:
		// one still open as the JVM goes can crash OpenAL's mixer.
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			realApp.exit();
			for (long until = System.currentTimeMillis() + 10000; AL.isCreated() && System.currentTimeMillis() < until;)
				Thread.yield();
		}));
		Field field = DemoApplication.class.getDeclaredField("sceneManager");
		field.setAccessible(true);
		// The first runnable runs after create() and before the first frame, so the frame drawn
		// here is the demo's first one; the next frame loads everything.
		onGlThread(() -> {
			Gdx.app = doubleOf(Application.class, realApp, "exit", (method, args) -> {
				exits++;
				return null;
			});
			Gdx.input = doubleOf(Input.class, realInput, "isKeyPressed",
					(method, args) -> (Integer) args[0] == pressedKey || (Boolean) method.invoke(realInput, args));
			Gdx.graphics = doubleOf(Graphics.class, realGraphics, "getDeltaTime", (method, args) -> deltaSeconds);
			manager = (SceneManager) field.get(app);
			manager.draw(0);
			loadingScreen = ScreenUtils.getFrameBufferPixels(false);
			return null;
		}, 120);
		while (!onGlThread(() -> {
			musicPlayingAfterLoad = manager.isAllLoaded && manager.music.isPlaying();
			return manager.isAllLoaded;
		}, 600))
			Thread.sleep(50);
	}

	/** The size of the demo's display, whether it is full screen, and its title. */
	public static String display() {
		return Display.getWidth() + "x" + Display.getHeight() + " " + Display.isFullscreen() + " " + Display.getTitle();
	}

	/** Holds the key down until the demo asks Gdx.app to exit, a minute at most; tells if it did. */
	public static boolean exitsWhilePressed(int key) throws InterruptedException {
		int before = exits;
		pressedKey = key;
		try {
			for (long until = System.currentTimeMillis() + 60000; exits == before && System.currentTimeMillis() < until;)
				Thread.sleep(20);
		} finally {
			pressedKey = -1;
		}
		return exits > before;
	}

	/** Runs DemoExec.main and presses one of the buttons of the popup it shows. */
	public static void press(String choice) throws Exception {
		DemoExec.main(new String[0]);
		for (long until = System.currentTimeMillis() + 30000; popup == null && System.currentTimeMillis() < until; Thread.sleep(50))
			for (Frame frame : Frame.getFrames())
				if (frame.isShowing() && "Fullscreen?".equals(frame.getTitle()))
					popup = (JFrame) frame;
		if (popup == null)
			throw new AssertionError("DemoExec.main showed no \"Fullscreen?\" window");
		AbstractButton pressed = null;
		for (AbstractButton button : buttons(popup.getContentPane(), new ArrayList<AbstractButton>())) {
			popupButtons.add(button.getText());
			if (choice.equals(button.getText()))
				pressed = button;
		}
		if (pressed == null)
			throw new AssertionError("the popup has no \"" + choice + "\" button: " + popupButtons);
		SwingUtilities.invokeAndWait(pressed::doClick);
	}

	/** Runs the call on the render thread between two frames and waits for its result. */
	public static <T> T onGlThread(Callable<T> call, int timeoutSeconds) throws Exception {
		FutureTask<T> task = new FutureTask<T>(call);
		Gdx.app.postRunnable(task);
		return task.get(timeoutSeconds, TimeUnit.SECONDS);
	}

	private static List<AbstractButton> buttons(Container container, List<AbstractButton> found) {
		for (Component component : container.getComponents())
			if (component instanceof AbstractButton)
				found.add((AbstractButton) component);
			else if (component instanceof Container)
				buttons((Container) component, found);
		return found;
	}

	interface Answer {
		Object answer(java.lang.reflect.Method method, Object[] args) throws Exception;
	}

	@SuppressWarnings("unchecked")
	private static <T> T doubleOf(Class<T> type, T real, String controlled, Answer answer) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> method.getName().equals(controlled) ? answer.answer(method, args) : method.invoke(real, args));
	}
}
