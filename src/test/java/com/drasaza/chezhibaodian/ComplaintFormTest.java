/*
 * Runs the 我要投诉 complaint form under Robolectric as a logged-in user, against the local server the
 * tests share. Each test reaches Part1MyTousu from the main ShowActivity. It fills the form
 * through picker activities, whose results `returnResult` hands back to the form, then checks the
 * form's fields, toasts and the lists that show the outcome. Posting, editing, picker check marks,
 * camera photos and a refused submission are each covered by one test. `newestOfMine` and `field`
 * are the shared readers, and `form()` is the shared entry that waits for the profile's car.
 */
package com.drasaza.chezhibaodian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.drasaza.chezhibaodian.pickview.PickView;
import com.drasaza.chezhibaodian.ui.ShowActivity;
import com.drasaza.chezhibaodian.ui.activity.BussJxs;
import com.drasaza.chezhibaodian.ui.activity.BussShengsi;
import com.drasaza.chezhibaodian.ui.activity.Part1MyTousu;
import com.drasaza.chezhibaodian.ui.activity.Part4tousu;
import com.drasaza.chezhibaodian.ui.activity.TousuChexi;
import com.drasaza.chezhibaodian.ui.activity.TousuChexing;
import com.drasaza.chezhibaodian.ui.activity.TousuLeixing;
import com.drasaza.chezhibaodian.utils.CacheUtils;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** 我要投诉: send a new complaint, edit one of mine, and the refusal of a form that lacks a required field. */
public class ComplaintFormTest extends AppTest {

	@Before
	public void logIn() {
		// Runs before every test, so each form opens with the stored user's name, phone and car,
		// which the waits below rely on.
		storeLogin();
	}

	/** My complaints (我 -> 我的投诉): the title of the newest one as its row shows it. */
	private String newestOfMine(ShowActivity show) {
		// `show` must already be on the 我 tab (w_04), because that tab holds this row. Every
		// caller clicks w_04 first, or is still on that tab.
		click(show, R.id.rl_part4_toushu);
		Part4tousu mine = open(Part4tousu.class);
		final ListView list = (ListView) mine.findViewById(R.id.lv_tousu);
		// The adapter is set only once the list's answer is in, so calling getAdapter().getView
		// earlier would throw.
		idleUntil(() -> list.getAdapter() != null);
		// Passing a null convertView makes the adapter inflate a fresh row, so row 0, the newest,
		// can be read without a layout pass.
		return text(list.getAdapter().getView(0, null, list), R.id.tv_wenti);
	}

	private static String field(Part1MyTousu form, int id) {
		// Throws ClassCastException if `id` is not an EditText.
		return ((EditText) form.findViewById(id)).getText().toString();
	}

