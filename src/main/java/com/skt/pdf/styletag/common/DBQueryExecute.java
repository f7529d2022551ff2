/*
 * Runs read-only selects through DBHandler against the two local SQLite databases. Each method
 * opens its database by name, runs one query, closes the database and returns the rows. Any
 * exception is swallowed and turned into a null list, or 0 for the count, so callers must handle
 * null. The files are expected to exist already, which InitProcess arranges by copying them from
 * raw resources. Without them openOrCreateDatabase creates an empty file, the query on the missing
 * table throws, and the method returns null.
 */
package com.skt.pdf.styletag.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dalnodex.android.lib.db.DBHandler;
import com.dalnodex.android.lib.util.CommonUtil;

import java.util.ArrayList;
import java.util.Map;

public class DBQueryExecute {
	private static final String TAG = "DBQueryExecute";
	
	
	/**
	 * 아이템 리스트 리턴
	 * @param context
	 * @return
	 */
	public static ArrayList getItemListQuery(Context context)
	{
		ArrayList retList = null;
		try {
			SQLiteDatabase sd=context.openOrCreateDatabase(DBInfo.DBNAME, DBInfo.MODE_PRIVATE, null);
			// Reads every row of the item table with no filter or order, returning only the id and
			// name columns.
			retList=DBHandler.selectSql(sd, DBInfo.TB_ITEM_LIST,DBInfo.FILEDS_ITEM_LIST, null, null); 
			CommonUtil.logd(TAG, "getItemListQuery =" + retList);
			sd.close();
		} catch (Exception e) {
			retList = null;
		}
		
		return retList;
	}
	
	
	/**
	 * 브랜드 리스트 리턴
	 * @param context
	 * @param start
	 * @return
	 */
	public static ArrayList getBrandListQuery(Context context , int start)
	{
		ArrayList retList = null;
		try {
			SQLiteDatabase sd=context.openOrCreateDatabase(DBInfo.DBNAME, DBInfo.MODE_PRIVATE, null);
			// The limit text is start followed by ", 50". For start 100 this gives "100, 50",
			// which in SQLite's LIMIT offset, count form skips 100 rows and returns up to 50.
			retList=DBHandler.selectLimitSql(sd, DBInfo.TB_BRAND_LIST,DBInfo.FILEDS_BRAND_LIST, null,start + ", 50"); 
			CommonUtil.logd(TAG, "getBrandListQuery =" + retList);
			sd.close();
		} catch (Exception e) {
			retList = null;
		}
		
		return retList;
	}
	
	public static int getBrandListCountQuery(Context context)
	{
		ArrayList retList = null;
		// The expression doubles as the column name, and the same string is used below as the key
		// when reading the count back from the first row.
		String[] brandTotalCount={"count(*)"};
		try {
			SQLiteDatabase sd=context.openOrCreateDatabase(DBInfo.DBNAME, DBInfo.MODE_PRIVATE, null);
			
			retList=DBHandler.selectSql(sd, DBInfo.TB_BRAND_LIST,brandTotalCount, null, null); 
			CommonUtil.logd(TAG, "getBrandListQuery =" + retList);
			sd.close();
		} catch (Exception e) {
			retList = null;
		}
		// cnt stays 0 in three cases: the query failed, it returned no rows, or the value was not
		// a numeric string. Parse errors are ignored.
		int cnt = 0;
		if(retList != null && retList.size() > 0){
			Map map = (Map)retList.get(0);
			
			try
			{
				cnt = Integer.parseInt((String) map.get(brandTotalCount[0]));
			}catch(Exception e){
				
			}
			CommonUtil.logd(TAG, "brandTotalCount=" + cnt);
		}
		
		return cnt;
	}
	
	
	/**
	 * 스타일명 리스트 리턴
	 * @param context
	 * @return
	 */
	public static ArrayList getStyleListQuery(Context context)
	{
		ArrayList retList = null;
		try {
			SQLiteDatabase sd=context.openOrCreateDatabase(DBInfo.DBNAME, DBInfo.MODE_PRIVATE, null);
			retList=DBHandler.selectSql(sd, DBInfo.TB_STYLE_LIST,DBInfo.FILEDS_STYLE_LIST, null, null); 
			CommonUtil.logd(TAG, "getStyleListQuery =" + retList);
			sd.close();
		} catch (Exception e) {
			retList = null;
		}
		
		return retList;
	}
	
	/**
	 * 도시 리스트 리턴
	 * @param _param (Search Param)
	 * @return 검색된 디비 결과
	 */
	public static ArrayList<Map<String, Object>> getCityNameSearchListQuery(Context context , String _param)
	{
		ArrayList<Map<String, Object>> retList = null;
		try {
			SQLiteDatabase sd=context.openOrCreateDatabase(CityDBInfo.DBNAME, CityDBInfo.MODE_PRIVATE, null);
			// escape single quotes so the search text stays inside the literal
			String escapedParam = String.valueOf(_param).replace("'", "''");
			// This is a prefix match on CityName: "Se" becomes CityName like 'Se%'. SQLite's
			// default LIKE ignores case for ASCII letters.
			retList=DBHandler.selectSql(sd, CityDBInfo.TB_CITYINFO_LIST,CityDBInfo.FILEDS_CITYINFO_LIST, CityDBInfo.FILEDS_CITYINFO_LIST[2] + " like '"+escapedParam+"%'", null); 
			CommonUtil.logd(TAG, "getCityListQuery =" + retList);
			sd.close();
		} catch (Exception e) {
			retList = null;
			Log.e(TAG, e.getMessage());
		}
		
		return retList;
	}
}
