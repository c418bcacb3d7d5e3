/*
 * Complaint form. The user fills in personal details; picks brand, series, model, province and
 * city, dealer and complaint type in child screens; adds up to six images; and submits everything
 * as one POST. On start it fetches the brand list into the cache if it is missing. It then
 * prefills the fields either from an existing complaint, when CPID is given, or from the user's
 * profile. Each picker answers through onActivityResult, keyed by its result code; the handler
 * puts the chosen name in a field and the id in a member, and clears the choices that depend on
 * it. send checks the required fields in order and posts them; a reply with result "success"
 * closes the screen.
 */
package com.drasaza.chezhibaodian.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.drasaza.chezhibaodian.MyApplication;
import com.drasaza.chezhibaodian.R;
import com.drasaza.chezhibaodian.adapter.GridViewAdapter;
import com.drasaza.chezhibaodian.bean.MyZiliaoBean;
import com.drasaza.chezhibaodian.bean.MyZiliaoOtherBean;
import com.drasaza.chezhibaodian.date.JudgeDate;
import com.drasaza.chezhibaodian.date.MyAlertDialog;
import com.drasaza.chezhibaodian.date.ScreenInfo;
import com.drasaza.chezhibaodian.date.WheelMain;
import com.drasaza.chezhibaodian.pickview.PickView;
import com.drasaza.chezhibaodian.utils.CacheUtils;
import com.drasaza.chezhibaodian.utils.Contant;
import com.drasaza.chezhibaodian.utils.CreateLoadingDialog;
import com.drasaza.chezhibaodian.utils.GsonUtils;
import com.drasaza.chezhibaodian.utils.MyUtils;
import com.drasaza.chezhibaodian.utils.NetWorkUtil;
import com.drasaza.chezhibaodian.utils.ProjectConfig;
import com.drasaza.chezhibaodian.widght.MyGridview;

import org.json.JSONArray;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 我要投诉：填写投诉人资料、车辆、经销商、投诉类型、标题内容和图片后提交.
 * "where"=修改投诉 时带 "CPID" 修改原投诉，再次投诉时以原投诉内容新建.
 */
public class Part1MyTousu extends Activity implements View.OnClickListener {
	// PickView 读取的品牌缓存键
	private static final String PINPAI_KEY = "http://m.autoservice.example/server/forAppService.ashx?act=letter";
	// PickView 取消时返回 -1, 请求码不能和拍照的 1 相同
	private static final int PINPAI_CODE = 7;
	// TousuLeixing 服务类的选项, 其余为质量部位
	private static final List<String> FUWU = Arrays.asList("服务态度", "人员技术", "服务收费", "承诺不兑现",
			"销售欺诈", "配件争议", "其他问题");

