/*
 * Holds a sample position together with the nearest ball found, its distance and a summed field
 * value; reset clears these results but keeps the position.
 */
package org.ixrelio.utils;

import com.badlogic.gdx.math.Vector3;

public class Point {

	public Vector3 pos;
	public Ball nearest_ball;
	public float distance;
	public float sum;

	public Point() {
		pos = new Vector3();
		nearest_ball = null;
		distance = 0f;
		sum = 0f;
	}

	public Point(float x, float y, float z) {
		pos = new Vector3(x, y, z);
		nearest_ball = null;
		distance = 0f;
		sum = 0f;
	}

	public static void main(String[] args) {

	}
	
	public void reset() {
		nearest_ball = null;
		distance = 0f;
		sum = 0f;
	}
}
