package org.ixrelio.scene;

import com.badlogic.gdx.audio.Sound;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One run of the whole timeline, shared by the tests: SceneManager.draw is called on the render
 * thread with a fixed step, the current scene is noted after every step, and at one moment of each
 * scene the frame it drew is read back twice, one step apart.
 */
final class TimelineRun {

	static final float STEP = 50;
	static final float END = 185000;

	/** When each scene's frames are read, in milliseconds of the timeline. */
	static final Map<Class<? extends Scene>, Float> CAPTURE_AT = new LinkedHashMap<Class<? extends Scene>, Float>();
	static {
		CAPTURE_AT.put(IntroScene.class, 14000f);
		CAPTURE_AT.put(RasterBarScene.class, 30000f);
		CAPTURE_AT.put(TwisterScene.class, 60000f);
		CAPTURE_AT.put(CirclesScene.class, 70000f);
		CAPTURE_AT.put(RotoZoomScene.class, 77000f);
		CAPTURE_AT.put(NoiseScene.class, 90000f);
		CAPTURE_AT.put(WobbleScene.class, 105000f);
		CAPTURE_AT.put(PlasmaScene.class, 120000f);
		CAPTURE_AT.put(BallsToTheWallScene.class, 135000f);
		CAPTURE_AT.put(StillScene.class, 150000f);
	}

	/** Each change of the current scene: the time and the scene that became current. */
	static final List<Object[]> switches = new ArrayList<Object[]>();
	/** The scene's own frame buffer at its capture time and one step later. */
	static final Map<Class<? extends Scene>, Frame[]> frames = new LinkedHashMap<Class<? extends Scene>, Frame[]>();
	/** What the screen showed at RotoZoomScene's capture time, with the scanlines on top. */
	static Frame rotoZoomScreen;
	/** When StillScene's blip played. */
	static final List<Float> stillBlips = new ArrayList<Float>();

	private static boolean done;
	private static float now;

	static synchronized void record() throws Exception {
		if (done)
			return;
		DemoHarness.start();
		final SceneManager manager = DemoHarness.manager;
		DemoHarness.onGlThread(() -> {
			((StillScene) manager.scenes.get(9)).blip = (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(),
					new Class<?>[] { Sound.class }, (proxy, method, args) -> {
						if (method.getName().equals("play"))
							stillBlips.add(now);
						return method.getReturnType() == long.class ? 0L : null;
					});
			switches.add(new Object[] { now, manager.currentScene.getClass() });
			while (now < END)
				step(manager);
			return null;
		}, 1800);
		done = true;
	}

	private static void step(SceneManager manager) {
		manager.draw(STEP);
		now += STEP;
		Class<? extends Scene> current = manager.currentScene.getClass();
		if (switches.get(switches.size() - 1)[1] != current)
			switches.add(new Object[] { now, current });
		Float at = CAPTURE_AT.get(current);
		int w = manager.currentSceneFBO.getWidth(), h = manager.currentSceneFBO.getHeight();
		if (at != null && now == at) {
			frames.put(current, new Frame[] { Frame.read(manager.currentSceneFBO, w, h), null });
			if (current == RotoZoomScene.class)
				rotoZoomScreen = Frame.read(null, w, h);
		}
		if (at != null && now == at + STEP)
			frames.get(current)[1] = Frame.read(manager.currentSceneFBO, w, h);
	}
}
