/*
 * Base for scenes that draw into a fixed 204x152 pixel background and stretch it over the whole
 * window. It creates its own sprite batch and registers it for disposal. Entering or leaving one
 * of these scenes sets the manager's fade colour to black, and entering also logs the scene index
 * and demo time.
 */
package org.ixrelio.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import org.ixrelio.gfx.PixTex;

public abstract class StringTheoryScene extends Scene {
	
	final int SCREEN_W = 204;
	final int SCREEN_H = 152;
	final int SCREENW_DIV_2 = SCREEN_W/2; //102
	final int SCREENH_DIV_2 = SCREEN_H/2; //76

	float time;
	
	PixTex bg;
		
	public StringTheoryScene(float startTimeMSec) {
		super(startTimeMSec);

		batch = new SpriteBatch();
		disposables.add(batch);
		
		bg = new PixTex(this, SCREEN_W, SCREEN_H, Pixmap.Format.RGBA8888);
	}
	
	@Override
	public void onSceneEnterEvent(SceneManager manager) {
		manager.setFadeColor(Color.BLACK);
		log.info("Scene["+manager.getCurrentSceneNr()+"] started: "+manager.getCurrentTimeMSec());
	}

	@Override
	public void onSceneExitEvent(SceneManager manager) {
		manager.setFadeColor(Color.BLACK);
	}
	
	/**
	 * Stretches the full texture region to window size, so one texture pixel covers several screen
	 * pixels.
	 */
	protected void blitAndScaleTex(PixTex tex) {
		batch.draw(tex.getTexture(), 0, 0, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), 1f, 1f, 0,
				0, 0, tex.getWidth(), tex.getHeight(), false, false);		
	}
	
	protected void blitAndScaleBG() {		
		batch.draw(bg.getTexture(), 0, 0, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), 1f, 1f, 0,
				0, 0, bg.getWidth(), bg.getHeight(), false, false);		
	}	
		
	

}
