/*
 * Shows a fixed remote notice board page in a WebView, with JavaScript on, caching off and plugins
 * on. A back button finishes the activity. Setting a WebViewClient whose override defers to the
 * default keeps link navigation inside this WebView. The WebView is destroyed in onDestroy.
 */
package com.skt.pdf.styletag.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.skt.pdf.styletag.R;

public class NoticeWebViewActivity extends Activity implements View.OnClickListener {
	private WebView noticeWebView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_webview_layout);
		
		Button back_Button = (Button)findViewById(R.id.back_Button);
		back_Button.setOnClickListener(this);
		
		noticeWebView = (WebView)findViewById(R.id.notice_WebView);
		noticeWebView.getSettings().setJavaScriptEnabled(true);
		// LOAD_NO_CACHE makes every load fetch the page from the network instead of the cache.
		noticeWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		noticeWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		
		WebViewClient webClient = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}
		};
		
		noticeWebView.setWebViewClient(webClient);
		noticeWebView.loadUrl("https://www.notice-board.example/board.do");
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.back_Button:
				finish();
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// Destroys the WebView before the superclass teardown so that its resources are released
		// together with the activity.
		noticeWebView.destroy();
		
	    super.onDestroy();
	}
}
