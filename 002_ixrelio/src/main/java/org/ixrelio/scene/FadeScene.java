/*
 * Fills the screen with one colour each frame, black unless set. It loads nothing and does nothing
 * on enter or exit.
 */
package org.ixrelio.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;

public class FadeScene extends Scene{

	Color fadeColor = Color.BLACK;
	
	public FadeScene(float startTimeMSec) {
		super(startTimeMSec);
	}
	
	/**
	 * Read on every draw, so a new colour shows from the next frame; its alpha is ignored.
	 */
	public void setFadeColor(Color fadeColor) {
		this.fadeColor = fadeColor;
	}

	@Override
	public void load() {
		
	}

	@Override
	protected void draw(float deltaTimeMSec) {
		Gdx.gl.glClearColor(fadeColor.r, fadeColor.g, fadeColor.b, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	}

	@Override
	public void onSceneEnterEvent(SceneManager sceneManager) {}

	@Override
	public void onSceneExitEvent(SceneManager sceneManager) {}

}
