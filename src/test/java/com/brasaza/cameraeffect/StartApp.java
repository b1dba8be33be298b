/*
 * The launcher is looked up from the manifest through the package manager, so start() follows
 * whichever activity the manifest marks as launcher. addCameras runs first so camera info for ids
 * 0 and 1 exists before the activity starts; UtilsTest reuses it too. The qualifiers give a
 * 360x640 dp portrait screen at mdpi, where one dp is one pixel.
 */
package com.brasaza.cameraeffect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric, its host here: `mvn -q test -Dtest=StartApp`. A back camera (0) and
 * a front camera (1) are registered as the device stand-in, the manifest's launcher activity is
 * started through onCreate/onStart/onResume, and a picture of its window is written under target/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JpegShadowCamera.class, qualifiers = "w360dp-h640dp-port-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		addCameras();
		Context context = RuntimeEnvironment.getApplication();
		// getLaunchIntentForPackage gives null when the manifest declares no launcher activity,
		// and the next line then fails.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Runs the work the activity posted while starting, so the picture shows the screen it
		// settles on.
		ShadowLooper.idleMainLooper();
		View root = activity.getWindow().getDecorView();
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		// FileOutputStream fails if target/ does not exist, so the build directory must be there.
		File out = new File("target/screen-" + launcher.getSimpleName() + ".png");
		FileOutputStream fos = new FileOutputStream(out);
		bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
		fos.close();
		System.out.println("Started " + launcher.getName() + "; its screen: " + out.getAbsolutePath());
	}

	/** A back camera (id 0) and a front camera (id 1), as on a phone. */
	static void addCameras() {
		// Sensor orientations of 90 for the back camera and 270 for the front one. UtilsTest's
		// expected display orientations depend on these values.
		ShadowCamera.addCameraInfo(0, info(Camera.CameraInfo.CAMERA_FACING_BACK, 90));
		ShadowCamera.addCameraInfo(1, info(Camera.CameraInfo.CAMERA_FACING_FRONT, 270));
	}

	/**
	 * Only facing and orientation are set; other CameraInfo fields keep their defaults.
	 */
	private static Camera.CameraInfo info(int facing, int orientation) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = facing;
		info.orientation = orientation;
		return info;
	}
}
