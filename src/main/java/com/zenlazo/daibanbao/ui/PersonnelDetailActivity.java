/*
 * Shows one person's details, all taken from Intent extras with no request of its own: photo,
 * name, job number, post, portfolio, and a grade shown on a rating bar.
 */
package com.zenlazo.daibanbao.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zenlazo.daibanbao.Constants;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.ui.base.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 人员公示
 */
public class PersonnelDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvBack, tvBarTitle,tvName,tvJobNumber,tvPost,tvPortfolio;
    private ImageView ivFace;
    private RatingBar roomRatingbar;
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_personnel_detail);
    }

    @Override
    protected void findView() {
        tvBack = getViewById(R.id.tvBack);
        tvBarTitle = getViewById(R.id.tvBarTitle);
        ivFace = getViewById(R.id.ivFace);
        tvName = getViewById(R.id.tvName);
        tvJobNumber = getViewById(R.id.tvJobNumber);
        tvPost = getViewById(R.id.tvPost);
        tvPortfolio = getViewById(R.id.tvPortfolio);
        roomRatingbar = getViewById(R.id.roomRatingbar);
    }

    @Override
    protected void setListener() {
        tvBack.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        tvBarTitle.setText("人员公示");
        // The lifePhoto extra is a path appended to a fixed server base address. The shared
        // ImageLoader loads it using the Constants.IMG_NEWS_DETAILS display options.
        ImageLoader.getInstance().displayImage("http://203.0.113.10:8080/dbb2" + getIntent().getStringExtra("lifePhoto"), ivFace, Constants.IMG_NEWS_DETAILS);
        tvName.setText(getIntent().getStringExtra("name"));
        tvJobNumber.setText(getIntent().getStringExtra("jobNumber"));
        tvPost.setText(getIntent().getStringExtra("post"));
        tvPortfolio.setText(getIntent().getStringExtra("portfolio"));
        // grade arrives as a string and is parsed to a float here; a missing or non-numeric extra
        // throws during processLogic.
        roomRatingbar.setRating(Float.valueOf(getIntent().getStringExtra("grade")));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case  R.id.tvBack:
                back();
                break;
            default:
                break;
        }
    }
}
