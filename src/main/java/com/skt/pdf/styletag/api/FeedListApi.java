/*
 * Runs the styleFeedList job for one member and wraps the result in a FeedListBean. The limit
 * field is start and count joined by a comma, so start 0 and count 20 send "0,20".
 */
package com.skt.pdf.styletag.api;

import android.content.Context;
import android.os.Bundle;

import com.dalnodex.android.lib.common.JobUtil;
import com.skt.pdf.styletag.api.bean.FeedListBean;

import java.util.Hashtable;

public class FeedListApi {

	/**
	 * 피드 종합 리스트
	 */
	public static FeedListBean search(Context context,String mem_no,int start,int count){
		Bundle SEND_DATA = new Bundle();
		SEND_DATA.putString("mem_no", mem_no);
		SEND_DATA.putString("limit", start+","+count);
		SEND_DATA.putString("languageset", "ko");
	
		Hashtable<Object, Object> ht = JobUtil.getJobData(context, "styleFeedList", SEND_DATA, "com.skt.pdf.styletag");
		return new FeedListBean(ht);
	}
}
