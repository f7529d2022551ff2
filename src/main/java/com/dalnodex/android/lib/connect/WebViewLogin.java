package com.dalnodex.android.lib.connect;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalnodex.android.lib.util.CommonUtil;
import com.skt.pdf.styletag.R;

/**
 * A sign-in page in the WebView R.id.webview, as YahooLogin shows it. When the page redirects to
 * CALLBACK_URL the activity finishes: with RESULT_OK if getToken stored the tokens that the
 * redirect carries, with RESULT_CANCELED otherwise.
 */
public abstract class WebViewLogin extends Activity {

	protected final String CALLBACK_URL="http://www.app.example/callback/callbackAn.jsp";

	/** Reads the tokens from the callback URL into ConnectBean; false leaves it unchanged. */
	protected abstract boolean getToken(String url);

	/** Opens the sign-in page at authUrl (the layout holding R.id.webview is set). */
	protected void showSignIn(final String TAG, String authUrl) {

		WebView webAuthView=(WebView)findViewById(R.id.webview);
		webAuthView.getSettings().setJavaScriptEnabled(true);

		webAuthView.setWebViewClient(new WebViewClient(){

			@Override
			public void onPageStarted(WebView view, final String url, Bitmap favicon) {

				CommonUtil.logd(TAG,"onPageStarted="+url);

				// A prefix match: the redirect comes with the token (or an error) appended. getToken
				// may go over the network, so it runs off the UI thread; the result is set back on it.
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
		});

		webAuthView.loadUrl(authUrl);

		CommonUtil.logd(TAG,"authUrl="+authUrl);
	}
}
