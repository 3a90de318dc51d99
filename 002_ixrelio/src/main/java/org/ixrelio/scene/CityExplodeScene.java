/*
 * Draws a fixed city skyline, a road and a large mushroom cloud over a grey ground fill, with the
 * whole picture shaken by random offsets. load builds the sprites and the explosion sound, then
 * registers one lerp driver over 0 to 20000 ms whose observer ignores the value it is handed and
 * instead rolls a fresh shake on every publish. draw updates the animation before drawing, so each
 * frame uses the shake from that same update. drawSprite adds scrollOffs and yOffs to every
 * skyline and road sprite, while the cloud reads shakeX and shakeY directly. The sound plays once,
 * on the first draw.
 */
package org.ixrelio.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.Random;

import org.ixrelio.anim.AnimationSequence;
import org.ixrelio.anim.drivers.DriverObserver;
import org.ixrelio.gfx.PixTexSprite;
import org.ixrelio.utils.ColorUtil;
import org.ixrelio.utils.DriverUtil;
import org.ixrelio.utils.FastMath;

public class CityExplodeScene extends StringTheoryScene
{
	PixTexSprite road;
	PixTexSprite city;
	PixTexSprite bombCloud;

	Color skyCityColor = ColorUtil.createColorFromByteValues(65, 65, 104, 255);
	Color cityColor = Color.GRAY;

	/**
	 * Baseline for the horizontal scroll. Together with endOffs (its negation) the skyline lands
	 * near screen x 0: buildingStart is 1632 / 5 = 326.4, drawSprite multiplies it back by scale 5
	 * to 1632, and scrollOffs of -1632 cancels it, leaving only the shake.
	 */
	float orgScrollOffs = -1632;
	float scrollOffs = orgScrollOffs;
	float yOffs = 0;
	float endOffs = -orgScrollOffs;
	float skyColor = 0.0f;
	float groundColor = 0.0f;
	float shakeX, shakeY;

	Random rng = new Random(5151);
	/**
	 * Fixed seed, so the same number of driver updates gives the same sequence of shake offsets on
	 * every run.
	 */
	Random rngBomb = new Random(5151);
	Sound explosion;
	boolean firstFrame = true;

	public CityExplodeScene(float startTimeMSec)
	{
		super(startTimeMSec);
	}

	@Override
	public void load()
	{
		explosion = Gdx.audio.newSound(Gdx.files.internal("sfx/Bomb_Exploding2.mp3"));
		disposables.add(explosion);
		anim = new AnimationSequence();

		city = new PixTexSprite(this, Gdx.files.internal("gfx/stad/stad.png"));
		city.drawPixToTex();
		road = new PixTexSprite(this, Gdx.files.internal("gfx/stad/v\u00e4g.png"));
		road.drawPixToTex();

		bombCloud = new PixTexSprite(this, Gdx.files.internal("gfx/svampmoln3.png"));
		bombCloud.drawPixToTex();

		// Random screen shake for the whole duration of the scene
		DriverUtil.setupLerpObserver(anim, 0.0f, 20000.0f, 1f, 0f, new DriverObserver<Float>()
		{
			@Override
			public void publishValue(Float value)
			{
				// The published Float is not used; each update draws two angles and two strengths,
				// giving x within ±14 px and y within ±7 px.
				float randomizedAngleX = rngBomb.nextFloat() * FastMath.TWO_PI;
				float randomizedAngleY = rngBomb.nextFloat() * FastMath.TWO_PI;
				float randomizedStrength = rngBomb.nextFloat() * 14;
				float randomizedStrength2 = rngBomb.nextFloat() * 7;

				float x = FastMath.cos(randomizedAngleX) * randomizedStrength;
				float y = FastMath.sin(randomizedAngleY) * randomizedStrength2;

				shakeX = x;
				// Offset is rebuilt from orgScrollOffs each time, so shakes replace one another
				// instead of accumulating into drift.
				scrollOffs = orgScrollOffs + shakeX;
				shakeY = yOffs = y;
			}
		});
	}

