/*
 * Runs a question-by-question practice session over rows of the examination table in exam.db,
 * which sits in the app's cache directory. processLogic reads the question ids from the launching
 * intent. initData turns those ids into a SQL condition and loads the rows, and initCreateView
 * then renders each question into a fresh view for the CustomViewFlipper, whose next and previous
 * callbacks move the shared number index. Each question's HashMap also holds its answer state:
 * options, selected, hasSubmit and choose are written into it, so answers stay in place when the
 * user navigates away and are what PracticeRecordActivity later counts.
 */
package com.zenlazo.daibanbao.ui.drivingtest;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlazo.daibanbao.AppContext;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.adapter.OptionListAdapter;
import com.zenlazo.daibanbao.db.DatabaseOperation;
import com.zenlazo.daibanbao.model.SerializableHashMapList;
import com.zenlazo.daibanbao.ui.base.BaseFragmentActivity;
import com.zenlazo.daibanbao.util.CommonUtil;
import com.zenlazo.daibanbao.util.StringUtil;
import com.zenlazo.daibanbao.widget.CustomViewFlipper;
import com.zenlazo.daibanbao.widget.ListViewExt;
import com.zenlazo.daibanbao.widget.WebViewPlayer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The view fields tvAnalysis, lvList, adapter, btnSubmit and wvPlayer are reassigned by every
 * initCreateView call, so they always point at the most recently built question view. hasView and
 * number outlive a single question, and type is stored as the frequency of new error records.
 */
