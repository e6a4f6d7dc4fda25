/*
 * Shows the logged-in user's photo and name from AppContext and routes taps on the rows to the
 * profile, process-list and issue screens. It also lets the user replace the avatar from the
 * gallery or the camera. The avatar flow runs showPhotoDialog, then onActivityResult keyed by
 * request code 10001 or 10002, then uploadPhoto. uploadPhoto shows the picture at once through
 * ImageLoader and posts it as Base64 with the user id. Logout clears the login flag and user info
 * in AppContext, then hands control to the host through ILoginedListener.
 */
package com.zenlazo.daibanbao.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlazo.daibanbao.AppContext;
import com.zenlazo.daibanbao.Constants;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.http.OnRequestDataEvent;
import com.zenlazo.daibanbao.http.OnRequestDataListener;
import com.zenlazo.daibanbao.http.RequestDialog;
import com.zenlazo.daibanbao.ui.IssueListActivity;
import com.zenlazo.daibanbao.ui.PersonInfoActivity;
import com.zenlazo.daibanbao.ui.base.BaseSlidingFragmentActivity;
import com.zenlazo.daibanbao.ui.common.ProcessListActivity;
import com.zenlazo.daibanbao.util.BitmapUtil;
import com.zenlazo.daibanbao.util.Log;
import com.zenlazo.daibanbao.view.base.BaseFragment;
import com.zenlazo.daibanbao.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * @description:已登录界面
 *
 */
public class LoginedFragment extends BaseFragment implements View.OnClickListener {
	private LinearLayout llPerson;
	private RoundImageView ivImage;
	private TextView tvName;
	private RelativeLayout rlItem1;
	private RelativeLayout rlItem2;
	private RelativeLayout rlItem3;
	private RelativeLayout rlItem4;
	private Button btnLoginOut;
	
	/**
	 * Set by casting the host in onAttach, so the host activity must implement ILoginedListener or
	 * attaching throws ClassCastException.
	 */
	private ILoginedListener loginedCallBack;

