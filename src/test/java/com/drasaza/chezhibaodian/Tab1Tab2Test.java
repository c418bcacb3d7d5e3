/*
 * Two tests walk from the main screen into detail screens. The first goes on into the settings
 * history, so what the fault detail screen records is read back there by Part4Jilu. Each wait is
 * on a visible result, either an adapter or a text, because the screens fill in only after their
 * requests return. The third test reuses one loaded news list for two bad article answers.
 */
package com.drasaza.chezhibaodian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.drasaza.chezhibaodian.adapter.Part1ListAdapter;
import com.drasaza.chezhibaodian.ui.ShowActivity;
import com.drasaza.chezhibaodian.ui.activity.Guzhangxiangqing;
import com.drasaza.chezhibaodian.ui.activity.Part1NetNote;
import com.drasaza.chezhibaodian.ui.activity.Part4Jilu;
import com.drasaza.chezhibaodian.ui.activity.Part4Set;
import com.drasaza.chezhibaodian.utils.CacheUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Tab 故障大全: brands -> series -> fault detail and browse history; tab 资讯: news -> article. */
public class Tab1Tab2Test extends AppTest {

	@Test
	public void seriesOfABrandOpensItsFaultsAndIsRemembered() {
		ShowActivity show = launch();
		click(show, R.id.gzdq_01);
		final ListView brands = (ListView) show.findViewById(R.id.lv_part1);
		tap(brands, R.id.title, "奥迪");
		// the brands stay cached where the profile screen and its brand picker read them
		assertTrue(CacheUtils.getString(show, "http://m.autoservice.example/server/forAppService.ashx?act=letter", null)
				.startsWith("{\"pinpailist\":[{\"letter\":\"A\""));
		// The same ListView gets a Part1ListAdapter once the tapped brand's series arrive. Tapping
		// a series before that would search the brand rows instead.
		idleUntil(() -> brands.getAdapter() instanceof Part1ListAdapter);
		tap(brands, R.id.tv_pinpai, "奥迪Q7");

		final Guzhangxiangqing detail = open(Guzhangxiangqing.class);
		// Waiting on the series name makes sure the detail has loaded before the engine size is
		// read.
		idleUntil(() -> text(detail.getWindow().getDecorView(), R.id.tv_chexi).equals("奥迪Q7"));
		assertEquals("3.0T", text(detail.getWindow().getDecorView(), R.id.tv_pailiang));

		click(show, R.id.w_04);
		click(show, R.id.ll_www);
		Part4Set set = open(Part4Set.class);
		click(set, R.id.rl_set_jilu);
		Part4Jilu jilu = open(Part4Jilu.class);
		ListView history = (ListView) jilu.findViewById(R.id.lv_jilu);
		// Only one entry is expected: the single fault detail opened above.
		assertEquals(1, history.getAdapter().getCount());
		View row = history.getAdapter().getView(0, null, history);
		assertEquals("奥迪Q7", text(row, R.id.tv_pinpai_part4));
		assertEquals("大型SUV", text(row, R.id.tv_chexing_part4));
		assertEquals("轮胎:轮胎鼓包", text(row, R.id.tv_wenti_part4));
	}

	@Test
	public void newsItemOpensTheArticle() {
		ShowActivity show = launch();
		click(show, R.id.zxts_02);
		idleUntil(() -> text(show.getWindow().getDecorView(), R.id.tv_tab_detail_description).equals("三包规定实施效果调查"));
		tap((ListView) show.findViewById(R.id.lv_part1_xiangxi), R.id.tv_item_tiels, "一汽-大众召回部分速腾");

		final Part1NetNote note = open(Part1NetNote.class);
		// The image path comes in the url extra, so it can be checked before the article text
		// loads.
		assertEquals("/images/news/1202.jpg", note.getIntent().getStringExtra("url"));
		idleUntil(() -> text(note.getWindow().getDecorView(), R.id.tv_titl).equals("一汽-大众召回部分速腾"));
	}

	@Test
	public void articleTheServerCannotGiveIsReported() throws Exception {
		ShowActivity show = launch();
		click(show, R.id.zxts_02);
		ListView news = (ListView) show.findViewById(R.id.lv_part1_xiangxi);
		idleUntil(() -> news.getAdapter() != null && news.getAdapter().getCount() > 0);
		// the article is gone, then an error page stands in for it
		for (String answer : new String[] { "[]", ERROR_PAGE }) {
			answer("", answer);
			// Clearing toasts each round keeps the second round from passing on the first round's
			// toast.
			ShadowToast.reset();
			tap(news, R.id.tv_item_tiels, "一汽-大众召回部分速腾");
			Part1NetNote note = open(Part1NetNote.class);
			idleUntil(() -> "加载内容出错了，请稍后再试".equals(toast()));
			assertEquals("", text(note.getWindow().getDecorView(), R.id.tv_titl));
		}
	}
}
