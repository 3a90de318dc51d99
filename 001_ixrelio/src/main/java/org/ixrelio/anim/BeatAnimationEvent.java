/*
 * A one-shot beat that starts at the scene's current music position, loads a blip sound and plays
 * it once on its first update; it draws nothing.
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
		// Each event loads its own Sound, and the manager is given it for later disposal.
		blip = Gdx.audio.newSound(Gdx.files.internal("sfx/BombBeep2.wav"));
		manager.addDisposable(blip);
	}
	
	@Override
	public void update(float deltaTimeMSec) {
		if (firstUpdate) {
			blip.play();
			firstUpdate = false;
		}
	}

	@Override
	public void draw() {
	}
}
