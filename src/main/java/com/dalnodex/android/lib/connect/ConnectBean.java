/*
 * Each FaceBookLogin or OAuth1Login subclass writes its fields from the background thread that
 * runs getToken, just before it returns true. A RESULT_OK from that activity therefore means its
 * fields are set. A field stays null until its sign-in succeeds, and a later sign-in overwrites
 * it.
 */
package com.dalnodex.android.lib.connect;

/**
 * The tokens the sign-in activities got, kept for the screen that started them.
 */
public class ConnectBean {

	/**
	 * Made by the first getInstance call. No shown code resets it, so every login activity and
	 * reader shares this one object.
	 */
	private static ConnectBean instance = null;

	private String facebookAccessToken;
	private String twitterToken;
	private String twitterTokenSecret;
	private String googleToken;
	private String googleTokenSecret;
	private String yahooToken;
	private String yahooTokenSecret;
	private String tumblrToken;
	private String tumblrTokenSecret;

	/**
	 * Synchronized so that two threads calling this first at the same time still get the same
	 * object.
	 */
	public static synchronized ConnectBean getInstance() {
		if (instance == null) {
			instance = new ConnectBean();
		}
		return instance;
	}

	public String getFacebookAccessToken() {
		return facebookAccessToken;
	}

	public void setFacebookAccessToken(String accessToken) {
		this.facebookAccessToken = accessToken;
	}

	public String getTwitterToken() {
		return twitterToken;
	}

	public String getTwitterTokenSecret() {
		return twitterTokenSecret;
	}

	/**
	 * OAuth1Login.getToken calls storeToken, and so these paired setters, only when both the token
	 * and the secret are non-null.
	 */
	public void setTwitterToken(String token, String secret) {
		this.twitterToken = token;
		this.twitterTokenSecret = secret;
	}

	public String getGoogleToken() {
		return googleToken;
	}

	public String getGoogleTokenSecret() {
		return googleTokenSecret;
	}

	public void setGoogleToken(String token, String secret) {
		this.googleToken = token;
		this.googleTokenSecret = secret;
	}

	public String getYahooToken() {
		return yahooToken;
	}

	public String getYahooTokenSecret() {
		return yahooTokenSecret;
	}

	public void setYahooToken(String token, String secret) {
		this.yahooToken = token;
		this.yahooTokenSecret = secret;
	}

	public String getTumblrToken() {
		return tumblrToken;
	}

	public String getTumblrTokenSecret() {
		return tumblrTokenSecret;
	}

	public void setTumblrToken(String token, String secret) {
		this.tumblrToken = token;
		this.tumblrTokenSecret = secret;
	}
}
