/*
 * Lists the chapters or categories of one subject and opens a practice screen for the one tapped.
 * The title, type and examType intent extras choose both what is listed and what is passed on.
 */
package com.zenlazo.daibanbao.ui.drivingtest;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlazo.daibanbao.AppContext;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.adapter.ExamListAdapter;
import com.zenlazo.daibanbao.db.DatabaseOperation;
import com.zenlazo.daibanbao.ui.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 练习列表
 */
public class ExamListActivity extends BaseActivity {

    /** 返回按钮 */
    private Button btnBack;

    /**章节/分类列表*/
    private ListView lvList;

    /** 标题 */
    private TextView tvBarTitle;

    /**
     * Adapter bound to dataList; the list object is filled in place, so the adapter keeps the same
     * reference.
     */
    private ExamListAdapter adapter;

    private String title;

    /**
     * Subject type from the intent, defaulting to 0, used as the subjecttype filter.
     */
    private int type;

    /**
     * Chooses chapters (1) or categories (2), and is passed on to PracticeActivity.
     */
    private int examType;

    private List<HashMap<String,Object>> dataList;

    private DatabaseOperation operation;


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_examlist);
    }

    @Override
    protected void findView() {
        btnBack=getViewById(R.id.btnBack);
        tvBarTitle=getViewById(R.id.tvBarTitle);
        lvList=getViewById(R.id.lvList);
    }

    @Override
    protected void setListener() {
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                back();
            }
        });

        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                    Intent intent=new Intent();
                    intent.setClass(ExamListActivity.this, PracticeActivity.class);
                    // Passes the row's "section" value as the id, with the title, type and examType,
                    // so the practice screen reads the same source and files mistakes by subject.
                    intent.putExtra("id", dataList.get(position).get("section").toString());
                    intent.putExtra("title", title);
                    intent.putExtra("type", type);
                    intent.putExtra("examType",examType);
                    openActivity(intent);
            }
        });
    }

    @Override
    protected void processLogic() {
        title=getIntent().getStringExtra("title");
        type=getIntent().getIntExtra("type", 0);
        examType=getIntent().getIntExtra("examType", 0);
        tvBarTitle.setText(title);
        dataList=new ArrayList<HashMap<String, Object>>();
        // The adapter is attached to the empty list first; initData then adds rows and the notify
        // call that follows shows them.
        adapter=new ExamListAdapter(this, dataList);
        lvList.setAdapter(adapter);
        initData();
        adapter.notifyDataSetChanged();
    }

    /**
     * Opens exam.db from the cache directory and appends the matching rows to dataList; any
     * examType other than 1 or 2 leaves the list empty.
     */
    private void initData()
    {
        operation=new DatabaseOperation(new File(AppContext.getCacheDirPath()+"/exam.db"));
        if(examType==1)
        {
            // examType 1 reads t_chapter and examType 2 reads t_category, both limited to rows
            // whose subjecttype equals type.
            dataList.addAll(operation.QueryList("select * from t_chapter where subjecttype="+type,null));
        }
        else if(examType==2)
        {
            dataList.addAll(operation.QueryList("select * from t_category where subjecttype="+type,null));
        }
    }
}
