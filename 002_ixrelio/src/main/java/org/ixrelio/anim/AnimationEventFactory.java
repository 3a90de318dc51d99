/*
 * Creates a new event of the factory's type.
 */
package org.ixrelio.anim;

public interface AnimationEventFactory<T extends AnimationEvent> {
	
	public T createAndStartEvent();
}
