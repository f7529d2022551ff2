package com.skt.pdf.styletag.application;

import android.app.Application;
import android.telephony.TelephonyManager;

/**
 * Application Global Data Container
 */
public class StyletagGlobalAppData extends Application {
	/**
	 * An empty or null value means logged out, as isLogin checks.
	 */
	private String mem_no = "";
	public String deviceId = "";
	public String languageset = "";
	
	
	private boolean isConnectFaceBook = false;
	private boolean isConnectTwitter = false;
	private boolean isConnectTumblr = false;
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		//Device Info
		TelephonyManager telManager = (TelephonyManager) getApplicationContext().getSystemService(getApplicationContext().TELEPHONY_SERVICE);
		// The language is read first, so a getDeviceId that throws leaves only deviceId unset. The
		// device can report no id, in which case deviceId becomes null.
		try{
			languageset = getApplicationContext().getResources().getConfiguration().locale.getLanguage();
			deviceId = telManager.getDeviceId();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * get login id
	 * @return
	 */
	public String getLoginId() {
		return mem_no;
	}

	/**
	 * set login id
	 * @param _loginId
	 */
	public void setLoginId(String _loginId) {
		this.mem_no = _loginId;
	}

	/**
	 * login check
	 * @return
	 */
	public boolean isLogin() {
		// Both null and "" count as not logged in.
		return mem_no!= null && !"".equals(mem_no);
	}
	
	/**
	 * Only the exact text "Y" sets a flag. Null, "y" or any other value clears it.
	 */
	public void setConnect(String connect_facebook ,String connect_twitter, String connect_tumblr){
		isConnectFaceBook = "Y".equals(connect_facebook);
		isConnectTwitter = "Y".equals(connect_twitter);
		isConnectTumblr = "Y".equals(connect_tumblr);
	}
	
	public boolean getConnectFaceBook(){
		return isConnectFaceBook;
	}
	
	public boolean getConnectTwitter(){
		return isConnectTwitter;
	}
	
	public boolean getConnectTumblr(){
		return isConnectTumblr;
	}
	
}
