/*
 * Plays a sound effect on its first update only; each event creates its own sound and hands it to
 * the scene manager through addDisposable, and starts at the manager's current music position.
 */
package org.ixrelio.anim;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

import org.ixrelio.scene.SceneManager;

public class BeatAnimationEvent extends InstantAnimationEvent {
	boolean firstUpdate = true;
	SceneManager manager;
	Sound blip;
	
	public BeatAnimationEvent(float runningTime, SceneManager manager) {
		super(manager.getCurrentMusicPosMSec(), runningTime);
		this.manager = manager;
		blip = Gdx.audio.newSound(Gdx.files.internal("sfx/BombBeep2.wav"));
		manager.addDisposable(blip);
	}

	@Override
	public void update(float deltaTimeMSec) {
		if(firstUpdate) {
			blip.play();
			firstUpdate = false;
		}
	}

}
