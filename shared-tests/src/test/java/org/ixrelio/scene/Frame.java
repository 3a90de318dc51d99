package org.ixrelio.scene;

import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.utils.ScreenUtils;

/**
 * An RGBA picture read back from the GL, rows from the bottom up like the GL's own coordinates.
 */
final class Frame {

	interface Pixel {
		boolean test(int r, int g, int b);
	}

	static final Pixel BLACK = (r, g, b) -> r < 8 && g < 8 && b < 8;
	static final Pixel WHITE = (r, g, b) -> r > 247 && g > 247 && b > 247;

	/** A grey of the given level, as the placeholder art gives when tinted. */
	static Pixel grey(int level) {
		return (r, g, b) -> Math.abs(r - level) < 4 && Math.abs(g - level) < 4 && Math.abs(b - level) < 4;
	}

	final byte[] rgba;
	final int width;
	final int height;

	Frame(byte[] rgba, int width, int height) {
		this.rgba = rgba;
		this.width = width;
		this.height = height;
	}

	/** What was drawn last to the screen, or into the frame buffer when one is given. */
	static Frame read(FrameBuffer frameBuffer, int width, int height) {
		if (frameBuffer != null)
			frameBuffer.begin();
		Frame frame = new Frame(ScreenUtils.getFrameBufferPixels(0, 0, width, height, false), width, height);
		if (frameBuffer != null)
			frameBuffer.end();
		return frame;
	}

	boolean is(int x, int y, Pixel pixel) {
		int i = (y * width + x) * 4;
		return pixel.test(rgba[i] & 0xff, rgba[i + 1] & 0xff, rgba[i + 2] & 0xff);
	}

	/** How many pixels in the rectangle match. */
	int count(int x0, int y0, int x1, int y1, Pixel pixel) {
		int n = 0;
		for (int y = y0; y < y1; y++)
			for (int x = x0; x < x1; x++)
				if (is(x, y, pixel))
					n++;
		return n;
	}

	double share(Pixel pixel) {
		return count(0, 0, width, height, pixel) / (double) (width * height);
	}

	double changedShare(Frame other) {
		int n = 0;
		for (int i = 0; i < rgba.length; i += 4)
			if (rgba[i] != other.rgba[i] || rgba[i + 1] != other.rgba[i + 1] || rgba[i + 2] != other.rgba[i + 2])
				n++;
		return n / (double) (width * height);
	}
}
