/*
 * Drives the demo from the libGDX life cycle: create builds and loads the scene manager, each
 * render first polls the keyboard and then draws the scene with that frame's elapsed milliseconds,
 * and dispose releases the manager.
 */
package org.ixrelio.demo;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.FPSLogger;

import java.util.logging.Logger;

import org.ixrelio.scene.SceneManager;

public class DemoApplication implements ApplicationListener {
	Logger log = Logger.getLogger(DemoApplication.class.getName());
	FPSLogger fpsLogger = new FPSLogger();
	public static final float FRAMETIME = 1000f/60; 
	private static float deltaTimeMSec;
	/**
	 * Ten frames at 60 per second, about 166.7 ms, so a held space key advances one scene per
	 * cooldown rather than one per frame.
	 */
	static final float INPUT_COOLDOWN = FRAMETIME * 10;
	private float timeSinceLastInput = 0;
	

	SceneManager sceneManager;

	@Override
	public void create() {
		Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
		log.info("Creating ApplicationListener...");
		sceneManager = new SceneManager();
		sceneManager.load();
	}
	
	@Override
	public void resize(int width, int height) {
		log.info("Resizing - w: " + width + ", h: " + height);
	}

	@Override
	public void render() {
		handleInput();
		// The frame delta is converted from seconds to milliseconds; the field is zeroed after
		// drawing, so each draw gets only its own frame.
		deltaTimeMSec += Gdx.graphics.getDeltaTime() * 1000;
		sceneManager.draw(deltaTimeMSec);
		deltaTimeMSec = 0;
	}

	private void handleInput() {
		if(Gdx.input.isKeyPressed(Keys.ESCAPE)) {
			Gdx.app.exit(); 
		}
		timeSinceLastInput += Gdx.graphics.getDeltaTime() * 1000;
		if(Gdx.input.isKeyPressed(Keys.SPACE) && timeSinceLastInput > INPUT_COOLDOWN) {
			sceneManager.nextScene();
			timeSinceLastInput = 0;
		}
	}

	
	@Override
	public void pause() {
		log.info("Paused...");
	}

	@Override
	public void resume() {
		log.info("Resumed...");
	}

	@Override
	public void dispose() {
		log.info("Disposing ApplicationListener...");
		sceneManager.dispose();
	}
}
