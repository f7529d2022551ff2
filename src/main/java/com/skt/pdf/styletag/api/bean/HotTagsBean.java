/*
 * Splits one hot-tags reply into five lists by each entry's "type" code. The codes B, S, N, L and
 * C go to the brand, style, people, location and category lists respectively. Entries with any
 * other code, or none, are dropped, and each list keeps the order of the reply.
 */
package com.skt.pdf.styletag.api.bean;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

public class HotTagsBean {
	public String total_cnt = "";
	public String flag = "";
	
	public ArrayList<HotTagsInfoBean> brandHotTagsList = new ArrayList<HotTagsInfoBean>();
	public ArrayList<HotTagsInfoBean> styleHotTagsList = new ArrayList<HotTagsInfoBean>();
	public ArrayList<HotTagsInfoBean> peopleHotTagsList = new ArrayList<HotTagsInfoBean>();
	public ArrayList<HotTagsInfoBean> locationHotTagsList = new ArrayList<HotTagsInfoBean>();
	public ArrayList<HotTagsInfoBean> categoryTagsList = new ArrayList<HotTagsInfoBean>();
	
	public HotTagsBean(Hashtable<Object, Object> dataHt) {
		// flag becomes "null" when the reply lacks it.
		flag = dataHt.get("flag") + "";
		
		@SuppressWarnings("unchecked")
		ArrayList<Map<String, Object>> arrayDataMap = (ArrayList<Map<String, Object>>) dataHt.get("entries");
		// entries is read without a null check, so the reply must carry an entries list.
		for (int i = 0; i < arrayDataMap.size(); i++) {
			Map<String, Object> mapData = arrayDataMap.get(i);
			
			// type must be a String or null; each test calls equals on the literal, so a null type
			// matches nothing and the entry is skipped.
			String type = (String) mapData.get("type");
			
			if ("B".equals(type)) {
				brandHotTagsList.add(new HotTagsInfoBean(mapData));
			}
			else if ("S".equals(type)) {
				styleHotTagsList.add(new HotTagsInfoBean(mapData));
			}
			else if ("N".equals(type)) {
				peopleHotTagsList.add(new HotTagsInfoBean(mapData));
			}
			else if ("L".equals(type)) {
				locationHotTagsList.add(new HotTagsInfoBean(mapData));
			}
			else if ("C".equals(type)) {
				categoryTagsList.add(new HotTagsInfoBean(mapData));
			}
		}
	}
	
	/**
	 * Each entry stores its own type text as well, so a bean taken from a list still shows which
	 * code placed it there.
	 */
	public class HotTagsInfoBean {
		public String photo_no = "";
		public String mem_no = "";
		public String image_url = "";
		public String keyword = "";
		public String type = "";

		public HotTagsInfoBean(Map<String, Object> mapData) {
			photo_no = mapData.get("photo_no") + "";
			mem_no = mapData.get("mem_no") + "";
			image_url = mapData.get("image_url") + "";
			keyword = mapData.get("keyword") + "";
			type = mapData.get("type") + "";
		}
	}
}
