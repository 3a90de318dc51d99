/*
 * Draws a whole texture through a SpriteBatch, rotated about its own centre at full size and
 * unflipped.
 */
package org.ixrelio.gfx;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class TexUtil
{
    public static void drawRotated(SpriteBatch batch, Texture tex, float x, float y, float rotation)
    {
        // The origin is half the width and height, so the rotation in degrees turns the texture
        // around its centre; scale stays 1 and the source region is the entire texture.
        batch.draw(tex,
                   x,
                   y,
                   tex.getWidth() / 2.0f,
                   tex.getHeight() / 2.0f,
                   tex.getWidth(),
                   tex.getHeight(),
                   1,
                   1,
                   rotation,
                   0,
                   0,
                   tex.getWidth(),
                   tex.getHeight(),
                   false,
                   false);
    }
}
