/*
 * Turns horizontal flings into next and previous callbacks on a registered OnFlingListener.
 * Without a listener it defers to the default onFling. With a listener it always returns false, so
 * the fling is reported as not consumed.
 */
package com.zenlazo.daibanbao.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.zenlazo.daibanbao.util.Log;

public class CustomGestureListener extends GestureDetector.SimpleOnGestureListener {
	private static final int SWIPE_MIN_DISTANCE = 50;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 80;
	private OnFlingListener mOnFlingListener;

	public OnFlingListener getOnFlingListener() {
		return mOnFlingListener;
	}

	public void setOnFlingListener(OnFlingListener mOnFlingListener) {
		this.mOnFlingListener = mOnFlingListener;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean bFlag = false;
		if (mOnFlingListener == null) {
			return super.onFling(e1, e2, velocityX, velocityY);
		}
		// A vertical drift of more than 250 px rejects the gesture; for example, a start y of 100
		// and an end y of 400 differ by 300.
		if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
			return bFlag;
		}
		// Leftward travel of more than 50 px at more than 80 px/s means next. For example, x
		// moving from 300 to 200 is 100 px, so a fast enough swipe calls flingToNext; the mirrored
		// rightward case calls flingToPrevious.
		if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
			Log.d("flingToNext");
			mOnFlingListener.flingToNext();
		} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
			mOnFlingListener.flingToPrevious();
			Log.d("flingToPrevious");
		}
		return bFlag;
	}

	public interface OnFlingListener {
		public void flingToNext();

		public void flingToPrevious();
	}
}
