/*
 * Wraps a list of invite-candidate maps into InviteFriendBean entries; the list is passed in
 * directly rather than pulled from a reply table.
 */
package com.skt.pdf.styletag.api.bean;

import java.util.ArrayList;
import java.util.Map;

public class SettingInviteFriendBean {
	/**
	 * The constructor does not set total_cnt or flag, so both stay empty unless a caller assigns
	 * them.
	 */
	public String total_cnt = "";
	public String flag = "";
	public ArrayList<InviteFriendBean> arrayList;

	public SettingInviteFriendBean(ArrayList<Map<String, Object>> arrayDataMap) {
		arrayList = new ArrayList<InviteFriendBean>();
		// A null list yields an empty, non-null arrayList.
		if (arrayDataMap != null) {
			for (Map<String, Object> mapData : arrayDataMap) {
				InviteFriendBean item = new InviteFriendBean(mapData);
				arrayList.add(item);
			}
		}
	}

	public class InviteFriendBean {
		public String mem_no = "";
		public String nick_name = "";
		public String sns_key = "";
		public String mem_yn = "";
		public String mem_image_url = "";
		public String access_type = "";
		public String follow_yn = "";

		/**
		 * Each field becomes text, so mem_yn and follow_yn hold whatever code the map has, and a
		 * missing key becomes "null".
		 */
		public InviteFriendBean(Map<String, Object> mapData) {
			mem_no = mapData.get("mem_no")+"";
			nick_name = mapData.get("nick_name")+"";
			sns_key = mapData.get("sns_key")+"";
			mem_yn = mapData.get("mem_yn")+"";
			mem_image_url = mapData.get("mem_image_url")+"";
			access_type = mapData.get("access_type")+"";
			follow_yn = mapData.get("follow_yn")+"";
		}
	}
}
