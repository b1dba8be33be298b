/*
 * Decodes in two passes: a bounds-only pass reads the size, sample() picks a power-of-two shrink,
 * and the real decode goes to fit(), which scales the rest of the way. Files and assets share
 * sample and fit, and any null from decoding passes through as null.
 */
package com.brasaza.cameraeffect.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/** Decodes a picture to fit within maxWH[0] x maxWH[1], keeping its aspect; null if it can't. */
public class BitmapLoader {

	public static Bitmap load(Context context, int[] maxWH, String filePath) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, o);
		sample(o, maxWH);
		return fit(BitmapFactory.decodeFile(filePath, o), maxWH);
	}

	public static Bitmap loadFromAsset(Context context, int[] maxWH, String assetPath) {
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			InputStream in = context.getAssets().open(assetPath);
			BitmapFactory.decodeStream(in, null, o);
			in.close();
			sample(o, maxWH);
			in = context.getAssets().open(assetPath);
			Bitmap bm = BitmapFactory.decodeStream(in, null, o);
			in.close();
			return fit(bm, maxWH);
		} catch (IOException e) {
			return null;
		}
	}

	/** Turns the bounds pass into a full decode at the largest power of two that stays at least the fitted size. */
	private static void sample(BitmapFactory.Options o, int[] maxWH) {
		int s = 1;
		// Doubles while either halved side still reaches its limit: 4000x3000 for 1080x1920 stops
		// at 2, giving 2000x1500.
		while (o.outWidth / (s * 2) >= maxWH[0] || o.outHeight / (s * 2) >= maxWH[1]) {
			s *= 2;
		}
		o.inSampleSize = s;
		o.inJustDecodeBounds = false;
	}

	/** Scales bm down so that it fits maxWH; a bitmap that already fits is returned as it is. */
	private static Bitmap fit(Bitmap bm, int[] maxWH) {
		if (bm == null) {
			return null;
		}
		// For that 2000x1500 the scale is min(0.54, 1.28) = 0.54, giving 1080x810.
		float scale = Math.min((float) maxWH[0] / bm.getWidth(), (float) maxWH[1] / bm.getHeight());
		if (scale >= 1f) {
			return bm;
		}
		// Max(1) keeps a very thin picture at least one pixel wide and high.
		Bitmap out = Bitmap.createScaledBitmap(bm, Math.max(1, Math.round(bm.getWidth() * scale)),
				Math.max(1, Math.round(bm.getHeight() * scale)), true);
		// createScaledBitmap can return its input, which must not be recycled.
		if (out != bm) {
			bm.recycle();
		}
		return out;
	}
}
