/*
 * Names the bundled styletag database, its brand, item, style and city tables, and the column
 * arrays that DBQueryExecute passes to its selects. The city table and columns repeat those in
 * CityDBInfo.
 */
package com.skt.pdf.styletag.common;

public interface DBInfo {
	/**
	 * Equal to Context.MODE_PRIVATE, which is 0, and passed as the open mode for the database.
	 */
	int MODE_PRIVATE = 0;
	final String DBNAME="styletag";
	
	final String TB_BRAND_LIST     ="tb_brend";
	final String TB_ITEM_LIST      ="tb_item";
	final String TB_STYLE_LIST     ="tb_style";
	final String TB_CITYINFO_LIST     ="tb_city";
	final String[] FILEDS_BRAND_LIST    ={"brend_id","brend_name"};
	final String[] FILEDS_ITEM_LIST     ={"item_id","item_name"};
	final String[] FILEDS_STYLE_LIST    ={"style_id","style_name"};
	final String[] FILEDS_CITYINFO_LIST ={"Country","Province","CityName"};
}
