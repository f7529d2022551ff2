/*
 * Turns a feed-list reply table into a total count, a flag and one FeedInfoBean for each map under
 * "entries". Every value is stored through string concatenation, so a missing key becomes the text
 * "null" rather than a Java null.
 */
package com.skt.pdf.styletag.api.bean;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

public class FeedListBean {
	public String total_cnt = "";
	public String flag = "";
	public ArrayList<FeedInfoBean> arrayList;

	public FeedListBean(Hashtable<Object, Object> dataHt) {
		arrayList = new ArrayList<FeedInfoBean>();
		// A missing total_cnt yields "null", which is not "0", so parsing goes on to the entries
		// check.
		total_cnt = dataHt.get("total_cnt") + "";
		flag = dataHt.get("flag") + "";
		if ("0".equals(total_cnt)) {// 결과가 없을 경우
			return;
		}
		@SuppressWarnings("unchecked")
		ArrayList<Map<String, Object>> arrayDataMap = (ArrayList<Map<String, Object>>) dataHt.get("entries");
		// With a nonzero count but no entries list, arrayList stays empty but never null.
		if (arrayDataMap != null) {
			for (Map<String, Object> mapData : arrayDataMap) {
				FeedInfoBean item = new FeedInfoBean(mapData);
				arrayList.add(item);
			}
		}
	}
	
	/**
	 * An inner non-static class, so each entry needs an enclosing FeedListBean instance, as the
	 * loop above supplies.
	 */
	public class FeedInfoBean {
		public String feed_no = "";
		public String style_meta_no = "";
		public String category_cd = "";
		public String brend_meta_no = "";
		public String style_meta_name = "";
		public String category_meta_name = "";
		public String brend_meta_name = "";
		public String photo_cnt = "";
		public String insert_type = "";
		public String keyword = "";

		public FeedInfoBean(Map<String, Object> mapData) {
			feed_no = mapData.get("feed_no") + "";
			style_meta_no = mapData.get("style_meta_no") + "";
			category_cd = mapData.get("category_cd") + "";
			brend_meta_no = mapData.get("brend_meta_no") + "";
			style_meta_name = mapData.get("style_meta_name") + "";
			category_meta_name = mapData.get("category_meta_name") + "";
			brend_meta_name = mapData.get("brend_meta_name") + "";
			photo_cnt = mapData.get("photo_cnt") + "";
			insert_type = mapData.get("insert_type") + "";
			keyword = mapData.get("keyword") + "";
		}
	}
}
