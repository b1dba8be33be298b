// Stand-in for the GPUImage library's GPUImageMonochromeFilter: no GL under Robolectric, so it only
// keeps its settings.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageMonochromeFilter extends GPUImageFilter {
	private final float mIntensity;
	private final float[] mColor;

	public GPUImageMonochromeFilter(float intensity, float[] color) {
		mIntensity = intensity;
		mColor = color;
	}
}
