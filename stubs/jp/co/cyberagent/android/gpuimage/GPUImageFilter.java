// Stand-in for the GPUImage library's GPUImageFilter: OpenGL does not run under Robolectric, so a
// filter only keeps its shaders and settings and is never drawn.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
	public static final String NO_FILTER_VERTEX_SHADER = ""
			+ "attribute vec4 position;\n"
			+ "attribute vec4 inputTextureCoordinate;\n"
			+ "varying vec2 textureCoordinate;\n"
			+ "void main() {\n"
			+ "	gl_Position = position;\n"
			+ "	textureCoordinate = inputTextureCoordinate.xy;\n"
			+ "}";
	public static final String NO_FILTER_FRAGMENT_SHADER = ""
			+ "varying highp vec2 textureCoordinate;\n"
			+ "uniform sampler2D inputImageTexture;\n"
			+ "void main() {\n"
			+ "	gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
			+ "}";

	protected final String mVertexShader;
	protected final String mFragmentShader;

	public GPUImageFilter() {
		this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
	}

	public GPUImageFilter(String vertexShader, String fragmentShader) {
		mVertexShader = vertexShader;
		mFragmentShader = fragmentShader;
	}
}
