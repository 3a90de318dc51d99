/*
 * Groups five grid points into one cell and classifies it by which corner sums reach a threshold,
 * giving a mask from 0 to 15.
 */
package org.ixrelio.utils;

public class MarchingSquare {

	public Point tl, tr, bl, br, center;

	public MarchingSquare(Point tl, Point tr, Point bl, Point br, Point center) {
		this.br = br;
		this.tr = tr;
		this.tl = tl;
		this.bl = bl;
		this.center = center;
	}

	/** returns the 4-bit corner mask (tl=8, tr=4, br=2, bl=1) of corners at or above the threshold */
	public int getType(float treshhold) {
		int ret = 0;
		if (tl.sum >= treshhold)
			ret |= 8;
		if (tr.sum >= treshhold)
			ret |= 4;
		if (br.sum >= treshhold)
			ret |= 2;
		if (bl.sum >= treshhold)
			ret |= 1;

		return ret;
	}

	@Override
	public String toString() {
		String ret = MarchingSquare.class.getSimpleName() + ":";
		ret += " tl: " + tl;
		ret += ", tr: " + tr;
		ret += ", bl: " + bl;
		ret += ", br: " + br;
		ret += ", center: " + center;
		// The type shown here always uses a threshold of 1, whatever threshold callers pass to
		// getType.
		ret += ", type: " + getType(1f);
		return ret;
	}

	public static void main(String[] args) {
	}
}
