/*
 * A falling scene for one image that spins 3 degrees per 60 Hz frame, scaled by elapsed time.
 */
package org.ixrelio.scene;

public class MeteorScene extends FallingScene {

	public MeteorScene(float startTime) {
		super("gfx/kanelbulle.png", startTime);
	}

	float rotationSpeed = 3.0f;
	final float FRAME_TIME = 16.666666f;
	
	@Override
	protected void draw(float deltaTimeMSec)
	{
		super.draw(deltaTimeMSec);
		// The angle is updated after drawing, so the new value shows on the next frame.
		rotation += rotationSpeed * (deltaTimeMSec/FRAME_TIME);
	}
}
