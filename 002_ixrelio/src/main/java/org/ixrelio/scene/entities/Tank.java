/*
 * Builds a looping animation that alternates two images, with a delay of 80 between them.
 */
package org.ixrelio.scene.entities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;

import org.ixrelio.gfx.ManagedTexture;
import org.ixrelio.scene.Scene;

public class Tank extends Entity {

    public Tank(Scene parent, float animTimeOffset)
    {
        Sprite[] frames = new Sprite[] {
                new Sprite(new ManagedTexture(parent, Gdx.files.internal("gfx/pansarvagn/pansarkamo1.png"))),
                new Sprite(new ManagedTexture(parent, Gdx.files.internal("gfx/pansarvagn/pansarkamo2.png")))
        };

        init(parent, frames, 80, animTimeOffset);
    }

    /**
     * Returns the width of the current frame's sprite. Sprite.getWidth ignores the scale applied
     * in draw, so the width on screen is this value times the scale.
     */
    public float getWidth()
    {
        return anim.getCurrentFrame().getWidth();
    }
}
