package com.dalnodex.android.lib.connect;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalnodex.android.lib.util.CommonUtil;
import com.skt.pdf.styletag.R;

import oauth.signpost.OAuthProvider;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthProvider;
import oauth.signpost.exception.OAuthException;

/**
 * Runs an OAuth 1.0a sign-in in a WebView, as YahooLogin does. It finishes with RESULT_OK only after
 * an access token and secret are stored (storeToken), and with RESULT_CANCELED otherwise.
 */
public abstract class OAuth1Login extends Activity {

	private final String TAG;
	private final int layoutId;
	private final String consumerKey, consumerSecret, requestTokenUrl, accessTokenUrl, authorizeUrl;

	private CommonsHttpOAuthConsumer consumer = null;
	private OAuthProvider provider = null;

	private String CALLBACK_URL="http://www.app.example/callback/callbackAn.jsp";

	protected OAuth1Login(String tag, int layoutId, String consumerKey, String consumerSecret,
			String requestTokenUrl, String accessTokenUrl, String authorizeUrl) {
		this.TAG = tag;
		this.layoutId = layoutId;
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
		this.requestTokenUrl = requestTokenUrl;
		this.accessTokenUrl = accessTokenUrl;
		this.authorizeUrl = authorizeUrl;
	}

	/** Keeps the access token and secret in ConnectBean. */
	protected abstract void storeToken(String token, String secret);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(layoutId);

		consumer = new CommonsHttpOAuthConsumer(consumerKey, consumerSecret);

		provider = new CommonsHttpOAuthProvider(requestTokenUrl, accessTokenUrl, authorizeUrl);

		String authUrl = null;

		try {
			// Keeps the request token in consumer for the access-token exchange in getToken.
			authUrl = provider.retrieveRequestToken(consumer,CALLBACK_URL);
		} catch (OAuthException e) {
			e.printStackTrace();
		}

		if(authUrl == null)
		{
			setResult(RESULT_CANCELED);
			finish();
			return;
		}

		WebView webAuthView=(WebView)findViewById(R.id.webview);
		webAuthView.getSettings().setJavaScriptEnabled(true);

		webAuthView.setWebViewClient(new WebViewClient(){

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {

				CommonUtil.logd(TAG,"onPageStarted="+url);

				// A prefix match: the redirect comes with oauth_token and oauth_verifier appended.
				if(url != null && url.startsWith(CALLBACK_URL))
				{
					if(getToken(url))
						setResult(RESULT_OK);
					else
						setResult(RESULT_CANCELED);

					finish();
				}
			}
		});

		webAuthView.loadUrl(authUrl);

		CommonUtil.logd(TAG,"authUrl="+authUrl);
	}

	/**
	 * Swaps the verifier from the callback URL for an access token. Any OAuth exception, or a
	 * missing token or secret, returns false and leaves ConnectBean unchanged.
	 */
	private boolean getToken(String url) {

		String verifier=Uri.parse(url).getQueryParameter("oauth_verifier");

		try {
			provider.retrieveAccessToken(consumer, verifier);
		} catch (OAuthException e) {
			e.printStackTrace();
			return false;
		}

		if (consumer.getToken() == null || consumer.getTokenSecret() == null)
			return false;

		storeToken(consumer.getToken(),consumer.getTokenSecret());

		return true;
	}
}
