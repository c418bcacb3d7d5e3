/*
 * Runs the personal-account tab: avatar, user name, counts of complaints, questions, comments and
 * favorites, plus password-change and logout controls. onCreateView inflates the views and, if
 * myApp reports a login, reads the cached login JSON and passes it through parsData into
 * loginSccess. loginSccess fills the user fields and shows the logged-in controls. onResume then
 * overrides the counts and avatar with values cached under fixed keys. onClick routes rows to
 * their screens, using but_exit's visibility as the logged-in marker for the header row and
 * myApp.getLogin() for the gated rows. onActivityResult either resets the view on logout
 * (Contant.DIALOGTOPART4) or parses the "logindata" extra on login (Contant.PART4TOLOGAIN).
 */
package com.drasaza.chezhibaodian.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.drasaza.chezhibaodian.MyApplication;
import com.drasaza.chezhibaodian.R;
import com.drasaza.chezhibaodian.ui.activity.DialogLogin;
import com.drasaza.chezhibaodian.ui.activity.Part4Logain;
import com.drasaza.chezhibaodian.ui.activity.Part4My;
import com.drasaza.chezhibaodian.ui.activity.Part4Pinglun;
import com.drasaza.chezhibaodian.ui.activity.Part4Set;
import com.drasaza.chezhibaodian.ui.activity.Part4Shouchang;
import com.drasaza.chezhibaodian.ui.activity.Part4Tiwen;
import com.drasaza.chezhibaodian.ui.activity.Part4mima;
import com.drasaza.chezhibaodian.ui.activity.Part4tousu;
import com.drasaza.chezhibaodian.utils.CacheUtils;
import com.drasaza.chezhibaodian.utils.Contant;
import com.drasaza.chezhibaodian.utils.MyLog;
import com.drasaza.chezhibaodian.utils.MyUtils;

