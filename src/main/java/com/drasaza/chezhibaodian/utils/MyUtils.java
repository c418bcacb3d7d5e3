/*
 * Static helpers for screens: a bottom popup that starts either the camera or the image picker, a
 * phone number check, resolving a content Uri to a file path, image loader display options, status
 * bar height and screen width lookups, and short toasts. The popup's camera and picker choices
 * start activities for a result with request codes from ProjectConfig. The calling activity
 * therefore has to handle those codes in its own result callback.
 */
package com.drasaza.chezhibaodian.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.drasaza.chezhibaodian.R;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds no fields, so every helper works only on the arguments it is given.
 */
public class MyUtils {
	/**
	 * 显示popupWindow
	 * @param popupWindow
	 * @param mActivity
	 * @param btn
	 */
	public static void showPopupWindow(final PopupWindow popupWindow,
			final Activity mActivity, View btn) {

		// The layout and click handlers are rebuilt only while the popup is hidden, so a second
		// call while it is already showing does nothing.
		if (!popupWindow.isShowing()) {
			// 获取屏幕高度
			@SuppressWarnings("deprecation")
			int height = mActivity.getWindowManager().getDefaultDisplay()
					.getHeight();
			// 获取屏幕的宽度
			@SuppressWarnings("deprecation")
			int width = mActivity.getWindowManager().getDefaultDisplay()
					.getWidth();
			// 先找到popu的布局文件
			View view = UIUtils.inflate(R.layout.item_popupwindow);
			// 然后测量view的高和宽
			view.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// 设置popupWindow的布局文件
			popupWindow.setContentView(view);
			// 设置popup的宽度
			popupWindow.setWidth(width - 20);
			// 设置popup的高度
			popupWindow.setHeight(view.getMeasuredHeight() + 20);

			// 获取取消按钮
			TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cacel);
			// 获取拍照按钮
			final TextView tv_take_photo = (TextView) view
					.findViewById(R.id.tv_take_photo);
			// 获取在本地图片按钮
			final TextView tv_location_photo = (TextView) view
					.findViewById(R.id.tv_location_photo);

			// 设置三个textView的点击事件

			// 取消按钮的点击事件
			tv_cancel.setOnClickListener(new OnClickListener() {

				// The cancel choice only closes the popup; no activity is started.
				@Override
				public void onClick(View v) {
					// 让popuwindow消失掉
					popupWindow.dismiss();

				}
			});
			// 图片拍照的点击事件
			tv_take_photo.setOnClickListener(new OnClickListener() {

				// The camera is started only when external storage is mounted. The photo is
				// written to a fixed file named image13.jpg there, so each new capture replaces
				// the previous one.
				@Override
				public void onClick(View v) {
					// 调用手机相机程序
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						// 在Environment.getExternalStorageDirectory()下面创建一个image13.jpg图片文件
						Uri imageUri = Uri.fromFile(new File(Environment
								.getExternalStorageDirectory(), "image13.jpg"));
						// 跳转拍照界面的窗口
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// 在intent窗口上添加携带数据imageUri到另一个窗口,在那个窗口进行保存
						intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
						intent.putExtra("flag", true);
						// 开启当前窗口跳转拍照窗口
						mActivity.startActivityForResult(intent,
								ProjectConfig.TAKE_PHOTO_CODE);
						// The popup is closed only after the camera intent has been sent. On the
						// storage-missing branch it stays open, so the user can still pick another
						// choice.
						popupWindow.dismiss();
					} else {
						Log.i("TestFile",
								"SD card is not avaiable/writeable right now.");
						Toast.makeText(UIUtils.getContext(), "sd卡不存在",
								Toast.LENGTH_SHORT).show();
					}
				}
			});
			// 选择本地图片的点击事件
			tv_location_photo.setOnClickListener(new OnClickListener() {

				// The picker path has no storage check and asks the system for any image type
				// through GET_CONTENT.
				@Override
				public void onClick(View v) {
					// 跳转到点击图片后的窗口,点击本地图片后就可以看到本地图片
					Intent intent = new Intent();
					// 设置启动窗口的显示样式
					intent.setType("image/*");
					// 打开系统的图库由用户自己选择一个图片
					intent.setAction("android.intent.action.GET_CONTENT");
					// 设置携带数据为可以谁用
					intent.putExtra("return-data", true);
					intent.putExtra("flag", true);
					// 开启一个跳转到本地图片的窗口,得到结果
					mActivity.startActivityForResult(intent,
							ProjectConfig.OPEN_IMAGES_CODE);
					popupWindow.dismiss();
				}
			});

