/*
 * Builds one fragment shader per subclass with its five settings written in as constants, and
 * hands it to GPUImageFilter with the library's pass-through vertex shader. Each step works on
 * colour in 0..1, and the result is clamped before output with alpha kept.
 */
package com.brasaza.cameraeffect.filter;

import java.util.Locale;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Colour-grading filter whose numbers are baked into the fragment shader: brightness is added,
 * contrast scales around mid-grey, saturation mixes with the luminance (0 is black and white),
 * tint multiplies R, G and B, and vignette is how much the corners darken (0 is none).
 */
public abstract class IFBaseFilter extends GPUImageFilter {

	public IFBaseFilter(float brightness, float contrast, float saturation, float[] tint, float vignette) {
		super(NO_FILTER_VERTEX_SHADER, shader(brightness, contrast, saturation, tint, vignette));
	}

	private static String shader(float brightness, float contrast, float saturation, float[] tint, float vignette) {
		// Locale.US keeps the decimal point a dot; a comma locale would write 0,060 and break the
		// shader source. Values are rounded to three places.
		return String.format(Locale.US, "precision mediump float;\n"
				+ "varying vec2 textureCoordinate;\n"
				+ "uniform sampler2D inputImageTexture;\n"
				+ "void main() {\n"
				+ "    vec4 src = texture2D(inputImageTexture, textureCoordinate);\n"
				+ "    vec3 c = src.rgb + vec3(%.3f);\n"
				+ "    c = (c - vec3(0.5)) * %.3f + vec3(0.5);\n"
				+ "    float lum = dot(c, vec3(0.2125, 0.7154, 0.0721));\n"
				+ "    c = mix(vec3(lum), c, %.3f);\n"
				+ "    c *= vec3(%.3f, %.3f, %.3f);\n"
				+ "    c *= 1.0 - %.3f * smoothstep(0.3, 0.75, distance(textureCoordinate, vec2(0.5)));\n"
				+ "    gl_FragColor = vec4(clamp(c, 0.0, 1.0), src.a);\n"
				+ "}\n", brightness, contrast, saturation, tint[0], tint[1], tint[2], vignette);
	}
}
