/*
 * Shows and edits the user's profile. On create it fetches the profile for the uid passed in the
 * intent and fills the form. It also loads the brand list from the cache, or from the network on a
 * miss. Brand, series and model are picked in a chain through PickView: each pick fetches the next
 * level's list, caches it under its request URL, and clears the lower levels' names and ids. On
 * save, picked ids win over the ids loaded with the profile, and every field goes out as query
 * parameters of one GET request. One shared loading dialog is shown before requests and closed
 * through dialogClose in the callbacks.
 */
package com.drasaza.chezhibaodian.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.drasaza.chezhibaodian.MyApplication;
import com.drasaza.chezhibaodian.R;
import com.drasaza.chezhibaodian.bean.MyZiliaoBean;
import com.drasaza.chezhibaodian.date.JudgeDate;
import com.drasaza.chezhibaodian.date.MyAlertDialog;
import com.drasaza.chezhibaodian.date.ScreenInfo;
import com.drasaza.chezhibaodian.date.WheelMain;
import com.drasaza.chezhibaodian.pickview.PickView;
import com.drasaza.chezhibaodian.utils.CacheUtils;
import com.drasaza.chezhibaodian.utils.CreateLoadingDialog;
import com.drasaza.chezhibaodian.utils.MyLog;
import com.drasaza.chezhibaodian.utils.MyUtils;
import com.drasaza.chezhibaodian.utils.NetWorkUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * A single onClick handles every tap and dispatches on the view id.
 */
