/*
 * Base for timed events: each holds a start and end time on a clock its driver supplies, reports
 * whether that clock has reached either time, and gets update and draw calls from the driver while
 * it runs.
 */
package org.ixrelio.anim;

public abstract class AnimationEvent {
	
	protected final float startTime;
	protected final float endTime;
	protected final float runningTime;
	
	public AnimationEvent(float startTime, float endTime) {
		this.startTime = startTime;
		this.endTime = endTime;
		// Duration in the same units as the two times; for example, start 200 and end 500 give
		// 300.
		this.runningTime = endTime - startTime;
	}
	
	public abstract void update(float deltaTimeMSec);
	
	public abstract void draw();

	public boolean isStarting(float totalRunningTime) {
		if (totalRunningTime >= startTime)
			return true;
		else
			return false;
	}
	
	public boolean isDone(float totalRunningTime) {
		if (totalRunningTime >= endTime)
			return true;
		else
			return false;
	}
	
	public void dispose() {
		
	}
	
}
