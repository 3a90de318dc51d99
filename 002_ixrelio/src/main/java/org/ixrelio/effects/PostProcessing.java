package org.ixrelio.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.bitfire.utils.ShaderLoader;

/**
 * Draws a finished frame through a shader for a CRT-like look, with scanlines that move with the
 * time. begin() captures what is drawn after it into a frame buffer the size of the screen, and
 * end() draws that capture to the screen through the shader.
 */
public class PostProcessing {

	FrameBuffer capture;
	ShaderProgram shader;
	SpriteBatch batch;
	float time;

	public PostProcessing() {
		this("crt.frag");
	}

	/**
	 * The shaders are read through ShaderLoader, so its BasePath must be set first.
	 */
	protected PostProcessing(String fragmentShader) {
		capture = new FrameBuffer(Pixmap.Format.RGBA8888, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false);
		shader = ShaderLoader.load("post.vert", fragmentShader);
		batch = new SpriteBatch();
		batch.setShader(shader);
	}

	/**
	 * The timeline's time in milliseconds, handed to the shader on the next end().
	 */
	public void update(float time) {
		this.time = time;
	}

	public void begin() {
		capture.begin();
	}

	public void end() {
		capture.end();

		Texture frame = capture.getColorBufferTexture();
		batch.begin();
		if (shader.hasUniform("u_time"))
			shader.setUniformf("u_time", time);
		// Frame buffer textures are upside down for SpriteBatch, so the capture is flipped back.
		batch.draw(frame, 0, 0, frame.getWidth(), frame.getHeight(), 0, 0, frame.getWidth(), frame.getHeight(), false, true);
		batch.end();
	}
}
