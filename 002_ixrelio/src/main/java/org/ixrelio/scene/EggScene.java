/*
 * Draws the greetings screen: a fixed "Greetings to:" egg in the middle and twelve eggs that each
 * carry one name from x = SCREEN_W to -40. Each Egg registers a lerp for its posX and is that
 * lerp's completion listener. When its flight ends, it puts a new Egg with the next queued name
 * into its own array slot, starting two seconds later. Egg.draw paints a wavy tail into the shared
 * eggTex and copies it into the bg pixmap. It then draws the head sprite and the name in screen
 * pixels at five times the pixmap position.
 */
package org.ixrelio.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.ixrelio.anim.AnimationEvent;
import org.ixrelio.anim.AnimationSequence;
import org.ixrelio.anim.drivers.DriverObserver;
import org.ixrelio.gfx.PixTex;
import org.ixrelio.gfx.PixTexSprite;
import org.ixrelio.utils.ColorUtil;
import org.ixrelio.utils.DriverUtil;
import org.ixrelio.utils.FastMath;

public class EggScene extends StringTheoryScene {

	float time;
	
	PixTex eggTex;
	PixTexSprite eggSprite;
	/**
	 * Size of eggTex: the tail fills its 40 columns and is centred on row 3 of 6.
	 */
	final static int tailWidth = 40;
	final static int tailHeight = 6;
	
	BitmapFont greetFont;
	
	class Egg implements AnimationEvent.OnCompletedListener{
		String txt;
		Vector2 pos;
		boolean doTint;
		String greetTxt;
		
		/**
		 * Off to the left until its lerp first publishes.
		 */
		float posX = -tailWidth;
		float posY;
		final float duration = 10000;
		int slot;
		float time;
		
		public Egg(int slot, boolean doTint, String greetTxt, float posY, float startTime) {
			this.slot = slot;
			this.doTint = doTint;
			this.greetTxt = greetTxt;
			this.posY = posY;
			// Passing this makes the egg the completion listener. posX goes from SCREEN_W to -40
			// over 10 s from startTime.
			DriverUtil.setupLerpObserver(anim, this, startTime, startTime + duration, SCREEN_W, -tailWidth, new DriverObserver<Float>() {
				@Override
				public void publishValue(Float value) {
					posX = value;
				}
			});
		}
		
		public void draw(float deltaTimeMSec) {
			// Each egg has its own clock from 0, so a replacement egg starts its wiggle at phase
			// 0.
			time += deltaTimeMSec;
			// eggTex is shared by all eggs, so it is cleared and redrawn per egg and must be
			// copied into bg before the next egg clears it.
			eggTex.getPixmap().setColor(Color.alpha(0f));
			eggTex.getPixmap().fill();
			float wave1 = FastMath.sin(time * 0.01f);
			float freq = 2;
			float timeX = (time * 0.01f) / FastMath.TWO_PI;
			float amp = 2;
			int tailLen = tailWidth;
			Color eggColor;
			if (doTint) {
				eggColor = ColorUtil.createColorFromByteValues(30, 100, 100, 255);
			} else {
				eggColor = ColorUtil.createColorFromByteValues(49, 226, 226, 255); 
			}
			int tailOffsY = -1;
			int tailOffsX = -3;
			for (int x = 0; x < tailLen; x++) {
				// Two sine cycles across the tail, shifted by timeX so the wave travels over time.
				float sinY = FastMath.sin((x * freq / tailLen + timeX) * FastMath.TWO_PI);
				// Tapers from 0.1 at x = 0 to about 0.98 at x = 39. It serves as both wave
				// amplitude and pixel alpha, so the tail fades and flattens toward x = 0.
				float scale = 1f - ((float)(tailLen - x) / tailLen) * 0.9f;
				sinY *= scale;
				// Centre row 3 plus at most ±2 keeps yPos within rows 1 to 5.
				int yPos = (int) (eggTex.getHeight() / 2 + sinY * amp);
				eggTex.getPixmap().setColor(eggColor.r, eggColor.g, eggColor.b, scale);
				eggTex.getPixmap().drawPixel(x, yPos);
			}
			
			final float scale = 5f;
			// Places the tail to the left of posX, nudged by -3/-1 and centred on posY.
			bg.getPixmap().drawPixmap(eggTex.getPixmap(), (int)(posX - eggTex.getWidth() + tailOffsX), (int)(posY - eggTex.getHeight() / 2 + tailOffsY));
			eggSprite.getSprite().setScale(4);
			eggSprite.getSprite().setRotation(-90 + 20 * wave1);
			eggSprite.getSprite().setOrigin(6, 6);
			// Pixmap y grows downward while batch y grows upward, so the screen y is flipped from
			// posY * 5.
			eggSprite.getSprite().setPosition((posX * scale), Gdx.graphics.getHeight() - (posY * scale));
			if (doTint) {
				eggSprite.getSprite().setColor(Color.GRAY);
			} else {
				eggSprite.getSprite().setColor(Color.WHITE);
			}
			eggSprite.getSprite().draw(batch);
			
			
			
			BitmapFont.TextBounds bounds = greetFont.getBounds(greetTxt);
			// Centres the text on the head, plus fixed 15 and 55 pixel nudges.
			greetFont.draw(batch, greetTxt, (posX * scale) - bounds.width/2 + 15, Gdx.graphics.getHeight() - (posY * scale - bounds.height/2) + 55);
		}

