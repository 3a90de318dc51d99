/*
 * Builds a 640x640 texture of concentric rings, alternating white and black every 5 pixels, and
 * draws it twice per frame over the screen. The two draws are scaled up and placed with sine
 * offsets that drift over time. The second draw uses a blend that lightens where it overlaps the
 * first.
 */
package org.ixrelio.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;

public class CirclesScene extends Scene {
	
	Texture circles1;
	Texture circles2;

	@Override
	public void load() {
		this.batch = new SpriteBatch();
		disposables.add(batch);
		Pixmap circlePixmap = new Pixmap(640, 640, Pixmap.Format.RGBA8888);
		boolean isWhite = true;
		Color col = Color.WHITE;
		circlePixmap.setColor(col);
		// Each fill overwrites the centre of the previous one, leaving 5-pixel rings. Fills wider
		// than the 320-pixel half size just clip to the pixmap edge.
		for (int radius = 640; radius > 0; radius-=5) {
			if (isWhite) {
				col = Color.WHITE;
				isWhite = false;
			} else {
				col = Color.BLACK;
				isWhite = true;
			}
			circlePixmap.setColor(col);
			circlePixmap.fillCircle(circlePixmap.getWidth() / 2, circlePixmap.getHeight() / 2, radius);
		}
		
		// transform the pixmap into a texture
		circles1 = new Texture(circlePixmap);
		
		circlePixmap.dispose();
		disposables.add(circles1);
	}

	@Override
	public void draw(float deltaTimeMSec) {
		time+=deltaTimeMSec;
		
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		float timeScale= 0.0009f;
		// Period 2/0.0009, about 2222 ms. wave2 is the same wave 1200 ms ahead, and wave3 is 100
		// times slower.
		float wave1 = MathUtils.sin(time *timeScale*MathUtils.PI);
		float wave2 = MathUtils.sin((time+1200)*timeScale*MathUtils.PI);

		float wave3 = MathUtils.sin(time* timeScale* 0.01f * MathUtils.PI);

		batch.begin();
		batch.draw(circles1,
				-640+40*wave2*2+70*wave3, -960+40*wave1, 
				0,0, 1280, 1280, 2, 2, 0, 0, 0, circles1.getWidth(), circles1.getHeight(), false, false);
		
		// This blend stays on the batch after end, so from the second frame on the first draw uses
		// it too.
		batch.setBlendFunction(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_COLOR);
		batch.draw(circles1,
				-640+40*wave1, -960+40*wave2*3, 
				0,0, 1280, 1280, 2, 2, 0, 0, 0, 640, 640, false, false);
		batch.end();
	}

}
