package org.ixrelio.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;

public class Ball {
	public Vector3 pos;
	public float radius;
	public Color color;

	public Ball(Vector3 pos, float r) {
		this.pos = new Vector3(pos);
		this.radius = r;
	}

	public Ball() {
		pos = new Vector3();
		radius = 1.4f;
	}

	/** creates a ball at a random position inside the box spanned by min and max */
	public Ball(Vector3 min, Vector3 max, float radius) {
		pos = new Vector3();
		this.radius = radius;
		pos.x = MathUtils.random(min.x, max.x);
		pos.y = MathUtils.random(min.y, max.y);
		pos.z = MathUtils.random(min.z, max.z);
	}

	/** temp var */
	private static Vector3 T = new Vector3();

	/**
	 * evaluates the value of the equation of all balls at a specific point
	 * and records the nearest ball
	 * 
	 * @param where
	 *            the point to evaluate at
	 * @param balls
	 *            the balls array to use
	 * @param cut
	 *            the upper limit for the accumulated sum
	 */
	public static void VALUE_AT(Point where, Ball[] balls, float cut) {
		T.x = where.pos.x;
		T.y = where.pos.y;
		// The ball's z still counts, but the sample point is always taken in the z=0 plane.
		T.z = 0;
		where.distance = Float.MAX_VALUE;
		// Sum adds to where.sum, which this never clears, so callers reset the point first. Null
		// slots are skipped.
		for (Ball b : balls) {
			if (b == null)
				continue;
			float dist = T.dst(b.pos);
			if (where.distance > dist) {
				where.distance = dist;
				where.nearest_ball = b;
			}
			where.sum += (b.radius / Math.sqrt(dist));
			if (where.sum > cut) {
				where.sum = cut;
			}
		}
	}

}
