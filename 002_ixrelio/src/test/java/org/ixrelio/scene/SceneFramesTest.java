/*
 * Defines colour checks on RGB values for each scene's look, and applies each to the two frames
 * TimelineRun recorded for every place in the manager's scene list. A check must pass on its own
 * place's frames and fail on every other place. Places that hold the same scene class as the one
 * under test are skipped, so a scene used twice is never checked against its own frames.
 */
package org.ixrelio.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.function.Predicate;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each scene, while it is current, draws into its frame buffer what it alone draws: the check for
 * a scene holds on its own two frames (one step apart) and on no other scene's. A scene that stops
 * drawing leaves the frame of the one before it standing still, which its check rejects.
 */
public class SceneFramesTest {

	static final Frame.Pixel YELLOW = (r, g, b) -> r > 200 && g > 200 && b < 100;
	static final Frame.Pixel BLUE = (r, g, b) -> b > 200 && r < 60 && g < 60;
	static final Frame.Pixel BROWN = (r, g, b) -> r > g && g > b && r - b > 40 && g - b > 25;
	static final Frame.Pixel DAY_SKY = (r, g, b) -> b > 100 && g > 20 && r < 20;
	/**
	 * The night sky is a narrow dark blue band, with blue between 61 and 89 and almost no red or
	 * green.
	 */
	static final Frame.Pixel NIGHT_SKY = (r, g, b) -> r < 10 && g < 10 && b > 60 && b < 90;
	static final Frame.Pixel CYAN = (r, g, b) -> g > 150 && b > 150 && r < 100;
	/**
	 * Within 3 of (65, 65, 104) in each channel.
	 */
	static final Frame.Pixel CITY_SKY = (r, g, b) -> Math.abs(r - 65) < 4 && Math.abs(g - 65) < 4 && Math.abs(b - 104) < 4;
	/** The grey placeholder drawn at 0.9 or 0.95 alpha over the city sky. */
	static final Frame.Pixel GREY_OVER_SKY = (r, g, b) -> r >= 118 && r <= 126 && g >= 118 && g <= 126 && b - r >= 2 && b - r <= 6;
	static final Frame.Pixel ROBO_GREEN = (r, g, b) -> r < 10 && g > 45 && g < 58 && b < 10;
	/**
	 * The flat grey that the falling, meteor and bomb checks look for.
	 */
	static final Frame.Pixel GREY = Frame.grey(128);

	@BeforeClass
	public static void runTimeline() throws Exception {
		TimelineRun.record();
	}

	@Test
	public void fadeSceneFillsTheScreenWithItsColour() {
		// Places 0 and 13 must be wholly black, and no other class's frames may be.
		assertOnlyItsOwn(0, f -> f[0].share(Frame.BLACK) == 1);
		assertOnlyItsOwn(13, f -> f[0].share(Frame.BLACK) == 1);
		// fadeAt45s is a separate capture, and a share of 1.0 with no tolerance demands that every
		// pixel is white.
		assertEquals(1.0, TimelineRun.fadeAt45s.share(Frame.WHITE), 0);
	}

	@Test
	public void bigBangDrawsYellowCurvesOnTheDark() {
		// White must be absent, which tells these yellow curves apart from the credits, whose
		// check needs white.
		assertOnlyItsOwn(1, f -> f[0].share(YELLOW) > 0.002 && f[0].share(Frame.WHITE) == 0 && moves(f));
	}

	@Test
	public void waterHasBlueWaves() {
		assertOnlyItsOwn(2, f -> f[0].share(BLUE) > 0.001 && moves(f));
	}

	@Test
	public void djungleScrollsUnderADaySky() {
		assertOnlyItsOwn(3, f -> f[0].share(BROWN) > 0.01 && f[0].share(DAY_SKY) > 0.01 && moves(f));
	}

	@Test
	public void meteorTurnsAmongFallingLines() {
		// The screen's centre (512, 384) is grey while (365, 237), inside the corner of the bomb's
		// upright square, is not, so the meteor's grey shape is turned.
		assertOnlyItsOwn(4, f -> falling(f) && f[0].is(512, 384, GREY) && !f[0].is(365, 237, GREY));
	}

	@Test
	public void explodedDjungleShakesUnderANightSky() {
		assertOnlyItsOwn(5, f -> f[0].share(BROWN) > 0.01 && f[0].share(NIGHT_SKY) > 0.01 && moves(f));
	}

	@Test
	public void eggsFlyWithCyanTailsAndGreetings() {
		assertOnlyItsOwn(6, f -> f[0].share(CYAN) > 0.0005 && f[0].share(Frame.WHITE) > 0.001 && moves(f));
	}

	@Test
	public void cityScrollsUnderTheCitySky() {
		// The city places are told apart by the grey drawn over the sky and by movement: 7 scrolls
		// with no grey, 9 has it and moves, and 10 has none and stands still.
		assertOnlyItsOwn(7, f -> f[0].share(CITY_SKY) > 0.05 && f[0].share(GREY_OVER_SKY) == 0 && moves(f));
	}

	@Test
	public void bombFallsStraightAmongFallingLines() {
		// An upright 304 pixel grey square centred on the screen, since 360 + 152 = 512 and 232 +
		// 152 = 384.
		assertOnlyItsOwn(8, f -> falling(f) && f[0].count(360, 232, 664, 536, GREY) == 304 * 304);
	}

	@Test
	public void cityExplodesUnderACloudAndShakes() {
		assertOnlyItsOwn(9, f -> f[0].share(CITY_SKY) > 0.05 && f[0].share(GREY_OVER_SKY) > 0.01 && moves(f));
	}

	@Test
	public void theCityAfterTheExplosionStandsStill() {
		assertOnlyItsOwn(10, f -> f[0].share(CITY_SKY) > 0.05 && f[0].share(GREY_OVER_SKY) == 0 && !moves(f));
	}

	@Test
	public void roboLifeDrawsGraphsOnGreen() {
		assertOnlyItsOwn(11, f -> f[0].share(ROBO_GREEN) > 0.5 && moves(f));
	}

	@Test
	public void creditsShowTextAndAYellowCurve() {
		assertOnlyItsOwn(12, f -> f[0].share(YELLOW) > 0.002 && f[0].share(Frame.WHITE) > 0.01 && moves(f));
	}

	private static boolean moves(Frame[] frames) {
		// More than 0.01% of pixels must differ between the frames one step apart, which on 1024
		// by 768 is more than about 78 pixels.
		return frames[0].changedShare(frames[1]) > 0.0001;
	}

	/** White lines falling over black, and the grey placeholder in the middle. */
	private static boolean falling(Frame[] frames) {
		return frames[0].share(Frame.BLACK) > 0.6 && frames[0].share(Frame.WHITE) > 0.001 && frames[0].share(GREY) > 0.05
				&& moves(frames);
	}

	private static void assertOnlyItsOwn(int place, Predicate<Frame[]> drawsItself) {
		// The class at the place under test; other places holding this class are skipped below.
		Class<?> scene = DemoHarness.manager.scenes.get(place).getClass();
		// frames holds one entry for each place, indexed in the same order as manager.scenes.
		for (int i = 0; i < TimelineRun.frames.length; i++) {
			Class<?> other = DemoHarness.manager.scenes.get(i).getClass();
			if (i == place)
				assertTrue(other.getSimpleName() + " draws what it should", drawsItself.test(TimelineRun.frames[i]));
			else if (other != scene)
				assertFalse(other.getSimpleName() + " draws what only " + scene.getSimpleName() + " should",
						drawsItself.test(TimelineRun.frames[i]));
		}
	}
}
