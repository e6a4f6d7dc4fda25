package com.zenlazo.daibanbao.bannerview;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

	/**
	 * Set the ViewFlow.
	 * 
	 * @param view
	 *            ViewFlow
	 */
	public void setViewFlow(ViewFlow view);
	public void onScrolled(int h, int v, int oldh, int oldv);
	
}
