/*
 * Builds single scenes directly, loads them on the GL thread through DemoHarness, and drives their
 * animation sequences by hand in fixed steps. The tests check how EggScene refills its egg slots
 * from its greetings, when RoboLifeScene's text blocks change, how its graph lines span the width,
 * and when CityScene's tanks start moving.
 */
package org.ixrelio.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ixrelio.scene.entities.Entity;
import org.junit.BeforeClass;
import org.junit.Test;

/** Rules of scenes made and loaded afresh, their time moved on by the tests. */
public class SceneRulesTest {

	/**
	 * Milliseconds passed to each anim update.
	 */
	static final float STEP = 50;

	@BeforeClass
	public static void start() throws Exception {
		DemoHarness.start();
	}

	/**
	 * Returns the scene after load, so it can be built and loaded in one lambda on the GL thread.
	 */
	static <T extends Scene> T loaded(T scene) {
		scene.load();
		return scene;
	}

	@Test
	public void aFinishedEggsSlotIsRefilledFromTheGreetingsUntilTheyRunOut() throws Exception {
		EggScene scene = DemoHarness.onGlThread(() -> loaded(new EggScene(0)), 60);
		// The greetings are copied before running, to compare against the order of the refills;
		// the test expects 24.
		List<String> left = new ArrayList<String>(scene.greets);
		assertEquals(24, left.size());
		// A snapshot of what each slot holds; a slot whose egg differs from it was refilled during
		// the last step.
		EggScene.Egg[] eggs = scene.eggs.clone();
		List<String> refills = new ArrayList<String>();
		Map<EggScene.Egg, Float> waiting = new HashMap<EggScene.Egg, Float>();
		// 400 s of 50 ms steps, enough for every greeting to be used, so the refills must equal
		// them in order.
		for (float time = STEP; time < 400000; time += STEP) {
			scene.anim.update(STEP);
			for (int slot = 0; slot < eggs.length; slot++) {
				EggScene.Egg egg = scene.eggs[slot];
				if (egg != eggs[slot]) {
					refills.add(egg.greetTxt);
					assertEquals(slot, egg.slot);
					// Each new egg starts at the spawn height for its slot mod 4.
					assertEquals(scene.ySpawnPos[slot % 4], egg.posY, 0);
					// The time the refill was seen, which the two second wait check below measures
					// from.
					waiting.put(egg, time);
					eggs[slot] = egg;
				}
				// It waits two seconds before it flies in from the right.
				if (waiting.containsKey(egg) && egg.posX != -EggScene.tailWidth)
					assertEquals(waiting.remove(egg) + 2000, time, STEP);
			}
		}
		assertEquals(left, refills);
		// Every refilled egg must have been seen leaving its waiting position.
		assertTrue(waiting.isEmpty());
	}

	@Test
	public void roboLifesTextBlocksFollowEachOtherThenItsHeartIsDrawn() throws Exception {
		RoboLifeScene scene = DemoHarness.onGlThread(() -> loaded(new RoboLifeScene(0)), 60);
		List<Float> changes = new ArrayList<Float>();
		List<Float> expected = new ArrayList<Float>();
		RoboLifeScene.TextBlock shown = scene.currTxt;
		// Typed at 70 ms a letter, then held, faded and blank for 4 s.
		assertEquals(70 * (24 + 29) + 4000, shown.getRunningTime(), 0);
		// The first block is due after a 3000 ms lead plus its running time; each later block is
		// due one running time after it appears.
		float due = 3000 + shown.getRunningTime();
		// scene.time is moved on by hand, in step with anim, since the due times are read from it.
		while (scene.time < 60000) {
			scene.time += STEP;
			scene.anim.update(STEP);
			if (scene.currTxt != shown) {
				changes.add(scene.time);
				expected.add(due);
				shown = scene.currTxt;
				due = scene.time + shown.getRunningTime();
			}
		}
		assertEquals(4, changes.size());
		for (int i = 0; i < changes.size(); i++)
			assertEquals(expected.get(i), changes.get(i), STEP);
		// After the four changes, the heart's draw position has reached the heart pixmap's width.
		assertEquals(scene.heartPix.getWidth(), scene.drawPosXWave1, 0);
	}

	@Test
	public void aRoboLifeGraphStepsAcrossTheWholeWidthAroundItsRow() throws Exception {
		RoboLifeScene scene = DemoHarness.onGlThread(() -> new RoboLifeScene(0), 60);
		for (int i = 0; i < 20; i++) {
			// A graph around row 76; graphs are random, so twenty are built and checked.
			RoboLifeScene.GraphLine graph = scene.new GraphLine(76);
			int across = 0;
			for (RoboLifeScene.GraphLine.Line line : graph.lines)
				if (line instanceof RoboLifeScene.GraphLine.HLine) {
					// Horizontal lines follow each other: each starts where the previous ones'
					// lengths end, within 14 pixels of the row.
					assertEquals(Arrays.toString(graph.lines), across, line.xPos);
					assertTrue(Arrays.toString(graph.lines), Math.abs(line.yPos - 76) <= 14);
					across += line.len;
				}
			// Random cuts can pass the edge; the last line then runs off it.
			assertTrue(Arrays.toString(graph.lines), across >= Scene.LOWRES_TEX_W * 2);
			// Four pixels a frame, done once its 60 pixel tail has passed the end.
			int frames = 0;
			for (; !graph.isDone(); frames++)
				graph.move(RoboLifeScene.GraphLine.FRAME_TIME);
			// With integer division, a total of 2050 gives (2050 + 60) / 4 = 527, plus one, so 528
			// frames.
			assertEquals((graph.totalLineSegDistance + 60) / 4 + 1, frames);
		}
	}

	@Test
	public void theCityTanksStartWhenTheFadeToTheCityCompletes() throws Exception {
		CityScene scene = DemoHarness.onGlThread(() -> loaded(new CityScene(0)), 60);
		// The position fields are read by reflection, with access forced.
		Field x = Entity.class.getDeclaredField("xPos"), y = Entity.class.getDeclaredField("yPos");
		x.setAccessible(true);
		y.setAccessible(true);
		// For the first 13 s of updates, the first tank stays at y 0.
		for (float time = 0; time < 13000; time += STEP) {
			assertEquals(0f, y.getFloat(scene.tanks.get(0)), 0);
			scene.anim.update(STEP);
		}
		// The fade has finished once the ground colour equals the city colour.
		assertEquals(scene.cityColor, scene.groundColor);
		scene.anim.update(STEP);
		// Tank i sits i spacings to the right of the first tank, with a spacing of (width - 50) *
		// 300, and every tank sits 45 below half the screen height.
		float spacing = (scene.tanks.get(0).getWidth() - 50) * 300;
		for (int i = 0; i < scene.tanks.size(); i++) {
			assertEquals(Gdx.graphics.getHeight() / 2 - 45, y.getFloat(scene.tanks.get(i)), 0);
			assertEquals(x.getFloat(scene.tanks.get(0)) + spacing * i, x.getFloat(scene.tanks.get(i)), 0.01f);
		}
		float start = x.getFloat(scene.tanks.get(0));
		// A further second of updates must move the first tank.
		scene.anim.update(1000);
		assertTrue(x.getFloat(scene.tanks.get(0)) != start);
	}
}
