/*
 * Looks up traffic violations for the car described by the intent extras (city code, plate, engine
 * and class numbers). Each record is listed, the penalty points and fines are summed, and the
 * records are passed as JSON text to ApplyForActivity on submit. processLogic starts a single GET
 * request. Its success callback fills datas, the totals and jsonString, which onClick later reads.
 * Submission only goes ahead when jsonString holds text.
 */
package com.zenlazo.daibanbao.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.TelveRix.FT.util.L;
import com.TelveRix.FT.util.StringUtil;
import com.TelveRix.FT.view.RoundButton;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.adapter.TrafficViolationAdapter;
import com.zenlazo.daibanbao.http.OnRequestExternalDataEvent;
import com.zenlazo.daibanbao.http.OnRequestExternalDataListener;
import com.zenlazo.daibanbao.http.RequestData;
import com.zenlazo.daibanbao.ui.base.BaseActivity;
import com.zenlazo.daibanbao.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TrafficViolationActivity extends BaseActivity implements View.OnClickListener {
	// controller
	private TextView tvBarTitle, tvBack,tvCarnum,tvFine,tvPoints;// 标题、返回、车牌号、罚款、罚分
	private PullToRefreshListView lvIllegal;// 违法记录
	private RoundButton btnSubmit;			// 确定提交

	private List<Map<String, String>> datas;// 保存违章数据
	private TrafficViolationAdapter adapter;// adapter

	/**
	 * One map is reused for every record: each pass overwrites all five keys and serializes the
	 * map at once, so only its text is kept.
	 */
	private Map<String, String> map;// 保存最终json
	private int fine;// 罚款总额
	private int points;// 罚分总额
	/**
	 * The field starts as null, so the first += produces "null" followed by the first object;
	 * readers therefore cut off the first four characters.
	 */
	private String  jsonString;//记录所有违章信息，拼接后以"null"开头

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_traffic_violation);
	}

	@Override
	protected void findView() {
		// 绑定控件
		tvBack = getViewById(R.id.tvBack);
		tvBarTitle = getViewById(R.id.tvBarTitle);
		lvIllegal = getViewById(R.id.lvIllegal);
		btnSubmit = getViewById(R.id.btnSubmit);
		tvCarnum = getViewById(R.id.tvCarnum);//车牌号显示
		tvPoints = getViewById(R.id.tvPoints);//罚分显示
		tvFine = getViewById(R.id.tvFine);//罚款显示

	}

	@Override
	protected void setListener() {
		//设置监听
		tvBack.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);

	}

	@Override
	protected void processLogic() {
		tvBarTitle.setText("违章查询");
		tvCarnum.setText(getIntent().getStringExtra("License"));
		
		queryData();
	
		// The view llGone is shown in place of the list while it has no rows.
		lvIllegal.getRefreshableView().setEmptyView(getViewById(R.id.llGone));
		
	}

	// 查询违章数据
	private void queryData() {

		// The list storage and the adapter are built before the request starts, so the callback
		// only has to append rows and notify.
		datas = new ArrayList<Map<String, String>>();
		adapter = new TrafficViolationAdapter(this, datas);
		
		lvIllegal.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		new RequestData("http://v.juhe.cn/wz/query?city="
				+ getIntent().getStringExtra("cityCode") + "&hphm="
				+ getIntent().getStringExtra("License") + "&engineno="
				+ getIntent().getStringExtra("Engine") + "&classno="
				+ getIntent().getStringExtra("Identification") + "&key="
				+ "YOUR_JUHE_API_KEY", null, true,new OnRequestExternalDataListener() {

					@Override
					public void onSuccess(OnRequestExternalDataEvent event) {
						// Only result code "200" is handled; any other code leaves the list and
						// the totals unchanged.
						if (event.getResultcode().equals("200")) {
							List<HashMap<String, String>>  lists = JsonUtil.parseHashMapList(event.getResult().get("lists"));
							
							map = new HashMap<String, String>();
							for (int i = 0; i < lists.size(); i++) {
								// Penalty points and fines are parsed as ints and summed; two
								// records with fen 3 and 6 and money 200 and 100 give points 9 and
								// fine 300.
								points = points + Integer.valueOf(lists.get(i).get("fen"));
								fine = fine + Integer.valueOf(lists.get(i).get("money"));
								map.put("time", lists.get(i).get("date"));
								map.put("place", lists.get(i).get("area"));
								map.put("behavior", lists.get(i).get("act"));
								map.put("score", lists.get(i).get("fen"));
								map.put("fine", lists.get(i).get("money"));
								
								// After two records, jsonString reads "null{...},{...},".
								jsonString += simpleMapToJsonStr(map);
							}
							if (jsonString != null) {
								// Taking substring(4, length - 1) drops the leading "null" and the
								// trailing comma, which leaves "{...},{...}".
								L.v(jsonString.substring(4, jsonString.length()-1));
							}
							
							tvPoints.setText(String.valueOf(points));
							tvFine.setText(String.valueOf(fine));
							// The parsed records go into the list with their original keys (date,
							// area, act, fen, money), not with the renamed keys used for the JSON.
							datas.addAll(lists);
							adapter.notifyDataSetChanged();

						}
					}

					@Override
					public void onFailure() {
						super.onFailure();
						showToast("网络异常，请检查网络，然后重试");
					}
				}).get();

	}

	/**
	 * Builds a flat JSON object by string concatenation, with every value in quotes, and appends a
	 * comma so that calls can be chained; for example, one entry gives {"fine":"200"},. A null or
	 * empty map returns "null". Key order follows the map's keySet.
	 */
	public static String simpleMapToJsonStr(Map<?, ?> map) {  
        if (map == null || map.isEmpty()) {  
            return "null";  
        } else {  
            String  jsonStr = "{";  
            Set<?> keySet = map.keySet();  
            for (Object key : keySet) {  
                jsonStr += "\"" + key + "\":\"" + map.get(key) + "\",";  
            }  
            // Removes the comma left after the last pair before the object is closed.
            jsonStr = jsonStr.substring(0, jsonStr.length() - 1);  
            jsonStr += "}";  
  
            return jsonStr +",";  
        }  
    }  
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvBack:// 退出
			back();
			break;
		case R.id.btnSubmit:// 提交
			if (!StringUtil.isEmpty(jsonString)) {
				
				
				Intent intent = new Intent(this,ApplyForActivity.class);
				intent.putExtra("License", getIntent().getStringExtra("License"));
				// The same trim as in the callback turns the accumulated text into comma-separated
				// objects without the "null" prefix.
				intent.putExtra("jsonString", jsonString.substring(4, jsonString.length()-1));
				openActivity(intent);
				
			}else{
				showToast("没有违章记录不用代缴！");
			}
			break;
		}

	}

}
