/*
 * Lists the saved-photo folder once, sorts it newest first and binds it to a grid of square cells
 * a third of the screen wide, each decoded when shown. The sorted array is the adapter's only
 * data, so later saves appear only when the screen is created again.
 */
package com.brasaza.cameraeffect;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.brasaza.cameraeffect.bitmap.BitmapLoader;

/**
 * The photos saved in Utils.targetPath, newest first, as a grid of thumbnails. A missing or empty
 * folder shows the "No photos yet" text.
 */
public class AlbumActivity extends Activity {

	private File[] files;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);
		// listFiles gives null for a missing folder; the empty array keeps getCount at 0 so the
		// empty view shows.
		files = new File(Utils.targetPath).listFiles();
		if (files == null) {
			files = new File[0];
		}
		Arrays.sort(files, new Comparator<File>() {
			public int compare(File a, File b) {
				long x = a.lastModified(), y = b.lastModified();
				// Compares rather than subtracting, so large time gaps cannot overflow an int; the
				// newer file comes first.
				return x < y ? 1 : x == y ? 0 : -1;
			}
		});
		// E.g. a screen 1080 px wide gives 360 px cells and thumbnails.
		final int size = getResources().getDisplayMetrics().widthPixels / 3;
		GridView grid = (GridView) findViewById(R.id.gridalbum);
		grid.setEmptyView(findViewById(R.id.tvempty));
		grid.setAdapter(new BaseAdapter() {
			public int getCount() {
				return files.length;
			}

			public Object getItem(int position) {
				return files[position];
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView iv = (ImageView) convertView;
				if (iv == null) {
					iv = new ImageView(AlbumActivity.this);
					iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
					iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
				iv.setImageBitmap(BitmapLoader.load(AlbumActivity.this, new int[] { size, size }, files[position].getPath()));
				return iv;
			}
		});
	}
}
