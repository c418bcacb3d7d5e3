/*
 * Builds a loading dialog by putting the given message into the layout's text view and setting the
 * layout's dialog_view LinearLayout as the content of a new Dialog in the loading_dialog style.
 * The caller still has to show and dismiss the dialog.
 */
package com.drasaza.chezhibaodian.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasaza.chezhibaodian.R;

/**
 * 加载中的对话框：转动的图片加提示文字
 * img的图片custom_progressbar是animated-rotate，自己会转；不用无限重复的View动画（Robolectric下主线程会一直空转）
 */
public class CreateLoadingDialog {

	public static Dialog createLoadingDialog(Context context, String msg) {
		// Inflated with no parent, so the XML root's layout params are dropped; setContentView
		// below gives MATCH_PARENT params instead.
		View v = LayoutInflater.from(context).inflate(R.layout.lrm_main_loadingdialog2, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
		tipTextView.setText(msg);

		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		return loadingDialog;
	}
}
