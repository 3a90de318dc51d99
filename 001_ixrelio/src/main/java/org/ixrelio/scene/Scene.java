package org.ixrelio.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.ixrelio.anim.AnimationSequence;

/**
 * Abstract super class for Scenes. Scenes are handled by SceneManager, which keeps a list of them.
 */
public abstract class Scene implements Disposable {

	Logger log = Logger.getLogger(Scene.class.getName());
	
	// List of disposable resources, to be safely disposed when the scene is disposed
	List<Disposable> disposables = new ArrayList<Disposable>();
	
	// Batch, to be used for drawing
	SpriteBatch batch;
	
	// Time
	protected float time;
	
	// Consts, size of a low-res texture (128x72)
	protected final int LOWRES_TEX_W = 128;
	protected final int LOWRES_TEX_H = 72;
	
	// Local anim
	protected AnimationSequence anim;
	
	final int SCREEN_W = Gdx.graphics.getWidth();
	final int SCREEN_H = Gdx.graphics.getHeight();
	
	final int SCREEN_W_HALF = SCREEN_W / 2;
	final int SCREEN_H_HALF = SCREEN_H / 2;
	
	// Load all resources for the Scene
	public abstract void load();
	
	// Update anim
	public void update(float deltaTimeMSec) {
		if(anim != null) anim.update(deltaTimeMSec);
	}
	
	// Render the stuff!
	public abstract void draw(float deltaTimeMSec);
	
	// Dispose all the disposables!
	@Override
	public void dispose() {
		for(Disposable disposable : disposables) {
			log.info("Disposing: " + disposable.getClass().getName());
			disposable.dispose();
		}
	}
}
