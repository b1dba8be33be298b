/*
 * Holds stateless helpers for dp conversion, fonts over a view tree, sampled asset decoding, EXIF
 * rotation, scaling, text to bitmap and freeing tagged layers. The public static fields hold
 * process-wide values with only Java's defaults, so their readers rely on another screen having
 * set them first.
 */
package com.brasaza.cameraeffect;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

/** Paths, screen sizes and bitmap helpers shared by the screens. */
public class Utils {
	public static String mOriginalPhotoPath;
	public static String targetPath;
	/** Name of the saved-photos folder. */
	public static final String FolderSaved = "CameraEffect";
	public static int width, height, heightScreen;
	public static boolean isSave;

	public static int convertDpToPixel(float dp, Context context) {
		// Rounds to the nearest pixel: 4 dp at density 2.75 is 11 px.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	/** Sets tf on every TextView in the tree rooted at v (v included). */
	public static void overrideFonts(Context context, View v, Typeface tf) {
		// Buttons and edit fields extend TextView, so they get the font too; other leaf views are
		// skipped.
		if (v instanceof TextView) {
			((TextView) v).setTypeface(tf);
		} else if (v instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) v;
			for (int i = 0; i < vg.getChildCount(); i++) {
				overrideFonts(context, vg.getChildAt(i), tf);
			}
		}
	}

	/** Decodes an asset sampled down by a power of two towards reqWidth x reqHeight; null on failure. */
	public static Bitmap decodeSampledBitmapFromUri(String assetPath, int reqWidth, int reqHeight, Context context) {
		try {
			AssetManager am = context.getAssets();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// Each pass opens a new stream, because the bounds pass reads the first one through.
			InputStream in = am.open(assetPath);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			int sample = 1;
			// Halves only while both sides stay at or above the request: 4000x3000 asked for
			// 1000x1000 stops at sample 2 and decodes 2000x1500.
			while (options.outWidth / (sample * 2) >= reqWidth
					&& options.outHeight / (sample * 2) >= reqHeight) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			in = am.open(assetPath);
			Bitmap bm = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bm;
		} catch (IOException | OutOfMemoryError e) {
			// Running out of memory while decoding also gives null instead of crashing.
			return null;
		}
	}

	/** EXIF orientation of the JPEG at path in degrees: 0, 90, 180 or 270. */
	public static int exifToDegrees(String path) {
		try {
			int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// A missing tag reads as normal, and flipped or transposed values and any read error
			// fall through to 0.
			if (o == ExifInterface.ORIENTATION_ROTATE_90) {
				return 90;
			} else if (o == ExifInterface.ORIENTATION_ROTATE_180) {
				return 180;
			} else if (o == ExifInterface.ORIENTATION_ROTATE_270) {
				return 270;
			}
		} catch (Exception e) {
		}
		return 0;
	}

	/** Note the order: height first. */
	public static Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
		// Filtering on, for a smoothed result rather than nearest-pixel scaling.
		return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
	}

	/** Draws text at 80 px on a transparent bitmap just large enough for it. */
	public static Bitmap convertStringtoBitmap(String text, int color, Typeface tf) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(80);
		paint.setColor(color);
		paint.setTypeface(tf);
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		int w = (int) Math.ceil(paint.measureText(text));
		// Ascent is negative, so descent minus ascent is the full line height, and drawing the
		// baseline at -ascent puts the font's ascent line at row 0.
		Bitmap bm = Bitmap.createBitmap(w, fm.descent - fm.ascent, Bitmap.Config.ARGB_8888);
		new Canvas(bm).drawText(text, 0, -fm.ascent, paint);
		return bm;
	}

	/**
	 * Removes every child of vg tagged tag and recycles its bitmap (a PhotoView's background or an
	 * ImageView's drawable).
	 */
	public static void recycleImagesFromView(ViewGroup vg, String tag) {
		// Backwards, so removing a child does not skip the next one.
		for (int i = vg.getChildCount() - 1; i >= 0; i--) {
			View v = vg.getChildAt(i);
			// Untagged children have a null tag and simply do not match; tag itself must not be
			// null.
			if (!tag.equals(v.getTag())) {
				continue;
			}
			vg.removeViewAt(i);
			Drawable d;
			if (v instanceof ImageView) {
				d = ((ImageView) v).getDrawable();
				((ImageView) v).setImageDrawable(null);
			} else {
				d = v.getBackground();
				v.setBackgroundDrawable(null);
			}
			// Both branches detach the drawable first, so the view never holds the bitmap once it
			// is recycled.
			if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
				((BitmapDrawable) d).getBitmap().recycle();
			}
		}
	}
}
