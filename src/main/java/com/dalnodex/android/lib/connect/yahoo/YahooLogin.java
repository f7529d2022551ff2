/*
 * Signs a user in to Yahoo with three-legged OAuth 1.0a inside a WebView and stores the resulting
 * access token and secret in the shared ConnectBean. A worker thread gets a request token and the
 * authorization page URL, and the UI thread then shows that page. Each page load is checked
 * against the callback URL. Once the redirect arrives, a second worker trades the page's verifier
 * for the access token. The consumer and provider fields carry the request token from the first
 * exchange to the second, so both exchanges must use the same instances. The activity ends with
 * RESULT_OK only when a token and secret were stored, and with RESULT_CANCELED otherwise.
 */
package com.dalnodex.android.lib.connect.yahoo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalnodex.android.lib.common.CommonConstants;
import com.dalnodex.android.lib.connect.ConnectBean;
import com.dalnodex.android.lib.util.CommonUtil;
import com.skt.pdf.styletag.R;

import oauth.signpost.OAuthProvider;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthProvider;
import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;
import oauth.signpost.exception.OAuthNotAuthorizedException;

public class YahooLogin extends Activity {

	ConnectBean connectBean;

	final String TAG="YahooLogin";
	
	/**
	 * Holds the consumer key and secret, plus whichever token the last retrieve call produced;
	 * retrieveAccessToken depends on the request token still being held here.
	 */
	private CommonsHttpOAuthConsumer consumer = null;
	private OAuthProvider provider = null;

	/**
	 * Sent with the request token call and later used as the prefix that marks the sign-in
	 * redirect in onPageStarted.
	 */
	private String CALLBACK_URL="http://www.app.example/callback/callbackAn.jsp";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.lib_connect_yahoo_layout);
		
		connectBean=ConnectBean.getInstance();

		CommonUtil.logd(TAG,"CommonConstants.YAHOO_CONSUMER_KEY=="+CommonConstants.YAHOO_CONSUMER_KEY);

		consumer = new CommonsHttpOAuthConsumer(CommonConstants.YAHOO_CONSUMER_KEY, CommonConstants.YAHOO_CONSUMER_SECRET);

		provider = new CommonsHttpOAuthProvider("https://api.login.yahoo.com/oauth/v2/get_request_token",
				"https://api.login.yahoo.com/oauth/v2/get_token",
				"https://api.login.yahoo.com/oauth/v2/request_auth");

		// The token requests go over the network, which Android refuses on the UI thread: they run
		// on threads of their own, and what follows them runs back on the UI thread.
		new Thread(){
			@Override
			public void run() {
				String authUrl = null;

				try {
					// Returns the authorization page URL carrying the request token; if any of the
					// four exceptions is thrown, authUrl stays null.
					authUrl = provider.retrieveRequestToken(consumer,CALLBACK_URL);
				} catch (OAuthMessageSignerException e) {
					e.printStackTrace();
				} catch (OAuthNotAuthorizedException e) {
					e.printStackTrace();
				} catch (OAuthExpectationFailedException e) {
					e.printStackTrace();
				} catch (OAuthCommunicationException e) {
					e.printStackTrace();
				}

				final String authPage = authUrl;
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						// A null page means the request token step failed, so the activity ends
						// cancelled without showing anything.
						if(authPage == null)
						{
							setResult(RESULT_CANCELED);
							finish();
							return;
						}

						WebView webAuthView=(WebView)findViewById(R.id.webview);
						webAuthView.getSettings().setJavaScriptEnabled(true);
						webAuthView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
						webAuthView.getSettings().setBuiltInZoomControls(true);
						
						webAuthView.setWebViewClient(new WebViewClient(){

							@Override
							public boolean shouldOverrideUrlLoading(WebView view, String url) {
								
								// The default returns false, so the WebView loads every URL
								// itself, including the callback redirect that onPageStarted
								// watches for.
								return super.shouldOverrideUrlLoading(view, url);
							}

							@Override
							public void onPageStarted(WebView view, final String url, Bitmap favicon) {
								
								CommonUtil.logd(TAG,"onPageStarted="+url);
								
								// A prefix match, so the redirect still matches with oauth_verifier and
								// other query parameters appended. The activity ends once the token
								// exchange that this load starts is over.
								if(url != null && url.startsWith(CALLBACK_URL))
								{
									new Thread(){
										@Override
										public void run() {
											final boolean isToken = getToken(url);
											runOnUiThread(new Runnable(){
												@Override
												public void run() {
													if(isToken)
														setResult(RESULT_OK);
													else
														setResult(RESULT_CANCELED);
													
													finish();
												}
											});
										}
									}.start();
								}
							}

							@Override
							public void onPageFinished(WebView view, String url) {
								// Runs against the page just loaded, switching its body's overflow to
								// visible so the zoomed page can scroll.
								view.loadUrl("javascript:window.document.body.setAttribute('style', 'overflow-x:visible;overflow-y:visible;');");
							}
						});
						
						// From here the user signs in on the page, and the redirect to
						// CALLBACK_URL ends the flow.
						webAuthView.loadUrl(authPage);
						
						CommonUtil.logd(TAG,"authUrl="+authPage);
					}
				});
			}
		}.start();
	}

	/**
	 * Runs on a worker thread. It returns true only when the exchange throws nothing and both
	 * token and secret are non-null, and only after they have been saved to ConnectBean.
	 */
	private boolean getToken(String url) {
		
		// Null when the redirect has no oauth_verifier parameter; the value is passed to
		// retrieveAccessToken unchanged.
		String verifier=Uri.parse(url).getQueryParameter("oauth_verifier");
		
		CommonUtil.logd(TAG,"verifier="+verifier);

		try {
			provider.retrieveAccessToken(consumer, verifier);
		} catch (OAuthMessageSignerException e) {
			e.printStackTrace();
			return false;
		} catch (OAuthNotAuthorizedException e) {
			e.printStackTrace();
			return false;
		} catch (OAuthExpectationFailedException e) {
			e.printStackTrace();
			return false;
		} catch (OAuthCommunicationException e) {
			e.printStackTrace();
			return false;
		}
		
		// Stops a half-filled credential pair from being stored as a successful sign-in.
		if (consumer.getToken() == null || consumer.getTokenSecret() == null)
			return false;
		
		connectBean.setYahooToken(consumer.getToken(),consumer.getTokenSecret());

		return true;		
	}
}
