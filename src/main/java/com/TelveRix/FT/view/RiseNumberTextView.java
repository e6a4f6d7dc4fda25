/*
 * A TextView that counts up from 0 to a target number over a set time. Callers set the target with
 * one of the withNumber overloads, and may set a duration and an end listener, then call start.
 * start runs a ValueAnimator whose updates rewrite the text, either as whole numbers or with two
 * decimals.
 */
package com.TelveRix.FT.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 数字从0滚动增长到目标值的TextView
 */
public class RiseNumberTextView extends TextView implements IRiseNumber {

	/**
	 * 滚动结束时回调
	 */
	public interface EndListener {
		void onEndFinish();
	}

	private float number;
	/**
	 * Set by whichever withNumber overload ran last; when true, the text shows whole numbers.
	 */
	private boolean isInt;
	/**
	 * In milliseconds; stays 1000 unless setDuration is called before start.
	 */
	private long duration = 1000;
	private EndListener mEndListener;

	public RiseNumberTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void withNumber(float number) {
		this.number = number;
		isInt = false;
	}

	@Override
	public void withNumber(int number) {
		this.number = number;
		isInt = true;
	}

	@Override
	public void setDuration(long duration) {
		this.duration = duration;
	}

	@Override
	public void setOnEndListener(EndListener callback) {
		mEndListener = callback;
	}

	@Override
	public void start() {
		ValueAnimator animator = ValueAnimator.ofFloat(0, number);
		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				// Example: with an int target of 100, an animated value of 66.7 shows 66 because
				// the cast truncates; with a float target it shows 66.70.
				setText(isInt ? String.valueOf((int) value) : String.format("%.2f", value));
				// The listener fires from the final update, when the animated fraction reaches 1.
				if (animation.getAnimatedFraction() >= 1 && mEndListener != null) {
					mEndListener.onEndFinish();
				}
			}
		});
		animator.start();
	}
}
