/*
 * Helpers shared by the tests. touch builds a single-pointer event at the current uptime,
 * dispatches it to the view and recycles it. tap sends a down and an up at one point and then
 * idles the looper. tapItem idles before tapping, so a strip just given a new adapter has laid out
 * its items. field reads private state by walking up the class chain.
 */
package com.brasaza.cameraeffect;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

/** Shared by the tests: touches as a finger gives them, and reading what a stand-in kept. */
final class TestSupport {

	/**
	 * Only static helpers; there are no instances.
	 */
	private TestSupport() {
	}

	/** A finger down then up at (x, y) of the view, through its dispatchTouchEvent. */
	static void tap(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
		ShadowLooper.idleMainLooper();
	}

	/** Taps the position-th item of a strip (a HorizontalListView) at its centre. */
	static void tapItem(View strip, int position) {
		ShadowLooper.idleMainLooper();
		View item = ((android.view.ViewGroup) strip).getChildAt(position);
		// The centre is taken from the item's bounds in the strip's coordinates, e.g. an item from
		// 100 to 200 is tapped at x = 150. That is the point the strip's own hit test checks.
		tap(strip, (item.getLeft() + item.getRight()) / 2f, (item.getTop() + item.getBottom()) / 2f);
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same, and meta state is 0.
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	/** A private field's value, e.g. the filter a GPUImage stand-in keeps in "mFilter". */
	static Object field(Object owner, String name) {
		// getDeclaredField only sees fields declared by that exact class, so a field inherited
		// from a superclass is found on a later pass.
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		// Reached only when no class in the chain declares the field.
		throw new AssertionError("no field " + name);
	}
}
