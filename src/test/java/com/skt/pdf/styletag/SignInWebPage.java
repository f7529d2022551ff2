package com.skt.pdf.styletag;

import android.app.Activity;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Plays a sign-in web page under Robolectric. As the WebView's shadow it keeps the last page URL
 * loaded (a javascript: URL loaded after it, as YahooLogin does, is no page). approve() opens that
 * page on the sign-in stand-in for an account and hands its redirect to the WebView's client, as a
 * browser would. Configure it with robolectric.properties: shadows=com.skt.pdf.styletag.SignInWebPage
 */
@Implements(WebView.class)
public class SignInWebPage extends ShadowWebView {

	private String pageUrl;

	@Implementation
	@Override
	protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
		if (url != null && !url.startsWith("javascript:"))
			pageUrl = url;
		super.loadUrl(url, additionalHttpHeaders);
	}

	/** Approves, as account, the sign-in page that the activity's R.id.webview loaded. */
	public static void approve(Activity activity, String account) throws IOException {
		WebView webView = (WebView) activity.findViewById(R.id.webview);
		SignInWebPage page = Shadow.extract(webView);
		// The page and then the token exchange may come from threads of the activity's own.
		for (int i = 0; page.pageUrl == null && i < 100; i++)
			AppHost.settle(100);
		HttpURLConnection connection = (HttpURLConnection) new URL(page.pageUrl + "&account=" + account).openConnection();
		connection.setInstanceFollowRedirects(false);
		String location = connection.getHeaderField("Location");
		if (location == null)
			throw new IOException("sign-in page " + page.pageUrl + " answered " + connection.getResponseCode());
		page.getWebViewClient().onPageStarted(webView, location, null);
		for (int i = 0; !activity.isFinishing() && i < 100; i++)
			AppHost.settle(100);
	}
}