	private RelativeLayout iv_mytousu_back;
	private EditText ed_name, ed_age, ed_sex, ed_phone, ed_telephone, ed_email, ed_adr, ed_worke;
	private EditText ed_pinpai, ed_chexi, ed_chexing, et_fadongjihao, et_chejiahao, et_chepai_01;
	private EditText et_date_gouche, et_date_wenti, et_shengshi, et_jingxiaoshang;
	private EditText et_tousu_leixing, et_tousu_fuwu, edt_question, step3_wtmiaoshu;
	private CheckBox cb_step3_wenti01, cb_step3_wenti02, cb_step3_wenti03;
	private TextView tv_tijao;
	private MyGridview gridview;
	private GridViewAdapter gridAdapter;
	/**
	 * Paths of photos added on this screen, shared with the grid adapter and the delete screen,
	 * and joined into one string on submission.
	 */
	private ArrayList<String> imgList = new ArrayList<String>();
	private PopupWindow popupWindow;
	private WheelMain wheelMain;
	private Dialog myDialog;
	private MyApplication myApp;
	/**
	 * where selects edit mode; cpid names the complaint to load and, in edit mode, the one to
	 * update. netImage holds the image field of a loaded complaint and tells the delete screen the
	 * images are remote.
	 */
	private String uid, where, cpid, netImage;
	// 选择器返回的名称和id
	private String brandId, seriesId, modelId, pro, pid, city, cid, lname, lid, type, tsbw, tsfw;
	/**
	 * Used to read an existing date out of a date field before the picker opens.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	@Override
	public void onResume() {
		super.onResume();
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
		setContentView(R.layout.part1_my_tousu);
		// Keeps the keyboard closed on entry, since many of the fields open pickers instead of
		// taking typed text.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		myApp = MyApplication.getInstance();
		myDialog = CreateLoadingDialog.createLoadingDialog(this, "正在加载内容..");
		Intent intent = getIntent();
		uid = intent.getStringExtra("uid");
		where = intent.getStringExtra("where");
		cpid = intent.getStringExtra("CPID");
		initView();
		// The brand picker reads its list from this cache key, so the list is fetched now when the
		// key is empty; the brand field will not open the picker until the key is filled.
		if (TextUtils.isEmpty(CacheUtils.getString(this, PINPAI_KEY, null))) {
			getPinpaiData();
		}
		// An existing complaint takes priority over the profile; with neither extra, the form
		// starts empty.
		if (!TextUtils.isEmpty(cpid)) {
			getData(Contant.testUrl + "act=detail&cpid=" + cpid, true);// 原投诉的资料
		} else if (!TextUtils.isEmpty(uid)) {
			getData(Contant.my.replace("uId", uid), false);// 个人资料
		}
	}

	private void initView() {
		iv_mytousu_back = (RelativeLayout) findViewById(R.id.iv_mytousu_back);
		ed_name = (EditText) findViewById(R.id.ed_name);
		ed_age = (EditText) findViewById(R.id.ed_age);
		ed_sex = (EditText) findViewById(R.id.ed_sex);
		ed_phone = (EditText) findViewById(R.id.ed_phone);
		ed_telephone = (EditText) findViewById(R.id.ed_telephone);
		ed_email = (EditText) findViewById(R.id.ed_email);
		ed_adr = (EditText) findViewById(R.id.ed_adr);
		ed_worke = (EditText) findViewById(R.id.ed_worke);
		ed_pinpai = (EditText) findViewById(R.id.ed_pinpai);
		ed_chexi = (EditText) findViewById(R.id.ed_chexi);
		ed_chexing = (EditText) findViewById(R.id.ed_chexing);
		et_fadongjihao = (EditText) findViewById(R.id.et_fadongjihao);
		et_chejiahao = (EditText) findViewById(R.id.et_chejiahao);
		et_chepai_01 = (EditText) findViewById(R.id.et_chepai_01);
		et_date_gouche = (EditText) findViewById(R.id.et_date_gouche);
		et_date_wenti = (EditText) findViewById(R.id.et_date_wenti);
		et_shengshi = (EditText) findViewById(R.id.et_shengshi);
		et_jingxiaoshang = (EditText) findViewById(R.id.et_jingxiaoshang);
		cb_step3_wenti01 = (CheckBox) findViewById(R.id.cb_step3_wenti01);
		cb_step3_wenti02 = (CheckBox) findViewById(R.id.cb_step3_wenti02);
		cb_step3_wenti03 = (CheckBox) findViewById(R.id.cb_step3_wenti03);
		et_tousu_leixing = (EditText) findViewById(R.id.et_tousu_leixing);
		et_tousu_fuwu = (EditText) findViewById(R.id.et_tousu_fuwu);
		edt_question = (EditText) findViewById(R.id.edt_question);
		step3_wtmiaoshu = (EditText) findViewById(R.id.step3_wtmiaoshu);
		tv_tijao = (TextView) findViewById(R.id.tv_tijao);
		gridview = (MyGridview) findViewById(R.id.gridview);
		gridAdapter = new GridViewAdapter(this, imgList);
		gridview.setAdapter(gridAdapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid has one extra tile after the images. Tapping it opens the camera/album
				// popup, and once six images are present the tap does nothing.
				if (position == imgList.size()) {// 最后一个是添加图片
					if (imgList.size() < 6) {
						if (popupWindow == null) {
							popupWindow = new PopupWindow(Part1MyTousu.this);
						}
						MyUtils.showPopupWindow(popupWindow, Part1MyTousu.this, gridview);
					}
				} else {// 查看或删除图片
					Intent intent = new Intent(Part1MyTousu.this, PhotoDelActivity.class);
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("img", imgList);
					bundle.putInt("nember", position);
					// The delete screen is told whether the images came from a loaded complaint.
					bundle.putString("flage", TextUtils.isEmpty(netImage) ? "" : "net");
					intent.putExtras(bundle);
					// The delete screen must answer with result code 3000, because
					// onActivityResult switches on the result code, not on this request code.
					startActivityForResult(intent, 3000);
				}
			}
		});
		// Back, the pickers, the date fields, the type checkboxes and submit all go to onClick.
		View[] views = { iv_mytousu_back, ed_pinpai, ed_chexi, ed_chexing, et_date_gouche, et_date_wenti,
				et_shengshi, et_jingxiaoshang, cb_step3_wenti01, cb_step3_wenti02, cb_step3_wenti03, tv_tijao };
		for (View v : views) {
			v.setOnClickListener(this);
		}
	}

	private void dialogClose() {
		if (myDialog.isShowing()) {
			myDialog.dismiss();
		}
	}

	/** 品牌数据，按 PickView 的键缓存 */
	private void getPinpaiData() {
		// Without network the fetch is skipped silently; tapping the brand field tries again
		// later.
		if (!NetWorkUtil.isNetAvailable(this)) {
			return;
		}
		new HttpUtils().send(HttpRequest.HttpMethod.GET, Contant.part1PinpaiList, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String s = null;
				try {
					// Decodes the reply's bytes again as UTF-8; if that fails, s stays null.
					s = new String(responseInfo.result.getBytes(), "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// Wraps the raw reply under a pinpailist key.
				s = "{\"pinpailist\":" + s + "}";
				// The wrapper alone is 15 characters, so only a reply of at least 35 characters is
				// cached. A null s turns into {"pinpailist":null}, which is 19 characters and is
				// not stored.
				if (s.length() >= 50) {
					CacheUtils.putString(Part1MyTousu.this, PINPAI_KEY, s);
				}
			}
		});
	}

