/*
 * Requests the photo wall through the getPhotoWall job and returns the raw Hashtable without
 * wrapping it in a bean. The two methods build identical requests except for size_type: L for full
 * shots and S for the small wall.
 */
package com.skt.pdf.styletag.api;

import android.content.Context;
import android.os.Bundle;

import com.dalnodex.android.lib.common.JobUtil;
import com.skt.pdf.styletag.application.StyletagGlobalAppData;

import java.util.Hashtable;

public class PhotoWallApi {

	/**
	 * 사진 월 (큰 사이즈)
	 */
	public static Hashtable<Object, Object> getPhotoWallFullShot(Context context,int start,int count,String type,StyletagGlobalAppData appState){
		Bundle SEND_DATA = new Bundle();
		SEND_DATA.putString("size_type", "L");
		SEND_DATA.putString("search_type", type);
		// mem_no is added only while appState reports a login, so a logged-out request carries no
		// member number.
		if(appState.isLogin()) SEND_DATA.putString("mem_no", appState.getLoginId());
		SEND_DATA.putString("limit", start+","+count);
		SEND_DATA.putString("languageset", appState.languageset);
        // Language and uuid come from the shared app state rather than fixed values.
        SEND_DATA.putString("uuid",appState.deviceId);
				
		return JobUtil.getJobData(context, "getPhotoWall", SEND_DATA, "com.skt.pdf.styletag");
	}
	
	/**
	 * 사진 월 (작은 사이즈)
	 */
	public static Hashtable<Object, Object> getPhotoWall(Context context,int start,int count,String type,StyletagGlobalAppData appState){
		Bundle SEND_DATA = new Bundle();
		SEND_DATA.putString("size_type", "S");
		SEND_DATA.putString("search_type", type);
		if(appState.isLogin()) SEND_DATA.putString("mem_no", appState.getLoginId());
		SEND_DATA.putString("limit", start+","+count);
		SEND_DATA.putString("languageset", appState.languageset);
        SEND_DATA.putString("uuid",appState.deviceId);
				
		return JobUtil.getJobData(context, "getPhotoWall", SEND_DATA, "com.skt.pdf.styletag");
	}
}
