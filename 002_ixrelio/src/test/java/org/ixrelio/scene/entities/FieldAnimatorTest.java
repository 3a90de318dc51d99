/*
 * Drives a FieldAnimator over a microbe with a bare AnimationSequence at about 60 frames a second.
 * It checks that the microbe stays in its bounds, moves smoothly, keeps picking new destinations,
 * and stops picking them once disposed. The microbe and its parent scene are built on the render
 * thread.
 */
package org.ixrelio.scene.entities;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import org.ixrelio.anim.AnimationSequence;
import org.ixrelio.scene.DemoHarness;
import org.ixrelio.scene.FadeScene;
import org.ixrelio.scene.Scene;
import org.junit.BeforeClass;
import org.junit.Test;

public class FieldAnimatorTest {

	static Scene parent;
	static Microbe microbe;

	@BeforeClass
	public static void makeAMicrobe() throws Exception {
		DemoHarness.start();
		DemoHarness.onGlThread(() -> {
			parent = new FadeScene(0);
			microbe = new Microbe(parent, 0);
			return null;
		}, 60);
	}

	@Test
	public void hopsStayInsideTheBoundsAndEachStartsTheNextUntilDisposed() {
		AnimationSequence anim = new AnimationSequence();
		Rectangle bounds = new Rectangle(100, 50, 300, 200);
		FieldAnimator<Microbe> animator = new FieldAnimator<Microbe>(parent, anim, microbe, bounds, 0.3f, 42);
		animator.play();
		// play runs twice here, and the step check below must still hold.
		animator.play();

		int hops = 0;
		Vector2 destination = null, last = null;
		for (int frame = 0; frame < 20000; frame++) {
			anim.update(16.666666f);
			Vector2 at = new Vector2(microbe.xPos, microbe.yPos);
			// The rectangle spans x 100..400 and y 50..250.
			assertTrue(at.toString(), bounds.contains(at.x, at.y));
			// A third of a pixel a frame, from one hop into the next.
			assertTrue(last + " to " + at, last == null || last.dst(at) < 0.31f);
			last = at;
			// Compared by reference: a new hop shows as a new lastPos object.
			if (animator.lastPos != destination) {
				destination = animator.lastPos;
				hops++;
			}
		}
		// 20000 frames of 16.67 ms is about 333 seconds.
		assertTrue("hops: " + hops, hops > 20);

		animator.dispose();
		// These frames let a hop already under way end before the check starts.
		for (int frame = 0; frame < 2000; frame++)
			anim.update(16.666666f);
		destination = animator.lastPos;
		for (int frame = 0; frame < 2000; frame++)
			anim.update(16.666666f);
		assertSame(destination, animator.lastPos);
	}
}
