/*
 * ViewFlipper that pages through content supplied one view at a time by an OnViewFlipperListener.
 * setOnViewFlipperListener wires up a CustomGestureListener that calls back into flingToNext or
 * flingToPrevious. Each of these asks the listener for a view, inserts it at index 0 and animates
 * to it, keeping at most two children.
 */
package com.zenlazo.daibanbao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.util.Log;

public class CustomViewFlipper extends ViewFlipper  implements CustomGestureListener.OnFlingListener {
	private GestureDetector mGestureDetector;
	private OnViewFlipperListener mOnViewFlipperListener;

	public CustomViewFlipper(Context context) {
		super(context);
	}

	public CustomViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Until this runs the detector is null, and touches take the default ViewFlipper path.
	 */
	public void setOnViewFlipperListener(Context context, OnViewFlipperListener listener) {
		this.mOnViewFlipperListener = listener;

		CustomGestureListener myGestureListener = new CustomGestureListener();
		myGestureListener.setOnFlingListener(this);

		mGestureDetector = new GestureDetector(context, myGestureListener);
	}

	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mGestureDetector != null) {
			// Every intercepted event goes to the detector so that flings are seen even over
			// children, and the detector's return value decides interception.
			return mGestureDetector.onTouchEvent(event);
		}
		return super.onInterceptTouchEvent(event);
	}
	public void flingToNext() {
		Log.d("flingToNext");
		if (mOnViewFlipperListener == null) {
			return;
		}

		View nextView = mOnViewFlipperListener.getNextView();
		if (nextView == null) {
			return;
		}

		// The count is read before any change. With children [current, old], old at index 1 is
		// dropped, next goes to index 0, and the display switches to it with the right-to-left
		// slide.
		int childCount = getChildCount();

		if (childCount == 2) {
			removeViewAt(1);
		}

		addView(nextView, 0);

		// When the count was 0, the first view is shown without any animation or setDisplayedChild
		// call.
		if (childCount != 0) {
			setInAnimation(getContext(), R.anim.slide_in_right);
			setOutAnimation(getContext(), R.anim.slide_out_left);
			setDisplayedChild(0);
		}
	}

	public void flingToPrevious() {
		Log.d("flingToPrevious");
		if (mOnViewFlipperListener == null) {
			return;
		}

		View previousView = mOnViewFlipperListener.getPreviousView();
		if (previousView == null) {
			return;
		}

		int childCount = getChildCount();

		if (childCount == 2) {
			removeViewAt(1);
		}

		addView(previousView, 0);

		if (childCount != 0) {
			// Mirrors flingToNext, using the opposite slide animations.
			setInAnimation(getContext(), R.anim.left_slip_in);
			setOutAnimation(getContext(), R.anim.left_slip_out);
			setDisplayedChild(0);
		}
	}
	
	public interface OnViewFlipperListener {
		public View getNextView();
		public View getPreviousView();
	}
}
