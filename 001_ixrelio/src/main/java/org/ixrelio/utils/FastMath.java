package org.ixrelio.utils;

import com.badlogic.gdx.math.MathUtils;

import java.util.logging.Logger;

/**
 * Fast Math
 * <p>
 * lookup table based sin/cos for angles given in radians
 */
public class FastMath {

	static Logger log = Logger.getLogger(FastMath.class.getName());

	static boolean initialized = false;

	static float[] sincosLookup;

	/**
	 * maximum circle angle
	 */
	final static int MAX_CIRCLE_ANGLE = 0x200; // 512 = 360degrees

	final static int HALF_MAX_CIRCLE_ANGLE = 0x100; // 256; // 180degrees

	final static int QUARTER_MAX_CIRCLE_ANGLE = 0x80; // 128; // 90degrees

	final static int MASK_MAX_CIRCLE_ANGLE = 0x1FF; //511; // 2^9 - 1

	public final static float PI = 3.141592653589793238f;

	final static float rad = 0.017453292f;

	/**
	 * Must run before sin or cos, which read the table. Later calls do nothing.
	 */
	public static void init() {
		if (!initialized) {
			log.info("Generate lookups...");
			sincosLookup = new float[MAX_CIRCLE_ANGLE];

			for (int i = 0; i < sincosLookup.length; i++) {
				// Entry i holds sin(i·π/256), 512 entries per full turn.
				sincosLookup[i] = MathUtils.sin(i * PI / HALF_MAX_CIRCLE_ANGLE);
			}
			log.info("Done generating lookups...");
			initialized = true;
		}
	}

	public static float radToDeg(float rad) {
		return rad * (180f / PI);
	}

	public static float degToRad(float deg) {
		return deg * rad;
	}

	public static float cos(float n) {
		// Index is n·256/π cut toward zero, e.g. π/2 gives 128. The quarter-turn shift turns the
		// sine table into cosine.
		int i = (int) (n * HALF_MAX_CIRCLE_ANGLE / PI);
		i = i % MAX_CIRCLE_ANGLE;
		if (i < 0) {
			// Cos is even, so a negative index uses its mirror.
			return sincosLookup[(-i + QUARTER_MAX_CIRCLE_ANGLE) & MASK_MAX_CIRCLE_ANGLE];
		}
		return sincosLookup[(i + QUARTER_MAX_CIRCLE_ANGLE) & MASK_MAX_CIRCLE_ANGLE];
	}

	public static float sin(float n) {
		int i = (int) (n * HALF_MAX_CIRCLE_ANGLE / PI);
		i = i % MAX_CIRCLE_ANGLE;
		if (i < 0) {
			// Sin is odd: i = -128 reads entry 384, which is sin(3π/2) = -1. The % above keeps the
			// index within 1..511.
			return sincosLookup[MAX_CIRCLE_ANGLE - (-i & MASK_MAX_CIRCLE_ANGLE)];
		}
		return sincosLookup[i & MASK_MAX_CIRCLE_ANGLE];
	}

	/**
	 * converts a float sin value to an absolute unsigned char like color value (useful for texture
	 * coloring)
	 *
	 * @param value the value to convert (between -1.0f and +1.0f)
	 * @return converted value (1-255)
	 */
	public static int floatSinToAbsUChar(float value) {
		return (int) (128 + value * 127);
	}
}
