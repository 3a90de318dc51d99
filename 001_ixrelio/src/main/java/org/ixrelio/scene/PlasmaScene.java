/*
 * Renders a plasma pattern into a small pixmap each frame, uploads it to a texture and stretches
 * it over the screen, then draws two images on top. load() makes the batch, loads both images
 * through loadImage so they join disposables, and creates the LOWRES_TEX_W by LOWRES_TEX_H RGB888
 * pixmap. draw() stores the frame delta; renderPlasma() turns it into time and fills the pixmap
 * pixel by pixel from plasma().
 */
package org.ixrelio.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;

import java.nio.ByteBuffer;
import java.util.logging.Logger;

import org.ixrelio.demo.DemoApplication;
import org.ixrelio.utils.FastMath;

public class PlasmaScene extends Scene
{
	Logger log = Logger.getLogger(PlasmaScene.class.getName());
	
	Texture redneck;
	Texture ansi;
	
	Pixmap plasma;
	Texture plasmaTex;
	
	/**
	 * Set at the start of draw() and read by renderPlasma() in the same frame.
	 */
	private float delta;
	
	@Override
	public void load()
	{
		log.info("Loading images...");
		
		// Add elements to disposables
		batch = new SpriteBatch();
		disposables.add(batch);
		
		redneck = loadImage("gfx/redneck_monkey.png");
		ansi = loadImage("gfx/ixrelio_ansi.png");
		
		// Setup plasma renderer pixmap and texture
		plasma = new Pixmap(LOWRES_TEX_W, LOWRES_TEX_H, Pixmap.Format.RGB888);
		plasmaTex = new Texture(plasma);
		disposables.add(plasma);
		disposables.add(plasmaTex);
		
		log.info("Done loading images...");
	}
	
	// Path relative to GDX assets path
	private Texture loadImage(String relPath)
	{
		// Each texture is added to disposables here, so callers need not keep track of it.
		FileHandle handle = Gdx.files.internal(relPath);
		log.info("Loading: " + handle.name());
		Texture tex = new Texture(handle);
		disposables.add(tex);
		log.info("Image[" + handle.name() + "] - w: " + tex.getWidth() + ", h: " + tex.getHeight());
		
		return tex;
	}
	
	@Override
	public void draw(float deltaTimeMSec)
	{
		delta = deltaTimeMSec;
		
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		
		renderPlasma();
	
		batch.begin();
		
		// The small plasma texture is scaled up to full screen
		batch.draw(plasmaTex, 0, 0, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), 1, 1, 0, 0, 0, LOWRES_TEX_W, LOWRES_TEX_H, false, false);
		
		// The redneck image is drawn at the bottom, 450 px in from the right edge.
		batch.draw(redneck, Gdx.graphics.getWidth() - 450, 0);
		// The logo is drawn at half size and rotated 30 degrees about the middle of its top edge.
		// Its x scale swings between 0.9 and 1.1 and its y scale between 0.8 and 1.2 as time
		// advances.
		batch.draw(ansi, -20, 520, ansi.getWidth() / 4f, ansi.getHeight() / 2f, ansi.getWidth() / 2f,  ansi.getHeight() / 2f,  (float)(MathUtils.sin(time / 10) * 0.1) + 1, (float)(MathUtils.sin(time / 5) * 0.2) + 1, 30, 0, 0, ansi.getWidth(), ansi.getHeight(), false, false);
		
		batch.end();
	}
	
	private void renderPlasma()
	{
		// Time advances one unit per 60th of a second
		time += (delta / DemoApplication.FRAMETIME);
		
		// At 0.35, pixel 10 becomes 3.5 in wave units, which widens the pattern.
		float xFactor = 0.35f;
		float yFactor = 0.35f;
		
		ByteBuffer buffer = plasma.getPixels();
		
		final int w = plasma.getWidth();
		final int h = plasma.getHeight();
		
		// Bytes are written row by row from position 0, three per pixel for RGB888. flip() makes
		// the buffer end at the last byte written.
		buffer.clear();
		
		for (int y = 0; y < h; y++)
		{
			for (int x = 0; x < w; x++)
			{
				// At 60 time units per second, time / 12 moves the plasma's own clock by 5 per
				// second.
				int color = plasma(xFactor, yFactor, x, y, time / 12);
				
				// Red, green, blue
				buffer.put((byte)(color >> 24 & 0xff));
				buffer.put((byte)(color >> 16 & 0xff));
				buffer.put((byte)(color >> 8 & 0xff));
			}
		}
		
		buffer.flip();
		plasmaTex.draw(plasma, 0, 0);
	}

	/**
	 * Averages three sine waves of the scaled position: one running along x, one along a line
	 * whose slope changes with time, and one ringing out from a slowly moving centre. The average
	 * lies in -1..1.
	 */
	private int plasma(float xFactor, float yFactor, float x, float y, float time)
	{
		x *= xFactor;
		y *= yFactor;
		
		float cx, cy;
		float wave1 = FastMath.sin(x + time*5);
		cx = x * FastMath.sin(time / 2);
		cy = y * FastMath.cos(time / 3);
		float wave2 = FastMath.sin(cx + cy + time);
		cx = x + .5f * FastMath.sin(time / 5);
		cy = y + .5f * FastMath.cos(time / 3);
		float wave3 = FastMath.sin((float)(Math.sqrt(.1f * (cx * cx + cy * cy)) + time)); 
	
		// colorVal times π is the phase of each channel's sine below. The low byte is alpha 0xff,
		// which renderPlasma does not write.
		float colorVal = (wave1 + wave2 + wave3) / 3.0f;
		
		// Each channel is the wave value phase shifted by a third of a period
		int color = (FastMath.floatSinToAbsUChar(FastMath.sin(colorVal*(float)Math.PI)) << 24) + 
		            (FastMath.floatSinToAbsUChar(FastMath.sin(colorVal*(float)Math.PI + (float)(2*Math.PI/3))) << 16) + 
				    (FastMath.floatSinToAbsUChar(FastMath.sin(colorVal*(float)Math.PI + (float)(4*Math.PI/3))) << 8) | 
					0xff;
		// Red | Green | Blue | Alpha
		
		return color;
	}
}
