/*
 * Parses a notification-list reply. It reads total_cnt and flag, stops when the count is "0", and
 * otherwise wraps each map under "entries" as a NotiInfoBean. Values become text by concatenation,
 * so absent keys read as "null".
 */
package com.skt.pdf.styletag.api.bean;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

public class NotiListBean {
	public String total_cnt = "";
	public String flag = "";
	/**
	 * The constructor never sets this field, so it stays an empty string unless a caller assigns
	 * it.
	 */
	public String isFeedFlag = "";
	public ArrayList<NotiInfoBean> arrayList;
	
	public NotiListBean(Hashtable<Object, Object> dataHt) {
		arrayList = new ArrayList<NotiInfoBean>();
		total_cnt = dataHt.get("total_cnt")+"";
		flag = dataHt.get("flag")+"";
		// Only the exact text "0" stops early; a missing total_cnt becomes "null" and falls
		// through to the entries check.
		if ("0".equals(total_cnt)) {//결과가 없을 경우
			return ;
		}
		@SuppressWarnings("unchecked")
		ArrayList<Map<String, Object>> arrayDataMap = (ArrayList<Map<String, Object>>) dataHt.get("entries");
		// A missing entries list leaves arrayList empty but non-null.
		if(arrayDataMap != null){
			for (Map<String, Object> mapData : arrayDataMap) {
				NotiInfoBean item = new NotiInfoBean(mapData);
				arrayList.add(item);
			}
		}
	}
	
	public class NotiInfoBean {

		/**
		 * Compare noti_type against these codes with equals; the constructor stores the reply's
		 * code unchecked, so other codes pass through too.
		 */
		public final static String NOTI_TYPE_REREPLY = "RR";
		public final static String NOTI_TYPE_REPLY = "R";
		public final static String NOTI_TYPE_LIKE = "L";
		public final static String NOTI_TYPE_FOLLOW = "F";

		public String noti_no = "";
		public String mem_no = "";
		public String noti_type = "";
		public String msg = "";
		public String key1 = "";
		public String key2 = "";
		public String send_dt = "";
		public String send_yn = "";
		public String nick_name = "";
		public String mem_image_url = "";
		public String gap = "";
		public String reg_dt = "";

		public NotiInfoBean(Map<String, Object> mapData) {
			noti_no = mapData.get("noti_no") + "";
			mem_no = mapData.get("mem_no") + "";
			noti_type = mapData.get("noti_type") + "";
			msg = mapData.get("msg") + "";
			key1 = mapData.get("key1") + "";
			key2 = mapData.get("key2") + "";
			send_dt = mapData.get("send_dt") + "";
			send_yn = mapData.get("send_yn") + "";
			nick_name = mapData.get("nick_name") + "";
			mem_image_url = mapData.get("mem_image_url") + "";
			gap = mapData.get("gap") + "";
			reg_dt = mapData.get("reg_dt") + "";
		}
	}
}
