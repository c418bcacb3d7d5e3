/*
 * Implements a search screen whose behaviour depends on the "type" extra from the launching
 * Intent. Only type "2" ever sends a request. On create, it reads cached history strings, splits
 * them on a delimiter and shows them in lv_jilu. Tapping a history row, or tapping ll_search with
 * non-empty text, builds a GET URL in the shared url field and passes it to getDataForNet. That
 * method shows a loading dialog, checks connectivity and hands off to getData, whose success
 * callback feeds parserData to fill lv_sousuo. Tapping a result opens part2DetailTousu.
 */
package com.drasaza.chezhibaodian.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.drasaza.chezhibaodian.MyApplication;
import com.drasaza.chezhibaodian.R;
import com.drasaza.chezhibaodian.adapter.MySousuoAdapter;
import com.drasaza.chezhibaodian.bean.sousuoBean;
import com.drasaza.chezhibaodian.utils.CacheUtils;
import com.drasaza.chezhibaodian.utils.CreateLoadingDialog;
import com.drasaza.chezhibaodian.utils.GsonUtils;
import com.drasaza.chezhibaodian.utils.MyLog;
import com.drasaza.chezhibaodian.utils.NetWorkUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * 
 * 功能：搜索界面
 */
public class Part3Search extends Activity implements View.OnClickListener {

	/**
	 * Filled by whichever click handler starts a search, then passed to getDataForNet; it keeps
	 * its previous value if URL encoding throws.
	 */
	private String url = null;
	private int result;
	private Dialog myDialog;
	// 跳转进该界面的时候传递进来，看是哪里进的，2是投诉界面进的
	private String type;
	private RelativeLayout rl_sousu;
	private ImageView im_close_lisi;
	/**
	 * Set only when getJiluData finds cached history, so the history adapter is attached only
	 * after that succeeds.
	 */
	private String[] splitAlls;
	private MySousuoAdapter mAdapter;
	private sousuoBean bean;
	private String locData;
	private MyApplication myApp;
	/**
	 * Kept from the last parsed response so a tap on lv_sousuo can map its position to a result's
	 * cpid and question.
	 */
	private List<sousuoBean.sousuo> mlist;
	// 回退按键
	private RelativeLayout back;
	private EditText et_sousuo;
	private LinearLayout ll_search;
	private ListView lv_sousuo;
	private ListView lv_jilu;
	private LinearLayout ll_tou;

	@Override
	public void onResume() {
		super.onResume();
		// 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 统计页面
		MobclickAgent.onPause(this);
	}
	// 搜索界面，从不同的界面跳转过来的，搜索的内容也不同
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置为没有标题样式
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//加载第二个界面的布局
		setContentView(R.layout.part2_search);
		myApp		= MyApplication.getApplication();
		
		//获取传递过来的type，2是投诉
		type = getIntent().getStringExtra("type");
		
