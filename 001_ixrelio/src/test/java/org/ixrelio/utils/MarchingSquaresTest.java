/*
 * Checks the grid of shared corner points in MarchingSquaresField, the type bits a square takes
 * from its corner sums, and how Ball.VALUE_AT sums the balls' values at a point.
 */
package org.ixrelio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.math.Vector3;

import org.junit.Test;

public class MarchingSquaresTest {

	@Test
	public void neighbouringSquaresShareTheirCorners() {
		// A 30 by 20 field with 10 by 10 squares gives 3 columns of 2, so six squares.
		MarchingSquaresField field = new MarchingSquaresField(30, 20, 10, 10);
		assertEquals(6, field.getSquares().size());
		// 4 x 3 corners and a centre for each square.
		assertEquals(12 + 6, field.getPoints().size());
		MarchingSquare first = field.getSquares().get(0);
		// The squares are expected column by column: index 1 is above index 0, and index 2 is
		// beside it.
		MarchingSquare above = field.getSquares().get(1);
		MarchingSquare right = field.getSquares().get(2);
		assertSame(first.tl, above.bl);
		assertSame(first.tr, right.tl);
		assertSame(first.br, right.bl);
		assertEquals(5f, first.center.pos.x, 0f);
		assertEquals(5f, first.center.pos.y, 0f);
	}

	@Test
	public void theTypeHasABitForEachCornerAtOrOverTheThreshold() {
		MarchingSquaresField field = new MarchingSquaresField(10, 10, 10, 10);
		MarchingSquare square = field.getSquares().get(0);
		square.tl.sum = 0.5f;
		square.br.sum = 0.3f;
		square.bl.sum = 0.29f;
		// tl gives 8 and br, exactly at the threshold, gives 2; bl at 0.29 falls just under 0.3.
		assertEquals(8 | 2, square.getType(0.3f));
		// reset clears the sums of the shared points, so the same square then reads type 0.
		field.reset();
		assertEquals(0, square.getType(0.3f));
	}

	@Test
	public void valueAtSumsEveryBallUpToTheCutAndNotesTheNearest() {
		Point point = new Point(0, 0, 0);
		Ball near = new Ball(new Vector3(4, 0, 0), 1);
		Ball far = new Ball(new Vector3(0, 9, 0), 1.5f);
		// The null entry in the array must be skipped without changing the sum.
		Ball.VALUE_AT(point, new Ball[] { far, null, near }, 2f);
		// radius / sqrt(distance): 1.5 / 3 + 1 / 2
		assertEquals(1f, point.sum, 1e-6f);
		assertSame(near, point.nearest_ball);
		assertEquals(4f, point.distance, 1e-6f);

		point.reset();
		// With a cut of 0.6 the sum stops at 0.6 instead of reaching the full 1.
		Ball.VALUE_AT(point, new Ball[] { far, near }, 0.6f);
		assertEquals(0.6f, point.sum, 1e-6f);
	}
}
