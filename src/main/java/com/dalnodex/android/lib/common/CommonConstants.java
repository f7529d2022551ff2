package com.dalnodex.android.lib.common;

/**
 * Constants shared by the library. The sign-in keys are placeholders: no real key is made, the
 * sign-in stand-in accepts them.
 */
public class CommonConstants {

	// XML 응답의 목록 태그 (<entries><entry>...</entry></entries>)
	public static final String XML_LIST_ELEMENT_KEY_NAME = "entries";
	public static final String XML_LIST_ELEMENT_KEY_MAP_NAME = "entry";

	// 접속/읽기 시간초과 (ms)
	public static final int SOCKET_TIME_OUT = 15000;

	// 로그 출력 여부
	public static final boolean LOG_WRITE_FLAG = true;

	// SD카드 아래 앱 폴더
	public static final String SDCARD_SUB_FOLDER = "/styletag";

	public static final String FACEBOOK_APP_ID = "styletag-facebook-app-id";

	public static final String TWITTER_CONSUMER_KEY = "styletag-twitter-key";
	public static final String TWITTER_CONSUMER_SECRET = "styletag-twitter-secret";

	public static final String TUMBLR_CONSUMER_KEY = "styletag-tumblr-key";
	public static final String TUMBLR_CONSUMER_SECRET = "styletag-tumblr-secret";

	public static final String GOOGLE_CONSUMER_KEY = "styletag-google-key";
	public static final String GOOGLE_CONSUMER_SECRET = "styletag-google-secret";

	public static final String YAHOO_CONSUMER_KEY = "styletag-yahoo-key";
	public static final String YAHOO_CONSUMER_SECRET = "styletag-yahoo-secret";
}
