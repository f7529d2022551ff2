/*
 * Gets the best-member data by running the selectMemBest job with only languageset ko in the
 * request, then wraps the returned Hashtable in a SelectMemBestBean.
 */
package com.skt.pdf.styletag.api;

import android.content.Context;
import android.os.Bundle;

import com.dalnodex.android.lib.common.JobUtil;
import com.skt.pdf.styletag.api.bean.SelectMemBestBean;

import java.util.Hashtable;

public class FashionistaOfTheWeekApi {

	/**
	 * 베스트 회원
	 */
	public static SelectMemBestBean selectMemBest(Context context){
		Bundle SEND_DATA = new Bundle();
		SEND_DATA.putString("languageset", "ko");
		
		Hashtable<Object, Object> ht = JobUtil.getJobData(context, "selectMemBest", SEND_DATA, "com.skt.pdf.styletag");
		return new SelectMemBestBean(ht);
	}
}