		@Override
		public void onCompleted(float completedTime) {
			// Once greets is empty, no replacement is made and the slot keeps its finished egg.
			if (greets.size() > 0) {
				String greeting = greets.remove(0);
				// The new egg keeps the slot, tint and row and starts 2000 ms after completion.
				eggs[slot] = new Egg(slot, doTint, greeting, ySpawnPos[slot % ySpawnPos.length] , completedTime + 2000 + 0 * rng.nextFloat());
			}
		}
		
	}
	
	/**
	 * Spawn rows in pixmap units, picked by slot % 4: slots 0, 4 and 8 use 40, slots 1, 5 and 9
	 * use 90.
	 */
	int[] ySpawnPos = { 40, 90, 54, 105};
	Egg[] eggs = new Egg[ySpawnPos.length * 3];
	
	List<String> greets = new ArrayList<String>();
	/**
	 * A fixed seed makes the start offsets the same on each run.
	 */
	Random rng = new Random(1415);

	public EggScene(float startTimeMSec) {
		super(startTimeMSec);
	}

	@Override
	public void load() {
		anim = new AnimationSequence();
		bg = new PixTex(this, SCREEN_W, SCREEN_H, Pixmap.Format.RGBA8888);
		eggTex = new PixTex(this, tailWidth, tailHeight, Pixmap.Format.RGBA8888);
		eggSprite = new PixTexSprite(this, Gdx.files.internal("gfx/sp_head.png"));
		
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/alien_encounters/Alien-Encounters-Regular.ttf"));
		greetFont = generator.generateFont(36);
		// The generator is only needed to build the font; the font itself is disposed with the
		// scene through disposables.
		generator.dispose();
		disposables.add(greetFont);
		// Names are taken from the front: twelve go to the first eggs, and the remaining
		// twenty-four are used one per finished flight.
		greets.add("KXQ");
		greets.add("Plomvik");
		greets.add("Sundrop");
		greets.add("FizzWizz");
		greets.add("JonasK");
		greets.add("Lia");
		greets.add("Brann");
		greets.add("Edvin");
		greets.add("Radoslaw");
		greets.add("Oskar T");
		greets.add("Kel");
		greets.add("Nisse");
		greets.add("Elin");
		greets.add("Tiny");
		greets.add("Orbit");
		greets.add("Pixhack");
		greets.add("Jonas B");
		greets.add("Erik L");
		greets.add("Viktor N");
		greets.add("Scenesat");
		greets.add("Zorbax");
		greets.add("Lord Dumpster");
		greets.add("GlowY");
		greets.add("Sleet");
		greets.add("OKRA");
		greets.add("Yoohoo");
		greets.add("Spark");
		greets.add("Mirelo");
		greets.add("Fairlight");
		greets.add("Lumenia");
		greets.add("Dylan Hart");
		greets.add("Strandberg");
		greets.add("Knickerbock");
		greets.add("Bitwarriors");
		greets.add("Tavro");
		greets.add("Verket");

		for (int i = 0; i < eggs.length; i++) {
			// Egg i starts at i * 1800 ms plus up to 1000 ms; slot 2, for example, starts between
			// 3600 and 4600 ms.
			eggs[i] = new Egg(i, false, greets.remove(0), ySpawnPos[i % ySpawnPos.length], i * 1800 + 0 + 1000 * rng.nextFloat());
		}
		
		time = 0;
	}
	
