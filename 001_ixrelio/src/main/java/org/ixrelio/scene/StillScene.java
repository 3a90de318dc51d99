/*
 * Shows one full-screen image and runs a local animation event, registered for 14000 to 14400 ms
 * of this scene's own sequence time, which draws a second image and plays a sound.
 */
package org.ixrelio.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import org.ixrelio.anim.AnimationEvent;
import org.ixrelio.anim.AnimationSequence;

public class StillScene extends Scene {

	Texture darwin;
	Texture monkeys;
	Sound blip;
	
	class DarwinBlip extends AnimationEvent {
		
		/**
		 * The sound plays only on the first update, while the image is drawn on every one.
		 */
		boolean hasPlayed = false;
		
		public DarwinBlip(float startTime, float endTime) {
			super(startTime, endTime);			
		}

		@Override
		public void update(float deltaTimeMSec) {
			// Draws into the scene batch, which works because draw calls anim.update between begin
			// and end.
			batch.draw(darwin, 0, 0);
			if(!hasPlayed) {
				blip.play();
				hasPlayed = true;
			}
		}
		
		@Override
		public void draw() {
					
		}
	}

	@Override
	public void load() {
		batch = new SpriteBatch();
		disposables.add(batch);
		darwin = new Texture(Gdx.files.internal("gfx/darwin.png"));		
		disposables.add(darwin);
		
		monkeys = new Texture(Gdx.files.internal("gfx/ixrelio_monkies.png"));
		disposables.add(monkeys);
		
		blip = Gdx.audio.newSound(Gdx.files.internal("sfx/BombBeep2.wav"));
		disposables.add(blip);
		
		anim = new AnimationSequence();
		anim.addEvent(new DarwinBlip(14000f, 14400f));
	}

	@Override
	public void draw(float deltaTimeMSec) {
		batch.begin();
		batch.draw(monkeys, 0, 0);
		
		// The sequence advances only while this scene is drawn, so event times count from this
		// scene's own frames, not from the start of the intro.
		anim.update(deltaTimeMSec);
		
		batch.end();

	}

}
