/*
 * Draws a still jungle view after a blast, plays a sound on the first frame and shakes the view on
 * every update. load() builds the sprites and registers a 20-second lerp. Its observer ignores the
 * value and rolls a new shake into shakeX/shakeY and into the scrollOffs/yOffs that drawSprite
 * adds to every tile and plant. draw() advances the animation, clears to the sky colour and
 * repaints the ground into the bg pixmap. It then draws two jungle rows and the reseeded
 * vegetation, and finally the bombCloud sprite on top, moved by the same shake.
 */
package org.ixrelio.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.Random;

import org.ixrelio.anim.AnimationSequence;
import org.ixrelio.anim.drivers.DriverObserver;
import org.ixrelio.gfx.PixTexSprite;
import org.ixrelio.utils.ColorUtil;
import org.ixrelio.utils.DriverUtil;
import org.ixrelio.utils.FastMath;

public class DjungleExplodedScene extends StringTheoryScene {
	
	PixTexSprite plant;
	PixTexSprite bush;
	PixTexSprite cactus;
	PixTexSprite hut;
	PixTexSprite djungle;
	PixTexSprite trex;
	PixTexSprite bombCloud;
	
	/**
	 * Fixed horizontal base: startPos is 1632 / 5 = 326.4, drawSprite scales it back by 5, so the
	 * first jungle tile lands at -1632 + 1632 = 0 before shake.
	 */
	float orgScrollOffs = -1632;
	float scrollOffs = orgScrollOffs;
	float yOffs = 0;
	float endOffs = 1632;
	
	/**
	 * Both factors stay 0 here, so the sky clears to (0, 0, 0.3) and the ground colour is scaled
	 * by 0.3.
	 */
	float skyColor = 0;
	float groundColor = 0;
	
	float shakeX;
	float shakeY;
	Random rng = new Random(5151);
    /**
     * rng is reseeded in every draw, while rngBomb keeps one fixed seed, so the shake sequence is
     * the same on each run.
     */
    Random rngBomb = new Random(5151);
    
    
    Sound explosion;
    boolean firstFrame = true;

	public DjungleExplodedScene(float startTimeMSec) {
		super(startTimeMSec);
	}

	@Override
	public void load() {		
		anim = new AnimationSequence();
		explosion = Gdx.audio.newSound(Gdx.files.internal("sfx/Bomb_Exploding2.mp3"));
		disposables.add(explosion);
		
		plant = new PixTexSprite(this, Gdx.files.internal("gfx/Vegetation/gr\u00e4stuva.png"));
		plant.drawPixToTex();
		
		cactus = new PixTexSprite(this, Gdx.files.internal("gfx/Vegetation/kaktus.png"));
		cactus.drawPixToTex();
		
		bush = new PixTexSprite(this, Gdx.files.internal("gfx/Vegetation/buske.png"));
		bush.drawPixToTex();
		
		djungle = new PixTexSprite(this, Gdx.files.internal("gfx/djungel/heldjungel.png"));
		djungle.drawPixToTex();
		
		bombCloud = new PixTexSprite(this, Gdx.files.internal("gfx/svampmoln3.png"));
		bombCloud.drawPixToTex();
		
		trex = new PixTexSprite(this, Gdx.files.internal("gfx/trex/trex2.png"));
		trex.drawPixToTex();
			
		// Each update picks a random shake offset for the whole scene
		DriverUtil.setupLerpObserver(this.anim, 0, 20000f, 1f, 0, new DriverObserver<Float>() {

			@Override
			public void publishValue(Float value) {
				// Two independent random angles set the x and y directions, so the shake is not
				// held to one line. shakeX falls in [-14, 14] and shakeY in [-7, 7].
				float dirX = FastMath.cos(rngBomb.nextFloat() * FastMath.TWO_PI);
				float dirY = FastMath.sin(rngBomb.nextFloat() * FastMath.TWO_PI);
				float ampX = rngBomb.nextFloat() * 14f;
				float ampY = rngBomb.nextFloat() * 7f;
				shakeX = dirX * ampX;
				// Rebuilt from the fixed base each time rather than accumulated, so the shake
				// never drifts the scene.
				scrollOffs = orgScrollOffs + shakeX;
				shakeY = yOffs = (ampY * dirY);
			}
		});

	}
	
