package org.ixrelio.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each scene, while it is current, draws into its frame buffer what it alone draws: the check for
 * a scene holds on its own two frames (one step apart) and on no other scene's. A scene that stops
 * drawing leaves the frame of the one before it, which its check rejects.
 */
public class SceneFramesTest {

	static final Frame.Pixel GREEN_TEXT = (r, g, b) -> g > 150 && r < 60 && b < 60;
	static final Frame.Pixel RED_TEXT = (r, g, b) -> r > 200 && g < 50 && b < 50;
	static final Frame.Pixel SATURATED = (r, g, b) -> Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b)) > 100;
	static final Frame.Pixel NOT_BLACK_OR_WHITE = (r, g, b) -> !Frame.BLACK.test(r, g, b) && !Frame.WHITE.test(r, g, b);

	@BeforeClass
	public static void runTimeline() throws Exception {
		TimelineRun.record();
	}

	@Test
	public void introTypesItsGreenText() {
		assertOnlyItsOwn(IntroScene.class, f -> f[0].share(GREEN_TEXT) > 0.002);
	}

	@Test
	public void rasterBarsFillWholeRowsInSeveralShades() {
		assertOnlyItsOwn(RasterBarScene.class, f -> wholeRowShades(f[0]).size() >= 3);
	}

	@Test
	public void twistersStayInTheMiddleInThreeShadesUnderStars() {
		assertOnlyItsOwn(TwisterScene.class, f -> f[0].count(160, 0, 1120, 720, Frame.grey(38)) > 500
				&& f[0].count(160, 0, 1120, 720, Frame.grey(64)) > 500 && f[0].count(160, 0, 1120, 720, Frame.grey(128)) > 500
				&& f[0].count(0, 0, 160, 720, NOT_BLACK_OR_WHITE) + f[0].count(1120, 0, 1280, 720, NOT_BLACK_OR_WHITE) == 0
				&& f[0].share(Frame.WHITE) > 0.001);
	}

	@Test
	public void circlesAreBlackAndWhiteRings() {
		assertOnlyItsOwn(CirclesScene.class, f -> f[0].share(Frame.WHITE) > 0.3 && f[0].share(Frame.BLACK) > 0.2
				&& f[0].share(RED_TEXT) == 0);
	}

	@Test
	public void rotoZoomCoversTheScreen() {
		assertOnlyItsOwn(RotoZoomScene.class, f -> f[0].share(Frame.grey(128)) > 0.95);
	}

	@Test
	public void noiseChangesEveryFrameUnderAGreeting() {
		assertOnlyItsOwn(NoiseScene.class, f -> f[0].share(Frame.WHITE) > 0.3 && f[0].share(Frame.BLACK) > 0.3
				&& f[0].changedShare(f[1]) > 0.3 && f[0].share(RED_TEXT) > 0.005);
	}

	@Test
	public void wobbleShiftsTheRowsOfAnImage() {
		assertOnlyItsOwn(WobbleScene.class, f -> imageRowStarts(f[0]).size() >= 3);
	}

	@Test
	public void plasmaIsColourfulAllOver() {
		assertOnlyItsOwn(PlasmaScene.class, f -> f[0].share(SATURATED) > 0.5);
	}

	@Test
	public void ballsAreMovingBlobsOfEightPixelSquares() {
		assertOnlyItsOwn(BallsToTheWallScene.class, f -> f[0].share(Frame.grey(128)) > 0.05
				&& f[0].share(Frame.grey(128)) < 0.9 && mixedSquares(f[0]) == 0 && f[0].changedShare(f[1]) > 0.001);
	}

	@Test
	public void stillShowsTheMonkeysAndBlipsOnceAtFourteenSeconds() {
		// It draws over the last frame of the scene before it, which stands still.
		assertOnlyItsOwn(StillScene.class, f -> f[0].count(0, 0, 64, 64, Frame.grey(128)) == 64 * 64
				&& f[0].share(Frame.grey(128)) < 0.95 && f[0].share(GREEN_TEXT) == 0 && f[0].changedShare(f[1]) == 0);
		assertEquals(1, TimelineRun.stillBlips.size());
		// The scene's own clock starts with the step that makes it current.
		assertEquals(142100 + 14000, TimelineRun.stillBlips.get(0), 2 * TimelineRun.STEP);
	}

	private static void assertOnlyItsOwn(Class<? extends Scene> scene, Predicate<Frame[]> drawsItself) {
		assertEquals(TimelineRun.CAPTURE_AT.keySet(), TimelineRun.frames.keySet());
		for (Map.Entry<Class<? extends Scene>, Frame[]> frames : TimelineRun.frames.entrySet()) {
			String name = frames.getKey().getSimpleName();
			if (frames.getKey() == scene)
				assertTrue(name + " draws what it should", drawsItself.test(frames.getValue()));
			else
				assertFalse(name + " draws what only " + scene.getSimpleName() + " should", drawsItself.test(frames.getValue()));
		}
	}

	/** The grey levels that some row shows from edge to edge. */
	private static Set<Integer> wholeRowShades(Frame frame) {
		Set<Integer> shades = new HashSet<Integer>();
		for (int y = 0; y < frame.height; y++) {
			int level = frame.rgba[y * frame.width * 4] & 0xff;
			if (level > 20 && frame.count(0, y, frame.width, y + 1, Frame.grey(level)) == frame.width)
				shades.add(level);
		}
		return shades;
	}

	/**
	 * Where rows begin that hold one run of grey exactly as wide as the 64 pixel image scaled ten
	 * times, not cut by the screen's edges.
	 */
	private static Set<Integer> imageRowStarts(Frame frame) {
		Set<Integer> starts = new HashSet<Integer>();
		for (int y = 0; y < frame.height; y++) {
			int start = -1, end = -1, runs = 0;
			for (int x = 0; x < frame.width; x++) {
				boolean grey = frame.is(x, y, Frame.grey(128));
				if (grey && (x == 0 || !frame.is(x - 1, y, Frame.grey(128)))) {
					start = x;
					runs++;
				}
				if (grey)
					end = x;
			}
			if (runs == 1 && start > 0 && end < frame.width - 1 && Math.abs(end + 1 - start - 640) <= 2)
				starts.add(start);
		}
		return starts;
	}

	/** How many squares of the eight pixel grid are partly grey and partly black. */
	private static int mixedSquares(Frame frame) {
		int mixed = 0;
		for (int y = 0; y + 8 <= frame.height; y += 8)
			for (int x = 0; x + 8 <= frame.width; x += 8) {
				int grey = frame.count(x, y, x + 8, y + 8, Frame.grey(128));
				if (grey != 0 && grey != 64)
					mixed++;
			}
		return mixed;
	}
}
