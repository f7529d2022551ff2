/*
 * Runs the getHotTags job with fixed search_type A and size_type S and wraps the result in a
 * HotTagsBean.
 */
package com.skt.pdf.styletag.api;

import android.content.Context;
import android.os.Bundle;

import com.dalnodex.android.lib.common.JobUtil;
import com.skt.pdf.styletag.api.bean.HotTagsBean;

import java.util.Hashtable;

public class HotTagsApi {

	public static HotTagsBean getHotTags(Context context,String languageset){
		Bundle SEND_DATA = new Bundle();
		SEND_DATA.putString("search_type", "A");
		SEND_DATA.putString("size_type", "S");
		// Unlike most api classes here, the language comes from the caller rather than a fixed
		// "ko".
		SEND_DATA.putString("languageset", languageset);
		
		Hashtable<Object, Object> ht = JobUtil.getJobData(context, "getHotTags", SEND_DATA, "com.skt.pdf.styletag");
		return new HotTagsBean(ht);
	}
}
