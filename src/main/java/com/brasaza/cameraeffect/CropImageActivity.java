/*
 * Loads the photo at most screen-sized and lets CropView move or resize a rectangle over it; Crop
 * cuts those pixels out and writes them as JPEG quality 90 over the same path. The rectangle is in
 * the loaded bitmap's pixels, so it goes to createBitmap after rounding alone.
 */
package com.brasaza.cameraeffect;

import java.io.FileOutputStream;
import java.io.IOException;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.brasaza.cameraeffect.bitmap.BitmapLoader;

/**
 * Crop screen. Gets a photo path as "image-path", overwrites that file with the chosen part and
 * returns RESULT_OK with the same path; Cancel, back or an unreadable photo return
 * RESULT_CANCELED.
 */
public class CropImageActivity extends Activity {

	private String path;
	private Bitmap bitmap;
	private CropView cropView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_image);
		path = getIntent().getStringExtra("image-path");
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The written crop has this loaded size, not the file's: a 4000x3000 photo on a 1080x1920
		// screen loads, and is cropped, at 1080x810.
		bitmap = BitmapLoader.load(this, new int[] { dm.widthPixels, dm.heightPixels }, path);
		if (bitmap == null) {
			finish();
			return;
		}
		cropView = new CropView(this, bitmap);
		((FrameLayout) findViewById(R.id.flcrop)).addView(cropView);
		findViewById(R.id.btncrop).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				RectF c = cropView.crop;
				// Each edge is rounded first and the size taken from the rounded edges, so 82.4 to
				// 288.6 gives x 82 and width 207.
				int l = Math.round(c.left), t = Math.round(c.top);
				try {
					FileOutputStream out = new FileOutputStream(path);
					Bitmap.createBitmap(bitmap, l, t, Math.round(c.right) - l, Math.round(c.bottom) - t)
							.compress(Bitmap.CompressFormat.JPEG, 90, out);
					out.close();
					setResult(RESULT_OK, new Intent().putExtra("image-path", path));
				} catch (IOException e) {
					// nothing written: the result stays RESULT_CANCELED
				}
				finish();
			}
		});
		findViewById(R.id.btncancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Shows the bitmap fitted and centred, with the crop rectangle. The rectangle is kept in
	 * bitmap coordinates (so it always maps straight to the pixels written); touches are mapped
	 * from view to bitmap coordinates. A drag near a corner resizes it, a drag inside moves it.
	 */
	static class CropView extends View {
		final RectF crop;
		private final Bitmap bitmap;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		/**
		 * The 24 dp touch radius in screen pixels, e.g. 72 at density 3.
		 */
		private final float touchDp;
		private float scale = 1, ox, oy, lastX, lastY;
		/**
		 * Edges the current drag moves; all four true means move the whole rectangle, none means
		 * ignore the drag.
		 */
		private boolean left, top, right, bottom;

		CropView(Context context, Bitmap bitmap) {
			super(context);
			this.bitmap = bitmap;
			touchDp = context.getResources().getDisplayMetrics().density * 24;
			float w = bitmap.getWidth(), h = bitmap.getHeight();
			// Starts inset by a tenth on every side: a 320x240 bitmap gives (32, 24) to (288,
			// 216).
			crop = new RectF(w / 10, h / 10, w * 9 / 10, h * 9 / 10);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			// Fits the whole bitmap and centres it: a 1080x810 bitmap in a 1080x1500 view gets
			// scale 1 and oy 345.
			scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
			ox = (w - bitmap.getWidth() * scale) / 2;
			oy = (h - bitmap.getHeight() * scale) / 2;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.translate(ox, oy);
			canvas.scale(scale, scale);
			canvas.drawBitmap(bitmap, 0, 0, null);
			float w = bitmap.getWidth(), h = bitmap.getHeight();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0x99000000);
			canvas.drawRect(0, 0, w, crop.top, paint);
			canvas.drawRect(0, crop.bottom, w, h, paint);
			canvas.drawRect(0, crop.top, crop.left, crop.bottom, paint);
			canvas.drawRect(crop.right, crop.top, w, crop.bottom, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.WHITE);
			paint.setStrokeWidth(2 / scale);
			canvas.drawRect(crop, paint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent e) {
			float x = (e.getX() - ox) / scale, y = (e.getY() - oy) / scale;
			float r = touchDp / scale;
			if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
				left = Math.abs(x - crop.left) < r;
				// If the rectangle is narrower than two radii both edges can be near; left then
				// wins, and top wins over bottom the same way.
				right = !left && Math.abs(x - crop.right) < r;
				top = Math.abs(y - crop.top) < r;
				bottom = !top && Math.abs(y - crop.bottom) < r;
				if (!(left || right) || !(top || bottom)) {
					// not a corner: inside moves the whole rectangle, outside does nothing
					left = right = top = bottom = crop.contains(x, y);
				}
			} else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
				float dx = x - lastX, dy = y - lastY;
				float w = bitmap.getWidth(), h = bitmap.getHeight();
				// Smallest side while resizing: two touch radii, or the bitmap's shorter side if
				// that is smaller.
				float min = Math.min(2 * r, Math.min(w, h));
				if (left && right) {
					// Clamps the step so the moved rectangle stays inside the bitmap, e.g. at left
					// 5 a step of -20 becomes -5.
					dx = Math.max(-crop.left, Math.min(dx, w - crop.right));
					dy = Math.max(-crop.top, Math.min(dy, h - crop.bottom));
					crop.offset(dx, dy);
				} else if (left || right) {
					if (left) {
						crop.left = Math.max(0, Math.min(crop.left + dx, crop.right - min));
					} else {
						crop.right = Math.min(w, Math.max(crop.right + dx, crop.left + min));
					}
					if (top) {
						crop.top = Math.max(0, Math.min(crop.top + dy, crop.bottom - min));
					} else {
						crop.bottom = Math.min(h, Math.max(crop.bottom + dy, crop.top + min));
					}
				}
				invalidate();
			}
			// Updated on every event, DOWN included, so the first move measures from the press
			// point.
			lastX = x;
			lastY = y;
			return true;
		}
	}
}
