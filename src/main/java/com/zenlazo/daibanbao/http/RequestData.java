/*
 * Runs one HTTP GET or POST on a new background thread and reports the outcome to registered
 * listeners on the Handler's thread. The worker stores the response body in a shared field and
 * sends message 0 for success, -1 for a non-200 status or -2 for an exception. handleMessage then
 * builds an OnRequestDataEvent or an OnRequestExternalDataEvent, depending on the isExternal flag,
 * and calls onSuccess or onFailure on a snapshot of the matching listener list. ShutDown and
 * StopRunListener let the caller suppress a pending failure or all callbacks.
 */
package com.zenlazo.daibanbao.http;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.TelveRix.FT.util.L;

import java.util.List;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class RequestData {

	private String _uri;
	private List<NameValuePair> _param;

	private DefaultHttpClient _httpClient;
	private String _requestData;
	private boolean _isExternal;
	private Boolean _isManualCancel;
	private Boolean _runListener;

	public RequestData(String uri, List<NameValuePair> param) {
		this._uri = uri;
		this._param = param;
		// Both timeouts are 20000 ms, one for connecting and one for waiting on data, so a stalled
		// server ends in the -2 path after about 20 seconds.
		this._httpClient = new DefaultHttpClient();
		this._httpClient.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);
		this._httpClient
				.getParams()
				.setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);
		this._isManualCancel = false;
		this._runListener = true;
		this._isExternal = false;
	}
	/**
	 * Same setup as the two-argument constructor, but isExternal makes requests use uri as a full
	 * address and report through the external listener list.
	 */
	public RequestData(String uri,boolean isExternal, List<NameValuePair> param) {
		this._uri = uri;
		this._param = param;
		this._httpClient = new DefaultHttpClient();
		this._httpClient.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);
		this._httpClient
				.getParams()
				.setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);
		this._isManualCancel = false;
		this._runListener = true;
		this._isExternal = isExternal;
	}

	/**
	 * Only the list that matches _isExternal is ever notified.
	 */
	private Vector<OnRequestDataListener> vectorListeners = new Vector<OnRequestDataListener>();
	private Vector<OnRequestExternalDataListener> externalVectorListeners = new Vector<OnRequestExternalDataListener>();

	public synchronized void addRequestDataListener(OnRequestDataListener rl) {
		vectorListeners.addElement(rl);
	}

	public synchronized void removeRequestDataListener(OnRequestDataListener rl) {
		vectorListeners.removeElement(rl);
	}
	
	public synchronized void addRequestExternalDataListener(OnRequestExternalDataListener rl) {
		externalVectorListeners.addElement(rl);
	}

	public synchronized void removeRequestExternalDataListener(OnRequestExternalDataListener rl) {
		externalVectorListeners.removeElement(rl);
	}

	public RequestData(String uri, List<NameValuePair> param,
			OnRequestDataListener rl) {
		this(uri, param);
		addRequestDataListener(rl);
	}
	public RequestData(String uri, List<NameValuePair> param, boolean isExternal,
			OnRequestExternalDataListener rl) {
		this(uri, isExternal,param);
		addRequestExternalDataListener(rl);
	}

	/**
	 * The Handler takes the Looper of the constructing thread, so RequestData must be built on a
	 * Looper thread such as the main thread, and every listener runs there.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			OnRequestDataEvent requestDataEvent;
			OnRequestExternalDataEvent requestExternalDataEvent;
			if(_isExternal) {
				Vector<OnRequestExternalDataListener> tempVector;
				if (msg.what == 0) {
					synchronized (this) {
						// The event parses _requestData here, on the Handler thread; the worker
						// stored it before sending message 0.
						requestExternalDataEvent = new OnRequestExternalDataEvent(this, _requestData);
						// Iterating a clone lets a listener add or remove listeners during its
						// callback without disturbing this loop.
						tempVector = (Vector<OnRequestExternalDataListener>) externalVectorListeners
								.clone();

						for (int i = 0; i < tempVector.size(); i++) {
							// Checked for each listener, so a StopRunListener call made from one
							// callback also skips the remaining listeners.
							if (_runListener) {
								OnRequestExternalDataListener rl = tempVector
										.elementAt(i);
								rl.onSuccess(requestExternalDataEvent);
							}
						}
					}
				} else if (msg.what == -1 || msg.what == -2) {
					// After ShutDown the aborted request arrives as a failure; that one failure is
					// swallowed and the flag is reset, so the next failure is reported again.
					if (!_isManualCancel) {
						synchronized (this) {
							tempVector = (Vector<OnRequestExternalDataListener>) externalVectorListeners
									.clone();

							for (int i = 0; i < tempVector.size(); i++) {
								if (_runListener) {
									OnRequestExternalDataListener rl = tempVector
											.elementAt(i);
									rl.onFailure();
								}
							}
						}
					} else {
						_isManualCancel = false;
					}

				}
			}
			else {
				Vector<OnRequestDataListener> tempVector;
				if (msg.what == 0) {
					synchronized (this) {
						requestDataEvent = new OnRequestDataEvent(this, _requestData);
						tempVector = (Vector<OnRequestDataListener>) vectorListeners
								.clone();

						for (int i = 0; i < tempVector.size(); i++) {
							if (_runListener) {
								OnRequestDataListener rl = tempVector
										.elementAt(i);
								rl.onSuccess(requestDataEvent);
							}
						}
					}
				} else if (msg.what == -1 || msg.what == -2) {
					if (!_isManualCancel) {
						synchronized (this) {
							tempVector = (Vector<OnRequestDataListener>) vectorListeners
									.clone();

							for (int i = 0; i < tempVector.size(); i++) {
								if (_runListener) {
									OnRequestDataListener rl = tempVector
											.elementAt(i);
									rl.onFailure();
								}
							}
						}
					} else {
						_isManualCancel = false;
					}

				}
			}
		}
	};

	public void post() {
		new Thread() {
			@Override
			public void run() {
				try {
					// Re-enabled at the start of each request, so StopRunListener silences only
					// the request already in flight.
					_runListener = true;
					String url;
					if(_isExternal) {
						url = _uri;
					}
					else {
						url = "http://203.0.113.10:8080" + _uri;
					}
					url = serverUrl(url);
					L.i("post请求地址：" + url);

					HttpPost httpRequest = new HttpPost(url);
					// A null or empty parameter list sends the POST with no body.
					if (_param != null && _param.size() > 0) {
						httpRequest.setEntity(new UrlEncodedFormEntity(_param,
								"UTF-8"));
						L.i("post body参数提交：" + _param.toString());
					}
					HttpResponse httpResponse = _httpClient.execute(httpRequest);

					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						_requestData = EntityUtils.toString(httpResponse.getEntity(),  "UTF-8");
						L.i("post 请求结果："+_requestData);
						handler.sendEmptyMessage(0);
					} else {
						L.i("post请求状态码：" + httpResponse.getStatusLine().getStatusCode());
						// The unread body is consumed so the client's connection can be reused.
						EntityUtils.consume(httpResponse.getEntity());
						_requestData = null;
						handler.sendEmptyMessage(-1);
					}
				} catch (Exception ex) {
					L.e(ex.getLocalizedMessage(), ex);
					_requestData = null;
					handler.sendEmptyMessage(-2);
				}
			}
		}.start();
	}

	public void get() {
		new Thread() {
			@Override
			public void run() {
				try {
					_runListener = true;
					String url;
					if(_isExternal) {
						url = _uri;
					}
					else {
						url = "http://203.0.113.10:8080" + _uri;
					}
					url = serverUrl(url);
					L.i("get请求地址：" + url);
					
					HttpGet httpRequest = new HttpGet(url);

					HttpResponse httpResponse = _httpClient.execute(httpRequest);

					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						_requestData = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
						
						L.i("get请求结果：" + _requestData);
						handler.sendEmptyMessage(0);
					} else {
						L.i("get请求状态码：" + httpResponse.getStatusLine().getStatusCode());
						EntityUtils.consume(httpResponse.getEntity());
						_requestData = null;
						handler.sendEmptyMessage(-1);
					}
				} catch (Exception ex) {
					L.e(ex.getLocalizedMessage(), ex);
					_requestData = null;
					handler.sendEmptyMessage(-2);
				}
			}
		}.start();
	}

	/** Server addresses that the code names; longest first. */
	private static final String[] SERVERS = { "http://203.0.113.10:8080",
			"http://203.0.113.10", "http://203.0.113.20", "http://v.juhe.cn" };

	/**
	 * When the system property daibanbao.server is set (e.g. http://127.0.0.1:8080), the server
	 * address at the start of url is replaced with it; otherwise url is returned as it is.
	 */
	public static String serverUrl(String url) {
		String server = System.getProperty("daibanbao.server");
		if (server != null && url != null) {
			// Order matters: the first entry extends the second, so checking it first keeps :8080
			// from being left in the remainder and appended after the override.
			for (String name : SERVERS) {
				if (url.startsWith(name)) {
					return server + url.substring(name.length());
				}
			}
		}
		// A url that matches no entry, such as one on another host, passes through unchanged even
		// when the override is set.
		return url;
	}

	/**
	 * Closing the connection manager makes an in-flight request fail, and _isManualCancel then
	 * swallows that failure.
	 */
	public void ShutDown() {
		this._isManualCancel = true;
		this._httpClient.getConnectionManager().shutdown();
	}

	/**
	 * Suppresses success and failure callbacks until the next post or get starts.
	 */
	public void StopRunListener() {
		this._runListener = false;
	}

}
