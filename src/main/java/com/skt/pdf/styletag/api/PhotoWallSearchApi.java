/*
 * Backs search with two lookups: brands by text through the searchBrend job and members by
 * nickname through the searchFriend job. Each returns a list of beans built from the result's
 * entries.
 */
package com.skt.pdf.styletag.api;

import android.content.Context;
import android.os.Bundle;

import com.dalnodex.android.lib.common.JobUtil;
import com.skt.pdf.styletag.api.bean.SearchBrendBean;
import com.skt.pdf.styletag.api.bean.SearchFriendBean;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

public class PhotoWallSearchApi {

	/**
	 * Pod Main > Search Main
	 * 브랜드 검색 api
	 */
	public static ArrayList<SearchBrendBean> searchBrend(Context context,int start,int count,String text){
		Bundle SEND_DATA = new Bundle();
		SEND_DATA.putString("search_text", text);
		SEND_DATA.putString("limit", start+","+count);
		SEND_DATA.putString("languageset", "ko");
		Hashtable<Object, Object> ht = JobUtil.getJobData(context, "searchBrend", SEND_DATA, "com.skt.pdf.styletag");
		ArrayList<SearchBrendBean> array = null;
		// A total_cnt of "0" gives an empty list without reading entries; any other value, a
		// missing total_cnt included, goes on to read the entries list.
		if("0".equals((String)ht.get("total_cnt"))){
			array = new ArrayList<SearchBrendBean>();
		}else{
			@SuppressWarnings("unchecked")
			ArrayList<Map<String, Object>> htList = (ArrayList<Map<String, Object>>)ht.get("entries");
			array = new ArrayList<SearchBrendBean>();
			// Each entry map becomes one SearchBrendBean, in the order the result lists them.
			for(Map<String, Object> map : htList){
				array.add(new  SearchBrendBean(map));
			}
		}
		return array;
	}
	
	/**
	 * Pod Main > Search Main
	 * 회원 검색 api
	 */
	public static ArrayList<SearchFriendBean> searchFriend(Context context,int start,int count,String nicname,String session_mem_no){
		Bundle SEND_DATA = new Bundle();
		SEND_DATA.putString("nick_name", nicname);
		// session_mem_no is added only when non-null and non-empty, as in
		// FriendSearchApi.searchFriend, which runs the same job keyed by search_type instead of
		// nick_name.
		if(session_mem_no!=null && !"".equals(session_mem_no))SEND_DATA.putString("session_mem_no", session_mem_no);
		SEND_DATA.putString("limit", start+","+count);
		SEND_DATA.putString("languageset", "ko");
		Hashtable<Object, Object> ht = JobUtil.getJobData(context, "searchFriend", SEND_DATA, "com.skt.pdf.styletag");
		ArrayList<SearchFriendBean> array = null;
		// Same rule as the brand search: "0" short-circuits to an empty list, and anything else
		// reads and wraps each entry.
		if("0".equals((String)ht.get("total_cnt"))){
			array = new ArrayList<SearchFriendBean>();
		}else{
			@SuppressWarnings("unchecked")
			ArrayList<Map<String, Object>> htList = (ArrayList<Map<String, Object>>)ht.get("entries");
			array = new ArrayList<SearchFriendBean>();
			for(Map<String, Object> map : htList){
				array.add(new  SearchFriendBean(map));
			}
		}
		return array;
	}
}
