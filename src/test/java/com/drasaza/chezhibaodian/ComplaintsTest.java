/*
 * Drives the complaint-reading screens under Robolectric against the local server: a series'
 * faults and complaints, the latest-complaints tab with paging and pull-to-refresh, a complaint's
 * detail, search, comments, favourites and expert answers. Navigation helpers (`a4l`, `complaint`,
 * `expertAnswer`) reach a screen and wait for its first answers. `rows` reads what a list shows
 * through its adapter, and `pull` and `nextPage` stand in for a finger. Tests change the server's
 * answers with `answer`, stop or restart the server, or drop the network to reach failure and
 * cache paths. Several tests end by waiting out late answers so that none lands in the next test.
 */
package com.drasaza.chezhibaodian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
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

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Complaints: a series' faults and complaints, the latest complaints, detail, search, comments, favourites, share. */
public class ComplaintsTest extends AppTest {

	private static String text(Activity a, int id) {
		// Searches the whole window, so ids anywhere on the screen are found.
		return text(a.getWindow().getDecorView(), id);
	}

	/** The texts a list shows in the view id of each row (list headers and footers left out). */
	private static List<String> rows(ListView list, int id) {
		ListAdapter adapter = list.getAdapter();
		// The adapter is wrapped when the list has headers or footers. Unwrapping it keeps a
		// refresh header or load-more footer out of the rows.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		List<String> shown = new ArrayList<String>();
		// A null adapter gives an empty list rather than throwing, so waits on `rows` can start
		// before the list has data.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Each row is inflated fresh with a null convertView, so the texts come from the
			// adapter's data and not from laid-out children.
			shown.add(text(adapter.getView(i, null, list), id));
		}
		return shown;
	}

	/** 故障大全 -> 奥迪 -> 奥迪A4L. */
	private Guzhangxiangqing a4l() {
		ShowActivity show = launch();
		// The 故障大全 tab.
		click(show, R.id.gzdq_01);
		ListView brands = (ListView) show.findViewById(R.id.lv_part1);
		tap(brands, R.id.title, "奥迪");
		// Once a brand is tapped, the same ListView is given a Part1ListAdapter of that brand's
		// series. Tapping before the swap would hit a brand row.
		idleUntil(() -> brands.getAdapter() instanceof Part1ListAdapter);
		tap(brands, R.id.tv_pinpai, "奥迪A4L");
		Guzhangxiangqing detail = open(Guzhangxiangqing.class);
		// its faults and its details come in two answers
		idleUntil(() -> text(detail, R.id.tv_wenti_01).equals("变速箱顿挫") && text(detail, R.id.tv_titl_02).equals("奥迪A4L"));
		return detail;
	}

	/** 车质投诉 -> the complaint with this title. */
	private part2DetailTousu complaint(ShowActivity show, String title) {
		click(show, R.id.zjdy_03);
		tap((ListView) show.findViewById(R.id.lv_part2_step0), R.id.tv_titl, title);
		part2DetailTousu detail = open(part2DetailTousu.class);
		// tv_shijian stays empty until the detail answer is shown.
		idleUntil(() -> !text(detail, R.id.tv_shijian).isEmpty());
		return detail;
	}

	/** 我 -> 我的评论 -> 详情 of the comment on expert answer 777 (zhangsan logged in). */
	private Part3DetailDayi expertAnswer(ShowActivity show) {
		click(show, R.id.w_04);
		click(show, R.id.rl_part4_pinglun);
		Part4Pinglun mine = open(Part4Pinglun.class);
		ListView list = (ListView) mine.findViewById(R.id.iv_part4_pinglun);
		// The list's adapter is set only after the comments answer arrives.
		idleUntil(() -> list.getAdapter() != null);
		// newest first: the comment on complaint 100013, then the one on expert answer 777
		list.getAdapter().getView(1, null, list).findViewById(R.id.tv_detils_tiwen).performClick();
		Part3DetailDayi dayi = open(Part3DetailDayi.class);
		// Waits for the answer's title as the sign its data is in.
		idleUntil(() -> !text(dayi, R.id.tv_titl).isEmpty());
		return dayi;
	}

	/**
	 * Taken when each test instance is built, before any test replaces the handler.
	 */
	private final Thread.UncaughtExceptionHandler uncaught = Thread.getDefaultUncaughtExceptionHandler();

	@After
	public void keepUncaught() {
		// Restores the handler after every test, because one test installs its own to collect
		// crashes.
		Thread.setDefaultUncaughtExceptionHandler(uncaught);
	}

	/** A finger pulls the view down from its top. */
	private static void pull(View v) {
		// Event times are based on uptimeMillis so that the gesture looks current to the view.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		// Moves from y 10 to y 1500, a long downward drag, and then lifts at the same point.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 1500, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 1500, 0));
		// Lets the refresh the pull started run.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void seriesFaultsOfOneModelYear() {
		Guzhangxiangqing detail = a4l();
		// Opens the model-year picker dialog.
		click(detail, R.id.rb_tiaojian);
		Dialog picker = ShadowDialog.getLatestDialog();
		((WheelView) picker.findViewById(R.id.year)).setCurrentItem(2014 - 1950);
		// The positive button applies the chosen year and asks for that year's faults.
		picker.findViewById(R.id.btn_pos).performClick();
		idleUntil(() -> text(detail, R.id.tv_wenti_01).equals("机油消耗过大"));
		assertEquals("12个", text(detail, R.id.tv_content_01));
		assertEquals("中控屏死机", text(detail, R.id.tv_wenti_02));
		// 2014 has two faults, so the third row is hidden.
		assertEquals(View.GONE, detail.findViewById(R.id.ll_03).getVisibility());
	}

	@Test
	public void seriesAnsweredWithoutData() throws IOException {
		Guzhangxiangqing detail = a4l();
		// its faults come back as null: the rows are hidden
		answer("act=issue", "null");
		// rb_all asks for the faults again, this time getting the null answer.
		click(detail, R.id.rb_all);
		idleUntil(() -> detail.findViewById(R.id.ll_01).getVisibility() == View.GONE);
		// a series whose details come back empty is left with a message
		answer("act=CarInfo", "");
		// A fresh screen for series id 346, whose details answer is empty, shows a message and
		// closes.
		Guzhangxiangqing empty = Robolectric.buildActivity(Guzhangxiangqing.class,
				new Intent(detail, Guzhangxiangqing.class).putExtra("mid", "346")).setup().get();
		idleUntil(empty::isFinishing);
		assertEquals("加载内容出错了，请稍后再试", toast());
	}

	@Test
	public void seriesFaultsReopenedOffline() {
		Guzhangxiangqing detail = a4l();
		// tv_chexi comes with the details answer, so both answers have been handled and cached.
		idleUntil(() -> text(detail, R.id.tv_chexi).equals("奥迪A4L"));
		// Removing the active network makes the app see itself as offline.
		shadowOf((ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Guzhangxiangqing again = Robolectric.buildActivity(Guzhangxiangqing.class, detail.getIntent()).setup().get();
		// Checked without idling: the cached faults are shown as the screen is set up.
		assertEquals("变速箱顿挫", text(again, R.id.tv_wenti_01));
		// Offline, the loading dialog is not left showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void complaintsOfASeries() {
		click(a4l(), R.id.ll_tousu);
		Part2TousuList list = open(Part2TousuList.class);
		assertEquals("奥迪A4L", text(list, R.id.tv_titl_02));
		ListView lv = (ListView) list.findViewById(R.id.lv_part2_step0);
		// Waits for the first rows; the expected six then come in the order the server gives them.
		idleUntil(() -> !rows(lv, R.id.tv_titl).isEmpty());
		assertEquals(Arrays.asList("奥迪A4L发动机异响", "奥迪A4L变速箱顿挫严重", "奥迪A4L刹车异响", "奥迪A4L机油消耗过大",
				"奥迪A4L中控屏死机", "奥迪A4L变速箱顿挫"), rows(lv, R.id.tv_titl));
	}

	@Test
	public void complaintsOfASeriesShownFromTheirCacheWhenTheServerFails() {
		click(a4l(), R.id.ll_tousu);
		Part2TousuList list = open(Part2TousuList.class);
		idleUntil(() -> rows((ListView) list.findViewById(R.id.lv_part2_step0), R.id.tv_titl).size() == 6);
		// The first screen's answer was cached, so the rebuilt screen can show it once the server
		// is stopped.
		server.stop();
		Part2TousuList again = Robolectric.buildActivity(Part2TousuList.class, list.getIntent()).setup().get();
		ListView lv = (ListView) again.findViewById(R.id.lv_part2_step0);
		idleUntil(() -> rows(lv, R.id.tv_titl).size() == 6);
		// The cached rows show and the failure toast still comes, so the list tries the server as
		// well.
		idleUntil(() -> "网络请求失败".equals(toast())); // the list's own request has failed too
	}

	@Test
	public void complaintsOfASeriesRefreshedAfterLoadingMore() {
		click(a4l(), R.id.ll_tousu);
		Part2TousuList list = open(Part2TousuList.class);
		ListView lv = (ListView) list.findViewById(R.id.lv_part2_step0);
		idleUntil(() -> rows(lv, R.id.tv_titl).size() == 6);
		// The last adapter position is the load-more footer. HeaderViewListAdapter hands back the
		// footer view itself, so its padding can be watched.
		View footer = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
		lv.setSelection(lv.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		// A fling of zero velocity changes the scroll state, which sets off the load of the next
		// page when the end is in view.
		lv.fling(0);
		// A negative top padding means the footer has been hidden again.
		idleUntil(() -> footer.getPaddingTop() < 0); // the next page (none) is in
		lv.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		pull(lv);
		// The header's text returns to its pull-to-refresh string once the refresh has finished.
		idleUntil(() -> text(lv, R.id.tv_refresh_listview_header_state).equals(list.getString(R.string.pull_to_refresh)));
		// Still six rows: the refresh replaced the list rather than adding to it.
		assertEquals(6, rows(lv, R.id.tv_titl).size());
	}

	@Test
	public void complaintWithThreePartsShowsTheFirstTwo() throws IOException {
		Guzhangxiangqing detail = a4l();
		// One complaint with three part codes, A1, B1 and E1. A1 maps to 发动机/发动机异响 and B1 to
		// 变速器/变速箱顿挫, and E1 is not shown.
		answer("act=zlts", "[{\"cpid\":\"100015\",\"question\":\"奥迪A4L多处故障\",\"date\":\"2015-06-20\","
				+ "\"brandname\":\"奥迪\",\"seriesname\":\"奥迪A4L\",\"modelsname\":\"2015款 35 TFSI\","
				+ "\"tsbw\":\"A1,B1,E1\",\"fwtd\":\"\"}]");
		click(detail, R.id.ll_tousu);
		Part2TousuList list = open(Part2TousuList.class);
		ListView lv = (ListView) list.findViewById(R.id.lv_part2_step0);
		idleUntil(() -> !rows(lv, R.id.tv_titl).isEmpty());
		// Each list has one entry because the answer holds a single complaint.
		assertEquals(Arrays.asList("发动机"), rows(lv, R.id.tv_wenti_01));
		assertEquals(Arrays.asList("发动机异响"), rows(lv, R.id.tv_content_01));
		assertEquals(Arrays.asList("变速器"), rows(lv, R.id.tv_wenti_02));
		assertEquals(Arrays.asList("变速箱顿挫"), rows(lv, R.id.tv_content_02));
	}

	@Test
	public void latestComplaintsLoadTheNextPage() {
		ShowActivity show = launch();
		click(show, R.id.zjdy_03);
		ListView lv = (ListView) show.findViewById(R.id.lv_part2_step0);
		// the screen asks for page 1 again once the part names are in: let that be done first
		idleUntil(() -> rows(lv, R.id.tv_titl).size() == 10
				&& CacheUtils.getString(show, "http://m.complaints.example/server/forAppService.ashx?act=zlcti", null) != null);
		// Page one holds rows 0 to 9, newest first.
		assertEquals("奥迪A4L发动机异响", rows(lv, R.id.tv_titl).get(0));
		nextPage(lv);
		// Row 13 is the 14th and last row: 10 from page one and 4 from page two.
		assertEquals("英朗方向盘高速抖动", rows(lv, R.id.tv_titl).get(13));
	}

	@Test
	public void latestComplaintsPageOnAfterAFailureAndARefresh() {
		ShowActivity show = launch();
		click(show, R.id.zjdy_03);
		ListView lv = (ListView) show.findViewById(R.id.lv_part2_step0);
		idleUntil(() -> rows(lv, R.id.tv_titl).size() == 10
				&& CacheUtils.getString(show, "http://m.complaints.example/server/forAppService.ashx?act=zlcti", null) != null);
		// the next page fails while the server is down, and comes once it is up again
		server.stop();
		// Row 9 is the last row of page one, so selecting it brings the end of the list into view.
		lv.setSelection(9);
		shadowOf(Looper.getMainLooper()).idle();
		lv.fling(0);
		idleUntil(() -> "网络请求失败".equals(toast()));
		// Port 0 lets the system pick any free port.
		server = StubServer.start(0);
		// Points the HTTP proxy port at the new server, so later requests reach it.
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		nextPage(lv);
		// pulled down: page one again, and then page two again
		lv.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// The pull goes to the swipe container, which owns the refresh gesture.
		pull(show.findViewById(R.id.swipe_container));
		// Page one again, 10 rows, replacing the 14.
		idleUntil(() -> rows(lv, R.id.tv_titl).size() == 10);
		nextPage(lv);
	}

	/** Scrolls to the end of the latest complaints until their second page is in: a late answer for page one, which
	 *  the screen asks for again once the part names are in, or a failed page still on its way, is scrolled past again. */
	private static void nextPage(ListView lv) {
		idleUntil(() -> {
			// 14 rows means page two is in, ending the wait.
			if (rows(lv, R.id.tv_titl).size() == 14) {
				return true;
			}
			// Scrolls to the end of page one again each time the wait polls without page two.
			lv.setSelection(9);
			shadowOf(Looper.getMainLooper()).idle();
			lv.fling(0);
			return false;
		});
	}

	@Test
	public void latestComplaintsWhileTheirAnswersAreOnTheWay() throws IOException {
		// With `held` set, the server's answers are kept back until the latch is counted down.
		held = new CountDownLatch(1);
		// The latest-complaints answers are an empty list.
		answer("m.complaints.example", "[]");
		Robolectric.buildActivity(MainActivity.class).setup();
		// MainActivity starts ShowActivity after a delay, which three seconds on the looper's
		// clock cover.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		ActivityController<ShowActivity> screen = Robolectric.buildActivity(ShowActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		ShowActivity show = screen.get();
		// the other tabs have their answers
		idleUntil(() -> ((ListView) show.findViewById(R.id.lv_part1)).getAdapter() != null
				&& ((ListView) show.findViewById(R.id.lv_part1_xiangxi)).getAdapter() != null
				&& text(show.getWindow().getDecorView(), R.id.tv_tab_detail_description).length() > 0);
		// the list is scrolled before its first answer
		click(show, R.id.zjdy_03);
		((ListView) show.findViewById(R.id.lv_part2_step0)).fling(0);
		// Lets the fling's work run while the answers are still held.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// and left before its answers come
		screen.pause().stop().destroy();
		// Releases the held answers; they now reach a screen that has been destroyed.
		held.countDown();
		long answered = System.currentTimeMillis() + 2000;
		// Gives the answers two seconds of real time to arrive. The test passes if handling them
		// after destroy throws nothing.
		idleUntil(() -> System.currentTimeMillis() > answered);
	}

	@Test
	public void latestComplaintsTabRebuiltKeepsOnePage() {
		ShowActivity show = launch();
		click(show, R.id.zjdy_03);
		FragmentManager fm = show.getSupportFragmentManager();
		// The tag has the form "android:switcher:<pager id>:<position>"; position 2 is the third
		// tab, 车质投诉.
		Fragment tab = fm.findFragmentByTag("android:switcher:" + R.id.main_viewpager + ":2");
		// Detaching and then attaching rebuilds the tab's view on the same fragment.
		fm.beginTransaction().detach(tab).commit();
		fm.executePendingTransactions();
		fm.beginTransaction().attach(tab).commit();
		fm.executePendingTransactions();
		// The rebuilt inner pager has one page, not a second copy added to the first.
		assertEquals(1, ((ViewPager) tab.getView().findViewById(R.id.part2_viewpager)).getAdapter().getCount());
		// the rebuilt tab asks for its list again: let those answers in before the next test
		ListView lv = (ListView) tab.getView().findViewById(R.id.lv_part2_step0);
		idleUntil(() -> rows(lv, R.id.tv_titl).size() == 10);
		// Waits one more second of real time for any other late answers.
		long answered = System.currentTimeMillis() + 1000;
		idleUntil(() -> System.currentTimeMillis() > answered);
	}

	@Test
	public void complaintDetailShowsTextAndReply() {
		part2DetailTousu detail = complaint(launch(), "奥迪A4L变速箱顿挫严重");
		assertEquals("奥迪A4L变速箱顿挫严重", text(detail, R.id.tv_titl));
		assertEquals("【100013】", text(detail, R.id.tv_nember));
		assertEquals("新车两千公里变速箱顿挫严重，4S店检测无故障码。", text(detail, R.id.tv_neirong).trim());
		assertEquals("厂家已安排技术人员联系车主。", text(detail, R.id.huifu).trim());
		// The comment count comes in its own answer, after the detail.
		idleUntil(() -> detail.findViewById(R.id.tv_nember_pinglun).getVisibility() == View.VISIBLE);
		assertEquals("3", text(detail, R.id.tv_nember_pinglun));
	}

	@Test
	public void complaintDetailWithoutImagesOrWithAnOddAddress() throws IOException {
		List<Throwable> crashed = new ArrayList<Throwable>();
		// Collects exceptions from any thread, so a crash off the main thread fails the test at
		// the end.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashed.add(e));
		ShowActivity show = launch();
		// A template in which ID becomes the complaint id and IMAGE becomes either nothing or an
		// image field.
		String body = "[{\"id\":\"ID\",\"brand\":\"奥迪\",\"series\":\"奥迪A4L\",\"model\":\"2015款 35 TFSI\","
				+ "\"date\":\"2015-06-01\",\"content\":\"刹车时有异响。\",\"answer\":\"\"IMAGE}]";
		// a complaint given without an image field
		answer("act=complain&id=100012", body.replace("ID", "100012").replace("IMAGE", ""));
		part2DetailTousu detail = complaint(show, "奥迪A4L刹车异响");
		assertEquals("刹车时有异响。", text(detail, R.id.tv_neirong).trim());
		// one image address in full, the next one not
		answer("act=complain&id=100011", body.replace("ID", "100011").replace("IMAGE", ",\"image\":"
				+ "\"http://www.carquality.example/images/complain/100011_1.jpg||/images/complain/100011_2.jpg\""));
		part2DetailTousu other = complaint(show, "奥迪A4L机油消耗过大");
		ImageView first = (ImageView) other.findViewById(R.id.iv_01);
		// A height above zero shows the first image was laid out.
		idleUntil(() -> first.getLayoutParams().height > 0);
		// Neither detail threw on any thread.
		assertEquals(new ArrayList<Throwable>(), crashed);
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
		// Titles containing 变速箱, in the order of the answer.
		assertEquals(Arrays.asList("奥迪A4L变速箱顿挫严重", "朗逸变速箱异响", "奥迪A4L变速箱顿挫"), rows(found, R.id.tv_sousuo));
		click(search, R.id.iv_back);

		click(show, R.id.iv_part2_search);
		search = open(Part3Search.class);
		// The search screen opened again shows the earlier word in its history.
		assertEquals(Arrays.asList("变速箱"), rows((ListView) search.findViewById(R.id.lv_jilu), R.id.tv_sousuo));
		// The close icon clears the history and hides its section.
		click(search, R.id.im_close_lisi);
		assertEquals(View.GONE, search.findViewById(R.id.rl_sousu).getVisibility());

		click(show, R.id.iv_part2_search);
		search = open(Part3Search.class);
		// With the history cleared, the history list gets no adapter at all.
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
		// No search was made, so the result list has no adapter.
		assertNull(((ListView) search.findViewById(R.id.lv_sousuo)).getAdapter());
	}

	@Test
	public void searchFromAnotherScreenSendsNothing() {
		Part3Search search = Robolectric.buildActivity(Part3Search.class,
				new Intent(RuntimeEnvironment.getApplication(), Part3Search.class).putExtra("type", "1")).setup().get();
		type(search, R.id.et_sousuo, "变速箱");
		click(search, R.id.ll_search);
		long answered = System.currentTimeMillis() + 2000; // a request sent would have failed (网络请求失败) by then
		// Waits up to two seconds for any toast, and stops early if one comes.
		idleUntil(() -> toast() != null || System.currentTimeMillis() > answered);
		assertNull(toast());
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
			// Each comment is posted to the server directly, not through the app.
			HttpURLConnection post = (HttpURLConnection) new URL(
					"http://m.carnews.example/server/forAppService.ashx?act=addcomment").openConnection();
			post.setDoOutput(true);
			// uid 2 comments on complaint 100013, with fid 0 and type 2, and each content is its
			// loop number.
			post.getOutputStream().write(("uid=2&tid=100013&fid=0&type=2&content=" + i).getBytes("UTF-8"));
			assertEquals(200, post.getResponseCode());
		}
		click(complaint(launch(), "奥迪A4L变速箱顿挫严重"), R.id.rl_mypinglun);
		Part1Pinglun pinglun = open(Part1Pinglun.class);
		ListView lv = (ListView) pinglun.findViewById(R.id.lv_pinglun_item);
		// Page one holds 10 of the 14 comments.
		idleUntil(() -> rows(lv, R.id.tv_pinglun).size() == 10);
		lv.setSelection(9);
		shadowOf(Looper.getMainLooper()).idle();
		lv.fling(0);
		idleUntil(() -> rows(lv, R.id.tv_pinglun).size() == 14);
		// Row 13 is the oldest comment, the last of the three shown in the plain comments test.
		assertEquals("我的车也有同样的问题，坐等厂家解决。", rows(lv, R.id.tv_pinglun).get(13));
		// an error page in place of the page after
		answer("", ERROR_PAGE);
		// Scrolls to the end of the 14 rows to ask for a third page.
		lv.setSelection(13);
		shadowOf(Looper.getMainLooper()).idle();
		lv.fling(0);
		idleUntil(() -> "网络请求失败".equals(toast()));
		// The failed page leaves the 14 rows as they were.
		assertEquals(14, rows(lv, R.id.tv_pinglun).size());
	}

	@Test
	public void commentsThatFailedToLoadCanBeScrolled() {
		part2DetailTousu detail = complaint(launch(), "奥迪A4L变速箱顿挫严重");
		// The detail is already shown, so only the comments request fails.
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
		// The 评论成功 toast shows the comment was accepted.
		idleUntil(() -> "评论成功".equals(toast()));

		click(detail, R.id.rl_mypinglun);
		Part1Pinglun pinglun = open(Part1Pinglun.class);
		ListView lv = (ListView) pinglun.findViewById(R.id.lv_pinglun_item);
		idleUntil(() -> lv.getAdapter() != null);
		assertEquals(Arrays.asList("我的也是，换了刹车片还响。"), rows(lv, R.id.tv_pinglun));
		// The comment carries the logged-in user's name.
		assertEquals("zhangsan", rows(lv, R.id.tv_username).get(0));
	}

	@Test
	public void firstCommentIsListedOnRefresh() {
		storeLogin();
		click(complaint(launch(), "奥迪A4L刹车异响"), R.id.rl_mypinglun);
		Part1Pinglun pinglun = open(Part1Pinglun.class);
		// ll_gone is the empty-comments view, shown when there are no comments.
		idleUntil(() -> pinglun.findViewById(R.id.ll_gone).getVisibility() == View.VISIBLE);
		click(pinglun, R.id.ll_xiepinglun);
		Part1PinglunSend send = open(Part1PinglunSend.class);
		type(send, R.id.et_pinglun, "我的也是，换了刹车片还响。");
		click(send, R.id.tv_send);
		idleUntil(() -> "评论成功".equals(toast()));
		// onRefresh is called directly, the same as a pull would do.
		pinglun.onRefresh();
		ListView lv = (ListView) pinglun.findViewById(R.id.lv_pinglun_item);
		idleUntil(() -> lv.getAdapter() != null);
		assertEquals(View.VISIBLE, lv.getVisibility());
		// Once there is a comment, the list takes the place of the empty view.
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
		// Waits up to two seconds for any toast, and stops early if one comes.
		idleUntil(() -> toast() != null || System.currentTimeMillis() > answered);
		assertNull(toast());

		click(detail, R.id.rl_mypinglun);
		Part1Pinglun pinglun = open(Part1Pinglun.class);
		// The comments are still empty, so nothing was posted.
		idleUntil(() -> pinglun.findViewById(R.id.ll_gone).getVisibility() == View.VISIBLE);
	}

	@Test
	public void favouriteComplaintIsListedReopenedAndRemoved() {
		ShowActivity show = launch();
		// The favourite is stored without a login.
		click(complaint(show, "奥迪A4L变速箱顿挫严重"), R.id.rl_shouchang);

		click(show, R.id.w_04);
		click(show, R.id.rl_part4_shouchang);
		Part4Shouchang shouchang = open(Part4Shouchang.class);
		ListView lv = (ListView) shouchang.findViewById(R.id.lv_shouchang);
		// Checked without waiting: the list is filled as soon as the screen opens.
		assertEquals(Arrays.asList("奥迪A4L变速箱顿挫严重"), rows(lv, R.id.tv_titl));
		assertEquals("2015-06-10", rows(lv, R.id.tv_shijian).get(0));
		tap(lv, R.id.tv_titl, "奥迪A4L变速箱顿挫严重");
		part2DetailTousu again = open(part2DetailTousu.class);
		idleUntil(() -> text(again, R.id.huifu).trim().equals("厂家已安排技术人员联系车主。"));
		// iv_isshouchang is shown for a complaint that is already a favourite.
		assertEquals(View.VISIBLE, again.findViewById(R.id.iv_isshouchang).getVisibility());

		// A second click removes the favourite.
		click(again, R.id.rl_shouchang);
		// `show` is still on the 我 tab.
		click(show, R.id.rl_part4_shouchang);
		shouchang = open(Part4Shouchang.class);
		// With no favourites left, the empty view is shown.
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
		// An expert answer reopens in Part3DetailDayi, not in the complaint screen.
		Part3DetailDayi again = open(Part3DetailDayi.class);
		idleUntil(() -> text(again, R.id.tv_titl).equals("A4L机油消耗大正常吗"));
	}

	@Test
	public void shareKeepsTheComplaintOpen() {
		part2DetailTousu detail = complaint(launch(), "奥迪A4L变速箱顿挫严重");
		click(detail, R.id.rl_shard);
		// The share button only shows a toast and does not close the complaint.
		assertEquals("跳到分享的页", toast());
		assertFalse(detail.isFinishing());
	}

	@Test
	public void expertAnswerShowsQuestionAndAnswer() {
		storeLogin();
		Part3DetailDayi dayi = expertAnswer(launch());
		assertEquals("A4L机油消耗大正常吗", text(dayi, R.id.tv_titl));
		// trim() drops padding around the body text.
		assertEquals("每一千公里烧一升机油，4S店说正常，是真的吗？", text(dayi, R.id.tv_neirong_tiwen).trim());
		assertEquals("一千公里一升超出正常范围，建议要求4S店做烧机油测试。", text(dayi, R.id.huifu_wenti).trim());
		assertEquals("2015-06-02", text(dayi, R.id.tv_zj_time));
	}

	@Test
	public void myCommentsAndExpertAnswerReadOffline() {
		storeLogin();
		ShowActivity show = launch();
		// Visiting the answer once caches both lists.
		expertAnswer(show);
		ConnectivityManager cm = (ConnectivityManager) show.getSystemService(Context.CONNECTIVITY_SERVICE);
		// From here the app sees itself as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		click(show, R.id.rl_part4_pinglun);
		Part4Pinglun mine = open(Part4Pinglun.class);
		// Offline, no loading dialog is left showing, and the cached list is used straight away.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		ListView list = (ListView) mine.findViewById(R.id.iv_part4_pinglun);
		// Row 1 is the comment on expert answer 777, as in `expertAnswer`.
		list.getAdapter().getView(1, null, list).findViewById(R.id.tv_detils_tiwen).performClick();
		Part3DetailDayi dayi = open(Part3DetailDayi.class);
		assertEquals("A4L机油消耗大正常吗", text(dayi, R.id.tv_titl));
		// Offline, the answer's content is shown from the cache.
		assertEquals(View.VISIBLE, dayi.findViewById(R.id.sc_tiwen_content).getVisibility());
	}

	@Test
	public void errorPageInPlaceOfAnswersIsReported() throws Exception {
		storeLogin();
		ShowActivity show = launch();
		click(expertAnswer(show), R.id.rl_shouchang);
		// the expert answer is gone, then an error page stands in for it: the answer kept from before stays
		Part3DetailDayi dayi = null;
		// First the answer is gone ("[]"), then an error page stands in for it. Both count as
		// failures.
		for (String answer : new String[] { "[]", ERROR_PAGE }) {
			answer("", answer);
			// Clears the last toast so the next wait sees only a fresh one.
			ShadowToast.reset();
			click(show, R.id.rl_part4_shouchang);
			Part4Shouchang shouchang = open(Part4Shouchang.class);
			tap((ListView) shouchang.findViewById(R.id.lv_shouchang), R.id.tv_titl, "A4L机油消耗大正常吗");
			dayi = open(Part3DetailDayi.class);
			idleUntil(() -> "网络请求失败".equals(toast()));
			// The title kept from the earlier visit stays on screen.
			assertEquals("A4L机油消耗大正常吗", text(dayi, R.id.tv_titl));
		}
		// and for its comments and for my comments
		ShadowToast.reset();
		click(dayi, R.id.rl_mypinglun);
		open(Part1Pinglun.class);
		idleUntil(() -> "网络请求失败".equals(toast()));
		click(show, R.id.rl_part4_pinglun);
		Part4Pinglun mine = open(Part4Pinglun.class);
		// My comments' failure toast ends in a full-width "！", unlike the others.
		idleUntil(() -> "网络请求失败！".equals(toast()));
		// The empty view stands in for my comments.
		assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_nopinglun).getVisibility());
	}
}
