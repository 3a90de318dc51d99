package com.bitfire.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * Stand-in for the shader loader of a post-processing library that no package registry reached
 * here serves. It holds only what this project uses: the folder shaders are read from, and one
 * call that compiles a vertex and a fragment shader found there.
 */
public final class ShaderLoader {

	/** Folder under the assets, ending in '/', that shader file names are resolved against. */
	public static String BasePath = "";

	private ShaderLoader() {
	}

	/**
	 * Reads both files from BasePath through Gdx.files.internal and compiles them.
	 * 
	 * @throws GdxRuntimeException with the compiler's log when the program doesn't compile
	 */
	public static ShaderProgram load(String vertexFileName, String fragmentFileName) {
		String vertex = Gdx.files.internal(BasePath + vertexFileName).readString();
		String fragment = Gdx.files.internal(BasePath + fragmentFileName).readString();
		ShaderProgram program = new ShaderProgram(vertex, fragment);
		if (!program.isCompiled()) {
			throw new GdxRuntimeException("Shader " + vertexFileName + "/" + fragmentFileName
					+ " doesn't compile: " + program.getLog());
		}
		return program;
	}
}
