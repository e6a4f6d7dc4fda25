/*
 * Menu screen for one exam subject. It reads the subject code from the launching intent and makes
 * sure the question database exists in the cache directory, copying it from assets when absent.
 * Each button then opens a practice, exam, list or article screen. Click handling uses the
 * operation field set in processLogic, so database setup must run before any click. Several
 * targets receive question ids built by querying that database for the current subject and joining
 * one column into a delimited string.
 */
package com.zenlazo.daibanbao.ui.drivingtest;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlazo.daibanbao.AppContext;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.db.DatabaseOperation;
import com.zenlazo.daibanbao.ui.base.BaseActivity;
import com.zenlazo.daibanbao.ui.common.NewsListActivity;
import com.zenlazo.daibanbao.util.FileUtil;
import com.zenlazo.daibanbao.util.Log;
import com.zenlazo.daibanbao.widget.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExamMenuActivity extends BaseActivity implements View.OnClickListener {
	private Button btnBack;
	private TextView tvBarTitle;
	private ImageButton btnSequence;
	private ImageButton btnStrengthen;
	private ImageButton btnChapter;
	private ImageButton btnRandom;
	private ImageButton btnCheats;
	private ImageButton btnError;
	private RelativeLayout rlExam;
	private RelativeLayout rlStatistics;
	private RelativeLayout rlRecord;
	/**
	 * Subject code from the intent extra "type", default 0; passed to every practice screen and
	 * used as the filter value in the SQL queries below.
	 */
	private int type;
	private LoadingDialog dialog;
	private boolean isInit;
	private DatabaseOperation operation;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_exammenu);
	}

	@Override
	protected void findView() {
		btnBack = getViewById(R.id.btnBack);
		tvBarTitle = getViewById(R.id.tvBarTitle);
		btnSequence = getViewById(R.id.btnSequence);
		btnStrengthen = getViewById(R.id.btnStrengthen);
		btnChapter = getViewById(R.id.btnChapter);
		btnRandom = getViewById(R.id.btnRandom);
		btnCheats = getViewById(R.id.btnCheats);
		btnError = getViewById(R.id.btnError);
		rlExam = getViewById(R.id.rlExam);
		rlStatistics = getViewById(R.id.rlStatistics);
		rlRecord = getViewById(R.id.rlRecord);
	}

	@Override
	protected void setListener() {
		btnBack.setOnClickListener(this);
		btnSequence.setOnClickListener(this);
		btnStrengthen.setOnClickListener(this);
		btnChapter.setOnClickListener(this);
		btnRandom.setOnClickListener(this);
		btnCheats.setOnClickListener(this);
		btnError.setOnClickListener(this);
		rlExam.setOnClickListener(this);
		rlStatistics.setOnClickListener(this);
		rlRecord.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		// Only 1 and 4 change the bar title; any other value, including the default 0, leaves the
		// title as the layout sets it.
		type = getIntent().getIntExtra("type", 0);
		if (type == 1) {
			tvBarTitle.setText("科目一");
		} else if (type == 4) {
			tvBarTitle.setText("科目四");
		}
		initDatabase();
	}

	// 加载数据库
	private void initDatabase() {
		// The database lives at <cache dir>/exam.db, and the asset copy runs only when that file
		// is missing, so later launches reuse the copied file.
		File file = new File(AppContext.getCacheDirPath() + "/exam.db");
		if (!file.exists()) {
			dialog = new LoadingDialog(ExamMenuActivity.this);
			dialog.show();
			// The copy runs synchronously inside this call; the dialog is dismissed either way,
			// and a failed copy also shows a toast.
			isInit = FileUtil.copyAssetsToFilesystem(ExamMenuActivity.this,
					"exam", "exam.db");
			Log.i("是否初始化成功：" + isInit);
			if (isInit) {
				dialog.dismiss();
			} else {
				dialog.dismiss();
				showToast("加载失败");
			}
		}

		operation = new DatabaseOperation(file);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.rlExam:
			// Only the simulated exam needs a signed-in user; null user info shows a notice and
			// opens nothing.
			if (AppContext.getInstance().getUserInfo() == null) {
				new AlertDialog.Builder(this).setTitle("提示")
						.setMessage("您还未登录，无法进行模拟考试")
						.setPositiveButton("确定", null).show();
				return;
			}
			intent = new Intent();
			intent.setClass(this, SimulationExamActivity.class);
			intent.putExtra("type", type);
			// Exam and sequential practice both get this subject's comma-joined section list.
			intent.putExtra("id", querySequenceId());
			openActivity(intent);
			break;
		case R.id.btnSequence:
			intent = new Intent();
			intent.setClass(this, PracticeActivity.class);
			intent.putExtra("title", "顺序练习");
			intent.putExtra("type", type);
			intent.putExtra("id", querySequenceId());
			openActivity(intent);
			break;
		case R.id.btnStrengthen:
			intent = new Intent();
			intent.setClass(this, ExamListActivity.class);
			intent.putExtra("title", "强化练习");
			intent.putExtra("type", type);
			// The two ExamListActivity entries differ only in title and examType (2 here, 1 for
			// chapters).
			intent.putExtra("examType", 2);
			openActivity(intent);
			break;
		case R.id.btnChapter:
			intent = new Intent();
			intent.setClass(this, ExamListActivity.class);
			intent.putExtra("title", "章节练习");
			intent.putExtra("type", type);
			intent.putExtra("examType", 1);
			openActivity(intent);
			break;
		case R.id.btnRandom:
			intent = new Intent();
			intent.setClass(this, PracticeActivity.class);
			intent.putExtra("title", "随机练习");
			intent.putExtra("type", type);
			intent.putExtra("id", querySequenceId());
			// Same ids as sequential practice; only the isRandom flag differs.
			intent.putExtra("isRandom", true);
			openActivity(intent);
			break;
		case R.id.btnCheats:
			intent = new Intent();
			intent.setClass(this, NewsListActivity.class);
			intent.putExtra("title", "必过秘籍");
			// Subject one reads the article list "30"; subject four reads "38".
			if (type == 1) {
				intent.putExtra("id", "30");
			} else {
				intent.putExtra("id", "38");
			}
			openActivity(intent);
			break;
		case R.id.btnError:
			// Error records are matched on frequency equal to the subject code; a null or empty
			// result shows a toast and returns, so queryErrorId runs only when records exist.
			List<HashMap<String, Object>> list = operation
					.QueryList(
							"select * from t_error_record where frequency="
									+ type, null);
			if (list == null || list.size() == 0) {
				showToast("您还没有错题");
				return;
			}
			intent = new Intent();
			intent.setClass(this, PracticeActivity.class);
			intent.putExtra("title", "错题练习");
			intent.putExtra("type", type);
			intent.putExtra("examType", 2);
			intent.putExtra("id", queryErrorId());
			openActivity(intent);
			break;
		case R.id.rlStatistics:
			back();
			break;
		case R.id.rlRecord:
			back();
			break;
		case R.id.btnBack:
			back();
			break;
		default:
			break;
		}
	}

	/**
	 * @方法说明：查询顺序练习题目ID
	 * @return String
	 */
	private String querySequenceId() {
		// Joins the section column of every t_chapter row for this subject with commas, in query
		// order: sections 1, 2 and 5 give "1,2,5", and no rows give an empty string.
		List<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
		dataList.addAll(operation.QueryList(
				"select * from t_chapter where subjecttype=" + type, null));

		String ids = "";
		for (int i = 0; i < dataList.size(); i++) {
			// The separator goes before every value except the first, so there is no leading or
			// trailing delimiter.
			if (i > 0 && i < dataList.size()) {
				ids += ",";
			}
			ids += dataList.get(i).get("section");
		}
		return ids;
	}

	/**
	 * @方法说明：查询错题练习题目ID
	 * @return String
	 */
	private String queryErrorId() {
		// Same join over examinationId of this subject's t_error_record rows, using semicolons:
		// ids 12 and 40 give "12;40".
		List<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
		dataList.addAll(operation
				.QueryList(
						"select * from t_error_record where frequency=" + type,
						null));

		String ids = "";
		for (int i = 0; i < dataList.size(); i++) {
			if (i > 0 && i < dataList.size()) {
				ids += ";";
			}
			ids += dataList.get(i).get("examinationId");
		}
		return ids;
	}
}
