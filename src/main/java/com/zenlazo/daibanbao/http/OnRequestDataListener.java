/*
 * Callback base with empty defaults, so subclasses override only what they need.
 */
package com.zenlazo.daibanbao.http;

import java.util.EventListener;

public class OnRequestDataListener implements EventListener {
	
	public void onSuccess(OnRequestDataEvent event) {};
	public void onFailure() {};

}
