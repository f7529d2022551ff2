/*
 * Fetches one member's record through the getMemInfo job and builds a MemInfoBean from the result
 * plus the requested mem_no.
 */
package com.skt.pdf.styletag.api;

import android.content.Context;
import android.os.Bundle;

import com.dalnodex.android.lib.common.JobUtil;
import com.skt.pdf.styletag.api.bean.MemInfoBean;

import java.util.Hashtable;

public class MemInfoApi {

	/**
	 * 회원 정보
	 */
	public static MemInfoBean getMemInfo(Context context,String mem_no,String session_mem_no){
		Bundle SEND_DATA = new Bundle();
		SEND_DATA.putString("mem_no", mem_no);
		// The viewer's id goes in only when non-null and non-empty; otherwise the request carries
		// just mem_no and the language.
		if(session_mem_no!=null && !"".equals(session_mem_no))SEND_DATA.putString("session_mem_no", session_mem_no);
		SEND_DATA.putString("languageset", "ko");
		
		Hashtable<Object, Object> ht = JobUtil.getJobData(context, "getMemInfo", SEND_DATA, "com.skt.pdf.styletag");
		return new MemInfoBean(ht,mem_no);
	}
}
