/*
 * Shortcuts that create a LerpDriver running from startVal to endVal between startTime and
 * stopTime. Each one registers the observer that receives the driver's values and adds the driver
 * to the sequence.
 */
package org.ixrelio.utils;

import org.ixrelio.anim.AnimationEvent;
import org.ixrelio.anim.AnimationSequence;
import org.ixrelio.anim.drivers.DriverObserver;
import org.ixrelio.anim.drivers.LerpDriver;

public class DriverUtil {

    public static void setupLerpObserver(AnimationSequence anim,
                                   float startTime, float stopTime, float startVal, float endVal,
                                   DriverObserver<Float> obs)
    {
        LerpDriver driver = new LerpDriver(startTime, stopTime, startVal, endVal);
        driver.registerObserver(obs);

        anim.addEvent(driver);
    }

    /**
     * Works like the overload above but also registers a completion listener, as FieldAnimator
     * does by hand for its position drivers. This lets a caller chain a follow-up step when the
     * driver completes.
     */
    public static void setupLerpObserver(AnimationSequence anim,
                                         AnimationEvent.OnCompletedListener onCompletedListener,
                                         float startTime, float stopTime, float startVal, float endVal,
                                         DriverObserver<Float> obs)
    {
        LerpDriver driver = new LerpDriver(startTime, stopTime, startVal, endVal);
        driver.registerObserver(obs);
        driver.registerOnCompletedListener(onCompletedListener);

        anim.addEvent(driver);
    }
}
