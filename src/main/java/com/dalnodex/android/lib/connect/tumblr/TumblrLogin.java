/*
 * Supplies OAuth1Login with Tumblr's three OAuth endpoints, the Tumblr key and secret from
 * CommonConstants, and the Tumblr layout, which must contain R.id.webview.
 */
package com.dalnodex.android.lib.connect.tumblr;

import com.dalnodex.android.lib.common.CommonConstants;
import com.dalnodex.android.lib.connect.ConnectBean;
import com.dalnodex.android.lib.connect.OAuth1Login;
import com.skt.pdf.styletag.R;

/**
 * The Tumblr OAuth 1.0a sign-in (OAuth1Login); the tokens go to ConnectBean.
 */
public class TumblrLogin extends OAuth1Login {

	public TumblrLogin() {
		super("TumblrLogin", R.layout.lib_connect_tumblr_layout, CommonConstants.TUMBLR_CONSUMER_KEY, CommonConstants.TUMBLR_CONSUMER_SECRET,
				"https://www.tumblr.com/oauth/request_token",
				"https://www.tumblr.com/oauth/access_token",
				"https://www.tumblr.com/oauth/authorize");
	}

	@Override
	protected void storeToken(String token, String secret) {
		// Called from getToken on its worker thread, only when both the token and the secret are
		// present.
		ConnectBean.getInstance().setTumblrToken(token, secret);
	}
}
