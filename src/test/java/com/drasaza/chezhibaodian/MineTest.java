/*
 * Exercises the logged-in 我 tab against the server the app talks to. It covers the complaint list
 * and detail, scoring and withdrawal, questions and comments that expand in their lists, finding a
 * password, and changes to the profile, address and password. me() stores zhangsan's login before
 * launch, so no login screen is needed. Screens that open only after a request answers are reached
 * through opened, which waits for a started activity before taking it. Changes on the server are
 * checked by reopening a screen or by reading profile() straight from it.
 */
package com.drasaza.chezhibaodian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.drasaza.chezhibaodian.bean.MyTousuBean;
import com.drasaza.chezhibaodian.pickview.PickView;
import com.drasaza.chezhibaodian.pickview.WheelView;
import com.drasaza.chezhibaodian.ui.ShowActivity;
import com.drasaza.chezhibaodian.ui.activity.CesuActivity;
import com.drasaza.chezhibaodian.ui.activity.DialogLogin;
import com.drasaza.chezhibaodian.ui.activity.FindPassword;
import com.drasaza.chezhibaodian.ui.activity.FindPasswordSend;
import com.drasaza.chezhibaodian.ui.activity.Part4AdrSet;
import com.drasaza.chezhibaodian.ui.activity.Part4Logain;
import com.drasaza.chezhibaodian.ui.activity.Part4My;
import com.drasaza.chezhibaodian.ui.activity.Part4Pinglun;
import com.drasaza.chezhibaodian.ui.activity.Part4Tiwen;
import com.drasaza.chezhibaodian.ui.activity.Part4TousuDetil;
import com.drasaza.chezhibaodian.ui.activity.Part4mima;
import com.drasaza.chezhibaodian.ui.activity.Part4tousu;
import com.drasaza.chezhibaodian.utils.CacheUtils;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** 我 tab: my complaints (progress, score, withdraw), my questions, find password, profile, address, password. */
public class MineTest extends AppTest {
	private final MyApplication app = MyApplication.getInstance();

	/**
	 * Looks the id up in the whole window's view tree.
	 */
	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** zhangsan logged in, the app on the 我 tab. */
	private ShowActivity me() {
		// Stores the login first, so the tab opens already logged in.
		storeLogin();
		ShowActivity show = launch();
		click(show, R.id.w_04);
		return show;
	}

	/** Opens the screen the app starts once its request has answered. */
	private static <T extends Activity> T opened(Class<T> screen) {
		// peekNextStartedActivity looks without taking the intent, so open can still take it once
		// it has appeared.
		idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return open(screen);
	}