	@Override
	protected void draw(float deltaTimeMSec)
	{
		if (firstFrame)
		{
			// Arguments are volume, pitch and pan; pitch 0.8 plays the sample lower and slower,
			// centred.
			explosion.play(1.0f, 0.8f, 0.0f);
			firstFrame = false;
		}

		time += deltaTimeMSec;
		// Must run before drawing so scrollOffs, yOffs and shake values come from this frame's
		// driver update.
		anim.update(deltaTimeMSec);

		Gdx.gl.glClearColor(skyCityColor.r, skyCityColor.g, skyCityColor.b, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		batch.begin();

		bg.getPixmap().setColor(cityColor);
		// Pixmap y grows downward, so this fills from mid-height to the bottom edge with the
		// ground colour.
		bg.getPixmap().fillRectangle(0, SCREENH_DIV_2, SCREEN_W, SCREEN_H);
		bg.drawPixToTex();
		blitAndScaleBG();

		int groundHorizonY = 73;
		int skyHorizonY = 72;

		float buildingScale = 5;
		float buildingStart = endOffs / buildingScale;
		drawSprite(city, buildingStart + 0, groundHorizonY, buildingScale);
		drawSprite(city, buildingStart + city.getWidth(), groundHorizonY, buildingScale);
		drawSprite(city, buildingStart + city.getWidth() * 2, groundHorizonY, buildingScale);

		float secondRowStart = -50;
		float secondRowScale = 3;
		// The y is pre-divided so that, after drawSprite multiplies by scale 3, it becomes 72 * 5
		// = 360, just under the front row's 73 * 5 = 365. The x is multiplied by 3 rather than 5,
		// so this row starts at (326.4 - 50) * 3 = 829.2, about 803 px left of the front row.
		drawSprite(city, buildingStart + secondRowStart, skyHorizonY * (buildingScale / secondRowScale), secondRowScale);
		drawSprite(city, buildingStart + city.getWidth() + secondRowStart, skyHorizonY * (buildingScale / secondRowScale), secondRowScale);
		drawSprite(city, buildingStart + city.getWidth() * 2 + secondRowStart, skyHorizonY * (buildingScale / secondRowScale), secondRowScale);

		for (int x = 0; x < 8; x++)
		{
			// Eight road tiles start at source x 420; subtracting the road height puts the tile's
			// top edge on the ground horizon once scaled by 5.
			drawSprite(road, (5 * 84) + x * road.getWidth(), groundHorizonY - road.getHeight(), buildingScale);
		}

		// Cloud scale follows window width, for example 1020 px wide gives 1020 / 204 * 2 = 10.
		float nukeScale = (Gdx.graphics.getWidth() / 204.0f) * 2;
		bombCloud.getSprite().setScale(nukeScale);
		// Origin at bottom centre makes scaling grow the cloud upward and sideways from its base.
		// The base is then set 6 scaled pixels below mid-screen and shifted by the current shake.
		bombCloud.getSprite().setOrigin(bombCloud.getSprite().getWidth() / 2, 0.0f);
		bombCloud.getSprite().setPosition(shakeX + Gdx.graphics.getWidth() / 2, shakeY + Gdx.graphics.getHeight() / 2 - 6 * nukeScale);
		bombCloud.getSprite().draw(batch, 0.95f);

		batch.end();
	}

	private void drawRandomPos(PixTexSprite sprite, int count, float minX, float maxX)
	{
		float minY = 0.0f;
		float maxY = 120.0f;

		for (int i = 0; i < count; i++)
		{
			drawSprite(sprite, minX + rng.nextFloat() * maxX, minY + rng.nextFloat() * maxY, 3.0f);
		}
	}

	private void drawSprite(PixTexSprite sprite, float x, float y, float scale)
	{
		Sprite mySprite = sprite.getSprite();
		// The Sprite object is shared by every draw of this PixTexSprite, so scale and position
		// are reset on each call before drawing.
		mySprite.setScale(scale);
		mySprite.setOrigin(mySprite.getWidth() / 2.0f, 2.0f);
		// Both coordinates are multiplied by the sprite's own scale, so x and y are in source
		// pixels at that scale, then offset by scroll and shake.
		mySprite.setPosition(scrollOffs + x * mySprite.getScaleX(), yOffs + y * mySprite.getScaleX());
		mySprite.draw(batch, 0.9f);
	}
}
