/*
 * Shows one complaint's details. Summary text, state, processing steps, revocation status,
 * existing rating and reply all arrive as String extras on the launching Intent. The full
 * complaint form is fetched over HTTP and parsed with Gson into MyTousuDetil. onCreate needs a set
 * order: init reads the extras into fields, initView binds the views and registers this class as
 * click listener, initData fills the views from both, and initDataForNet starts the fetch. The
 * user can switch between the process panel and the detail panel, rate 1 to 5 stars and upload the
 * score, re-submit or modify the complaint, or start or review a revocation. onActivityResult
 * reruns the fill and the fetch after a revocation.
 */
package com.drasaza.chezhibaodian.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.umeng.analytics.MobclickAgent;
import com.drasaza.chezhibaodian.MyApplication;
import com.drasaza.chezhibaodian.R;
import com.drasaza.chezhibaodian.bean.MyTousuDetil;
import com.drasaza.chezhibaodian.utils.MyLog;
import com.drasaza.chezhibaodian.utils.NetWorkUtil;

/**
 * Every listener registered in initView is this instance, so all taps go to onClick and are told
 * apart by view id.
 */
public class Part4TousuDetil extends Activity implements View.OnClickListener {
	private RelativeLayout back;
	private RelativeLayout ll_tou;// 头片段
	private RelativeLayout ll_tsxq;// 投诉详情
	/**
	 * step holds the processing-step texts joined by "==" and is split in showSteps; cpid
	 * identifies the complaint and is put into both request URLs and passed to every follow-up
	 * screen.
	 */
	private String step, cpid;
	private LinearLayout ll_jscz;// 解释措施
	private LinearLayout my_tousu;// 我的投诉
	private ImageView iv_01, iv_02, iv_03, iv_04, iv_05;
	private ImageView im_05, im_04, im_03, im_02, im_01;
	private TextView tv_wenti, tv_state, tv_time, tv_detil;
	private TextView tv_detil_01, tv_detil_02, tv_detil_03, tv_detil_04,
			tv_detil_05;
	private TextView but_xiugai;// 修改按钮

	private TextView tv_my_name;// 我的姓名
	private TextView tv_my_age;// 我的年龄

	private TextView tv_my_sex;// 我的性别
	private TextView tv_my_nember;// 我的手机
	private TextView tv_my_email;// 我的邮箱

	private TextView tv_my_adr;// 我的地址
	private TextView tv_my_worke;// 我的职业
	private TextView tv_my_pinpai;// 我的品牌
	private TextView tv_my_chexi;// 我的车系
	private TextView tv_my_chexing;// 我的车型
	private TextView tv_my_fadongji;// 我的发动机
	private TextView tv_my_chejia;// 我的车架
	private TextView tv_my_chepai;// 我的车牌号
	private TextView tv_my_data;// 我的购车时间
	private TextView tv_my_jingxiaoshang;// 我的经销商
	private TextView tv_my_wentidata;// 我的问题时间
	private TextView tv_my_tousu_leixing;// 我的投诉类型
	private TextView tv_my_tousu_shuxing;// 我的投诉属性
	private TextView toushuxiangqing;// 投诉详情

	private TextView tv_null_starts;// 评分为空
	private LinearLayout ll_starts;
	private ImageView iv_line;
	private ImageView iv_line_right;
	private ImageView line_right;
	private ImageView line_left;
	private TextView tv_cesu;// 撤诉按钮,
	private TextView tv_huifu;// 回复
	private TextView tv_pingjia;// 评价
	private TextView but_pingfen;// 评分按钮
	private RadioButton rb_all;
	private RadioButton rb_tiaojian;

