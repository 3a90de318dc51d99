/*
 * Base for timed scenes: each scene gets a global start time, and drawScene converts the global
 * clock into a clamped scene time and passes the subclass the elapsed delta through draw().
 * Resources registered in disposables are released together by dispose().
 */
package org.ixrelio.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.ixrelio.anim.AnimationSequence;

public abstract class Scene implements Disposable {

	Logger log = Logger.getLogger( Scene.class.getName() );

	List<Disposable> disposables = new ArrayList<Disposable>();

	SpriteBatch batch;

	private float time;

	// internal texture resolution
	public static final int LOWRES_TEX_W = 102;
	public static final int LOWRES_TEX_H = 76;

	protected AnimationSequence anim;

	/**
	 * Screen dimensions are read once at construction.
	 */
	final int SCREEN_W;

	final int SCREEN_H;

	final int SCREEN_W_HALF;

	final int SCREEN_H_HALF;

	final float startTimeMSec;

	float lastDrawTimeMSec = 0;
	
	Color fadeColor = Color.BLACK.cpy();

	public abstract void load();

	public abstract void onSceneEnterEvent( SceneManager sceneManager );

	public abstract void onSceneExitEvent( SceneManager sceneManager );
	
	public Color getFadeInColor() {
		return fadeColor;
	}

	protected float getSceneTime() {
		return time;
	}

	public float getStartTime() {
		return startTimeMSec;
	}

	public SpriteBatch getBatch() {
		return batch;
	}

	public void addDisposable( Disposable disposable ) {
		disposables.add( disposable );
	}

	public void update( float deltaTimeMSec ) {
		if ( anim != null ) {
			anim.update( deltaTimeMSec );
		}
	}

	/**
	 * Before the start time the scene time clamps to 0 and draw is skipped. Example: with start
	 * 5000, a global time of 5100 gives scene time 100 and, after only skipped calls, a delta of
	 * 100 from lastDrawTimeMSec 0.
	 */
	public void drawScene( float globalTimeMSec ) {
		float sceneTime = globalTimeMSec - startTimeMSec;
		time = sceneTime < 0 ? 0 : sceneTime;
		if ( time > 0 ) {
			draw( time - lastDrawTimeMSec );
		}
		// Recording the time even on skipped calls keeps the next delta from spanning the idle
		// period.
		lastDrawTimeMSec = time;
	}

	protected abstract void draw( float deltaTimeMSec );

	public Scene( float startTimeMSec ) {
		SCREEN_W = Gdx.graphics.getWidth();
		SCREEN_H = Gdx.graphics.getHeight();
		SCREEN_W_HALF = SCREEN_W / 2;
		SCREEN_H_HALF = SCREEN_H / 2;
		this.startTimeMSec = startTimeMSec;

		Gdx.gl.glClearColor( 0, 0, 0, 1 );
	}

	@Override
	public void dispose() {
		for ( Disposable disposable : disposables ) {
			disposable.dispose();
		}
	}
}
