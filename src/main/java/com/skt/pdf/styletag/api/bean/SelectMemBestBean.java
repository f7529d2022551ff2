/*
 * Parses a best-members reply into a startDay and endDay range and one MemBestBean for each map
 * under "entries". The list is left empty when entries is missing.
 */
package com.skt.pdf.styletag.api.bean;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

public class SelectMemBestBean {
	public String startDay = "";
	public String endDay = "";
	public ArrayList<MemBestBean> arrayList;
	
	public SelectMemBestBean(Hashtable<Object, Object> dataHt) {
		arrayList = new ArrayList<MemBestBean>();
		// Both days are kept as the reply's text, and a missing key becomes "null".
		startDay = dataHt.get("startDay") + "";
		endDay = dataHt.get("endDay") + "";
		@SuppressWarnings("unchecked")
		ArrayList<Map<String, Object>> arrayDataMap = (ArrayList<Map<String, Object>>) dataHt.get("entries");
		if(arrayDataMap != null){
			for (Map<String, Object> mapData : arrayDataMap) {
				MemBestBean item = new MemBestBean(mapData);
				arrayList.add(item);
			}
		}
	}
	
	/**
	 * The constructor appears above the field declarations but still runs after their ""
	 * initializers, because Java runs field initializers before the constructor body, so the map
	 * values are the ones kept.
	 */
	public class MemBestBean {

		public MemBestBean(Map<String, Object> mapData) {
			nick_name = mapData.get("nick_name") + "";
			mem_image_url = mapData.get("mem_image_url") + "";
			user_text = mapData.get("user_text") + "";
			mem_no = mapData.get("mem_no") + "";
			follow_yn = mapData.get("follow_yn") + "";
			grade = mapData.get("grade") + "";
		}
		public String nick_name = "";
		public String mem_image_url = "";
		public String user_text = "";
		public String mem_no = "";
		public String follow_yn = "";	
		public String grade = "";
	}

}