	private String tv_wenti2; // TextView 值
	private String tv_state2;// TextView 值
	private String tv_time2;// TextView 值
	private String tv_detil2;// TextView 值
	/**
	 * Compared against exact strings in initData; onActivityResult overwrites it with "查看原因" after
	 * a revocation result.
	 */
	private String cs;// 投诉的撤诉状态
	private MyApplication myApp;
	private String huifu;// 回复
	private String pingfen;// 评分
	private int result;
	/**
	 * Digit string from the Intent: "0" means not yet rated, and "1" to "5" are drawn as lit stars
	 * by showStars.
	 */
	private String stars;
	/**
	 * Expected to be "1" to "5"; showSteps uses it to pick how many process steps are shown and
	 * which buttons apply.
	 */
	private String stepid;// 处理过程
	private String ispf;
	private LinearLayout ll_but_xiugai;// 再次投诉
	private LinearLayout ll_wyts;// 我要投诉按钮
	/**
	 * -1 until a star is tapped, then 1 to 5; used as the score in the upload URL and to pick the
	 * rating label, and submitting is ignored while it is still -1.
	 */
	private int mStartNember = -1;

	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics counts page sessions by pairing this call with the one in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.part4_tousu_detil);
		// initData and initDataForNet need both the Intent fields from init and the views bound by
		// initView, so the four calls below must stay in this order.
		myApp = MyApplication.getApplication();
		// 初始化intent
		init();
		// 初始化控件
		initView();
		// 初始化数据
		initData();
		initDataForNet();
	}

	/**
	 * 页面初始化init
	 */
	private void init() {
		// Every extra is read as a String; cs, step, stepid and stars later have equals or split
		// called on them, so the launching screen must supply all four.
		Intent intent = getIntent();
		this.cpid = intent.getStringExtra("cpid");
		this.step = intent.getStringExtra("step");
		this.tv_wenti2 = intent.getStringExtra("tv_wenti");
		this.tv_state2 = intent.getStringExtra("tv_state");
		this.tv_time2 = intent.getStringExtra("tv_time");
		this.tv_detil2 = intent.getStringExtra("tv_detil");
		this.cs = intent.getStringExtra("cs");
		this.ispf = intent.getStringExtra("ispf");
		this.stars = intent.getStringExtra("stars");
		this.pingfen = intent.getStringExtra("pingfen");
		this.huifu = intent.getStringExtra("huifu");
		this.stepid = intent.getStringExtra("stepid");
	}

	/**
	 * 相应控件数据初始化
	 */
	private void initData() {
		tv_wenti.setText(this.tv_wenti2);
		tv_state.setText(this.tv_state2);
		tv_time.setText(this.tv_time2);
		tv_detil.setText(this.tv_detil2);
		tv_huifu.setText(huifu);

		MyLog.e("cs", cs);
		// 根据撤诉状态设置撤诉按钮
		if (cs.equals("暂不可申请撤诉")) {
			tv_cesu.setVisibility(View.GONE);
		} else if (cs.equals("查看原因")) {
			tv_cesu.setVisibility(View.VISIBLE);
			tv_cesu.setText("查看原因");
		} else {
			tv_cesu.setVisibility(View.VISIBLE);
		}

		// 设置处理过程
		showSteps();
		// 设置评分init数据
		showStars();

	}

	/**
	 * Sends an asynchronous GET with xUtils. On failure it only shows a toast, and the detail
	 * panel keeps its layout contents; on success the whole response body is parsed as one
	 * MyTousuDetil and handed to initParseData.
	 */
	private void getDataForNet(String mUrl) {
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, mUrl,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(Part4TousuDetil.this, "投诉详情加载失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// 创建Gson对象
						Gson gson = new Gson();
						// 解析
						MyTousuDetil fromJson = gson.fromJson(arg0.result,
								MyTousuDetil.class);
						initParseData(fromJson);
					}
				});

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// 详情条件
		case R.id.rb_all:
			// The "all" tab shows the process panel, hides the detail panel and swaps the two
			// pairs of indicator lines.
			ll_jscz.setVisibility(View.VISIBLE);
			ll_tsxq.setVisibility(View.GONE);
			iv_line.setVisibility(View.VISIBLE);
			iv_line_right.setVisibility(View.GONE);

			line_right.setVisibility(View.VISIBLE);
			line_left.setVisibility(View.GONE);
			break;

		case R.id.rb_tiaojian:
			// The detail tab needs a network connection; without one it shows a toast and neither
			// panel nor indicator line changes.
			boolean flagNet = NetWorkUtil.isNetAvailable(this);
			if (!flagNet) {
				// 没有打开网络
				Toast.makeText(this, "您没有打开网络", Toast.LENGTH_SHORT).show();
				break;
			} else {

				iv_line.setVisibility(View.GONE);
				iv_line_right.setVisibility(View.VISIBLE);

				line_left.setVisibility(View.VISIBLE);
				line_right.setVisibility(View.GONE);

				ll_jscz.setVisibility(View.GONE);
				ll_tsxq.setVisibility(View.VISIBLE);
			}
			break;

		case R.id.iv_part4_tousu_back:
			finish();
			break;
		// 我要投诉
		case R.id.my_tousu:
			// Opens the complaint form with only the user id, so no "where" or "CPID" extra is
			// sent, unlike the but_xiugai branches below.
			String Id = myApp.getLogin();
			Intent intent1 = new Intent(myApp, Part1MyTousu.class);
			intent1.putExtra("uid", Id);
			startActivity(intent1);
			break;
		case R.id.but_xiugai:
			// The button's current label picks the action, and that label is set by showSteps,
			// showStars and a successful score upload; any other label does nothing. Both branches
			// send the complaint id under the upper-case key "CPID".
			String buttonText = but_xiugai.getText().toString().trim();
			final String userId = myApp.getLogin();
			if (buttonText.equals("再次投诉")) {
				// 当点击再次投诉的时候
				Intent intent = new Intent(myApp, Part1MyTousu.class);
				intent.putExtra("uid", userId);
				intent.putExtra("where", "再次投诉");
				intent.putExtra("CPID", cpid);
				startActivity(intent);

			} else if (buttonText.equals("修改")) {
				// 当点击修改的时候
				Intent intent = new Intent(myApp, Part1MyTousu.class);
				intent.putExtra("uid", userId);
				intent.putExtra("where", "修改投诉");
				intent.putExtra("CPID", cpid);
				startActivity(intent);
			}

			break;
		case R.id.tv_cesu:

			// 跳转到撤诉页面
			if (tv_cesu.getText().toString().equals("查看原因")) {
				Intent intent = new Intent(this, CesuViewReson.class);
				intent.putExtra("cpid", cpid);
				this.startActivityForResult(intent, 1);
			} else {
				Intent intent = new Intent(this, CesuActivity.class);
				intent.putExtra("cpid", cpid);
				this.startActivityForResult(intent, 1);
			}
			break;
		// 下面是5个图片
		case R.id.im_01:
			// Each star tap lights stars 1 to N through the startNLiang chain, then dims the stars
			// above N, because the chain only ever lights. For example, tapping star 3 after star
			// 5 lights 1 to 3 and resets 4 and 5 to star2.
			start1Liang();
			// 设置别的变暗
			im_02.setBackgroundResource(R.drawable.star2);
			im_03.setBackgroundResource(R.drawable.star2);
			im_04.setBackgroundResource(R.drawable.star2);
			im_05.setBackgroundResource(R.drawable.star2);
			mStartNember = 1;
			break;
		case R.id.im_02:
			start2Liang();
			im_03.setBackgroundResource(R.drawable.star2);
			im_04.setBackgroundResource(R.drawable.star2);
			im_05.setBackgroundResource(R.drawable.star2);
			mStartNember = 2;
			break;
		case R.id.im_03:
			start3Liang();
			im_04.setBackgroundResource(R.drawable.star2);
			im_05.setBackgroundResource(R.drawable.star2);
			mStartNember = 3;
			break;
		case R.id.im_04:
			start4Liang();
			im_05.setBackgroundResource(R.drawable.star2);
			mStartNember = 4;
			break;
		case R.id.im_05:
			// There is no star above the fifth, so nothing is dimmed here.
			start5Liang();
			mStartNember = 5;
			break;
		// 评分
		case R.id.but_pingfen:
			// 当点击评分的时候
			if (mStartNember != -1) {
				Toast.makeText(this, "提交评分", Toast.LENGTH_SHORT).show();
				uplodePingfen();
			}

			break;

		default:
			break;
		}

	}

	/**
	 * 上传评分
	 */
	private void uplodePingfen() {
		// Template with two placeholders replaced below; String.replace is case-sensitive, so the
		// query key "cpid=" stays as it is and only "cpId" changes. With cpid "88" and 4 stars the
		// query ends in "cpid=88&score=4".
		String url = "http://m.carcomplaint.example/server/forAppService.ashx?act=complainscore&cpid=cpId&score=sCore";
		String pingfenUrl = url.replace("cpId", cpid).replace("sCore",
				mStartNember + "");
		MyLog.e("pingfenUrl", pingfenUrl);
		// The upload is only sent when the network is available; otherwise only the toast is
		// shown.
		boolean flagNet = NetWorkUtil.isNetAvailable(this);
		if (flagNet) {
			uplodPingfenForNet(pingfenUrl);
		}
		if (!flagNet) {
			Toast.makeText(this, "您没有打开网络", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 评分xutils上传
	 * 
	 * @param pingfenUrl
	 */
	private void uplodPingfenForNet(String pingfenUrl) {
		// Any successful HTTP response counts as a recorded score; the response body is not read.
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, pingfenUrl,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// 评分失败
						Toast.makeText(Part4TousuDetil.this, "评分失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Toast.makeText(Part4TousuDetil.this, "评分成功",
								Toast.LENGTH_SHORT).show();
						// 恢复到 再次投诉状态
						 but_pingfen.setVisibility(View.GONE); 
						 ll_but_xiugai.setVisibility(View.VISIBLE);
						 but_xiugai.setText("再次投诉");
						// Maps the tapped star count to one of five satisfaction labels.
						// tv_pingjia's visibility is not changed here, so the label only appears
						// where showSteps already made it visible.
						switch (mStartNember) {
						case 1:
							tv_pingjia.setText("非常不满意");
							break;
						case 2:
							tv_pingjia.setText("不满意");
							break;
						case 3:
							tv_pingjia.setText("一般");
							break;
						case 4:
							tv_pingjia.setText("满意");
							break;
						case 5:
							tv_pingjia.setText("很满意");
							break;

						default:
							break;
						}
					}
				});
	}

	/**
	 * 数据解析
	 * 
	 * @param fromJson
	 */
	protected void initParseData(MyTousuDetil fromJson) {
		// 姓名
		tv_my_name.setText(fromJson.uname);
		// 年龄
		tv_my_age.setText(fromJson.age);
		// 性别
		tv_my_sex.setText(fromJson.sex);
		// 电话
		tv_my_nember.setText(fromJson.mobile);
		// 邮箱
		tv_my_email.setText(fromJson.email);
		// 地址
		tv_my_adr.setText(fromJson.address);
		// 职业
		tv_my_worke.setText(fromJson.occ);
		// 品牌
		tv_my_pinpai.setText(fromJson.brand);
		// 车系
		tv_my_chexi.setText(fromJson.series);
		// 车型
		tv_my_chexing.setText(fromJson.model);
		// 发动机
		tv_my_fadongji.setText(fromJson.engine);
		// 车架号
		tv_my_chejia.setText(fromJson.carriage);
		// 车牌号
		tv_my_chepai.setText(fromJson.sign);

		// 购车时间
		tv_my_data.setText(fromJson.buytime);
		// 经销商
		tv_my_jingxiaoshang.setText(fromJson.lname);
		// 问题时间
		tv_my_wentidata.setText(fromJson.issuetime);
		// 投诉类型
		tv_my_tousu_leixing.setText(fromJson.type);
		// 投诉属性
		tv_my_tousu_shuxing.setText(fromJson.attribute);
		// 投诉详情
		toushuxiangqing.setText(fromJson.content);

	}

	/**
	 * Builds the detail URL by the same placeholder replacement as the score upload; offline, only
	 * a toast is shown and the detail panel keeps its layout contents.
	 */
	private void initDataForNet() {
		String url = "http://m.carcomplaint.example/server/forAppService.ashx?act=detail&cpid=cpId";
		String detailUrl = url.replace("cpId", cpid);
		boolean flagNet = NetWorkUtil.isNetAvailable(this);
		if (flagNet) {
			getDataForNet(detailUrl);
		}

		if (!flagNet) {
			Toast.makeText(this, "您没有打开网络", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 设置处理过程
	 */
	private void showSteps() {
		// Splits on the regex "==", a literal here, so segment i fills process step i+1; stepid
		// "N" needs at least N segments. For example, "a==b==c" with stepid "3" shows a, b and c.
		String[] split = step.split("==");
		MyLog.e("step", step.length() + "");
		// Hides steps 2 to 5 and every step text before the chosen steps are shown; iv_01 is not
		// touched, so it keeps its layout visibility.
		resetSteps();
		// The five checks are independent, but stepid can match at most one; any other value
		// leaves only the reset state. Step 1 shows the first entry and the re-complain button
		// with its layout label, and replaces the rating area with the empty-rating label.
		if (stepid.equals("1")) {
			// /处理提交的投诉
			tv_detil_01.setText(split[0]);
			tv_detil_01.setVisibility(View.VISIBLE);
			iv_01.setVisibility(View.VISIBLE);
			// 再次投诉
			ll_but_xiugai.setVisibility(View.VISIBLE);
			tv_huifu.setText(huifu);

			ll_starts.setVisibility(View.GONE);
			but_pingfen.setVisibility(View.GONE);
			tv_null_starts.setVisibility(View.VISIBLE);
		}
		// Steps 2 and 3 show their entries with no re-complain button and no rating.
		if (stepid.equals("2")) {
			step02(split);
			ll_but_xiugai.setVisibility(View.GONE);
			tv_huifu.setText(huifu);
			noStart();
		}
		if (stepid.equals("3")) {
			step03(split);
			ll_but_xiugai.setVisibility(View.GONE);
			tv_huifu.setText(huifu);
			noStart();
		}
		// Step 4 is the step where a rating can be given: the stars and the submit button are
		// shown, and tv_pingjia is filled from pingfen and made visible.
		if (stepid.equals("4")) {
			step04(split);
			ll_but_xiugai.setVisibility(View.GONE);
			tv_pingjia.setVisibility(View.GONE);
			tv_huifu.setText(huifu);
			ll_starts.setVisibility(View.VISIBLE);
			but_pingfen.setVisibility(View.VISIBLE);
			tv_null_starts.setVisibility(View.GONE);
			tv_pingjia.setText(pingfen);
			tv_pingjia.setVisibility(View.VISIBLE);
		}
		// Step 5 shows all five entries and the re-complain button, and shows the stars and rating
		// text; but_pingfen's visibility is left as it was before.
		if (stepid.equals("5")) {
			step05(split);
			// 再次投诉
			ll_but_xiugai.setVisibility(View.VISIBLE);
			but_xiugai.setText("再次投诉");
			tv_huifu.setText(huifu);

			ll_starts.setVisibility(View.VISIBLE);
			tv_null_starts.setVisibility(View.GONE);
			tv_pingjia.setText(pingfen);
			tv_pingjia.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 不评价
	 */
	private void noStart() {
		// Hides all rating controls and shows the empty-rating label instead.
		ll_starts.setVisibility(View.GONE);
		// 处理后评分
		but_pingfen.setVisibility(View.GONE);
		tv_null_starts.setVisibility(View.VISIBLE);
		tv_pingjia.setVisibility(View.GONE);
	}

	/**
	 * 设置评分状态
	 */
	private void showStars() {
		// "0" or any value outside "1" to "5" leaves the stars dim and the buttons as showSteps
		// set them; "1" to "5" lights that many stars and switches to the rated state.
		if (!stars.equals("0")) {
			if (stars.equals("1")) {
				start1Liang();
				// 投诉成功后的状态
				ll_but_xiugai.setVisibility(View.VISIBLE);
				but_xiugai.setText("再次投诉");
				but_pingfen.setVisibility(View.GONE);

			} else if (stars.equals("2")) {
				start2Liang();
				ll_but_xiugai.setVisibility(View.VISIBLE);
				but_xiugai.setText("再次投诉");
				but_pingfen.setVisibility(View.GONE);

			} else if (stars.equals("3")) {
				start3Liang();
				ll_but_xiugai.setVisibility(View.VISIBLE);
				but_xiugai.setText("再次投诉");
				but_pingfen.setVisibility(View.GONE);
			} else if (stars.equals("4")) {
				start4Liang();
				ll_but_xiugai.setVisibility(View.VISIBLE);
				but_xiugai.setText("再次投诉");
				but_pingfen.setVisibility(View.GONE);
			} else if (stars.equals("5")) {
				start5Liang();
				ll_but_xiugai.setVisibility(View.VISIBLE);
				but_xiugai.setText("再次投诉");
				but_pingfen.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 发亮5个
	 */
	private void start5Liang() {
		// The chain start5Liang → 4 → 3 → 2 → 1 lights stars from the bottom up; it never dims, so
		// callers that lower the count must dim the rest.
		start4Liang();
		im_05.setBackgroundResource(R.drawable.star1);
	}

	/**
	 * 发亮 4 个
	 */
	private void start4Liang() {
		start3Liang();
		im_04.setBackgroundResource(R.drawable.star1);
	}

	/**
	 * 发亮 3 个
	 */
	private void start3Liang() {
		start2Liang();
		im_03.setBackgroundResource(R.drawable.star1);
	}

	/**
	 * 发亮 02 个
	 */
	private void start2Liang() {
		start1Liang();
		im_02.setBackgroundResource(R.drawable.star1);
	}

	/**
	 * 发亮 01 个
	 */
	private void start1Liang() {
		im_01.setBackgroundResource(R.drawable.star1);
	}

	/**
	 * 初始化解释过程 控件
	 */
	private void resetSteps() {
		// Resets the process panel before showSteps makes the current step's entries visible
		// again.
		iv_02.setVisibility(View.GONE);
		iv_03.setVisibility(View.GONE);
		iv_04.setVisibility(View.GONE);
		iv_05.setVisibility(View.GONE);
		tv_detil_01.setVisibility(View.GONE);
		tv_detil_02.setVisibility(View.GONE);
		tv_detil_03.setVisibility(View.GONE);
		tv_detil_04.setVisibility(View.GONE);
		tv_detil_05.setVisibility(View.GONE);
	}

	/**
	 * 处理过程 第五步
	 * 
	 * @param split
	 */
	private void step05(String[] split) {
		// Chains step05 → step04 → step03 → step02, so step N reads split[0] to split[N-1] and
		// shows entries 1 to N.
		step04(split);
		tv_detil_05.setText(split[4]);
		tv_detil_05.setVisibility(View.VISIBLE);
		iv_05.setVisibility(View.VISIBLE);
	}

	/**
	 * 第二步
	 * 
	 * @param split
	 */
	private void step02(String[] split) {
		// The base of the step chain; it always sets the first two entries, so every stepid from 2
		// up needs at least two segments.
		tv_detil_01.setText(split[0]);
		tv_detil_02.setText(split[1]);

		tv_detil_01.setVisibility(View.VISIBLE);
		iv_01.setVisibility(View.VISIBLE);

		tv_detil_02.setVisibility(View.VISIBLE);
		iv_02.setVisibility(View.VISIBLE);
	}

	/**
	 * 第四步
	 * 
	 * @param split
	 */
	private void step04(String[] split) {
		step03(split);
		tv_detil_04.setText(split[3]);
		tv_detil_04.setVisibility(View.VISIBLE);
		iv_04.setVisibility(View.VISIBLE);

	}

	/**
	 * 第三步
	 * 
	 * @param split
	 */
	private void step03(String[] split) {
		step02(split);
		tv_detil_03.setText(split[2]);
		tv_detil_03.setVisibility(View.VISIBLE);
		iv_03.setVisibility(View.VISIBLE);
	}

	/**
	 * 加载Layout
	 */
	private void initView() {
		// The back control is a RelativeLayout bound by the id iv_part4_tousu_back. Only views
		// given a listener here reach onClick.
		back = (RelativeLayout) findViewById(R.id.iv_part4_tousu_back);
		ll_jscz = (LinearLayout) findViewById(R.id.ll_jscz);
		my_tousu = (LinearLayout) findViewById(R.id.my_tousu);
		ll_tou = (RelativeLayout) findViewById(R.id.ll_tou);
		ll_tsxq = (RelativeLayout) findViewById(R.id.ll_tsxq);
		// 处理过程图片控件
		iv_01 = (ImageView) findViewById(R.id.iv_01);
		iv_02 = (ImageView) findViewById(R.id.iv_02);
		iv_03 = (ImageView) findViewById(R.id.iv_03);
		iv_04 = (ImageView) findViewById(R.id.iv_04);
		iv_05 = (ImageView) findViewById(R.id.iv_05);
		// 星星
		im_05 = (ImageView) findViewById(R.id.im_05);
		im_04 = (ImageView) findViewById(R.id.im_04);
		im_03 = (ImageView) findViewById(R.id.im_03);
		im_02 = (ImageView) findViewById(R.id.im_02);
		im_01 = (ImageView) findViewById(R.id.im_01);

		// 此状态下TextView
		tv_wenti = (TextView) findViewById(R.id.tv_wenti);
		tv_state = (TextView) findViewById(R.id.tv_state);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_detil = (TextView) findViewById(R.id.tv_detil);
		// 处理过程文字
		tv_detil_01 = (TextView) findViewById(R.id.tv_guocheng_detil);
		tv_detil_02 = (TextView) findViewById(R.id.tv_guocheng_02_detil);
		tv_detil_03 = (TextView) findViewById(R.id.tv_guocheng_03_detil);
		tv_detil_04 = (TextView) findViewById(R.id.tv_guocheng_04_detil);
		tv_detil_05 = (TextView) findViewById(R.id.tv_guocheng_05_detil);

		but_xiugai = (TextView) findViewById(R.id.but_xiugai);// 投诉修改按钮
		tv_null_starts = (TextView) findViewById(R.id.tv_null_starts);
		ll_starts = (LinearLayout) findViewById(R.id.ll_starts);
		tv_cesu = (TextView) findViewById(R.id.tv_cesu);// 撤诉
		tv_huifu = (TextView) findViewById(R.id.tv_huifu);
		tv_pingjia = (TextView) findViewById(R.id.tv_pingjia);
		but_pingfen = (TextView) findViewById(R.id.but_pingfen);
		ll_but_xiugai = (LinearLayout) findViewById(R.id.ll_but_xiugai);

		rb_all = (RadioButton) findViewById(R.id.rb_all);
		rb_tiaojian = (RadioButton) findViewById(R.id.rb_tiaojian);

		iv_line = (ImageView) findViewById(R.id.iv_line);
		iv_line_right = (ImageView) findViewById(R.id.iv_line_right);
		line_right = (ImageView) findViewById(R.id.line_right);
		line_left = (ImageView) findViewById(R.id.line_left);
		// 加载监听
		back.setOnClickListener(this);

		rb_tiaojian.setOnClickListener(this);
		rb_all.setOnClickListener(this);

		but_pingfen.setOnClickListener(this);
		rb_all.setOnClickListener(this);

		im_05.setOnClickListener(this);
		im_04.setOnClickListener(this);
		im_03.setOnClickListener(this);
		im_02.setOnClickListener(this);
		im_01.setOnClickListener(this);

		but_xiugai.setOnClickListener(this);

		my_tousu.setOnClickListener(this);
		tv_cesu.setOnClickListener(this);

		// 详情部分 控件
		tv_my_name = (TextView) findViewById(R.id.tv_my_name);
		tv_my_age = (TextView) findViewById(R.id.tv_my_age);
		tv_my_sex = (TextView) findViewById(R.id.tv_my_sex);
		tv_my_nember = (TextView) findViewById(R.id.tv_my_nember);
		tv_my_email = (TextView) findViewById(R.id.tv_my_email);
		tv_my_adr = (TextView) findViewById(R.id.tv_my_adr);
		tv_my_worke = (TextView) findViewById(R.id.tv_my_worke);
		tv_my_pinpai = (TextView) findViewById(R.id.tv_my_pinpai);
		tv_my_chexi = (TextView) findViewById(R.id.tv_my_chexi);
		tv_my_chexing = (TextView) findViewById(R.id.tv_my_chexing);
		tv_my_fadongji = (TextView) findViewById(R.id.tv_my_fadongji);
		tv_my_chejia = (TextView) findViewById(R.id.tv_my_chejia);
		tv_my_chepai = (TextView) findViewById(R.id.tv_my_chepai);
		tv_my_data = (TextView) findViewById(R.id.tv_my_data);
		tv_my_jingxiaoshang = (TextView) findViewById(R.id.tv_my_jingxiaoshang);
		tv_my_wentidata = (TextView) findViewById(R.id.tv_my_wentidata);
		tv_my_tousu_leixing = (TextView) findViewById(R.id.tv_my_tousu_leixing);
		tv_my_tousu_shuxing = (TextView) findViewById(R.id.tv_my_tousu_shuxing);
		toushuxiangqing = (TextView) findViewById(R.id.tv_my_tousu_detil);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is not checked; both revocation screens use code 1. resultCode 1 is treated
		// as a finished revocation: cs is forced to the review label, initData rebuilds the
		// buttons from the original extras plus the new cs, and the details are fetched again.
		// resultCode 2 opens the revocation screen again; other codes do nothing.
		super.onActivityResult(requestCode, resultCode, data);
		MyLog.e("刷新一下", "刷新一下");
		if (resultCode == 1) {
			// 重新刷新
			cs = "查看原因"; // 已撤诉: 撤诉按钮改为查看原因
			initData();
			initDataForNet();
		} else if (resultCode == 2) {
			Intent intent = new Intent(this, CesuActivity.class);
			intent.putExtra("cpid", cpid);
			this.startActivityForResult(intent, 1);
		}
	}

}
