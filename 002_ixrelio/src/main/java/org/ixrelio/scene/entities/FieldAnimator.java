/*
 * Moves an entity around a rectangle in a chain of straight legs to random points. Each leg is a
 * LerpXYDriver added to the shared AnimationSequence. A leg starts at the sequence's total running
 * time and lasts in proportion to its length, and its observer copies each value into the entity's
 * position. When a leg completes, onCompleted schedules the next one while running is true. play
 * starts the chain once, and dispose, registered with the scene at construction, ends it.
 */
package org.ixrelio.scene.entities;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Disposable;

import java.util.Random;
import java.util.logging.Logger;

import org.ixrelio.anim.AnimationEvent;
import org.ixrelio.anim.AnimationSequence;
import org.ixrelio.anim.drivers.DriverObserver;
import org.ixrelio.anim.drivers.LerpXYDriver;
import org.ixrelio.demo.DemoApplication;
import org.ixrelio.scene.Scene;

public class FieldAnimator<T extends Entity>
    implements AnimationEvent.OnCompletedListener, Disposable {

    Scene parent;
    T entity;
    Rectangle bounds;

    float pixelsPerFrame;
    float speedPerFrame;

    Random rng;

    AnimationSequence anim;

    Vector2 lastPos;
    boolean running = false;
    final float MAX_TRAVEL_DISTANCE = 100.0f;

    Logger log = Logger.getLogger(FieldAnimator.class.getName());

    public FieldAnimator(Scene parent,
                         AnimationSequence anim,
                         T entity,
                         Rectangle bounds,
                         float speedInPixelsPerFrame,
                         int randomSeed)
    {
        parent.addDisposable(this);

        this.parent = parent;

        this.anim = anim;
        this.entity = entity;

        this.rng = new Random(randomSeed);

        this.bounds = bounds;

        this.pixelsPerFrame = speedInPixelsPerFrame;

        // The first leg starts from a random point anywhere inside bounds.
        this.lastPos = new Vector2
                (randomXPos(this.bounds.x, this.bounds.width),
                randomYPos(this.bounds.y, this.bounds.height));
    }

    public void play()
    {
        // This guard stops a second call from starting a second, parallel chain of legs.
        if(running == false)
        {
            running = true;
            createNextDestination();
        }
    }

    /**
     * Picks the next point inside a window of up to MAX_TRAVEL_DISTANCE per axis, centred on
     * lastPos and clamped to bounds. Take bounds x 0 and width 300. A lastPos.x of 20 gives minX
     * -30, raised to 0, with range 100, so x falls in 0 to 100. A lastPos.x of 280 gives minX 230,
     * with the range cut to 70, so x falls in 230 to 300.
     */
    private Vector2 createTravelPos()
    {
        float minX = this.lastPos.x;
        minX -= 0.5f * MAX_TRAVEL_DISTANCE;
        minX = (minX < bounds.x) ? bounds.x : minX;

        float rangeX = (minX + MAX_TRAVEL_DISTANCE > bounds.x + bounds.width) ?
                bounds.x + bounds.width - minX :
                MAX_TRAVEL_DISTANCE;

        float minY = this.lastPos.y;
        minY -= 0.5f * MAX_TRAVEL_DISTANCE;
        minY = (minY < bounds.y) ? bounds.y : minY;

        float rangeY = (minY + MAX_TRAVEL_DISTANCE > bounds.y + bounds.height) ?
                bounds.y + bounds.height - minY :
                MAX_TRAVEL_DISTANCE;

        return new Vector2
                (randomXPos(minX, rangeX),
                 randomYPos(minY, rangeY));
    }

    private void createNextDestination() {
        Vector2 newPos = createTravelPos();

        float time = anim.getTotalRunningTime();

        // For example, a leg of 50 pixels at 2 pixels per frame lasts 25 times FRAMETIME.
        float distance = lastPos.dst(newPos);
        // frames needed times milliseconds per frame at 60 fps
        float interval = (distance / pixelsPerFrame) *
                DemoApplication.FRAMETIME;

        LerpXYDriver lerpDriver = new LerpXYDriver(time, time + interval, lastPos, newPos);

        // Updated before the next leg is built, so each leg starts where the previous one ends.
        lastPos = newPos;

        lerpDriver.registerObserver(new DriverObserver<Vector2>() {
            @Override
            public void publishValue(Vector2 value) {
                entity.setPosition(value.x, value.y);
            }
        });

        anim.addEvent(lerpDriver);

        lerpDriver.registerOnCompletedListener(this);
    }

    private float randomXPos(float startMinPos, float range)
    {
        return rng.nextFloat() * range + startMinPos;
    }

    private float randomYPos(float startMinPos, float range)
    {
        return rng.nextFloat() * range + startMinPos;
    }

    @Override
    public void onCompleted(float completedTime) {
        if(running)
        {
            createNextDestination();
        }
    }

    @Override
    public void dispose() {
        this.running = false;
    }
}
