/*
 * Writes MyApplication's browse and search histories past their limit, then reads the stored
 * strings back through CacheUtils to check their order and length.
 */
package com.drasaza.chezhibaodian;

import static org.junit.Assert.assertEquals;

import com.drasaza.chezhibaodian.utils.CacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Browse and search history kept by MyApplication: newest first, at most 20. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
	private final MyApplication app = MyApplication.getInstance();

	@Test
	public void browseHistoryKeepsTheNewest20() {
		for (int i = 0; i < 25; i++) {
			app.setJilu("series" + i);
		}
		// The entries are joined by the cache key itself, so splitting on it gives them back; of
		// 25 writes, series24 down to series5 remain.
		String[] jilu = CacheUtils.getString(app, "MYJKILU", null).split("MYJKILU");
		assertEquals(20, jilu.length);
		assertEquals("series24", jilu[0]);
		assertEquals("series5", jilu[19]);
	}

	@Test
	public void searchHistoryKeepsTheNewest20() {
		// Twenty-one writes drop only the oldest, title0.
		for (int i = 0; i < 21; i++) {
			app.setSearchJilu("title" + i, "2");
		}
		String[] jilu = CacheUtils.getString(app, "mysearchjilu", null).split("mysearchjilu");
		assertEquals(20, jilu.length);
		assertEquals("title20", jilu[0]);
		assertEquals("title1", jilu[19]);
	}
}
