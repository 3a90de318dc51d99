/*
 * Runs a time line of animation events from caller-supplied millisecond deltas. Update moves
 * events whose start time has passed from the planned list to the ongoing list, feeds each ongoing
 * event its time since its own start, and retires and disposes finished ones. Drivers get their
 * observers notified after every update, and draw renders the ongoing drawable events.
 */
package org.ixrelio.anim;

import java.util.ArrayList;
import java.util.List;

import org.ixrelio.anim.drivers.Driver;

/**
 * A synchronous animation construct; can hold a sequence of {@link Driver}s and animation events,
 * and must be polled with proper timing for deltas.
 */
public class AnimationSequence {
	float totalRunningTime = 0;
	List<AnimationEvent> plannedEvents;
	List<AnimationEvent> ongoingEvents;
	
	public AnimationSequence() {
		plannedEvents = new ArrayList<AnimationEvent>();
		ongoingEvents = new ArrayList<AnimationEvent>();
	}
	
	public float getTotalRunningTime() {
		return totalRunningTime;
	}
	
	public void addEvent(AnimationEvent event) {
		plannedEvents.add(event);
	}
	
	public void update(float sceneTimeMSec) {
		totalRunningTime += sceneTimeMSec;
		
		for(int i = 0; i < plannedEvents.size(); i++) {
			AnimationEvent plannedEvent = plannedEvents.get(i);
			if(plannedEvent.isStarting(totalRunningTime)) {
				// The index is stepped back after removal so the element shifted into this slot is
				// not skipped.
				ongoingEvents.add(plannedEvents.remove(i--));
			}
		}
		
		for(int i = 0; i < ongoingEvents.size(); i++) {
			AnimationEvent ongoingEvent = ongoingEvents.get(i);
			if(ongoingEvent.isDone(totalRunningTime)) {
				updateAndNotify(ongoingEvent, ongoingEvent.runningTime);
				ongoingEvent = ongoingEvents.remove(i--);
				ongoingEvent.dispose();
			} else {
				// Example: an event from 100 to 600 at a total of 350 gets update(250); at 600 or
				// later it instead gets a final update(500) and is removed.
				float delta = totalRunningTime - ongoingEvent.startTime;
				updateAndNotify(ongoingEvent, delta > ongoingEvent.runningTime ? ongoingEvent.runningTime : delta);
			}
		}
	}
	
	private void updateAndNotify(AnimationEvent ongoingEvent, float t) {
		ongoingEvent.update(t);
		if(ongoingEvent instanceof Driver) {
			((Driver<?>)ongoingEvent).notifyAllObservers();
		}
	}

	public void draw() {
		for(AnimationEvent ongoingEvent : ongoingEvents) {
			if(ongoingEvent instanceof DrawableAnimationEvent) {
				((DrawableAnimationEvent)ongoingEvent).draw();
			}
		}
	}
}
