/*
 * Checks one recorded run of the whole demo timeline: the scene order, the fade curve around each
 * scene change, the exit time and the scanline look of the post-processing, plus the loading
 * screen and the space key. TimelineRun.record fills shared static arrays once before any test,
 * and returns at once on later calls, so the tests only read them. The exception is the space
 * test, which rewinds the scene manager on the render thread and calls render itself. Fade values
 * are looked up by time through fadeAt.
 */
package org.ixrelio.scene;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.ixrelio.demo.DemoApplication;
import org.junit.BeforeClass;
import org.junit.Test;

public class TimelineTest {

	@BeforeClass
	public static void runTimeline() throws Exception {
		TimelineRun.record();
	}

	@Test
	public void theLoadingScreenComesFirstThenTheMusicPlays() {
		// Rows run from the bottom up, so y 320..448 is the lower middle; x 448..576 is the centre
		// 128 pixels of 1024 (512 ± 64), and every one of those 128 × 128 pixels must be grey.
		Frame loading = new Frame(DemoHarness.loadingScreen, TimelineRun.W, TimelineRun.H);
		// The hand, twice its size in the middle, and "Loading..." below it.
		assertEquals(128 * 128, loading.count(448, 320, 576, 448, Frame.grey(128)));
		// Rows 80..200 from the bottom lie below the hand; more than a thousand white pixels there
		// stand for the text.
		assertTrue(loading.count(0, 80, 1024, 200, Frame.WHITE) > 1000);
		assertTrue(DemoHarness.musicPlayingAfterLoad);
	}

	@Test
	public void fourteenScenesFollowEachOtherInTheirSlots() {
		// Times are floats because TimelineRun boxes its float clock. Every switch lands on a
		// multiple of STEP (50), which float holds exactly up to END, so equals on the boxed
		// values can match.
		Object[][] expected = { { 0f, FadeScene.class }, { 1000f, BigBangScene.class }, { 45000f, WaterScene.class },
				{ 94000f, DjungleScene.class }, { 107000f, MeteorScene.class }, { 117000f, DjungleExplodedScene.class },
				{ 125000f, EggScene.class }, { 170000f, CityScene.class }, { 204000f, BombScene.class },
				{ 214000f, CityExplodeScene.class }, { 222000f, CityAfterExplosionScene.class }, { 233000f, RoboLifeScene.class },
				{ 282000f, CreditsScene.class }, { 306000f, FadeScene.class } };
		assertArrayEquals(expected, TimelineRun.switches.toArray());
	}

	@Test
	public void aroundEachSceneEndThePictureFadesToTheFadeColourAndBack() {
		// Each pair is a scene end and its fade length. For {45000, 3000} the fade must be 0.5 at
		// 43500, 1 at 45000, 0.5 at 46500 and 0 at 48000.
		float[][] endsAndFades = { { 1000, 1000 }, { 45000, 3000 }, { 94000, 4000 }, { 107000, 2000 }, { 117000, 1000 },
				{ 125000, 4000 }, { 170000, 3000 }, { 204000, 3000 }, { 214000, 1000 }, { 222000, 4000 }, { 233000, 4000 },
				{ 282000, 3000 }, { 306000, 4000 } };
		for (float[] endAndFade : endsAndFades) {
			float end = endAndFade[0], fade = endAndFade[1];
			String at = "fade around " + end + " at ";
			assertEquals(at + (end - fade / 2), 0.5f, fadeAt(end - fade / 2), 0.02f);
			assertEquals(at + end, 1f, fadeAt(end), 0f);
			assertEquals(at + (end + fade / 2), 0.5f, fadeAt(end + fade / 2), 0.02f);
			// For the last end, 306000 + 4000 = 310000 lies past END (308000) and past the fades
			// array, so its return to 0 is not checked.
			if (end + fade < TimelineRun.END)
				assertEquals(at + (end + fade), 0f, fadeAt(end + fade), 0f);
		}
		// 20000 lies in the middle of BigBangScene, far from any change.
		assertEquals(0f, fadeAt(20000), 0f);
		// BigBangScene fades through white, WaterScene through black.
		assertEquals(1.0, TimelineRun.fadeAt45s.share(Frame.WHITE), 0);
		assertEquals(1.0, TimelineRun.fadeAt94s.share(Frame.BLACK), 0);
	}

	@Test
	public void theProgramAsksToExitAt307Seconds() {
		// firstExitAt is the clock after the step that raised the exit count, so the request came
		// within the 50 ms ending at 307000.
		assertEquals(307000f, TimelineRun.firstExitAt, 0f);
	}

