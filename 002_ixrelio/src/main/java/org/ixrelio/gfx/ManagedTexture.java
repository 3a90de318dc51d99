package org.ixrelio.gfx;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

import org.ixrelio.scene.Scene;

/**
 * A Texture that is handled by the Scene {@link org.ixrelio.scene.Scene#disposables} list, so it won't leak.
 * Must call {@link Texture#dispose()} on a leaked Texture.
 */
public class ManagedTexture extends Texture
{
    public ManagedTexture(Scene parent, Pixmap pixmap)
    {
        super(pixmap);

        // The Texture is built before it is registered, so a constructor that throws leaves
        // nothing in the scene's disposables list.
        parent.addDisposable(this);
    }

    public ManagedTexture(Scene parent, FileHandle handle)
    {
        super(handle);

        parent.addDisposable(this);
    }
}
