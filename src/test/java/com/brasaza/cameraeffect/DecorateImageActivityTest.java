/*
 * Robolectric tests of DecorateImageActivity. Each test opens the activity on a temporary copy of
 * the test photo, passed as the "image-path" extra. It then drives the activity through button
 * clicks and taps on the gridviewdeco strip, which every menu button refills. Finally it checks
 * the GPUImageView's filter and bitmap, the children of the llimage layer (fl), toasts, dialogs
 * and started intents. AsyncTasks run inline and every helper idles the main looper, so a click's
 * work has finished before the next assertion. open() replaces both a and fl, so tests that reopen
 * the activity see the new one.
 */
package com.brasaza.cameraeffect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaza.cameraeffect.filter.IFInkwellFilter;
import com.brasaza.cameraeffect.filter.NoneFilter;
import com.brasaza.cameraeffect.touch.PhotoView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.Paths;
import java.time.Duration;

import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageNormalBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DecorateImageActivityTest {
	private File photo;
	private DecorateImageActivity a;
	private ViewGroup fl;

	@Before
	public void setUp() throws Exception {
		// Runnable::run makes each AsyncTask run on the thread that submits it, so background
		// decoding and saving finish within the click that starts them.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// A fresh temporary copy for every test: pickAndCrop overwrites photo with another JPEG,
		// and the resource must stay unchanged for the other tests.
		photo = File.createTempFile("photo", ".jpg");
		Files.copy(Paths.get("src/test/resources/photo.jpg"), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
		open(intent().putExtra("image-path", photo.getPath()));
	}

	private Intent intent() {
		return new Intent(RuntimeEnvironment.getApplication(), DecorateImageActivity.class);
	}

	private void open(Intent i) {
		// setup() takes the activity through create, start and resume to a visible window.
		// findViewById only works after that.
		a = Robolectric.buildActivity(DecorateImageActivity.class, i).setup().get();
		fl = a.findViewById(R.id.llimage);
		// Runs the work the activity posted while starting, such as loading the image, before any
		// test looks at it.
		ShadowLooper.idleMainLooper();
	}

	private View v(int id) {
		return a.findViewById(id);
	}

	private void click(int id) {
		v(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	private void pick(int button, int item) {
		click(button);
		// The button first refills the strip. tapItem idles the looper before tapping, so the new
		// items have been laid out and have bounds.
		TestSupport.tapItem(v(R.id.gridviewdeco), item);
	}

	private Object filter() {
		// mFilter is private in GPUImageView, so it is read by reflection. Tests check the
		// filter's class, and sometimes its identity.
		return TestSupport.field(v(R.id.gpuimage), "mFilter");
	}

	private Bitmap current() {
		return ((GPUImageView) v(R.id.gpuimage)).getCurrent();
	}

	private void size(Bitmap b, int w, int h) {
		// Comparing "WxH" strings makes a failure show both dimensions at once, e.g. expected
		// 320x240 but was 100x50.
		assertEquals(w + "x" + h, b.getWidth() + "x" + b.getHeight());
	}

	private String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void opensWithPhoto() {
		size(current(), 320, 240);
		// With a photo, the capture button is hidden and the ad view is shown.
		assertEquals(View.GONE, v(R.id.btnCapture).getVisibility());
		assertEquals(View.VISIBLE, v(R.id.adView).getVisibility());
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(a).getNextStartedActivity());
		// recreated with saved state, e.g. after a rotation
		a = Robolectric.buildActivity(DecorateImageActivity.class, a.getIntent()).setup(new Bundle()).get();
		// The Bundle is empty, so the recreated activity must load the image again from the
		// intent's extra.
		size(current(), 320, 240);
	}

	@Test
	public void noPhotoRefusesEditing() {
		open(intent());
		// Without an image-path extra, the view still shows a bitmap, but at 270x360.
		size(current(), 270, 360);
		assertEquals(View.VISIBLE, v(R.id.btnCapture).getVisibility());
		// ids and msgs are parallel arrays: the i-th button must give the i-th toast. Messages
		// starting with "No" are shown whole; the others follow p, e.g. btnLoadEffect1 gives "You
		// must take a photo before add effect".
		int[] ids = { R.id.btnLoadEffect1, R.id.btnLoadEffect2, R.id.btnLoadOverlayColor, R.id.btnLoadOverlapping1,
				R.id.btnLoadOverlapping2, R.id.btnLoadStickerCute, R.id.btnLoadStickerCandy, R.id.btnLoadStickerDay,
				R.id.btnLoadStickerFace, R.id.btnLoadFrame, R.id.btnLoadDrawing, R.id.btnLoadTextFont,
				R.id.btnLoadTextSample, R.id.btnLoadTextAlpha, R.id.btnDelete, R.id.btnSave, R.id.btnShare };
		String p = "You must take a photo before ";
		String[] msgs = { "add effect", "add effect", "add effect", "add overlapping", "add overlapping", "add sticker",
				"add sticker", "add sticker", "add sticker", "add frame", "add draw", "add text", "add dialog",
				"add alphabet", "delete something", "No photo to save", "No photo to share" };
		for (int i = 0; i < ids.length; i++) {
			click(ids[i]);
			// The toast count rises by exactly one per click, so each refused button shows exactly
			// one toast.
			assertEquals(i + 1, ShadowToast.shownToastCount());
			assertEquals(msgs[i].startsWith("No") ? msgs[i] : p + msgs[i], toast());
			// A refused action adds nothing to the layer and opens neither control panel.
			assertEquals(0, fl.getChildCount());
			assertEquals(View.GONE, v(R.id.rlcontrol).getVisibility());
			assertEquals(View.GONE, v(R.id.rltext).getVisibility());
		}
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void pickAndCrop() throws Exception {
		open(intent());
		// Without a photo, the capture button starts a GET_CONTENT picker for images.
		click(R.id.btnCapture);
		Intent get = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
		assertEquals("image/*", get.getType());
		// The picked content is copied byte for byte to Utils.mOriginalPhotoPath. Cropping then
		// starts on that copy, not on the picked file.
		shadowOf(a).receiveResult(get, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(Paths.get(Utils.mOriginalPhotoPath)));
		Intent crop = shadowOf(a).getNextStartedActivity();
		assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
		assertEquals(Utils.mOriginalPhotoPath, crop.getStringExtra("image-path"));
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("image-path", Utils.mOriginalPhotoPath));
		size(current(), 320, 240);
		// A sticker is added so the next crop result can be shown to clear the layer.
		pick(R.id.btnLoadStickerCute, 0);
		// photo is overwritten with a 100x50 JPEG, and the same crop intent is answered again. The
		// new image is shown at its own size and the sticker is removed.
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("image-path", photo.getPath()));
		size(current(), 100, 50);
		assertEquals(0, fl.getChildCount());
	}

	@Test
	public void effects() {
		click(R.id.btnLoadEffect1);
		ViewGroup strip = (ViewGroup) v(R.id.gridviewdeco);
		// The first effects strip has 22 items. Item 7 is labelled Inkwell and sets
		// IFInkwellFilter.
		assertEquals(22, strip.getChildCount());
		assertEquals("Inkwell", ((TextView) strip.getChildAt(7).findViewById(R.id.text)).getText().toString());
		TestSupport.tapItem(strip, 7);
		assertTrue(filter() instanceof IFInkwellFilter);
		// A dialog must have been created during the pick and be closed again afterwards. If none
		// was created, getLatestDialog() gives null and this line throws.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The same strip view is refilled with the second effects list: 8 items, of which item 6
		// sets a colour invert filter.
		pick(R.id.btnLoadEffect2, 6);
		assertEquals(8, strip.getChildCount());
		assertTrue(filter() instanceof GPUImageColorInvertFilter);
	}

	@Test
	public void overlays() {
		pick(R.id.btnLoadOverlayColor, 1);
		Object f = filter();
		assertTrue(f instanceof GPUImageNormalBlendFilter);
		// The colour overlay's blend bitmap is built at the size of the shown image, 320x240.
		size((Bitmap) TestSupport.field(f, "mBitmap"), 320, 240);
		// Item 0 of the overlay strip takes the overlay off and leaves a NoneFilter.
		TestSupport.tapItem(v(R.id.gridviewdeco), 0);
		assertTrue(filter() instanceof NoneFilter);
		pick(R.id.btnLoadOverlapping1, 2);
		f = filter();
		assertTrue(f instanceof GPUImageScreenBlendFilter);
		// Both overlapping strips use a screen blend, but each pick builds a new filter instance
		// rather than reusing the previous one.
		pick(R.id.btnLoadOverlapping2, 1);
		assertTrue(filter() instanceof GPUImageScreenBlendFilter);
		assertNotSame(f, filter());
	}

	@Test
	public void stickers() {
		// ids and kinds are parallel. Item 0 of each strip adds one PhotoView tagged with that
		// kind. Stickers pile up, so after the i-th pick fl holds i + 1 children. Each is half of
		// Utils.width wide.
		int[] ids = { R.id.btnLoadStickerCute, R.id.btnLoadStickerCandy, R.id.btnLoadStickerDay,
				R.id.btnLoadStickerFace, R.id.btnLoadTextSample, R.id.btnLoadTextAlpha };
		String[] kinds = { "cutesticker", "candysticker", "daysticker", "personsticker", "stickertext", "alphatext" };
		for (int i = 0; i < ids.length; i++) {
			pick(ids[i], 0);
			assertEquals(i + 1, fl.getChildCount());
			View s = fl.getChildAt(i);
			assertTrue(s instanceof PhotoView);
			assertEquals(kinds[i], s.getTag());
			assertEquals(Utils.width / 2, s.getWidth());
		}
	}

	@Test
	public void frame() {
		pick(R.id.btnLoadFrame, 1);
		assertEquals(1, fl.getChildCount());
		ImageView f = (ImageView) fl.getChildAt(0);
		Bitmap b = ((BitmapDrawable) f.getDrawable()).getBitmap();
		// The frame bitmap is scaled to the layer's own size.
		size(b, fl.getWidth(), fl.getHeight());
		// Picking another frame reuses the same ImageView and swaps its bitmap. Item 0 removes the
		// frame view.
		TestSupport.tapItem(v(R.id.gridviewdeco), 2);
		assertEquals(1, fl.getChildCount());
		assertSame(f, fl.getChildAt(0));
		assertNotSame(b, ((BitmapDrawable) f.getDrawable()).getBitmap());
		TestSupport.tapItem(v(R.id.gridviewdeco), 0);
		assertEquals(0, fl.getChildCount());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void draw() {
		// Drawing item 2 draws in red, and the control panel is hidden while drawing.
		pick(R.id.btnLoadDrawing, 2);
		assertEquals(View.GONE, v(R.id.rlcontrol).getVisibility());
		DrawingView d = (DrawingView) fl.getChildAt(0);
		// The stroke runs along y = 100 from x = 20 to x = 300. Pixel (200, 100) lies on it and
		// must be red; (200, 150), 50 px below, must stay fully transparent.
		TestSupport.touch(fl, MotionEvent.ACTION_DOWN, 20, 100);
		TestSupport.touch(fl, MotionEvent.ACTION_MOVE, 150, 100);
		TestSupport.touch(fl, MotionEvent.ACTION_UP, 300, 100);
		Bitmap b = Bitmap.createBitmap(fl.getWidth(), fl.getHeight(), Bitmap.Config.ARGB_8888);
		d.draw(new Canvas(b));
		assertEquals(Color.RED, b.getPixel(200, 100));
		assertEquals(0, b.getPixel(200, 150));
	}

	/**
	 * Expects exactly one child tagged "text" and returns the bitmap drawn as its background.
	 */
	private Bitmap textLayer() {
		assertEquals(1, fl.getChildCount());
		assertEquals("text", fl.getChildAt(0).getTag());
		return ((BitmapDrawable) fl.getChildAt(0).getBackground()).getBitmap();
	}

	private void tapTag(int row, String tag) {
		v(row).findViewWithTag(tag).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void text() {
		click(R.id.btnLoadTextFont);
		assertEquals(View.VISIBLE, v(R.id.rltext).getVisibility());
		EditText e = (EditText) v(R.id.edttext);
		// The spaces are trimmed: reopening the editor shows "Hi".
		e.setText(" Hi ");
		click(R.id.imgok);
		assertEquals(View.GONE, v(R.id.rltext).getVisibility());
		Bitmap b = textLayer();
		// A colour tap renders a new bitmap and recycles the previous one.
		tapTag(R.id.llcolor, "thumb_color_ff0000.png");
		assertEquals("#ff0000", a.kindcolor);
		assertNotSame(b, textLayer());
		assertTrue(b.isRecycled());
		tapTag(R.id.llcolor, "thumb_color_00ffffff.png");
		assertEquals("#ffffff", a.kindcolor);
		b = textLayer();
		// A font tap renders the text again too, giving a new bitmap.
		tapTag(R.id.llfont, "font/DejaVuSansMono.ttf");
		assertEquals("font/DejaVuSansMono.ttf", a.kindfont);
		assertNotSame(b, textLayer());
		click(R.id.btnLoadTextFont);
		assertEquals("Hi", e.getText().toString());
		// Confirming blank text removes the text layer entirely. A delete with nothing left to
		// undo then shows "finish all!".
		e.setText(" ");
		click(R.id.imgok);
		assertEquals(0, fl.getChildCount());
		click(R.id.btnDelete);
		assertEquals("finish all!", toast());
	}

	/**
	 * Builds one two-pointer event with pointer ids 0 and 1, as a pinch gives it. The obtain call
	 * uses no meta state or buttons, precision 1, and device, edge flags, source and flags 0.
	 */
	private static void touch2(View v, int action, float x0, float y0, float x1, float y1) {
		MotionEvent.PointerProperties[] pp = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		MotionEvent.PointerCoords[] pc = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		pp[0].id = 0;
		pp[1].id = 1;
		pc[0].x = x0;
		pc[0].y = y0;
		pc[1].x = x1;
		pc[1].y = y1;
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void stickerHandling() {
		pick(R.id.btnLoadStickerCute, 0);
		TestSupport.tapItem(v(R.id.gridviewdeco), 1);
		// s comes from strip item 0 and t from item 1, added in that order.
		PhotoView s = (PhotoView) fl.getChildAt(0), t = (PhotoView) fl.getChildAt(1);
		// A touch at (130, 280) selects t. Selection adds a single border child to t and swaps the
		// bottom control panel for the sticker controls.
		TestSupport.touch(fl, MotionEvent.ACTION_DOWN, 130, 280);
		assertEquals(1, t.getChildCount());
		View border = t.getChildAt(0);
		assertEquals(View.VISIBLE, v(R.id.rlstickercontrol).getVisibility());
		assertEquals(View.GONE, v(R.id.rlcontrol).getVisibility());
		// Dragging by (+100, +100) moves t to (150, 300), so t started at (50, 200).
		TestSupport.touch(fl, MotionEvent.ACTION_MOVE, 230, 380);
		TestSupport.touch(fl, MotionEvent.ACTION_UP, 230, 380);
		assertEquals(150f, t.getX(), 0.01f);
		assertEquals(300f, t.getY(), 0.01f);
		ShadowLooper.idleMainLooper();
		// Touching s moves the same border view from t to s.
		TestSupport.touch(fl, MotionEvent.ACTION_DOWN, 60, 210);
		assertEquals(0, t.getChildCount());
		assertSame(border, s.getChildAt(0));
		// The second pointer joins with its index (1) packed into the action. The pointers go from
		// 40 px apart on each axis (about 56.6 px) to 80 px (about 113.1 px). That doubles the
		// distance, so s is scaled to 2.
		touch2(fl, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 210, 100, 250);
		touch2(fl, MotionEvent.ACTION_MOVE, 40, 190, 120, 270);
		assertEquals(2f, s.getScaleX(), 0.01f);
		float x = s.getX(), y = s.getY();
		// Each rotate button turns the sticker by 10 degrees and each zoom button changes the
		// scale by 0.1. Each pair undoes the other.
		click(R.id.btnrotateright);
		assertEquals(10f, s.getRotation(), 0.01f);
		click(R.id.btnrotateleft);
		assertEquals(0f, s.getRotation(), 0.01f);
		click(R.id.btnzoomin);
		assertEquals(2.1f, s.getScaleX(), 0.01f);
		click(R.id.btnzoomout);
		assertEquals(2f, s.getScaleY(), 0.01f);
		// Arrow buttons move the selected sticker 10 px. Right and down undo left and up, and t
		// does not move.
		click(R.id.btnleft);
		click(R.id.btnup);
		assertEquals(x - 10, s.getX(), 0.01f);
		assertEquals(y - 10, s.getY(), 0.01f);
		click(R.id.btnright);
		click(R.id.btndown);
		assertEquals(x, s.getX(), 0.01f);
		assertEquals(y, s.getY(), 0.01f);
		assertEquals(150f, t.getX(), 0.01f);
		// Deleting a sticker removes only the selected one and hides the sticker controls.
		// btnDelete then undoes t, and one more click finds nothing left.
		click(R.id.btndeleteSticker);
		assertEquals(1, fl.getChildCount());
		assertSame(t, fl.getChildAt(0));
		assertEquals(View.GONE, v(R.id.rlstickercontrol).getVisibility());
		click(R.id.btnDelete);
		assertEquals(0, fl.getChildCount());
		click(R.id.btnDelete);
		assertEquals("finish all!", toast());
	}

	@Test
	public void undo() {
		// btnDelete undoes one step at a time, newest first: frame, sticker, then the overlapping
		// filter, which goes back to a NoneFilter. A frame re-added after an undo counts as a new
		// step.
		pick(R.id.btnLoadOverlapping1, 0);
		pick(R.id.btnLoadStickerCute, 0);
		View s = fl.getChildAt(0);
		pick(R.id.btnLoadFrame, 1);
		click(R.id.btnDelete);
		assertEquals(1, fl.getChildCount());
		pick(R.id.btnLoadFrame, 1);
		assertEquals(2, fl.getChildCount());
		click(R.id.btnDelete);
		assertEquals(1, fl.getChildCount());
		assertSame(s, fl.getChildAt(0));
		click(R.id.btnDelete);
		assertEquals(0, fl.getChildCount());
		assertTrue(filter() instanceof GPUImageScreenBlendFilter);
		click(R.id.btnDelete);
		assertTrue(filter() instanceof NoneFilter);
		assertEquals("finish all!", toast());
	}

	private void jpeg(File f, int w, int h) throws Exception {
		byte[] b = Files.readAllBytes(f.toPath());
		// A JPEG file starts with the bytes FF D8. The file is then decoded to check its size.
		assertEquals(0xFFD8, ((b[0] & 0xFF) << 8) | (b[1] & 0xFF));
		size(BitmapFactory.decodeByteArray(b, 0, b.length), w, h);
	}

	@Test
	public void saveAndShare() throws Exception {
		Utils.isSave = false;
		pick(R.id.btnLoadStickerCute, 0);
		click(R.id.btnSave);
		// Exactly one file is expected in Utils.targetPath. The saved picture is 320x360, not the
		// photo's 320x240.
		File[] saved = new File(Utils.targetPath).listFiles();
		assertEquals(1, saved.length);
		jpeg(saved[0], 320, 360);
		assertEquals("Save successful", toast());
		assertTrue(Utils.isSave);
		assertNull(fl.getBackground());
		// Saving also inserts the file's path into MediaStore's DATA column, and then opens
		// AlbumActivity.
		ShadowContentResolver.InsertStatement row = shadowOf(a.getContentResolver()).getInsertStatements().get(0);
		assertEquals(saved[0].getPath(), row.getContentValues().getAsString(MediaStore.Images.Media.DATA));
		assertEquals(AlbumActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		click(R.id.btnShare);
		// Share wraps an ACTION_SEND in a chooser. The stream is a file URI for
		// Utils.mOriginalPhotoPath, which now holds a 320x360 JPEG.
		Intent c = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, c.getAction());
		Intent s = c.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, s.getAction());
		assertEquals("image/jpeg", s.getType());
		File tmp = new File(Utils.mOriginalPhotoPath);
		assertEquals(Uri.fromFile(tmp), s.getParcelableExtra(Intent.EXTRA_STREAM));
		jpeg(tmp, 320, 360);
	}

	@Test
	public void homeAndToolbar() {
		click(R.id.btnHome);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to exit editor?", shadowOf(d).getMessage().toString());
		// The negative button closes the exit dialog and keeps the activity open. The positive one
		// at the end finishes it.
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(d.isShowing());
		assertFalse(a.isFinishing());
		HorizontalScrollView h = (HorizontalScrollView) v(R.id.hsvcontrol);
		// Each btnnextcontrol click scrolls hsvcontrol 100 px further. The scroll stops at the
		// content width minus the view width, e.g. 800 on the eighth click if the content is long
		// enough.
		for (int i = 0; i < 8; i++) {
			click(R.id.btnnextcontrol);
			// The clock is advanced and the window drawn because a HorizontalScrollView only moves
			// a smooth scroll forward in computeScroll, during draw.
			shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(1));
			View w = a.getWindow().getDecorView();
			w.draw(new Canvas(Bitmap.createBitmap(w.getWidth(), w.getHeight(), Bitmap.Config.ARGB_8888)));
			assertEquals(Math.min(100 * (i + 1), h.getChildAt(0).getWidth() - h.getWidth()), h.getScrollX());
		}
		click(R.id.btnHome);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(a.isFinishing());
	}

	@Test
	public void sampleSize() {
		BitmapFactory.Options o = new BitmapFactory.Options();
		// Each row is outWidth, outHeight, expected sample size, for a 1000x1500 request. An image
		// already within the request, such as 800x600, keeps 1.
		int[][] cases = { { 6000, 3000, 2 }, { 2000, 6000, 2 }, { 800, 600, 1 } };
		for (int[] c : cases) {
			o.outWidth = c[0];
			o.outHeight = c[1];
			assertEquals(c[2], a.calculateInSampleSize(o, 1000, 1500));
		}
	}
}
