/*
 * Helpers that build libGDX colours, either from channel values of 0 to 255 or by blending two
 * colours.
 */
package org.ixrelio.utils;

import com.badlogic.gdx.graphics.Color;

public class ColorUtil {
    final static float MAX_UNSIGNED_BYTE_VAL = 255;

    public static Color createColorFromByteValues(int red, int green, int blue, int alpha)
    {
        // Red, green and blue are clamped to 0..255 before the division, so 300 becomes 1.0 and -5
        // becomes 0. Alpha is divided as given.
        return new Color
        (
            ColorUtil.ensureUnsignedByteRange(red) / MAX_UNSIGNED_BYTE_VAL,
            ColorUtil.ensureUnsignedByteRange(green) / MAX_UNSIGNED_BYTE_VAL,
            ColorUtil.ensureUnsignedByteRange(blue) / MAX_UNSIGNED_BYTE_VAL,
            alpha / MAX_UNSIGNED_BYTE_VAL
        );
    }

    private static int ensureUnsignedByteRange(int value)
    {
        if(value > 255)
            value = 255;
        else if(value < 0)
            value = 0;

        return value;
    }

    /**
     * A factor of 1 gives colorA and a factor of 0 gives colorB. With colorA.r 1.0, colorB.r 0.5
     * and factor 0.5, red is 0.5 + 0.5 * 0.5 = 0.75. Alpha is always 1.
     */
    public static Color lerpColors(Color colorA, Color colorB, float factor)
    {
        float colorGroundDiffR = colorA.r - colorB.r;
        float colorGroundDiffG = colorA.g - colorB.g;
        float colorGroundDiffB = colorA.b - colorB.b;

        return new Color
        (
                colorB.r + colorGroundDiffR * factor,
                colorB.g + colorGroundDiffG * factor,
                colorB.b + colorGroundDiffB * factor,
                1.0f
        );
    }
}
