/*
 * Builds beat events that all share one duration and scene manager, each starting at the music
 * position current when it is created.
 */
package org.ixrelio.anim;

import org.ixrelio.scene.SceneManager;

public class BeatAnimationEventFactory implements AnimationEventFactory<BeatAnimationEvent> {
	
	SceneManager parent;
	float duration;
	
	public BeatAnimationEventFactory(SceneManager parent, float duration) {
		this.parent = parent;
		this.duration = duration;
	}
	
	@Override
	public BeatAnimationEvent createAndStartEvent() {
		return new BeatAnimationEvent(duration, parent);
	}

}
