/*
 * One dragging finger moves the layer by the change in raw screen position; two fingers scale it
 * by the change in their spacing. The first touch selects it: the shared border moves into it, the
 * control panels switch to sticker controls and the listener gets onModifyPhoto. The public
 * rotate, zoom and move methods adjust the same view properties directly.
 */
package com.brasaza.cameraeffect.touch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * A movable layer of flayout (sticker, text, letter). The picture is the view's background, so
 * the only child it ever has is the shared border, which marks it as the selected layer.
 */
@SuppressWarnings("deprecation")
public class PhotoView extends RelativeLayout {

	public interface OnPhotoListener {
		void onModifyPhoto(PhotoView view);
	}

	/**
	 * Set by setListener; onTouchEvent uses them all unchecked, so setListener must run before the
	 * first touch.
	 */
	private OnPhotoListener listener;
	private RelativeLayout rlcontrol, rltext, rlstickercontrol;
	private ImageView ivBoder;
	/**
	 * lastX is NaN when the single-finger drag has no anchor yet.
	 */
	private float lastX, lastY, lastDist;

	public PhotoView(Context context) {
		super(context);
	}

	public void setListener(OnPhotoListener listener, RelativeLayout rlcontrol, RelativeLayout rltext,
			RelativeLayout rlstickercontrol, ImageView ivBoder) {
		this.listener = listener;
		this.rlcontrol = rlcontrol;
		this.rltext = rltext;
		this.rlstickercontrol = rlstickercontrol;
		this.ivBoder = ivBoder;
	}

	public void setImage(Bitmap bm) {
		setBackgroundDrawable(new BitmapDrawable(getResources(), bm));
	}

	public void setXY(int x, int y) {
		setX(x);
		setY(y);
	}

	public void RotateView(float degrees) {
		setRotation(getRotation() + degrees);
	}

	public void ZoomView(float scaleStep) {
		// Adds the step to the current scale, never going below 0.1.
		setScale(getScaleX() + scaleStep);
	}

	public void MoveViewHorizontal(int px) {
		setX(getX() + px);
	}

	public void MoveViewVertical(int px) {
		setY(getY() + px);
	}

	private void setScale(float s) {
		s = Math.max(0.1f, s);
		setScaleX(s);
		setScaleY(s);
	}

	/** Distance between the first two fingers in the parent's scale, whatever this view's scale. */
	private float spacing(MotionEvent e) {
		float[] p = { e.getX(0), e.getY(0), e.getX(1), e.getY(1) };
		getMatrix().mapPoints(p);
		return (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A view has only one parent, so the border is taken from whichever layer had it
			// before being added here.
			ViewGroup parent = (ViewGroup) ivBoder.getParent();
			if (parent != null) {
				parent.removeView(ivBoder);
			}
			addView(ivBoder);
			rlcontrol.setVisibility(GONE);
			rltext.setVisibility(GONE);
			rlstickercontrol.setVisibility(VISIBLE);
			listener.onModifyPhoto(this);
			// Raw screen coordinates, since the view-relative ones change as the view moves under
			// the finger.
			lastX = e.getRawX();
			lastY = e.getRawY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			lastDist = spacing(e);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// the finger left may be the one the drag follows: take a new anchor on the next move
			lastX = Float.NaN;
			break;
		case MotionEvent.ACTION_MOVE:
			if (e.getPointerCount() > 1) {
				float d = spacing(e);
				if (lastDist > 0 && d > 0) {
					// Relative to the last spacing: 200 px growing to 300 px at scale 1 makes it
					// 1.5.
					setScale(getScaleX() * d / lastDist);
				}
				lastDist = d;
			} else {
				if (!Float.isNaN(lastX)) {
					setX(getX() + e.getRawX() - lastX);
					setY(getY() + e.getRawY() - lastY);
				}
				lastX = e.getRawX();
				lastY = e.getRawY();
			}
			break;
		}
		return true;
	}
}
