package org.ixrelio.gfx;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;

import org.ixrelio.scene.Scene;

/**
 * A Pixmap that is handled by the Scene {@link org.ixrelio.scene.Scene#disposables} list, so it won't leak.
 * Must call {@link Pixmap#dispose()} on a leaked Pixmap.
 */
public class ManagedPixmap extends Pixmap
{
    public ManagedPixmap(Scene parent, int width, int height, Format format)
    {
        super(width, height, format);
        // The Pixmap is created before it is registered, so if loading throws, the scene's
        // disposables list never receives it.
        parent.addDisposable(this);
    }

    public ManagedPixmap(Scene parent, FileHandle file)
    {
        super(file);
        parent.addDisposable(this);
    }
}
