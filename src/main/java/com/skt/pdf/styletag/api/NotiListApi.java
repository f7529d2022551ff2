/*
 * Fetches a page of notifications for a member through the notiList job and wraps the result in a
 * NotiListBean.
 */
package com.skt.pdf.styletag.api;

import android.content.Context;
import android.os.Bundle;

import com.dalnodex.android.lib.common.JobUtil;
import com.skt.pdf.styletag.api.bean.NotiListBean;

import java.util.Hashtable;

public class NotiListApi {
	/**
	 * Values for the send_yn argument of notiList, which sends whichever value it gets unchanged.
	 */
	public static final String SEND_FLAG_YES = "Y";
	public static final String SEND_FLAG_NO	 = "N";
	public static final String SEND_FLAG_ALL = "A";
	/**
	 * 알림 리스트
	 */
	public static NotiListBean notiList(Context context,String send_yn,String mem_no,int start,int count){
		Bundle SEND_DATA = new Bundle();
		SEND_DATA.putString("send_yn", send_yn);
		SEND_DATA.putString("mem_no", mem_no);
		// Start 0 and count 30 give the limit "0,30".
		SEND_DATA.putString("limit", start+","+count);
		SEND_DATA.putString("languageset", "ko");

		Hashtable<Object, Object> ht = JobUtil.getJobData(context, "notiList", SEND_DATA, "com.skt.pdf.styletag");
		return new NotiListBean(ht);
	}
	
}
