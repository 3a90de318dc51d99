/*
 * Spawns a new event from its factory every intervalMSec of music time between the start and stop
 * times, and updates each spawned event until isDone reports it finished, then drops it. Update
 * does nothing while the stop time is 0, so start must have been given a stop time first.
 */
package org.ixrelio.anim;

import java.util.ArrayList;
import java.util.List;

public class Metronome {
	final float intervalMSec;
	final AnimationEventFactory<? extends AnimationEvent> eventFactory;
	float startTime, stopTime;
	float totalRunningTime = 0;
	float iterationTime;
	List<AnimationEvent> ongoingEvents;
	float lastUpdateTimeMSec = 0;
	
	public Metronome(float intervalMSec, AnimationEventFactory<? extends AnimationEvent> eventFactory) {
		ongoingEvents = new ArrayList<AnimationEvent>();
		this.intervalMSec = intervalMSec;
		this.eventFactory = eventFactory;
	}
	
	public void start(float startTime, float stopTime) {
		this.stopTime = stopTime;
		start(startTime);
	}
	
	public void start(float startTime) {
		this.startTime = startTime;
		iterationTime = 0;
		totalRunningTime = 0;
		lastUpdateTimeMSec = 0;
	}
	
	public void update(float musicTimeMSec) {
		if(musicTimeMSec < startTime || stopTime == 0 || musicTimeMSec > stopTime) {
			return;
		}
		
		if(lastUpdateTimeMSec == 0) {
			lastUpdateTimeMSec = musicTimeMSec;
		}
		
		// A last update time of 0 marks the first update after start, which therefore adds no
		// elapsed time. Example with an interval of 500: updates at 1000, 1200 and 1520 give 0,
		// 200 and 520; the last spawns an event and leaves 20.
		iterationTime += musicTimeMSec - lastUpdateTimeMSec;
		
		float deltaTime = iterationTime;
		
		if(iterationTime >= intervalMSec) {
			iterationTime -= intervalMSec;
			ongoingEvents.add(eventFactory.createAndStartEvent());
		}
		
		for(int i = 0; i < ongoingEvents.size(); i++) {
			AnimationEvent ongoingEvent = ongoingEvents.get(i);
			if(ongoingEvent.isDone(musicTimeMSec)) {
				if(ongoingEvent.runningTime < ongoingEvent.endTime) {
					ongoingEvent.update(ongoingEvent.runningTime);
				}
				ongoingEvent = ongoingEvents.remove(i--);
			} else {
				ongoingEvent.update(deltaTime);
			}
		}
		
		lastUpdateTimeMSec = musicTimeMSec;
	}

	public void draw() {
		for(AnimationEvent ongoingEvent : ongoingEvents) {
			if(ongoingEvent instanceof DrawableAnimationEvent) {
				((DrawableAnimationEvent)ongoingEvent).draw();
			}
		}
	}
}
