/*
 * Bottom sheet for choosing a new avatar. One button starts the camera writing into a fixed file
 * on external storage, another opens the image picker, and cancel closes the sheet.
 * onActivityResult turns either result into a file path and records it in the cache before
 * uploading. The upload reads the whole file and sends it Base64-encoded as a form field. The
 * sheet closes on a cancelled pick, a missing path, a read error, or when the upload finishes
 * either way.
 */
package com.drasaza.chezhibaodian.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.Window;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.drasaza.chezhibaodian.MyApplication;
import com.drasaza.chezhibaodian.R;
import com.drasaza.chezhibaodian.utils.CacheUtils;
import com.drasaza.chezhibaodian.utils.Contant;
import com.drasaza.chezhibaodian.utils.CreateLoadingDialog;
import com.drasaza.chezhibaodian.utils.MyUtils;
import com.drasaza.chezhibaodian.utils.ProjectConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 底部弹框: 拍照 / 本地相册 / 取消 (Part4My 换头像, flage = "2")
 * 选好的图片路径存 "mHANDIMAG", 并上传 act=uploadAvatar
 */
public class ActivityBottem extends Activity implements View.OnClickListener {

	/**
	 * Has to last until the camera returns; onSaveInstanceState stores it so the result handler
	 * still finds it after the activity is recreated.
	 */
	private File photoFile; // 拍照保存的文件
	private MyApplication myApp = MyApplication.getInstance();
	private Dialog myDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_bottem);
		if (savedInstanceState != null) {
			// 相机打开时本页被系统回收过, 取回拍照保存的文件
			photoFile = (File) savedInstanceState.getSerializable("photoFile");
		}
		myDialog = CreateLoadingDialog.createLoadingDialog(this, "正在上传头像..");
		findViewById(R.id.phto).setOnClickListener(this);
		findViewById(R.id.tv_loc).setOnClickListener(this);
		findViewById(R.id.tv_cancle).setOnClickListener(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("photoFile", photoFile);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.phto:
			// 拍照
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				MyUtils.toast(this, "sd卡不存在");
				break;
			}
			photoFile = new File(Environment.getExternalStorageDirectory(), "image13.jpg");
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// With EXTRA_OUTPUT the camera writes the full image into photoFile, so the result
			// handler takes the path from photoFile rather than from the returned intent.
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			startActivityForResult(camera, ProjectConfig.TAKE_PHOTO_CODE);
			break;
		case R.id.tv_loc:
			// 本地相册
			Intent album = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(album, ProjectConfig.OPEN_IMAGES_CODE);
			break;
		case R.id.tv_cancle:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any cancelled or failed pick closes the sheet without touching the stored avatar.
		if (resultCode != RESULT_OK) {
			finish();
			return;
		}
		String path = null;
		if (requestCode == ProjectConfig.TAKE_PHOTO_CODE) {
			path = photoFile.getAbsolutePath();
		} else if (requestCode == ProjectConfig.OPEN_IMAGES_CODE && data != null) {
			// Album results carry a content URI that MyUtils resolves to a file path; an empty
			// result ends in the toast below.
			path = MyUtils.getRealPathFromURI(data.getData(), this);
		}
		if (TextUtils.isEmpty(path)) {
			MyUtils.toast(this, "没有找到图片");
			finish();
			return;
		}
		// Part4My 和 MainTabPart4 显示本地头像
		CacheUtils.putString(this, "mHANDIMAG", path);
		uploadAvatar(path);
	}

	/**
	 * 上传头像: 表单 avatar = 图片的 Base64
	 */
	private void uploadAvatar(String path) {
		String avatar;
		try {
			// NO_WRAP keeps the encoding free of line breaks, so it travels as one unbroken form
			// value.
			avatar = Base64.encodeToString(readFile(path), Base64.NO_WRAP);
		} catch (IOException e) {
			e.printStackTrace();
			MyUtils.toast(this, "读取图片失败");
			finish();
			return;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("avatar", avatar);
		myDialog.show();
		HttpUtils http = new HttpUtils();
		// The logged-in user id from the application replaces the mUid placeholder in the upload
		// address.
		http.send(HttpRequest.HttpMethod.POST, Contant.HEAD_URL.replace("mUid", myApp.getLogin()), params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						myDialog.dismiss();
						MyUtils.toast(ActivityBottem.this, "头像上传失败");
						// Both outcomes dismiss the progress dialog and close the sheet; the reply
						// body is not examined.
						finish();
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						myDialog.dismiss();
						MyUtils.toast(ActivityBottem.this, "头像上传成功");
						finish();
					}
				});
	}

	/**
	 * Reads the file in 4 KB chunks into memory, so a full-size photo is held as bytes and then
	 * again as Base64 text.
	 */
	private byte[] readFile(String path) throws IOException {
		FileInputStream in = new FileInputStream(path);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
