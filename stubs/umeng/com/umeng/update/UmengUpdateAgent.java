// Stand-in for Umeng's update service (com.umeng.update.UmengUpdateAgent): the app's call, doing nothing.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	public static void update(Context context) {
	}
}