	@Test
	public void sendsANewComplaintThatShowsInMyComplaints() {
		ShowActivity show = launch();
		click(show, R.id.zjdy_03);
		click(show, R.id.ll_wyts);
		final Part1MyTousu form = open(Part1MyTousu.class);
		// Waits for two things: the profile's name in the form, and the letter request's answer
		// cached by CacheUtils. Only then is the form's own loading over before fields are picked.
		idleUntil(() -> field(form, R.id.ed_name).equals("张三")
				&& CacheUtils.getString(form, "http://m.autoservice.example/server/forAppService.ashx?act=letter", null) != null);
		assertEquals("13800138000", field(form, R.id.ed_phone));

		click(form, R.id.ed_pinpai);
		PickView pick = open(PickView.class);
		click(pick, R.id.tv_texi);
		// The picker's result is delivered to the form, which writes the chosen brand into
		// ed_pinpai.
		returnResult(form, pick);
		assertEquals("奥迪", field(form, R.id.ed_pinpai));

		click(form, R.id.ed_chexi);
		TousuChexi chexi = open(TousuChexi.class);
		final ListView series = (ListView) chexi.findViewById(R.id.lv_all);
		idleUntil(() -> series.getAdapter() != null);
		// The item click needs only position and id, so no row view is passed; row 1 of the series
		// list is 奥迪Q5.
		series.performItemClick(null, 1, 1);
		returnResult(form, chexi);
		assertEquals("奥迪Q5", field(form, R.id.ed_chexi));

		click(form, R.id.cb_step3_wenti03); // 综合
		TousuLeixing leixing = open(TousuLeixing.class);
		((ListView) leixing.findViewById(R.id.lv_all)).performItemClick(null, 6, 6);
		((ListView) leixing.findViewById(R.id.lv_all)).performItemClick(null, 8, 8);
		// Rows 6 and 8 are confirmed together, and the form splits them into two fields: the part
		// type and the service complaint.
		click(leixing, R.id.tv_ok);
		returnResult(form, leixing);
		assertEquals("前后桥及悬挂系统", field(form, R.id.et_tousu_leixing));
		assertEquals("服务态度", field(form, R.id.et_tousu_fuwu));

		type(form, R.id.et_date_wenti, "2015-07-06");
		type(form, R.id.edt_question, "奥迪Q5天窗漏水");
		type(form, R.id.step3_wtmiaoshu, "下雨后天窗漏水，水流到副驾驶脚垫。");
		click(form, R.id.tv_tijao);
		// Submitting posts the form, and finishing the activity is the sign that the post was
		// answered.
		idleUntil(form::isFinishing);
		assertEquals("投诉提交成功", toast());

		// Moves to the 我 tab so that `newestOfMine` can click its row.
		click(show, R.id.w_04);
		assertEquals("奥迪Q5天窗漏水", newestOfMine(show));

		// 车质投诉, pulled to refresh: the new complaint with its part row, dated the day it was filed
		click(show, R.id.zjdy_03);
		ListView latest = (ListView) show.findViewById(R.id.lv_part2_step0);
		// The list's parent is the pull-to-refresh container, so the touches go to it rather than
		// to the list.
		View swipe = (View) latest.getParent();
		// A down at y 0 followed by a move to y 1000 is a 1000 px pull downward from the top.
		swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 1000, 0));
		// Waits until the refreshed top row carries the new title, since the refresh answer
		// arrives some time after the pull.
		idleUntil(() -> text(latest.getAdapter().getView(0, null, latest), R.id.tv_titl).equals("奥迪Q5天窗漏水"));
		View row = latest.getAdapter().getView(0, null, latest);
		assertEquals("前后桥及悬挂系统", text(row, R.id.tv_wenti_01));
		assertEquals("服务态度", text(row, R.id.tv_fuwu_01));
		// The row's date is the day of filing, so it is compared with today formatted as
		// yyyy-MM-dd.
		assertEquals("时间:" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(row, R.id.tv_toushu_time));
	}

	/** 我要投诉, once the form holds my car from my profile. */
	private Part1MyTousu form() {
		ShowActivity show = launch();
		click(show, R.id.zjdy_03);
		click(show, R.id.ll_wyts);
		final Part1MyTousu form = open(Part1MyTousu.class);
		// The car series comes from the profile, so its arrival shows the form has finished
		// loading.
		idleUntil(() -> field(form, R.id.ed_chexi).equals("奥迪A4L"));
		return form;
	}

	private static int mark(View row) {
		// The check mark of a picker row: VISIBLE when the row is chosen, GONE when it is not.
		return row.findViewById(R.id.tv_duihao).getVisibility();
	}

	@Test
	public void complaintTypesAreChosenAndUnchosenByTapping() {
		Part1MyTousu form = form();
		click(form, R.id.cb_step3_wenti03); // 综合
		TousuLeixing leixing = open(TousuLeixing.class);
		ListView types = (ListView) leixing.findViewById(R.id.lv_all);
		// Taps 6, 8, 6, 0 leave rows 8 and 0 chosen, because the second tap on 6 unchooses it. Row
		// 0 (发动机) goes to the type field and row 8 (服务态度) to the service field.
		for (int position : new int[] { 6, 8, 6, 0 }) { // 前后桥及悬挂系统 tapped again is unchosen
			types.performItemClick(null, position, position);
		}
		// Runs what the taps posted to the main looper before the rows are drawn.
		shadowOf(Looper.getMainLooper()).idle();
		View chosen = types.getAdapter().getView(8, null, types);
		assertEquals(View.VISIBLE, mark(chosen));
		// Row 8's marked view is passed back as convertView for row 6. The adapter must therefore
		// reset the mark when a view is reused for an unchosen row.
		assertEquals(View.GONE, mark(types.getAdapter().getView(6, chosen, types))); // its row scrolled onto another
		click(leixing, R.id.tv_ok);
		returnResult(form, leixing);
		assertEquals("发动机", field(form, R.id.et_tousu_leixing));
		assertEquals("服务态度", field(form, R.id.et_tousu_fuwu));
	}

	/** Taps the row, then draws it twice more, as a scroll or a layout pass would: its check mark stays. */
	private static void tapKeepsItsMark(final ListView list, int position) {
		// Waits until the list has a row at `position`, since picker lists fill from their own
		// answers.
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
		list.performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
		// Each pass inflates a fresh row, so a getView that changed the chosen state as a side
		// effect would fail on the second pass.
		for (int draw = 0; draw < 2; draw++) {
			assertEquals(View.VISIBLE, mark(list.getAdapter().getView(position, null, list)));
		}
	}

	@Test
	public void pickersKeepTheChosenRowMarked() {
		Part1MyTousu form = form();
		click(form, R.id.ed_chexi);
		TousuChexi chexi = open(TousuChexi.class);
		tapKeepsItsMark((ListView) chexi.findViewById(R.id.lv_all), 1); // 奥迪Q5
		returnResult(form, chexi);
		click(form, R.id.ed_chexing);
		// The model list is opened only after the series result is back, because it depends on the
		// chosen series.
		tapKeepsItsMark((ListView) open(TousuChexing.class).findViewById(R.id.lv_all), 0);

		click(form, R.id.et_shengshi);
		BussShengsi shengshi = open(BussShengsi.class);
		tapKeepsItsMark((ListView) shengshi.findViewById(R.id.lv_sheng), 0); // 北京, its cities then show
		tapKeepsItsMark((ListView) shengshi.findViewById(R.id.lv_shi), 0);
		returnResult(form, shengshi);
		click(form, R.id.et_jingxiaoshang);
		tapKeepsItsMark((ListView) open(BussJxs.class).findViewById(R.id.lv_all), 0); // 北京中进奥迪4S店
	}

	@Test
	public void photosTakenOneAfterAnotherAreAllKept() throws Exception {
		// Storage is reported as mounted so the form can offer the camera.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Part1MyTousu form = form();
		GridView grid = (GridView) form.findViewById(R.id.gridview);
		for (int n = 0; n < 2; n++) {
			grid.performItemClick(null, n, n); // the last item adds a picture
			// Tapping the add item opens a popup, which is taken from the application's shadow.
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			popup.getContentView().findViewById(R.id.tv_take_photo).performClick();
			Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
			// EXTRA_OUTPUT is the file the camera was told to write to; the form reads the photo
			// from there.
			Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			// Writes distinct contents ("photo 0", "photo 1") in place of the camera, so the two
			// files can be told apart later.
			Files.write(Paths.get(photo.getPath()), ("photo " + n).getBytes(StandardCharsets.UTF_8));
			// The result carries null data, so the form has only the EXTRA_OUTPUT file to go on.
			shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the next one a moment later
		}
		// With two photos in, position 0 is the first photo and no longer the add item.
		grid.performItemClick(null, 0, 0); // views them
		List<String> photos = shadowOf(form).getNextStartedActivityForResult().intent.getStringArrayListExtra("img");
		// Two paths, in the order taken. Matching contents show that the second photo did not
		// overwrite the first.
		assertEquals(2, photos.size());
		for (int n = 0; n < 2; n++) {
			assertEquals("photo " + n, new String(Files.readAllBytes(Paths.get(photos.get(n))), StandardCharsets.UTF_8));
		}
	}

	@Test
	public void editsMyComplaintFromMyComplaints() {
		ShowActivity show = launch();
		// The 我 tab, where 我的投诉 is.
		click(show, R.id.w_04);
		click(show, R.id.rl_part4_toushu);
		Part4tousu mine = open(Part4tousu.class);
		final ListView list = (ListView) mine.findViewById(R.id.lv_tousu);
		idleUntil(() -> list.getAdapter() != null);
		// 100014, the newest, is still waiting (show "0"): its button reads 修改
		list.getAdapter().getView(0, null, list).findViewById(R.id.list_but_xiugai).performClick();
		final Part1MyTousu form = open(Part1MyTousu.class);
		// Waits until the form has been filled from the complaint being edited, not from the
		// profile.
		idleUntil(() -> field(form, R.id.edt_question).equals("奥迪A4L发动机异响"));
		assertEquals("奥迪A4L", field(form, R.id.ed_chexi));
		assertEquals("发动机", field(form, R.id.et_tousu_leixing)); // its part by name, as TousuLeixing gives it

		// The new question replaces the loaded one, so the list should show the edited title
		// afterwards.
		type(form, R.id.edt_question, "奥迪A4L冷启动发动机异响");
		click(form, R.id.tv_tijao);
		idleUntil(form::isFinishing);
		assertEquals("投诉提交成功", toast());
		// `show` is still on the 我 tab from the start of the test.
		assertEquals("奥迪A4L冷启动发动机异响", newestOfMine(show));
	}

	@Test
	public void refusesAComplaintWithoutItsType() throws Exception {
		ShowActivity show = launch();
		click(show, R.id.zjdy_03);
		click(show, R.id.ll_wyts);
		final Part1MyTousu form = open(Part1MyTousu.class);
		idleUntil(() -> field(form, R.id.ed_chexi).equals("奥迪A4L"));
		type(form, R.id.edt_question, "奥迪A4L空调不制冷");
		type(form, R.id.step3_wtmiaoshu, "开空调十分钟仍是热风。");
		// Submitting without a complaint type is refused at once, with no wait for a server
		// answer.
		click(form, R.id.tv_tijao);
		assertEquals("请选择投诉类型", toast());
		assertFalse(form.isFinishing());
		// Goes straight to the server's port and asks for up to 1000 complaints (s=1000). The
		// count is still 14, so the refused form stored nothing.
		URL all = new URL("http://127.0.0.1:" + server.port() + "/server/forAppService.ashx?act=zlts&s=1000");
		// try-with-resources closes the reader and its stream after parsing.
		try (InputStreamReader in = new InputStreamReader(all.openStream(), StandardCharsets.UTF_8)) {
			assertEquals(14, JsonParser.parseReader(in).getAsJsonArray().size());
		}
	}
}
