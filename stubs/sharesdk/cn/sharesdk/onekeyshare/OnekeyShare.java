// Stand-in for ShareSDK's share menu (cn.sharesdk.onekeyshare.OnekeyShare): the members the app calls,
// doing nothing, so that the app's share buttons run without the service.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

public class OnekeyShare {
	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
	}

	public void setImageUrl(String imageUrl) {
	}

	public void setUrl(String url) {
	}

	public void setComment(String comment) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void setCustomerLogo(Bitmap enableLogo, Bitmap disableLogo, String label, View.OnClickListener listener) {
	}

	/**
	 * Opens no share menu, unlike ShareSDK's OnekeyShare.
	 */
	public void show(Context context) {
	}
}
