/*
 * Robolectric tests for the album and crop screens, using a copy of src/test/resources/photo.jpg
 * with a chosen modification time. The crop test repeats CropView's coordinate mapping, taking the
 * photo as 320x240, so it can touch the rectangle's corner exactly.
 */
package com.brasaza.cameraeffect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class AlbumCropTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private final File dir = new File(app.getFilesDir(), "CameraEffect");

	private File photo(String name, long time) throws Exception {
		dir.mkdirs();
		File f = new File(dir, name);
		Files.copy(Paths.get("src/test/resources/photo.jpg"), f.toPath());
		// Sets the time the album sorts by.
		f.setLastModified(time);
		return f;
	}

	private Activity album(File folder) {
		// AlbumActivity reads the folder from this static field in onCreate, so it must be set
		// before building.
		Utils.targetPath = folder.getPath();
		return Robolectric.buildActivity(AlbumActivity.class, new Intent(app, AlbumActivity.class)).setup().get();
	}

	private Activity crop(File f) {
		Intent i = new Intent(app, CropImageActivity.class).putExtra("image-path", f.getPath());
		Activity a = Robolectric.buildActivity(CropImageActivity.class, i).setup().get();
		// Runs the main looper's pending work before the test reads the crop view's size.
		ShadowLooper.idleMainLooper();
		return a;
	}

	@Test
	public void albumNewestFirst() throws Exception {
		// Created as b, c, a so creation order differs; the times put a newest and c oldest.
		File b = photo("b.jpg", 2000000000000L), c = photo("c.jpg", 1000000000000L), a = photo("a.jpg", 3000000000000L);
		Activity act = album(dir);
		GridView grid = (GridView) act.findViewById(R.id.gridalbum);
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals(a, grid.getAdapter().getItem(0));
		assertEquals(b, grid.getAdapter().getItem(1));
		assertEquals(c, grid.getAdapter().getItem(2));
		assertEquals(View.GONE, act.findViewById(R.id.tvempty).getVisibility());
	}

	@Test
	public void albumEmpty() {
		// This folder is never made, so listFiles gives null and the grid is empty.
		Activity act = album(new File(dir, "none"));
		assertEquals(View.VISIBLE, act.findViewById(R.id.tvempty).getVisibility());
	}

	@Test
	public void cropDrag() throws Exception {
		File f = photo("p.jpg", 1000000000000L);
		Activity a = crop(f);
		View v = ((ViewGroup) a.findViewById(R.id.flcrop)).getChildAt(0);
		float s = Math.min(v.getWidth() / 320f, v.getHeight() / 240f);
		// Screen point of the crop's starting top-left corner, bitmap (32, 24), found with
		// CropView's fit-and-centre mapping.
		float x = (v.getWidth() - 320 * s) / 2 + 32 * s, y = (v.getHeight() - 240 * s) / 2 + 24 * s;
		TestSupport.touch(v, MotionEvent.ACTION_DOWN, x, y);
		// Drags that corner by (50, 40) in bitmap pixels.
		TestSupport.touch(v, MotionEvent.ACTION_MOVE, x + 50 * s, y + 40 * s);
		TestSupport.touch(v, MotionEvent.ACTION_UP, x + 50 * s, y + 40 * s);
		a.findViewById(R.id.btncrop).performClick();
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(f.getPath(), o);
		// Corner at (82, 64) with right and bottom still 288 and 216 gives 206x152; the delta of 1
		// absorbs rounding.
		assertEquals(206, o.outWidth, 1);
		assertEquals(152, o.outHeight, 1);
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(f.getPath(), shadowOf(a).getResultIntent().getStringExtra("image-path"));
	}

	@Test
	public void cropCancel() throws Exception {
		File f = photo("p.jpg", 1000000000000L);
		long size = f.length();
		Activity a = crop(f);
		a.findViewById(R.id.btncancel).performClick();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
		// An unchanged length shows Cancel wrote nothing.
		assertEquals(size, f.length());
	}
}
