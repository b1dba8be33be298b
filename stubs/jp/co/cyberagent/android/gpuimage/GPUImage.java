// Stand-in for the GPUImage library's GPUImage: OpenGL does not run under Robolectric, so the
// preview renders nothing and filtering returns the picture unchanged.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@SuppressWarnings("deprecation")
public class GPUImage {
	private GLSurfaceView mGlSurfaceView;
	private GPUImageFilter mFilter = new GPUImageFilter();

	public GPUImage(Context context) {
	}

	/** Gives the view a GL ES 2 context and a renderer that draws nothing, so render modes work. */
	public void setGLSurfaceView(GLSurfaceView view) {
		mGlSurfaceView = view;
		view.setEGLContextClientVersion(2);
		view.setRenderer(new GLSurfaceView.Renderer() {
			public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			}

			public void onSurfaceChanged(GL10 gl, int width, int height) {
			}

			public void onDrawFrame(GL10 gl) {
			}
		});
	}

	public void setUpCamera(Camera camera, int degrees, boolean flipHorizontal, boolean flipVertical) {
		// The rotation and flip arguments are ignored and no preview frame reaches a filter, while
		// the real method hands the camera to its renderer to draw each frame.
		camera.startPreview();
	}

	public void setFilter(GPUImageFilter filter) {
		mFilter = filter;
		if (mGlSurfaceView != null) {
			mGlSurfaceView.requestRender();
		}
	}

	/** No GL here: the bitmap comes back as it is. */
	public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
		return bitmap;
	}
}
