/*
 * Shows a full-screen field of random black and white pixels, regenerated every frame, with a
 * timed series of greeting words drawn over it. load() makes the font, a 384x384 RGB888 noise
 * pixmap and its texture, the batch, and an AnimationSequence of GreetEvents in back-to-back slots
 * that are mostly 1500 ms long. Each draw() refills the pixmap and uploads it to the texture. It
 * then draws the noise stretched across the screen with blending off, and draws the active
 * greetings with blending on.
 */
package org.ixrelio.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

import java.nio.ByteBuffer;
import java.util.Random;

import org.ixrelio.anim.AnimationEvent;
import org.ixrelio.anim.AnimationSequence;
import org.ixrelio.utils.FastMath;

public class NoiseScene extends Scene
{
	Pixmap noisePixmap;
	Texture noiseTex;
	
	Pixmap circlePixmap;
	Texture circleTexture;
	
	Pixmap circleShadowPixmap;
	Texture circleShadowTexture;
	
	BitmapFont font;
	
	Random rng;
	
	final int NOISE_SCALE = 3;
	final int CIRCLE_WIDTH = 32;
	
	float time;
	
	/**
	 * Draws a word as a black copy plus a red copy that slides out diagonally by up to 50 px and
	 * then back.
	 */
	class GreetEvent extends AnimationEvent
	{
		int xPos = 0;
		int yPos = 0;
		int offset;
		float duration = 0;
		float rampTime;
		float holdTime;
		
		String text;
		BitmapFont.TextBounds bounds;
		
		GreetEvent(String text, float startTime, float stopTime, int x, int y)
		{
			super(startTime, stopTime);
			
			xPos = x;
			yPos = y;
			
			this.text = text;
			
			// Centres the text on (x, y) by taking half the width off x and adding half the height
			// to y, since BitmapFont.draw places text below its y.
			bounds = font.getBounds(text);
			xPos -= bounds.width / 2;
			yPos += bounds.height / 2;
			
			// A tenth of the running time ramps out, a tenth ramps back, and the rest holds; for a
			// running time of 1500 ms that is 150, 1200 and 150 ms.
			rampTime = (runningTime * 0.1f);
			holdTime = runningTime - (rampTime * 2);			
		}
		
		@Override
		public void update(float deltaTimeMSec) 
		{
			duration += deltaTimeMSec;
			
			// The rise follows a quarter sine wave. At duration 75 of a 150 ms ramp, timePos is
			// 0.5, sin(π/4) ≈ 0.707, and the offset is 35.
			if (duration <= rampTime)
			{
				float timePos = duration / rampTime;

				float wave = FastMath.sin(timePos * (float)Math.PI/2);
				offset = (int)(50 * wave);
			}
			else if (duration >= (rampTime + holdTime))
			{
				// timePos runs from 1 back to 0, so the fall mirrors the rise.
				float timePos = 1 - ((duration - (rampTime + holdTime)) / rampTime);
				float wave = FastMath.sin(timePos * (float)Math.PI/2);
				offset = (int)(50 * wave);
			}
			else
				offset = 50;
		}
		
		@Override
		public void draw()
		{
			// The shared font's colour is set before each copy. Black is drawn first so the red
			// copy lies over it, shifted left and up by offset.
			font.setColor(0, 0, 0, 1);
			font.draw(batch, text, xPos, yPos);
			
			font.setColor(1, 0, 0, 1);
			font.draw(batch, text, xPos - offset, yPos + offset);
		}
	}	
	
	@Override
	public void load() 
	{
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/LCD-U___.TTF"));
		font = generator.generateFont(160);
		generator.dispose();
		disposables.add(font);
		
		rng = new Random();
		
		// Every pixel is refilled each frame, but draw() shows only the 384x216 region starting at
		// 0,0.
		noisePixmap = new Pixmap(384, 384, Pixmap.Format.RGB888);
		generateNoisePixmap();
		noiseTex = new Texture(noisePixmap);
		disposables.add(noisePixmap);
		disposables.add(noiseTex);
		
		// Animations
		batch = new SpriteBatch();
		disposables.add(batch);
		
		
		int xPos = 660;
		int yPos = 360;
		
		anim = new AnimationSequence();
		// The first greeting sits higher, at y 570; all the others share the point (660, 360).
		anim.addEvent(new GreetEvent("We adore", 500, 3000, xPos, 570));
		anim.addEvent(new GreetEvent("SceneSat", 3000, 4500, xPos, yPos));
		anim.addEvent(new GreetEvent("Fairlight", 4500, 6000, xPos, yPos));
		anim.addEvent(new GreetEvent("Consipracy", 6000, 7500, xPos, yPos));
		anim.addEvent(new GreetEvent("ASD", 7500, 9000, xPos, yPos));
		anim.addEvent(new GreetEvent("TBL", 9000, 10500, xPos, yPos));
		anim.addEvent(new GreetEvent("MFX", 10500, 12000, xPos, yPos));
		anim.addEvent(new GreetEvent("Kewlers", 12000, 13500, xPos, yPos));
		anim.addEvent(new GreetEvent("Farbrauch", 13500, 15000, xPos, yPos));
		anim.addEvent(new GreetEvent("Candela", 15000, 16500, xPos, yPos));
		anim.addEvent(new GreetEvent("Edis", 16500, 18000, xPos, yPos));
		anim.addEvent(new GreetEvent("Peter_W", 18000, 19200, xPos, yPos));
		anim.addEvent(new GreetEvent("Malmen", 19200, 20400, xPos, yPos));
	}
		
