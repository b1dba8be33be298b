/*
 * Robolectric tests driving CameraActivity through clicks, lifecycle calls and the shadow camera's
 * callbacks, with JpegShadowCamera added as a shadow. Private state such as the GPU image filter
 * and the camera instance is read by field name through TestSupport, so renaming those fields
 * breaks these tests. Saved photos go to CameraEffect under the app's files folder, which the
 * opens test checks is Utils.targetPath.
 */
package com.brasaza.cameraeffect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.brasaza.cameraeffect.filter.IFAmaroFilter;
import com.brasaza.cameraeffect.filter.IFBrannanFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import jp.co.cyberagent.android.gpuimage.GPUImageNormalBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = JpegShadowCamera.class)
public class CameraActivityTest {

	private ActivityController<CameraActivity> ctl;
	private CameraActivity a;
	private final File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "CameraEffect");
	/**
	 * Modification time for thumb's files, raised 10 s per call so each new file is the newest.
	 */
	private long time = 1000000000000L;

	private void start() {
		ctl = Robolectric.buildActivity(CameraActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		a = ctl.get();
		// Each helper idles the main looper after acting so posted work has run before the
		// asserts.
		ShadowLooper.idleMainLooper();
	}

	private void click(int id) {
		a.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	private Object filter() {
		// Reads mFilter from the activity's mGPUImage field by reflection.
		return TestSupport.field(TestSupport.field(a, "mGPUImage"), "mFilter");
	}

	private Camera cam() {
		// Reached through the activity's mCamera field and its mCameraInstance; noCamera expects
		// null here while no camera is open.
		return (Camera) TestSupport.field(TestSupport.field(a, "mCamera"), "mCameraInstance");
	}

	private Bitmap thumbShown() {
		BitmapDrawable d = (BitmapDrawable) ((ImageView) a.findViewById(R.id.btnAlbum)).getDrawable();
		return d == null ? null : d.getBitmap();
	}

	/** Saves a w x w*3/4 JPEG in the saved folder, newer than the ones before; returns the album thumb width after a resume. */
	private int thumb(int w) throws Exception {
		dir.mkdirs();
		File f = new File(dir, w + ".jpg");
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(w, w * 3 / 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		f.setLastModified(time += 10000);
		// The pause and resume are what the asserts rely on to refresh the thumbnail.
		ctl.pause().resume();
		ShadowLooper.idleMainLooper();
		return thumbShown().getWidth();
	}

	private AlertDialog capture() {
		click(R.id.btnCapture);
		// Reports a successful autofocus to the callback the capture click set.
		shadowOf(cam()).invokeAutoFocusCallback(true, cam());
		ShadowLooper.idleMainLooper();
		// Null when no dialog was shown, as badPicture expects.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void answer(int button) {
		AlertDialog d = capture();
		assertEquals("What do you want to do?", shadowOf(d).getMessage().toString());
		d.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void opens() throws Exception {
		StartApp.addCameras();
		start();
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(cam()).isPreviewing());
		// With no effect chosen the filter is IFAmaroFilter.
		assertTrue(filter() instanceof IFAmaroFilter);
		// the shadow's camera lists no 1280x960 preview
		Camera.Parameters p = cam().getParameters();
		assertTrue(p.getSupportedPreviewSizes().contains(p.getPreviewSize()));
		assertEquals(dir.getPath(), Utils.targetPath);
		// Nothing saved yet, so no thumbnail.
		assertNull(thumbShown());
		thumb(90);
		// The newer 320 px photo replaces the 90 px one and shows at 80 px, a quarter of its
		// width.
		assertEquals(80, thumb(320));
	}

	@Test
	public void albumThumbScale() throws Exception {
		StartApp.addCameras();
		start();
		// 1000 px shows at about 62, near a sixteenth, while a 90 px photo keeps its width.
		assertEquals(62, thumb(1000), 1);
		assertEquals(90, thumb(90));
	}

	@Test
	public void effect() {
		StartApp.addCameras();
		start();
		click(R.id.btnEffect);
		// The fourth entry of the effect strip gives IFBrannanFilter.
		TestSupport.tapItem(a.findViewById(R.id.hlveffect), 3);
		assertTrue(filter() instanceof IFBrannanFilter);
	}

	@Test
	public void overlap() {
		StartApp.addCameras();
		start();
		click(R.id.btnStar);
		TestSupport.tapItem(a.findViewById(R.id.hlveffect), 1);
		assertTrue(filter() instanceof GPUImageScreenBlendFilter);
		// The blend filters carry an overlay bitmap, checked through mBitmap.
		assertNotNull(TestSupport.field(filter(), "mBitmap"));
	}

	@Test
	public void colour() {
		StartApp.addCameras();
		start();
		click(R.id.btnColor);
		TestSupport.tapItem(a.findViewById(R.id.hlveffect), 1);
		assertTrue(filter() instanceof GPUImageNormalBlendFilter);
		assertNotNull(TestSupport.field(filter(), "mBitmap"));
	}

	@Test
	public void flash() {
		StartApp.addCameras();
		start();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, cam().getParameters().getFlashMode());
		click(R.id.btnFlash);
		assertEquals(Camera.Parameters.FLASH_MODE_ON, cam().getParameters().getFlashMode());
		// The button's background tracks the mode through its drawable resource.
		assertEquals(R.drawable.icon_flashon, shadowOf(a.findViewById(R.id.btnFlash).getBackground()).getCreatedFromResId());
		click(R.id.btnFlash);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, cam().getParameters().getFlashMode());
		assertEquals(R.drawable.icon_flashoff, shadowOf(a.findViewById(R.id.btnFlash).getBackground()).getCreatedFromResId());
	}

	@Test
	public void switchCamera() {
		StartApp.addCameras();
		start();
		assertEquals(View.VISIBLE, a.findViewById(R.id.btnSwitch).getVisibility());
		Camera back = cam();
		click(R.id.btnSwitch);
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		// Switching opens id 1, releases the back camera and previews on the new one.
		assertTrue(shadowOf(back).isReleased());
		assertTrue(shadowOf(cam()).isPreviewing());
		ShadowCamera.clearCameraInfo();
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		// A single back camera on restart hides the switch button.
		ShadowCamera.addCameraInfo(0, info);
		start();
		assertEquals(View.GONE, a.findViewById(R.id.btnSwitch).getVisibility());
	}

	@Test
	public void captureSave() throws Exception {
		StartApp.addCameras();
		start();
		answer(AlertDialog.BUTTON_NEGATIVE);
		File[] saved = dir.listFiles();
		assertEquals(1, saved.length);
		byte[] jpeg = Files.readAllBytes(saved[0].toPath());
		// A JPEG starts with the bytes FF D8.
		assertTrue(jpeg.length > 100 && jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);
		ShadowContentResolver.InsertStatement row = shadowOf(a.getContentResolver()).getInsertStatements().get(0);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
		// The save is also entered in MediaStore with the file path in the DATA column.
		assertEquals(saved[0].getPath(), row.getContentValues().getAsString(MediaStore.Images.ImageColumns.DATA));
		// The thumbnail is the very bitmap held in bmsaved, not a fresh decode.
		assertSame(TestSupport.field(a, "bmsaved"), thumbShown());
	}

	@Test
	@Config(qualifiers = "w800dp-h1200dp")
	public void captureEdit() {
		StartApp.addCameras();
		start();
		// a wide screen asks for 1280x960, which the shadow's camera doesn't list
		Camera.Parameters p = cam().getParameters();
		p.setPictureSize(800, 600);
		cam().setParameters(p);
		answer(AlertDialog.BUTTON_POSITIVE);
		// The 800 px picture size set before capture is still in place afterwards.
		assertEquals(800, cam().getParameters().getPictureSize().width);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(DecorateImageActivity.class.getName(), i.getComponent().getClassName());
		// The edit screen receives a file path whose picture decodes 320 px wide.
		assertEquals(320, BitmapFactory.decodeFile(i.getStringExtra("image-path")).getWidth());
	}

	@Test
	public void album() {
		StartApp.addCameras();
		start();
		click(R.id.btnAlbum);
		assertEquals(AlbumActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void noCamera() {
		start();
		assertEquals("Your device doesn't support", ShadowToast.getTextOfLatestToast());
		click(R.id.btnEffect);
		TestSupport.tapItem(a.findViewById(R.id.hlveffect), 3);
		// The effect strip works with no camera open.
		assertTrue(filter() instanceof IFBrannanFilter);
		// in use by another app at resume, free at the next one
		StartApp.addCameras();
		// With busy set the next resume leaves no camera; the one after opens and previews.
		JpegShadowCamera.busy = true;
		ctl.pause().resume();
		assertNull(cam());
		ctl.pause().resume();
		assertTrue(shadowOf(cam()).isPreviewing());
	}

	@Test
	public void badPicture() {
		StartApp.addCameras();
		start();
		// Disallowing invalid data makes the shadow decoder reject bytes that are not a picture.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		JpegShadowCamera.next = "not a picture".getBytes();
		// A picture that won't decode shows no dialog, only a toast.
		assertNull(capture());
		assertEquals("Couldn't take photo, Your device doesn't support.", ShadowToast.getTextOfLatestToast());
	}
}
