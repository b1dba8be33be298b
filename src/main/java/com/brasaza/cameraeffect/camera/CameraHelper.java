/*
 * Thin wrappers over the static android.hardware.Camera calls; the instance holds no state.
 * getCameraDisplayOrientation combines the camera's mounting angle with the display rotation to
 * give the angle for the preview.
 */
package com.brasaza.cameraeffect.camera;

import android.app.Activity;
import android.hardware.Camera;

/** Camera lookup and preview orientation, on android.hardware.Camera. */
public class CameraHelper {

	/**
	 * Only the facing and orientation copied out of Camera.CameraInfo.
	 */
	public static class CameraInfo2 {
		public int facing;
		public int orientation;
	}

	public CameraHelper(Activity activity) {
	}

	public int getNumberOfCameras() {
		return Camera.getNumberOfCameras();
	}

	public Camera openCamera(int id) {
		return Camera.open(id);
	}

	public boolean hasFrontCamera() {
		return hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
	}

	public boolean hasBackCamera() {
		return hasCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
	}

	private boolean hasCamera(int facing) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		// Scans every camera id; with no cameras the loop never runs and the answer is false.
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == facing) {
				return true;
			}
		}
		return false;
	}

	public void getCameraInfo(int id, CameraInfo2 cameraInfo) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(id, info);
		cameraInfo.facing = info.facing;
		cameraInfo.orientation = info.orientation;
	}

	/** Preview rotation for the display's current rotation; a front camera is mirrored. */
	public int getCameraDisplayOrientation(Activity activity, int cameraId) {
		// Surface.ROTATION_0..ROTATION_270 are 0..3.
		int degrees = activity.getWindowManager().getDefaultDisplay().getRotation() * 90;
		CameraInfo2 info = new CameraInfo2();
		getCameraInfo(cameraId, info);
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			// Front: a camera at 270 on an unrotated display gives (360 - 270) % 360 = 90.
			return (360 - (info.orientation + degrees) % 360) % 360;
		}
		// Back: a camera at 90 with the display at 90 gives 0.
		return (info.orientation - degrees + 360) % 360;
	}
}
