/*
 * Builds photoList job requests for four kinds of list and wraps each result in a PhotoListBean.
 * Every method sends size_type S, a limit of start and count joined by a comma, and languageset
 * ko. The methods differ only in search_type (USER, LIKE, FOLLOW or FEED) and in the key that
 * names the subject.
 */
package com.skt.pdf.styletag.api;

import android.content.Context;
import android.os.Bundle;

import com.dalnodex.android.lib.common.JobUtil;
import com.skt.pdf.styletag.api.bean.PhotoListBean;

import java.util.Hashtable;

public class PhotoListApi {

	/**
	 * 회원의 사진 리스트
	 */
	public static PhotoListBean searchUser(Context context,String mem_no,int start,int count){
		Bundle SEND_DATA = new Bundle();
		SEND_DATA.putString("search_type", "USER");
		SEND_DATA.putString("size_type", "S");
		// USER, LIKE and FOLLOW all key on the member number.
		SEND_DATA.putString("mem_no", mem_no);
		// UserProfileActivity calls with start 0 and count Integer.MAX_VALUE, which gives
		// "0,2147483647".
		SEND_DATA.putString("limit", start+","+count);
		SEND_DATA.putString("languageset", "ko");
	
		Hashtable<Object, Object> ht = JobUtil.getJobData(context, "photoList", SEND_DATA, "com.skt.pdf.styletag");
		return new PhotoListBean(ht);
	}
	
	/**
	 * 좋아하는 스타일
	 */
	public static PhotoListBean searchLike(Context context,String mem_no,int start,int count){
		Bundle SEND_DATA = new Bundle();
		SEND_DATA.putString("search_type", "LIKE");
		SEND_DATA.putString("size_type", "S");
		SEND_DATA.putString("mem_no", mem_no);
		SEND_DATA.putString("limit", start+","+count);
		SEND_DATA.putString("languageset", "ko");
	
		Hashtable<Object, Object> ht = JobUtil.getJobData(context, "photoList", SEND_DATA, "com.skt.pdf.styletag");
		return new PhotoListBean(ht);
	}
	
	/**
	 * 내가 팔로우한 스타일
	 */
	public static PhotoListBean searchFollow(Context context,String mem_no,int start,int count){
		Bundle SEND_DATA = new Bundle();
		SEND_DATA.putString("search_type", "FOLLOW");
		SEND_DATA.putString("size_type", "S");
		SEND_DATA.putString("mem_no", mem_no);
		SEND_DATA.putString("limit", start+","+count);
		SEND_DATA.putString("languageset", "ko");
	
		Hashtable<Object, Object> ht = JobUtil.getJobData(context, "photoList", SEND_DATA, "com.skt.pdf.styletag");
		return new PhotoListBean(ht);
	}
	
	/**
	 * 특정피드 사진
	 */
	public static PhotoListBean searchFeed(Context context,String feed_no,int start,int count){
		Bundle SEND_DATA = new Bundle();
		SEND_DATA.putString("search_type", "FEED");
		SEND_DATA.putString("size_type", "S");
		// The FEED search keys on feed_no instead, so no member number is sent.
		SEND_DATA.putString("feed_no", feed_no);
		SEND_DATA.putString("limit", start+","+count);
		SEND_DATA.putString("languageset", "ko");
	
		Hashtable<Object, Object> ht = JobUtil.getJobData(context, "photoList", SEND_DATA, "com.skt.pdf.styletag");
		return new PhotoListBean(ht);
	}
}
