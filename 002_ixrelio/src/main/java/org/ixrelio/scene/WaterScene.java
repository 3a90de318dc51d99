/*
 * Plays a timed underwater sequence: load() registers start and stop times on one
 * AnimationSequence, with drivers that write into this scene's fields, and draw() advances that
 * sequence and renders from those fields. Each frame the land strip and crocodile go into the
 * batch first, then the water surface into the shared background pixmap, then the shark and the
 * microbe and jellyfish fields on top. The timeline runs from the wave fade-in (3000–9000 ms)
 * through the shark run (22000–36000 ms) and the land rise (33000–36000 ms) to the crocodile pass
 * (36000–50000 ms).
 */
package org.ixrelio.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import org.ixrelio.anim.AnimationSequence;
import org.ixrelio.anim.drivers.Driver;
import org.ixrelio.anim.drivers.DriverObserver;
import org.ixrelio.anim.drivers.LerpDriver;
import org.ixrelio.gfx.PixTex;
import org.ixrelio.gfx.PixTexSprite;
import org.ixrelio.scene.entities.Microbe;
import org.ixrelio.scene.entities.YellyFish;
import org.ixrelio.utils.ColorUtil;
import org.ixrelio.utils.FastMath;

public class WaterScene extends StringTheoryScene {
    PixTexSprite shark;
    PixTexSprite meteor;
    PixTex land;
    PixTexSprite croc;
    Vector2 crocPos = new Vector2(0, 0);
    Vector2 crocStart = new Vector2(-100, 100);
    /**
     * Read when the scene is built, so the graphics backend must already exist; the crocodile
     * leaves 100 px past the right edge while climbing from y=100 to y=700.
     */
    Vector2 crocStop = new Vector2(Gdx.graphics.getWidth() + 100, 700);
    float waveScale = 0;
    /**
     * Copied so that draw() can change its red and green channels without altering the shared
     * Color.WHITE constant.
     */
    Color waveColor = Color.WHITE.cpy();
    float tankPos;
    float landTime;
    float landAlpha;
    private DriverObserver<Float> landTimeListener;
    private Driver<Float> driver;
    FieldAnimationManager<Microbe> microbeManager;
    private FieldAnimationManager<YellyFish> yellyfishManager;
    public WaterScene(float startTimeMSec) {
        super(startTimeMSec);
    }

    @Override
    public void onSceneEnterEvent(SceneManager manager) {
        super.onSceneEnterEvent(manager);
        // The fade into and out of this scene uses white instead of the manager's current fade
        // colour.
        manager.setFadeColor(Color.WHITE);
    }

    @Override
    public void load() {
        anim = new AnimationSequence();
        land = new PixTex(this, LOWRES_TEX_W, LOWRES_TEX_H, Pixmap.Format.RGBA8888);
        shark = new PixTexSprite(this, Gdx.files.internal("gfx/HajUtanBakgrund2.png"));
        croc = new PixTexSprite(this, Gdx.files.internal("gfx/krokodil/krokodil.png"));
        croc.getSprite().flip(true, false);
        croc.getSprite().setRotation(23);
        // Base time in ms on the scene timeline, matching what anim.update(deltaTimeMSec) is fed,
        // from which every later event is placed.
        float lifeTimeOffset = 9000;
        // microbe
        microbeManager = new FieldAnimationManager<>(this, new Rectangle(0, 50, Gdx.graphics.getWidth(),350), 70, lifeTimeOffset, lifeTimeOffset + 3000, Microbe.class, 123);
        microbeManager.play();
        yellyfishManager = new FieldAnimationManager<>(this, new Rectangle(200, 150, 880, 200), 10, lifeTimeOffset+8000, lifeTimeOffset+15000, YellyFish.class, 31311);
        yellyfishManager.play();
        // wave scale anim
        setupLerpObserver(3000, lifeTimeOffset, 0, 1, new DriverObserver<Float>() {
            @Override
            public void publishValue(Float value) {
                waveScale = value;
            }
        });
        // shark
        float sharkStart = lifeTimeOffset + 13000;
        setupShark(sharkStart);
        // land anim
        float startLand = sharkStart + 11000;
        float stopLand = startLand + 3000;
        setupLerpObserver(startLand, stopLand, 0, 1, new DriverObserver<Float>() {
            @Override
            public void publishValue(Float value) {
                landAlpha = value;
            }
        });
        // Drives the land's scroll phase over the same 3000 ms as its alpha; with a 1280 px wide
        // window it reaches 42240, and drawLand scales that down.
        setupLerpObserver(startLand, stopLand, 0, Gdx.graphics.getWidth()*33, new DriverObserver<Float>() {
            @Override
            public void publishValue(Float value) {
                landTime = value;
            }
        });
        // croc
        float stopCroc = stopLand + 14000;
        setupLerpObserver(stopLand, stopCroc, 0, 1, new DriverObserver<Float>() {
            @Override
            public void publishValue(Float value) {
                // Computed from a copy each time, because lerp works in place and would otherwise
                // change crocStart.
                crocPos = crocStart.cpy().lerp(crocStop, value);
            }
        });
        setupLerpObserver(stopCroc-6000, stopCroc, 24, 0, new DriverObserver<Float>() {
            @Override
            public void publishValue(Float value) {
                croc.getSprite().setRotation(value);
            }
        });
    }
    /**
     * Registers one LerpDriver running from startVal at startTime to endVal at stopTime, with obs
     * receiving its values. Every timed value in this scene is set up through this helper.
     */
    private void setupLerpObserver(float startTime, float stopTime, float startVal, float endVal, DriverObserver<Float> obs) {
        LerpDriver driver = new LerpDriver(startTime, stopTime, startVal, endVal);
        driver.registerObserver(obs);
        anim.addEvent(driver);
    }