public class Part4My extends Activity implements View.OnClickListener {
	private EditText ed_yonghuming,ed_name,ed_age,ed_email,ed_mob,
	ed_guhua,ed_qq,et_pinpai,et_chexi,et_chexing,et_gone_chexi
	,et_gone_chexing,et_gone_pinpai;//定义全局变量.
	private RelativeLayout rl_adr,rl_hade,iv_part4_my_back;//定义全局变量.
	private ImageView im_my;//定义全局变量.
	private RadioButton rb_men,rb_women;//定义全局变量.
	private TextView tv_baocun;//保存.
	private PopupWindow popupWindow;
	private MyApplication mApp;//定义MyApplication.
	private WheelMain wheelMain;//定义wheelMain.
	/**
	 * pickedName holds the name from the latest pick until the next level's list request succeeds,
	 * when it is written into the field. pinpaiId, chexiId and chexingId stay null until picked in
	 * this screen.
	 */
	private String pickedName,pinpaiId,chexiId,chexingId,myPinpai,myChexi,
	myChexing,myName,myEmail,rname,photoPath,imUri,pinpaiData,uname;//定义全局变量.
	/**
	 * These are the fallback ids sent on save when no new pick was made. Picking a new brand or
	 * series resets the lower ones to empty strings.
	 */
	private String netBid="",netSid="",netMid="";//网络个人资料的品牌车系车型id, 没加载时为空串.
	private LinearLayout ll_tou;//定义全局变量.
	private FrameLayout ed_pinpai_mingzi,et_pinpai_chexi,et_pinpai_chexing,
	fl_pinpai,fl_chexi,fl_chexing,im_pinpai;//定义全局变量.
	private int statusBarHeight;//定义全局变量.
	private Dialog myDialog;//定义全局变量.
	private String uid;//定义全局变量.
	/**
	 * Each flag records which field of a real/placeholder pair is visible. Only the show and hide
	 * helpers at the end change them.
	 */
	private boolean pinpaiShown=true,chexiShown=true,chexingShown=true;//定义全局变量.
	/**
	 * Used only by getData to parse the birth date in the age field.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.part4_my);//引入布局.
		mApp = MyApplication.getApplication();//实例MyApplication.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//隐藏键盘.
		// Created once here and reused by every request, so dialogClose can close it whichever
		// request finishes.
		myDialog = CreateLoadingDialog.createLoadingDialog(Part4My.this, "正在加载内容..");
		statusBarHeight = MyUtils.getTheHight(Part4My.this);
		// The uid is put into the profile URL and the upload URL, and is passed on to the address
		// screen.
		uid= getIntent().getStringExtra("uid");
		initview();//控件初始化
		initClick();//事件监听及跳转
		// Must run after initview, because parseData writes straight into the views found there.
		getMyDataForNet();//获取网络个人资料
		// The brand list is cached with its request URL as the key. It is fetched only on a cache
		// miss, and tapping the brand field retries when it is still empty.
		pinpaiData = CacheUtils.getString(Part4My.this,"http://m.autoservice.example/server/forAppService.ashx?act=letter",null);
		if(TextUtils.isEmpty(pinpaiData)){
			initPinpaiData();
		}
	}
	private void initPinpaiData() {//初始化品牌数据.
		Toast.makeText(Part4My.this, "加载资料数据", Toast.LENGTH_SHORT).show();
		// When offline, dialogClose also closes the dialog that getMyDataForNet may already have
		// shown.
		boolean flagNet = NetWorkUtil.isNetAvailable(Part4My.this);
		if(flagNet){
			getpinDataForNet("http://m.autoservice.example/server/forAppService.ashx?act=letter");
		}
		if(flagNet == false){
			dialogClose();
			Toast.makeText(Part4My.this, "您没有打开网络", Toast.LENGTH_SHORT).show();
		}
	}
	private void getpinDataForNet(final String mUrl) {//获取品牌数据.
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, mUrl, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				dialogClose();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialogClose();
				String s = null;
				try {
					s = new String(responseInfo.result.getBytes(),"utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// Wraps the raw response under a pinpailist key. The cached string and pinpaiData
				// hold this wrapped form.
				s = "{\"pinpailist\":"+s+"}";
				// The wrapper alone is 15 characters, so only a response of 35 or more characters
				// is kept. A shorter one leaves pinpaiData empty, and the brand tap will fetch
				// again.
				if(s.length()>=50){
					CacheUtils.putString(Part4My.this,mUrl,s);
					pinpaiData = s;
				}
			}
		});
	}

	private void getMyDataForNet() {//获取网络个人资料.
		String Url = "http://m.autoservice.example/server/forAppService.ashx?act=user&uid=uId";
		// The literal placeholder uId in the template is swapped for the real uid.
		String mUrl = Url.replace("uId", uid);
		boolean flagNet = NetWorkUtil.isNetAvailable(Part4My.this);
		// The dialog is shown before the network check. The offline branch closes it again without
		// any message.
		myDialog.show();
		if(flagNet){
			getDataForNet(mUrl);//获取网络个人资料.
		}else{
			dialogClose();
		}
	}
	private void getDataForNet(final String mUrl) {//获取网络个人资料.
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(100); // 设置缓存过期时间.
		http.send(HttpRequest.HttpMethod.GET, mUrl, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {//请求失败的回调.
				dialogClose();//关闭进度条.
				Toast.makeText(Part4My.this, "您的个人资料加载失败", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {//请求成功的回调.
				dialogClose();//关闭进度条.
				parseData(responseInfo.result);//将返回的数据进行封装.
			}
		});
	}
	private void parseData(String s) {//将返回的数据进行封装.
		// The caller has already closed the dialog. The second call does nothing, because
		// dialogClose checks isShowing.
		dialogClose();//关闭进度条.
		Gson gson = new Gson();
		MyZiliaoBean myData = gson.fromJson(s,MyZiliaoBean.class);
		String img = myData.img;
		//缓存里面是否有头像.
		String cachedPath = CacheUtils.getString(Part4My.this, "mHANDIMAG", null);
		if(TextUtils.isEmpty(cachedPath)){
			//imageloader框架设置图片.
			ImageLoader.getInstance().displayImage(img, im_my,MyUtils.getOptions());
		}else{
			im_my.setImageBitmap(getLoacalBitmap(cachedPath)); 
			MyLog.e("本地个人资料页头像", cachedPath);//查看日志
		}
		ed_yonghuming.setText(myData.uname);
		rname = myData.rname;
		ed_name.setText(rname);
		String sex = myData.sex;
		MyLog.e("sex.equals", sex);
		// Only "1" checks the male button; any other value checks the female one. This matches the
		// "1"/"2" that uplodMyData sends.
		if(sex.equals("1")){
			rb_men.setChecked(true);
			rb_women.setChecked(false);
		}else{
			rb_men.setChecked(false);
			rb_women.setChecked(true);
		}
		ed_age.setText(myData.birth);
		ed_email.setText(myData.email);
		ed_mob.setText(myData.mobile);
		ed_guhua.setText(myData.phone);
		ed_qq.setText(myData.qq);
		et_pinpai.setText(myData.brandName);
		et_chexi.setText(myData.seriesName);
		et_chexing.setText(myData.modelName);
		// Keeping the server ids lets a save with no new pick resend the car the profile already
		// had.
		netBid = myData.brand;
		netSid = myData.series;
		netMid = myData.model;
	}
	@Override
	public void onResume(){//重新加载本地缓存的头像.
		super.onResume();
		MobclickAgent.onResume(this);
		// The key is reread on each resume, so a path stored while another screen was in front
		// shows up here.
		String cachedPath = CacheUtils.getString(Part4My.this, "mHANDIMAG", null);
		if(!TextUtils.isEmpty(cachedPath)){
			im_my.setImageBitmap(getLoacalBitmap(cachedPath)); 
		}
	}
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * Returns null when the file cannot be opened or read. setImageBitmap(null) then clears the
	 * avatar.
	 */
	private Bitmap getLoacalBitmap(String path) {//获取本地图片
		try {
			FileInputStream fis = new FileInputStream(path);
			Bitmap bitmap = BitmapFactory.decodeStream(fis);
			fis.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	private void initClick() {//事件监听及跳转
		rl_hade.setOnClickListener(this);
		iv_part4_my_back.setOnClickListener(this);
		rl_adr.setOnClickListener(this);
		tv_baocun.setOnClickListener(this);
	}
	private void initview() {//找到所有的控件.
		rl_hade = (RelativeLayout) findViewById(R.id.rl_hade);
		ll_tou = (LinearLayout) findViewById(R.id.ll_tou);
		im_my = (ImageView) findViewById(R.id.im_my);
		iv_part4_my_back = (RelativeLayout) findViewById(R.id.iv_part4_my_back);
		ed_yonghuming = (EditText) findViewById(R.id.ed_yonghuming);
		ed_name = (EditText) findViewById(R.id.ed_name);
		ed_age = (EditText) findViewById(R.id.ed_age);
		ed_email = (EditText) findViewById(R.id.ed_email);
		ed_mob = (EditText) findViewById(R.id.ed_mob);
		ed_guhua = (EditText) findViewById(R.id.ed_guhua);
		ed_qq = (EditText) findViewById(R.id.ed_qq);
		// Shows the avatar URL cached under HadePhoto before the profile arrives. parseData
		// replaces it afterwards.
		String HadePath = CacheUtils.getString(Part4My.this, "HadePhoto", null);
		//imageloader框架设置图片.
		ImageLoader.getInstance().displayImage(HadePath, im_my,MyUtils.getOptions());
		ed_pinpai_mingzi = (FrameLayout) findViewById(R.id.ed_pinpai_mingzi);
		et_pinpai_chexi = (FrameLayout) findViewById(R.id.et_pinpai_chexi);
		et_pinpai_chexing = (FrameLayout) findViewById(R.id.et_pinpai_chexing);
		et_pinpai = (EditText) findViewById(R.id.et_pinpai);
		et_chexi = (EditText) findViewById(R.id.et_chexi);
		et_chexing = (EditText) findViewById(R.id.et_chexing);
		et_gone_chexing = (EditText) findViewById(R.id.et_gone_chexing);
		et_gone_chexi = (EditText) findViewById(R.id.et_gone_chexi);
		et_gone_pinpai = (EditText) findViewById(R.id.et_gone_pinpai);
		// Taps on these three car fields and on the age field go to onClick, which opens a picker.
		et_pinpai.setOnClickListener(this);
		et_chexi.setOnClickListener(this);
		et_chexing.setOnClickListener(this);
		ed_age.setOnClickListener(this);
		rb_men = (RadioButton) findViewById(R.id.rb_men);
		rb_women = (RadioButton) findViewById(R.id.rb_women);
		rl_adr = (RelativeLayout) findViewById(R.id.rl_adr);
		tv_baocun = (TextView) findViewById(R.id.tv_baocun);
	}
	@Override
	public void onClick(View v) {
		Intent intent;//定义intent.
		switch (v.getId()) {
		case R.id.rl_hade://当点击 "头像"  "栏目时.
			takePhoto();//拍照或者相册选择照片.
			break;
		case R.id.iv_part4_my_back:
			finish();
			break;
		case R.id.rl_adr:
			// rname is updated after a successful save, so the address screen receives the new
			// real name.
			intent = new Intent(mApp,Part4AdrSet.class);
			intent.putExtra("uid", uid);
			intent.putExtra("rname", rname);
			startActivity(intent);
			break;
		case R.id.ed_age://年龄.
			getData();//弹出年月日选择框.
			break;
		case R.id.tv_baocun://保存.
			uplodMyData();//提交个人资料.
			break;
		case R.id.et_pinpai://汽车品牌和厂商.
			// The brand picker needs the brand list. While it is empty, the fetch is retried and
			// the picker is not opened.
			if(TextUtils.isEmpty(pinpaiData)){
				Toast.makeText(Part4My.this, "网络不佳，请稍后再试", Toast.LENGTH_SHORT).show();
				initPinpaiData();
				return;
			}
			intent = new Intent(mApp,PickView.class);
			intent.putExtra("flag",1);//1代表选择汽车品牌.
			// The request code is not read back. onActivityResult branches on the result code the
			// picker returns.
			startActivityForResult(intent, 1);
			break;
		case R.id.et_chexi://汽车车系.
			// Needs a brand id picked in this screen. The netBid loaded with the profile does not
			// enable the series picker.
			if(!TextUtils.isEmpty(pinpaiId)){
				intent = new Intent(mApp,PickView.class);
				intent.putExtra("mid",pinpaiId);
				intent.putExtra("flag",2);//2代表选择车系.
				startActivityForResult(intent, 2);
			}else{
				Toast.makeText(Part4My.this, "请重新选择投诉的品牌", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.et_chexing://汽车车型.
			// Likewise needs chexiId, which is set only by a series pick returning result code 2.
			if(!TextUtils.isEmpty(chexiId)){
				intent = new Intent(mApp,PickView.class);
				intent.putExtra("flag",3);//3代表选择车型.
				intent.putExtra("mid", chexiId);
				startActivityForResult(intent, 3);
			}else{
				Toast.makeText(Part4My.this, "请重新选择投诉的车系", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	private void getData()//弹出年月日选择框.
	{
		LayoutInflater lay = LayoutInflater.from(Part4My.this);
		View timepickerview = lay.inflate(R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(Part4My.this);
		wheelMain = new WheelMain(timepickerview);
		wheelMain.screenheight = screenInfo.getHeight();
		// 解析数据.
		String time = ed_age.getText().toString();
		Calendar calendar = Calendar.getInstance();
		// A field holding a valid yyyy-MM-dd date starts the wheels on that date; anything else
		// starts on today. For example, "1990-05-20" gives year 1990, month 4 (Calendar months
		// start at 0) and day 20.
		if (JudgeDate.isDate(time, "yyyy-MM-dd")) {
			try {
				calendar.setTime(dateFormat.parse(time));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		wheelMain.initDateTimePicker(year, month, day);
		MyAlertDialog dialog =  new MyAlertDialog(Part4My.this).builder().setTitle("请选择日期")
		.setView(timepickerview).setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// The cancel listener is empty, so cancel just closes the dialog. Save writes
		// wheelMain.getTime() into the age field.
		dialog.setPositiveButton("保存", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ed_age.setText(wheelMain.getTime());
			}
		});
		dialog.show();
	}
	private void uplodMyData() {//提交个人资料.
		// Each placeholder word in this template is later swapped by a literal String.replace,
		// which also replaces every other occurrence of the same text.
		String uplodUrl = "http://m.autoservice.example/server/forAppService.ashx?act=personalInfo&uid=uId&realname=realName&gender=genDer&birth=birTh&email=emAil&mobile=moBile&qq=QQ&telephone=telePhone&bid=bId&bname=bnAme&sid=sId&sname=Sname&mid=mId&mname=mName";
		
		// The trimmed user name is discarded, so it is not part of the request.
		ed_yonghuming.getText().toString().trim();
		String rName= ed_name.getText().toString().trim();
		String mSex;
		// Gender is sent as "1" when the male button is checked and as "2" otherwise.
		if(rb_men.isChecked()){
			mSex = "1";
		}else{
			mSex = "2";
		}
		String mAge=ed_age.getText().toString().trim();
		String mEmail=ed_email.getText().toString().trim();
		String mEob=ed_mob.getText().toString().trim();
		String mGuhua=ed_guhua.getText().toString().trim();
		String Mqq=ed_qq.getText().toString().trim();
		String mPinpai=et_pinpai.getText().toString().trim();
		String mChexi=et_chexi.getText().toString().trim();
		String mChexing=et_chexing.getText().toString().trim();
		String bId;
		// Example: after picking a brand with id 12, bid=12 is sent. Without a pick, netBid from
		// the profile is sent. A new brand pick empties netSid and netMid, so series and model ids
		// go empty unless picked again.
		if(!TextUtils.isEmpty(pinpaiId)){
			bId = pinpaiId;
		}else{
			bId =netBid;
		}
		String sId;
		if(!TextUtils.isEmpty(chexiId)){
			sId  = chexiId;
		}else{
			sId =netSid;
		}
		String mId ;
		if(!TextUtils.isEmpty(chexingId)){
			mId = chexingId;
		}else{
			mId = netMid ;
		}
		// URL-encoding in UTF-8 keeps spaces, Chinese text, @ and & from breaking the query, so "a
		// b@c" becomes "a+b%40c". Gender and the ids are inserted unencoded.
		try {
			myName = URLEncoder.encode(rName,"utf-8");
			myPinpai=URLEncoder.encode(mPinpai, "utf-8");
			myChexing=URLEncoder.encode(mChexing,"utf-8");
			myChexi=URLEncoder.encode( mChexi,"utf-8");
			myEmail=URLEncoder.encode(mEmail, "utf-8");
			mAge=URLEncoder.encode(mAge, "utf-8");
			mEob=URLEncoder.encode(mEob, "utf-8");
			Mqq=URLEncoder.encode(Mqq, "utf-8");
			mGuhua=URLEncoder.encode(mGuhua, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// The order matters: uId is replaced first, before the values that were just inserted
		// could contain placeholder text.
		String replaceUrl = uplodUrl.replace("uId", uid).replace("realName", myName)
		.replace("genDer", mSex).replace("birTh", mAge).replace("emAil", myEmail)
		.replace("moBile", mEob).replace("QQ", Mqq).replace("telePhone", mGuhua)
		.replace("bId", bId).replace("bnAme", myPinpai).replace("sId", sId)
		.replace("Sname", myChexi).replace("mId", mId).replace("mName", myChexing);
		MyLog.e("提交个人资料", replaceUrl);
		// The dialog stays up until one of the two callbacks calls dialogClose.
		myDialog.show();
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, replaceUrl, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {//请求失败的回调.
				dialogClose();//关闭进度条.
				Toast.makeText(Part4My.this, "提交失败", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {//请求成功的回调.
				dialogClose();//关闭进度条.
				// rName is a local that is never reassigned, which lets the callback capture it.
				// The address screen will then be given the name that was saved.
				rname = rName;//地址页随地址提交的真实姓名也用新的.
				Toast.makeText(Part4My.this, "提交成功", Toast.LENGTH_SHORT).show();
			}
		});
	}
	private void takePhoto() {
		Intent intent = new Intent(Part4My.this, ActivityBottem.class);
		intent.putExtra("flage", "2");
		startActivity(intent);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {//选择结果的回调.
		super.onActivityResult(requestCode, resultCode, data);
		// Result 1 is a brand, 2 a series and 3 a model. Each pick stores its id at once, but the
		// brand and series names reach the form only after the follow-up list request succeeds.
		switch (resultCode) {
		case 1://返回汽车品牌的回调.
			pickedName = data.getStringExtra("name");
			pinpaiId = data.getStringExtra("id");
			if(!TextUtils.isEmpty(pinpaiId)){
				// Fetches the series list for the chosen brand. An empty id leaves the form and
				// the dialog untouched.
				String chexiUrl= "http://m.autoservice.example/server/forAppService.ashx?act=series&id=mId".replace("mId", pinpaiId);
				myDialog.show();
				getchexiDataForNet(chexiUrl);
			}
			break;
		case 2://返回车系的回调.
			pickedName = data.getStringExtra("name");
			chexiId = data.getStringExtra("id");
			if(!TextUtils.isEmpty(chexiId)){
				// Fetches the model list for the chosen series in the same way.
				String chexingUrl= "http://m.autoservice.example/server/forAppService.ashx?act=modellist&sid=sId".replace("sId", chexiId);
				myDialog.show();
				chexingDataForNet(chexingUrl);
			}
			break;
		case 3://返回车型的回调.
			pickedName = data.getStringExtra("name");
			chexingId = data.getStringExtra("id");
			// The model is the last level, so its name is written immediately with no request.
			et_chexing.setText(pickedName);
			break;
		default:
			break;
		}
	}
	/**
	 * On success, writes the picked series name, clears the model name and both model ids, and
	 * caches the list wrapped under chexingList, keyed by its URL. On failure, the form keeps its
	 * earlier text.
	 */
	private void chexingDataForNet(final String chexingUrl) {
		boolean flagNet = NetWorkUtil.isNetAvailable(Part4My.this);
		if(flagNet){
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.GET, chexingUrl, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String msg) {
					dialogClose();
					Toast.makeText(Part4My.this, "网络请求失败，请稍后再试", Toast.LENGTH_SHORT).show();
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					et_chexi.setText(pickedName);
					et_chexing.setText("");
					chexingId =null;//换了车系, 原来的车型id不再提交.
					netMid ="";
					String s = null;
					try {
						s  = new String(responseInfo.result.getBytes(), "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					s = "{\"chexingList\":"+s+"}";
					CacheUtils.putString(Part4My.this, chexingUrl, s);
					dialogClose();
				}
			});
		}else{
			Toast.makeText(Part4My.this, "您没有打开网络", Toast.LENGTH_SHORT).show();
			dialogClose();
		}
	}
	/**
	 * Same flow one level up: on success it writes the brand name, clears series and model text
	 * and ids, and caches the list wrapped under chexiList.
	 */
	private void getchexiDataForNet(final String chexiUrl) {
		boolean flagNet = NetWorkUtil.isNetAvailable(Part4My.this);
		if(flagNet){
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.GET, chexiUrl, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String msg) {
					dialogClose();
					Toast.makeText(Part4My.this, "网络请求失败，请稍后再试", Toast.LENGTH_SHORT).show();
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					et_pinpai.setText(pickedName);
					et_chexi.setText("");
					et_chexing.setText("");
					chexiId =null;
					chexingId =null;//换了品牌, 原来的车系车型id不再提交.
					netSid ="";
					netMid ="";
					String s = null;
					try {
						s  = new String(responseInfo.result.getBytes(), "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					s = "{\"chexiList\":"+s+"}";
					CacheUtils.putString(Part4My.this, chexiUrl, s);
					dialogClose();
				}
			});
		}else{
			Toast.makeText(Part4My.this, "您没有打开网络", Toast.LENGTH_SHORT).show();
			dialogClose();
		}
	}
	/**
	 * The isShowing check makes repeated calls do nothing once the dialog is gone.
	 */
	private void dialogClose() {//关闭进度条.
		if (myDialog.isShowing()) {
			myDialog.dismiss();
		}
	}
	/**
	 * Each car field has a placeholder twin (et_gone_*) shown in its place while hidden. Hiding a
	 * level also hides the levels below it.
	 */
	private void toggleChexing() {//切换车型显示.
		if(chexingShown==true){
			chexingGone();//隐藏车型.
		}else{
			chexing();//显示车型.
		}
	}
	/**
	 * Showing the series also re-shows the model when its flag says it is hidden, so both flags
	 * end up true.
	 */
	private void toggleChexi() {//切换车系显示.
		if(chexiShown==true){
			chexiGone();//隐藏车系.
		}else{
			chexi();//显示车系.
			if(chexingShown==false){
				chexing();//显示车型.
			}
		}
	}
	/**
	 * pinpai() already makes all three real fields visible, but the lower flags may still be
	 * false. Calling chexi and chexing sets them back to true.
	 */
	private void togglePinpai() {//切换品牌显示.
		if(pinpaiShown==true){
			pinpaiGone();//隐藏品牌.
		}else{
			pinpai();//显示品牌.
			if(chexiShown==false||chexingShown==false){
				chexi();//显示车系.
				chexing();//显示车型.
			}
		}
	}
	private void chexing() {//显示车型.
		et_gone_chexing.setVisibility(View.GONE);
		et_chexing.setVisibility(View.VISIBLE);
		chexingShown=true;
	}
	private void chexingGone() {//隐藏车型.
		et_gone_chexing.setVisibility(View.VISIBLE);
		et_chexing.setVisibility(View.GONE);
		chexingShown=false;
	}
	private void chexi() {//显示车系.
		et_chexi.setVisibility(View.VISIBLE);
		et_gone_chexi.setVisibility(View.GONE);
		et_gone_chexing.setVisibility(View.GONE);
		et_chexing.setVisibility(View.VISIBLE);
		chexiShown=true;
	}
	/**
	 * Hides the model pair too but leaves chexingShown as it was, so only chexiShown records this
	 * state.
	 */
	private void chexiGone() {//隐藏车系.
		et_chexi.setVisibility(View.GONE);
		et_gone_chexi.setVisibility(View.VISIBLE);
		et_gone_chexing.setVisibility(View.VISIBLE);
		et_chexing.setVisibility(View.GONE);
		chexiShown=false;
	}
	private void pinpai() {//显示品牌.
		et_pinpai.setVisibility(View.VISIBLE);
		et_gone_pinpai.setVisibility(View.GONE);
		et_chexi.setVisibility(View.VISIBLE);
		et_gone_chexi.setVisibility(View.GONE);
		et_gone_chexing.setVisibility(View.GONE);
		et_chexing.setVisibility(View.VISIBLE);
		pinpaiShown=true;
	}
	/**
	 * Hides all three real fields while changing only pinpaiShown. togglePinpai relies on this
	 * when it later restores the lower levels.
	 */
	private void pinpaiGone() {//隐藏品牌.
		et_pinpai.setVisibility(View.GONE);
		et_gone_pinpai.setVisibility(View.VISIBLE);
		et_chexi.setVisibility(View.GONE);
		et_gone_chexi.setVisibility(View.VISIBLE);
		et_gone_chexing.setVisibility(View.VISIBLE);
		et_chexing.setVisibility(View.GONE);
		pinpaiShown=false;
	}
}
