/*
 * Scrolls a landscape from jungle, bushes, plants and huts toward a city over 35 seconds, fading
 * ground and sky colours along the way, then sends a column of tanks across. load registers three
 * drivers on anim: scrollOffs from 0 to -3876, skyColorFactor from 1 to 0, and a 9500 to 13000 ms
 * colour fade whose completion starts setupTanks. draw updates anim first, then paints the sky
 * clear colour, ground fill, two city rows, two jungle rows, road, vegetation, huts and tanks in
 * back-to-front order. Every static sprite goes through drawSprite, which adds scrollOffs.
 * Vegetation and huts are re-placed every frame from freshly seeded Randoms, so they keep the same
 * spots.
 */
package org.ixrelio.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.ixrelio.anim.AnimationEvent;
import org.ixrelio.anim.AnimationSequence;
import org.ixrelio.anim.drivers.DriverObserver;
import org.ixrelio.gfx.PixTexSprite;
import org.ixrelio.scene.entities.Explosion;
import org.ixrelio.scene.entities.Tank;
import org.ixrelio.utils.ColorUtil;
import org.ixrelio.utils.DriverUtil;

public class CityScene extends StringTheoryScene
{
	PixTexSprite plant;
	PixTexSprite bush;
	PixTexSprite cactus;
	PixTexSprite city;
	PixTexSprite djungle;
	PixTexSprite road;
	Explosion explosion;

	List<PixTexSprite> huts = new ArrayList<PixTexSprite>();
	List<Tank> tanks = new ArrayList<Tank>();

	/**
	 * endOffs is the scroll distance. The city row is placed at endOffs / buildingScale, which
	 * drawSprite multiplies back to 3876, so the city reaches screen x 0 exactly when scrollOffs
	 * ends at -3876.
	 */
	float scrollOffs = 0, endOffs = 3876;
	float skyColorFactor = 1.0f;
	float groundColorFactor = 1.0f;

	Color skyForestColor = new Color(0.0f, 0.6f, 0.9f, 1.0f);
	Color skyCityColor = ColorUtil.createColorFromByteValues(65, 65, 104, 255);
	/**
	 * Starts as the same Color object as skyForestColor; the fade observer later replaces the
	 * reference with lerped results rather than modifying it.
	 */
	Color skyColor = skyForestColor;
	Color forestColor = ColorUtil.createColorFromByteValues(165, 120, 9, 255);
	Color cityColor = Color.GRAY;
	/**
	 * Copied so the ground colour never shares an object with forestColor.
	 */
	Color groundColor = forestColor.cpy();

	Random rng = new Random(5151);
	Random hutRNG = new Random(5151);
	float bombPosX = -30;
	float bombPosY = -30;

	public CityScene(float startTimeMSec)
	{
		super(startTimeMSec);
	}

	@Override
	public void load()
	{
		anim = new AnimationSequence();

		huts.add(new PixTexSprite(this, Gdx.files.internal("gfx/by/hydda bakifr\u00e5n.png")));
		huts.add(new PixTexSprite(this, Gdx.files.internal("gfx/by/hydda framifr\u00e5n.png")));
		huts.add(new PixTexSprite(this, Gdx.files.internal("gfx/by/hydda fr\u00e5n sidan1.png")));
		huts.add(new PixTexSprite(this, Gdx.files.internal("gfx/by/hydda fr\u00e5n sidan2.png")));

		road = new PixTexSprite(this, Gdx.files.internal("gfx/stad/v\u00e4g.png"));
		road.drawPixToTex();

		explosion = new Explosion(this, 0.0f);

		plant = new PixTexSprite(this, Gdx.files.internal("gfx/Vegetation/gr\u00e4stuva.png"));
		plant.drawPixToTex();

		cactus = new PixTexSprite(this, Gdx.files.internal("gfx/Vegetation/kaktus.png"));
		cactus.drawPixToTex();

		bush = new PixTexSprite(this, Gdx.files.internal("gfx/Vegetation/buske.png"));
		bush.drawPixToTex();

		city = new PixTexSprite(this, Gdx.files.internal("gfx/stad/stad.png"));
		city.drawPixToTex();

		djungle = new PixTexSprite(this, Gdx.files.internal("gfx/djungel/heldjungel.png"));
		djungle.drawPixToTex();

		tanks.add(new Tank(this, 0.0f));
		tanks.add(new Tank(this, 0.0f));
		tanks.add(new Tank(this, 0.0f));
		tanks.add(new Tank(this, 0.0f));
		tanks.add(new Tank(this, 0.0f));

		float scrollTime = 35000.0f;
		DriverUtil.setupLerpObserver(anim, 0.0f, scrollTime, 0.0f, -endOffs, new DriverObserver<Float>()
		{
			@Override
			public void publishValue(Float value)
			{
				scrollOffs = value;
			}
		});

		DriverUtil.setupLerpObserver(anim, 0.0f, scrollTime, 1.0f, 0.0f, new DriverObserver<Float>()
		{
			@Override
			public void publishValue(Float value)
			{
				skyColorFactor = value;
			}
		});

		// Fade from forest to city colors, then start the tanks
		DriverUtil.setupLerpObserver(anim, new AnimationEvent.OnCompletedListener()
		{
			@Override
			public void onCompleted(float completedTime)
			{
				// completedTime is passed on so the tank motion is anchored to the moment the
				// colour fade finishes.
				setupTanks(completedTime);
			}
		}, 9500, 13000.0f, 1.0f, 0.0f, new DriverObserver<Float>()
		{
			@Override
			public void publishValue(Float value)
			{
				groundColor = ColorUtil.lerpColors(forestColor, cityColor, value);
				skyColor = ColorUtil.lerpColors(skyForestColor, skyCityColor, value);
			}
		});
	}

