/*
 * Builds a looping twelve-frame animation that starts fully transparent. Each frame loads its own
 * image through a ManagedTexture created with the scene.
 */
package org.ixrelio.scene.entities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;

import org.ixrelio.gfx.ManagedTexture;
import org.ixrelio.scene.Scene;

public class Microbe extends Entity {

    public Microbe(Scene parent, float animTimeOffset)
    {
        // Overrides the Entity default of 1. Entity.draw still renders every frame, just at zero
        // opacity, until a caller raises it with setAlpha, for example from a LerpDriver observer.
        this.alpha = 0.0f;

        Sprite[] frames = new Sprite[] {
                new Sprite(new ManagedTexture(parent, Gdx.files.internal("gfx/mikrob/mikrob1.png"))),
                new Sprite(new ManagedTexture(parent, Gdx.files.internal("gfx/mikrob/mikrob2.png"))),
                new Sprite(new ManagedTexture(parent, Gdx.files.internal("gfx/mikrob/mikrob3.png"))),
                new Sprite(new ManagedTexture(parent, Gdx.files.internal("gfx/mikrob/mikrob4.png"))),
                new Sprite(new ManagedTexture(parent, Gdx.files.internal("gfx/mikrob/mikrob5.png"))),
                new Sprite(new ManagedTexture(parent, Gdx.files.internal("gfx/mikrob/mikrob6.png"))),
                new Sprite(new ManagedTexture(parent, Gdx.files.internal("gfx/mikrob/mikrob7.png"))),
                new Sprite(new ManagedTexture(parent, Gdx.files.internal("gfx/mikrob/mikrob8.png"))),
                new Sprite(new ManagedTexture(parent, Gdx.files.internal("gfx/mikrob/mikrob9.png"))),
                new Sprite(new ManagedTexture(parent, Gdx.files.internal("gfx/mikrob/mikrob10.png"))),
                new Sprite(new ManagedTexture(parent, Gdx.files.internal("gfx/mikrob/mikrob11.png"))),
                new Sprite(new ManagedTexture(parent, Gdx.files.internal("gfx/mikrob/mikrob12.png")))
        };

        // loop keeps its default of true, so the twelve frames repeat with a delay of 100 between
        // them.
        init(parent, frames, 100, animTimeOffset);
    }

}
