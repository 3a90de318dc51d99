/*
 * Checks which of three sprites, at 100 ms each, SpriteAnimation shows, with a start offset and
 * with and without looping.
 */
package org.ixrelio.gfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.Sprite;

import org.junit.Test;

public class SpriteAnimationTest {

	final Sprite[] frames = { new Sprite(), new Sprite(), new Sprite() };

	@Test
	public void aLoopingAnimationStartsAtItsOffsetAndWrapsAround() {
		// An offset of 50 plus 200 ms gives 250 into the 300 ms loop, which is frame 2 with 50 ms
		// left.
		SpriteAnimation animation = new SpriteAnimation(frames, 100, 50, true);
		assertSame(frames[0], animation.getCurrentFrame());
		animation.update(200);
		assertSame(frames[2], animation.getCurrentFrame());
		assertEquals(50f, animation.getRemainingLoopTime(), 1e-3f);
		// 100 ms more gives 350, which wraps to 50 in the loop, so frame 0.
		animation.update(100);
		assertSame(frames[0], animation.getCurrentFrame());
		assertFalse(animation.isDone());
	}

	@Test
	public void anAnimationThatDoesNotLoopStopsOnItsLastFrame() {
		SpriteAnimation animation = new SpriteAnimation(frames, 100, 0, false);
		animation.update(250);
		assertFalse(animation.isDone());
		// Whole-millisecond steps land exactly on its end.
		animation.update(50);
		assertTrue(animation.isDone());
		assertSame(frames[2], animation.getCurrentFrame());
		// Once it is done, further time keeps it on its last frame.
		animation.update(1000);
		assertSame(frames[2], animation.getCurrentFrame());
	}
}
