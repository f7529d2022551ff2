/*
 * Names the city lookup database file, its table and the three columns read from it.
 */
package com.skt.pdf.styletag.common;

public interface CityDBInfo {
	int MODE_PRIVATE = 0;
	final String DBNAME="cityinfo.db";
	
	final String TB_CITYINFO_LIST     ="tb_city";
	final String[] FILEDS_CITYINFO_LIST    ={"Country","Province","CityName"};
}
