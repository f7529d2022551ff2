package com.dalnodex.android.lib.connect;

import android.net.Uri;
import android.os.Bundle;

import oauth.signpost.OAuthProvider;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthProvider;
import oauth.signpost.exception.OAuthException;

/**
 * Runs an OAuth 1.0a sign-in in a WebView (WebViewLogin), as YahooLogin does. It finishes with
 * RESULT_OK only after an access token and secret are stored (storeToken), and with
 * RESULT_CANCELED otherwise.
 */
public abstract class OAuth1Login extends WebViewLogin {

	private final String TAG;
	private final int layoutId;
	private final String consumerKey, consumerSecret, requestTokenUrl, accessTokenUrl, authorizeUrl;

	private CommonsHttpOAuthConsumer consumer = null;
	private OAuthProvider provider = null;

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

		// The request goes over the network, which Android refuses on the UI thread: it runs on a
		// thread of its own, and the page is shown back on the UI thread.
		new Thread(){
			@Override
			public void run() {
				String authUrl = null;

				try {
					// Keeps the request token in consumer for the access-token exchange in getToken.
					authUrl = provider.retrieveRequestToken(consumer,CALLBACK_URL);
				} catch (OAuthException e) {
					e.printStackTrace();
				}

				final String authPage = authUrl;
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						if(authPage == null)
						{
							setResult(RESULT_CANCELED);
							finish();
							return;
						}

						showSignIn(TAG, authPage);
					}
				});
			}
		}.start();
	}

	/**
	 * Swaps the verifier from the callback URL for an access token. Any OAuth exception, or a
	 * missing token or secret, returns false and leaves ConnectBean unchanged.
	 */
	@Override
	protected boolean getToken(String url) {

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
