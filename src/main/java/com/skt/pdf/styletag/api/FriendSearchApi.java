/*
 * Looks up a member's followers or followings through the searchFriend job, using the SEARCH_TYPE
 * constants as search_type, and turns each returned entry into a SearchFriendBean.
 */
package com.skt.pdf.styletag.api;

import android.content.Context;
import android.os.Bundle;

import com.dalnodex.android.lib.common.JobUtil;
import com.skt.pdf.styletag.api.bean.SearchFriendBean;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

public class FriendSearchApi {
	public final static String SEARCH_TYPE_FOLLOWER = "FOLLOWER";
	public final static String SEARCH_TYPE_FOLLOWING = "FOLLOWING";
	
	public static ArrayList<SearchFriendBean> searchFriend(Context context,int start,int count,String mem_no,String search_type,String session_mem_no){
		Bundle SEND_DATA = new Bundle();
		SEND_DATA.putString("mem_no", mem_no);
		// session_mem_no is sent only when it is non-null and non-empty.
		if(session_mem_no!=null && !"".equals(session_mem_no))SEND_DATA.putString("session_mem_no", session_mem_no);
		SEND_DATA.putString("search_type", search_type);
		SEND_DATA.putString("limit", start+","+count);
		SEND_DATA.putString("languageset", "ko");
		
		Hashtable<Object, Object> ht = JobUtil.getJobData(context, "searchFriend", SEND_DATA, "com.skt.pdf.styletag");
		@SuppressWarnings("unchecked")
		ArrayList<Map<String, Object>> htList = (ArrayList<Map<String, Object>>)ht.get("entries");
		ArrayList<SearchFriendBean> array = null;
		// With no entries list in the result an empty list is returned, so the method never
		// returns null.
		if(htList!=null){
			array = new ArrayList<SearchFriendBean>();
			for(Map<String, Object> map : htList){
				array.add(new  SearchFriendBean(map));
			}
		}else{
			array = new ArrayList<SearchFriendBean>();
		}
		
		return array;
	}
}
