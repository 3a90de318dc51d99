package org.ixrelio.scene;

import com.badlogic.gdx.graphics.glutils.FrameBuffer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.ixrelio.effects.PostProcessing;

/**
 * One run of the whole timeline, shared by the tests: SceneManager.draw is called on the render
 * thread with a fixed step, and after every step the current scene, the fade and any exit are
 * noted. At one moment of each scene the frame it drew is read back twice, one step apart.
 */
final class TimelineRun {

	static final float STEP = 50;
	static final float END = 308000;
	static final int W = 1024, H = 768;

	/** When each scene's frames are read, by its place in the timeline. */
	static final float[] CAPTURE_AT = { 500, 20000, 70000, 100000, 112250, 121000, 150000, 190000, 210000, 218000,
			228000, 260000, 300000, 306500 };

	/** Each change of the current scene: the time and the scene that became current. */
	static final List<Object[]> switches = new ArrayList<Object[]>();
	/** The scene's own frame buffer at its capture time and one step later, by its place. */
	static final Frame[][] frames = new Frame[CAPTURE_AT.length][2];
	/** sceneFade after each step. */
	static final float[] fades = new float[(int) (END / STEP) + 1];
	/** The fade scene's frame buffer as BigBangScene and WaterScene end. */
	static Frame fadeAt45s, fadeAt94s;
	/**
	 * While WaterScene and CreditsScene are current, two steps apart: the screen, what
	 * PostProcessing captured and what PostPostProcessing captured.
	 */
	static final Frame[][] water = new Frame[2][], credits = new Frame[2][];
	static float firstExitAt = -1;

	private static boolean done;
	private static float now;

	static synchronized void record() throws Exception {
		if (done)
			return;
		DemoHarness.start();
		SceneManager manager = DemoHarness.manager;
		DemoHarness.onGlThread(() -> {
			switches.add(new Object[] { now, manager.currentScene.getClass() });
			while (now < END)
				step(manager);
			return null;
		}, 3600);
		done = true;
	}

	private static Frame[] postFrames(SceneManager manager) throws ReflectiveOperationException {
		Field capture = PostProcessing.class.getDeclaredField("capture");
		capture.setAccessible(true);
		return new Frame[] { Frame.read(null, W, H), Frame.read((FrameBuffer) capture.get(manager.post), W, H),
				Frame.read((FrameBuffer) capture.get(manager.postPost), W, H) };
	}

	private static void step(SceneManager manager) throws ReflectiveOperationException {
		int exits = DemoHarness.exits;
		manager.draw(STEP);
		now += STEP;
		if (firstExitAt < 0 && DemoHarness.exits > exits)
			firstExitAt = now;
		if (switches.get(switches.size() - 1)[1] != manager.currentScene.getClass())
			switches.add(new Object[] { now, manager.currentScene.getClass() });
		fades[(int) (now / STEP)] = manager.sceneFade;
		for (int i = 0; i < CAPTURE_AT.length; i++)
			for (int j = 0; j < 2; j++)
				if (now == CAPTURE_AT[i] + j * STEP)
					frames[i][j] = Frame.read(manager.currentSceneFBO, W, H);
		if (now == 45000)
			fadeAt45s = Frame.read(manager.nextSceneFBO, W, H);
		if (now == 94000)
			fadeAt94s = Frame.read(manager.nextSceneFBO, W, H);
		for (int j = 0; j < 2; j++) {
			if (now == 70000 + 2 * j * STEP)
				water[j] = postFrames(manager);
			if (now == 300000 + 2 * j * STEP)
				credits[j] = postFrames(manager);
		}
	}
}
