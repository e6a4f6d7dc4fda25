/*
 * Fetches the pictures of one article, whose id arrives as the intent extra "id", and shows them
 * as swipeable pages with a caption and a "current/total" counter. processLogic sets the title and
 * starts the request. A successful, non-empty reply turns the response rows into MyPageTestModel
 * entries, and init() builds inflated page views from them for a MyPageAdapter. onPageSelected
 * then keeps tvNum in step with the visible page. views, tips and myPageTestModels stay null until
 * a reply with at least one row arrives.
 */
package com.zenlazo.daibanbao.ui;

import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.TelveRix.FT.adapter.MyPageAdapter;
import com.TelveRix.FT.model.MyPageTestModel;
import com.zenlazo.daibanbao.Constants;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.http.OnRequestDataEvent;
import com.zenlazo.daibanbao.http.OnRequestDataListener;
import com.zenlazo.daibanbao.http.RequestData;
import com.zenlazo.daibanbao.ui.base.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyPageActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private TextView tvBarTitle;
    private TextView tvBack;
    private TextView tvNum;
    private ViewPager viewPager;
    private DisplayImageOptions options;
    private List<View> views;
    private ImageView[] tips;
    private ImageView[] mImageViews;
    private List<MyPageTestModel> myPageTestModels;

    /**
     * Shared Universal Image Loader instance that init() uses to load each page image
     * asynchronously.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.page_activity);
    }

    @Override
    protected void findView() {
        tvBarTitle = getViewById(R.id.tvBarTitle);
        tvBack = getViewById(R.id.tvBack);
        tvNum = getViewById(R.id.tvNum);
        viewPager = getViewById(R.id.viewPager);
    }

    @Override
    protected void setListener() {
        tvBack.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        tvBarTitle.setText("交警风采");

        picturesByArticle();
    }

    private void picturesByArticle() {
        // 执行网络请求或其他业务处理
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("articleID", getIntent().getStringExtra("id")));
        RequestData request = new RequestData(getString(R.string.api_getPicturesByArticleID), params,
                new OnRequestDataListener() {

                    @Override
                    public void onSuccess(OnRequestDataEvent event) {
                        if (event.getState()) {
                            // A null or empty list toasts a no-record message and leaves the pager
                            // without an adapter. A false state shows nothing at all.
                            if (event.getListData() != null && event.getListData().size() != 0) {
                                options = new DisplayImageOptions.Builder()
                                        .cacheInMemory(true)
                                        .considerExifParams(true)
                                        .bitmapConfig(Bitmap.Config.RGB_565)
                                        .build();
                                myPageTestModels = new ArrayList<>();
                                mImageViews = new ImageView[event.getListData().size()];
                                // Each row becomes a model: its id is its position, its caption is
                                // the row's "desc" value, and its URL is a fixed server prefix
                                // plus the row's relative "imageUrl".
                                for (int i = 0; i < event.getListData().size(); i++) {
                                    MyPageTestModel mTestModel = new MyPageTestModel();
                                    mTestModel.setId(i);
                                    mTestModel.setName(event.getListData().get(i).get("desc"));
                                    mTestModel.setUrl("http://203.0.113.10:8080/dbb2" + event.getListData().get(i).get("imageUrl"));
                                    myPageTestModels.add(mTestModel);
                                }
                                // init() runs only after myPageTestModels is filled, because it
                                // sizes tips and views from that list.
                                init();
                            } else {
                                showToast("无记录");
                            }
                        }
                    }

                    @Override
                    public void onFailure() {
                        showToast("网络异常，请检查网络，然后重试");
                    }
                });
        request.post();
    }

    /**
     * Must be called after myPageTestModels is set. It builds one indicator ImageView and one
     * inflated page per model, in model order.
     */
    private void init() {
        //定义底部标签图片大小和位置
        tips = new ImageView[myPageTestModels.size()];
        for (int i = 0; i < tips.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
            tips[i] = imageView;
            // The counter starts at page one, e.g. "1/4" for four pictures.
            if (i == 0) {
                tvNum.setText("1/" + tips.length);
            }
        }
        //放入适配器
        views = new ArrayList<View>();
        // Each page inflates page_gridview_item, starts loading its image with the
        // Constants.IMG_MIEN options and sets its caption from the model.
        for (int i = 0; i < myPageTestModels.size(); i++) {
            View mPageView = LayoutInflater.from(this).inflate(R.layout.page_gridview_item, null);
            ImageView mPageImageView = mPageView.findViewById(R.id.itemsIcon);
            TextView mTextView = mPageView.findViewById(R.id.myPageText);
            // 加载图像
            imageLoader.displayImage(myPageTestModels.get(i).getUrl(), mPageImageView, Constants.IMG_MIEN);
            mTextView.setText(myPageTestModels.get(i).getName());
            views.add(mPageView);
        }
        viewPager.setAdapter(new MyPageAdapter(this, views));
        // The page listener is registered only here, so onPageSelected never runs before views and
        // tips exist.
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvBack:
                back();
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int selectItems) {
        // Maps the selected page to its 1-based counter text. With five pages, selecting position
        // 2 gives i = 2 and the text "3/5". The modulo keeps i below views.size().
        int i = selectItems % views.size();
        for (int j = 0; j < tips.length; j++) {
            if (j == i) {
                tvNum.setText(j+1+"/" + tips.length);
            }
        }
    }
}
