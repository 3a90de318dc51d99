/*
 * Checks that a lerp driver set up through DriverUtil publishes values across its time window and
 * reports its completion time to the callback.
 */
package org.ixrelio.anim;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.ixrelio.anim.drivers.DriverObserver;
import org.ixrelio.utils.DriverUtil;
import org.junit.Test;

public class AnimationSequenceTest {

	@Test
	public void aLerpDriverPublishesFromItsStartToItsEndThenTellsItCompleted() {
		AnimationSequence anim = new AnimationSequence();
		List<Float> values = new ArrayList<Float>();
		List<Float> completions = new ArrayList<Float>();
		DriverUtil.setupLerpObserver(anim, completions::add, 100, 300, 10, 20, new DriverObserver<Float>() {
			@Override
			public void publishValue(Float value) {
				values.add(value);
			}
		});
		// Time reaches 50, 100, 200, 350 and 450; publishes at 100, 200 and 350 give 10, 15 and
		// 20, since 100 to 300 maps onto 10 to 20, and completion is reported at 350.
		for (float delta : new float[] { 50, 50, 100, 150, 100 })
			anim.update(delta);
		assertEquals(Arrays.asList(10f, 15f, 20f), values);
		assertEquals(Arrays.asList(350f), completions);
		// The running time counts every update, including those after the driver completed.
		assertEquals(450f, anim.getTotalRunningTime(), 0f);
	}
}
