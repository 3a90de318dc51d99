package org.ixrelio.gfx;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Disposable;

import org.ixrelio.scene.Scene;

/**
 * Aggregation of the fundemental Texture and Pixmap classes so we can access them easily in sync.
 * <p/>
 * Note, the PixTex class owns the Pixmap object, so any call to it's dispose() method will cause the underlying Pixmap
 * to dispose.
 */
public class PixTex implements Disposable
{
    protected Pixmap pix;
    protected Texture tex;

    private int width;
    private int height;

    public PixTex(Scene parent, FileHandle handle)
    {
        pix = new ManagedPixmap(parent, handle);

        initTex(parent);
    }

    public PixTex(Scene parent, int width, int height, Pixmap.Format format)
    {
        pix = new ManagedPixmap(parent, width, height, format);

        initTex(parent);
    }

    /**
     * Builds the texture from the pixmap's current contents; width and height come from the
     * texture and are not updated if the pixmap later changes.
     */
    private void initTex(Scene parent)
    {
        tex = new ManagedTexture(parent, pix);

        width = tex.getWidth();
        height = tex.getHeight();
    }

    /**
     * Clears the pix with a fully transparent alpha.
     */
    public void clearPix()
    {
        // Clears only the pixmap; call drawPixToTex() afterwards, or the texture keeps showing the
        // old pixels.
        pix.setColor(Color.alpha(0));
        pix.fill();
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    public Pixmap getPixmap()
    {
        return pix;
    }

    public Texture getTexture()
    {
        return tex;
    }

    /**
     * Uploads the whole pixmap at the texture's top-left corner; pixmap edits stay invisible until
     * this runs.
     */
    public void drawPixToTex()
    {
        tex.draw(pix, 0, 0);
    }

    public void drawPixToTex(int x, int y)
    {
        tex.draw(pix, x, y);
    }

    @Override
    public void dispose()
    {
        pix.dispose();
        tex.dispose();
    }
}
