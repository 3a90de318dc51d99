/*
 * Draws five colour bars spanning the screen width that bob up and down on time-shifted sine
 * waves, with a large font scroller moving right to left over them. load builds each bar by tiling
 * a small image across the screen width and rasterises the font. draw advances the inherited time,
 * computes the waves and draws every bar and then the text inside one batch. Textures and font go
 * into the inherited disposables list, and draw uses them unchecked, so load must run first.
 */
package org.ixrelio.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.MathUtils;

public class RasterBarScene extends Scene {

	/**
	 * One texture per colour, each as wide as the screen and as tall as its source image, built by
	 * generateRasterBar.
	 */
	Texture rasterTex_red;
	Texture rasterTex_green;
	Texture rasterTex_blue;
	Texture rasterTex_yellow;
	Texture rasterTex_purple;
	
	BitmapFont font;
	
	float scrollerX;
	float scrollerY;
	
	/**
	 * Drawn as a single line whose x only decreases with time, so once it has passed the left edge
	 * it does not come back.
	 */
	final String scrollerText = "Hello people at Birdie 23!" +
								" We here in IXRELIO - \"The Art Of Never Getting Anything Done\" - would like to congratulate the Birdie crew on 20 years of scene activity in Uppsala!" + 
								" This is our first release at Birdie, and an homage to the old scene, but we hope that it will inspire the ever shrinking scene to beat the trend and grow." +
								" Here is to hoping a new breed of sceners will continue where the old scene left off." +
								" Hipp Hipp, Hurra!";
	
	@Override
	public void load() {
		batch = new SpriteBatch();
		disposables.add(batch);
		
		rasterTex_red = generateRasterBar(Gdx.files.internal("gfx/rasterbar_red.png"));
		rasterTex_green = generateRasterBar(Gdx.files.internal("gfx/rasterbar_green.png"));
		rasterTex_blue = generateRasterBar(Gdx.files.internal("gfx/rasterbar_blue.png"));
		rasterTex_yellow = generateRasterBar(Gdx.files.internal("gfx/rasterbar_yellow.png"));
		rasterTex_purple = generateRasterBar(Gdx.files.internal("gfx/rasterbar_purple.png"));
		
		// The generator is only needed to rasterise the font at size 68, so it is disposed at once
		// and only the BitmapFont is kept.
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/BIRTH_OF_A_HERO.ttf"));
		font = generator.generateFont(68);
		generator.dispose();
		disposables.add(font);
	}

	/**
	 * Repeats the tile at steps of its own width until the screen width is covered, and the bar's
	 * bounds clip the last copy. For example, a 64-pixel tile on a 1280-wide screen is drawn 20
	 * times, at x = 0, 64, …, 1216. Both pixmaps are freed after upload, and only the texture is
	 * kept and registered.
	 */
	private Texture generateRasterBar(FileHandle rasterFile) {
		Pixmap rasterTile = new Pixmap(rasterFile);
		
		// RGB888 has no alpha channel, so the bars are drawn fully opaque.
		Pixmap rasterBar = new Pixmap(Gdx.graphics.getWidth(), rasterTile.getHeight(), Pixmap.Format.RGB888);
		for(int x = 0; x < Gdx.graphics.getWidth(); x+=rasterTile.getWidth()) {
			rasterBar.drawPixmap(rasterTile, x, 0);
		}
		Texture rasterTex = new Texture(rasterBar);
		rasterBar.dispose();
		rasterTile.dispose();
		disposables.add(rasterTex);
		return rasterTex;
	}

	@Override
	public void draw(float deltaTimeMSec) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		time += deltaTimeMSec;
		
		float timeScale = 0.0005f;
		
		float offset = 200f;
		// With timeScale 0.0005 and the PI factor, each wave repeats every 2 / 0.0005 = 4000 ms.
		// The later bars lag by 300, 600, 1000 and 1400 ms, so they trail one another along the
		// same curve.
		float wave1 = MathUtils.sin(time * timeScale * MathUtils.PI);
		float wave2 = MathUtils.sin((time - offset * 1.5f) * timeScale * MathUtils.PI);
		float wave3 = MathUtils.sin((time - offset * 3f) * timeScale * MathUtils.PI);
		float wave4 = MathUtils.sin((time - offset * 5f) * timeScale * MathUtils.PI);
		float wave5 = MathUtils.sin((time - offset * 7f) * timeScale * MathUtils.PI);
		// The absolute value bounces the scroller between 60 and 240 pixels high, twice per 4000
		// ms cycle.
		float scrollWave = Math.abs(MathUtils.sin(time * timeScale * MathUtils.PI));
		
		float timeScrollScale = 0.3f;
		
		batch.begin();
		
		float tint = 0.3f;
		float barHeightOfScreen = 0.65f;
		
		// Bars are drawn from dimmest (tint 0.3) to full brightness, so the red bar, drawn last,
		// covers the others. Each is centred at 65% of screen height and swings up to 3.5 bar
		// heights either way.
		batch.setColor(tint, tint, tint, 1f);
		batch.draw(rasterTex_purple, 0, SCREEN_H * barHeightOfScreen - rasterTex_purple.getHeight() / 2 - rasterTex_green.getHeight() * wave5 * 3.5f);
		tint = 0.5f;
		batch.setColor(tint, tint, tint, 1f);
		batch.draw(rasterTex_yellow, 0, SCREEN_H * barHeightOfScreen - rasterTex_yellow.getHeight() / 2 - rasterTex_green.getHeight() * wave4 * 3.5f);
		tint = 0.7f;
		batch.setColor(tint, tint, tint, 1f);
		batch.draw(rasterTex_blue, 0, SCREEN_H * barHeightOfScreen - rasterTex_blue.getHeight() / 2 - rasterTex_green.getHeight() * wave3 * 3.5f);
		tint = 0.85f;
		batch.setColor(tint, tint, tint, 1f);
		batch.draw(rasterTex_green, 0, SCREEN_H * barHeightOfScreen - rasterTex_green.getHeight() / 2 - rasterTex_green.getHeight() * wave2 * 3.5f);		
		tint = 1f;
		batch.setColor(tint, tint, tint, 1f);
		batch.draw(rasterTex_red, 0, SCREEN_H * barHeightOfScreen - rasterTex_red.getHeight() / 2 - rasterTex_green.getHeight() * wave1 * 3.5f);		
		
		font.setColor(Color.WHITE);
		// Starts at the right edge and moves left 0.3 pixels per millisecond, which is 300 pixels
		// per second.
		font.draw(batch, scrollerText, SCREEN_W-time*timeScrollScale, 60F+180F*scrollWave);
		
		batch.end();
	}

}
