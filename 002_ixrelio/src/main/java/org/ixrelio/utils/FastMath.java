/*
 * Table-driven sine and cosine. init fills a 512-entry sine table that covers one full turn. sin
 * and cos turn an angle in radians into a table index, so results come in steps of 512 samples per
 * turn. init must run before sin, cos, sinAbs or cosAbs, because the table is null until then.
 */
package org.ixrelio.utils;

import com.badlogic.gdx.math.MathUtils;

import java.util.logging.Logger;

public class FastMath
{
	static Logger log = Logger.getLogger(FastMath.class.getName());
	
	static boolean initialized = false;
	static float []sincosLookup;
	
	final static int MAX_CIRCLE_ANGLE = 512;
	final static int HALF_MAX_CIRCLE_ANGLE = MAX_CIRCLE_ANGLE / 2;
	final static int QUARTER_MAX_CIRCLE_ANGLE = MAX_CIRCLE_ANGLE / 4;
	final static int MASK_MAX_CIRCLE_ANGLE = (MAX_CIRCLE_ANGLE - 1);
	
	public final static float PI = 3.1415927f;
	public final static float TWO_PI = 2.0f * PI;
	
	final static float rad = PI / 180.0f;


	public static void init()
	{
		if( !initialized )
		{
			log.info("Generate lookups...");
			sincosLookup = new float[MAX_CIRCLE_ANGLE];
			for( int i = 0; i < sincosLookup.length; i++ )
			{
				sincosLookup[i] = MathUtils.sin(i*PI/HALF_MAX_CIRCLE_ANGLE);
			}
			log.info("Done generating lookups...");
			initialized = true;
		}
	}
	
	static public float radToDeg(float rad)
	{
		return rad*(180.0f/PI);
	}
	
	static public float degToRad(float deg)
	{
		return deg*rad;
	}
	
	public static float cos( float n )
	{
		// n * 256 / PI maps one turn to 512 steps, truncated toward zero; n of PI/2 gives i 128.
		int i = (int)(n*HALF_MAX_CIRCLE_ANGLE/PI);
		i %= MAX_CIRCLE_ANGLE;
		// Adding a quarter turn of 128 steps reads the sine table a quarter turn ahead, which
		// gives cosine. Masking with 511 wraps the sum into the table because 512 is a power of
		// two.
		return (i < 0 ? sincosLookup[QUARTER_MAX_CIRCLE_ANGLE - i & MASK_MAX_CIRCLE_ANGLE]:sincosLookup[QUARTER_MAX_CIRCLE_ANGLE + i & MASK_MAX_CIRCLE_ANGLE]);
	}
	
	public static float sin(float n)
	{
		int i = (int)(n*HALF_MAX_CIRCLE_ANGLE/PI);
		i %= MAX_CIRCLE_ANGLE;
		// Negative angles count back from the end of the table. n of -PI/2 gives i -128 and index
		// 384, the sample for 3PI/2, which is -1.
		return (i < 0 ? sincosLookup[MAX_CIRCLE_ANGLE - (-i & MASK_MAX_CIRCLE_ANGLE)] : sincosLookup[i & MASK_MAX_CIRCLE_ANGLE]);
	}
	
	public static float sinAbs(float n)
	{
		return 0.5f + 0.5f*sin(n);
	}

	public static float cosAbs(float n)
	{
		return 0.5f + 0.5f*cos(n);
	}

	/**
	 * Maps -1..1 to 1..255, with 0 giving 128.
	 */
	public static int floatSinToAbsUChar(float value)
	{
		return (int)(128+127f*value);
	}
}
