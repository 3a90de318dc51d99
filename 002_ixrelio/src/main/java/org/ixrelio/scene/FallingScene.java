/*
 * Renders white diagonal streaks drifting over a black pixmap background, with a large sprite from
 * an image file drawn centered on top. load builds the sprite and a line animator, and must run
 * before draw. Each draw advances and redraws the lines, uploads the background, then draws the
 * sprite. Subclasses pass the image path and can change the shared rotation field.
 */
package org.ixrelio.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

import org.ixrelio.gfx.PixTexSprite;

public abstract class FallingScene extends StringTheoryScene {

	class LineAnimator
	{
		class Line
		{
			// Movement per 60 Hz frame in pixels; scaled by the elapsed time.
			
			final Vector2 SPEED_PER_FRAME = new Vector2(4.0f, -4.0f);
			Vector2 pos;
			static final float FRAME_TIME = 16.666666f;
			int len;
			
			public Line(int x, int y, int len)
			{
				pos = new Vector2(x,y);
				this.len = len;
			}
			
			public void move(float deltaTimeMSec)
			{	
				pos.add(SPEED_PER_FRAME.cpy().mul(deltaTimeMSec/FRAME_TIME));
				
				// If out of view, reset.
				if (pos.x > SCREEN_W || pos.x < 0 || 
					pos.y < 0 || pos.y > SCREEN_H)
				{
					// Spawn from left or top of screen.
					if (rng.nextBoolean()) {
						// Setting y to exactly SCREEN_H, or x to 0 below, is not out of view
						// because the test uses strict comparisons, so the next move carries the
						// line inward.
						pos.x = (int)(rng.nextFloat() * SCREEN_W);
						pos.y = SCREEN_H;
					} else { 
						pos.x = 0;
						pos.y = (int)(rng.nextFloat() * SCREEN_H);
						
					}
					// The new length is 5 + 15·f, truncated to 5 to 19 pixels.
					len = (int) (lineLenMin + rng.nextFloat() * (lineLenMax - lineLenMin));
				}
			}
			
			public void draw(Pixmap drawTarget)
			{
				// The segment runs len pixels right and len pixels down, along the direction of
				// motion.
				drawTarget.drawLine(
						(int)(pos.x), (int)pos.y,
						(int)(pos.x + len), (int)(pos.y - len));
			}

			public int getX()
			{
				return (int)pos.x;
			}
			public int getY()
			{
				return (int)pos.y;
			}	
		}
		
		Line[] lines;
		/**
		 * A fixed seed gives the same starting layout and respawn sequence on every run.
		 */
		Random rng = new Random(123);
		final int lineLenMin = 5;
		final int lineLenMax = 20;
		
		public LineAnimator(int numLines)
		{
			lines = new Line[numLines];
			init();
		}
		
		public void init()
		{
			for (int i=0; i < lines.length; i++)
				lines[i] = new Line(
					(int)(rng.nextFloat() * SCREEN_W), (int)(rng.nextFloat() * SCREEN_H), 
					(int)(lineLenMin + rng.nextFloat() * (lineLenMax - lineLenMin)));
		}
		
		/**
		 * Lines move inside draw, so each call advances the animation; call it once per frame.
		 */
		public void draw(Pixmap drawTarget, float deltaTimeMSec)
		{
			for (int i=0; i < lines.length; i++) {
				lines[i].move(deltaTimeMSec);
				lines[i].draw(drawTarget);
			}
		}
	}
	PixTexSprite fallingObject;
	String fileName;
	LineAnimator lineAnimator;
	float rotation;
	
	public FallingScene(String fileName, float startTimeMSec) {
		super(startTimeMSec);
		this.fileName = fileName;
	}

	@Override
	public void load() {
		fallingObject = new PixTexSprite(this, Gdx.files.internal(fileName));
		fallingObject.drawPixToTex();
		lineAnimator = new LineAnimator(20);
	}
	
	@Override
	protected void draw(float deltaTimeMSec)
	{
		this.time += deltaTimeMSec;
		
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		batch.begin();
		
		bg.getPixmap().setColor(Color.BLACK);
		bg.getPixmap().fill();
		
		bg.getPixmap().setColor(Color.WHITE);
		lineAnimator.draw(bg.getPixmap(), deltaTimeMSec);
		
		bg.drawPixToTex();
		blitAndScaleBG();
		
		Sprite fallingSprite = fallingObject.getSprite();
		fallingSprite.setScale(5.0f);
		fallingSprite.setRotation(rotation);
	
		fallingSprite.setPosition(Gdx.graphics.getWidth()/2 - fallingObject.getWidth()/2,
				Gdx.graphics.getHeight()/2 - fallingObject.getHeight()/2);
		
		fallingSprite.draw(batch);
		
		batch.end();
	}
}