	@Test
	public void framesGoThroughMovingScanlinesAndTheCreditsThroughSteadyOnes() {
		Frame[][] water = TimelineRun.water, credits = TimelineRun.credits;
		// PostProcessing captured the frame; the screen shows it darker on some rows than others,
		// and which rows moves with the time.
		assertTrue(water[0][1].share(Frame.BLACK) < 0.7);
		double[] before = rowRatios(water[0][0], water[0][1]), after = rowRatios(water[1][0], water[1][1]);
		// A spread over 0.3 between the brightest and darkest row ratio shows the darker rows. Two
		// steps later the ratios must differ, so the rows have moved.
		assertTrue(Arrays.toString(before), spread(before) > 0.3);
		assertFalse(Arrays.equals(before, after));
		// The credits went through PostPostProcessing instead: every third row darker, steadily.
		assertTrue(credits[0][2].share(Frame.BLACK) < 0.99);
		assertTrue(credits[0][1].changedShare(credits[0][2]) > 0.05);
		for (Frame[] frames : credits) {
			double[] ratios = rowRatios(frames[0], frames[2]);
			for (int y = 0; y < ratios.length; y++)
				if (!Double.isNaN(ratios[y]))
					assertEquals("row " + y, y % 3 == 0 ? 0.8 : 1.0, ratios[y], 0.03);
		}
	}

	/**
	 * fades holds the value after each step at index now / STEP, so 43500 reads index 870.
	 */
	private static float fadeAt(float time) {
		return TimelineRun.fades[(int) (time / TimelineRun.STEP)];
	}

	/** For each row, how much darker the screen is than the captured frame in the middle half. */
	private static double[] rowRatios(Frame screen, Frame captured) {
		// Only red is compared, over columns 256..767 and rows 193..575 of a 1024 × 768 frame.
		// Pixels whose captured red is 60 or less are skipped, which keeps the division away from
		// dark values; rows with none left become NaN.
		double[] ratios = new double[screen.height];
		for (int y = 0; y < screen.height; y++) {
			double sum = 0;
			int n = 0;
			for (int x = screen.width / 4; x < screen.width * 3 / 4; x++) {
				int i = (y * screen.width + x) * 4;
				int capturedRed = captured.rgba[i] & 0xff;
				if (capturedRed > 60 && y > screen.height / 4 && y < screen.height * 3 / 4) {
					sum += (screen.rgba[i] & 0xff) / (double) capturedRed;
					n++;
				}
			}
			ratios[y] = n == 0 ? Double.NaN : sum / n;
		}
		return ratios;
	}

	/**
	 * NaN rows are ignored; if every row is NaN the result is negative infinity.
	 */
	private static double spread(double[] values) {
		double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
		for (double value : values)
			if (!Double.isNaN(value)) {
				min = Math.min(min, value);
				max = Math.max(max, value);
			}
		return max - min;
	}

	@Test
	public void spaceMovesToTheNextSceneAtMostOncePerTenFrames() throws Exception {
		// The timeline was run past its end already, so scene 1 is made current again, with 2
		// next.
		List<Integer> scenes = DemoHarness.onGlThread(() -> {
			// Past its end the timeline moves no scene on, so the demo is put back on its second.
			SceneManager manager = DemoHarness.manager;
			manager.activeScene = 1;
			manager.currentScene = manager.scenes.get(1);
			manager.nextScene = manager.scenes.get(2);
			List<Integer> seen = new ArrayList<Integer>();
			DemoHarness.pressedKey = Input.Keys.SPACE;
			// Each render then advances by FRAMETIME / 1000 instead of the frozen 0.
			DemoHarness.deltaSeconds = DemoApplication.FRAMETIME / 1000;
			try {
				for (int frame = 0; frame < 30; frame++) {
					DemoHarness.app.render();
					seen.add(manager.getCurrentSceneNr());
				}
			} finally {
				DemoHarness.pressedKey = -1;
				DemoHarness.deltaSeconds = 0;
			}
			return seen;
		}, 600);
		// last starts at -10, so a move on frame 1 still passes the ten-frame gap (1 − (−10) =
		// 11).
		int moves = 0, last = -10;
		for (int frame = 1; frame < scenes.size(); frame++)
			if (!scenes.get(frame).equals(scenes.get(frame - 1))) {
				// Each change must go to the next scene number, never skip.
				assertEquals(scenes.get(frame - 1) + 1, (int) scenes.get(frame));
				assertTrue("moved again after " + (frame - last) + " frames", frame - last >= 10);
				last = frame;
				moves++;
			}
		assertTrue(scenes.toString(), moves >= 2);
	}
}