public class PracticeActivity extends BaseFragmentActivity implements View.OnClickListener,
		CustomViewFlipper.OnViewFlipperListener {

	// 返回按钮
	private Button btnBack;
	// 标题
	private TextView tvBarTitle;
	// ViewFlipper
	private CustomViewFlipper vfFlipper;
	// 切换模式
	private TextView tvMode;
	// 查看模式
	private LinearLayout llView;
	// 记录
	private LinearLayout llRecord;
	// 视频
	private WebViewPlayer wvPlayer;
	// 类型
	private int type = 1;
	// 考试类型
	private int examType = 1;
	// ID
	private String id;
	// 题目序号
	private int number = 0;
	// 数据库操作
	private DatabaseOperation operation;
	// 题目
	private HashMap<String, Object> data;
	// 数据集
	private List<HashMap<String, Object>> dataList;
	// 内容ListView
	private ListViewExt lvList;
	// 内容Adapter
	private OptionListAdapter adapter;
	// 是否查看
	private boolean hasView = false;
	// 提交按钮
	private Button btnSubmit;

	// 解析
	private TextView tvAnalysis;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_practice);
	}

	@Override
	protected void findView() {
		btnBack = getViewById(R.id.btnBack);
		tvBarTitle = getViewById(R.id.tvBarTitle);
		vfFlipper = getViewById(R.id.vfFlipper);
		llRecord = getViewById(R.id.llRecord);
		llView = getViewById(R.id.llView);
		tvMode = getViewById(R.id.tvMode);
	}

	@Override
	protected void setListener() {
		btnBack.setOnClickListener(this);
		llRecord.setOnClickListener(this);
		llView.setOnClickListener(this);
		vfFlipper.setOnViewFlipperListener(this, this);
	}

	/**
	 * operation must exist before initData queries through it, and initData must fill dataList
	 * before initCreateView reads dataList.get(number) for the first question, since number starts
	 * at 0.
	 */
	@Override
	protected void processLogic() {
		operation = new DatabaseOperation(new File(AppContext.getCacheDirPath()
				+ "/exam.db"));

		tvBarTitle.setText(getIntent().getStringExtra("title"));
		id = getIntent().getStringExtra("id");
		type = getIntent().getIntExtra("type", 1);
		examType = getIntent().getIntExtra("examType", 1);
		initData();
		vfFlipper.addView(initCreateView());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is the one onClick uses to start PracticeRecordActivity; any other result
		// leaves the current question unchanged.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			Bundle b = data.getBundleExtra("bundle");
			// flingToNext advances by one, so step back first
			number = b.getInt("no") - 1;

			// For example, picking the fifth grid cell returns no=4, so number becomes 3 and
			// getNextView builds dataList.get(4), titled "5:". Picking the first cell gives number
			// -1, which still passes getNextView's bound check and becomes 0.
			vfFlipper.flingToNext();
		}
	}

	/**
	 * Ignored in view mode. For types "1" and "2" a single tap is a final answer, graded against
	 * answer, which is a one-based option number as a string: tapping the second row (position 1)
	 * matches answer "2". Type "3" taps only mark options until btnSubmit is pressed.
	 */
	private AdapterView.OnItemClickListener optionItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			HashMap<String, Object> map = (HashMap<String, Object>) parent.getAdapter()
					.getItem(position);
			if (!hasView) {
				if (data.get("type").equals("1")
						|| data.get("type").equals("2")) {
					// hasSubmit makes initCreateView show the analysis again if this question is
					// rebuilt later.
					map.put("hasSubmit", "true");
					@SuppressWarnings("unchecked")
					List<HashMap<String, String>> optionsList = (List<HashMap<String, String>>) map
							.get("options");
					// 保存答案
					map.put("selected", String.valueOf((position + 1)));
					for (int i = 0; i < optionsList.size(); i++) {
						if (i == position) {
							optionsList.get(i).put("isSelected", "true");
							break;
						}
					}

					if (String.valueOf(position + 1).equals(
							data.get("answer"))) {
						// A correct answer removes any error record left by an earlier wrong
						// attempt at this question.
						HashMap<String, String> errorMap = operation
								.Query("select * from t_error_record where examinationId="
										+ data.get("id"), null);
						if (errorMap != null && errorMap.size() > 0) {
							operation.delete("t_error_record",
									"examinationId=?", new String[] { map.get("id").toString() });
						}
						// choose is what PracticeRecordActivity counts as right ("true") or wrong
						// ("false"); a correct answer also moves straight on to the next question.
						data.put("choose", "true");
						vfFlipper.flingToNext();
					} else {
						tvAnalysis.setVisibility(View.VISIBLE);
						HashMap<String, String> errorMap = operation
								.Query("select * from t_error_record where examinationId="
										+ data.get("id"), null);
						// The row is inserted only when none exists for this question, so repeated
						// wrong answers add no duplicates.
						if (errorMap == null || errorMap.size() == 0) {
							HashMap<String, String> errorMap1 = new HashMap<String, String>();
							errorMap1.put("examinationId", map.get("id").toString());
							errorMap1.put("frequency", String.valueOf(type));
							operation.insert("t_error_record", errorMap1);
						}
						data.put("choose", "false");
					}
				} else {
					@SuppressWarnings("unchecked")
					List<HashMap<String, String>> optionsList = (List<HashMap<String, String>>) map
							.get("options");
					// 保存答案
					map.put("selected", String.valueOf((position + 1)));
					for (int i = 0; i < optionsList.size(); i++) {
						if (i == position) {
							optionsList.get(i).put("isSelected", "true");
							break;
						}
					}
				}
				// Redraws the rows so the new selection and answer marks appear.
				adapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Builds the option rows once per question and caches them under "options", so a rebuilt view
	 * reuses the earlier isSelected marks. Each row's id is its one-based position as a string,
	 * which is what answer is compared with.
	 */
	@SuppressWarnings("unchecked")
	private void initOptionData() {
		if (!data.containsKey("options")) {
			List<HashMap<String, String>> optionList = new ArrayList<HashMap<String,String>>();
			// Type "1" gets two fixed rows, right and wrong, and answer "1" or "2" marks which one
			// is correct; other types take their row texts from the a to d columns.
			if (data.get("type").toString().equals("1")) {
				HashMap<String, String> optionMap = new HashMap<String, String>();
				optionMap.put("id", "1");
				optionMap.put("order", "A");
				optionMap.put("option", "正确");
				optionMap.put("isAnswer",
						data.get("answer").toString().equals("1") ? "true"
								: "false");
				optionList.add(optionMap);
				HashMap<String, String> optionMap1 = new HashMap<String, String>();
				optionMap1.put("id", "2");
				optionMap1.put("order", "B");
				optionMap1.put("option", "错误");
				optionMap1.put("isAnswer",
						data.get("answer").toString().equals("2") ? "true"
								: "false");
				optionList.add(optionMap1);
			} else {
				HashMap<String, String> optionMap = new HashMap<String, String>();
				optionMap.put("id", "1");
				optionMap.put("order", "A");
				optionMap.put("option", data.get("a").toString());
				optionList.add(optionMap);
				HashMap<String, String> optionMap1 = new HashMap<String, String>();
				optionMap1.put("id", "2");
				optionMap1.put("order", "B");
				optionMap1.put("option", data.get("b").toString());
				optionList.add(optionMap1);
				HashMap<String, String> optionMap2 = new HashMap<String, String>();
				optionMap2.put("id", "3");
				optionMap2.put("order", "C");
				optionMap2.put("option", data.get("c").toString());
				optionList.add(optionMap2);
				HashMap<String, String> optionMap3 = new HashMap<String, String>();
				optionMap3.put("id", "4");
				optionMap3.put("order", "D");
				optionMap3.put("option", data.get("d").toString());
				optionList.add(optionMap3);

				if (data.get("type").toString().equals("2")) {
					for (HashMap<String, String> map : optionList) {
						if (map.get("id").equals(
								data.get("answer").toString())) {
							map.put("isAnswer", "true");
							break;
						}
					}
				} else {
					// Types other than "1" and "2" treat answer as a string of option ids, one per
					// character, so "134" marks A, C and D as answers.
					char[] answers = data.get("answer").toString()
							.toCharArray();
					for (int i = 0; i < answers.length; i++) {
						for (HashMap<String, String> map : optionList) {
							if (String.valueOf(answers[i]).equals(
									map.get("id").toString())) {
								map.put("isAnswer", "true");
								break;
							}
						}
					}
				}
			}
			data.put("options", optionList);
		}
	}

	@SuppressWarnings("deprecation")
	private View initCreateView() {
		// Inflates a new view for dataList.get(number), rebinds the shared view fields to it and
		// returns it for the flipper to show.
		LinearLayout resultView = (LinearLayout) LayoutInflater.from(
				PracticeActivity.this).inflate(R.layout.layout_subject,
				null);
		data = dataList.get(number);
		initOptionData();

		TextView title = resultView.findViewById(R.id.tvTitle);
		title.setText((number + 1) + ":" + data.get("question"));
		tvAnalysis = resultView.findViewById(R.id.tvAnalysis);
		tvAnalysis.setText(Html.fromHtml(data.get("bestanswer").toString()));
		lvList = resultView.findViewById(R.id.lvList);

		adapter = new OptionListAdapter(this,
				data);
		lvList.setAdapter(adapter);
		adapter.setHasView(hasView);
		adapter.notifyDataSetChanged();

		// The analysis is visible in view mode, or when the question was already submitted, e.g.
		// on returning to an answered question.
		if (hasView || (data.get("hasSubmit") != null && data.get("hasSubmit").equals("true"))) {
			tvAnalysis.setVisibility(View.VISIBLE);
		} else {
			tvAnalysis.setVisibility(View.GONE);
		}

		lvList.setOnItemClickListener(optionItemClick);
		btnSubmit = resultView.findViewById(R.id.btnSubmit);
		// The submit button is offered only for type "3" questions that have not yet been
		// submitted, outside view mode; leaving view mode shows it again.
		if (data.get("type").equals("3")) {
			btnSubmit.setVisibility(!hasView && data.get("hasSubmit") == null ? View.VISIBLE : View.GONE);
			btnSubmit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Submitting a type "3" question only marks it and reveals the analysis; it
					// sets no choose value and writes no error record.
					data.put("hasSubmit", "true");
					btnSubmit.setVisibility(View.GONE);
					tvAnalysis.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
				}
			});
		}

		ImageView ivImage = resultView.findViewById(R.id.ivImage);
		wvPlayer = resultView.findViewById(R.id.wvPlayer);
		String url = data.get("imageurl").toString();
		if (StringUtil.isEmpty(url)) {
			ivImage.setVisibility(View.GONE);
			wvPlayer.setVisibility(View.GONE);
		} else {
			// The text after the last dot picks the media kind; only "mp4" is played as video.
			String format = url.substring(url.lastIndexOf(".") + 1);
			if (format.equals("mp4")) {
				ivImage.setVisibility(View.GONE);
				wvPlayer.setVisibility(View.VISIBLE);
				@SuppressWarnings({ "rawtypes" })
				Class rawClass = R.raw.class;
				// The video is a raw resource named "v" plus the file name without its extension,
				// looked up by reflection over R.raw: "12.mp4" becomes v12.
				String rawName = "v" + url;
				rawName = rawName.substring(0, rawName.lastIndexOf("."));
				int rawId = CommonUtil.getFieldValue(rawClass, rawName);
				wvPlayer.setRawFile(rawId);
			} else {
				ivImage.setVisibility(View.VISIBLE);
				wvPlayer.setVisibility(View.GONE);
				try {
					// Other files load from assets under exam/images; on IOException the stack
					// trace is printed and the image view stays visible but empty.
					InputStream in = getAssets().open("exam/images/" + url);
					Bitmap bm = BitmapFactory.decodeStream(in);
					in.close();

					Matrix matrix = new Matrix();
					// 改变图片大小
					matrix.postScale(2, 2);
					// Doubles both sides, so a 100x80 picture is shown at 200x160.
					Bitmap resizeBmp = Bitmap.createBitmap(bm, 0, 0,
							bm.getWidth(), bm.getHeight(), matrix, true);

					ivImage.setImageBitmap(resizeBmp);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return resultView;
	}

	private void initData() {
		dataList = new ArrayList<HashMap<String, Object>>();
		String sql = "";
		// examType 1 takes comma-separated entries, each a single id or a from-to range: "1-3,7"
		// gives (id>=1 and id<=3) or(id=7).
		if (examType == 1) {
			String[] splitIds = id.split(",");
			for (int i = 0; i < splitIds.length; i++) {
				if (i > 0 && i < splitIds.length) {
					sql += " or";
				}
				String[] tempIds = splitIds[i].split("-");
				for (int j = 0; j < tempIds.length; j++) {
					if (tempIds.length > 1) {
						if (j == 0) {
							sql += "(id>=" + toIdLiteral(tempIds[j]);
						} else {
							sql += " and id<=" + toIdLiteral(tempIds[j]) + ")";
						}
					} else {
						sql += "(id=" + toIdLiteral(tempIds[j]) + ")";
					}
				}
			}
		} else if (examType == 2) {
			// examType 2 takes semicolon-separated single ids: "4;9" gives (id=4) or (id=9).
			String[] splitIds = id.split(";");
			for (int i = 0; i < splitIds.length; i++) {
				if (i > 0 && i < splitIds.length) {
					sql += " or";
				}
				sql += " (id=" + toIdLiteral(splitIds[i]) + ")";
			}
		}

		dataList = operation.QueryList("select * from examination where " + sql,
				null);
		// Shuffling happens after loading, so the one-based numbers in titles and in the record
		// grid follow the shuffled order.
		if (getIntent().getBooleanExtra("isRandom", false)) {
			// 打乱顺序
			Collections.shuffle(dataList);
		}
	}

	/**
	 * Every id goes through Long.parseLong before being joined into the SQL, so only an integer
	 * reaches the query: " 007 " becomes 7, and non-numeric text throws NumberFormatException.
	 */
	private static String toIdLiteral(String value) {
		return String.valueOf(Long.parseLong(value.trim()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llRecord:
			// Passes the whole dataList, with the answer state stored in each map, to the record
			// screen; request code 0 is matched in onActivityResult.
			SerializableHashMapList mapList = new SerializableHashMapList();
			mapList.setDataList(dataList);
			Intent intent = new Intent();
			intent.setClass(PracticeActivity.this,
					PracticeRecordActivity.class);
			intent.putExtra("list", mapList);
			startActivityForResult(intent, 0);
			break;

		case R.id.btnBack:
			back();
			break;

		case R.id.llView:
			// Toggles view mode, which shows the analysis and passes hasView to the adapter.
			// Because hasView is a field, the mode also applies to questions built later.
			if (hasView) {
				hasView = false;
				// Leaving view mode restores the analysis only if the question has been answered.
				if (data.get("hasSubmit") != null && data.get("hasSubmit").equals("true")) {
					tvAnalysis.setVisibility(View.VISIBLE);
				} else {
					tvAnalysis.setVisibility(View.GONE);
				}

				if (data.get("type").equals("1")
						|| data.get("type").equals("2") || data.get("hasSubmit") != null) {
					btnSubmit.setVisibility(View.GONE);
				} else {
					btnSubmit.setVisibility(View.VISIBLE);
				}
				tvMode.setText("查看答案");
			} else {
				hasView = true;
				tvAnalysis.setVisibility(View.VISIBLE);
				tvMode.setText("答题模式");
				btnSubmit.setVisibility(View.GONE);
			}
			adapter.setHasView(hasView);
			adapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}

	@Override
	public View getNextView() {
		if (wvPlayer != null) {
			wvPlayer = null;
		}
		View view = null;
		if (number < dataList.size() - 1) {
			number++;
			view = initCreateView();
		} else {
			showToast("当前已经是最后一题");
		}
		return view;
	}

	@Override
	public View getPreviousView() {
		if (wvPlayer != null) {
			wvPlayer = null;
		}
		View view = null;
		if (number > 0) {
			number--;
			view = initCreateView();
		} else {
			showToast("当前已经是第一题");
		}
		return view;
	}
}
