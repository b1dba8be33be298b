/*
 * Tests Utils.exifToDegrees and CameraHelper.getCameraDisplayOrientation. degrees() writes the
 * given EXIF orientation into a temporary copy of the test photo and reads it back as degrees. The
 * display orientation test registers the two cameras from StartApp, then checks both ids at two
 * display rotations.
 */
package com.brasaza.cameraeffect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.ExifInterface;
import android.view.Surface;

import com.brasaza.cameraeffect.camera.CameraHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	private int degrees(String orientation) throws Exception {
		File f = File.createTempFile("exif", ".jpg");
		Files.copy(Paths.get("src/test/resources/photo.jpg"), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// null leaves the tag as the resource photo has it, and that reads as 0 degrees.
		if (orientation != null) {
			ExifInterface e = new ExifInterface(f.getPath());
			e.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
			e.saveAttributes();
		}
		return Utils.exifToDegrees(f.getPath());
	}

	@Test
	public void exifToDegrees() throws Exception {
		// EXIF orientation values 6, 3 and 8 must give 90, 180 and 270.
		assertEquals(90, degrees("6"));
		assertEquals(180, degrees("3"));
		assertEquals(270, degrees("8"));
		assertEquals(0, degrees(null));
	}

	@Test
	public void displayOrientation() {
		StartApp.addCameras();
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		CameraHelper h = new CameraHelper(a);
		// At the default rotation, both the back camera (sensor 90) and the front camera (sensor
		// 270) must give 90. After the display turns to ROTATION_90, both must give 0.
		assertEquals(90, h.getCameraDisplayOrientation(a, 0));
		assertEquals(90, h.getCameraDisplayOrientation(a, 1));
		shadowOf(a.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
		assertEquals(0, h.getCameraDisplayOrientation(a, 0));
		assertEquals(0, h.getCameraDisplayOrientation(a, 1));
	}
}