    /**
     * Starts at -10, the first leg's start value, so the shark is drawn at that spot until its
     * first driver runs.
     */
    float sharkPos = -10;
    private void setupShark(float startTime) {
        float segTime = 2000;
        // Carries the end position of the previous leg into the next one, so the legs join without
        // a jump: -10 → 160 → 380 → 460 → 700 → 850 → 1100 → off screen.
        int latestPos = -10;
        int firstPos = 160;
        int secondPos = 380;
        int thirdPos = 460;
        int fourthPos = 700;
        int fifthPos = 850;
        int sixthPos = 1100;
        // The last target is five sprite widths past the window edge, matching the 5× scale set in
        // draw(), so the shark leaves the view completely.
        int lastPos = (int)(Gdx.graphics.getWidth() + shark.getWidth()*5);
        // first segment
        setupLerpObserver(startTime, startTime+segTime, latestPos, firstPos, new DriverObserver<Float>() {
            @Override
            public void publishValue(Float value) {
                sharkPos = value;
            }
        });
        latestPos = firstPos;
        startTime += segTime;
        // second segment
        setupLerpObserver(startTime, startTime+segTime, latestPos, secondPos, new DriverObserver<Float>() {
            @Override
            public void publishValue(Float value) {
                sharkPos = value;
            }
        });
        latestPos = secondPos;
        startTime += segTime;
        // third segment
        setupLerpObserver(startTime, startTime+segTime, latestPos, thirdPos, new DriverObserver<Float>() {
            @Override
            public void publishValue(Float value) {
                sharkPos = value;
            }
        });
        latestPos = thirdPos;
        startTime += segTime;
        // fourth segment
        setupLerpObserver(startTime, startTime+segTime, latestPos, fourthPos, new DriverObserver<Float>() {
            @Override
            public void publishValue(Float value) {
                sharkPos = value;
            }
        });
        latestPos = fourthPos;
        startTime += segTime;
        // fifth segment
        setupLerpObserver(startTime, startTime+segTime, latestPos, fifthPos, new DriverObserver<Float>() {
            @Override
            public void publishValue(Float value) {
                sharkPos = value;
            }
        });
        latestPos = fifthPos;
        startTime += segTime;
        // sixth segment
        setupLerpObserver(startTime, startTime+segTime, latestPos, sixthPos, new DriverObserver<Float>() {
            @Override
            public void publishValue(Float value) {
                sharkPos = value;
            }
        });
        latestPos = sixthPos;
        startTime += segTime;
        // seventh segment
        setupLerpObserver(startTime, startTime+segTime, latestPos, lastPos, new DriverObserver<Float>() {
            @Override
            public void publishValue(Float value) {
                sharkPos = value;
            }
        });
    }

