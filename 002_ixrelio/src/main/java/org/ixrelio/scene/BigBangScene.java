/*
 * Plays a timed explosion: a small dot, then wave-shaped rings drawn pixel by pixel into the
 * shared background pixmap, then the circle and the clear colour fade to white while an explosion
 * sound plays once. load builds an AnimationSequence of LerpDriver events placed back to back on
 * one timeline. Each frame, draw clears the pixmap and advances the sequence, so the drivers'
 * observers draw the active ring and upload it, and then blits the background. The observers share
 * tint, circleColor and circle1ScaleFactor, which the drivers change over time.
 */
package org.ixrelio.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;

import org.ixrelio.anim.AnimationSequence;
import org.ixrelio.anim.drivers.DriverObserver;
import org.ixrelio.anim.drivers.LerpDriver;
import org.ixrelio.utils.FastMath;

public class BigBangScene extends StringTheoryScene
{

    /**
     * Fixed multipliers that turn the time value into the phase of the wave2 term.
     */
    final float waveTimeScale_1 = 0.005f;
    final float waveTimeScale_2_3 = 0.0005f;
    float circle1ScaleFactor = 1.0f;
    /**
     * Time multipliers for rings 1 to 3; each draw call adds a small step to its own multiplier,
     * so ring motion speeds up with every frame drawn.
     */
    float timeScale1 = 0.00011f;
    float timeScale2 = 0.000001f;
    float timeScale3 = 0.00002f;
    /**
     * Grey level of the clear colour, from black at 0 to white at 1, set by the fade driver.
     */
    float tint = 0;
    /**
     * Per-channel gap from yellow to white; the copies keep the shared Color constants from being
     * the objects changed or held here.
     */
    Color colorDiffToWhite = Color.WHITE.cpy().sub(Color.YELLOW);
    Color circleColor = Color.YELLOW.cpy();
    Sound explosion;
    /**
     * Makes the explosion sound play on the first published fade value only.
     */
    boolean hasTriggered;

    public BigBangScene(float startTimeMSec)
    {
        super(startTimeMSec);

        // A copy, so the shared Color.WHITE constant is not the object held in fadeColor.
        fadeColor = Color.WHITE.cpy();
    }

    @Override
    public void onSceneEnterEvent(SceneManager manager)
    {
        super.onSceneEnterEvent(manager);

        // The manager's fade colour is black while this scene is entered, and set back to white on
        // exit.
        manager.setFadeColor(Color.BLACK);
    }

    @Override
    public void onSceneExitEvent(SceneManager manager)
    {
        super.onSceneExitEvent(manager);

        manager.setFadeColor(Color.WHITE);
    }

    /**
     * All resources should be loaded/allocated in this method.
     */
    @Override
    public void load()
    {
        // The sound is added to disposables so the scene releases it with its other resources.
        explosion = Gdx.audio.newSound((Gdx.files.internal("sfx/Bomb_Exploding2.mp3")));
        disposables.add(explosion);

        anim = new AnimationSequence();

        // The fade driver covers 42000 to 45000 ms with the range 0 to 1, which falls inside the
        // rising half of the last ring.
        float startFadeToWhite = 42000f;

        LerpDriver fadeToWhiteDriver = new LerpDriver(startFadeToWhite, startFadeToWhite + 3000, 0f, 1f);
        fadeToWhiteDriver.registerObserver(new DriverObserver<Float>()
        {

            @Override
            public void publishValue(Float value)
            {
                if (!hasTriggered)
                {
                    explosion.play(1, 0.8f, 0);
                    hasTriggered = true;
                }
                tint = value;

                // Linear blend per channel: value 0 keeps yellow, 1 adds the full gap and gives
                // white, 0.5 lands halfway between.
                float r = Color.YELLOW.r + value * colorDiffToWhite.r;
                float g = Color.YELLOW.g + value * colorDiffToWhite.g;
                float b = Color.YELLOW.b + value * colorDiffToWhite.b;

                // A fresh Color each call; the drawing observers read circleColor when they next
                // run.
                circleColor = new Color(r, g, b, 1);
            }
        });

        anim.addEvent(fadeToWhiteDriver);

        // Phases run back to back, each starting where the previous one ended: ring 0 at 0 to 1000
        // ms, ring 1 from 1000, ring 2 from 15137.167, and ring 3 from 29274.334 with a doubled
        // length of 28274.334.
        float endTime = 1000;
        float startExplode = 0;
        setupCircleExplode0(startExplode, endTime, 0.5f);

        startExplode += endTime;
        endTime = 14137.167f;
        setupCircleExplode1(startExplode, endTime, 0.7f);

        startExplode += endTime;
        setupCircleExplode2(startExplode, endTime, 0.5f);

        startExplode += endTime;
        endTime = endTime * 2;
        setupCircleExplode3(startExplode, endTime);
    }