	@Override
	protected void draw(float deltaTimeMSec) {
		if (firstFrame) {
			// Volume 1, pitch 0.8, centred pan; the flag stops it from playing again.
			explosion.play(1.0f, 0.8f, 0.0f);
			firstFrame = false;
		}
		time += deltaTimeMSec;
		// Updating before drawing makes this frame use the newest shake.
		anim.update(deltaTimeMSec);
		Gdx.gl.glClearColor(0.0f, 0.4f * skyColor, .3f + .6f * skyColor, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		batch.begin();
		
		bg.getPixmap().setColor(ColorUtil.createColorFromByteValues(184, 134, 11, 255).mul(.3f + .6f * groundColor));
		bg.getPixmap().fillRectangle(0, SCREENH_DIV_2, SCREEN_W, SCREEN_H);
		bg.drawPixToTex();
		blitAndScaleBG();
		
		final int treeLine1 = 74;
		final int treeLine2 = 67;
		final float scale = 5f;
		// Positions are in unscaled units that drawSprite multiplies by scale, so startPos * 5 =
		// 1632 cancels orgScrollOffs.
		final float startPos = endOffs / scale;
		drawSprite(djungle, startPos + 0, treeLine1, scale);
		drawSprite(djungle, startPos + djungle.getWidth(), treeLine1, scale);
		drawSprite(djungle, startPos + djungle.getWidth() * 2, treeLine1, scale);

		// The second row sits 10 units (50 screen pixels) right and 7 units lower, and it is drawn
		// after the first row so it covers it.
		final float offset = 10;
		drawSprite(djungle, startPos + offset, treeLine2, scale);
		drawSprite(djungle, startPos + djungle.getWidth() + offset, treeLine2, scale);
		drawSprite(djungle, startPos + djungle.getWidth() * 2 + offset, treeLine2, scale);

		// Reseeding with the same values every frame gives the same vegetation positions each
		// frame, so plants do not jump. The second plant call continues the 5153 sequence instead
		// of reseeding.
		rng = new Random(5151);
		drawRandomPos(bush, 20, 0f, 300f);
		drawRandomPos(bush, 10, 150f, 460f);
		
		rng = new Random(5159);
		drawRandomPos(bush, 40, 460f, 820f);
		
		rng = new Random(5153);
		drawRandomPos(plant, 20, 0f, 520f);
		
		drawRandomPos(plant, 20, 520f, 820f);
		
		rng = new Random(5157);
		drawRandomPos(cactus, 8, 0f, 620f);
	
		// Cloud scale follows the window width: 1020 pixels gives 1020 / 204 * 2 = 10.
		float cloudScale = ((Gdx.graphics.getWidth() / 204f)) * 2;
		bombCloud.getSprite().setScale(cloudScale);
		// The bottom-centre origin keeps the cloud's base fixed while it scales.
		bombCloud.getSprite().setOrigin(bombCloud.getSprite().getWidth() / 2, 0);
		bombCloud.getSprite().setPosition(shakeX + Gdx.graphics.getWidth() / 2, shakeY + (Gdx.graphics.getHeight() / 2) - 6 * cloudScale);
		bombCloud.getSprite().draw(batch, 0.95f);

		batch.end();
	}
	
	/**
	 * Draws count copies at 3x scale. x falls in [minX, minX + maxX) and y in [0, 120), in
	 * unscaled units; for example minX 150 and maxX 460 give x from 150 to 610.
	 */
	private void drawRandomPos(PixTexSprite sprite, int count, float minX, float maxX) {
		final float minY = 0;
		final float maxY = 120f;
		for (int i = 0; i < count; i++) {
			drawSprite(sprite, minX + rng.nextFloat() * maxX, minY + rng.nextFloat() * maxY, 3f);
		}
	}

	/**
	 * Scales about the horizontal centre, 2 pixels above the bottom, and places the sprite at
	 * scrollOffs + x * scale, yOffs + y * scale at alpha 0.9.
	 */
	private void drawSprite(PixTexSprite sprite, float x, float y, float scale) {
		Sprite mySprite = sprite.getSprite();
		mySprite.setScale(scale);
		mySprite.setOrigin(mySprite.getWidth() / 2, 2);
		mySprite.setPosition(scrollOffs + x * mySprite.getScaleX(), yOffs + y * mySprite.getScaleX());
		mySprite.draw(batch, 0.9f);
	}

}
