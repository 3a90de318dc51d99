/*
 * Checks the shared run recorded by TimelineRun: the loading screen shown before it, the times at
 * which the current scene changed, and the scanlines on the screen at RotoZoomScene's capture
 * time.
 */
package org.ixrelio.scene;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class TimelineTest {

	@BeforeClass
	public static void runTimeline() throws Exception {
		TimelineRun.record();
	}

	@Test
	public void theLoadingScreenComesFirstThenTheMusicPlays() {
		Frame loading = new Frame(DemoHarness.loadingScreen, 1280, 720);
		// The hand, twice its size in the middle, and "Loading..." below it.
		assertEquals(128 * 128, loading.count(576, 296, 704, 424, Frame.grey(128)));
		assertTrue(loading.count(0, 60, 1280, 200, Frame.WHITE) > 1000);
		assertTrue(DemoHarness.musicPlayingAfterLoad);
	}

	@Test
	public void tenScenesTakeTheirSlotsThenTheFirstComesBack() {
		// Each pair holds the timeline time in milliseconds of the step after which that scene was
		// current; after StillScene, IntroScene comes back at 180000.
		Object[][] expected = { { 0f, IntroScene.class }, { 16250f, RasterBarScene.class }, { 53000f, TwisterScene.class },
				{ 66700f, CirclesScene.class }, { 73550f, RotoZoomScene.class }, { 80400f, NoiseScene.class },
				{ 101000f, WobbleScene.class }, { 114650f, PlasmaScene.class }, { 128350f, BallsToTheWallScene.class },
				{ 142100f, StillScene.class }, { 180000f, IntroScene.class } };
		assertArrayEquals(expected, TimelineRun.switches.toArray());
	}

	@Test
	public void everyFourthRowIsAScanline() {
		// RotoZoomScene's own frame is grey all over.
		Frame screen = TimelineRun.rotoZoomScreen;
		for (int y = 0; y < screen.height; y++)
			assertEquals("black pixels in row " + y, y % 4 == 1 ? screen.width : 0, screen.count(0, y, screen.width, y + 1, Frame.BLACK));
	}
}
