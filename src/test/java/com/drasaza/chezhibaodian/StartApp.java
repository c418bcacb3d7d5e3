/*
 * Launches the app and collects the label of each child of the tab bar and, once the first list
 * has rows, the text of each row. It prints them and asserts only that there are four tabs.
 */
package com.drasaza.chezhibaodian;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drasaza.chezhibaodian.ui.ShowActivity;

import org.junit.Test;

/** The start: the app from its launcher against the replacement server, printing what ShowActivity shows. */
public class StartApp extends AppTest {
	@Test
	public void start() {
		ShowActivity show = launch();
		RadioGroup tabs = (RadioGroup) show.findViewById(R.id.rg_main);
		StringBuilder out = new StringBuilder("tabs:");
		for (int i = 0; i < tabs.getChildCount(); i++) {
			out.append(' ').append(((TextView) tabs.getChildAt(i)).getText());
		}
		final ListView list = (ListView) show.findViewById(R.id.lv_part1);
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		out.append("\n故障大全:");
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.append("\n  ").append(texts(list.getAdapter().getView(i, null, list)));
		}
		System.out.println(out);
		assertEquals(4, tabs.getChildCount());
	}

	/**
	 * Flattens a view to text. A TextView gives its text, a group joins its children's trimmed
	 * non-empty texts depth first with single spaces, and any other view gives "". For example,
	 * children " 奥迪 " and "" give "奥迪".
	 */
	private static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				String t = texts(((ViewGroup) v).getChildAt(i)).trim();
				if (!t.isEmpty()) {
					sb.append(sb.length() > 0 ? " " : "").append(t);
				}
			}
		}
		return sb.toString();
	}
}
