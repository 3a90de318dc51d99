package org.ixrelio.gfx;

import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * A simple utility to animate Sprites
 */
public class SpriteAnimation
{
    float time;
    Sprite[] frames;
    int currFrameIdx;
    float frameTime;
    boolean looping = true;
    boolean isDone = false;

    /**
     * @param frames a sequence of frames to play.
     * @param timeBeforeNextFrameMSec the time delay between frames ins milli seconds.
     * @param timeOffset offset inside the animation sequence in milli seconds.
     * @param looping should the sequence be looping.
     */
    public SpriteAnimation(Sprite[] frames,
                           float timeBeforeNextFrameMSec,
                           float timeOffset,
                           boolean looping)
    {
        this.frames = frames;
        this.frameTime = timeBeforeNextFrameMSec;
        this.time = timeOffset;
        this.looping = looping;
    }

    public float getMaxLoopTime()
    {
        return frameTime * frames.length;
    }

    public float getRemainingLoopTime()
    {
        float maxTime = frameTime * frames.length;
        // Time left until the sequence wraps: with 4 frames of 100 ms at time 250, this gives 400
        // - 250 = 150.
        return maxTime - (time % maxTime);
    }

    public Sprite getCurrentFrame()
    {
        // The frame index is time divided by frame length: time 250 with frameTime 100 gives frame
        // 2.
        return frames[(int) (time / frameTime)];
    }

    /**
     * Has the sequence run it's course?
     * @return true if sequence is done.
     * @note always false on looping sequence.
     */
    public boolean isDone()
    {
        return isDone;
    }

    public void update(float deltaTimeMSec)
    {
        time += deltaTimeMSec;

        if (looping)
        {
            // Looping keeps time within [0, frames.length * frameTime).
            time %= frames.length * frameTime;
        }
        else
        {
            if (time >= frames.length * frameTime)
            {
                isDone = true;
                // Time is held 1 ms before the end, so with frame times above 1 ms,
                // getCurrentFrame() keeps returning the last frame.
                time = frames.length * frameTime - 1;
            }
            else
            {
                time %= frames.length * frameTime;
            }
        }
    }
}
