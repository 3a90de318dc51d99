/*
 * Shows credits text and a two-tone vertical logo over a curve plotted point by point into the bg
 * pixmap each frame. load generates the fonts and calls setupEffectCycle, which chains two 10 s
 * drivers on anim: animTime ramps from 0 to 10000, then back to 0. The second driver's completion
 * resets timeScale1 and animTime and schedules the next cycle. draw advances time and anim,
 * redraws the curve from animTime via drawExplodingCircle1, blits bg, then lays text over it.
 */
package org.ixrelio.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

import org.ixrelio.anim.AnimationEvent;
import org.ixrelio.anim.AnimationSequence;
import org.ixrelio.anim.drivers.DriverObserver;
import org.ixrelio.utils.DriverUtil;
import org.ixrelio.utils.FastMath;

public class CreditsScene extends StringTheoryScene
{
	final float waveTimeScale_1 = 0.005f;

	final float orgTimeScale1 = 0.001f;
	/**
	 * Grows by a tiny amount on every draw, so the curve's frequency speeds up; it is reset to
	 * orgTimeScale1 at the end of each cycle.
	 */
	float timeScale1 = orgTimeScale1;
	float animTime;

	BitmapFont fontHeader;
	BitmapFont fontCredit;
	BitmapFont fontLogo;
	BitmapFont fontThanks;

	Color darkGray = new Color(0.2f, 0.2f, 0.2f, 1.0f);

	public CreditsScene(float startTimeMSec)
	{
		super(startTimeMSec);
	}

	@Override
	public void load()
	{
		anim = new AnimationSequence();
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/Computerfont.ttf"));
		fontHeader = generator.generateFont(40);
		fontCredit = generator.generateFont(70);
		// Generated fonts keep their own glyph data, so the generator is disposed right away; only
		// the fonts go into disposables.
		generator.dispose();
		disposables.add(fontHeader);
		disposables.add(fontCredit);

		generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/Computerfont.ttf"));
		fontLogo = generator.generateFont(90);
		generator.dispose();
		disposables.add(fontLogo);

		setupEffectCycle();
	}

	private void setupEffectCycle()
	{
		float cycleTime = 10000.0f;

		// Anchored on the scene's time field at the moment of the call, so each restarted cycle
		// starts from the current scene time.
		DriverUtil.setupLerpObserver(anim, time, time + cycleTime, 0.0f, cycleTime, new DriverObserver<Float>()
		{
			@Override
			public void publishValue(Float value)
			{
				animTime = value;
			}
		});

		DriverUtil.setupLerpObserver(anim, new AnimationEvent.OnCompletedListener()
		{
			@Override
			public void onCompleted(float completedTime)
			{
				// Undoes the per-frame acceleration so every cycle begins at the same speed.
				timeScale1 = orgTimeScale1;
				animTime = 0.0f;
				setupEffectCycle();
			}
		}, time + cycleTime, time + cycleTime * 2.0f, cycleTime, 0.0f, new DriverObserver<Float>()
		{
			@Override
			public void publishValue(Float value)
			{
				animTime = value;
			}
		});
	}

