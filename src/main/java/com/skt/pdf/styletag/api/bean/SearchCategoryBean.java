/*
 * Maps one category search entry to a code and a name, read from category_cd and category_name,
 * with missing keys becoming "null".
 */
package com.skt.pdf.styletag.api.bean;

import java.util.Map;

public class SearchCategoryBean {
	public String no = "";
	public String name = "";

	public SearchCategoryBean(Map<String, Object> mapData) {
		no = mapData.get("category_cd") + "";
		name = mapData.get("category_name") + "";
	}
}