		//初始化控件
		back = (RelativeLayout) findViewById(R.id.iv_back);		
		rl_sousu	= (RelativeLayout) findViewById(R.id.rl_sousu);
		im_close_lisi = (ImageView) findViewById(R.id.im_close_lisi);
		ll_search	= (LinearLayout) findViewById(R.id.ll_search);
		ll_tou		= (LinearLayout) findViewById(R.id.ll_tou);
		et_sousuo	= (EditText) findViewById(R.id.et_sousuo);
		lv_sousuo	= (ListView) findViewById(R.id.lv_sousuo);
		lv_jilu		= (ListView) findViewById(R.id.lv_jilu);
		//清空搜索记录
		im_close_lisi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//把长布局relativeLaout布局隐藏
				rl_sousu.setVisibility(View.GONE);
				//清空搜索记录
				String strings = CacheUtils.getString(Part3Search.this, "ClearShousuo",null);
				// Only clears anything when a key list was stored under "ClearShousuo"; for an
				// empty or missing value, only the history area is hidden.
				if (!TextUtils.isEmpty(strings)) {
					// The stored value is a list of cache keys, e.g. "k1CLEAR12CACHEk2" gives keys
					// k1 and k2, and each key is then overwritten with null.
					String[] split = strings.split("CLEAR12CACHE");
					for (int i = 0; i < split.length; i++) {
						CacheUtils.putString(Part3Search.this, split[i],null);
					}
				}
			}
		});
		//获取历史记录，并展示出来
		if (getJiluData(type)) {
			// Row count and text come straight from splitAlls, inflating one lv_sousuo row per
			// position.
			lv_jilu.setAdapter(new BaseAdapter() {
				private TextView tv_jilu;
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View view = View.inflate(Part3Search.this, R.layout.lv_sousuo, null);
					tv_jilu = (TextView) view.findViewById(R.id.tv_sousuo);
					tv_jilu.setText(splitAlls[position]);
					return view;
				}
				@Override
				public long getItemId(int position) {
					return position;
				}

				@Override
				public Object getItem(int position) {
					return splitAlls[position];
				}

				@Override
				public int getCount() {
					return splitAlls.length;
				}
			});
		}
		//使lv_jilu的item都可以点击
		lv_jilu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Other types leave history taps inert because only type "2" has a query URL.
				if (type.equals("2")) {
					try {
						// The tapped history text is URL-encoded as UTF-8 into the title
						// parameter, e.g. "a b" becomes "a+b". Then act=zlTs is rewritten to
						// lower-case zlts.
						url = "http://m.12365auto.com/server/forAppService.ashx?act=zlTs&title=tiTle&p=1&s=10".replace("tiTle", URLEncoder.encode(splitAlls[arg2], "UTF-8")).replace("zlTs", "zlts");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					getDataForNet(url);
				} 
			}
		});
		
		//点击返回关闭界面
		back.setOnClickListener(this);
		//搜索内容
		ll_search.setOnClickListener(this);
		//点击搜索出来的内容，进入具体内容界面
		lv_sousuo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (type.equals("2")) {
					Intent inten = new Intent(Part3Search.this,
							part2DetailTousu.class);
					// Index into mlist matches the adapter position because both come from the
					// same parsed bean.
					inten.putExtra("mId", mlist.get(position).cpid);
					inten.putExtra("quest", mlist.get(position).question);
					startActivity(inten);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_search:
			// 判断用户是否输入了请求数据，没有输入着不请求网络
			String trim = et_sousuo.getText().toString().trim();
			// The text is trimmed first, so input made only of spaces counts as empty and shows
			// the toast instead.
			if (!TextUtils.isEmpty(trim)) {
				if (type.equals("2")) {
					try {
						url						= "http://m.12365auto.com/server/forAppService.ashx?act=zlTs&title=tiTle&p=1&s=10".replace("tiTle", URLEncoder.encode(trim, "UTF-8")).replace("zlTs", "zlts");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// The term goes to the application object under the "tousu" tag before the
					// request is sent.
					myApp.setSearchJilu(trim, "tousu");
					// 只有投诉界面有搜索地址，别的界面进来不发请求
					getDataForNet(url);
				}
			} else {
				Toast.makeText(this, "您没有输入搜索内容", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.iv_back:
			// 关闭本界面
			finish();
			break;
		}
	}
	// 发送网络请求
	private void getDataForNet(String url) {
		// A new dialog replaces myDialog on every search, so dialogClose always acts on the latest
		// one.
		myDialog = CreateLoadingDialog.createLoadingDialog(Part3Search.this,
				"正在加载内容..");

		// 判断网络是否连接
		boolean flagNet = NetWorkUtil
				.isNetAvailable(Part3Search.this);
		// 判断用户是否有网络来设置显示，如果有网络显示跳转提示，如果没有显表显示没有网络
		myDialog.show();
		// The dialog is already showing here, so the offline branch below must dismiss it itself.
		if (flagNet) {
			getData(url);
		}

		if (!flagNet) {
			// 没有网络的状态要关闭dialog
			dialogClose();
			Toast.makeText(Part3Search.this,
					"您没有打开网络", Toast.LENGTH_SHORT)
					.show();
		}
	}
	//取消dialog
	private void dialogClose() {
		// Guarded so calling it after the dialog is already gone, from either callback or the
		// offline path, does nothing.
		if (myDialog.isShowing()) {
			myDialog.dismiss();
		}
	}
	// 请求网络并加载，搜索界面，暂时不保存数据
	private void getData(final String url) {
		// Response is delivered asynchronously to the callbacks below; onFailure and onSuccess
		// both close the dialog first.
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dialogClose();
						Toast.makeText(Part3Search.this,
								"网络请求失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						dialogClose();
						String utf = null;
						try {
							// The body is re-encoded with the platform default charset and decoded
							// as UTF-8. If that throws, utf stays null.
							utf = new String(arg0.result.getBytes(), "utf-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						// 返回的是数组，包成对象再解析
						utf = "{\"list\":" + utf + "}";
						// For example a body "[{…}]" becomes {"list":[{…}]}, which Gson can map
						// onto the list field of sousuoBean.
						parserData(utf);
					}
				});
	}
	// 解析本界面的数据
	private void parserData(String locData2) {
		// Parsing goes through GsonUtils into sousuoBean; the adapter receives the whole bean,
		// while mlist keeps its list for click handling.
		bean = GsonUtils.json2bean(locData2, sousuoBean.class);
		mlist = bean.list;
		mAdapter = new MySousuoAdapter(Part3Search.this, bean);
		lv_sousuo.setAdapter(mAdapter);
		lv_sousuo.setVisibility(View.VISIBLE);
		// Results replace the history area: lv_sousuo is shown and rl_sousu hidden.
		rl_sousu.setVisibility(View.GONE);
	}
	// 获取本地的缓存数据
	private boolean getJiluData(String type) {
		MyLog.e("getJiluData", type);
		// All history is read from one cache string under "mysearchjilu", whatever the type
		// argument is.
		String strings = CacheUtils.getString(this, "mysearchjilu", null);
		boolean istrue = false;
		if (!TextUtils.isEmpty(strings)) {
			// The key text doubles as the separator, e.g. "xmysearchjiluy" splits into "x" and
			// "y"; String.split drops trailing empty pieces.
			splitAlls = strings.split("mysearchjilu");
			istrue = true;
		}
		return istrue;
	}
}
