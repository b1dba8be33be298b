// Stand-in for the GPUImage library's GPUImageTwoInputFilter: no GL under Robolectric, so it only
// keeps its second input.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageTwoInputFilter extends GPUImageFilter {
	protected Bitmap mBitmap;

	public GPUImageTwoInputFilter() {
	}

	public void setBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
	}
}