    @Override
    protected void draw(float deltaTimeMSec) {
        time += deltaTimeMSec;
        // Advanced before drawing so that every observer field holds this frame's value.
        anim.update(deltaTimeMSec);
        Gdx.gl.glClearColor(0, 0, 0, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.begin();
        bg.clearPix();

        // Blue stays at 1, so the wave colour moves from white at waveScale 0 to pure blue at 1.
        waveColor.r = 1-waveScale;
        waveColor.g = 1-waveScale;

        drawLand();
        land.drawPixToTex();
        Sprite crocSprite = croc.getSprite();
        crocSprite.setScale(5);
        crocSprite.setOrigin(crocSprite.getWidth()*0.6f, crocSprite.getHeight()*0.4f);
        crocSprite.setPosition(crocPos.x, crocPos.y);
        crocSprite.draw(batch, 1);

        int w = 90;
        int h = 35;
        // Queued after the crocodile sprite, so the land texture is composed over it within the
        // batch.
        blitAndScaleTex(land);
        // The 15 px nudge at waveScale 0 shrinks to 0 px as the surface fades in.
        drawWave(waveColor, (1-waveScale)*15, 172.5f);
        bg.drawPixToTex();
        blitAndScaleBG();


        Sprite sharkSprite = shark.getSprite();
        sharkSprite.setScale(5);
        sharkSprite.setOrigin(sharkSprite.getWidth(), sharkSprite.getHeight() / 2);
        sharkSprite.setPosition(sharkPos, 300);
        // Drawn after the background blit, so the shark sits over the water at 0.8 opacity.
        sharkSprite.draw(batch, 800f/1000f);

        microbeManager.draw(deltaTimeMSec);
        yellyfishManager.draw(deltaTimeMSec);
        batch.end();
    }

    private void drawLand() {
        land.clearPix();
        Pixmap landPix = land.getPixmap();
        float amp = 25;
        int yOffs = 40;
        int xOffs = 29;
        // Negative landAlpha is treated as 0 for the scroll rate.
        float timeScale = landAlpha < 0 ? 0 : landAlpha;
        // At full alpha the scroll rate is halved (0.1 down to 0.05): 42240 × 0.05 moves the curve
        // 2112 px.
        float scaledTime = landTime * (0.1f*(1-timeScale/2));
        Color landColor = Color.ORANGE.cpy();
        float tint = 0.4f;
        Color ground = ColorUtil.createColorFromByteValues(218,165,32,255);
        // Goldenrod darkened to 40%, so red 218 becomes about 87 of 255, with alpha following
        // landAlpha so the land fades in.
        landColor.r = ground.r*tint;
        landColor.g = ground.g*tint;
        landColor.b = ground.b*tint;
        landColor.a = landAlpha;
        landPix.setColor(landColor);
        for (int x = 0; x < SCREEN_W; x++) {
            // Fits 0.75 of a sine period across the screen width with a 25 px amplitude around
            // y=40; each column is filled from the curve down to the bottom.
            float yPos  = FastMath.sin(((scaledTime + x + xOffs)/SCREEN_W) * FastMath.TWO_PI * 0.75f) * amp;
            landPix .drawLine(x, (int)yPos + yOffs, x, SCREEN_H);
        }
        land.drawPixToTex();
    }

    private void drawWave(Color waveColor, float nudgeY, float periodOffs) {
        float wave1 = FastMath.sin(time * 0.003f);
        float wave2 = FastMath.sin(time * 0.003f);
        float wave5 = FastMath.sin(time * 0.0025f);
        float wave6 = FastMath.sin(time * 0.0035f);
        float wave7 = FastMath.sin(time * 0.00025f);
        float wave8 = FastMath.sin(time * 0.00035f);
        float wave9 = FastMath.sin(time * 0.00028f);

        float waveOffs = 4.75f;
        float waveAmp = 2.375f;
        float centerY = SCREENH_DIV_2;
        float amp = waveAmp +  waveAmp*wave1;
        float offsetY = centerY + waveOffs*wave2;
        float timeScale = 0.0005f;
        float freq = 8.0f;
        Pixmap bgPix = bg.getPixmap();
        for( int x = 0; x < bgPix.getWidth(); x++ ) {
            float wave3 = FastMath.sin((time + x * 100) * 0.001f);
            float wave4 = FastMath.sin((time + x * 10) * 0.001f);
            // The surface line sits 57 px down plus the nudge, and its per-column ripple is scaled
            // by waveScale.
            offsetY = nudgeY + 57 + waveAmp * wave3 * waveScale;
            amp = waveAmp + waveAmp * wave4;

            float waveX = x + periodOffs;
            float timeX = time * timeScale;
            // Gives 8 periods across the screen, shifted by periodOffs; time × 0.0005 × 8 makes
            // the pattern travel 4 periods per second.
            float sinY = FastMath.sin((waveX/SCREEN_W + timeX) * freq * FastMath.TWO_PI);
            int y = (int)(sinY*amp*waveScale);
            y = (int)(offsetY - y);

            // draw the waves hey
            bgPix.setColor(waveColor);
            bgPix.drawPixel( x, y );
            bgPix.setColor( 0, 0, 0, 1 );
            float waterFade = waveScale;
            // draw the water
            float colHeight = 121.6f;
            for( int i = y; i < SCREEN_H; i++ ) {
                // Opacity falls linearly with depth below the surface pixel, dropping by 1 every
                // 121.6 px, and is multiplied by waveScale, so the water is invisible before the
                // fade-in.
                bgPix.setColor( waveColor.r,waveColor.g,waveColor.b, ((colHeight/SCREEN_H)*1.05f-(i-y)/colHeight*1) * waterFade);
                bgPix.drawPixel( x, i );
            }
        }
    }
}
