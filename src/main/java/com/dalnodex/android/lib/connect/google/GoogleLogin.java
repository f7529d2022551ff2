/*
 * Supplies OAuth1Login with Google's request-token, access-token and authorize endpoints, the
 * Google consumer key and secret from CommonConstants, and the Google layout, which must hold
 * R.id.webview for showSignIn.
 */
package com.dalnodex.android.lib.connect.google;

import com.dalnodex.android.lib.common.CommonConstants;
import com.dalnodex.android.lib.connect.ConnectBean;
import com.dalnodex.android.lib.connect.OAuth1Login;
import com.skt.pdf.styletag.R;

/**
 * The Google OAuth 1.0a sign-in (OAuth1Login); the tokens go to ConnectBean.
 */
public class GoogleLogin extends OAuth1Login {

	public GoogleLogin() {
		super("GoogleLogin", R.layout.lib_connect_google_layout, CommonConstants.GOOGLE_CONSUMER_KEY, CommonConstants.GOOGLE_CONSUMER_SECRET,
				"https://www.google.com/accounts/OAuthGetRequestToken",
				"https://www.google.com/accounts/OAuthGetAccessToken",
				"https://www.google.com/accounts/OAuthAuthorizeToken");
	}

	@Override
	protected void storeToken(String token, String secret) {
		// Reached only after the access-token exchange succeeds and both values are non-null.
		ConnectBean.getInstance().setGoogleToken(token, secret);
	}
}
