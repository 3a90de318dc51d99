/*
 * Base for animated sprites. A subclass builds its frame sprites and calls init, which wraps them
 * in a SpriteAnimation. Callers then set position, alpha and scale. Each draw call advances the
 * animation by the elapsed time and renders the current frame with those settings.
 */
package org.ixrelio.scene.entities;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import org.ixrelio.gfx.SpriteAnimation;
import org.ixrelio.scene.Scene;

public abstract class Entity {

    protected SpriteAnimation anim;

    float xPos;
    float yPos;
    float alpha = 1.0f;
    float scale = 4.0f;

    /**
     * init reads this when it builds the animation, so a subclass must change it before calling
     * init for the change to take effect.
     */
    protected boolean loop = true;

    protected void init(Scene parent, Sprite[] frames, int frameDelay, float timeOffset)
    {
        anim = new SpriteAnimation(frames, frameDelay, timeOffset, loop);
    }

    public float getMaxLoopTime()
    {
        return anim.getMaxLoopTime();
    }

    public float getRemainingLoopTime()
    {
        return anim.getRemainingLoopTime();
    }

    public void setX(float xPos)
    {
        this.xPos = xPos;
    }

    public void setY(float yPos)
    {
        this.yPos = yPos;
    }

    public void setPosition(float x, float y)
    {
        this.xPos = x;
        this.yPos = y;
    }

    public void setAlpha(float alpha)
    {
        this.alpha = alpha;
    }

    public void setScale(float scale)
    {
        this.scale = scale;
    }

    public void draw(SpriteBatch batch, float deltaTimeMSec)
    {
        // Once the animation reports done, nothing is drawn at all.
        if(anim.isDone())
            return;

        // The animation is advanced before the frame is fetched, so the frame shown matches the
        // time that has passed.
        anim.update(deltaTimeMSec);

        Sprite sprite = anim.getCurrentFrame();
        sprite.setScale(this.scale);
        sprite.setPosition(this.xPos, this.yPos);
        sprite.draw(batch, this.alpha);
    }
}
