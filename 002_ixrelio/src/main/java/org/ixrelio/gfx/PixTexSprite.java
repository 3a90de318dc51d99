package org.ixrelio.gfx;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Disposable;

import org.ixrelio.scene.Scene;

/**
 * Aggregation of the fundemental Texture, Pixmap and Sprite classes.
 * <p/>
 * Note, inherits the ownership strategy of the {@link PixTex} class, so any call to it's dispose() method will cause
 * the underlying Pixmap to dispose.
 */
public class PixTexSprite extends PixTex implements Disposable
{
    Sprite sprite;

    public PixTexSprite(Scene parent, FileHandle handle)
    {
        super(parent, handle);

        // The sprite is made only after the superclass has created the texture, so it wraps that
        // texture at its full size.
        sprite = new Sprite(tex);
    }

    public PixTexSprite(Scene parent, int width, int height, Pixmap.Format format)
    {
        super(parent, width, height, format);

        sprite = new Sprite(tex);
    }

    public Sprite getSprite()
    {
        return sprite;
    }
}
