/*
 * Event defined by a start time and a duration rather than by an end time.
 */
package org.ixrelio.anim;

public abstract class InstantAnimationEvent extends AnimationEvent {

	public InstantAnimationEvent(float startTime, float runningTime) {
		super(startTime, startTime + runningTime);
	}
}
