/*
 * Uploads one photo. It reads the file at the path held in the bean's fileData and packs those
 * bytes into a Bundle with the bean's member, caption, location, sharing flags and tag text. It
 * then runs that Bundle as the "registPhoto" job through JobUtil and returns the job's Hashtable
 * unchanged.
 */
package com.skt.pdf.styletag.api;

import android.content.Context;
import android.os.Bundle;

import com.dalnodex.android.lib.common.JobUtil;
import com.dalnodex.android.lib.util.FileUtil;
import com.skt.pdf.styletag.api.bean.PhotoInfoBean;

import java.io.File;
import java.util.Hashtable;

public class RegistPhotoApi {

	/**
	 * Exceptions from reading the file are not caught here; the throws clause passes them straight
	 * to the caller.
	 */
	public static Hashtable<Object, Object> registPhoto(Context context, PhotoInfoBean item) throws Exception {

		// item.fileData is a file path, not content; the bytes read from it go into the Bundle
		// under the same key name.
		byte[] byteArr = FileUtil.getBytesFromFile(new File(item.fileData));
		
		Bundle itemInfo = new Bundle();
		itemInfo.putByteArray("fileData", byteArr); // byte[]
		itemInfo.putString("mem_no", item.mem_no);
		itemInfo.putString("caption", item.caption);
		itemInfo.putString("country", item.country);
		itemInfo.putString("province", item.province);
		itemInfo.putString("cityName", item.cityName);
		itemInfo.putString("facebook_connect_yn", item.facebook_connect_yn);
		itemInfo.putString("twitter_connect_yn", item.twitter_connect_yn);
		itemInfo.putString("tumblr_connect_yn", item.tumblr_connect_yn);
		itemInfo.putString("tag_info", item.tag_info);

		// The language is fixed to "ko" for every upload, the same value the search calls send.
		itemInfo.putString("languageset", "ko");
		
		return JobUtil.getJobData(context, "registPhoto", itemInfo,
				"com.skt.pdf.styletag");// registPhoto 실행 및 결과값 반환
	}
}
