/*
 * Animation events that sequences and metronomes also draw while ongoing.
 */
package org.ixrelio.anim;

public abstract class DrawableAnimationEvent extends AnimationEvent {

	public DrawableAnimationEvent(float startTime, float endTime) {
		super(startTime, endTime);
	}

	public abstract void draw();
}