	@Override
	protected void draw(float deltaTimeMSec)
	{
		time += deltaTimeMSec;
		anim.update(deltaTimeMSec);

		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		batch.begin();

		// Curve centre is in pixmap coordinates, with a 30 px radius.
		drawExplodingCircle1(Color.YELLOW, animTime, 147, 116, 30);
		bg.drawPixToTex();
		blitAndScaleBG();

		float baseY = 520;
		float baseX = 750;

		fontHeader.setColor(darkGray);
		fontCredit.setColor(darkGray);

		BitmapFont.TextBounds bounds;
		String title1 = "CODE/MUSIC";
		bounds = fontHeader.getBounds(title1);
		// Subtracting half the measured width centres each line on baseX; the name is placed 40 px
		// below its title.
		fontHeader.draw(batch, title1, baseX - bounds.width / 2.0f, baseY);

		String name1 = "Nova/IXRELIO";
		bounds = fontHeader.getBounds(name1);
		fontHeader.setColor(Color.WHITE);
		fontHeader.draw(batch, name1, baseX - bounds.width / 2.0f, baseY - 40);

		baseY -= 90;
		String title2 = "GFX";
		fontHeader.setColor(darkGray);
		bounds = fontHeader.getBounds(title2);
		fontHeader.draw(batch, title2, baseX - bounds.width / 2.0f, baseY);

		String name2 = "Orbit/IXRELIO";
		fontHeader.setColor(Color.WHITE);
		bounds = fontHeader.getBounds(name2);
		fontHeader.draw(batch, name2, baseX - bounds.width / 2.0f, baseY - 40);

		// Demo title
		fontHeader.setColor(Color.WHITE.cpy());
		fontCredit.setColor(Color.WHITE.cpy());
		String demoName = "tao003 - The java.lang.String Theory";
		bounds = fontHeader.getBounds(demoName);
		fontHeader.setColor(darkGray);
		fontHeader.draw(batch, demoName, Gdx.graphics.getWidth() / 2 - bounds.width / 2.0f, Gdx.graphics.getHeight() - 90);

		String releasedAt = "- Released at Edison 2013 -";
		bounds = fontHeader.getBounds(releasedAt);
		fontHeader.setColor(Color.WHITE);
		// The subtitle is placed one and a half line heights below the title line.
		fontHeader.draw(batch, releasedAt, Gdx.graphics.getWidth() / 2 - bounds.width / 2.0f, Gdx.graphics.getHeight() - 90 - (bounds.height * 1.5f));

		String thanks = "Thanks for watching!";
		bounds = fontLogo.getBounds(thanks);
		fontLogo.setColor(Color.WHITE);
		fontLogo.draw(batch, thanks, Gdx.graphics.getWidth() / 2 - bounds.width / 2.0f, Gdx.graphics.getHeight() - 20);

		int i = 0;
		i = drawLogoRow("The", i);
		i = drawLogoRow("Art", i);
		i = drawLogoRow("Of", i);
		i = drawLogoRow("Never", i);
		i = drawLogoRow("Getting", i);
		i = drawLogoRow("Anything", i);
		i = drawLogoRow("Done", i);

		batch.end();
	}

	float logoBaseY = 570;
	float logoBaseX = 70;
	float lineHeight = 80;

	private int drawLogoRow(String text, int i)
	{
		// text needs at least one character, otherwise substring(0, 1) throws
		// StringIndexOutOfBoundsException.
		String firstChar = text.substring(0, 1);
		BitmapFont.TextBounds bounds = fontLogo.getBounds(firstChar);
		fontLogo.setColor(Color.WHITE);
		fontLogo.draw(batch, firstChar, logoBaseX, logoBaseY - (lineHeight * i));
		fontLogo.setColor(darkGray);
		// The rest of the word starts right after the measured width of the first letter. The
		// post-increment draws at the old row, then returns i + 1, so seven rows fall at y 570,
		// 490, down to 90.
		fontLogo.draw(batch, text.substring(1, text.length()), logoBaseX + bounds.width, logoBaseY - (lineHeight * i++));

		return i;
	}

	private void drawExplodingCircle1(Color waveColor, float currTime, int posX, int posY, float size)
	{
		float ampX = size;
		float ampY = size;
		float maxFreq = 1.0f;

		// Increase scale (effect will speed up)
		float timeAccel = 0.0000001f;
		// Acceleration is per draw call, not per millisecond. After 10000 frames the scale reaches
		// 0.001 + 0.001 = 0.002.
		timeScale1 += timeAccel;

		float scaledTime = currTime * timeScale1;
		float wave2 = 0.5f + FastMath.sinAbs(4.712389f + currTime * waveTimeScale_1);
		// For example, currTime 5000 at scale 0.001 gives scaledTime 5 and freq 0.5.
		float freq = maxFreq * ((scaledTime) * 0.1f);
		// Keeps the phase offset within one turn for non-negative freq, so it never grows large.
		float mod2PIfreq = (freq) % FastMath.TWO_PI;

		ampX *= 1f;
		ampY *= 1f;

		// Clearing first erases the previous frame's curve before the new points are plotted.
		bg.clearPix();
		bg.getPixmap().setColor(waveColor);
		// Stepping by 0.001 across 2π plots about 6283 points per frame.
		for (float i = 0; i < FastMath.TWO_PI; i += orgTimeScale1)
		{
			float wave1 = FastMath.sin(i * freq * 2.00f);
			float wave3 = FastMath.sin(i * freq * 3.00f);

			float iPos = i + mod2PIfreq;
			// Coordinates are truncated to ints, so all points fall within ±30 px of the centre.
			int x = (int) (FastMath.cos(iPos * wave1) * (0 + ampX));
			int y = (int) (FastMath.sin(iPos * wave3) * (0 + ampY));
			// y is subtracted because pixmap rows grow downward, which makes positive sine point
			// up on screen.
			bg.getPixmap().drawPixel(posX + x, posY - y);
		}
		bg.drawPixToTex();
	}
}
