/*
 * Each test builds a new ShowActivity through launch(), and settings() gives three of them the
 * same path into Part4Set, so those tests differ only in what they tap there. Loads that finish
 * later are awaited with idleUntil. Results are read from Robolectric shadows: toasts, the URL a
 * WebView last loaded, and the intent the application started.
 */
package com.drasaza.chezhibaodian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ListView;

import com.drasaza.chezhibaodian.ui.ShowActivity;
import com.drasaza.chezhibaodian.ui.activity.Part4About;
import com.drasaza.chezhibaodian.ui.activity.Part4Set;
import com.drasaza.chezhibaodian.ui.activity.Part4Xieyi;
import com.drasaza.chezhibaodian.utils.ProjectConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Launch, tabs and double-back exit; 我 -> 设置: agreement, about, update check; a server failure. */
public class SettingsTest extends AppTest {

	/** 我 -> 设置. */
	private Part4Set settings() {
		// A new launch on each call keeps the settings tests apart. ll_www is the view
		// tabsSwitchAndBackTwiceExits expects in the fourth tab's page, and tapping it must lead
		// to Part4Set.
		ShowActivity show = launch();
		click(show, R.id.w_04);
		click(show, R.id.ll_www);
		return open(Part4Set.class);
	}

	@Test
	public void tabsSwitchAndBackTwiceExits() {
		ShowActivity show = launch();
		ViewPager pager = (ViewPager) show.findViewById(R.id.main_viewpager);
		int[][] tabs = { { R.id.gzdq_01, R.id.lv_part1 }, { R.id.zxts_02, R.id.lv_part1_xiangxi },
				{ R.id.zjdy_03, R.id.lv_part2_step0 }, { R.id.w_04, R.id.ll_www } };
		// Going from the last tab to the first means each click after the first moves the pager
		// off the page it was on, so the index check cannot pass on an ignored click.
		for (int i = tabs.length - 1; i >= 0; i--) {
			click(show, tabs[i][0]);
			assertEquals(i, pager.getCurrentItem());
			// The page's view is reached through the fragment that the adapter returns for that
			// index, so that fragment must already have a view here.
			assertNotNull(((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView().findViewById(tabs[i][1]));
		}
		// The same back event is sent twice. The first only shows the exit hint and keeps the
		// activity, and the second finishes it.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		show.dispatchKeyEvent(back);
		assertEquals("再按一次退出程序", toast());
		assertFalse(show.isFinishing());
		show.dispatchKeyEvent(back);
		assertTrue(show.isFinishing());
	}

	@Test
	public void userAgreement() {
		click(settings(), R.id.rl_set_xieyi);
		Part4Xieyi xieyi = open(Part4Xieyi.class);
		assertEquals("用户协议", text(xieyi.getWindow().getDecorView(), R.id.tv_titl_02));
		assertEquals("http://m.appserver.example/user/agreeForIOS.shtml",
				shadowOf((WebView) xieyi.findViewById(R.id.webView01)).getLastLoadedUrl());
	}

	@Test
	public void about() {
		click(settings(), R.id.rl_set_guanyu);
		Part4About about = open(Part4About.class);
		assertEquals(ProjectConfig.about, text(about.getWindow().getDecorView(), R.id.tv_about));
	}

	@Test
	public void newerVersionIsOffered() {
		Part4Set set = settings();
		assertEquals("1.0", text(set.getWindow().getDecorView(), R.id.iv_next_ver));
		click(set, R.id.rl_gengxin);
		// The update check ends asynchronously. peek waits without removing the started intent,
		// which the next line then takes.
		idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://m.carquality.example/app/chezhibaodian.apk", view.getDataString());
		assertEquals("您需要更新啦~", toast());
	}

	@Test
	public void serverDownComplaintListFails() {
		server.stop();
		ShowActivity show = launch();
		click(show, R.id.zjdy_03);
		idleUntil(() -> ShadowToast.showedToast("网络请求失败"));
		assertNull(((ListView) show.findViewById(R.id.lv_part2_step0)).getAdapter());
	}
}
