#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;

// Every third line a little darker, standing still.
void main() {
	vec4 color = texture2D(u_texture, v_texCoords);
	float scanline = mod(floor(gl_FragCoord.y), 3.0) < 1.0 ? 0.8 : 1.0;
	gl_FragColor = vec4(color.rgb * scanline, 1.0) * v_color;
}
