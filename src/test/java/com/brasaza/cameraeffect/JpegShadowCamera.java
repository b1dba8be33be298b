/*
 * A Camera shadow for Robolectric, registered through StartApp's @Config. It replaces open and
 * takePicture. Both static switches are one-shot: each is cleared as it is used, so it affects
 * only the next call.
 */
package com.brasaza.cameraeffect;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Device stand-in: Robolectric's camera shadow hands takePicture an empty array, this one hands the
 * JPEG callback a real picture: the file named by the system property "camera.picture", by default
 * the photo kept with the tests. A test may set {@link #next} to hand over other bytes once, and
 * {@link #busy} to have the next open fail as it does when another app holds the camera.
 */
@Implements(Camera.class)
public class JpegShadowCamera extends ShadowCamera {

	public static byte[] next;
	public static boolean busy;

	@RealObject
	private Camera camera;

	@Implementation
	protected static Camera open(int cameraId) {
		if (busy) {
			// The flag is cleared before throwing, so only one open fails and a retry succeeds.
			busy = false;
			throw new RuntimeException("Fail to connect to camera service");
		}
		return ShadowCamera.open(cameraId);
	}

	@Implementation
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
			Camera.PictureCallback jpeg) {
		byte[] data = next;
		// next is cleared before it is used, so every later picture falls back to the file.
		next = null;
		try {
			if (data == null) {
				data = Files.readAllBytes(Paths.get(System.getProperty("camera.picture",
						"src/test/resources/photo.jpg")));
			}
		} catch (Exception e) {
			// takePicture cannot throw checked exceptions, so a missing or unreadable file
			// surfaces as a RuntimeException.
			throw new RuntimeException(e);
		}
		// The shutter callback runs before the JPEG one. The raw callback is never called.
		if (shutter != null) {
			shutter.onShutter();
		}
		if (jpeg != null) {
			jpeg.onPictureTaken(data, camera);
		}
	}
}