	/** 我 -> 我的投诉 -> 查看 on the complaint with that id, once the list holds its stars. */
	private Part4TousuDetil detil(ShowActivity show, String cpid, String stars) {
		click(show, R.id.rl_part4_toushu);
		Part4tousu mine = open(Part4tousu.class);
		ListView lv = (ListView) mine.findViewById(R.id.lv_tousu);
		// A one-element array lets the lambda record the index it found.
		int[] row = { -1 };
		// Matching the stars as well as the id makes the test wait until the list shows a score
		// just given, not an earlier copy.
		idleUntil(() -> {
			ListAdapter adapter = lv.getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				MyTousuBean.MyTousu t = (MyTousuBean.MyTousu) adapter.getItem(i);
				if (t.Cpid.equals(cpid) && t.stars.equals(stars)) {
					row[0] = i;
					return true;
				}
			}
			return false;
		});
		lv.getAdapter().getView(row[0], null, lv).findViewById(R.id.but_chakan).performClick();
		return open(Part4TousuDetil.class);
	}

	/** Picks the wheel's item at that index and returns the choice to the caller. */
	private static void pick(Activity caller, int index) {
		// Every picker shows its choices in the id_province wheel; tv_texi confirms, and the
		// result then goes back to the caller.
		PickView pick = opened(PickView.class);
		((WheelView) pick.findViewById(R.id.id_province)).setCurrentItem(index);
		click(pick, R.id.tv_texi);
		returnResult(caller, pick);
	}

	@Test
	public void myComplaintsAndTheirProgress() {
		ShowActivity show = me();
		click(show, R.id.rl_part4_toushu);
		Part4tousu mine = open(Part4tousu.class);
		ListView lv = (ListView) mine.findViewById(R.id.lv_tousu);
		// zhangsan has five complaints, and row 1 is the one checked below.
		idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 5);
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("奥迪A4L变速箱顿挫严重", text(row, R.id.tv_wenti));
		assertEquals("已受理", text(row, R.id.tv_state));

		row.findViewById(R.id.but_chakan).performClick();
		Part4TousuDetil detil = open(Part4TousuDetil.class);
		assertEquals("2015-06-10 投诉已提交", text(detil, R.id.tv_guocheng_detil));
		assertEquals("2015-06-11 已转交厂家", text(detil, R.id.tv_guocheng_02_detil));
		// There are only two progress steps, so the third line is hidden.
		assertEquals(View.GONE, detil.findViewById(R.id.tv_guocheng_03_detil).getVisibility());
		assertEquals("申请撤诉", text(detil, R.id.tv_cesu));
		// The details tab loads its fields by request, so the plate number is polled.
		click(detil, R.id.rb_tiaojian); // 投诉详情
		idleUntil(() -> "京A12345".equals(text(detil, R.id.tv_my_chepai)));
		assertEquals("北京中进奥迪4S店", text(detil, R.id.tv_my_jingxiaoshang));
	}

	@Test
	public void aComplaintOpensAndClosesOnlyWhenTapped() {
		ShowActivity show = me();
		click(show, R.id.rl_part4_toushu);
		// The first opening fetches the list and stores it under its request URL.
		open(Part4tousu.class); // fetches my complaints into the cache
		idleUntil(() -> CacheUtils.getString(app,
				"http://m.appserver.example/server/forAppService.ashx?act=myts&uid=1&p=1&s=1000", null) != null);
		click(show, R.id.rl_part4_toushu);
		// The second opening draws the list from that cache, and the server's unchanged answer
		// leaves the cache in place.
		Part4tousu mine = open(Part4tousu.class); // drawn from the cache, which the same answer leaves in place
		ListView lv = (ListView) mine.findViewById(R.id.lv_tousu);
		// The first tap must open row 1 and the second must close it.
		for (int shown : new int[] { View.VISIBLE, View.GONE }) { // tapped it opens, tapped again it closes
			lv.performItemClick(null, 1, 1);
			shadowOf(Looper.getMainLooper()).idle();
			// getView is called twice with no recycled view. The open state therefore has to be
			// kept per position, not in the row view.
			for (int draw = 0; draw < 2; draw++) { // scrolled off and back, or laid out again
				assertEquals(shown, lv.getAdapter().getView(1, null, lv).findViewById(R.id.ll_gone).getVisibility());
			}
		}
	}

	/**
	 * Gives the drawable resource the view's background was created from, which tells a filled
	 * star from an empty one.
	 */
	private static int star(Activity a, int id) {
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void scoreAHandledComplaint() {
		ShowActivity show = me();
		// Stars "0" means not yet scored, so the score button is shown.
		Part4TousuDetil detil = detil(show, "100012", "0");
		assertEquals(View.VISIBLE, detil.findViewById(R.id.but_pingfen).getVisibility());
		// Tapping the fourth star gives a score of four, shown as 满意.
		click(detil, R.id.im_04);
		click(detil, R.id.but_pingfen);
		idleUntil(() -> "评分成功".equals(toast()));
		assertEquals("满意", text(detil, R.id.tv_pingjia));

		// Reopened, the row must hold stars "4". The first four stars then use star1, the fifth
		// star2, and scoring is no longer offered.
		Part4TousuDetil again = detil(show, "100012", "4");
		assertEquals("满意", text(again, R.id.tv_pingjia));
		assertEquals(R.drawable.star1, star(again, R.id.im_04));
		assertEquals(R.drawable.star2, star(again, R.id.im_05));
		assertEquals(View.GONE, again.findViewById(R.id.but_pingfen).getVisibility());
		assertEquals("再次投诉", text(again, R.id.but_xiugai));
	}

	@Test
	public void withdrawAComplaint() {
		ShowActivity show = me();
		Part4TousuDetil detil = detil(show, "100014", "0");
		click(detil, R.id.tv_cesu);
		CesuActivity cesu = open(CesuActivity.class);
		GridView reasons = (GridView) cesu.findViewById(R.id.gv_contant);
		idleUntil(() -> reasons.getAdapter() != null);
		// Clicks position 2 of the reason grid, passing that item's own view as the clicked view.
		reasons.performItemClick(reasons.getAdapter().getView(2, null, reasons), 2, 2); // 经销商已处理
		type(cesu, R.id.et_reason_withdrawal, "4S店已免费维修");
		click(cesu, R.id.tv_submit);
		idleUntil(cesu::isFinishing);
		assertEquals("撤诉成功", toast());
		// Returning the withdrawal result switches the detail's action from withdrawing to viewing
		// the reason.
		returnResult(detil, cesu);
		assertEquals("查看原因", text(detil, R.id.tv_cesu));
	}

	@Test
	public void myQuestionsAndAnswers() {
		ShowActivity show = me();
		click(show, R.id.rl_part4_tiwen);
		Part4Tiwen tiwen = open(Part4Tiwen.class);
		ListView lv = (ListView) tiwen.findViewById(R.id.part4_tiwen);
		idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
		// An unanswered question hides its answered flag.
		View unanswered = lv.getAdapter().getView(0, null, lv);
		assertEquals("买车时加装费用怎么算", text(unanswered, R.id.tv_wenti));
		assertEquals(View.GONE, unanswered.findViewById(R.id.tv_flage).getVisibility());
		// Taps the row showing that question; after the looper idles, the list's children are laid
		// out.
		tap(lv, R.id.tv_wenti, "A4L机油消耗大正常吗");
		shadowOf(Looper.getMainLooper()).idle();
		View answered = lv.getChildAt(1);
		assertEquals(View.VISIBLE, answered.findViewById(R.id.tv_flage).getVisibility());
		assertEquals(View.VISIBLE, answered.findViewById(R.id.ll_tiwen_gong).getVisibility());
		assertEquals("一千公里一升超出正常范围，建议要求4S店做烧机油测试。", text(answered, R.id.tv_huifu_neirong));
		// redrawn, the row stays open; tapped again, it closes
		((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();
		// A redraw must leave the row open, so the open state outlives the row views.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, lv.getChildAt(1).findViewById(R.id.ll_tiwen_gong).getVisibility());
		tap(lv, R.id.tv_wenti, "A4L机油消耗大正常吗");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, lv.getChildAt(1).findViewById(R.id.ll_tiwen_gong).getVisibility());
	}

	@Test
	public void myCommentStaysOpenUntilTappedAgain() {
		ShowActivity show = me();
		click(show, R.id.rl_part4_pinglun);
		Part4Pinglun pinglun = open(Part4Pinglun.class);
		ListView lv = (ListView) pinglun.findViewById(R.id.iv_part4_pinglun);
		// Comments toggle the same way: open after one tap, still open after a redraw, and closed
		// after a second tap.
		tap(lv, R.id.tv_pinglun, "奥迪A4L变速箱顿挫严重");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("厂家已经联系我了，有进展再回复。", text(lv.getChildAt(0), R.id.tv_pinglun_neirong));
		assertEquals(View.VISIBLE, lv.getChildAt(0).findViewById(R.id.ll_pinglun_gong).getVisibility());
		((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, lv.getChildAt(0).findViewById(R.id.ll_pinglun_gong).getVisibility());
		tap(lv, R.id.tv_pinglun, "奥迪A4L变速箱顿挫严重");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, lv.getChildAt(0).findViewById(R.id.ll_pinglun_gong).getVisibility());
	}

	@Test
	public void findPasswordShowsTheEmail() {
		// Starts without storeLogin, so the app is logged out.
		ShowActivity show = launch(); // logged out: 登录 | 注册 opens the login screen
		click(show, R.id.w_04);
		click(show, R.id.rl_logain_rgist);
		Part4Logain login = open(Part4Logain.class);
		type(login, R.id.et_user, "zhangsan");
		click(login, R.id.tv_find_sec);
		FindPassword find = open(FindPassword.class);
		// The name typed on the login screen is carried over.
		assertEquals("zhangsan", text(find, R.id.et_name));
		// The check code shown on the screen is copied into the input, so it always matches.
		type(find, R.id.et_yanzheng, text(find, R.id.nameber_yanzheng));
		click(find, R.id.tv_sen_email);
		// The send screen opens only after the request answers, and it shows the address the
		// server holds for zhangsan.
		FindPasswordSend send = opened(FindPasswordSend.class);
		assertEquals("密码重置链接已经发送到zhangsan@example.com，请登录邮箱查收", text(send, R.id.tv_email));
	}

	@Test
	public void editMyProfile() {
		ShowActivity show = me();
		String letter = "http://m.autoservice.example/server/forAppService.ashx?act=letter";
		// The profile's brand picker uses the brands the brands tab cached under this URL.
		idleUntil(() -> CacheUtils.getString(app, letter, null) != null); // the brands tab has cached them
		click(show, R.id.rl_logain_rgist);
		Part4My my = open(Part4My.class);
		idleUntil(() -> "张三".equals(text(my, R.id.ed_name)));
		assertEquals("奥迪A4L", text(my, R.id.et_chexi));

		click(my, R.id.et_pinpai);
		pick(my, 2); // 大众
		idleUntil(() -> "大众".equals(text(my, R.id.et_pinpai)));
		click(my, R.id.et_chexi);
		pick(my, 1); // 速腾, in the brand's second maker group
		idleUntil(() -> "速腾".equals(text(my, R.id.et_chexi)));
		click(my, R.id.et_chexing);
		pick(my, 0);
		type(my, R.id.ed_qq, "54321");
		click(my, R.id.tv_baocun);
		idleUntil(() -> "提交成功".equals(toast()));

		// Reopening loads the profile again, so these values show that the save took effect.
		click(show, R.id.rl_logain_rgist);
		Part4My again = open(Part4My.class);
		idleUntil(() -> "54321".equals(text(again, R.id.ed_qq)));
		assertEquals("大众", text(again, R.id.et_pinpai));
		assertEquals("速腾", text(again, R.id.et_chexi));
		assertEquals("2015款 1.4TSI 自动舒适型", text(again, R.id.et_chexing));
	}

	/** zhangsan's profile as the server keeps it. */
	private static JSONObject profile() throws Exception {
		// Reads the server's copy with a plain URL request, not through the app.
		try (InputStream in = new URL("http://m.autoservice.example/server/forAppService.ashx?act=user&uid=1").openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	@Test
	public void aNewBrandOrSeriesDropsTheOldModel() throws Exception {
		ShowActivity show = me();
		String letter = "http://m.autoservice.example/server/forAppService.ashx?act=letter";
		idleUntil(() -> CacheUtils.getString(app, letter, null) != null);
		// With the cached brands cleared, the profile has to fetch them itself, and the wait below
		// checks that it did.
		CacheUtils.putString(app, letter, null); // no brands cached yet: the profile fetches them
		click(show, R.id.rl_logain_rgist);
		Part4My my = open(Part4My.class);
		idleUntil(() -> "张三".equals(text(my, R.id.ed_name)) && CacheUtils.getString(app, letter, null) != null);
		click(my, R.id.et_pinpai);
		pick(my, 2); // 大众
		idleUntil(() -> "大众".equals(text(my, R.id.et_pinpai)));
		click(my, R.id.et_chexi);
		pick(my, 1); // 速腾
		idleUntil(() -> "速腾".equals(text(my, R.id.et_chexi)));
		click(my, R.id.et_chexing);
		pick(my, 0);
		click(my, R.id.et_chexi);
		// A new series drops the model picked for the old one, so the server stores an empty
		// model.
		pick(my, 0); // 朗逸, its model not picked
		idleUntil(() -> "朗逸".equals(text(my, R.id.et_chexi)));
		click(my, R.id.tv_baocun);
		// profile() is polled because the save is asynchronous.
		idleUntil(() -> "朗逸".equals(profile().getString("seriesName")));
		assertEquals("", profile().getString("model"));

		click(my, R.id.et_chexing);
		pick(my, 0);
		click(my, R.id.et_pinpai);
		// A new brand drops both the series and the model.
		pick(my, 1); // 别克, its series and model not picked
		idleUntil(() -> "别克".equals(text(my, R.id.et_pinpai)));
		click(my, R.id.tv_baocun);
		idleUntil(() -> "别克".equals(profile().getString("brandName")));
		assertEquals("", profile().getString("series"));
		assertEquals("", profile().getString("model"));
	}

	@Test
	public void seriesTappedBeforeTheyHaveArrived() {
		ShowActivity show = me();
		idleUntil(() -> CacheUtils.getString(app, "http://m.autoservice.example/server/forAppService.ashx?act=letter", null) != null);
		click(show, R.id.rl_logain_rgist);
		Part4My my = open(Part4My.class);
		idleUntil(() -> "张三".equals(text(my, R.id.ed_name)));
		click(my, R.id.et_pinpai);
		pick(my, 2); // 大众, whose series are on their way
		// Tapped before the brand's series have arrived, the picker opens empty, and confirming it
		// picks nothing. Once the brand is shown, a series can be picked as usual.
		my.findViewById(R.id.et_chexi).performClick();
		PickView none = open(PickView.class); // nothing to pick yet
		click(none, R.id.tv_texi);
		returnResult(my, none);
		idleUntil(() -> "大众".equals(text(my, R.id.et_pinpai)));
		click(my, R.id.et_chexi);
		pick(my, 1);
		idleUntil(() -> "速腾".equals(text(my, R.id.et_chexi)));
	}

	@Test
	public void deliveryAddress() throws Exception {
		ShowActivity show = me();
		click(show, R.id.rl_logain_rgist);
		Part4My my = open(Part4My.class);
		idleUntil(() -> "张三".equals(text(my, R.id.ed_name)));
		type(my, R.id.ed_name, "张三丰");
		// The name is saved first, so the address screen below keeps it.
		click(my, R.id.tv_baocun);
		idleUntil(() -> "提交成功".equals(toast()));
		click(my, R.id.rl_adr);
		Part4AdrSet adr = open(Part4AdrSet.class);
		idleUntil(() -> "建国路1号".equals(text(adr, R.id.et_jiedao)));
		assertEquals("北京", text(adr, R.id.et_sheng));
		assertEquals("朝阳区", text(adr, R.id.et_xian));

		// opened waits until the provinces have been fetched and the picker has started.
		click(adr, R.id.ll_sheng); // first time: the provinces are fetched, then the picker opens
		pick(adr, 2);
		assertEquals("广东", text(adr, R.id.et_sheng));
		click(adr, R.id.tv_baocun); // the city and county are cleared: refused, the screen stays
		assertEquals("请选择地区", toast());
		assertFalse(adr.isFinishing());
		click(adr, R.id.ll_shi);
		pick(adr, 1);
		assertEquals("深圳市", text(adr, R.id.et_shi));
		click(adr, R.id.ll_xian);
		pick(adr, 0);
		assertEquals("南山区", text(adr, R.id.et_xian));
		type(adr, R.id.et_jiedao, "科技园路8号 A座");
		type(adr, R.id.et_youzheng, "518057");
		click(adr, R.id.tv_baocun);
		idleUntil(() -> "保存成功".equals(toast()));

		click(my, R.id.rl_adr);
		Part4AdrSet again = open(Part4AdrSet.class);
		idleUntil(() -> "科技园路8号 A座".equals(text(again, R.id.et_jiedao)));
		assertEquals("广东", text(again, R.id.et_sheng));
		assertEquals("深圳市", text(again, R.id.et_shi));
		assertEquals("南山区", text(again, R.id.et_xian));
		assertEquals("518057", text(again, R.id.et_youzheng));
		// Saving the address does not overwrite the name saved earlier.
		assertEquals("张三丰", profile().getString("rname")); // the address keeps the new name
	}

	@Test
	public void saveAProfileOpenedOffline() {
		ShowActivity show = me();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network when the profile opens, nothing is loaded. Connectivity comes
		// back before the typing, so the save must work from a profile that never loaded.
		shadowOf(cm).setActiveNetworkInfo(null);
		click(show, R.id.rl_logain_rgist); // no network: the profile is not loaded
		Part4My my = open(Part4My.class);
		shadowOf(cm).setActiveNetworkInfo(online);
		type(my, R.id.ed_name, "张三");
		type(my, R.id.ed_qq, "54321");
		click(my, R.id.tv_baocun);
		idleUntil(() -> "提交成功".equals(toast()));

		click(my, R.id.rl_adr);
		Part4AdrSet adr = open(Part4AdrSet.class);
		idleUntil(() -> "建国路1号".equals(text(adr, R.id.et_jiedao)));
		type(adr, R.id.et_youzheng, "100020");
		click(adr, R.id.tv_baocun);
		idleUntil(() -> "保存成功".equals(toast()));
	}

	@Test
	public void aCityWithoutDistricts() {
		ShowActivity show = me();
		click(show, R.id.rl_logain_rgist);
		Part4My my = open(Part4My.class);
		idleUntil(() -> "张三".equals(text(my, R.id.ed_name)));
		click(my, R.id.rl_adr);
		Part4AdrSet adr = open(Part4AdrSet.class);
		idleUntil(() -> "建国路1号".equals(text(adr, R.id.et_jiedao)));
		click(adr, R.id.ll_sheng);
		pick(adr, 2); // 广东
		click(adr, R.id.ll_shi);
		// Index 2 of 广东's cities is 东莞市, which has no counties.
		pick(adr, 2);
		assertEquals("东莞市", text(adr, R.id.et_shi));
		click(adr, R.id.ll_xian);
		pick(adr, 0); // an empty list: nothing is picked
		assertEquals("", text(adr, R.id.et_xian));
		assertFalse(adr.isFinishing());
	}

	/** 我 -> 修改密码: the old password, the new one twice. */
	private Part4mima changePassword(ShowActivity show, String old) {
		click(show, R.id.rl_part4_mima);
		Part4mima mima = open(Part4mima.class);
		type(mima, R.id.et_old_mima, old);
		type(mima, R.id.et_new_mima, "abc789");
		type(mima, R.id.et_new_mima_again, "abc789");
		click(mima, R.id.but_put);
		return mima;
	}

	@Test
	public void changePasswordThenLogInWithIt() {
		ShowActivity show = me();
		Part4mima mima = changePassword(show, "123456");
		idleUntil(mima::isFinishing);
		assertEquals("密码修改成功", toast());

		click(show, R.id.but_exit);
		DialogLogin exit = open(DialogLogin.class);
		click(exit, R.id.btn_ok);
		returnResult(show, exit);
		click(show, R.id.rl_logain_rgist);
		Part4Logain login = open(Part4Logain.class);
		type(login, R.id.et_user, "zhangsan");
		type(login, R.id.et_mima, "abc789");
		click(login, R.id.but_login);
		idleUntil(login::isFinishing);
		returnResult(show, login);
		assertEquals("zhangsan", text(show, R.id.tv_hade_title));
	}

	@Test
	public void changedPasswordIsTheOldOneNextTime() {
		ShowActivity show = me();
		// After one change, abc789 must be accepted as the old password.
		idleUntil(changePassword(show, "123456")::isFinishing);
		click(show, R.id.rl_part4_mima);
		Part4mima again = open(Part4mima.class);
		type(again, R.id.et_old_mima, "abc789");
		type(again, R.id.et_new_mima, "xyz456");
		type(again, R.id.et_new_mima_again, "xyz456");
		click(again, R.id.but_put);
		idleUntil(again::isFinishing);
		assertEquals("密码修改成功", toast());
	}

	@Test
	public void wrongOldPasswordIsRefused() {
		// The refusal toast is checked right after the click, without idleUntil, and the screen
		// must stay open.
		Part4mima mima = changePassword(me(), "654321");
		assertEquals("登录密码输入错误", toast());
		assertFalse(mima.isFinishing());
	}
}
