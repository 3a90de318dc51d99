package org.ixrelio.anim.drivers;

/**
 * A driver that linearly interpolates between a given value (startValue) and a target value (endValue)
 */
public class LerpDriver extends Driver<Float> {
	protected final float endValue;
	private final float range;
	
	public LerpDriver(float startTime, float endTime, float startValue, float endValue) {
		super(startTime, endTime, startValue);
		this.endValue = endValue;
		this.range = this.endValue - startValue;
	}
	
	@Override
	public void update(float eventTimeMSec) {
		// E.g. start 0, end 10, runningTime 1000 and t 250 give 2.5; runningTime 0 yields NaN or
		// infinity.
		currValue =  (eventTimeMSec / runningTime) * range + startValue;
	}
}
