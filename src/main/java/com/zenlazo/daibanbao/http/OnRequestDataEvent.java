/*
 * Parses a JSON reply from the app's own server into a success flag, a message, a count and either
 * a single map or a list of maps. All of this happens once, when the constructor calls
 * setRequestData. The reply must hold status, message and data. If any lookup or parse fails, the
 * event is marked failed and given a fixed error message.
 */
package com.zenlazo.daibanbao.http;

import com.TelveRix.FT.util.L;
import com.zenlazo.daibanbao.util.JsonUtil;

import java.util.EventObject;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class OnRequestDataEvent extends EventObject {

	private static final long serialVersionUID = -5805175391203346853L;
	
	private String _requestData;
	private JSONObject _requestJson;
	private boolean _state;
	private String _msg;
	private int _count;
	private HashMap<String, String> _data;
	private List<HashMap<String, String>> _listData;
	
	public OnRequestDataEvent(Object source,String requestData) {
		super(source);
		_state = false;
		_msg = null;
		_requestJson = null;
		this.setRequestData(requestData);
	}
	
	public String getRequestData() {
		return _requestData;
	}
	
	public JSONObject getRequestJson() {
		return _requestJson;
	}
	
	public boolean getState() {
		return _state;
	}
	
	public String getMsg() {
		return _msg;
	}
	
	public int getCount() {
		return _count;
	}

	public HashMap<String, String> getData() {
		return _data;
	}

	public List<HashMap<String, String>> getListData() {
		return _listData;
	}

	public void setRequestData(String requestData) {
		if (!requestData.equals(null)) {
			if (!requestData.equals("")) {
				try {
					_requestData = requestData;

					_requestJson = new JSONObject(_requestData);
					_state = _requestJson.getBoolean("status");
					// dataCount wins over count when both exist; with neither the count is 0.
					if(_requestJson.has("dataCount")) {
						_count = _requestJson.getInt("dataCount");
					}
					else if(_requestJson.has("count")) {
						_count = _requestJson.getInt("count");
					}
					else {
						_count = 0;
					}
					_msg = _requestJson.getString("message");
					
					String data = _requestJson.getString("data");
					// data is read even when status is false but is parsed only on success, so a
					// failed reply leaves both data getters null.
					if(_state) {
						if(!"".equals(data) && data != null) {
							// A value ending in ']' is taken as a JSON array: data [{...},{...}]
							// fills getListData, while an object fills getData.
							if (data.endsWith("]")) {
								_listData = JsonUtil.parseHashMapList(data);
							}
							else {
								_data = JsonUtil.parseHashMap(data);
							}
						}
					}
				} catch (Exception e) {
					L.e("Json字符串转换异常。", e);
					_state = false;
					_msg = "获取数据错误！";
				}
			}
		}
	}

}
