/*
 * Holds one tile of a style feed: the search context and feed identity, plus photo details filled
 * by setDataMap. The copy constructor carries only type, the search fields, feed_no and imageUrl.
 * A copy therefore starts with the remaining fields at their defaults until setDataMap fills them.
 */
package com.skt.pdf.styletag.api.bean;

import java.util.Map;

public class StyleFeedsBean {
	/**
	 * Instance constants used as values for type; a new bean starts as FEEDS_SHOW (2).
	 */
	final public int ONE_FEED_SHOW = 1;
	final public int FEEDS_SHOW = 2;
	
	public int type = FEEDS_SHOW;
	public int width;
	public int height;
	
	public String search_text = "";
	public String search_type = "";
	public String style_meta_name = "";
	public String category_name = "";
	public String brend_meta_name = "";
	public String feed_no = "";
	public String imageUrl = "";

	public String mem_no = "";
	public String photo_no = "";
	public String best_yn = "";
	public String like_cnt = "";
	public String reply_cnt = "";
	public String caption = "";
	public String nick_name = "";
	public String mem_image_url = "";
	public String grade = "";
	
	public String gap = "";
	

	public StyleFeedsBean() {
	}//복사를 위한 CopyConstructor
	/**
	 * Copies only up to imageUrl; width and height stay 0, and mem_no and the photo fields stay
	 * "".
	 */
	public StyleFeedsBean(StyleFeedsBean data) {
		type = data.type;
		search_text = data.search_text;
		search_type = data.search_type;
		style_meta_name = data.style_meta_name;
		category_name = data.category_name;
		brend_meta_name = data.brend_meta_name;
		feed_no = data.feed_no;
		imageUrl = data.imageUrl;
	}

	public void setDataMap(Map<String, Object> mapData) {
		// Direct String casts keep missing keys as null. mem_no is not read here, so it keeps its
		// earlier value.
		photo_no = (String) mapData.get("photo_no");
		imageUrl = (String) mapData.get("image_url");
		best_yn = (String) mapData.get("best_yn");
		like_cnt = (String) mapData.get("like_cnt");
		reply_cnt = (String) mapData.get("reply_cnt");
		caption = (String) mapData.get("caption");
		nick_name = (String) mapData.get("nick_name");
		mem_image_url = (String) mapData.get("mem_image_url");
		grade = (String) mapData.get("grade");
		
		gap = (String) mapData.get("gap");
		
		// width and height must be numeric strings; a missing value or text such as "abc" makes
		// Integer.valueOf throw NumberFormatException, after the fields above have already been
		// overwritten.
		width = Integer.valueOf((String) mapData.get("width"));
		height = Integer.valueOf((String) mapData.get("height"));
	}
}
