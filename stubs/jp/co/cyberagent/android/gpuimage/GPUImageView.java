// Stand-in for the GPUImage library's GPUImageView: OpenGL does not run under Robolectric, so this
// plain ImageView shows the image unfiltered and only keeps the filter it is given.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Here it is an ImageView, while the real GPUImageView is a FrameLayout that holds a
 * GLSurfaceView.
 */
public class GPUImageView extends ImageView {
	private Bitmap mBitmap;
	// Set from the editor's background thread.
	private volatile GPUImageFilter mFilter;

	public GPUImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImage(Bitmap bitmap) {
		mBitmap = bitmap;
		setImageBitmap(bitmap);
	}

	public void setFilter(GPUImageFilter filter) {
		mFilter = filter;
	}

	/** Safe from any thread. */
	public void requestRender() {
		postInvalidate();
	}

	public void EmptyBitmap() {
		mBitmap = null;
		setImageDrawable(null);
	}

	/** The image as shown (no filter is drawn here), or null when there is none. */
	public Bitmap getCurrent() {
		return mBitmap;
	}
}
