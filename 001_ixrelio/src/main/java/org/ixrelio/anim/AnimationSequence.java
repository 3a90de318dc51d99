/*
 * Runs a timeline of events on its own clock, which is the sum of the deltas passed to update.
 * Each update first moves every planned event whose start time has been reached into the ongoing
 * list. It then updates the ongoing events, or, once an event is past its end, gives it a final
 * clipped update, removes it and disposes it. Events that start in a given call are updated in
 * that same call. draw renders only ongoing events.
 */
package org.ixrelio.anim;

import java.util.ArrayList;
import java.util.List;

public class AnimationSequence {

	float totalRunningTime = 0f;
	
	List<AnimationEvent> plannedEvents = new ArrayList<AnimationEvent>();
	List<AnimationEvent> ongoingEvents = new ArrayList<AnimationEvent>();
	
	public void addEvent(AnimationEvent event) {
		plannedEvents.add(event);
	}
	
	public void update(float deltaTimeMSec) {
		totalRunningTime += deltaTimeMSec;
		
		for (int i = 0; i < plannedEvents.size(); i++) {
			AnimationEvent plannedEvent = plannedEvents.get(i);
			
			if (plannedEvent.isStarting(totalRunningTime)) {
				// The i-- keeps the loop from skipping the element that shifts into the removed
				// slot.
				ongoingEvents.add(plannedEvents.remove(i--));
			}
		}
		
		for (int i = 0; i < ongoingEvents.size(); i++) {
			AnimationEvent ongoingEvent = ongoingEvents.get(i);
			
			if (ongoingEvent.isDone(totalRunningTime)) {
				// Give the event one final update before it is removed and disposed.
				if (totalRunningTime - deltaTimeMSec < ongoingEvent.endTime) {
					// For example, end 100, previous total 90 and delta 20 give a final update of
					// 10, so the event never runs past its end time.
					float finalDeltaTime = ongoingEvent.endTime - (totalRunningTime - deltaTimeMSec);
					ongoingEvent.update(finalDeltaTime);
				}
				
				ongoingEvent = ongoingEvents.remove(i--);
				ongoingEvent.dispose();
			} else {
				ongoingEvent.update(deltaTimeMSec);
			}
		}
	}
	
	public void draw() {
		for (AnimationEvent ongoingEvent : ongoingEvents) {
			ongoingEvent.draw();
		}
	}
	
}