			// 获取view的坐标值
			int[] location = new int[2];
			btn.getLocationOnScreen(location);
			// 显示在窗口的右下角
			// 第一个参数表示目标的框;第二个参数表示对齐的位置,第三个参数表示x偏移,第四个参数表示y的偏移
			popupWindow.showAtLocation(btn, (Gravity.RIGHT + Gravity.BOTTOM), 0, 0);
		}
	}

	/**
	 * 关闭自己
	 * 
	 * @param mActivity
	 */
	public static void closeActivity(Activity mActivity) {
		mActivity.finish();
	}

	/**
	 * 检查是否是手机号码格式
	 */
	public static boolean isMobileNO(String mobiles) {
		// Returns true only for a full match: an optional leading 0, an allowed two-digit prefix,
		// then exactly eight digits. For example 13812345678 matches (13, then 8, then 12345678),
		// while 17012345678 fails because 17 is not in the prefix list.
		boolean flag = false;
		try {
			Pattern p = Pattern
					.compile("^0?(13[0-9]|15[012356789]|18[0123456789]|14[57])[0-9]{8}$");
			Matcher m = p.matcher(mobiles);
			flag = m.matches();
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}

	/**
	 * 根据路径获取到路径对对应的图片
	 * 
	 * @param contentUri
	 * @param mActivity
	 * @return
	 */
	public static String getRealPathFromURI(Uri contentUri,
			final Activity mActivity) {
		String result = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		CursorLoader loader = new CursorLoader(mActivity, contentUri, null,
				null, null, null);
		// loadInBackground runs the query on the calling thread, so this method blocks until the
		// content provider answers.
		Cursor cursor = loader.loadInBackground();
		if (cursor != null) {
			// Throws IllegalArgumentException if the provider's result has no _data column.
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			if (cursor.moveToFirst()) {
				result = cursor.getString(column_index);
			}
			cursor.close();
		}
		// Null when the query gives no cursor or no rows; otherwise the first row's path, with the
		// cursor already closed.
		return result;
	}

	/**
	 * 格式化时间，判断是否多于10
	 * 
	 * @param t
	 * @return
	 */
	private static String formatTime(int t) {
		// Pads single-digit values, so 5 gives 05 while 12 stays 12.
		if (t >= 10)
			return t + "";
		else
			return "0" + t;
	}

	/**
	 * 判断保存的集合中是否含有要添加的图片ID
	 * 
	 * @param spilt
	 * @param picId
	 * @return
	 */
	private static boolean isHas(String[] spilt, String picId) {
		boolean result = false;
		for (int i = 0; i < spilt.length; i++) {
			// 如果集合中存在相同的ID,我们就取消需要收藏的想
			if (spilt[i].equals(picId)) {
				result = false;
			} else {
				result = true;
			}
		}
		return result;
	}

	public static DisplayImageOptions getOptions() {
		// A fresh options object is built on each call. The same drawable is shown while loading,
		// on failure and for an empty Uri. RGB_565 decoding uses two bytes per pixel instead of
		// four, at the cost of transparency.
		return new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.my7)
				// 设置图片在下载期间显示的图片
				.showImageOnFail(R.drawable.my7)
				// 设置图片加载/解码过程中错误时候显示的图片
				.showImageForEmptyUri(R.drawable.my7)
				// 设置图片Uri为空或是错误的时候显示的图片
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)
				// 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)// 设置图片的显示缩放类型
				.bitmapConfig(Bitmap.Config.RGB_565).build();// 设置图片的解码类型
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static void applySelectedColor(Context context) {
	}

	public static int getTheHight(Context context) {
		// Three outcomes: -1 on API 18 or lower, 0 when the platform has no status_bar_height
		// dimension, otherwise that dimension in pixels.
		int statusBarHeight = -1;
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			applySelectedColor(context);
			int resourceId = context.getResources().getIdentifier(
					"status_bar_height", "dimen", "android");
			statusBarHeight = 0;
			if (resourceId > 0) {
				statusBarHeight = context.getResources()
						.getDimensionPixelSize(resourceId);
			}
		}
		return statusBarHeight;
	}

	/**
	 * 获取屏幕的宽度
	 * 
	 * @return 屏幕的宽度，单位为像素
	 */
	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// Uses the default display's width in pixels; that width follows the current orientation.
		return display.getWidth(); // 屏幕宽（像素，如：480px）
	}

	public static void toast(Context context, String string) {

		Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
	}

}
