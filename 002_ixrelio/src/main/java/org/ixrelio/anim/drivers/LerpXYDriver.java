package org.ixrelio.anim.drivers;

import com.badlogic.gdx.math.Vector2;

/**
 * A driver that linearly interpolates between a given value (startValue) and a target value (endValue)
 */
public class LerpXYDriver extends Driver<Vector2> {
	protected final Vector2 endValue;
	private final Vector2 range;
	
	public LerpXYDriver(float startTime, float endTime, Vector2 startValue, Vector2 endValue) {
		super(startTime, endTime, startValue);
		this.endValue = endValue;
		// Per-axis difference, computed once from the start and end values.
		this.range = new Vector2(this.endValue.x - startValue.x, this.endValue.y - startValue.y);
	}

	@Override
	public void update(float eventTimeMSec) {
		// A new Vector2 each update leaves published values unchanged; e.g. (0,0) to (4,8) at
		// half-time gives (2,4).
		currValue =  new Vector2((eventTimeMSec / runningTime) * range.x + startValue.x, (eventTimeMSec / runningTime) * range.y + startValue.y);
	}
}
