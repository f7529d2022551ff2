/*
 * Maps one brand search entry to a number and a name, read from brend_meta_no and brend_meta_name,
 * with missing keys becoming "null".
 */
package com.skt.pdf.styletag.api.bean;

import java.util.Map;

public class SearchBrendBean {
	public String no = "";
	public String name = "";

	public SearchBrendBean(Map<String, Object> mapData) {
		no = mapData.get("brend_meta_no") + "";
		name = mapData.get("brend_meta_name") + "";
	}
}
