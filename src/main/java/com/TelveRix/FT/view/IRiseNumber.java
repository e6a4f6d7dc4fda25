/*
 * Contract for a number-animating view: target value, duration, start and an end callback.
 */
package com.TelveRix.FT.view;

public interface IRiseNumber {

	public void withNumber(float number);

	public void withNumber(int number);

	public void start();

	public void setDuration(long duration);

	public void setOnEndListener(RiseNumberTextView.EndListener callback);

}