	private void renderShadowCircle(float alpha)
	{
		// 0xRRGGBBAA
		circleShadowPixmap.setColor(0);
		circleShadowPixmap.fill();
	
		int alphaChan = ((int)(255*alpha)) & 0xff;

		alphaChan = alphaChan < 0 ? 0 : alphaChan;

		circleShadowPixmap.setColor(0x00000000 + alphaChan);
		circleShadowPixmap.fillCircle(15, 15, 15);

		circleShadowTexture.draw(circleShadowPixmap, 0, 0);
	}
	
	private void renderCircle(float alpha)
	{
		// 0xRRGGBBAA
		circlePixmap.setColor(0);
		circlePixmap.fill();
	
		int alphaChan = ((int)(255*alpha)) & 0xff;

		alphaChan = alphaChan < 0 ? 0 : alphaChan;

		circlePixmap.setColor(0xffffffff);
		circlePixmap.fillCircle(15, 15, 15);
		
		// Noise
		for (int x = 0; x < circlePixmap.getWidth(); x++)
		{
			for (int y = 0; y < circlePixmap.getHeight(); y++)
			{
				int pixel = circlePixmap.getPixel(x, y);
				if (pixel < 0)
				{
					int color = 0xffffffff;
					if (rng.nextBoolean())
						color  = 0xff;

					circlePixmap.drawPixel(x, y, color);
				}
			}
		}
		circlePixmap.setColor(0xff);
		circlePixmap.drawCircle(15, 15, 15);
		circleTexture.draw(circlePixmap, 0, 0);
	}
	
	/**
	 * clear() sets the position back to 0, so the loop writes 384*384*3 = 442368 bytes from the
	 * start, three per pixel to match RGB888. flip() then makes the buffer end at the last byte
	 * written.
	 */
	private void generateNoisePixmap()
	{
		final int w = noisePixmap.getWidth();
		final int h = noisePixmap.getHeight();
		
		// Writes the pixel data directly instead of using drawPixel()
		ByteBuffer buffer = noisePixmap.getPixels();
		
		buffer.clear();
		
		for (int x = 0; x < w; x++)
		{
			for (int y = 0; y < h; y++)
			{
				int color;
				boolean drawWhite = rng.nextBoolean();
				
				// Only the top three bytes are written, so 0xffffffff gives 255 in every channel
				// and 0xff gives 0. The x/y loop order has no visible effect because every pixel
				// is random.
				if (drawWhite)
					color = 0xffffffff;
				else
					color = 0xff;
				
				// Red, green, blue
				buffer.put((byte)(color >> 24 & 0xff));
				buffer.put((byte)(color >> 16 & 0xff));
				buffer.put((byte)(color >> 8 & 0xff));
			}
		}

		buffer.flip();
	}	
	
	@Override
	public void draw(float deltaTimeMSec) 
	{		
		time += (deltaTimeMSec / 100);
		
		// Sort of an update
		renderNoise();
				
		update(deltaTimeMSec);
		
		batch.begin();
		// Blending is off for the opaque noise, which covers the screen with the 16:9 source
		// region 384x216. It is turned back on so the greeting text blends over it.
		batch.disableBlending();	
		batch.draw(noiseTex, 0, 0, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), 1, 1, 0, 0, 0, 384, 216, false, false);
		batch.enableBlending();
		anim.draw();
		batch.end();
	}
	
	public void renderNoise()
	{
		// The new pixels become visible only once noiseTex.draw copies the pixmap into the
		// texture.
		generateNoisePixmap();	
		
		noiseTex.draw(noisePixmap, 0, 0);
	}
}
