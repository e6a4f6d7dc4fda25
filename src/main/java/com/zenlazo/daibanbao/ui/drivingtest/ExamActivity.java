/*
 * Runs a timed mock driving-theory exam, showing one randomly drawn question per page of a
 * swipeable flipper. processLogic opens the local exam database, reads the id, type and examType
 * extras, starts a 45-minute countdown and builds the first page. initData turns the id extra into
 * a WHERE clause and fills dataList, and the flipper callbacks move the shared index number before
 * initCreateView rebuilds a page from dataList. Answers are written back into each question map,
 * so they persist when the learner pages away and are passed whole to the record screen.
 */
package com.zenlazo.daibanbao.ui.drivingtest;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.CountDownTimer;
import android.view.KeyEvent;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 考试主界面
 */
public class ExamActivity extends BaseFragmentActivity implements View.OnClickListener, CustomViewFlipper.OnViewFlipperListener {

    /** 返回按钮 */
    private Button btnBack;

    /** 标题 */
    private TextView tvBarTitle;

    /**考试时间*/
    private TextView tvTime;

    /**提交按钮*/
    private Button btnSubmit;

    /**答题记录布局*/
    private LinearLayout llRecord;

    /**交卷布局*/
    private LinearLayout llSubmit;

    /**
     * Flipper holding the question pages; this activity supplies each next or previous page
     * through getNextView and getPreviousView.
     */
    private CustomViewFlipper vfFlipper;

    /**
     * Video player of the page built last; cleared to null before each new page is built.
     */
    private WebViewPlayer wvPlayer;

    private TextView tvAnalysis;

    private ListViewExt lvList;

    /**
     * Zero-based index into dataList of the question on screen; shown to the learner as number+1.
     */
    private int number=0;

    /**
     * Question id spec from the intent; its format depends on examType.
     */
    private String id;

    /**
     * Subject type from the intent; 1 gives 100 questions, any other value gives 50.
     */
    private int type;

    private int max;

    /**
     * 1 means id holds comma-separated ids or dash ranges, 2 means semicolon-separated single ids.
     */
    private int examType;

    private DatabaseOperation operation;

    /**
     * Question map of the current page; initOptionData caches its built option list under
     * "options".
     */
    private HashMap<String,Object> data;

    private List<HashMap<String ,Object>> dataList;

    private List<HashMap<String,Object>> tempList;

    /**
     * Passed to each new adapter; it is never assigned in this class, so it stays false.
     */
    private boolean hasView;

    private OptionListAdapter adapter;