	/** 个人资料 (act=user) 或原投诉 (act=detail) */
	private void getData(String url, final boolean detail) {
		if (!NetWorkUtil.isNetAvailable(this)) {
			Toast.makeText(this, "您没有打开网络", Toast.LENGTH_SHORT).show();
			return;
		}
		myDialog.show();
		HttpUtils http = new HttpUtils();
		// A 100 ms cache expiry, so reopening the form fetches fresh data rather than a cached
		// reply.
		http.configCurrentHttpCacheExpiry(100);
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				dialogClose();
				Toast.makeText(Part1MyTousu.this, "资料加载失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialogClose();
				// The flag picks the bean: a complaint detail fills every field, while a profile
				// fills only the personal and vehicle ones.
				if (detail) {
					setDetail(GsonUtils.json2bean(responseInfo.result, MyZiliaoOtherBean.class));
				} else {
					setMyData(GsonUtils.json2bean(responseInfo.result, MyZiliaoBean.class));
				}
			}
		});
	}

	private void setMyData(MyZiliaoBean my) {
		ed_name.setText(my.rname);
		// Profile sex codes map 1 to 男 and 2 to 女; any other value leaves the field empty.
		ed_sex.setText("1".equals(my.sex) ? "男" : "2".equals(my.sex) ? "女" : "");
		ed_phone.setText(my.mobile);
		ed_telephone.setText(my.phone);
		ed_email.setText(my.email);
		ed_pinpai.setText(my.brandName);
		ed_chexi.setText(my.seriesName);
		ed_chexing.setText(my.modelName);
		brandId = my.brand;
		seriesId = my.series;
		modelId = my.model;
		et_fadongjihao.setText(my.engineNumber);
		et_chejiahao.setText(my.carriageNumber);
	}

	private void setDetail(MyZiliaoOtherBean d) {
		ed_name.setText(d.uname);
		ed_age.setText(d.age);
		ed_sex.setText(d.sex);
		ed_phone.setText(d.mobile);
		ed_telephone.setText(d.phone);
		ed_email.setText(d.email);
		ed_adr.setText(d.address);
		ed_worke.setText(d.occ);
		pro = d.pro;
		pid = d.pid;
		city = d.city;
		cid = d.cid;
		// Shown as "pro city"; with no province the field stays blank even if a city is set.
		et_shengshi.setText(TextUtils.isEmpty(pro) ? "" : pro + " " + city);
		lname = d.lname;
		lid = d.lid;
		et_jingxiaoshang.setText(lname);
		ed_pinpai.setText(d.brand);
		ed_chexi.setText(d.series);
		ed_chexing.setText(d.model);
		brandId = d.brandId;
		seriesId = d.seriesId;
		modelId = d.modelId;
		et_date_gouche.setText(d.buytime);
		et_date_wenti.setText(d.issuetime);
		et_fadongjihao.setText(d.engine);
		et_chejiahao.setText(d.carriage);
		et_chepai_01.setText(d.sign);
		setType(d.type, d.tsbw, d.tsfw);
		edt_question.setText(d.question);
		step3_wtmiaoshu.setText(d.content);
		netImage = d.image;
		// Loaded images go to the adapter as the raw string from the reply; imgList is not filled
		// from them.
		gridAdapter.setXiuList(netImage);
	}

	/**
	 * Keeps type, tsbw and tsfw in step with the three checkboxes and two text fields. At most one
	 * box ends up checked, and none is checked if type matches none of 质量, 服务 and 综合.
	 */
	private void setType(String mType, String mTsbw, String mTsfw) {
		type = mType;
		tsbw = mTsbw;
		tsfw = mTsfw;
		cb_step3_wenti01.setChecked("质量".equals(type));
		cb_step3_wenti02.setChecked("服务".equals(type));
		cb_step3_wenti03.setChecked("综合".equals(type));
		et_tousu_leixing.setText(tsbw);
		et_tousu_fuwu.setText(tsfw);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_mytousu_back:
			finish();
			break;
		case R.id.ed_pinpai:// 品牌
			if (TextUtils.isEmpty(CacheUtils.getString(this, PINPAI_KEY, null))) {
				Toast.makeText(this, "网络不佳，请稍后再试", Toast.LENGTH_SHORT).show();
				getPinpaiData();
				return;
			}
			// flag 1 opens PickView in brand mode, and its pick comes back with result code 1.
			intent = new Intent(myApp, PickView.class);
			intent.putExtra("flag", 1);
			startActivityForResult(intent, PINPAI_CODE);
			break;
		case R.id.ed_chexi:// 车系
			if (TextUtils.isEmpty(brandId)) {
				Toast.makeText(this, "请先选择投诉的品牌", Toast.LENGTH_SHORT).show();
				return;
			}
			intent = new Intent(myApp, TousuChexi.class);
			// The brand id fills the mId placeholder of the series list address; the model list
			// below uses the series id the same way.
			intent.putExtra("chexiurl", Contant.chexi.replace("mId", brandId));
			startActivityForResult(intent, 2);
			break;
		case R.id.ed_chexing:// 车型
			if (TextUtils.isEmpty(seriesId)) {
				Toast.makeText(this, "请先选择投诉的车系", Toast.LENGTH_SHORT).show();
				return;
			}
			intent = new Intent(myApp, TousuChexing.class);
			intent.putExtra("chexingurl", Contant.chexing.replace("sId", seriesId));
			startActivityForResult(intent, 3);
			break;
		case R.id.et_shengshi:// 省市
			intent = new Intent(myApp, BussShengsi.class);
			intent.putExtra("shengfenUrl", Contant.shengfen);
			startActivityForResult(intent, 4);
			break;
		case R.id.et_jingxiaoshang:// 经销商
			// The dealer search needs the brand and city ids. The series is optional and is sent
			// empty when unset.
			if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(brandId)) {
				Toast.makeText(this, "请先选择品牌和省市", Toast.LENGTH_SHORT).show();
				return;
			}
			// Fills the dealer address placeholders one after another, with ID set to 0, Name left
			// empty and tOp set to 100.
			String bussUrl = Contant.bussniss.replace("pId", pid).replace("cId", cid).replace("ID", "0")
					.replace("bId", brandId).replace("sId", seriesId == null ? "" : seriesId)
					.replace("Name", "").replace("tOp", "100");
			intent = new Intent(myApp, BussJxs.class);
			intent.putExtra("mBussnissUrl", bussUrl);
			startActivityForResult(intent, 5);
			break;
		case R.id.cb_step3_wenti01:
		case R.id.cb_step3_wenti02:
		case R.id.cb_step3_wenti03:// 投诉类型,选定后再选具体问题
			String flage = ((CheckBox) v).getText().toString();
			// A click has already toggled the box. Resetting from type undoes that, so the boxes
			// only change when TousuLeixing returns a result.
			setType(type, tsbw, tsfw);// 选中状态以返回结果为准
			intent = new Intent(myApp, TousuLeixing.class);
			// The clicked box's label tells TousuLeixing which kind of problem to list.
			intent.putExtra("flage", flage);
			startActivityForResult(intent, 6);
			break;
		case R.id.et_date_gouche:
		case R.id.et_date_wenti:
			getDate((EditText) v);
			break;
		case R.id.tv_tijao:
			send();
			break;
		default:
			break;
		}
	}

	private void getDate(final EditText ed) {// 弹出年月日选择框.
		View timepickerview = LayoutInflater.from(this).inflate(R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(this);
		wheelMain = new WheelMain(timepickerview);
		wheelMain.screenheight = screenInfo.getHeight();
		String time = ed.getText().toString();
		Calendar calendar = Calendar.getInstance();
		// A field that already holds a valid yyyy-MM-dd date opens the wheel on that date;
		// otherwise the wheel starts at today.
		if (JudgeDate.isDate(time, "yyyy-MM-dd")) {
			try {
				calendar.setTime(dateFormat.parse(time));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// The month passed is Calendar's zero-based value.
		wheelMain.initDateTimePicker(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DATE));
		MyAlertDialog dialog = new MyAlertDialog(this).builder().setTitle("请选择日期").setView(timepickerview)
				.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
		dialog.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the confirm button writes back; cancel leaves the field unchanged.
				ed.setText(wheelMain.getTime());
			}
		});
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK (-1) comes from the camera, from the album and from a PickView cancel. A
		// cancel's request code matches neither image code, so path stays null and nothing is
		// added.
		if (resultCode == RESULT_OK) {// 拍照或相册
			String path = null;
			if (requestCode == ProjectConfig.TAKE_PHOTO_CODE) {
				File photo = new File(Environment.getExternalStorageDirectory(), "image13.jpg");
				// 相机每次都写 image13.jpg, 拍好的照片换个名字, 下一张才不会覆盖它
				File saved = new File(photo.getParent(), "image13_" + System.currentTimeMillis() + ".jpg");
				// If the rename fails, the fixed file's own path is used.
				path = photo.renameTo(saved) ? saved.getPath() : photo.getPath();
			} else if (requestCode == ProjectConfig.OPEN_IMAGES_CODE && data != null && data.getData() != null) {
				path = MyUtils.getRealPathFromURI(data.getData(), this);
			}
			if (!TextUtils.isEmpty(path)) {
				imgList.add(path);
				gridAdapter.setList(imgList);
			}
			return;
		}
		// Every other child screen replies with its own result code, which selects the branch
		// below; request codes are not checked here.
		switch (resultCode) {
		case 1:// 品牌
			ed_pinpai.setText(data.getStringExtra("name"));
			brandId = data.getStringExtra("id");
			// A new brand clears the series and model, both text and ids, since they belonged to
			// the old brand.
			ed_chexi.setText("");
			ed_chexing.setText("");
			seriesId = null;
			modelId = null;
			break;
		case 2:// 车系
			ed_chexi.setText(data.getStringExtra("name"));
			seriesId = data.getStringExtra("id");
			ed_chexing.setText("");
			modelId = null;
			break;
		case 3:// 车型
			ed_chexing.setText(data.getStringExtra("name"));
			modelId = data.getStringExtra("id");
			break;
		case 4:// 省市
			pro = data.getStringExtra("sheng");
			pid = data.getStringExtra("shengId");
			city = data.getStringExtra("city");
			cid = data.getStringExtra("chityId");
			et_shengshi.setText(pro + " " + city);
			// A new city clears the dealer, which was chosen for the old area.
			et_jingxiaoshang.setText("");
			lname = null;
			lid = null;
			break;
		case 5:// 经销商
			lname = data.getStringExtra("name");
			lid = data.getStringExtra("id");
			et_jingxiaoshang.setText(lname);
			break;
		case 6:// 投诉类型
			String bw = "", fw = "";
			// Splits the picked items into service and part lists by FUWU: "服务态度,X,配件争议" gives
			// tsfw "服务态度,配件争议" and tsbw "X", keeping the order within each list.
			for (String s : data.getStringExtra("data").split(",")) {
				if (FUWU.contains(s)) {
					fw = TextUtils.isEmpty(fw) ? s : fw + "," + s;
				} else {
					bw = TextUtils.isEmpty(bw) ? s : bw + "," + s;
				}
			}
			setType(data.getStringExtra("type"), bw, fw);
			break;
		case 3000:// 删除图片后的列表
			// The delete screen returns the remaining list, which replaces imgList and the
			// adapter's data.
			imgList = (ArrayList<String>) data.getExtras().getSerializable("list");
			gridAdapter.setList(imgList);
			break;
		default:
			break;
		}
	}

	/**
	 * Trimmed, so a field holding only spaces counts as empty in send.
	 */
	private String text(EditText ed) {
		return ed.getText().toString().trim();
	}

	/** 检查必填项后提交 */
	private void send() {
		// The checks stop at the first failure, each with its own toast. Sex, age, telephone,
		// email, address, job, area, dealer, model, dates, engine, frame, plate and images are
		// optional.
		if (TextUtils.isEmpty(text(ed_name))) {
			Toast.makeText(this, "请填写您的姓名", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!MyUtils.isMobileNO(text(ed_phone))) {
			Toast.makeText(this, "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(brandId)) {
			Toast.makeText(this, "请选择投诉的品牌", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(seriesId)) {
			Toast.makeText(this, "请选择投诉的车系", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(type)) {
			Toast.makeText(this, "请选择投诉类型", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(text(edt_question))) {
			Toast.makeText(this, "请填写投诉标题", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(text(step3_wtmiaoshu))) {
			Toast.makeText(this, "请填写投诉内容", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!NetWorkUtil.isNetAvailable(this)) {
			Toast.makeText(this, "您没有打开网络", Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		// Only edit mode sends cpid; otherwise the same fields create a new complaint, even when
		// they were loaded from an old one.
		if ("修改投诉".equals(where)) {
			params.addBodyParameter("cpid", cpid);
		}
		params.addBodyParameter("uname", text(ed_name));
		params.addBodyParameter("sex", text(ed_sex));
		params.addBodyParameter("age", text(ed_age));
		params.addBodyParameter("mobile", text(ed_phone));
		params.addBodyParameter("phone", text(ed_telephone));
		params.addBodyParameter("email", text(ed_email));
		params.addBodyParameter("address", text(ed_adr));
		params.addBodyParameter("occ", text(ed_worke));
		params.addBodyParameter("pro", pro);
		params.addBodyParameter("pid", pid);
		params.addBodyParameter("city", city);
		params.addBodyParameter("cid", cid);
		params.addBodyParameter("lname", lname);
		params.addBodyParameter("lid", lid);
		params.addBodyParameter("brand", text(ed_pinpai));
		params.addBodyParameter("brandId", brandId);
		params.addBodyParameter("series", text(ed_chexi));
		params.addBodyParameter("seriesId", seriesId);
		params.addBodyParameter("model", text(ed_chexing));
		params.addBodyParameter("modelId", modelId);
		params.addBodyParameter("buytime", text(et_date_gouche));
		params.addBodyParameter("issuetime", text(et_date_wenti));
		params.addBodyParameter("engine", text(et_fadongjihao));
		params.addBodyParameter("carriage", text(et_chejiahao));
		params.addBodyParameter("sign", text(et_chepai_01));
		params.addBodyParameter("type", type);
		params.addBodyParameter("tsbw", tsbw);
		params.addBodyParameter("tsfw", tsfw);
		// Derived from type: 服务 gives 服务问题, while 质量 and 综合 both give 质量问题.
		params.addBodyParameter("attribute", "服务".equals(type) ? "服务问题" : "质量问题");
		params.addBodyParameter("question", text(edt_question));
		params.addBodyParameter("content", text(step3_wtmiaoshu));
		// Image paths are joined with "||", so a.jpg and b.jpg become "a.jpg||b.jpg", and no
		// images give an empty string.
		params.addBodyParameter("image", TextUtils.join("||", imgList));
		myDialog.show();
		new HttpUtils().send(HttpRequest.HttpMethod.POST, Contant.testUrl + "act=addComplain", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						dialogClose();
						Toast.makeText(Part1MyTousu.this, "提交失败，请稍后再试", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dialogClose();
						String result = "";
						try {
							// Success needs a JSON array whose first object has result "success".
							// A parse error leaves result empty, and any other value shows the
							// failure toast.
							result = new JSONArray(responseInfo.result).optJSONObject(0).optString("result");
						} catch (Exception e) {
							e.printStackTrace();
						}
						if ("success".equals(result)) {
							Toast.makeText(Part1MyTousu.this, "投诉提交成功", Toast.LENGTH_SHORT).show();
							finish();
						} else {
							Toast.makeText(Part1MyTousu.this, "提交失败，请稍后再试", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
}
