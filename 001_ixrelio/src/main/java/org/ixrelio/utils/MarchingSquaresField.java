/*
 * Builds a grid of cells where neighbouring cells share the same Point objects for common corners,
 * so a value written once to a point is seen by every cell touching it. reset clears the
 * accumulated values of all points between evaluations.
 */
package org.ixrelio.utils;

import java.util.ArrayList;
import java.util.List;

public class MarchingSquaresField {

	private List<Point> points;
	private List<MarchingSquare> squares;

	public MarchingSquaresField(int w, int h, int step_x, int step_y) {
		points = new ArrayList<>();
		squares = new ArrayList<>();
		// Cells start at each step multiple below w and h, so the last row or column can reach
		// past them; for 30 by 20 with step 10 this gives 6 cells and 18 points (12 corners plus 6
		// centers).
		for (int x = 0; x < w; x += step_x)
			for (int y = 0; y < h; y += step_y) {
				Point tl = add_point(x, y + step_y);
				Point tr = add_point(x + step_x, y + step_y);
				Point bl = add_point(x, y);
				Point br = add_point(x + step_x, y);
				Point center = add_point(x + step_x / 2f, y + step_y / 2f);

				MarchingSquare ms = new MarchingSquare(tl, tr, bl, br, center);
				squares.add(ms);
			}
	}

	public List<MarchingSquare> getSquares() {
		return squares;
	}

	public List<Point> getPoints() {
		return points;
	}

	public void reset() {
		for (Point p : points)
			p.reset();
	}

	/** returns the existing point at (x, y) or creates and registers a new one */
	private Point add_point(float x, float y) {
		// The linear search with exact float equality makes construction quadratic in the point
		// count.
		for (Point p : points) {
			if (p.pos.x == x && p.pos.y == y)
				return p;
		}
		Point p = new Point(x, y, 0);
		p.nearest_ball = null;
		points.add(p);
		return p;
	}

	public static void main(String[] args) {
		MarchingSquaresField msf = new MarchingSquaresField(30, 20, 10, 10);
		System.out.println(msf.points.size());
		System.out.println(msf.squares.size());
	}
}
