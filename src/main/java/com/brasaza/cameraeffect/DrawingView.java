/*
 * Records each finger stroke as its own Path, started on down and extended on every move and lift,
 * and redraws all of them on each event.
 */
package com.brasaza.cameraeffect;

import java.util.ArrayList;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * A transparent layer over the photo that keeps every finger stroke, drawn in one brush colour.
 */
public class DrawingView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final ArrayList<Path> paths = new ArrayList<Path>();
	/**
	 * The stroke being drawn; after a down it is also the last entry of paths.
	 */
	private Path path;

	public DrawingView(Context context) {
		super(context);
	}

	/** The draw assets are named by their colour: "ff0000" gives red. A bad name throws. */
	public void onCanvasInitialization(String name) {
		// One paint draws every path, so calling this again recolours all existing strokes too.
		paint.setColor(Color.parseColor("#" + name));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(Utils.convertDpToPixel(4, getContext()));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Path p : paths) {
			canvas.drawPath(p, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			path = new Path();
			path.moveTo(e.getX(), e.getY());
			// Added at once so a stroke shows while it is still being drawn.
			paths.add(path);
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			path.lineTo(e.getX(), e.getY());
			break;
		}
		invalidate();
		return true;
	}
}
