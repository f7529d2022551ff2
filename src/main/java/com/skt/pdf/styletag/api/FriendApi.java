/*
 * Adds or removes a follow link between two members through the addFriendFollow and
 * deleteFriendFollow jobs. Each call sends the same three fields and reports success only when the
 * result's flag is "Y".
 */
package com.skt.pdf.styletag.api;

import android.content.Context;
import android.os.Bundle;

import com.dalnodex.android.lib.common.JobUtil;

import java.util.Hashtable;

public class FriendApi {

	

	/**
	 * 친구 추가(follow)
	 * 
	 * @param mem_no   회원번호
	 * @return 성공 여부 (flag 가 Y)
	 */
	public static boolean follow(Context context,String mem_no,String friend_mem_no){
		Bundle SEND_DATA = new Bundle();
		SEND_DATA.putString("mem_no", mem_no);
		SEND_DATA.putString("friend_mem_no", friend_mem_no);
		SEND_DATA.putString("languageset", "ko");
		
		Hashtable<Object, Object> ht = JobUtil.getJobData(context, "addFriendFollow", SEND_DATA, "com.skt.pdf.styletag");
		// Concatenating with "" turns a missing flag into the string "null", which fails the "Y"
		// check, so a missing key gives false.
		String flag = ""+ht.get("flag");		
		return "Y".equals(flag);
	}
	
	/**
	 * 친구 삭제(unfollow)
	 * 
	 * @param mem_no   회원번호
	 * @return 성공 여부 (flag 가 Y)
	 */
	public static boolean unfollow(Context context,String mem_no,String friend_mem_no){
		Bundle SEND_DATA = new Bundle();
		SEND_DATA.putString("mem_no", mem_no);
		SEND_DATA.putString("friend_mem_no", friend_mem_no);
		SEND_DATA.putString("languageset", "ko");
		
		Hashtable<Object, Object> ht = JobUtil.getJobData(context, "deleteFriendFollow", SEND_DATA, "com.skt.pdf.styletag");
		String flag = ""+ht.get("flag");		
		return "Y".equals(flag);
	}
}
