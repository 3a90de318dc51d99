/*
 * Creates a new event from the factory at each interval of music time between a start and stop
 * time, and updates and draws those events itself. update takes an absolute music position, not a
 * delta, and the gap since the previous call drives both the interval counter and the event
 * updates. Events are dropped once the music passes their end time, after a final clipped update.
 */
package org.ixrelio.anim;

import java.util.ArrayList;
import java.util.List;

public class Metronome {

	final float intervalMSec;
	final AnimationEventFactory<? extends AnimationEvent> eventFactory;
	
	float startTime;
	float stopTime;
	float totalRunningTime = 0f;
	float iterationTime;

	List<AnimationEvent> ongoingEvents = new ArrayList<AnimationEvent>();
	
	float lastUpdateTimeMSec = 0;
	
	public Metronome(float intervalMSec, AnimationEventFactory<? extends AnimationEvent> eventFactory) {
		this.intervalMSec = intervalMSec;
		this.eventFactory = eventFactory;
	}
	
	public void start(float startTime, float stopTime) {
		this.stopTime = stopTime;
		start(startTime);
	}
	
	public void start(float startTime) {
		this.startTime = startTime;
		iterationTime = 0f;
		totalRunningTime = 0f;
		lastUpdateTimeMSec = 0;
	}
	
	public void update(float musicTimeMSec) {
		// Nothing runs until start has set a nonzero stop time, and positions before the start or
		// after the stop are ignored.
		if (musicTimeMSec < startTime || stopTime == 0f || musicTimeMSec > stopTime) {
			return;
		}
		
		// Zero marks the first call, so that call adds a delta of 0.
		if (lastUpdateTimeMSec == 0) {
			// First update!
			lastUpdateTimeMSec = musicTimeMSec;
		}
		
		iterationTime += musicTimeMSec - lastUpdateTimeMSec;
		float deltaTime = musicTimeMSec - lastUpdateTimeMSec;
		
		// The leftover carries over, and only one event is made per call; for example, interval
		// 500 with calls at 1000, 1300 and 1600 fires at 1600 and leaves 100.
		if (iterationTime >= intervalMSec) {
			iterationTime -= intervalMSec;
			ongoingEvents.add(eventFactory.createAndStartEvent());
		}
		
		for (int i = 0; i < ongoingEvents.size(); i++) {
			AnimationEvent ongoingEvent = ongoingEvents.get(i);
			
			if (ongoingEvent.isDone(musicTimeMSec)) {
				// Give the event one final update before it is removed.
				if (lastUpdateTimeMSec < ongoingEvent.endTime) {
					ongoingEvent.update(ongoingEvent.endTime - lastUpdateTimeMSec);
				}
				
				ongoingEvent = ongoingEvents.remove(i--);
			} else {
				ongoingEvent.update(deltaTime);
			}
		}
		
		lastUpdateTimeMSec = musicTimeMSec;
	}
	
	public void draw() {
		for (AnimationEvent ongoingEvent : ongoingEvents) {
			ongoingEvent.draw();
		}
	}
	
}
