/*
 * Provides static helpers over SQLiteDatabase. Each select variant runs one query and copies every
 * row into a HashMap keyed by the requested column names, with all values read as strings. The
 * caller owns the database passed to a select. executeUpdate opens the named database itself, runs
 * the statements as one transaction, and closes it. The first two selects catch failures and
 * return the rows gathered so far, while the other two let exceptions propagate and keep values
 * unchanged.
 */
package com.dalnodex.android.lib.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnodex.android.lib.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DBHandler {

	/**
	 * Normalises values: SQL NULL and the literal text "null" both become "". cols must not be
	 * null, because its length drives the column loop.
	 */
	public static ArrayList<Map> selectSql(SQLiteDatabase dbase,
			String tableName, String[] cols, String where) {
		ArrayList<Map> retVal = new ArrayList<Map>();
		try {
			Cursor c = dbase.query(tableName, cols, where, null, null, null,
					null);
			int k = 0;
			while (c.moveToNext()) {
				Map map = new HashMap();
				// Index i lines up with cols[i] because cols is passed as the query projection in
				// the same order.
				for (int i = 0; i < cols.length; i++) {
					String cdata = c.getString(i);
					// For example, a stored "a\r\nb" comes back as "a\nb", and a NULL cell comes
					// back as "".
					if (cdata != null && "null".equals(cdata))
						map.put(cols[i], "");
					else if (cdata == null)
						map.put(cols[i], "");
					else
						map.put(cols[i], cdata.replace("\r\n", "\n"));
				}
				retVal.add(map);
				k++;
			}
			c.close();
		} catch (Exception e) {
			
			CommonUtil.logd(e.getMessage());
			e.fillInStackTrace();
		}
		return retVal;
	}
	
	/**
	 * Same as the four-argument selectSql, plus a LIMIT clause, e.g. "10", or "20,10" to skip
	 * 20 rows and take 10.
	 */
	public static ArrayList<Map> selectLimitSql(SQLiteDatabase dbase,
			String tableName, String[] cols, String where,String limit) {
		ArrayList<Map> retVal = new ArrayList<Map>();
		try {
			Cursor c = dbase.query(tableName, cols, where, null, null, null,
					null,limit);
			int k = 0;
			while (c.moveToNext()) {
				Map map = new HashMap();
				for (int i = 0; i < cols.length; i++) {
					String cdata = c.getString(i);
					if (cdata != null && "null".equals(cdata))
						map.put(cols[i], "");
					else if (cdata == null)
						map.put(cols[i], "");
					else
						map.put(cols[i], cdata.replace("\r\n", "\n"));
				}
				retVal.add(map);
				k++;
			}
			c.close();
		} catch (Exception e) {
			
			CommonUtil.logd(e.getMessage());
			e.fillInStackTrace();
		}
		return retVal;		
	}

	/**
	 * Needs its own name apart from selectLimitSql, because both take the same parameter types.
	 * Values are returned raw (null stays null, no CRLF conversion), and query errors reach the
	 * caller.
	 */
	public static ArrayList selectSql(SQLiteDatabase dbase, String tableName,
			String[] cols, String where, String orderBy) {
		ArrayList retVal = new ArrayList();
		Cursor c = dbase.query(tableName, cols, where, null, null, null, orderBy);
		int k = 0;
		while (c.moveToNext()) {
			Map map = new HashMap();
			for (int i = 0; i < cols.length; i++) {
				map.put(cols[i], c.getString(i));
			}
			retVal.add(map);
			k++;
		}
		c.close();
		return retVal;
	}

	/**
	 * whereArg supplies the values for the ? placeholders in where, in order; groupBy and having
	 * go into the GROUP BY and HAVING clauses.
	 */
	public static ArrayList selectSql(SQLiteDatabase dbase, String tableName,
			String[] cols, String where, String[] whereArg, String groupBy,
			String having, String orderBy) {
		ArrayList retVal = new ArrayList();
		Cursor c = dbase.query(tableName, cols, where, whereArg, groupBy,
				having, orderBy);
		int k = 0;
		while (c.moveToNext()) {
			Map map = new HashMap();
			for (int i = 0; i < cols.length; i++) {
				map.put(cols[i], c.getString(i));
			}
			retVal.add(map);
			k++;
		}
		c.close();
		return retVal;
	}

	public static boolean executeUpdate(Context context, String dbName,
			String sql) throws Exception {
		String[] sqlArr = { sql };
		return executeUpdate(context, dbName, sqlArr);
	}

	
	
	/**
	 * Returns true only if every statement ran and the transaction was committed. Any failure
	 * inside is caught and reported as false rather than thrown.
	 */
	public static boolean executeUpdate(Context context, String dbName,
			String[] sql) throws Exception {
		boolean rtnVal = false;
		SQLiteDatabase dbase = null;
		try {
			dbase = context.openOrCreateDatabase(dbName,
					Context.MODE_PRIVATE, null);
			// With synchronous OFF, SQLite does not wait for writes to reach the disk. With
			// count_changes OFF, statements stop reporting row counts.
			dbase.execSQL("PRAGMA synchronous = OFF");
			dbase.execSQL("PRAGMA count_changes=OFF");
			dbase.beginTransaction();
			for (String sqlStr : sql) {
				CommonUtil.logd("sqlStr = " + sqlStr);
				dbase.execSQL(sqlStr);
			}
			
			// Must come before endTransaction; without it, ending the transaction rolls back the
			// whole batch.
			dbase.setTransactionSuccessful();
			dbase.endTransaction();
			
			SQLiteDatabase.releaseMemory();
			dbase.close();
			rtnVal = true;
		} catch (Exception e) {
			e.printStackTrace();
			// A failed statement leaves the transaction open: ending it unsuccessful rolls the
			// batch back, and the database is closed as on success.
			if (dbase != null) {
				if (dbase.inTransaction())
					dbase.endTransaction();
				dbase.close();
			}
		}
		return rtnVal;
	}
}
