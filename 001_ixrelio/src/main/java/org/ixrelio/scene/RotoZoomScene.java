/*
 * Tiles an image into one large texture at load time, then each frame draws that texture once
 * about a fixed point, rotating steadily and scaling between 1 and 14 times on a sine.
 */
package org.ixrelio.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;

public class RotoZoomScene extends Scene {

	Texture zoomTex;
	
	@Override
	public void load() {
		batch = new SpriteBatch(1);
		disposables.add(batch);
		Pixmap tileImage = new Pixmap(Gdx.files.internal("gfx/feynman.png"));
		
		final int pixW = 2560;
		final int pixH = 720;
		// The pixmap is square, pixW on each side, and the loops run one tile past each edge so
		// every pixel is covered.
		Pixmap zoomImage = new Pixmap(pixW, pixW, Pixmap.Format.RGBA8888);
		
		int w = tileImage.getWidth();
		int h = tileImage.getHeight();
		
		for(int xTile = 0; (xTile * w) <= zoomImage.getWidth(); xTile++)
		{
			for(int yTile = 0; (yTile * h) <= zoomImage.getHeight(); yTile++)
			{
				zoomImage.drawPixmap(tileImage, xTile * w, yTile * h);
			}
		}
		
		tileImage.dispose();
		zoomTex = new Texture(zoomImage);
		zoomImage.dispose();
		disposables.add(zoomTex);		
	}

	@Override
	public void draw(float deltaTimeMSec) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		float timeScale = 0.0003f;
		// Reads time before it is advanced below. The modulo keeps the sine's argument within 0 to
		// PI, so wave stays in 0..1 and the scale in 1..14.
		float wave = MathUtils.sin(time * timeScale * MathUtils.PI % MathUtils.PI);
		
		int w = zoomTex.getWidth();
		int h = zoomTex.getHeight();
		
		float halfW = w / 2f;
		float halfH = h / 2f;
		
		time += deltaTimeMSec;
		
		batch.begin();
		float yRatio = 1f * 9f / 16f;
		// Rotation is time / 20 degrees, which is 50 degrees per second.
		batch.draw(zoomTex, 640f - halfW, 320f - halfH * yRatio, halfW + 32f, halfH * yRatio + 24f * yRatio, w, h, 1f + wave * 13f, 1f + wave * 13f, time / 20f, 0, 0, w, h, false, false);
		batch.end();
		
		
	}

}
