package org.ixrelio.anim;

import java.util.ArrayList;
import java.util.List;

/**
 * A single event in an animation. Has a {@link #startTime} when it will start; when the metronome runs along, 
 * the updates starts happening. An event has a certain duration (0 if instantaneous), and thus is finished once the
 * metronome's runtime exceeds the event's internal {@link #endTime}.
 */
public abstract class AnimationEvent {
	protected final float startTime;
	protected final float endTime;
	protected final float runningTime;
	private List<OnCompletedListener> onCompletedListeners;
	private List<OnStartedListener> onStartedListeners;

	/**
	 * Creates a new event with the specified start- and endtime
	 * @param startTime - when this event's value should be requested
	 * @param endTime - how long this event should stick around; the event's running time is calculated from endTime - startTime
	 */
	public AnimationEvent(float startTime, float endTime) {
		this.startTime = startTime;
		this.endTime = endTime;
		// runningTime is the range update() receives values in; e.g. startTime 500 and endTime
		// 1500 give 1000.
		this.runningTime = endTime - startTime;
		onCompletedListeners = new ArrayList<AnimationEvent.OnCompletedListener>();
		onStartedListeners = new ArrayList<AnimationEvent.OnStartedListener>();
	}
	
	/**
	 * Can be seen as a "normalized" update step; an event will receive values with values 0-runningTime, even
	 * if the conductor is ticking in the range startTime-endTime.
	 * 
	 * @param eventTimeMSec value between 0 and this.runningTime
	 */
	public abstract void update(float eventTimeMSec);
	
	/**
	 * True for every time at or after startTime, not only at the first crossing.
	 */
	public boolean isStarting(float totalRunningTime) {
		if(totalRunningTime >= startTime) {
			return true;
		}
		return false;
	}
	
	/**
	 * Besides answering, this notifies every completed listener whenever the time has reached
	 * endTime, so each such call notifies again.
	 */
	public boolean isDone(float totalRunningTime) {
		boolean isDone = totalRunningTime >= endTime;
		if(isDone) {
			for(OnCompletedListener onCompletedListener : onCompletedListeners) {
				onCompletedListener.onCompleted(totalRunningTime);
			}
		}
		return isDone;
	}
	
	/**
	 * The same listener is kept once; contains compares with equals.
	 */
	public void registerOnStartedListener(OnStartedListener onStartedListener) {
		if(!onStartedListeners.contains(onStartedListener)) {
			onStartedListeners.add(onStartedListener);
		}
	}

	public void registerOnCompletedListener(OnCompletedListener onCompletedListener) {
		if(!onCompletedListeners.contains(onCompletedListener)) {
			onCompletedListeners.add(onCompletedListener);
		}
	}

	/**
	 * Clears both listener lists without discarding them, so listeners can still be registered
	 * afterwards.
	 */
	public void dispose() {
		onStartedListeners.clear();
		onCompletedListeners.clear();
	}
	
	public interface OnCompletedListener {
		void onCompleted(float totalRunningTime);
	}
	
	public interface OnStartedListener {
		void onStarted();
	}
}
