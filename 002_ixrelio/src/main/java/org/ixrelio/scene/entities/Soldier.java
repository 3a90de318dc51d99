/*
 * Builds a looping four-frame animation at full opacity.
 */
package org.ixrelio.scene.entities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;

import org.ixrelio.gfx.ManagedTexture;
import org.ixrelio.scene.Scene;

public class Soldier extends Entity {

    public Soldier(Scene parent, float animTimeOffset)
    {
        this.alpha = 1.0f;

        // The second image appears twice, so the cycle runs 1, 2, 3, 2 and back to 1. The motion
        // swings back and forth with no jump from the last frame to the first.
        Sprite[] frames = new Sprite[] {
                new Sprite(new ManagedTexture(parent, Gdx.files.internal("gfx/soldat/soldat1.png"))),
                new Sprite(new ManagedTexture(parent, Gdx.files.internal("gfx/soldat/soldat2.png"))),
                new Sprite(new ManagedTexture(parent, Gdx.files.internal("gfx/soldat/soldat3.png"))),
                new Sprite(new ManagedTexture(parent, Gdx.files.internal("gfx/soldat/soldat2.png")))
        };

        init(parent, frames, 200, animTimeOffset);
    }

}
