/*
 * Draws a sequence of zoom events, each of which scales an image about a point near its centre,
 * with scale growing linearly in the fraction of the event's run that has elapsed. load turns
 * three image files into textures and schedules seven events on an AnimationSequence, all using
 * the first texture. draw calls the inherited update and then draws the sequence in one batch
 * pass.
 */
package org.ixrelio.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import org.ixrelio.anim.AnimationEvent;
import org.ixrelio.anim.AnimationSequence;

public class ZoomScene extends Scene {
	Texture zoomTex_1;
	Texture zoomTex_2;
	Texture zoomTex_3;

	class ZoomEvent extends AnimationEvent {
		/**
		 * time is the event's own elapsed time and shadows the scene's time.
		 */
		float time, wave;
		float panX, panY, endPanX, endPanY;
		Texture texture;
		float startScale;
		float zoomFactor = 1;

		public ZoomEvent(Texture texture, float startTime, float endTime, float endPanX, float endPanY, float startScale) {
			super(startTime, endTime);
			panX = 0;
			panY = 0;
			this.endPanX = endPanX;
			this.endPanY = endPanY;
			this.startScale = startScale;
			this.texture = texture;
		}

		public void update(float deltaTimeMSec) {
			time += deltaTimeMSec;
			// wave is the elapsed fraction of runningTime; 1500 ms into a 3000 ms run it is 0.5.
			wave = time / runningTime;
			// Pan jumps straight to its end values on the first update.
			panX = endPanX;
			panY = endPanY;
		}

		@Override
		public void draw() {
			int width = zoomTex_1.getWidth();
			int height = zoomTex_1.getHeight();
			final int widthHalf = width / 2;
			final int heightHalf = height / 2;
			// xPos and yPos centre the unscaled texture on the screen.
			int xPos = SCREEN_W_HALF - zoomTex_1.getWidth() / 2;
			int yPos = SCREEN_H_HALF - zoomTex_1.getHeight() / 2;
			float maxZoom = 1280;
			final float timeScale = 0.0001f;
			// Scale is startScale + 1 + 1280·wave; with startScale 1 and wave 0.5 the image is
			// drawn 642 times its size.
			final float zoomFactor = 1.0f + (maxZoom * wave);
			float rot = 0;
			// The origin below is the texture centre shifted by panX and by −panY, plus half a
			// pixel; with left −20 and down 4 it lies 19.5 px left of and 3.5 px below the centre,
			// and stays fixed while the image grows around it.
			float scaleX = zoomFactor, scaleY = zoomFactor;

			/*
			 * draw texture
			 */
			batch.draw(texture, xPos, yPos, widthHalf + panX + 0.5f, heightHalf - panY + 0.5f, width, height, startScale + scaleX, startScale + scaleY, rot,
					0, 0, width, height, false, false);
		}
	}

	public void load() {
		batch = new SpriteBatch();
		disposables.add(batch);

		Pixmap zoomImage = new Pixmap(Gdx.files.internal("gfx/joystick.png"));
		zoomTex_1 = new Texture(zoomImage);
		// Each pixmap is freed once its texture exists, and zoomImage is reused for the next file.
		zoomImage.dispose();
		disposables.add(zoomTex_1);

		zoomImage = new Pixmap(Gdx.files.internal("gfx/feynman.png"));
		zoomTex_2 = new Texture(zoomImage);
		zoomImage.dispose();
		disposables.add(zoomTex_2);
		zoomImage = new Pixmap(Gdx.files.internal("gfx/duckvase.png"));
		zoomTex_3 = new Texture(zoomImage);
		zoomImage.dispose();
		disposables.add(zoomTex_3);

		anim = new AnimationSequence();

		// Events get start and end times; most span duration 3000 ms, while the 0 and 12000 ones
		// span 2000 and the 1000 one 4000.
		float duration = 3000;
		float left = -20, down = 4;

		float scale = 1;
		anim.addEvent(new ZoomEvent(zoomTex_1, 12000, 14000, left, down, scale));
		anim.addEvent(new ZoomEvent(zoomTex_1, 10000, 10000 + duration, left, down, scale));
		anim.addEvent(new ZoomEvent(zoomTex_1, 8000, 8000 + duration, left, down, scale));
		anim.addEvent(new ZoomEvent(zoomTex_1, 6000, 6000 + duration, left, down, scale));
		anim.addEvent(new ZoomEvent(zoomTex_1, 4000, 4000 + duration, left, down, scale));
		anim.addEvent(new ZoomEvent(zoomTex_1, 1000, 5000, left, down, scale));
		anim.addEvent(new ZoomEvent(zoomTex_1, 0, 2000, left, down, scale));
	}

	public void draw(float deltaTimeMSec) {
		// The inherited update runs before this frame's delta is added to time.
		update(deltaTimeMSec);

		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		time += deltaTimeMSec;
		batch.begin();
		anim.draw();
		batch.end();

	}

}
