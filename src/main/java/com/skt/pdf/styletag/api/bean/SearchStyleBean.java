/*
 * Maps one style search entry to a number and a name, read from style_meta_no and style_meta_name,
 * with missing keys becoming "null".
 */
package com.skt.pdf.styletag.api.bean;

import java.util.Map;

public class SearchStyleBean {
	public String no = "";
	public String name = "";

	public SearchStyleBean(Map<String, Object> mapData) {
		no = mapData.get("style_meta_no") + "";
		name = mapData.get("style_meta_name") + "";
	}
}
