/*
 * Builds a ten-frame animation that plays once at full opacity. Each frame loads its own image
 * through a ManagedTexture created with the given scene.
 */
package org.ixrelio.scene.entities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;

import org.ixrelio.gfx.ManagedTexture;
import org.ixrelio.scene.Scene;

public class Explosion extends Entity {

    public Explosion(Scene parent, float animTimeOffset)
    {
        this.alpha = 1.0f;
        // Set before init, which passes loop to the animation. After the last frame has played,
        // the animation reports done and Entity.draw stops drawing it.
        this.loop = false;

        Sprite[] frames = new Sprite[] {
                new Sprite(new ManagedTexture(parent, Gdx.files.internal("gfx/explosioner/explosionstart.png"))),
                new Sprite(new ManagedTexture(parent, Gdx.files.internal("gfx/explosioner/explosion1.png"))),
                new Sprite(new ManagedTexture(parent, Gdx.files.internal("gfx/explosioner/explosion2.png"))),
                new Sprite(new ManagedTexture(parent, Gdx.files.internal("gfx/explosioner/explosion3.png"))),
                new Sprite(new ManagedTexture(parent, Gdx.files.internal("gfx/explosioner/explosion4.png"))),
                new Sprite(new ManagedTexture(parent, Gdx.files.internal("gfx/explosioner/explosion5.png"))),
                new Sprite(new ManagedTexture(parent, Gdx.files.internal("gfx/explosioner/explosion6.png"))),
                new Sprite(new ManagedTexture(parent, Gdx.files.internal("gfx/explosioner/explosion7.png"))),
                new Sprite(new ManagedTexture(parent, Gdx.files.internal("gfx/explosioner/explosionslut.png"))),
                new Sprite(new ManagedTexture(parent, Gdx.files.internal("gfx/explosioner/explosionj\u00e4tteslut.png")))
        };

        // Ten frames with a frame delay of 100 give a single run of ten delays. animTimeOffset is
        // passed unchanged to the animation.
        init(parent, frames, 100, animTimeOffset);
    }
}
