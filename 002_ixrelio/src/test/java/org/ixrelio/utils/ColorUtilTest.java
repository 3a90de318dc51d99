/*
 * Checks ColorUtil's clamping of byte values to 0..255 before scaling to 0..1, and its lerp
 * direction and forced alpha.
 */
package org.ixrelio.utils;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.Color;

import org.junit.Test;

public class ColorUtilTest {

	@Test
	public void byteValuesAreClampedThenScaled() {
		// 300 clamps to 255, giving 1; −5 clamps to 0; 51 / 255 is 0.2.
		assertEquals(new Color(1, 0, 0.2f, 1), ColorUtil.createColorFromByteValues(300, -5, 51, 255));
	}

	@Test
	public void aLerpGoesFromTheSecondColourToTheFirstAndIsOpaque() {
		Color a = new Color(1, 0.5f, 0, 0.3f), b = new Color(0, 0.5f, 1, 0.6f);
		// At 0.25, red is 1 × 0.25 + 0 × 0.75 = 0.25 and blue 0.75; alpha is 1, not a mix of 0.3
		// and 0.6.
		assertEquals(new Color(0.25f, 0.5f, 0.75f, 1), ColorUtil.lerpColors(a, b, 0.25f));
		assertEquals(new Color(1, 0.5f, 0, 1), ColorUtil.lerpColors(a, b, 1));
	}
}
