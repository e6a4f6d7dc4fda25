package com.zenlazo.daibanbao;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 常量
 */
public class Constants {

	/** 图片 */
	public static final DisplayImageOptions IMG_OPTION = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.def_1).showImageForEmptyUri(R.drawable.icon)
			.showImageOnFail(R.drawable.ic_error).cacheInMemory(true).cacheOnDisk(true).build();

	/** 新闻、人员图片 */
	public static final DisplayImageOptions IMG_NEWS_DETAILS = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.def_1).showImageForEmptyUri(R.drawable.def_1)
			.showImageOnFail(R.drawable.ic_error).cacheInMemory(true).cacheOnDisk(true).build();

	/** 用户头像 */
	public static final DisplayImageOptions IMG_USER_PORTRAIT = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.dfuserpic).showImageForEmptyUri(R.drawable.dfuserpic)
			.showImageOnFail(R.drawable.dfuserpic).cacheInMemory(true).cacheOnDisk(true).build();

	/** 交警风采图片 */
	public static final DisplayImageOptions IMG_MIEN = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.def_2).showImageForEmptyUri(R.drawable.def_2)
			.showImageOnFail(R.drawable.ic_error).cacheInMemory(true).cacheOnDisk(true).build();
}
