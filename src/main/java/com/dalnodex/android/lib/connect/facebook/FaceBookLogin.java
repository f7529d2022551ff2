package com.dalnodex.android.lib.connect.facebook;

import android.net.Uri;
import android.os.Bundle;

import com.dalnodex.android.lib.common.CommonConstants;
import com.dalnodex.android.lib.connect.ConnectBean;
import com.dalnodex.android.lib.connect.WebViewLogin;
import com.skt.pdf.styletag.R;

/**
 * Runs the Facebook OAuth 2 dialog (response_type=token) in a WebView (WebViewLogin). It finishes
 * with RESULT_OK only after the access token from the callback redirect is stored in ConnectBean,
 * and with RESULT_CANCELED otherwise.
 */
public class FaceBookLogin extends WebViewLogin {

	ConnectBean connectBean;

	final String TAG="FaceBookLogin";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.lib_connect_facebook_layout);

		connectBean=ConnectBean.getInstance();

		String authUrl="https://www.facebook.com/dialog/oauth?client_id="+CommonConstants.FACEBOOK_APP_ID
				+"&redirect_uri="+Uri.encode(CALLBACK_URL)+"&response_type=token";

		showSignIn(TAG, authUrl);
	}

	/**
	 * Reads access_token from the callback URL's fragment (or its query). Without one it returns
	 * false and leaves ConnectBean unchanged.
	 */
	@Override
	protected boolean getToken(String url) {

		Uri uri=Uri.parse(url);
		String token=uri.getQueryParameter("access_token");

		if(token == null && uri.getEncodedFragment() != null)
			token=Uri.parse("?"+uri.getEncodedFragment()).getQueryParameter("access_token");

		if(token == null || token.length() == 0)
			return false;

		connectBean.setFacebookAccessToken(token);

		return true;
	}
}