	private void setupBomb(float startTime)
	{
		bombPosX = rng.nextFloat() * Gdx.graphics.getWidth() * 5.0f;

		explosion = new Explosion(this, 0.0f);
		explosion.setPosition(bombPosX + scrollOffs, 320.0f);

		DriverUtil.setupLerpObserver(anim, new AnimationEvent.OnCompletedListener()
		{
			@Override
			public void onCompleted(float completedTime)
			{
				setupBomb(completedTime + 500);
			}
		}, startTime, startTime + explosion.getMaxLoopTime(), 1.0f, 0.0f, new DriverObserver<Float>()
		{
			@Override
			public void publishValue(Float value)
			{
				explosion.setPosition(bombPosX + scrollOffs / 5, 320.0f);
			}
		});
	}

	private void setupTanks(float startTime)
	{
		// Tanks travel for 30 s while the driven value falls from 2800 to 420.
		float endTime = startTime + 30000;
		DriverUtil.setupLerpObserver(anim, startTime, endTime, 2800.0f, 420.0f, new DriverObserver<Float>()
		{
			@Override
			public void publishValue(Float value)
			{
				// The value term moves tanks from -700 to -105. The scroll term is a third of the
				// landscape scroll, so tanks also drift with the view. For example, value 2800
				// with scrollOffs -1440 gives -700 + 480 = -220.
				float xPos = -(value / 4) - scrollOffs / 3;
				for (int i = 0; i < tanks.size(); i++)
				{
					// Spacing uses the first tank's width for every tank. A width of 60 would put
					// tanks (60 - 50) * 300 = 3000 px apart, and all share one y at 45 px below
					// mid-screen.
					tanks.get(i).setPosition(xPos + (tanks.get(0).getWidth() - 50.0f) * 300.0f * i, Gdx.graphics.getHeight() / 2 - 45);
				}
			}
		});
	}

