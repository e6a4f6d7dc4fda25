/*
 * Feeds a carousel of image views from parallel lists of image URLs, article ids, titles and a
 * second image URL list. With infinite loop on, it reports Integer.MAX_VALUE items and maps each
 * position back onto the real list by modulo, so scrolling wraps around. Each view loads its
 * picture through the shared image loader and, when tapped, opens BusinessDetailsWebView for the
 * matching article.
 */
package com.zenlazo.daibanbao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenlazo.daibanbao.Constants;
import com.zenlazo.daibanbao.ui.BusinessDetailsWebView;

import java.util.List;

/**
 * 轮播图适配器，点击图片打开对应的文章
 */
public class ImagePagerAdapter extends BaseAdapter {

	private Context context;
	/**
	 * imageUrlList drives the count; idList, titleList and imgUrlList are read at the same index,
	 * so each must be at least as long.
	 */
	private List<String> imageUrlList;
	private List<String> idList;
	private List<String> titleList;
	private List<String> imgUrlList;
	/**
	 * False by default, which gives a plain finite list.
	 */
	private boolean isInfiniteLoop;

	public ImagePagerAdapter(Context context, List<String> imageUrlList, List<String> idList,
			List<String> titleList, List<String> imgUrlList) {
		this.context = context;
		this.imageUrlList = imageUrlList;
		this.idList = idList;
		this.titleList = titleList;
		this.imgUrlList = imgUrlList;
	}

	/**
	 * 无限循环时位置对图片张数取模
	 */
	public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		// Returns this so the call can be chained after the constructor.
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}

	private int getPosition(int position) {
		// Example: with 3 images, position 7 maps to index 1; an empty list would make the modulo
		// throw ArithmeticException.
		return isInfiniteLoop ? position % imageUrlList.size() : position;
	}

	@Override
	public int getCount() {
		// Integer.MAX_VALUE lets the pager scroll practically without end, while getPosition finds
		// the real item.
		return isInfiniteLoop ? Integer.MAX_VALUE : imageUrlList.size();
	}

	@Override
	public Object getItem(int position) {
		return imageUrlList.get(getPosition(position));
	}

	@Override
	public long getItemId(int position) {
		return getPosition(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		} else {
			imageView = (ImageView) convertView;
		}
		// index is final so that the click listener captures the real list index rather than the
		// virtual position.
		final int index = getPosition(position);
		ImageLoader.getInstance().displayImage(imageUrlList.get(index), imageView, Constants.IMG_NEWS_DETAILS);
		// The listener is replaced on every bind, so a recycled view opens the article for its
		// current index.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BusinessDetailsWebView.class);
				intent.putExtra("id", idList.get(index));
				intent.putExtra("title", titleList.get(index));
				intent.putExtra("imgUrl", imgUrlList.get(index));
				intent.putExtra("tag", "NewsDetails");
				context.startActivity(intent);
			}
		});
		return imageView;
	}
}