	@Override
	protected void draw(float deltaTimeMSec) {
		time += deltaTimeMSec;

		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		batch.begin();
		bg.clearPix();
		// Runs after bg is cleared and before the eggs draw, so each egg uses this frame's posX.
		anim.update(deltaTimeMSec);

		for (int i = 0; i < eggs.length; i++) {
			eggs[i].draw(deltaTimeMSec);
		}
		
		drawEggScene(false, "Greetings to:", SCREENW_DIV_2, SCREENH_DIV_2);

		// Uploads the pixmap, holding every tail, once after all eggs have drawn into it.
		bg.drawPixToTex();
		blitAndScaleBG();
		batch.end();
	}
	
	/**
	 * Draws one egg with the same tail, head and text steps as Egg.draw, at the given fixed
	 * position, with the scene time driving its wiggle.
	 */
	private void drawEggScene(boolean doTint, String greetTxt, float posX, float posY) {
		eggTex.getPixmap().setColor(Color.alpha(0f));
		eggTex.getPixmap().fill();
		float wave1 = FastMath.sin(time * 0.01f);
		float freq = 2;
		float timeX = (time * 0.01f) / FastMath.TWO_PI;
		float amp = 2;
		int tailLen = tailWidth;
		Color eggColor;
		if (doTint) {
			eggColor = ColorUtil.createColorFromByteValues(30, 100, 100, 255);
		} else {
			eggColor = ColorUtil.createColorFromByteValues(49, 226, 226, 255); 
		}
		int tailOffsY = -1;
		int tailOffsX = -3;
		for (int x = 0; x < tailLen; x++) {
			float sinY = FastMath.sin((x * freq / tailLen + timeX) * FastMath.TWO_PI);
			float scale = 1f - ((float)(tailLen - x) / tailLen) * 0.9f;
			sinY *= scale;
			int yPos = (int) (eggTex.getHeight() / 2 + sinY * amp);
			eggTex.getPixmap().setColor(eggColor.r, eggColor.g, eggColor.b, scale);
			eggTex.getPixmap().drawPixel(x, yPos);
		}
		
		final float scale = 5f;
		bg.getPixmap().drawPixmap(eggTex.getPixmap(), (int)(posX - eggTex.getWidth() + tailOffsX), (int)(posY - eggTex.getHeight() / 2 + tailOffsY));
		eggSprite.getSprite().setScale(4);
		eggSprite.getSprite().setRotation(-90 + 20 * wave1);
		eggSprite.getSprite().setOrigin(6, 6);
		eggSprite.getSprite().setPosition((posX * scale), Gdx.graphics.getHeight() - (posY * scale));
		if (doTint) {
			eggSprite.getSprite().setColor(Color.GRAY);
		} else {
			eggSprite.getSprite().setColor(Color.WHITE);
		}
		eggSprite.getSprite().draw(batch);
		
		
		
		BitmapFont.TextBounds bounds = greetFont.getBounds(greetTxt);
		greetFont.draw(batch, greetTxt, (posX * scale) - bounds.width/2 + 15, Gdx.graphics.getHeight() - (posY * scale - bounds.height/2) + 55);
	}
	
}
