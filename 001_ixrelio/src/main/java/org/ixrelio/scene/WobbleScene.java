/*
 * Shows four images in turn, each first split by alternating row shifts that shrink to nothing,
 * then held, then faded out. Each WobbleEvent owns its tile, a pixmap three tiles wide that
 * renderWobble redraws, and a texture that draw re-uploads it into. load schedules the events on
 * an AnimationSequence with start times 3000 ms apart. The scene's draw advances time every frame
 * but updates the sequence only once a 60 Hz tick has built up.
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

import org.ixrelio.anim.AnimationSequence;
import org.ixrelio.anim.InstantAnimationEvent;

public class WobbleScene extends Scene {
	final float AMP_INIT = 140;
	final float MIN_TICK_TIME_MSEC = 16.666666f;
	float timeSinceLastTick;

	class WobbleEvent extends InstantAnimationEvent {
		float amp = AMP_INIT;
		Texture wobble;
		Pixmap tile;
		Pixmap pix;
		boolean fadeout = false;
		float fade = 1;
		boolean hold = false;
		int holdTicker = 140;

		public WobbleEvent(String fileName, float startTime, float runningTime) {
			super(startTime, runningTime);
			tile = loadTile(fileName);
			pix = createPix(tile);
			wobble = new Texture(pix);
			disposables.add(wobble);
		}

		public void update(float deltaTimeMSec) {
			// Once amp is 0, renderWobble sets hold back to true on every call; the countdown
			// below clears it only after holdTicker runs out, so after about 140 held updates fade
			// drops 0.01 per update, reaching 0 in 100 more.
			renderWobble();
			if (hold) {
				holdTicker--;
				if (holdTicker <= 0) {
					hold = false;
				}
			}
			if (!hold) {
				if (fadeout) {
					if (fade > 0) {
						fade -= 0.01f;
						if (fade < 0)
							fade = 0;
					}
				}
			}
		}

		@Override
		public void draw() {
			wobble.draw(pix, 0, 0);
			// Alpha follows fade, so the image turns transparent as fade falls.
			batch.setColor(1, 1, 1, fade);
			batch.draw(wobble, -(SCREEN_W / 4), SCREEN_H_HALF - SCREEN_W / 4, SCREEN_W + SCREEN_W_HALF, SCREEN_W_HALF, 0, 0, wobble.getWidth(),
					wobble.getHeight(), false, false);
		}

		private void renderWobble() {
			if (amp >= 0) {
				float wave = MathUtils.sin(0);
				final float freq = 2.0f;
				final float timeScale = 0.1f;

				pix.setColor(Color.BLACK);
				pix.fill();
				for (int y = 0; y < tile.getHeight(); ++y) {
					// The angle covers 2π per tile height, so one full sine period runs down the
					// image, scrolled by time·0.1.
					wave = MathUtils.sin((y + time * timeScale) / (float) tile.getHeight() * freq * MathUtils.PI);
					int wobbleX = 0;
					// Even rows shift right and odd rows left by the same amount; with amp 140 and
					// wave 0.5 that is +70 and −70 pixels.
					if (y % 2 == 0) {
						wobbleX = (int) (wave * amp);
					} else {
						wobbleX = -(int) (wave * amp);
					}
					// Rows start one tile width in, in the middle third of pix, leaving room for
					// the shift on either side.
					pix.drawPixmap(tile, tile.getWidth() + wobbleX, y, 0, y, tile.getWidth(), 1);
				}
				// From 140, amp reaches 0 after 56 updates and is then clamped there, so later
				// calls redraw unshifted rows.
				amp -= 2.5f;
				if (amp <= 0) {
					amp = 0;
					hold = true;
					fadeout = true;

				}
			}
		}

	}

	public void load() {
		batch = new SpriteBatch();
		disposables.add(batch);

		anim = new AnimationSequence();
		anim.addEvent(new WobbleEvent("gfx/joystick.png", 0, 3000));
		anim.addEvent(new WobbleEvent("gfx/awesomeguy.png", 3000, 3000));
		anim.addEvent(new WobbleEvent("gfx/duckvase.png", 6000, 3000));
		anim.addEvent(new WobbleEvent("gfx/ixrelio_64.png", 9000, 3000));

	}

	private Pixmap createPix(Pixmap tile) {
		Pixmap pix = new Pixmap(tile.getWidth() * 3, tile.getHeight(), Format.RGBA8888);
		disposables.add(pix);
		return pix;
	}

	private Pixmap loadTile(String path) {
		Pixmap tile = new Pixmap(Gdx.files.internal(path));
		disposables.add(tile);

		return tile;
	}

	@Override
	public void draw(float deltaTimeMSec) {
		time += deltaTimeMSec;
		timeSinceLastTick += deltaTimeMSec;
		// The whole accumulated delta is passed on, at most once per frame; with 10 ms frames the
		// sequence updates every second frame with 20 ms.
		if (timeSinceLastTick >= MIN_TICK_TIME_MSEC) {
			anim.update(timeSinceLastTick);
			timeSinceLastTick = 0;
		}
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		batch.begin();
		anim.draw();
		batch.end();
	}

}
