/*
 * Checks, through a subclass of AnimationEvent that notes each call, that an AnimationSequence
 * updates and draws an event only while its time window is open, and disposes it once the window
 * ends.
 */
package org.ixrelio.anim;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class AnimationSequenceTest {

	/** Notes what the sequence does with it. */
	static class NotedEvent extends AnimationEvent {
		final List<String> notes;

		NotedEvent(float startTime, float endTime, List<String> notes) {
			super(startTime, endTime);
			this.notes = notes;
		}

		@Override
		public void update(float deltaTimeMSec) {
			notes.add("update " + deltaTimeMSec);
		}

		@Override
		public void draw() {
			notes.add("draw");
		}

		@Override
		public void dispose() {
			notes.add("dispose");
		}
	}

	@Test
	public void anEventRunsFromItsStartToItsEndAndIsThenDisposed() {
		List<String> notes = new ArrayList<String>();
		AnimationSequence anim = new AnimationSequence();
		anim.addEvent(new NotedEvent(100, 300, notes));

		// At 60 ms the window starting at 100 has not opened, so neither update nor draw reaches
		// the event.
		anim.update(60);
		anim.draw();
		assertEquals(Arrays.asList(), notes);

		// This update crosses the start at 100, and the event gets the whole 60 ms delta, not just
		// the 20 ms past its start.
		anim.update(60);
		anim.draw();
		anim.update(150);
		assertEquals(Arrays.asList("update 60.0", "draw", "update 150.0"), notes);

		notes.clear();
		// The last update takes it from 270 to its end at 300.
		anim.update(30);
		anim.draw();
		// Once the event has reached its end, draw is not passed on, and the next update disposes
		// the event instead of updating it.
		anim.update(30);
		assertEquals(Arrays.asList("update 30.0", "dispose"), notes);
	}
}
