/*
 * Holds one member row from a friend search as text fields. Each field is set from the map by
 * concatenation, so a missing key reads as "null".
 */
package com.skt.pdf.styletag.api.bean;

import android.text.SpannableStringBuilder;

import java.util.Map;

public class SearchFriendBean {
	/**
	 * The constructor does not set this field, so it stays null until a caller assigns it, and
	 * readers must check for null.
	 */
	public SpannableStringBuilder color_nick_name = null;
	
	
	public String nick_name = "";
	public String mem_image_url = "";
	public String user_text = "";
	public String mem_no = "";
	public String follow_yn = "";
	public String grade = "";
	
	
	public SearchFriendBean(Map<String, Object> mapData) {
		nick_name = mapData.get("nick_name") + "";
		mem_image_url = mapData.get("mem_image_url") + "";
		user_text = mapData.get("user_text") + "";
		mem_no = mapData.get("mem_no") + "";
		follow_yn = mapData.get("follow_yn") + "";
		grade = mapData.get("grade") + "";
	}
}
