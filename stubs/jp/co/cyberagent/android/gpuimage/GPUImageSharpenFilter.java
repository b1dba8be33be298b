// Stand-in for the GPUImage library's GPUImageSharpenFilter: no GL under Robolectric, so it only
// keeps its setting.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSharpenFilter extends GPUImageFilter {
	private float mSharpness;

	public void setSharpness(float sharpness) {
		mSharpness = sharpness;
	}
}
