package org.ixrelio.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FastMathTest {

	@Test
	public void sinAndCosFollowMathOnBothSidesOfZero() {
		FastMath.init();
		// The table holds 512 steps a turn, indices are cut toward zero, and its entries come from
		// MathUtils' own table.
		double step = Math.PI / 256 + 0.0005;
		for (float n = -20; n <= 20; n += 0.003f) {
			assertEquals("sin " + n, Math.sin(n), FastMath.sin(n), step);
			assertEquals("cos " + n, Math.cos(n), FastMath.cos(n), step);
		}
	}
}
