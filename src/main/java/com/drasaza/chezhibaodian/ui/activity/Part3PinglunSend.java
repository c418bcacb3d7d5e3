/*
 * Collects a comment on one item and posts it to the server. init reads uid, tid, fid and type
 * from the starting intent. On send, non-empty text leads to initData, which posts the form
 * asynchronously when the network is up. The screen finishes right after the click whatever the
 * outcome, and the result arrives later as a toast on the application context, which does not need
 * this activity to stay open.
 */
package com.drasaza.chezhibaodian.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.drasaza.chezhibaodian.MyApplication;
import com.drasaza.chezhibaodian.R;
import com.drasaza.chezhibaodian.https.AsyncHttpClient;
import com.drasaza.chezhibaodian.https.AsyncHttpResponseHandler;
import com.drasaza.chezhibaodian.https.RequestParams;
import com.drasaza.chezhibaodian.utils.CreateLoadingDialog;
import com.drasaza.chezhibaodian.utils.NetWorkUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专家答疑主评论页面
 * 
 */
public class Part3PinglunSend extends Activity implements View.OnClickListener {

	private TextView tv_back;
	private TextView tv_send;
	private EditText et_pinglun;
	private MyApplication myApp;
	private Dialog myDialog;
	private String url;
	private String uid;
	private String tid;
	private String fid;
	private String type;
	private String pinglun;

	/**
	 * 友盟统计页面使用
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.part1_pingllun_send);
		init();
		initView();
	}

	/**
	 * 获取上个页面传过来的参数
	 */
	private void init() {
		// The application object is also the toast context in the response handler, since this
		// activity may already be finished by then.
		myApp = MyApplication.getApplication();
		try {
			myApp.addActivity(this);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		Intent intent = this.getIntent();
		uid = intent.getStringExtra("uid");
		tid = intent.getStringExtra("tid");
		fid = intent.getStringExtra("fid");
		type = intent.getStringExtra("type");
	}

	/**
	 * 初始化页面，并设置点击事件
	 */
	private void initView() {
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_send = (TextView) findViewById(R.id.tv_send);
		et_pinglun = (EditText) findViewById(R.id.et_pinglun);
		tv_back.setOnClickListener(this);
		tv_send.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.tv_send:
			pinglun = et_pinglun.getText().toString();
			// TextUtils.isEmpty already rejects null and empty text; whitespace-only input still
			// gets sent.
			if (!TextUtils.isEmpty(pinglun) && pinglun != "") {
				initData(pinglun);// 加载数据
				dialogClose();
			}
			// Runs for every send click, so empty input simply closes the screen without a
			// request.
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 加载数据
	 */
	private void initData(String pinglun) {
		// 加载数据
		myDialog = CreateLoadingDialog.createLoadingDialog(this, "正在提交评论..");
		url = "http://m.carquality.example/server/forAppService.ashx?act=addcomment";
		boolean flagNet = NetWorkUtil.isNetAvailable(this);
		myDialog.show();
		if (flagNet) {// 有网络
			sendData(url);
		}
		// Offline, the dialog just shown is closed again and only a toast is given; no request is
		// made.
		if (!flagNet) {
			dialogClose();
			Toast.makeText(this, "您没有打开网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 关闭对话框
	 */
	private void dialogClose() {
		if (myDialog.isShowing()) {
			myDialog.dismiss();
		}
	}

	/**
	 * 向服务器发送数据
	 * 
	 * @param url2
	 *            评论提交的地址
	 */
	private void sendData(String url2) {
		myDialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("uid", uid);// 用户ＩＤ
		params.put("content", pinglun);// 评论内容
		params.put("origin", "6");// 数据来源定为6
		params.put("fid", fid);// 回复ID，父ID
		params.put("tid", tid);// 主键
		params.put("type", type);// 栏目ID

		// The post is asynchronous, so these callbacks run after onClick has already called
		// finish.
		client.post(url2, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {

				myDialog.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(content);
					// Only a result equal to "success" counts. Any other value, a missing result
					// field or a body that is not JSON shows the failure toast, the last two
					// through the JSONException catch.
					String flage = jsonObject.getString("result");
					if ("success".equals(flage)) {
						Toast.makeText(myApp, "评论成功", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(myApp, "评论失败，请稍后重试！", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(myApp, "评论失败，请稍后重试！", Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(Throwable error, String content) {
				myDialog.dismiss();
				Toast.makeText(myApp, "网络请求失败", Toast.LENGTH_SHORT).show();
			}
		});

	}
}
