/*
 * Scrolls a jungle landscape to the left over 10 seconds while the sky and ground darken. load()
 * registers two lerps over the same span: one drives scrollOffs from 0 to -1632, the other fades
 * skyColor and groundColor from 1 to 0. These end values equal the fixed ones in
 * DjungleExplodedScene. draw() advances the animation, clears with the sky colour and paints the
 * ground into the bg pixmap. It then draws the seeded vegetation, the pre-jungle strip, two jungle
 * rows and the trex, each placed by drawSprite relative to scrollOffs.
 */
package org.ixrelio.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.Random;

import org.ixrelio.anim.AnimationSequence;
import org.ixrelio.anim.drivers.DriverObserver;
import org.ixrelio.gfx.PixTexSprite;
import org.ixrelio.utils.ColorUtil;
import org.ixrelio.utils.DriverUtil;

public class DjungleScene extends StringTheoryScene {
	
	PixTexSprite plant;
	PixTexSprite bush;
	PixTexSprite cactus;
	PixTexSprite hut;
	PixTexSprite djungle;
	PixTexSprite preDjungle;
	PixTexSprite trex;

	/**
	 * While this is 0, the first jungle tile is drawn at startPos * 5 = 1632 screen pixels.
	 */
	float scrollOffs;
	float endOffs = 1632;
	
	float skyColor = 1;
	float groundColor = 1;
	
	Random rng = new Random(5151);

	public DjungleScene(float startTimeMSec) {
		super(startTimeMSec);
	}

	@Override
	public void load() {
		anim = new AnimationSequence();

		plant = new PixTexSprite(this, Gdx.files.internal("gfx/Vegetation/gr\u00e4stuva.png"));
		plant.drawPixToTex();
		
		cactus = new PixTexSprite(this, Gdx.files.internal("gfx/Vegetation/kaktus.png"));
		cactus.drawPixToTex();
		
		bush = new PixTexSprite(this, Gdx.files.internal("gfx/Vegetation/buske.png"));
		bush.drawPixToTex();
		
		djungle = new PixTexSprite(this, Gdx.files.internal("gfx/djungel/heldjungel.png"));
		djungle.drawPixToTex();
		

		preDjungle = new PixTexSprite(this, Gdx.files.internal("gfx/djungel/inf\u00f6r skog.png"));
		preDjungle.drawPixToTex();
		
		trex = new PixTexSprite(this, Gdx.files.internal("gfx/trex/trex2.png"));
		trex.drawPixToTex();
		
		float scrollTime = 10000f;
		DriverUtil.setupLerpObserver(this.anim, 0, scrollTime, 0, -endOffs, new DriverObserver<Float>() {

			@Override
			public void publishValue(Float value) {
				scrollOffs = value;
			}
		});
		
		// Same span as the scroll, so the darkening ends with it. At 5 s the value is 0.5 and the
		// sky clears to (0, 0.2, 0.6).
		DriverUtil.setupLerpObserver(this.anim, 0, scrollTime, 1, 0, new DriverObserver<Float>() {

			@Override
			public void publishValue(Float value) {
				skyColor = value;
				groundColor = value;
			}
		});
	}
	
	@Override
	protected void draw(float deltaTimeMSec) {
		time += deltaTimeMSec;
		anim.update(deltaTimeMSec);
		
		Gdx.gl.glClearColor(0.0f, 0.4f * skyColor, .3f + .6f * skyColor, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		batch.begin();

		// Fills the lower half of the bg pixmap with colour 184/134/11 scaled by 0.3 + 0.6 *
		// groundColor, so it dims from 0.9 to 0.3.
		bg.getPixmap().setColor(ColorUtil.createColorFromByteValues(184, 134, 11, 255).mul(.3f + .6f * groundColor));
		bg.getPixmap().fillRectangle(0, SCREENH_DIV_2, SCREEN_W, SCREEN_H);
		bg.drawPixToTex();
		blitAndScaleBG();
		
		final int treeLine1 = 71;
		final int treeLine2 = 69;
		final float scale = 5f;
		final float startPos = endOffs / scale;
		
		// Same seeds, counts and call order as DjungleExplodedScene, so the vegetation layout
		// matches it and stays fixed from frame to frame.
		rng = new Random(5151);
		drawRandomPos(bush, 20, 0f, 300f);
		drawRandomPos(bush, 10, 150f, 460f);
		
		rng = new Random(5159);
		drawRandomPos(bush, 40, 460f, 820f);
		
		rng = new Random(5153);
		drawRandomPos(plant, 20, 0f, 520f);
		
		drawRandomPos(plant, 20, 520f, 820f);
		
		rng = new Random(5157);
		drawRandomPos(cactus, 8, 0f, 620f);
		
		
		// The negative offset moves the second row 50 units left. preDjungle subtracts it, which
		// puts it at startPos - 2 * width + 50, to the left of the rows.
		final float offset2 = -50;
		drawSprite(preDjungle, startPos - djungle.getWidth() * 2 - offset2, treeLine2 - 0, scale);
		
		// The jungle rows are drawn after the vegetation, so they cover any plants they overlap.
		// The lower second row has a fourth tile and covers the first.
		drawSprite(djungle, startPos + 0, treeLine1, scale);
		drawSprite(djungle, startPos + djungle.getWidth(), treeLine1, scale);
		drawSprite(djungle, startPos + djungle.getWidth() * 2, treeLine1, scale);

		drawSprite(djungle, startPos + offset2, treeLine2, scale);
		drawSprite(djungle, startPos + djungle.getWidth() + offset2, treeLine2, scale);
		drawSprite(djungle, startPos + djungle.getWidth() * 2 + offset2, treeLine2, scale);
		drawSprite(djungle, startPos + djungle.getWidth() * 3 + offset2, treeLine2, scale);
		
		// Drawn last, 102 units right of the jungle start, over all tiles.
		drawSprite(trex, startPos + 102f, 60f, scale);

		batch.end();
	}

	private void drawRandomPos(PixTexSprite sprite, int count, float minX, float maxX) {
		final float minY = 0;
		final float maxY = 120f;
		for (int i = 0; i < count; i++) {
			drawSprite(sprite, minX + rng.nextFloat() * maxX, minY + rng.nextFloat() * maxY, 3f);
		}
	}

	private void drawSprite(PixTexSprite sprite, float x, float y, float scale) {
		Sprite mySprite = sprite.getSprite();
		mySprite.setScale(scale);
		mySprite.setOrigin(mySprite.getWidth() / 2, 2);
		// Only scrollOffs moves sprites here; y has no offset, and alpha is 1.
		mySprite.setPosition(scrollOffs + x * mySprite.getScaleX(), y * mySprite.getScaleX());
		mySprite.draw(batch, 1f);
	}

}
