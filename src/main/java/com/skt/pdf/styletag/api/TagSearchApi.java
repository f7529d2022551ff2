/*
 * Runs three paged lookups: brand, style and category. Each builds a Bundle with a search term, a
 * "start,count" limit and a fixed "ko" language, then runs it as a named JobUtil job. All three
 * share one flow: read "total_cnt", return an empty list when it is missing or "0", and otherwise
 * wrap each map under "entries" in the matching bean. The count from the latest call is kept in
 * the totalCnt field, so callers read it after the call returns, and each call overwrites it.
 */
package com.skt.pdf.styletag.api;

import android.content.Context;
import android.os.Bundle;

import com.dalnodex.android.lib.common.JobUtil;
import com.skt.pdf.styletag.api.bean.SearchBrendBean;
import com.skt.pdf.styletag.api.bean.SearchCategoryBean;
import com.skt.pdf.styletag.api.bean.SearchStyleBean;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

public class TagSearchApi {
	/**
	 * Starts as "0" and becomes null after a reply with no total_cnt, so callers reading it must
	 * allow for null.
	 */
	public String totalCnt = "0";
	
	public ArrayList<SearchBrendBean> searchBrend(Context context, int start, int count, String searchText) {		
		Bundle searchBrendInfo = new Bundle();
		searchBrendInfo.putString("search_text", searchText); // 검색어
		// limit is sent as "start,count"; for example, start 0 and count 20 give "0,20".
		searchBrendInfo.putString("limit", start+","+count); // 결과개수
		searchBrendInfo.putString("languageset", "ko");
		// dataHt is used without a null check, so this code relies on getJobData returning a
		// table.
		Hashtable<Object, Object> dataHt = JobUtil.getJobData(context, "searchBrend", searchBrendInfo, "com.skt.pdf.styletag");
		
		ArrayList<SearchBrendBean> array = new ArrayList<SearchBrendBean>();
		// total_cnt must be a String or absent in the reply; any other type fails this cast with
		// ClassCastException.
		totalCnt = (String) dataHt.get("total_cnt");
		// No total_cnt (an error reply) or "0" returns early. Any other value goes on to read entries.
		if (totalCnt == null || "0".equals(totalCnt)) {//결과가 없을 경우
			return array;
		}
		
		@SuppressWarnings("unchecked")
		ArrayList<Map<String, Object>> arrayDataMap = (ArrayList) dataHt.get("entries");
		array = new ArrayList<SearchBrendBean>();
		for (Map<String, Object> mapData : arrayDataMap) {
			SearchBrendBean item = new SearchBrendBean(mapData);
			array.add(item);
		}
		
		return array;
	}

	/**
	 * Same flow as searchBrend, run as the "searchStyle" job, with each entry wrapped in
	 * SearchStyleBean.
	 */
	public ArrayList<SearchStyleBean> searchStyle(Context context, int start, int count, String searchText) {

		Bundle searchStyleInfo = new Bundle();
		searchStyleInfo.putString("search_text", searchText); // 검색어
		searchStyleInfo.putString("limit", start+","+count); // 결과개수
		searchStyleInfo.putString("languageset", "ko");
		Hashtable<Object, Object> dataHt = JobUtil.getJobData(context, "searchStyle", searchStyleInfo, "com.skt.pdf.styletag");
		
		ArrayList<SearchStyleBean> array = new ArrayList<SearchStyleBean>();
		totalCnt = (String) dataHt.get("total_cnt");
		if (totalCnt == null || "0".equals(totalCnt)) {//결과가 없을 경우
			return array;
		}
		
		@SuppressWarnings("unchecked")
		ArrayList<Map<String, Object>> arrayDataMap = (ArrayList) dataHt.get("entries");
		array = new ArrayList<SearchStyleBean>();
		for (Map<String, Object> mapData : arrayDataMap) {
			SearchStyleBean item = new SearchStyleBean(mapData);
			array.add(item);
		}
		
		return array;
	}
	
	public ArrayList<SearchCategoryBean> categoryList(Context context, int start, int count, String searchText) {
		Bundle categoryInfo = new Bundle();
		// The category job takes the search term under "name" rather than "search_text".
		categoryInfo.putString("name", searchText); // 검색어
		categoryInfo.putString("limit", start+","+count); // 결과개수
		categoryInfo.putString("languageset", "ko");
		// Entries become SearchCategoryBean objects, which read category_cd and category_name from
		// each map.
		Hashtable<Object, Object> dataHt = JobUtil.getJobData(context, "categoryList", categoryInfo, "com.skt.pdf.styletag");
		
		ArrayList<SearchCategoryBean> array = new ArrayList<SearchCategoryBean>();
		totalCnt = (String) dataHt.get("total_cnt");
		if (totalCnt == null || "0".equals(totalCnt)) {//결과가 없을 경우
			return array;
		}
		
		@SuppressWarnings("unchecked")
		ArrayList<Map<String, Object>> arrayDataMap = (ArrayList) dataHt.get("entries");
		array = new ArrayList<SearchCategoryBean>();
		for (Map<String, Object> mapData : arrayDataMap) {
			SearchCategoryBean item = new SearchCategoryBean(mapData);
			array.add(item);
		}
		
		return array;
	}
}
