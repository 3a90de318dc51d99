/*
 * Builds a looping animation that alternates two images with a delay of 500. It starts fully
 * transparent and stays invisible until setAlpha raises the opacity.
 */
package org.ixrelio.scene.entities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;

import org.ixrelio.gfx.ManagedTexture;
import org.ixrelio.scene.Scene;

public class YellyFish extends Entity {

    public YellyFish(Scene parent, float animTimeOffset)
    {
        this.alpha = 0.0f;

        Sprite[] frames = new Sprite[] {
                new Sprite(new ManagedTexture(parent, Gdx.files.internal("gfx/manet/ManetUtstracktUtanBakgrund.png"))),
                new Sprite(new ManagedTexture(parent, Gdx.files.internal("gfx/manet/ManetIhoptrycktUtanBakgrund.png")))
        };

        init(parent, frames, 500, animTimeOffset);
    }

}
