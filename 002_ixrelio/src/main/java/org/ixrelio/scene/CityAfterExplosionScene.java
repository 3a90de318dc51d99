/*
 * Draws a still city scene after the explosion: a sky-coloured clear, a grey lower half filled
 * into the background pixmap, then rows of road, city and skull sprites on top. load reads the
 * three images and copies each into its texture once; draw runs every frame and reuses them.
 * drawSprite places each sprite in unscaled coordinates that it multiplies by the scale.
 */
package org.ixrelio.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.Random;

import org.ixrelio.anim.AnimationSequence;
import org.ixrelio.gfx.PixTexSprite;
import org.ixrelio.utils.ColorUtil;

public class CityAfterExplosionScene extends StringTheoryScene
{

    PixTexSprite road;
    PixTexSprite city;
    PixTexSprite skulls;

    Color skyCityColor = ColorUtil.createColorFromByteValues(65, 65, 104, 255);

    Color cityColor = Color.GRAY;

    float yOffs = 0;
    float skyColor = 0;

    float groundColor = 0;

    /**
     * Fixed seed, so drawRandomPos gives the same positions on every run.
     */
    Random rng = new Random(5151);

    public CityAfterExplosionScene(float startTimeMSec)
    {
        super(startTimeMSec);
    }

    /**
     * All resources should be loaded/allocated in this method.
     */
    @Override
    public void load()
    {
        anim = new AnimationSequence();

        city = new PixTexSprite(this, Gdx.files.internal("gfx/stad/trasigstad.png"));
        city.drawPixToTex();

        road = new PixTexSprite(this, Gdx.files.internal("gfx/stad/väg.png"));
        road.drawPixToTex();

        skulls = new PixTexSprite(this, Gdx.files.internal("gfx/döskalle/fleralager.png"));
        skulls.drawPixToTex();
    }

    /**
     * Draw the current frame of the scene.
     *
     * @param deltaTimeMSec delta time since last frame.
     */
    @Override
    protected void draw(float deltaTimeMSec)
    {
        time += deltaTimeMSec;

        anim.update(deltaTimeMSec);

        Gdx.gl.glClearColor(skyCityColor.r, skyCityColor.g, skyCityColor.b, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        batch.begin();

        bg.getPixmap().setColor(cityColor);
        // Pixmap rows grow downward, so this fills from the vertical middle to the bottom before
        // the pixmap is uploaded and blitted.
        bg.getPixmap().fillRectangle(0, SCREENH_DIV_2, SCREEN_W, SCREEN_H);

        bg.drawPixToTex();

        blitAndScaleBG();

        int horizon1 = 53;
        int horizon2 = 72;

        float scale1 = 5.0f;
        float startPos = 0;
        for (int i = 0; i < 2; i++)
        {
            // Two road copies one width apart, shifted right by a third of a width, with their
            // tops at 73.
            drawSprite(road, (road.getWidth() / 3) + ((road.getWidth() * i)), 73 - road.getHeight(), scale1);
        }

        drawSprite(city, startPos + 0, horizon1, scale1);
        drawSprite(city, startPos + city.getWidth(), horizon1, scale1);
        drawSprite(city, startPos + city.getWidth() * 2, horizon1, scale1);

        float offset = -50;
        float scale2 = 3.0f;

        for (int i = 0; i < 4; i++)
        {
            // Four skull copies, starting half a width left of 0 so the row overlaps the left
            // edge.
            drawSprite(skulls, (skulls.getWidth() * i) - (skulls.getWidth() / 2), 58 - skulls.getHeight(), scale1);
        }

        batch.end();
    }

    private void drawRandomPos(PixTexSprite sprite, int count, float minX, float maxX)
    {
        float minY = 0;
        float maxY = 120;

        for (int i = 0; i < count; i++)
        {
            // x lies in minX to minX plus maxX, and y in 0 to 120.
            drawSprite(sprite, minX + (rng.nextFloat() * maxX), minY + (rng.nextFloat() * maxY), 3f);
        }
    }

    private void drawSprite(PixTexSprite sprite, float x, float y, float scale)
    {
        Sprite mySprite = sprite.getSprite();
        mySprite.setScale(scale);
        mySprite.setOrigin(mySprite.getWidth() / 2, 2);
        // Both coordinates use scaleX, so at scale 5 an x of 10 lands at 50; the origin at half
        // width and 2 is the point the scale works around.
        mySprite.setPosition(x * mySprite.getScaleX(), yOffs + (y * mySprite.getScaleX()));
        mySprite.draw(batch, 1f);
    }
}