    /**
     * Splits the span into a rising and a falling part by divisionFirstSecond; 1000 ms with 0.5
     * gives a driver from 0 to 500 over 0 to 500 ms and one from 500 back to 0 over 500 to 1000
     * ms. drawExplodingCircle0 takes no value, so both parts draw the same dot.
     */
    private void setupCircleExplode0(float startTime, float endTime, float divisionFirstSecond)
    {
        float explodeDurationFirst = endTime * divisionFirstSecond;
        float explodeDurationSecond = endTime - explodeDurationFirst;
        float startExplodeEnd = startTime + explodeDurationFirst;

        LerpDriver explodingCircleDriver = new LerpDriver(startTime, startExplodeEnd, 0f, explodeDurationFirst);
        explodingCircleDriver.registerObserver(new DriverObserver<Float>()
        {

            @Override
            public void publishValue(Float value)
            {
                drawExplodingCircle0(circleColor);
            }
        });
        anim.addEvent(explodingCircleDriver);

        LerpDriver stopExplodingCircleDriver =
                new LerpDriver(startExplodeEnd, startExplodeEnd + explodeDurationSecond, explodeDurationFirst, 0f);
        stopExplodingCircleDriver.registerObserver(new DriverObserver<Float>()
        {

            @Override
            public void publishValue(Float value)
            {
                drawExplodingCircle0(circleColor);
            }
        });
        anim.addEvent(stopExplodingCircleDriver);
    }

    /**
     * Here the whole endTime is the rising span and divisionFirstSecond sets the shrink tail: with
     * 14137.167 and 0.7 the ring driver runs 1000 to 15137.167 ms, and the scale driver takes
     * circle1ScaleFactor from 1 to 0 over the last 30%, about 10896.017 to 15137.167 ms, so the
     * ring collapses toward radius 1 as it ends.
     */
    private void setupCircleExplode1(float startTime, float endTime, float divisionFirstSecond)
    {
        float explodeDurationFirst = endTime;
        float explodeDurationSecond = explodeDurationFirst - (divisionFirstSecond * explodeDurationFirst);
        float startExplodeEnd = startTime + explodeDurationFirst;

        LerpDriver explodingCircleDriver = new LerpDriver(startTime, startExplodeEnd, 0f, explodeDurationFirst);
        explodingCircleDriver.registerObserver(new DriverObserver<Float>()
        {

            @Override
            public void publishValue(Float value)
            {
                // Triples the driver value before the ring's time scaling is applied.
                drawExplodingCircle1(circleColor, value * 3);
            }
        });
        anim.addEvent(explodingCircleDriver);

        LerpDriver stopExplodingCircleDriver =
                new LerpDriver(startExplodeEnd - explodeDurationSecond, startExplodeEnd, 1f, 0f);
        stopExplodingCircleDriver.registerObserver(new DriverObserver<Float>()
        {

            @Override
            public void publishValue(Float value)
            {
                circle1ScaleFactor = value;
            }
        });
        anim.addEvent(stopExplodingCircleDriver);
    }

    /**
     * Same split as ring 0: with 14137.167 ms and 0.5 the rising driver covers 15137.167 to
     * 22205.75 ms and the falling one 22205.75 to 29274.334 ms, both passing 0.6 of the value to
     * drawExplodingCircle2.
     */
    private void setupCircleExplode2(float startTime, float endTime, float divisionFirstSecond)
    {
        float explodeDurationFirst = endTime * divisionFirstSecond;
        float explodeDurationSecond = endTime - explodeDurationFirst;
        float startExplodeEnd = startTime + explodeDurationFirst;

        LerpDriver explodingCircleDriver = new LerpDriver(startTime, startExplodeEnd, 0f, explodeDurationFirst);
        explodingCircleDriver.registerObserver(new DriverObserver<Float>()
        {

            @Override
            public void publishValue(Float value)
            {
                drawExplodingCircle2(circleColor, value * 0.6f);
            }
        });
        anim.addEvent(explodingCircleDriver);

        LerpDriver stopExplodingCircleDriver =
                new LerpDriver(startExplodeEnd, startExplodeEnd + explodeDurationSecond, explodeDurationFirst, 0f);
        stopExplodingCircleDriver.registerObserver(new DriverObserver<Float>()
        {

            @Override
            public void publishValue(Float value)
            {
                drawExplodingCircle2(circleColor, value * 0.6f);
            }
        });
        anim.addEvent(stopExplodingCircleDriver);
    }