	@Override
	protected void loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.fragment_logined, null);
	}

	@Override
	protected void findView() {
		llPerson = getViewById(R.id.llPerson);
		ivImage = getViewById(R.id.ivImage);
		tvName = getViewById(R.id.tvName);
		rlItem1 = getViewById(R.id.rlItem1);
		rlItem2 = getViewById(R.id.rlItem2);
		rlItem3 = getViewById(R.id.rlItem3);
		rlItem4 = getViewById(R.id.rlItem4);
		btnLoginOut = getViewById(R.id.btnLoginOut);
	}

	@Override
	protected void setListener() {
		llPerson.setOnClickListener(this);
		ivImage.setOnClickListener(this);
		rlItem1.setOnClickListener(this);
		rlItem2.setOnClickListener(this);
		rlItem3.setOnClickListener(this);
		rlItem4.setOnClickListener(this);
		btnLoginOut.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		// With no stored user the header keeps its layout defaults instead of failing on a null
		// UserInfo.
		if (AppContext.getInstance().getUserInfo() != null) {
			ImageLoader.getInstance().displayImage(AppContext.getInstance().getUserInfo().getPhoto(), ivImage, Constants.IMG_OPTION);
			tvName.setText(AppContext.getInstance().getUserInfo().getUsername());
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		loginedCallBack = (ILoginedListener) activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.rlItem1:
			intent = new Intent();
			intent.setClass(context, PersonInfoActivity.class);
			intent.putExtra("title", "个人资料");
			openActivity(intent);
			break;
		// rlItem2 and rlItem3 open the same list screen and differ only in the type extra, 1 or 2,
		// and the title.
		case R.id.rlItem2:
			intent = new Intent();
			intent.setClass(context, ProcessListActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("title", "正在办理");
			openActivity(intent);
			break;
		case R.id.rlItem3:
			intent = new Intent();
			intent.setClass(context, ProcessListActivity.class);
			intent.putExtra("type", 2);
			intent.putExtra("title", "办理完成");
			openActivity(intent);
			break;
		case R.id.rlItem4:
			openActivity(IssueListActivity.class);
			break;
		case R.id.ivImage:
			showPhotoDialog();
			break;
		// Same destination and title as rlItem1, so tapping the header and the first row behave
		// alike.
		case R.id.llPerson:
			intent = new Intent();
			intent.setClass(context, PersonInfoActivity.class);
			intent.putExtra("title", "个人资料");
			openActivity(intent);
			break;
		case R.id.btnLoginOut:
			// State is cleared only when the host callback exists; without it the logout tap does
			// nothing.
			if (loginedCallBack != null) {
				AppContext.getInstance().setLogin(false);
				AppContext.getInstance().setUserInfo(null);
				loginedCallBack.loginOut();
			}
			break;
		}
	}
	
	/**
	 * Index 0 opens the gallery picker with request code 10001, and any other index opens the
	 * camera with 10002; onActivityResult branches on these same codes.
	 */
	public void showPhotoDialog() {
		String[] items = { "相册", "拍照" };
		AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle("图片选择").setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Dismissed before launching so the dialog does not remain over the returned
				// screen.
				if (dialog != null) {
					dialog.dismiss();
				}
				Intent intent;
				switch (which) {
				case 0:
					intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, 10001);
					break;
				default:
					intent = new Intent("android.media.action.IMAGE_CAPTURE");
					startActivityForResult(intent, 10002);
					break;
				}
			}
		}).create();
		dialog.show();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results with any other request code, or with a result code other than RESULT_OK, are
		// ignored.
		switch (requestCode) {
		case 10001:
			if (resultCode == Activity.RESULT_OK) {
				// The content Uri is resolved to a file path by reading the MediaStore DATA column
				// of the first returned row.
				Uri selectedImage = data.getData();
				String[] filePathColumns = { MediaStore.Images.Media.DATA };
				Cursor c = getActivity().getContentResolver().query(selectedImage, filePathColumns, null, null, null);
				c.moveToFirst();
				int columnIndex = c.getColumnIndex(filePathColumns[0]);
				String picturePath = c.getString(columnIndex);
				Log.i("pic path:" + picturePath);
				c.close();
				ImageLoader.getInstance().displayImage("file:///" + picturePath, ivImage, Constants.IMG_OPTION);
				uploadPhoto(picturePath);
			}
			break;
		case 10002:
			if (resultCode == Activity.RESULT_OK) {
				// The file name is the capture time in yyyyMMdd_HHmmss form, 15 characters,
				// followed by .jpg.
				String startTime = DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)).toString();
				startTime = startTime + ".jpg";
				// The camera returns its picture as a Bitmap in the data extra; writing it out as
				// JPEG at quality 100 lets uploadPhoto decode it from disk the same way as a
				// gallery pick.
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				FileOutputStream fout = null;
				File dir = new File(AppContext.getCacheDirPath());
				// Creates the cache directory, and any missing parents, before the file is opened
				// in it.
				dir.mkdirs();
				String filename = dir.getPath() + File.separator + startTime;
				try {
					fout = new FileOutputStream(filename);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					if (fout != null) {
						try {
							fout.flush();
							fout.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				Log.i("pic path:" + filename);
				ImageLoader.getInstance().displayImage("file:///" + filename, ivImage, Constants.IMG_OPTION);
				uploadPhoto(filename);
			}
			break;
		}
	}
	
	/**
	 * Decodes the file, Base64-encodes it through BitmapUtil and appends #.jpg to form the pic
	 * parameter, sent with the current user id; on success the server's message is shown as a
	 * toast.
	 */
	private void uploadPhoto(String pathName) {
		StringBuffer sbPhotos = new StringBuffer();
		ivImage.setDrawingCacheEnabled(true);
		Bitmap bitmap = BitmapFactory.decodeFile(pathName);
		sbPhotos.append(BitmapUtil.bitmapToBase64(bitmap)).append("#.jpg");
		ivImage.setDrawingCacheEnabled(false);

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id", AppContext.getInstance().getUserInfo().getId()));
		params.add(new BasicNameValuePair("pic", sbPhotos.toString()));
		new RequestDialog((BaseSlidingFragmentActivity) getActivity(), "正在上传...", getString(R.string.api_ModifyHead), params, new OnRequestDataListener() {

			@Override
			public void onSuccess(OnRequestDataEvent event) {
				showToast(event.getMsg());
			}

			@Override
			public void onFailure() {
				showToast("网络异常，请检查网络，然后重试");
			}
		}).post();
	}
	
	/**
	 * Implemented by the hosting activity; loginOut() runs after AppContext has been cleared.
	 */
	public interface ILoginedListener {
		public void loginOut();
	}

}
