/*
 * Supplies OAuth1Login with Twitter's request-token, access-token and authorize endpoints, the
 * Twitter key and secret from CommonConstants, and the Twitter layout, which must contain
 * R.id.webview.
 */
package com.dalnodex.android.lib.connect.twitter;

import com.dalnodex.android.lib.common.CommonConstants;
import com.dalnodex.android.lib.connect.ConnectBean;
import com.dalnodex.android.lib.connect.OAuth1Login;
import com.skt.pdf.styletag.R;

/**
 * The Twitter OAuth 1.0a sign-in (OAuth1Login); the tokens go to ConnectBean.
 */
public class TwitterLogin1 extends OAuth1Login {

	public TwitterLogin1() {
		super("TwitterLogin1", R.layout.lib_connect_twitter_layout, CommonConstants.TWITTER_CONSUMER_KEY, CommonConstants.TWITTER_CONSUMER_SECRET,
				"https://api.twitter.com/oauth/request_token",
				"https://api.twitter.com/oauth/access_token",
				"https://api.twitter.com/oauth/authorize");
	}

	@Override
	protected void storeToken(String token, String secret) {
		// Called from getToken off the UI thread, and only when both the token and the secret are
		// present.
		ConnectBean.getInstance().setTwitterToken(token, secret);
	}
}