	@Override
	protected void draw(float deltaTimeMSec)
	{
		time += deltaTimeMSec;
		anim.update(deltaTimeMSec);

		// Uses whatever colour the fade observer last published, or the forest sky before the fade
		// starts.
		Gdx.gl.glClearColor(skyColor.r, skyColor.g, skyColor.b, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		batch.begin();

		bg.getPixmap().setColor(groundColor);
		bg.getPixmap().fillRectangle(0, SCREENH_DIV_2, SCREEN_W, SCREEN_H);
		bg.drawPixToTex();
		blitAndScaleBG();

		int groundHorizonY = 76;
		int skyHorizonY = 75;

		// Ratio of window width to SCREEN_W, so sprites scale with the window; it also sets the
		// scale of the jungle and road.
		float buildingScale = Gdx.graphics.getWidth() / SCREEN_W;
		float buildingStart = endOffs / buildingScale;
		drawSprite(city, buildingStart + 0, groundHorizonY, buildingScale);
		drawSprite(city, buildingStart + city.getWidth(), groundHorizonY, buildingScale);
		drawSprite(city, buildingStart + city.getWidth() * 2, groundHorizonY, buildingScale);

		float secondRowStart = -0.0f;
		float secondRowScale = 3;
		// After drawSprite multiplies by 3, y becomes 75 * buildingScale, one scaled source row
		// below the front row. The x, however, is multiplied by 3 rather than buildingScale, so
		// this row's horizontal placement differs whenever buildingScale is not 3.
		drawSprite(city, buildingStart + secondRowStart, skyHorizonY * (buildingScale / secondRowScale), secondRowScale);
		drawSprite(city, buildingStart + city.getWidth() + secondRowStart, skyHorizonY * (buildingScale / secondRowScale), secondRowScale);
		drawSprite(city, buildingStart + city.getWidth() * 2 + secondRowStart, skyHorizonY * (buildingScale / secondRowScale), secondRowScale);

		// The front jungle row starts at x 0, so it is on screen at scroll 0 and scrolls away as
		// the city approaches.
		drawSprite(djungle, 0, groundHorizonY, buildingScale);
		drawSprite(djungle, djungle.getWidth(), groundHorizonY, buildingScale);
		drawSprite(djungle, djungle.getWidth() * 2, groundHorizonY, buildingScale);

		float djungleStart = 0;
		int djungle2Ydiff = skyHorizonY - 4;
		float djungleOffs = -20;

		drawSprite(djungle, djungleStart, djungle2Ydiff, buildingScale);
		// The back jungle row sits 4 source pixels higher, and its tiles overlap by 20 source
		// pixels so there are no gaps.
		drawSprite(djungle, djungleStart + (djungle.getWidth() + djungleOffs) * 1.0f, djungle2Ydiff, buildingScale);
		drawSprite(djungle, djungleStart + (djungle.getWidth() + djungleOffs) * 2.0f, djungle2Ydiff, buildingScale);
		drawSprite(djungle, djungleStart + (djungle.getWidth() + djungleOffs) * 3.0f, djungle2Ydiff, buildingScale);

		for (int x = 0; x < 3; x++)
		{
			drawSprite(road, 500 + x * road.getWidth(), groundHorizonY - road.getHeight(), buildingScale);
		}

		// Garden
		rng = new Random(5151);
		// Reseeding each frame repeats the same positions every frame. The second call has no
		// reseed, so its ten bushes continue the sequence after the first twenty.
		drawRandomPos(bush, 20, 0, 440);
		drawRandomPos(bush, 10, 50, 440);
		rng = new Random(5159);
		drawRandomPos(bush, 10, 160, 440);
		rng = new Random(5153);
		drawRandomPos(plant, 10, 0, 470);
		rng = new Random(5157);
		// Two separate generators: hutRNG only chooses which hut image to use, while rng supplies
		// positions. The picks therefore don't shift the positions.
		hutRNG = new Random(5157);
		drawRandomHutPos(8, 0, 520);

		for (int i = 0; i < tanks.size(); i++)
		{
			// Tanks are drawn last, so they appear over vegetation and huts; each tank gets the
			// frame delta.
			tanks.get(i).draw(batch, deltaTimeMSec);
		}

		batch.end();
	}

	private void drawRandomPos(PixTexSprite sprite, int count, float minX, float maxX)
	{
		float minY = 0.0f;
		float maxY = 120.0f;

		for (int i = 0; i < count; i++)
		{
			// maxX acts as a span, not an upper bound: x falls in [minX, minX + maxX) and y in [0,
			// 120), both in source pixels before scale 3.
			drawSprite(sprite, minX + rng.nextFloat() * maxX, minY + rng.nextFloat() * maxY, 3.0f);
		}
	}

	private void drawRandomHutPos(int count, float minX, float maxX)
	{
		float minY = 10.0f;
		float maxY = 80.0f;

		for (int i = 0; i < count; i++)
		{
			// nextFloat is below 1, so the index is always 0 to huts.size() - 1. With four huts,
			// each image is picked for a quarter of the range.
			drawSprite(huts.get((int) (hutRNG.nextFloat() * huts.size())), minX + rng.nextFloat() * maxX, minY + rng.nextFloat() * maxY, 4.0f);
		}
	}

	private void drawSprite(PixTexSprite sprite, float x, float y, float scale)
	{
		Sprite mySprite = sprite.getSprite();
		mySprite.setScale(scale);
		mySprite.setOrigin(mySprite.getWidth() / 2.0f, 2.0f);
		// Unlike the scroll, y has no extra offset here, and sprites are drawn fully opaque.
		mySprite.setPosition(scrollOffs + x * mySprite.getScaleX(), y * mySprite.getScaleX());
		mySprite.draw(batch, 1.0f);
	}
}
