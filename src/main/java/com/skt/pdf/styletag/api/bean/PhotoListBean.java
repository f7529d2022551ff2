/*
 * Parses a photo-list reply into total_cnt, flag, isFeedFlag and one photo entry for each map
 * under "entries". Unlike the feed and notification lists, it reads entries whatever total_cnt
 * says and relies only on a null check. Inside this class, the simple name PhotoInfoBean refers to
 * the inner class, which shadows the upload bean of the same name in this package.
 */
package com.skt.pdf.styletag.api.bean;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

public class PhotoListBean {
	public String total_cnt = "";
	public String flag = "";
	public String isFeedFlag = "";
	public ArrayList<PhotoInfoBean> arrayList;
	
	public PhotoListBean(Hashtable<Object, Object> dataHt) {
		arrayList = new ArrayList<PhotoInfoBean>();
		// Values are turned into text by concatenation, so an absent total_cnt or flag reads as
		// "null".
		total_cnt = dataHt.get("total_cnt")+"";
		flag = dataHt.get("flag")+"";
		// isFeedFlag is copied from the reply here, so an absent key gives "null" rather than the
		// empty default.
		isFeedFlag = dataHt.get("isFeedFlag")+"";
		@SuppressWarnings("unchecked")
		ArrayList<Map<String, Object>> arrayDataMap = (ArrayList<Map<String, Object>>) dataHt.get("entries");
		// A missing entries list leaves arrayList empty but non-null, so callers can iterate
		// without a check.
		if(arrayDataMap != null){
			for (Map<String, Object> mapData : arrayDataMap) {
				PhotoInfoBean item = new PhotoInfoBean(mapData);
				arrayList.add(item);
			}
		}
	}
	
	/**
	 * Separate from the package's upload PhotoInfoBean; this one holds a listed photo's stored
	 * attributes.
	 */
	public class PhotoInfoBean {
		public String photo_no = "";
		public String photo_id = "";
		public String open_service_type = "";
		public String image_url = "";
		public String like_yn = "";
		public String claim_yn = "";
		public String like_cnt = "";
		public String reply_cnt = "";
		public String claim_cnt = "";
		public String best_yn = "";
		public String caption = "";
		public String mem_no = "";
		public String nick_name = "";
		public String reg_id = "";
		public String reg_dt = "";
		public String upd_id = "";
		public String upd_dt = "";
		public String use_yn = "";
		/**
		 * width and height stay text, so callers must parse them; a missing key gives "null",
		 * which does not parse as a number.
		 */
		public String width = "";
		public String height = "";

		public PhotoInfoBean(Map<String, Object> mapData) {
			photo_no = mapData.get("photo_no")+"";
			photo_id = mapData.get("photo_id")+"";
			open_service_type = mapData.get("open_service_type")+"";
			image_url = mapData.get("image_url")+"";
			like_yn = mapData.get("like_yn")+"";
			claim_yn = mapData.get("claim_yn")+"";
			like_cnt = mapData.get("like_cnt")+"";
			reply_cnt = mapData.get("reply_cnt")+"";
			claim_cnt = mapData.get("claim_cnt")+"";
			best_yn = mapData.get("best_yn")+"";
			caption = mapData.get("caption")+"";
			mem_no = mapData.get("mem_no")+"";
			nick_name = mapData.get("nick_name")+"";
			reg_id = mapData.get("reg_id")+"";
			reg_dt = mapData.get("reg_dt")+"";
			upd_id = mapData.get("upd_id")+"";
			upd_dt = mapData.get("upd_dt")+"";
			use_yn = mapData.get("use_yn")+"";
			width = mapData.get("width")+"";
			height = mapData.get("height")+"";
		}
	}
}
