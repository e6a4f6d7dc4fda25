/*
 * Parses the reply of an external JSON service, which comes in one of two shapes: one with a data
 * field, or one with reason, resultcode and result fields. Parsing happens once, when the
 * constructor calls setRequestData. The getters expose whatever was filled, and the fields of the
 * unused shape stay null.
 */
package com.zenlazo.daibanbao.http;

import com.TelveRix.FT.util.L;
import com.zenlazo.daibanbao.util.JsonUtil;

import java.util.EventObject;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class OnRequestExternalDataEvent extends EventObject {

	private static final long serialVersionUID = -5805175391203346853L;
	
	private String _requestData;
	private JSONObject _requestJson;
	private String _reason = null;
	private String _resultcode = null;
	private HashMap<String, String> _data;
	private List<HashMap<String, String>> _listData;
	private HashMap<String, String> _result;
    private List<HashMap<String, String>> _listresult;
	
	public OnRequestExternalDataEvent(Object source,String requestData) {
		super(source);
		_requestJson = null;
		this.setRequestData(requestData);
	}
	
	public String getResultcode() {
		return _resultcode;
	}

	public String getReason() {
		return _reason;
	}

	public String getRequestData() {
		return _requestData;
	}
	
	public JSONObject getRequestJson() {
		return _requestJson;
	}
	
	public HashMap<String, String> getData() {
		return _data;
	}

	public List<HashMap<String, String>> getListData() {
		return _listData;
	}
	
	public HashMap<String, String> getResult() {
		return _result;
	}

	public List<HashMap<String, String>> getListResult() {
		return _listresult;
	}

	public void setRequestData(String requestData) {
		if (!requestData.equals(null)) {
			if (!requestData.equals("")) {
				try {
					_requestData = requestData;

					_requestJson = new JSONObject(_requestData);
                    // The data shape is tried first; only when data is absent are reason,
                    // resultcode and result required.
                    if(_requestJson.has("data")) {
                        String data = _requestJson.getString("data");
                        if(!"".equals(data) && data != null) {
                            // A value ending in ']' is treated as a JSON array and parsed as a
                            // list of maps; anything else is parsed as a single map.
                            if (data.endsWith("]")) {
                                _listData = JsonUtil.parseHashMapList(data);
                            }
                            else {
                                _data = JsonUtil.parseHashMap(data);
                            }
                        }
                    }
                    else {
                        // A missing field throws and stops parsing at that point, so fields read
                        // before it keep their values, e.g. reason set while resultcode stays
                        // null.
                        _reason = _requestJson.getString("reason");
                        _resultcode = _requestJson.getString("resultcode");

                        String result = _requestJson.getString("result");
                        if (!"".equals(result) && result != null) {
                            if (result.endsWith("]")) {
                                _listresult = JsonUtil.parseHashMapList(result);
                            } else {
                                _result = JsonUtil.parseHashMap(result);
                            }
                        }
                    }
				} catch (Exception e) {
					// There is no status flag to clear here, so callers can only detect a bad
					// reply by finding the getters null.
					L.e("Json字符串转换异常。", e);
				}
			}
		}
	}

}
