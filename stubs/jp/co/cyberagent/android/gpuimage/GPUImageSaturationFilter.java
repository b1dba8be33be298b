// Stand-in for the GPUImage library's GPUImageSaturationFilter: no GL under Robolectric, so it only
// keeps its setting.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSaturationFilter extends GPUImageFilter {
	private final float mSaturation;

	public GPUImageSaturationFilter(float saturation) {
		mSaturation = saturation;
	}
}
