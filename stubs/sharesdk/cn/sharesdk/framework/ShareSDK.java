// Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK), a sharing service: the members the app calls, doing nothing.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static void initSDK(Context context) {
	}

	public static String getSDKVersionName() {
		return "";
	}
}
