package org.ixrelio.effects;

/**
 * The plainer post-processing for the credits: still scanlines that don't move with the time, so
 * the text stays steady.
 */
public class PostPostProcessing extends PostProcessing {

	public PostPostProcessing() {
		super("steady.frag");
	}
}
