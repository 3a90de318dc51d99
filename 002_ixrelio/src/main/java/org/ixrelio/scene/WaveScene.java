/*
 * Renders a test composition each frame into a screen-sized pixmap, uploads it to a texture and
 * draws that texture stretched to the window. After a transparent clear, a pulsing flower-shaped
 * outline is drawn at the centre, followed by a title, moving circles, a heart image and a moving
 * water surface with a fading column beneath it.
 */
package org.ixrelio.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

import org.ixrelio.gfx.ManagedPixmap;
import org.ixrelio.gfx.ManagedTexture;
import org.ixrelio.utils.FastMath;

public class WaveScene extends StringTheoryScene {
    Pixmap wavePix;
    Texture waveTex;
    BitmapFont scrollerFont;
    Pixmap heart;

    public WaveScene(float startTimeMSec) {
        super(startTimeMSec);
    }

    @Override
    public void load() {
        wavePix = new ManagedPixmap(this, SCREEN_W, SCREEN_H, Pixmap.Format.RGBA8888);
        waveTex = new ManagedTexture(this, wavePix);

        heart = new ManagedPixmap(this, Gdx.files.internal("gfx/heart.png"));


        // The generator is disposed right after generating, since the font keeps its own glyph
        // textures; the font itself is queued in disposables.
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator( Gdx.files.internal( "fonts/The 2K12.ttf" ) );
        scrollerFont = generator.generateFont( 90 );
        generator.dispose();




        disposables.add(scrollerFont);
    }

    @Override
    protected void draw(float deltaTimeMSec) {
        time += deltaTimeMSec;

        Gdx.gl.glClearColor(0, 0, 0, 1f);
        Gdx.gl.glClear( GL20.GL_COLOR_BUFFER_BIT );
        // Cleared to transparent each frame, because every shape is drawn into this one pixmap and
        // would otherwise pile up.
        wavePix.setColor(Color.alpha(0));
        wavePix.fill();
        batch.begin();
        drawTestScene();
        // Stretches the SCREEN_W × SCREEN_H pixmap over the whole window, on top of the title text
        // already queued in the batch.
        batch.draw( waveTex, 0, 0, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), 1, 1, 0, 0, 0, SCREEN_W, SCREEN_H, false, false );
        batch.end();
    }

    private void drawTestScene() {
        drawCircle(Color.YELLOW);
        drawWave(Color.BLUE, 5, 172.5f);
    }

    private void drawCircle(Color waveColor) {
        float baseRadius = 10;
        float ampX = 20;
        float ampY = 20;
        float maxFreq = 10;
        // The phase 4.712389 is 3π/2, so at time 0 |sin| is 1 and freq starts at its maximum of
        // 10, then swings between 0 and 10.
        float wave2 = FastMath.sinAbs(4.712389f + time * 0.001f);
        float freq = maxFreq * (wave2);

        float mod2PIfreq = freq % FastMath.TWO_PI;
        wavePix.setColor(waveColor);
        // Steps 0.001 rad around the circle, about 6284 points. The radius 10 + 20·|sin(i·freq)|
        // forms petals, and the whole shape is rotated by freq mod 2π.
        for (float i = 0; i < FastMath.TWO_PI; i += 0.001f) {
            float freqRest = freq - (int)freq;
            float wave1 = FastMath.sinAbs(i * freq);
            int x = (int) (FastMath.cos(i + mod2PIfreq) * (baseRadius + ampX * (wave1)));
            int y = (int) (FastMath.sin(i + mod2PIfreq) * (baseRadius + ampY * (wave1)));
            // The y value is subtracted because pixmap rows grow downward.
            wavePix.drawPixel(SCREENW_DIV_2 + x, SCREENH_DIV_2 - y);
        }
        waveTex.draw(wavePix,0,0);
    }

    private void drawWave(Color waveColor, float nudgeY, float periodOffs) {
        float wave1 = FastMath.sin(time * 0.003f);
        float wave2 = FastMath.sin(time * 0.003f);
        float wave5 = FastMath.sin(time * 0.0025f);
        float wave6 = FastMath.sin(time * 0.0035f);
        float wave7 = FastMath.sin(time * 0.00025f);
        float wave8 = FastMath.sin(time * 0.00035f);
        float wave9 = FastMath.sin(time * 0.00025f);

        float waveAmp = 9.5f;
        float centerY = SCREENH_DIV_2;
        float amp = waveAmp +  waveAmp*wave1;
        float offsetY = centerY + waveAmp*wave2;
        float timeScale = 0.0005f;
        float freq = 8.0f;
        float ballStartY = 80;
        float ballAmpY = 40;
        float movementX = 40;
        // The grey level and alpha pulse together between 0 and 1.
        scrollerFont.setColor(0.5f+wave6*0.5f,0.5f+wave6*0.5f,0.5f+wave6*0.5f,0.5f+wave6*0.5f);
        String txt = "String Theory";
        scrollerFont.draw(batch, txt, 102, 580);
        wavePix.setColor(Color.MAGENTA);
        wavePix.drawCircle((int)(130 + movementX*wave7), (int) (ballStartY + movementX*wave2), 10);
        wavePix.drawPixmap(heart, (int)((ballStartY + movementX*wave8)), (int) (ballStartY + movementX *wave5));
        wavePix.setColor(Color.WHITE);
        wavePix.drawCircle((int)(180 + movementX*wave9), (int) (ballStartY + movementX*wave6), 10);
        for( int x = 0; x < wavePix.getWidth(); x++ ) {
            float wave3 = FastMath.sin((time + x * 100) * 0.001f);
            float wave4 = FastMath.sin((time + x * 10) * 0.001f);
            // The surface rides at mid-screen plus the nudge, with a ±9.5 px ripple that shifts
            // phase by 100 time units per column.
            offsetY = nudgeY + centerY + waveAmp*wave3;
            amp = waveAmp + waveAmp*wave4;

            float waveX = x + periodOffs;
            float timeX = time * timeScale;
            // Gives 8 periods across the width plus periodOffs, travelling 4 periods per second.
            float sinY = FastMath.sin((waveX/SCREEN_W + timeX) * freq * FastMath.TWO_PI);
            int y = (int) (sinY * (amp));
            y = (int)(offsetY - y);

            // draw the waves hey
            wavePix.setColor(waveColor);
            wavePix.drawPixel( x, y );

            wavePix.setColor( 0, 0, 0, 1 );
            // draw a black ball hey
            wavePix.fillCircle((int)(130 + movementX*wave7), (int) (ballStartY + movementX*wave2), 9);
            wavePix.setColor( 0, 0, 0, 1 );
            wavePix.fillCircle((int)(180 + movementX*wave9), (int) (ballStartY + movementX*wave6), 9);
            wavePix.setColor( 0, 0, 0, 1 );
            // draw the water
            float colHeight = SCREEN_H - y;
            for( int i = y; i < SCREEN_H; i++ ) {
                // Opacity runs from 1 at the surface pixel down to about 0.3 at the bottom row,
                // because colHeight is the full column depth.
                wavePix.setColor(waveColor.r, waveColor.g, waveColor.b, 1 - ((i - y) / colHeight) * 0.7f);
                wavePix.drawPixel( x, i );
            }
        }
        waveTex.draw(wavePix,0,0);
    }
}