    /**
     * The rising and falling spans each last endTime, so ring 3 runs 28274.334 ms up and the same
     * length back down.
     */
    private void setupCircleExplode3(float startTime, float endTime)
    {
        float explodeDuration = endTime;
        float startExplodeEnd = startTime + explodeDuration;

        LerpDriver explodingCircleDriver = new LerpDriver(startTime, startExplodeEnd, 0f, endTime);
        explodingCircleDriver.registerObserver(new DriverObserver<Float>()
        {

            @Override
            public void publishValue(Float value)
            {
                drawExplodingCircle3(circleColor, value);
            }
        });
        anim.addEvent(explodingCircleDriver);

        LerpDriver stopExplodingCircleDriver =
                new LerpDriver(startExplodeEnd, startExplodeEnd + explodeDuration, endTime, 0f);
        stopExplodingCircleDriver.registerObserver(new DriverObserver<Float>()
        {

            @Override
            public void publishValue(Float value)
            {
                drawExplodingCircle3(circleColor, value);
            }
        });
        anim.addEvent(stopExplodingCircleDriver);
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

        // Since tint drives the clear colour, the screen behind the ring moves from black to white
        // with the fade driver.
        Gdx.gl.glClearColor(tint, tint, tint, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        batch.begin();

        // Cleared first because the observers only add pixels; without it each frame's ring would
        // pile onto the earlier ones.
        bg.clearPix();

        // The ring drawing and texture upload happen in the observers reached from here, so this
        // must come after the clear and before blitAndScaleBG.
        anim.update(deltaTimeMSec);

        blitAndScaleBG();

        batch.end();
    }

    /**
     * Walks the angle from 0 to 2π in steps of 0.0001, about 62832 samples; with radius 1 the
     * truncated offsets stay within -1 to 1, so only a few pixels around the centre are set.
     */
    private void drawExplodingCircle0(Color waveColor)
    {
        bg.getPixmap().setColor(waveColor);

        for (float i = 0; i < (float) (Math.PI * 2); i += 0.0001f)
        {
            int x = (int) (1.0f * FastMath.cos(i));
            int y = (int) (1.0f * FastMath.sin(i));
            // y is subtracted because pixmap rows grow downward, so a positive sine goes up on
            // screen.
            bg.getPixmap().drawPixel(SCREENW_DIV_2 + x, SCREENH_DIV_2 - y);
        }

        bg.drawPixToTex();
    }

    /**
     * The radius on both axes is 1 plus circle1ScaleFactor times 30 times wave4; wave4 of 0.5 at
     * full scale gives a ring of radius 16. mod2PIfreq shifts the start angle, so the sampled
     * pixels rotate as time grows.
     */
    private void drawExplodingCircle1(Color waveColor, float currTime)
    {
        float maxFreq = 1.0f;
        float ampX = 30.0f;
        float ampY = 30.0f;

        float timeAccel = 0.00002f;

        // Changes the shared multiplier on each call, so the same driver value yields a larger
        // scaled time on later frames.
        timeScale1 += timeAccel;
        float scaledTime = currTime * timeScale1;
        float wave2 = 0.5f + FastMath.sinAbs(((float) Math.PI * 1.5f) + (currTime * waveTimeScale_1));
        float freq = maxFreq * (scaledTime * 0.1f);
        // Keeps the angular offset within one turn before it is added to each sample angle.
        float mod2PIfreq = freq % (float) (Math.PI * 2);
        float wave4 = FastMath.sinAbs(((float) Math.PI * 1.5f) + (scaledTime * 1.0f));

        ampX *= 1;
        ampY *= 1;

        bg.getPixmap().setColor(waveColor);

        for (float i = 0; i < (float) (Math.PI * 2); i += 0.0001f)
        {
            float wave3 = FastMath.sin(i * freq * 2.0f);
            float scaledI = i * freq * 3.0f;
            float wave2_1 = FastMath.sin(scaledI);
            float iPos = i + mod2PIfreq;
            int x = (int) ((1.0f * FastMath.cos(iPos)) * (1.0f + circle1ScaleFactor * ampX * wave4));
            int y = (int) ((1.0f * FastMath.sin(iPos)) * (1.0f + circle1ScaleFactor * ampY * wave4));
            bg.getPixmap().drawPixel(SCREENW_DIV_2 + x, SCREENH_DIV_2 - y);
        }

        bg.drawPixToTex();
    }

    /**
     * Each sample's radius is 1 plus 40 times sin(2·freq·i), so it swings between -39 and 41 and a
     * negative radius lands on the opposite side; freq is 20 times the scaled time, so a scaled
     * time of 0.05 gives freq 1 and two swings per turn.
     */
    private void drawExplodingCircle2(Color waveColor, float currTime)
    {
        float baseRadius = 1f;
        float maxFreq = 20.0f;
        float ampX = 40.0f;
        float ampY = 40.0f;

        float timeAccel = 0.0000001f;

        timeScale2 += timeAccel;
        float scaledTime = currTime * timeScale2;
        float wave2 = 0.5f + FastMath.sinAbs(((float) Math.PI * 1.5f) + (currTime * waveTimeScale_2_3));
        float freq = maxFreq * scaledTime;
        float mod2PIfreq = freq % (float) (Math.PI * 2);

        ampX *= 1;
        ampY *= 1;

        bg.getPixmap().setColor(waveColor);

        for (float i = 0; i < (float) (Math.PI * 2); i += 0.0001f)
        {
            float wave3 = FastMath.sin(i * freq * 2.0f);
            float scaledI = i * freq * 2.0f;
            float wave_1 = FastMath.sin(scaledI);
            float iPos = i + mod2PIfreq;
            int x = (int) ((baseRadius + ampX * wave_1) * FastMath.cos(iPos));
            int y = (int) ((baseRadius + ampY * wave3) * FastMath.sin(iPos));
            bg.getPixmap().drawPixel(SCREENW_DIV_2 + x, SCREENH_DIV_2 - y);
        }

        bg.drawPixToTex();
    }

    /**
     * Like ring 2, but the amplitudes grow with time, x faster than y (scaledTime times 3 against
     * 0.5), and the y term's frequency is four times the x term's (8·freq against 2·freq), so the
     * outline stretches unevenly.
     */
    private void drawExplodingCircle3(Color waveColor, float currTime)
    {
        float baseRadius = 1f;
        float maxFreq = 20.0f;
        float ampX = 40.0f;
        float ampY = 40.0f;

        float timeAccel = 0.0000001f;

        timeScale3 += timeAccel;
        float scaledTime = currTime * timeScale3;
        float wave2 = 0.5f + FastMath.sinAbs(((float) Math.PI * 1.5f) + (currTime * waveTimeScale_2_3));
        float freq = maxFreq * scaledTime;
        float mod2PIfreq = freq % (float) (Math.PI * 2);

        // With wave2 at 1 and scaledTime at 0.1, ampX becomes 40·1.3 = 52 and ampY 40·1.05 = 42.
        ampX *= wave2 + (scaledTime * 3);
        ampY *= wave2 + (scaledTime * 0.5f);

        bg.getPixmap().setColor(waveColor);

        for (float i = 0; i < (float) (Math.PI * 2); i += 0.0001f)
        {
            float wave_1 = FastMath.sin(i * freq * 2.0f);
            float scaledI = i * (freq * 4.0f) * 2.0f;
            float wave3 = FastMath.sin(scaledI);
            float iPos = i + mod2PIfreq;
            int x = (int) ((baseRadius + ampX * wave_1) * FastMath.cos(iPos));
            int y = (int) ((baseRadius + ampY * wave3) * FastMath.sin(iPos));
            bg.getPixmap().drawPixel(SCREENW_DIV_2 + x, SCREENH_DIV_2 - y);
        }

        bg.drawPixToTex();
    }
}
