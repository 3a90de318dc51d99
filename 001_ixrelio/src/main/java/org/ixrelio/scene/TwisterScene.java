/*
 * Renders three color twisters over a star field whose stars spawn at the screen centre and fly
 * outward. Each frame, draw advances the shared time and has updateTwisters rebuild the three
 * target pixmaps row by row from their tiles. Then, inside one batch pass, it draws the stars,
 * uploads the pixmaps into their textures and draws the twisters. load must run first, since it
 * creates the batch, pixmaps, textures and star texture and registers them in disposables.
 */
package org.ixrelio.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TwisterScene extends Scene {
	Texture twisterRed;
	Texture twisterGreen;
	Texture twisterBlue;
	Pixmap twisterTilePixRed;
	Pixmap twisterTilePixGreen;
	Pixmap twisterTilePixBlue;
	Pixmap twisterPixRed;
	Pixmap twisterPixGreen;
	Pixmap twisterPixBlue;
	int[] twisterRedOffs;
	int[] twisterGreenOffs;
	int[] twisterBlueOffs;
	Texture star;
	/**
	 * Live stars in spawn order; drawStarField appends and removes them, keeping the count under
	 * NUM_STARS_MAX.
	 */
	List<Star> stars = new ArrayList<Star>();
	/**
	 * Written both by drawStarField and by the Star constructor; the gap between it and time gates
	 * the next spawn.
	 */
	float lastSpawnTimeMSec;
	Random rng = new Random();
	final float STAR_SPAWN_INTERVAL = 10;	//msec
	final float STAR_SPAWN_RATE = 0.8f; 	// 0 .. 1
	final float STAR_MIN_SPAWN_TIME = 500;
	final int NUM_STARS_MAX = 500;

	Pixmap backBuffer;
	Texture backBufferTexture;
	final int BACKBUFFER_W = 256;
	final int BACKBUFFER_H = 144;

	class Star {
		Random rng = new Random();
		float x, y;
		float speedX, speedY;
		float startTime;
		float speed;
		static final float TIME_TO_LIVE_MSEC = 5000;
		static final float STAR_MAX_SCALE = 8;
		static final float SPEED_ACCELERATION = 0.12F;
		static final float MIN_STEP_TIME = 11.111111f;
		float lastUpdate;

		public Star(float x, float y, float startTime) {
			this.x = x;
			this.y = y;
			this.startTime = startTime;
			// Also stamps the enclosing scene's spawn time, so building any Star resets the spawn
			// gap.
			lastSpawnTimeMSec = startTime;
			speed = 0;

			float dirRandom = rng.nextFloat(); // 0 ... 1
			float direction = dirRandom * (MathUtils.PI * 2);	// random unit circle
			speedY = MathUtils.sin(direction);
			speedX = MathUtils.cos(direction);
		}
		
		/**
		 * A star dies once its age reaches TIME_TO_LIVE_MSEC, the same age at which its scale
		 * reaches STAR_MAX_SCALE.
		 */
		public boolean isDead(float currentTimeMSec) {
			if(currentTimeMSec - startTime >= TIME_TO_LIVE_MSEC) {
				return true;
			}
			return false;
		}
		
		public void draw(float currentTimeMSec) {
			// enforce velocity on a per-frame basis
			if(currentTimeMSec - lastUpdate >= MIN_STEP_TIME) {
				// Each step adds 0.12 to speed and moves along the unit direction, so after n
				// steps the star has travelled 0.12·n(n+1)/2 pixels; lastUpdate starts at 0, so
				// the first move happens only once time is at least 11.1 ms.
				speed += SPEED_ACCELERATION;
				x += speed * speedX;
				y += speed * speedY;
				lastUpdate = currentTimeMSec;
			}
			// Scale grows linearly with age from 0 to STAR_MAX_SCALE; at age 2500 ms it is 4.
			float scale = (currentTimeMSec - startTime) / TIME_TO_LIVE_MSEC * STAR_MAX_SCALE;
			// Origin (2,2) is the centre pixel of the 5x5 star texture, so scaling keeps the star
			// centred on (x, y).
			batch.draw(star, x, y, 2, 2, star.getWidth(), star.getHeight(), scale, scale, 0, 0, 0, star.getWidth(), star.getHeight(), false, false);
		}
	}

	public void load() {
		batch = new SpriteBatch();
		disposables.add(batch);

		backBuffer = new Pixmap(BACKBUFFER_W, BACKBUFFER_H, Format.RGB888);
		backBufferTexture = new Texture(backBuffer);
		disposables.add(backBuffer);
		disposables.add(backBufferTexture);

		twisterTilePixRed = new Pixmap(Gdx.files.internal("gfx/twister_red_rmk.png"));
		// Each target is six tile widths wide and as high as the back buffer.
		twisterPixRed = new Pixmap(twisterTilePixRed.getWidth() * 6, BACKBUFFER_H, Format.RGBA8888);
		twisterTilePixGreen = new Pixmap(Gdx.files.internal("gfx/twister_green_rmk.png"));
		twisterPixGreen = new Pixmap(twisterTilePixGreen.getWidth() * 6, BACKBUFFER_H, Format.RGBA8888);
		twisterTilePixBlue = new Pixmap(Gdx.files.internal("gfx/twister_blue_rmk.png"));
		twisterPixBlue = new Pixmap(twisterTilePixBlue.getWidth() * 6, BACKBUFFER_H, Format.RGBA8888);

		twisterRed = new Texture(twisterPixRed);
		twisterGreen = new Texture(twisterPixGreen);
		twisterBlue = new Texture(twisterPixBlue);
		disposables.add(twisterPixRed);
		disposables.add(twisterTilePixRed);
		disposables.add(twisterPixGreen);
		disposables.add(twisterTilePixGreen);
		disposables.add(twisterPixBlue);
		disposables.add(twisterTilePixBlue);
		disposables.add(twisterRed);
		disposables.add(twisterGreen);
		disposables.add(twisterBlue);
		
		// create star texture
		Pixmap starPix = new Pixmap(5, 5, Format.RGBA8888);
		// A 3x3 outline plus a vertical and a horizontal line through pixel 2 give a small
		// cross-shaped star centred on (2,2).
		starPix.setColor(Color.WHITE);
		starPix.drawRectangle(1, 1, 3, 3);
		starPix.drawLine(2, 0, 2, 4);
		starPix.drawLine(0, 2, 4, 2);

		star = new Texture(starPix);
		// The pixmap can be freed here because the texture has already been created from it.
		starPix.dispose();
		disposables.add(star);
	}
	
	/**
	 * Clears the target to transparent, then fills each row with a 20x1 strip copied from the
	 * tile. The strip's destination x and its source row are sine waves of time and row, so rows
	 * slide and change over time. waveLength spreads the source-row wave across rows, and offset
	 * shifts the phase of the horizontal wave.
	 */
	private void updateTwister(Pixmap targetPixmap, Pixmap twisterTilePixmap, float waveLength, float offset) {

		float timeScale = 0.0003f;
		float wave = MathUtils.sin((offset + time) * timeScale * MathUtils.PI);
		float speed = MathUtils.sin((offset + time) * timeScale * MathUtils.PI);
		float wave2 = MathUtils.sin((740 + time) * timeScale * MathUtils.PI);

		// update pixmap (clear)
		targetPixmap.setColor(0, 0, 0, 0);
		targetPixmap.fill();

		// draw tile rows into pixmap
		for (int y = 0; y < targetPixmap.getHeight(); ++y) {
			// wave and wave2 are mapped into 0..1, so Math.abs leaves them unchanged.
			wave = (0.5f + MathUtils.sin(((time) + (y * waveLength)) * timeScale * MathUtils.PI) * 0.5f);
			wave = Math.abs(wave);

			wave2 = (0.5f + MathUtils.sin((y + offset + time) * 0.0006f * MathUtils.PI) * 0.5f);
			wave2 = Math.abs(wave2);

			// Taking the angle modulo π keeps it in [0, π) for non-negative time, so speed lies in
			// 0..1.
			speed = MathUtils.sin((y + time) * timeScale * MathUtils.PI % MathUtils.PI);
			speed = Math.abs(speed);
			// Destination x is wave2·100 mod 100, in 0..99; source row is wave·speed·150 mod 21,
			// in 0..20. For row 0 at time 0 with offset 0, wave = wave2 = 0.5 and speed = 0, so
			// tile row 0 is copied to x 50.
			targetPixmap.drawPixmap(twisterTilePixmap, (int) (wave2 * 100) % 100, y, 0, ((int) (wave * (5.0f * speed) * 30)) % (20 + 1), 20, 1);
		}
	}
	
	/**
	 * time advances first so pixmaps and stars use this frame's time; pixmaps are rebuilt before
	 * the batch begins, and stars are drawn before twisters so the twisters cover them.
	 */
	public void draw(float deltaTimeMSec) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		time += deltaTimeMSec;
		updateTwisters();
		batch.begin();
		drawStarField();
		drawTwisters();
		batch.end();
	}

	private void drawStarField() {
		// create stars
		if(stars.size() < NUM_STARS_MAX) {
			// Below the cap, a star always spawns once more than 500 ms have passed; otherwise,
			// after more than 10 ms, it spawns with 80% probability, so with 16 ms frames roughly
			// four frames in five spawn one.
			float spawnTime = time - lastSpawnTimeMSec;
			if(spawnTime > STAR_MIN_SPAWN_TIME) {
				stars.add(new Star(Gdx.graphics.getWidth()/2.0f, Gdx.graphics.getHeight()/2.0f, time));
				lastSpawnTimeMSec = time;
			} else {
				if(spawnTime > STAR_SPAWN_INTERVAL) {
					if(rng.nextFloat() < STAR_SPAWN_RATE) {
						stars.add(new Star(Gdx.graphics.getWidth()/2.0f, Gdx.graphics.getHeight()/2.0f, time));
						lastSpawnTimeMSec = time;
					}
				}
			}
		}
		
		// draw and update stars
		for(int i = 0; i < stars.size(); ++i) {
			Star myStar = stars.get(i);
			myStar.draw(time);
			if(myStar.isDead(time)) {
				// Each star is moved and drawn before the death check, so it still shows on its
				// last frame; i-- makes the next star, shifted into slot i, get visited.
				stars.remove(i--);
			}
		}
	}

	private void updateTwisters() {
		// draw twisters into their pixmaps
		updateTwister(twisterPixRed, twisterTilePixRed, 12, 0);
		updateTwister(twisterPixGreen, twisterTilePixGreen, 4, 1200);
		updateTwister(twisterPixBlue, twisterTilePixBlue, 7, 2000);
	}

	private void drawTwisters() {
		final float timeScale = 0.0003f;
		float wave = MathUtils.sin(time * timeScale * MathUtils.PI);
		float speed = MathUtils.sin((time + 12000) * timeScale * MathUtils.PI);
		float wave2 = MathUtils.sin((time + 7000) * timeScale * MathUtils.PI);

		//
		// draw pixmaps into texture pipeline
		//
		twisterRed.draw(twisterPixRed, 0, 0);
		twisterGreen.draw(twisterPixGreen, 0, 0);
		twisterBlue.draw(twisterPixBlue, 0, 0);

		// set batch color to dim "shade" the twister parts
		// draw parts of twister image left and right
		float tint = 0.3f;
		// Every layer is drawn at x 160, 960 wide and full screen height, stretching the whole
		// pixmap; red at 0.3 and green at 0.5 brightness go first so full-brightness blue lands on
		// top.
		float twisterWidth = 160;
		batch.setColor(tint, tint, tint, 1);
		batch.draw(twisterRed, twisterWidth, 0, twisterWidth * 6, Gdx.graphics.getHeight(), 0, 0, twisterPixRed.getWidth(), twisterPixRed.getHeight(), false, false);
		tint = 0.5f;
		batch.setColor(tint, tint, tint, 1);
		batch.draw(twisterGreen, twisterWidth, 0, twisterWidth * 6, Gdx.graphics.getHeight(), 0, 0, twisterPixGreen.getWidth(), twisterPixGreen.getHeight(), false, false);
		// draw full twister in the center
		batch.setColor(Color.WHITE);
		batch.draw(twisterBlue, twisterWidth, 0, twisterWidth * 6, Gdx.graphics.getHeight(), 0, 0, twisterPixBlue.getWidth(), twisterPixBlue.getHeight(), false, false);
	}
}
