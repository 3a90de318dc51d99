#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
// The timeline's time in milliseconds.
uniform float u_time;

// Scanlines three pixels apart that roll down the screen, and a darker edge like a tube's.
void main() {
	vec4 color = texture2D(u_texture, v_texCoords);
	float scanline = 0.7 + 0.3 * sin((gl_FragCoord.y + u_time * 0.02) * 2.0944);
	vec2 fromCentre = v_texCoords - 0.5;
	float vignette = 1.0 - dot(fromCentre, fromCentre);
	gl_FragColor = vec4(color.rgb * scanline * vignette, 1.0) * v_color;
}
