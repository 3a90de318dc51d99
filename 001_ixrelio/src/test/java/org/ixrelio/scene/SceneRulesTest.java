/*
 * Checks two timed rules on scenes taken by position from the running demo's SceneManager: the
 * eased offset of a greeting, and the amplitude and fade of a wobble event.
 */
package org.ixrelio.scene;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** Rules of the loaded scenes of the running demo. */
public class SceneRulesTest {

	@BeforeClass
	public static void start() throws Exception {
		DemoHarness.start();
	}

	@Test
	public void aGreetingEasesOutOverATenthOfItsTimeHoldsAndEasesBack() {
		// Position 5 of the manager's list must hold the NoiseScene, or the cast fails.
		NoiseScene noise = (NoiseScene) DemoHarness.manager.scenes.get(5);
		NoiseScene.GreetEvent greet = noise.new GreetEvent("ASD", 0, 1000, 660, 360);
		int[] offsets = new int[8];
		// The deltas total 1000 ms, the greeting's span, so each ramp takes its 100 ms over two 50
		// ms steps.
		float[] deltas = { 0, 50, 50, 400, 400, 50, 50, 0 };
		for (int i = 0; i < deltas.length; i++) {
			greet.update(deltas[i]);
			offsets[i] = greet.offset;
		}
		// 50 * sin(pi / 4) halfway through each 100 ms ramp.
		assertEquals("[0, 35, 50, 50, 50, 35, 0, 0]", java.util.Arrays.toString(offsets));
	}

	@Test
	public void aWobbleShrinksHoldsThenFadesOut() throws Exception {
		WobbleScene wobble = (WobbleScene) DemoHarness.manager.scenes.get(6);
		// The event loads an image, so it is built on the GL thread through the harness.
		WobbleScene.WobbleEvent event = DemoHarness.onGlThread(() -> wobble.new WobbleEvent("gfx/joystick.png", 0, 3000), 60);
		List<Float> amps = new ArrayList<Float>();
		List<Float> fades = new ArrayList<Float>();
		for (int tick = 0; tick < 320; tick++) {
			// Each update advances exactly one minimum tick, so a list index equals the tick
			// count.
			event.update(wobble.MIN_TICK_TIME_MSEC);
			amps.add(event.amp);
			fades.add(event.fade);
		}
		assertEquals(137.5f, amps.get(0), 0f);
		// 140 / 2.5 ticks of wobble, then 140 of hold, then 0.01 a tick down to nothing.
		assertEquals(55, amps.indexOf(0f));
		assertEquals(1f, fades.get(55 + 138), 0f);
		assertEquals(0.99f, fades.get(55 + 139), 1e-5f);
		assertEquals(0.5f, fades.get(55 + 188), 1e-4f);
		assertEquals(0f, fades.get(319), 0f);
	}
}
