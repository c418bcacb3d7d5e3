package com.drasaza.chezhibaodian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.drasaza.chezhibaodian.adapter.Part1ListAdapter;
import com.drasaza.chezhibaodian.date.WheelView;
import com.drasaza.chezhibaodian.ui.ShowActivity;
import com.drasaza.chezhibaodian.ui.activity.Guzhangxiangqing;
import com.drasaza.chezhibaodian.ui.activity.Part1Pinglun;
import com.drasaza.chezhibaodian.ui.activity.Part1PinglunSend;
import com.drasaza.chezhibaodian.ui.activity.Part2TousuList;
import com.drasaza.chezhibaodian.ui.activity.Part3DetailDayi;
import com.drasaza.chezhibaodian.ui.activity.Part3Search;
import com.drasaza.chezhibaodian.ui.activity.Part4Pinglun;
import com.drasaza.chezhibaodian.ui.activity.Part4Shouchang;
import com.drasaza.chezhibaodian.ui.activity.part2DetailTousu;
import com.drasaza.chezhibaodian.utils.CacheUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Complaints: a series' faults and complaints, the latest complaints, detail, search, comments, favourites, share. */
public class ComplaintsTest extends AppTest {

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** The texts a list shows in the view id of each row (list headers and footers left out). */
	private static List<String> rows(ListView list, int id) {
		ListAdapter adapter = list.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		List<String> shown = new ArrayList<String>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			shown.add(text(adapter.getView(i, null, list), id));
		}
		return shown;
	}

	/** 故障大全 -> 奥迪 -> 奥迪A4L. */
	private Guzhangxiangqing a4l() {
		ShowActivity show = launch();
		click(show, R.id.gzdq_01);
		ListView brands = (ListView) show.findViewById(R.id.lv_part1);
		tap(brands, R.id.title, "奥迪");
		idleUntil(() -> brands.getAdapter() instanceof Part1ListAdapter);
		tap(brands, R.id.tv_pinpai, "奥迪A4L");
		Guzhangxiangqing detail = open(Guzhangxiangqing.class);
		idleUntil(() -> text(detail, R.id.tv_wenti_01).equals("变速箱顿挫"));
		return detail;
	}

	/** 车质投诉 -> the complaint with this title. */
	private part2DetailTousu complaint(ShowActivity show, String title) {
		click(show, R.id.zjdy_03);
		tap((ListView) show.findViewById(R.id.lv_part2_step0), R.id.tv_titl, title);
		part2DetailTousu detail = open(part2DetailTousu.class);
		idleUntil(() -> !text(detail, R.id.tv_shijian).isEmpty());
		return detail;
	}

	/** 我 -> 我的评论 -> 详情 of the comment on expert answer 777 (zhangsan logged in). */
	private Part3DetailDayi expertAnswer(ShowActivity show) {
		click(show, R.id.w_04);
		click(show, R.id.rl_part4_pinglun);
		Part4Pinglun mine = open(Part4Pinglun.class);
		ListView list = (ListView) mine.findViewById(R.id.iv_part4_pinglun);
		idleUntil(() -> list.getAdapter() != null);
		// newest first: the comment on complaint 100013, then the one on expert answer 777
		list.getAdapter().getView(1, null, list).findViewById(R.id.tv_detils_tiwen).performClick();
		Part3DetailDayi dayi = open(Part3DetailDayi.class);
		idleUntil(() -> !text(dayi, R.id.tv_titl).isEmpty());
		return dayi;
	}

	@Test
	public void seriesFaultsOfOneModelYear() {
		Guzhangxiangqing detail = a4l();
		click(detail, R.id.rb_tiaojian);
		Dialog picker = ShadowDialog.getLatestDialog();
		((WheelView) picker.findViewById(R.id.year)).setCurrentItem(2014 - 1950);
		picker.findViewById(R.id.btn_pos).performClick();
		idleUntil(() -> text(detail, R.id.tv_wenti_01).equals("机油消耗过大"));
		assertEquals("12个", text(detail, R.id.tv_content_01));
		assertEquals("中控屏死机", text(detail, R.id.tv_wenti_02));
		assertEquals(View.GONE, detail.findViewById(R.id.ll_03).getVisibility());
	}

	@Test
	public void complaintsOfASeries() {
		click(a4l(), R.id.ll_tousu);
		Part2TousuList list = open(Part2TousuList.class);
		assertEquals("奥迪A4L", text(list, R.id.tv_titl_02));
		ListView lv = (ListView) list.findViewById(R.id.lv_part2_step0);
		idleUntil(() -> !rows(lv, R.id.tv_titl).isEmpty());
		assertEquals(Arrays.asList("奥迪A4L发动机异响", "奥迪A4L变速箱顿挫严重", "奥迪A4L刹车异响", "奥迪A4L机油消耗过大",
				"奥迪A4L中控屏死机", "奥迪A4L变速箱顿挫"), rows(lv, R.id.tv_titl));
	}

	@Test
	public void latestComplaintsLoadTheNextPage() {
		ShowActivity show = launch();
		click(show, R.id.zjdy_03);
		ListView lv = (ListView) show.findViewById(R.id.lv_part2_step0);
		// the screen asks for page 1 again once the part names are in: let that be done first
		idleUntil(() -> rows(lv, R.id.tv_titl).size() == 10
				&& CacheUtils.getString(show, "http://m.complaints.example/server/forAppService.ashx?act=zlcti", null) != null);
		assertEquals("奥迪A4L发动机异响", rows(lv, R.id.tv_titl).get(0));
		lv.setSelection(9);
		shadowOf(Looper.getMainLooper()).idle();
		lv.fling(0);
		idleUntil(() -> rows(lv, R.id.tv_titl).size() == 14);
		assertEquals("英朗方向盘高速抖动", rows(lv, R.id.tv_titl).get(13));
	}

	@Test
	public void complaintDetailShowsTextAndReply() {
		part2DetailTousu detail = complaint(launch(), "奥迪A4L变速箱顿挫严重");
		assertEquals("奥迪A4L变速箱顿挫严重", text(detail, R.id.tv_titl));
		assertEquals("【100013】", text(detail, R.id.tv_nember));
		assertEquals("新车两千公里变速箱顿挫严重，4S店检测无故障码。", text(detail, R.id.tv_neirong).trim());
		assertEquals("厂家已安排技术人员联系车主。", text(detail, R.id.huifu).trim());
		idleUntil(() -> detail.findViewById(R.id.tv_nember_pinglun).getVisibility() == View.VISIBLE);
		assertEquals("3", text(detail, R.id.tv_nember_pinglun));
	}

	@Test
	public void searchByTitleKeepsAndClearsTheWord() {
		ShowActivity show = launch();
		click(show, R.id.zjdy_03);
		click(show, R.id.iv_part2_search);
		Part3Search search = open(Part3Search.class);
		type(search, R.id.et_sousuo, "变速箱");
		click(search, R.id.ll_search);
		ListView found = (ListView) search.findViewById(R.id.lv_sousuo);
		idleUntil(() -> found.getAdapter() != null);
		assertEquals(Arrays.asList("奥迪A4L变速箱顿挫严重", "朗逸变速箱异响", "奥迪A4L变速箱顿挫"), rows(found, R.id.tv_sousuo));
		click(search, R.id.iv_back);

		click(show, R.id.iv_part2_search);
		search = open(Part3Search.class);
		assertEquals(Arrays.asList("变速箱"), rows((ListView) search.findViewById(R.id.lv_jilu), R.id.tv_sousuo));
		click(search, R.id.im_close_lisi);
		assertEquals(View.GONE, search.findViewById(R.id.rl_sousu).getVisibility());

		click(show, R.id.iv_part2_search);
		search = open(Part3Search.class);
		assertNull(((ListView) search.findViewById(R.id.lv_jilu)).getAdapter());
	}

	@Test
	public void emptySearchIsRefused() {
		ShowActivity show = launch();
		click(show, R.id.zjdy_03);
		click(show, R.id.iv_part2_search);
		Part3Search search = open(Part3Search.class);
		click(search, R.id.ll_search);
		assertEquals("您没有输入搜索内容", toast());
		assertNull(((ListView) search.findViewById(R.id.lv_sousuo)).getAdapter());
	}

	@Test
	public void commentsOfAComplaint() {
		click(complaint(launch(), "奥迪A4L变速箱顿挫严重"), R.id.rl_mypinglun);
		Part1Pinglun pinglun = open(Part1Pinglun.class);
		ListView lv = (ListView) pinglun.findViewById(R.id.lv_pinglun_item);
		idleUntil(() -> lv.getAdapter() != null);
		assertEquals(Arrays.asList("建议去别的4S店再检测一下。", "厂家已经联系我了，有进展再回复。", "我的车也有同样的问题，坐等厂家解决。"),
				rows(lv, R.id.tv_pinglun));
		// a reply quotes the comment it answers
		assertEquals("我的车也有同样的问题，坐等厂家解决。", rows(lv, R.id.tv_old_pinglun).get(1));
	}

	@Test
	public void commentsLoadTheNextPage() throws Exception {
		// lisi writes 11 more comments on the complaint: 14 in all, 10 to a page
		for (int i = 1; i <= 11; i++) {
			HttpURLConnection post = (HttpURLConnection) new URL(
					"http://m.carnews.example/server/forAppService.ashx?act=addcomment").openConnection();
			post.setDoOutput(true);
			post.getOutputStream().write(("uid=2&tid=100013&fid=0&type=2&content=" + i).getBytes("UTF-8"));
			assertEquals(200, post.getResponseCode());
		}
		click(complaint(launch(), "奥迪A4L变速箱顿挫严重"), R.id.rl_mypinglun);
		Part1Pinglun pinglun = open(Part1Pinglun.class);
		ListView lv = (ListView) pinglun.findViewById(R.id.lv_pinglun_item);
		idleUntil(() -> rows(lv, R.id.tv_pinglun).size() == 10);
		lv.setSelection(9);
		shadowOf(Looper.getMainLooper()).idle();
		lv.fling(0);
		idleUntil(() -> rows(lv, R.id.tv_pinglun).size() == 14);
		assertEquals("我的车也有同样的问题，坐等厂家解决。", rows(lv, R.id.tv_pinglun).get(13));
		// an error page in place of the page after
		answerWith(new String[] { ERROR_PAGE });
		lv.setSelection(13);
		shadowOf(Looper.getMainLooper()).idle();
		lv.fling(0);
		idleUntil(() -> "网络请求失败".equals(toast()));
		assertEquals(14, rows(lv, R.id.tv_pinglun).size());
	}

	@Test
	public void commentsThatFailedToLoadCanBeScrolled() {
		part2DetailTousu detail = complaint(launch(), "奥迪A4L变速箱顿挫严重");
		server.stop();
		click(detail, R.id.rl_mypinglun);
		Part1Pinglun pinglun = open(Part1Pinglun.class);
		idleUntil(() -> "网络请求失败".equals(toast()));
		((ListView) pinglun.findViewById(R.id.lv_pinglun_item)).fling(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(pinglun.isFinishing());
	}

	@Test
	public void writtenCommentIsListed() {
		storeLogin();
		part2DetailTousu detail = complaint(launch(), "奥迪A4L刹车异响");
		click(detail, R.id.tv_detail_pinglun);
		Part1PinglunSend send = open(Part1PinglunSend.class);
		type(send, R.id.et_pinglun, "我的也是，换了刹车片还响。");
		click(send, R.id.tv_send);
		idleUntil(() -> "评论成功".equals(toast()));

		click(detail, R.id.rl_mypinglun);
		Part1Pinglun pinglun = open(Part1Pinglun.class);
		ListView lv = (ListView) pinglun.findViewById(R.id.lv_pinglun_item);
		idleUntil(() -> lv.getAdapter() != null);
		assertEquals(Arrays.asList("我的也是，换了刹车片还响。"), rows(lv, R.id.tv_pinglun));
		assertEquals("zhangsan", rows(lv, R.id.tv_username).get(0));
	}

	@Test
	public void firstCommentIsListedOnRefresh() {
		storeLogin();
		click(complaint(launch(), "奥迪A4L刹车异响"), R.id.rl_mypinglun);
		Part1Pinglun pinglun = open(Part1Pinglun.class);
		idleUntil(() -> pinglun.findViewById(R.id.ll_gone).getVisibility() == View.VISIBLE);
		click(pinglun, R.id.ll_xiepinglun);
		Part1PinglunSend send = open(Part1PinglunSend.class);
		type(send, R.id.et_pinglun, "我的也是，换了刹车片还响。");
		click(send, R.id.tv_send);
		idleUntil(() -> "评论成功".equals(toast()));
		pinglun.onRefresh();
		ListView lv = (ListView) pinglun.findViewById(R.id.lv_pinglun_item);
		idleUntil(() -> lv.getAdapter() != null);
		assertEquals(View.VISIBLE, lv.getVisibility());
		assertEquals(View.GONE, pinglun.findViewById(R.id.ll_gone).getVisibility());
		assertEquals(Arrays.asList("我的也是，换了刹车片还响。"), rows(lv, R.id.tv_pinglun));
	}

	@Test
	public void emptyCommentIsRefused() {
		storeLogin();
		part2DetailTousu detail = complaint(launch(), "奥迪A4L刹车异响");
		click(detail, R.id.tv_detail_pinglun);
		Part1PinglunSend send = open(Part1PinglunSend.class);
		click(send, R.id.tv_send);
		long answered = System.currentTimeMillis() + 2000; // a comment sent would be answered (评论失败) by then
		idleUntil(() -> toast() != null || System.currentTimeMillis() > answered);
		assertNull(toast());

		click(detail, R.id.rl_mypinglun);
		Part1Pinglun pinglun = open(Part1Pinglun.class);
		idleUntil(() -> pinglun.findViewById(R.id.ll_gone).getVisibility() == View.VISIBLE);
	}

	@Test
	public void favouriteComplaintIsListedReopenedAndRemoved() {
		ShowActivity show = launch();
		click(complaint(show, "奥迪A4L变速箱顿挫严重"), R.id.rl_shouchang);

		click(show, R.id.w_04);
		click(show, R.id.rl_part4_shouchang);
		Part4Shouchang shouchang = open(Part4Shouchang.class);
		ListView lv = (ListView) shouchang.findViewById(R.id.lv_shouchang);
		assertEquals(Arrays.asList("奥迪A4L变速箱顿挫严重"), rows(lv, R.id.tv_titl));
		assertEquals("2015-06-10", rows(lv, R.id.tv_shijian).get(0));
		tap(lv, R.id.tv_titl, "奥迪A4L变速箱顿挫严重");
		part2DetailTousu again = open(part2DetailTousu.class);
		idleUntil(() -> text(again, R.id.huifu).trim().equals("厂家已安排技术人员联系车主。"));
		assertEquals(View.VISIBLE, again.findViewById(R.id.iv_isshouchang).getVisibility());

		click(again, R.id.rl_shouchang);
		click(show, R.id.rl_part4_shouchang);
		shouchang = open(Part4Shouchang.class);
		assertEquals(View.VISIBLE, shouchang.findViewById(R.id.ll_noshouchang).getVisibility());
	}

	@Test
	public void favouriteExpertAnswerReopensAsExpertAnswer() {
		storeLogin();
		ShowActivity show = launch();
		click(expertAnswer(show), R.id.rl_shouchang);

		click(show, R.id.rl_part4_shouchang);
		Part4Shouchang shouchang = open(Part4Shouchang.class);
		tap((ListView) shouchang.findViewById(R.id.lv_shouchang), R.id.tv_titl, "A4L机油消耗大正常吗");
		Part3DetailDayi again = open(Part3DetailDayi.class);
		idleUntil(() -> text(again, R.id.tv_titl).equals("A4L机油消耗大正常吗"));
	}

	@Test
	public void shareKeepsTheComplaintOpen() {
		part2DetailTousu detail = complaint(launch(), "奥迪A4L变速箱顿挫严重");
		click(detail, R.id.rl_shard);
		assertEquals("跳到分享的页", toast());
		assertFalse(detail.isFinishing());
	}

	@Test
	public void expertAnswerShowsQuestionAndAnswer() {
		storeLogin();
		Part3DetailDayi dayi = expertAnswer(launch());
		assertEquals("A4L机油消耗大正常吗", text(dayi, R.id.tv_titl));
		assertEquals("每一千公里烧一升机油，4S店说正常，是真的吗？", text(dayi, R.id.tv_neirong_tiwen).trim());
		assertEquals("一千公里一升超出正常范围，建议要求4S店做烧机油测试。", text(dayi, R.id.huifu_wenti).trim());
		assertEquals("2015-06-02", text(dayi, R.id.tv_zj_time));
	}

	@Test
	public void myCommentsAndExpertAnswerReadOffline() {
		storeLogin();
		ShowActivity show = launch();
		expertAnswer(show);
		ConnectivityManager cm = (ConnectivityManager) show.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		click(show, R.id.rl_part4_pinglun);
		Part4Pinglun mine = open(Part4Pinglun.class);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		ListView list = (ListView) mine.findViewById(R.id.iv_part4_pinglun);
		list.getAdapter().getView(1, null, list).findViewById(R.id.tv_detils_tiwen).performClick();
		Part3DetailDayi dayi = open(Part3DetailDayi.class);
		assertEquals("A4L机油消耗大正常吗", text(dayi, R.id.tv_titl));
		assertEquals(View.VISIBLE, dayi.findViewById(R.id.sc_tiwen_content).getVisibility());
	}

	@Test
	public void errorPageInPlaceOfAnswersIsReported() throws Exception {
		storeLogin();
		ShowActivity show = launch();
		click(expertAnswer(show), R.id.rl_shouchang);
		String[] body = new String[1];
		answerWith(body);
		// the expert answer is gone, then an error page stands in for it: the answer kept from before stays
		Part3DetailDayi dayi = null;
		for (String answer : new String[] { "[]", ERROR_PAGE }) {
			body[0] = answer;
			ShadowToast.reset();
			click(show, R.id.rl_part4_shouchang);
			Part4Shouchang shouchang = open(Part4Shouchang.class);
			tap((ListView) shouchang.findViewById(R.id.lv_shouchang), R.id.tv_titl, "A4L机油消耗大正常吗");
			dayi = open(Part3DetailDayi.class);
			idleUntil(() -> "网络请求失败".equals(toast()));
			assertEquals("A4L机油消耗大正常吗", text(dayi, R.id.tv_titl));
		}
		// and for its comments and for my comments
		ShadowToast.reset();
		click(dayi, R.id.rl_mypinglun);
		open(Part1Pinglun.class);
		idleUntil(() -> "网络请求失败".equals(toast()));
		click(show, R.id.rl_part4_pinglun);
		Part4Pinglun mine = open(Part4Pinglun.class);
		idleUntil(() -> "网络请求失败！".equals(toast()));
		assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_nopinglun).getVisibility());
	}
}