import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainTabPart4 extends Fragment implements View.OnClickListener {

	private LinearLayout part4;
	private ImageView iv_my; // 头像
	private TextView tv_hade_title; // 头像文字描述

	// 五个RelativeLayout
	private RelativeLayout rl_part4_pinglun; // 评论
	private RelativeLayout rl_part4_shouchang; // 收藏
	private RelativeLayout rl_part4_tiwen; // 提问
	private RelativeLayout rl_part4_toushu; // 投诉
	private RelativeLayout rl_part4_mima;

	private RelativeLayout rl_logain_rgist; // 登录或注册
	private ListView lv_set;
	private LinearLayout all_item;

	// 注销按钮
	private TextView but_exit;

	/**
	 * Static, so every instance shares it and each newInstance call overwrites it; it serves as
	 * the context for this fragment's Toasts.
	 */
	private static ShowActivity context;

	private MyApplication myApp = MyApplication.getApplication();
	private TextView tv_number_tousu; // 显示投诉的数量
	private TextView tv_number_tiwen; // 显示提问的数量
	private TextView tv_number_pinglun; // 显示评论的数量
	private TextView tv_number_shouchang; // 显示收藏的数量

	private BitmapUtils bitmapUtils;
	/**
	 * userid, name, nick and path are filled by loginSccess; userid is passed as the "id" or "uid"
	 * extra to the screens opened from onClick.
	 */
	private String userid;
	private String name;
	private String nick;
	private String path;
	private String oldLoc;
	private String key;

	// 登陆后个人资料数据获取
	private String question; // 已发起的提问
	/**
	 * These three hold the strings from the login JSON; they are passed as extras and used as
	 * fallback counts when no cached count exists.
	 */
	private String discuss; // 已发起的评论
	private String complain;// 已发起的投诉

	private EditText et_user;
	private EditText et_mima;
	private String pass;

	private LinearLayout ll_tou;
	private LinearLayout ll_www;

	public MainTabPart4() {
		try {
			myApp.addActivity(getActivity());
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the string under the argument key "part1" and sets the shared static context rather
	 * than a per-instance field.
	 */
	static MainTabPart4 newInstance(String part1, ShowActivity ctx) {
		MainTabPart4 newFragment = new MainTabPart4();
		Bundle bundle = new Bundle();
		bundle.putString("part1", part1);
		newFragment.setArguments(bundle);
		context = ctx;
		return newFragment;
	}

	@Override
	public void onResume() {
		super.onResume();

		/**
		 * 显示  投诉 提问 评价 收藏的个数
		 */


		MobclickAgent.onPageStart("MainScreen");
		// Cached counts replace whatever loginSccess showed; a null or empty value leaves the
		// current text untouched.
		String tousuNEMBER = CacheUtils.getString(myApp, "PART4TOUSUNEMBER", null);//读取投诉的条数
		String tiwenNEMBER = CacheUtils.getString(myApp, "PART4TIWENNEMBER", null);//读取提问数量
		String pinglunNEMBER = CacheUtils.getString(myApp, "PART4PINGLUNNEMBER", null);//读取评论数量
		String shoucangNEMBER=CacheUtils.getString(myApp, "PART4SHOUCHANGEMBER", null);
		if(!TextUtils.isEmpty(tousuNEMBER)){
			tv_number_tousu.setText(tousuNEMBER);
		}
		if(!TextUtils.isEmpty(tiwenNEMBER)){
			tv_number_tiwen.setText(tiwenNEMBER);
		}
		if(!TextUtils.isEmpty(pinglunNEMBER)){
			tv_number_pinglun.setText(pinglunNEMBER);
		}
		if(!TextUtils.isEmpty(shoucangNEMBER)){
			// Only the favorites count is hidden for "0": "0" sets it GONE, while "3" shows 3 and
			// makes it VISIBLE.
			if(shoucangNEMBER.equals("0")){
				tv_number_shouchang.setVisibility(View.GONE);
			}else{
				tv_number_shouchang.setText(shoucangNEMBER);
				tv_number_shouchang.setVisibility(View.VISIBLE);
			}
		}
		/**
		 * 显示已换好的头像
		 */
		String mHANDIMAG = CacheUtils.getString(myApp, "mHANDIMAG", null);
		// A non-empty local avatar path is decoded from file on every resume, replacing any avatar
		// loaded from the network.
		if (!TextUtils.isEmpty(mHANDIMAG)) {
			iv_my.setImageBitmap(getLoacalBitmap(mHANDIMAG));

			MyLog.e("本地个人资料页头像", mHANDIMAG);
		}

	}
	 
	@Override
	public void onPause() {
		super.onPause(); 
		MobclickAgent.onPageEnd("MainScreen");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 初始化布局
		View view = initView(inflater, container);
		// 判断是否可直接登陆
		String user = myApp.getLogin();
		if (!TextUtils.isEmpty(user)) {

			// Two-step lookup: "myLogainData" holds a URL string, which is then the key of the
			// cached login JSON; loginUrl is kept for the logout call in onActivityResult.
			loginUrl = CacheUtils.getString(getActivity(),
					"myLogainData", null); // 获取数据的url
			String jsonLogain = CacheUtils.getString(getActivity(), loginUrl,
					null); // 取出缓存中的登录数据
			// Parsing is skipped when no JSON was cached, so the view keeps its logged-out state
			// from the layout.
			if (!TextUtils.isEmpty(jsonLogain)) {
				// 传入jsonLogain数据,执行解析
				parsData(jsonLogain);
			}
		}

		return view;
	}

	/**
	 * Inflates activity_part5, looks up every view field and registers this fragment as the click
	 * listener on nine views.
	 */
	private View initView(LayoutInflater inflater, ViewGroup container) {
		// 得到视图
		View view = inflater.inflate(R.layout.activity_part5, container, false);

		ll_www = (LinearLayout) view.findViewById(R.id.ll_www);
		// 初始化五个relativeLayout
		part4 = (LinearLayout) view.findViewById(R.id.part4);
		rl_part4_pinglun = (RelativeLayout) view
				.findViewById(R.id.rl_part4_pinglun);
		rl_part4_shouchang = (RelativeLayout) view
				.findViewById(R.id.rl_part4_shouchang);
		rl_part4_tiwen = (RelativeLayout) view.findViewById(R.id.rl_part4_tiwen);
		rl_part4_toushu = (RelativeLayout) view
				.findViewById(R.id.rl_part4_toushu);
		rl_part4_mima=(RelativeLayout) view.findViewById(R.id.rl_part4_mima);
		
		// 登陆或注册Relativelayout
		rl_logain_rgist = (RelativeLayout) view
				.findViewById(R.id.rl_logain_rgist);

		iv_my = (ImageView) view.findViewById(R.id.iv_my);
		tv_hade_title = (TextView) view.findViewById(R.id.tv_hade_title);
		but_exit = (TextView) view.findViewById(R.id.but_exit);

		all_item = (LinearLayout) view.findViewById(R.id.all_item);
		// 密码和用户名组合

		et_user = (EditText) view.findViewById(R.id.et_user);
		et_mima = (EditText) view.findViewById(R.id.et_mima);

		tv_number_tousu = (TextView) view.findViewById(R.id.tv_number_tousu);
		tv_number_tiwen = (TextView) view.findViewById(R.id.tv_number_tiwen);
		tv_number_pinglun = (TextView) view.findViewById(R.id.tv_number_pinglun);
		tv_number_shouchang = (TextView) view.findViewById(R.id.tv_number_shouchang);
		// 集合点击事件
		rl_part4_pinglun.setOnClickListener(this);
		rl_part4_shouchang.setOnClickListener(this);
		rl_part4_tiwen.setOnClickListener(this);
		rl_part4_toushu.setOnClickListener(this);
		rl_part4_mima.setOnClickListener(this);
		rl_logain_rgist.setOnClickListener(this);
		ll_www.setOnClickListener(this);
		iv_my.setOnClickListener(this);
		but_exit.setOnClickListener(this);
		return view;
	}




	
	/**
	 * Opens the path as a file and decodes it; on an IOException the trace is printed and null is
	 * returned, and a file that cannot be decoded also yields null.
	 */
	private Bitmap getLoacalBitmap(String url) {
		 Bitmap bitmap=null;
		try {
			FileInputStream fis = new FileInputStream(url);
			 bitmap = BitmapFactory.decodeStream(fis);
			fis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 从LoginActivity返回进行登陆成功的确定
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		MyLog.e("返回的标记", resultCode + "");
		// 判断是否从登陆窗返回并登陆成功
		if (resultCode == Contant.DIALOGTOPART4) {
			// 注销成功了
			Toast.makeText(context, "退出登录哦~", Toast.LENGTH_SHORT).show();

			// The logout branch undoes what loginSccess shows: it hides the password row, the
			// logout button and three counts, and resets the title and avatar.
			rl_part4_mima.setVisibility(View.GONE);
			// 隐藏注销按钮
			but_exit.setVisibility(View.GONE);
			// 更改文字描述为：登录 | 注册
			tv_hade_title.setText("登录 | 注册");
			// 更改头像为默认头像
			iv_my.setImageResource(R.drawable.my7);
			// myApp获取登录的数据默认
			myApp.login(loginUrl, null);
			tv_number_tousu.setVisibility(View.GONE);
			tv_number_tiwen.setVisibility(View.GONE);
			tv_number_pinglun.setVisibility(View.GONE);
			
		} else if (resultCode == Contant.PART4TOLOGAIN) {
			// 成功登陆了
			String logindata = data.getStringExtra("logindata");
			// Login success hands the returned JSON string to the same parser used for cached
			// data.
			parsData(logindata);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private int result;
	/**
	 * Holds the URL read from "myLogainData"; set only in onCreateView when a login exists.
	 */
	private String loginUrl;

	@Override
	public void onClick(View v) {

		// Read on every click and passed only to the password screen.
		String password = CacheUtils.getString(myApp, "MYPASSWORD", null);
		String user = myApp.getLogin();

		switch (v.getId()) {
		case R.id.ll_www:
			// 跳转到设置Activity
			Intent intent = new Intent(getActivity(), Part4Set.class);
			getActivity().startActivity(intent);
			break;
		case R.id.rl_logain_rgist:
			// Visibility of the logout button stands in for login state: VISIBLE after
			// loginSccess, GONE after logout; INVISIBLE matches neither branch and the click does
			// nothing.
			int visibility = but_exit.getVisibility();
			// The header text holds the user name that loginSccess set.
			String uname = tv_hade_title.getText().toString().trim();
			if (visibility == View.VISIBLE) {
				// 跳转到个人资料的界面处理事件
				Intent myIntent = new Intent(getActivity(), Part4My.class);
				myIntent.putExtra("uid", userid);
				myIntent.putExtra("uname", uname);
				getActivity().startActivity(myIntent);
			} else if (visibility == View.GONE) {
				// 跳转到登陆界面
				Intent loginIntent = new Intent(getActivity(), Part4Logain.class);

				// The request is issued from the host activity with code 3.
				getActivity().startActivityForResult(loginIntent, 3); // 需校验登录和密码是否有效,由此方法返回
			}
			break;
		case R.id.rl_part4_toushu:
			// The complaint, question and comment rows require a non-empty login id; otherwise
			// only a Toast is shown.
			if (TextUtils.isEmpty(user)) {
				// 表示无法登录
				Toast.makeText(context, "您还未登录哦~", Toast.LENGTH_SHORT).show();
			} else {
				// 已可登录
				// 跳转到我的投诉Activity
				Intent tousuIntent = new Intent(getActivity(), Part4tousu.class);
				tousuIntent.putExtra("id", userid);
				tousuIntent.putExtra("complain", complain);
				getActivity().startActivity(tousuIntent);
			}
			break;
		case R.id.rl_part4_tiwen:
			if (TextUtils.isEmpty(user)) {
				// 表示无法登录
				Toast.makeText(context, "您还未登录哦~", Toast.LENGTH_SHORT).show();
			} else {
				// 已可登录
				// 跳转到我的提问Activity
				Intent tiwenIntent = new Intent(getActivity(),
						Part4Tiwen.class);
				tiwenIntent.putExtra("id", userid);
				tiwenIntent.putExtra("question", question);

				getActivity().startActivity(tiwenIntent);
			}
			break;
		case R.id.rl_part4_pinglun:
			if (TextUtils.isEmpty(user)) {
				// 表示无法登录
				Toast.makeText(context, "您还未登录哦~", Toast.LENGTH_SHORT).show();
			} else {
				// 已可登录
				// 跳转到我的评论Activity
				Intent pinglunIntent = new Intent(getActivity(),
						Part4Pinglun.class);
				pinglunIntent.putExtra("id", userid);
				pinglunIntent.putExtra("discuss", discuss);

				getActivity().startActivity(pinglunIntent);
			}
			break;
		case R.id.rl_part4_shouchang:
			// Favorites is opened without any login check.
			Intent shouchangIntent = new Intent(getActivity(),
					Part4Shouchang.class);
			getActivity().startActivity(shouchangIntent);
			break;
		case R.id.rl_part4_mima:
			//修改密码
			Intent mimaIntent=new Intent(getActivity(),
					Part4mima.class);
			// Not gated here; the row is shown by loginSccess and hidden again on logout.
			mimaIntent.putExtra("id", userid);
			mimaIntent.putExtra("pass", password);
			
			getActivity().startActivity(mimaIntent);
			break;
		case R.id.but_exit:
			// 退出当前登录 yes no的dialog
			Intent toDialog = new Intent(getActivity(), DialogLogin.class);
			// Opens the confirmation screen with request code 20; a result of
			// Contant.DIALOGTOPART4 triggers the logout branch of onActivityResult.
			getActivity().startActivityForResult(toDialog, 20);

			break;

		default:
			break;
		}
	}

	/**
	 * 登录成功后的操作---初始化数据
	 */
	private void parsData(String jsonLogain) {

		try {
			// Expects an object with a "list" array whose first element is the user record; a
			// missing or non-array "list" throws JSONException, which is printed and leaves the
			// view unchanged.
			JSONObject json = new JSONObject(jsonLogain);

			JSONArray jsonArray = json.getJSONArray("list");// 获取list对应的数组
			JSONObject optJSONObject = jsonArray.optJSONObject(0);

			loginSccess(optJSONObject);// 调用登陆成功方法

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 登录成功后执行
	 * 
	 * @throws JSONException
	 */
	private void loginSccess(JSONObject obj) throws JSONException {
		//密码 
		userid = obj.optString("userid");
		name = obj.optString("name");
		nick = obj.optString("nick");
		path = obj.optString("path"); // 得到图片全路径
		question = obj.optString("question"); // 已发起的提问

		discuss = obj.optString("discuss"); // 已发起的评论
		
		complain = obj.optString("complain"); // 已发起的投诉
		
		// The server path is also cached under "HadePhoto", even when a local avatar is shown
		// instead.
		setHadePhoto(path); // 将路径值赋值给ImageLoader显示头像
		CacheUtils.putString(myApp, "HadePhoto", path);
		tv_hade_title.setText(name); // 用户名称

		String tousuNEMBER = CacheUtils.getString(myApp, "PART4TOUSUNEMBER", null);//读取投诉的条数
		String tiwenNEMBER = CacheUtils.getString(myApp, "PART4TIWENNEMBER", null);//读取提问数量
		String pinglunNEMBER = CacheUtils.getString(myApp, "PART4PINGLUNNEMBER", null);//读取评论数量
		
		// A cached count wins over the login value: cached PART4TOUSUNEMBER "5" with complain "2"
		// shows 5, and with no cached value it shows 2.
		if(!TextUtils.isEmpty(tousuNEMBER)){
			tv_number_tousu.setText(tousuNEMBER);
		}else{
//			投诉数量
			tv_number_tousu.setText(complain);
		}
		if(!TextUtils.isEmpty(tiwenNEMBER)){
			tv_number_tiwen.setText(tiwenNEMBER);
		}else{
//			提问数量
			tv_number_tiwen.setText(question);
		}
		if(!TextUtils.isEmpty(pinglunNEMBER)){
			tv_number_pinglun.setText(pinglunNEMBER);
		}else{
//			 评论数量
			tv_number_pinglun.setText(discuss);
		}
		
		tv_number_tousu.setVisibility(View.VISIBLE);
		tv_number_tiwen.setVisibility(View.VISIBLE);
		tv_number_pinglun.setVisibility(View.VISIBLE);
		
		// Showing the logout button is what later routes header clicks to the profile screen
		// instead of the login screen.
		but_exit.setVisibility(View.VISIBLE);
		rl_part4_mima.setVisibility(View.VISIBLE); //显示修改密码
	}

	// 本地头像存在时显示本地头像
	private void setHadePhoto(String str_hadePhoto) {
		// 本地是否有 头像 显示 否则显示网络

		String mHANDIMAG = CacheUtils.getString(myApp, "mHANDIMAG", null);
		// With no local avatar path cached, the image is loaded from the given URL through
		// ImageLoader using MyUtils.getOptions().
		if (TextUtils.isEmpty(mHANDIMAG)) {
			ImageLoader.getInstance().displayImage(str_hadePhoto, iv_my,
					MyUtils.getOptions());
		} else {
			// 存在显示本地数据
			iv_my.setImageBitmap(getLoacalBitmap(mHANDIMAG));
		}
	}

}