    /**
     * Counts down 2,700,000 ms (45 minutes), ticking every 1,000 ms to refresh tvTime.
     */
    private CountDownTimer timer=new CountDownTimer(2700000, 1000) {

        /**
         * 在间隔时间内处理的事情。
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left; e.g. 2,699,000 ms gives 2699 s, so 59 s and 44 min, shown as
            // "44:59". Minutes are taken modulo 60, which the 45-minute limit never reaches.
            long cur=millisUntilFinished/1000;
            int second=(int)(cur%60);
            int minute=(int)((cur/60)%60);
            String minStr="";
            String secondStr="";
            if(minute<10)
            {
                minStr="0"+minute;
            }
            else
            {
                minStr=minute+"";
            }

            if(second<10)
            {
                secondStr="0"+second;
            }
            else
            {
                secondStr=second+"";
            }
            String curTime=minStr+":"+secondStr;
            tvTime.setText(curTime);
        }

        /**
         * 时间结束时，处理的事情。
         */
        @Override
        public void onFinish() {
            // Tells the learner time is up and hands the exam in as 交卷 does when the button is
            // pressed.
            new AlertDialog.Builder(ExamActivity.this).setTitle("提示").setMessage("考试时间到,系统自动交卷！")
                    .setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showToast("考试完毕");
                            finish();
                        }
                    }).create().show();
            tvTime.setText("00:00");
        }
    };

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_exam);
    }

    @Override
    protected void findView() {
        btnBack=getViewById(R.id.btnBack);
        tvBarTitle=getViewById(R.id.tvBarTitle);
        vfFlipper=getViewById(R.id.vfFlipper);
        llRecord=getViewById(R.id.llRecord);
        llSubmit=getViewById(R.id.llSubmit);
        tvTime=getViewById(R.id.tvTime);

    }

    @Override
    protected void setListener() {
        btnBack.setOnClickListener(this);
        llRecord.setOnClickListener(this);
        llSubmit.setOnClickListener(this);
        vfFlipper.setOnViewFlipperListener(this, this);
    }

    @Override
    protected void processLogic() {
        // Opens exam.db in the app cache directory; initData queries it, so this must come before
        // initData.
        operation=new DatabaseOperation(new File(AppContext.getCacheDirPath()+"/exam.db"));
        tvBarTitle.setText("全真模拟考试");
        id=getIntent().getStringExtra("id");
        type=getIntent().getIntExtra("type", 1);
        examType=getIntent().getIntExtra("examType", 1);
        // Timer starts before the questions load, so loading time counts against the 45 minutes.
        timer.start();
        initData();
        // The first page is built only after initData has filled dataList, because initCreateView
        // reads dataList.get(number).
        vfFlipper.addView(initCreateView());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 0 is the one used when the record screen is opened from llRecord.
        if(requestCode==0&&resultCode==RESULT_OK)
        {
            // Sets number one below "no" because flingToNext calls getNextView, which increments
            // number before it builds the page, so the flipper lands on index "no".
            number=intent.getBundleExtra("bundle").getInt("no")-1;
            vfFlipper.flingToNext();
        }
    }

    /**
     * Builds the option list for data once and stores it under "options"; later visits reuse it,
     * keeping the "isSelected" flags set by optionItemClick.
     */
    private void initOptionData()
    {
        if(!data.containsKey("options")) {
            HashMap<String, String> optionMap = null;
            List<HashMap<String, String>> optionList = new ArrayList<HashMap<String, String>>();
            // Type "1" is true/false: two fixed options, and answer "1" marks A, answer "2" marks
            // B.
            if (data.get("type").toString().equals("1")) {
                optionMap = new HashMap<String, String>();
                optionMap.put("id", "1");
                optionMap.put("order", "A");
                optionMap.put("option", "正确");
                optionMap.put("isAnswer", data.get("answer").toString().equals("1")?"true":"false");
                optionList.add(optionMap);

                optionMap = new HashMap<String, String>();
                optionMap.put("id", "2");
                optionMap.put("order", "B");
                optionMap.put("option", "错误");
                optionMap.put("isAnswer", data.get("answer").toString().equals("2")?"true":"false");
                optionList.add(optionMap);
            } else {
                optionMap = new HashMap<String, String>();
                optionMap.put("id", "1");
                optionMap.put("order", "A");
                optionMap.put("option", data.get("a").toString());
                optionList.add(optionMap);

                optionMap = new HashMap<String, String>();
                optionMap.put("id", "2");
                optionMap.put("order", "B");
                optionMap.put("option", data.get("b").toString());
                optionList.add(optionMap);

                optionMap = new HashMap<String, String>();
                optionMap.put("id", "3");
                optionMap.put("order", "C");
                optionMap.put("option", data.get("c").toString());
                optionList.add(optionMap);

                optionMap = new HashMap<String, String>();
                optionMap.put("id", "4");
                optionMap.put("order", "D");
                optionMap.put("option", data.get("d").toString());
                optionList.add(optionMap);

                // Type "2" has one correct option, whose id equals the answer string; the loop
                // stops at the first match.
                if (data.get("type").toString().equals("2")) {
                    for (HashMap<String, String> map : optionList) {
                        if (map.get("id").equals(data.get("answer").toString())) {
                            map.put("isAnswer", "true");
                            break;
                        }
                    }
                } else {
                    // Any other type reads the answer one character at a time, so an answer of
                    // "13" marks options A and C as correct.
                    char[] answers = data.get("answer").toString().toCharArray();
                    for (int i = 0; i < answers.length; i++) {
                        for (HashMap<String, String> map : optionList) {
                            if (String.valueOf(answers[i]).equals(map.get("id").toString())) {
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

    /**
     * Inflates a page for dataList[number], sets the shared data, lvList, adapter, btnSubmit and
     * wvPlayer fields to this page's objects, and returns the view for the flipper to show.
     */
    private View initCreateView()
    {
            LinearLayout resultView=(LinearLayout)LayoutInflater.from(this).inflate(R.layout.layout_subject, null);
            data=dataList.get(number);
            // Must run before the adapter is built, since the adapter receives data with its
            // "options" list.
            initOptionData();
            TextView title=resultView.findViewById(R.id.tvTitle);
            title.setText((number+1)+":"+data.get("question"));
            lvList=resultView.findViewById(R.id.lvList);
            adapter=new OptionListAdapter(this, data);
            lvList.setAdapter(adapter);
            adapter.setHasView(hasView);
            adapter.notifyDataSetChanged();
            lvList.setOnItemClickListener(optionItemClick);
            btnSubmit=resultView.findViewById(R.id.btnSubmit);
            // Type "3" questions do not advance on a tap, so they get a submit button that moves
            // to the next page; it is shown only while the map has no "hasSubmit" entry.
            if(data.get("type").equals("3")&&data.get("hasSubmit")==null) {
                btnSubmit.setVisibility(View.VISIBLE);
                btnSubmit.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        vfFlipper.flingToNext();
                    }
                });
            }

            ImageView ivImage=resultView.findViewById(R.id.ivImage);
            wvPlayer=resultView.findViewById(R.id.wvPlayer);
            String url=data.get("imageurl").toString();

            if(StringUtil.isEmpty(url)) {
                ivImage.setVisibility(View.GONE);
                wvPlayer.setVisibility(View.GONE);
            } else {
                // A ".mp4" name plays a bundled raw video: "12.mp4" becomes "v12", which
                // CommonUtil.getFieldValue looks up on R.raw to get the resource id.
                if(url.substring(url.lastIndexOf(".") + 1).equals("mp4")) {
                    ivImage.setVisibility(View.GONE);
                    wvPlayer.setVisibility(View.VISIBLE);
                    Class rawClass=R.raw.class;
                    String rawName="v"+url;
                    rawName=rawName.substring(0,rawName.lastIndexOf("."));
                    int rawId=CommonUtil.getFieldValue(rawClass, rawName);
                    wvPlayer.setRawFile(rawId);

                } else{
                    ivImage.setVisibility(View.VISIBLE);
                    wvPlayer.setVisibility(View.GONE);
                    Bitmap bm;
                    try {
                        // Other names are decoded from assets under exam/images/ and drawn at
                        // twice their width and height; on IOException the stack trace is printed
                        // and the image view stays empty.
                        bm = BitmapFactory.decodeStream(getAssets().open("exam/images/" + url));
                        Matrix matrix = new Matrix();
                        matrix.postScale(2, 2);
                        Bitmap resizeBmp = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
                        ivImage.setImageBitmap(resizeBmp);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return resultView;
    }

    /**
     * Fills dataList with max questions picked from the rows matching the id spec, so the exam
     * holds 100 or 50 entries however many rows match.
     */
    private void initData()
    {
        dataList=new ArrayList<HashMap<String, Object>>();
        String sql="";
        if(examType==1){
            // Each comma part is a single id or a "low-high" range; "1-10,25" yields "(id>=1 and
            // id<=10) or(id=25)".
            String[] splitIds=id.split(",");
            for(int i=0;i<splitIds.length;i++)
            {
                if(i>0&&i<splitIds.length)
                {
                    sql+=" or";
                }
                String[] tempIds=splitIds[i].split("-");
                for(int j=0;j<tempIds.length;j++)
                {
                    if(tempIds.length>1){
                        if(j==0) {
                            sql+="(id>="+ parseId(tempIds[j]);
                        }
                        else {
                            sql+=" and id<="+parseId(tempIds[j])+")";
                        }
                    }
                    else{
                        sql+="(id="+parseId(tempIds[j])+")";
                    }
                }
            }
        }else if(examType==2){
            // Semicolon-separated ids become single-id terms; "3;7" yields " (id=3) or (id=7)".
            String[] splitIds=id.split(";");
            for(int i=0;i<splitIds.length;i++)
            {
                if(i>0&&i<splitIds.length)
                {
                    sql+=" or";
                }
                sql+=" (id="+parseId(splitIds[i])+")";
            }
        }
        tempList=operation.QueryList("select * from examination where "+sql, null);
        max=0;
        if(type==1)
        {
            max=100;
        }
        else
        {
            max=50;
        }
        for(int i=0;i<max;i++)
        {
            // Each slot takes a copy of a random row of tempList, so the picks may repeat when the
            // subject has fewer than max questions, each with its own options and selections.
            dataList.add(new HashMap<String,Object>(tempList.get(StringUtil.getRandom(tempList.size())-1)));
        }
    }

    /**
     * Trims spaces around an id and parses it as a long; text that is not a number throws
     * NumberFormatException.
     */
    private static long parseId(String value)
    {
        return Long.parseLong(value.trim());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                vfFlipper.flingToNext();
                break;
            case R.id.llRecord:
                // The question maps, with their answers and selections, are wrapped in the
                // serializable list so they can travel as an intent extra.
                SerializableHashMapList<Object> mapList=new SerializableHashMapList<Object>();
                mapList.setDataList(dataList);
                Intent intent=new Intent();
                intent.setClass(this, ExamRecordActivity.class);
                intent.putExtra("list", mapList);
                // Request code 0 is matched in onActivityResult to jump to the question chosen
                // there.
                startActivityForResult(intent,0);
                break;
            case R.id.llSubmit:
                // On confirmation it stops the countdown, shows a toast and closes the screen; the
                // answers are not read here.
                new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.app_name)).setMessage("你确定要交卷吗？")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                timer.cancel();
                                showToast("考试完毕");
                                finish();
                            }
                        }).setNegativeButton("否", null).create().show();
                break;
            case R.id.btnBack:
                back();
                break;
        }
    }


    /**
     * Called by the flipper for the next page; returns null on the last question and shows a toast
     * instead.
     */
    @Override
    public View getNextView() {
        if(wvPlayer!=null)
        {
            // Drops the reference to the old page's player before initCreateView sets it for the
            // new page.
            wvPlayer=null;
        }
        View view=null;
        if(number<dataList.size()-1)
        {
            number++;
            view=initCreateView();
        }
        else
        {
            showToast("当前已经是最后一题");
        }
        return view;
    }

    /**
     * Mirror of getNextView: steps number back and returns null at the first question.
     */
    @Override
    public View getPreviousView() {
        if(wvPlayer!=null)
        {
            wvPlayer=null;
        }
        View view=null;
        if(number>0)
        {
            number--;
            view=initCreateView();
        }
        else
        {
            showToast("当前已经是第一题");
        }
        return view;
    }

    /**
     * Records a tapped option in the question map and, for true/false and single-choice questions,
     * moves to the next page at once.
     */
    private AdapterView.OnItemClickListener optionItemClick=new AdapterView.OnItemClickListener() {

        @SuppressWarnings("unchecked")
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter item is read as a question map that holds the "options" list.
            HashMap<String,Object> map=(HashMap<String,Object>)parent.getAdapter().getItem(position);
            List<HashMap<String,String>> optionsList=(List<HashMap<String,String>>)map.get("options");
            // Stores the one-based position of the tap, so option B is saved as "2".
            map.put("selected", (position+1)+"");
            for(int i=0;i<optionsList.size();i++)
            {
                if(i==position)
                {
                    // Only the tapped option is flagged; flags set by earlier taps stay in place.
                    optionsList.get(i).put("isSelected", "true");
                    break;
                }
            }
            adapter.notifyDataSetChanged();
            // Type "3" questions stay on the page so several options can be tapped before the
            // submit button is used.
            if(map.get("type").equals("1")||map.get("type").equals("2"))
            {
                vfFlipper.flingToNext();
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode){
            case KeyEvent.KEYCODE_BACK:
                // Back asks before quitting; "是" cancels the countdown so onTick and onFinish
                // stop, then closes the screen.
                new AlertDialog.Builder(this).setTitle("提示").setMessage("是否要退出当前的考试？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        timer.cancel();
                        finish();
                    }
                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {}
                }).create().show();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
