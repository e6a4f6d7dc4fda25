/*
 * Callback base for external replies, with empty defaults to override as needed.
 */
package com.zenlazo.daibanbao.http;

import java.util.EventListener;

public class OnRequestExternalDataListener implements EventListener {
	
	public void onSuccess(OnRequestExternalDataEvent event) {};
	public void onFailure() {};
	
}
