/*
 * Builds one photo-wall item from a map of server values keyed by the same names as the fields.
 * Each entry is cast to String and copied, except width and height, which are parsed to ints. The
 * search type is not read from the map; the caller supplies it and it is stored with the item.
 */
package com.skt.pdf.styletag.beans;

import java.util.Map;

/**
 * 포토월 사진 정보 Bean 사진의 UR, 닉네임, LIKE, COMMENT 정보를 취급
 */
public class PhotoWallBean
{
	public String photo_no;
	public String photo_id;
	public String open_service_type;
	public String image_url;
	public String like_cnt;
	public String reply_cnt;
	public String claim_cnt;
	public String best_yn;
	public String caption;
	public String mem_no;
	public String mem_img_url;
	public String gap;
	public String nick_name;
	public String reg_id;
	public String reg_dt;
	public String upd_id;
	public String upd_dt;
	public String use_yn;
	public int width;
	public int height;
	public String grade;
	public String searchType;
    
	/**
	 * An absent key leaves a String field null, and a value that is not a String throws
	 * ClassCastException. Width and height have no default: Integer.valueOf throws
	 * NumberFormatException on a missing or non-numeric value, so the whole constructor fails,
	 * while "640" becomes 640.
	 */
	public PhotoWallBean(Map<String, Object> photoInfo, String searchType)
	{
		this.photo_no = (String) photoInfo.get("photo_no");
		this.photo_id = (String) photoInfo.get("photo_id");
		this.open_service_type = (String) photoInfo.get("open_service_type");
		this.image_url = (String) photoInfo.get("image_url");
		this.like_cnt = (String) photoInfo.get("like_cnt");
		this.reply_cnt = (String) photoInfo.get("reply_cnt");
		this.claim_cnt = (String) photoInfo.get("claim_cnt");
		this.best_yn = (String) photoInfo.get("best_yn");
		this.caption = (String) photoInfo.get("caption");
		this.mem_no = (String) photoInfo.get("mem_no");
		this.mem_img_url = (String) photoInfo.get("mem_img_url");
		this.gap = (String) photoInfo.get("gap");
		this.nick_name = (String) photoInfo.get("nick_name");
		this.reg_id = (String) photoInfo.get("reg_id");
		this.reg_dt = (String) photoInfo.get("reg_dt");
		this.upd_id = (String) photoInfo.get("upd_id");
		this.upd_dt = (String) photoInfo.get("upd_dt");
		this.use_yn = (String) photoInfo.get("use_yn");
		this.width = Integer.valueOf((String) photoInfo.get("width")).intValue();
		this.height = Integer.valueOf((String) photoInfo.get("height")).intValue();
		this.grade = (String) photoInfo.get("grade");
		
		// Kept as given, so two beans built from the same map can differ only in this field.
		this.searchType = searchType;
		}
}
