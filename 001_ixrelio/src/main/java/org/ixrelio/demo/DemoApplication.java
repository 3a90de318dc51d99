/*
 * libGDX listener that builds and loads the scene manager on create. Each frame it checks for
 * Escape, converts the frame time from seconds to milliseconds, and passes that value to the scene
 * manager's draw. It disposes the manager on shutdown.
 */
package org.ixrelio.demo;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.FPSLogger;

import java.util.logging.Logger;

import org.ixrelio.scene.SceneManager;

public class DemoApplication implements ApplicationListener {
	
	Logger log = Logger.getLogger(DemoApplication.class.getName());
	FPSLogger fpsLogger = new FPSLogger();
	
	/**
	 * About 16.67 ms, one frame at 60 fps, which makes the cooldown ten frames, about 166.7 ms.
	 */
	public final static float FRAMETIME = 1000f / 60f;
	
	private static float deltaTimeMSec;
	static final float INPUT_COOLDOWN = FRAMETIME*10;
	private float timeSinceLastInput = 0f;
	
	SceneManager sceneManager;
	
	@Override
	public void create() {
		Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
		
		Gdx.input.setCursorCatched(true);
		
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
		deltaTimeMSec += Gdx.graphics.getDeltaTime() * 1000;
		
		sceneManager.draw(deltaTimeMSec);
		// The reset right after drawing means each draw receives only this frame's delta.
		deltaTimeMSec = 0;
	}
	
	private void handleInput() {
		if (Gdx.input.isKeyPressed(Input.Keys.ESCAPE)) {
			Gdx.app.exit();
		}
		
		// Accumulates milliseconds across frames and is never reset here.
		timeSinceLastInput += Gdx.graphics.getDeltaTime() * 1000;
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
