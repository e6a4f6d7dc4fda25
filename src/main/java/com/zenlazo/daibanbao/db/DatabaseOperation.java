/*
 * Wraps one SQLiteDatabase opened from a file and turns its results into string maps. Insert and
 * update methods accept either a String map, which conversion turns into ContentValues, or
 * ready-made ContentValues. Query methods run table or raw SQL queries, then read each row into a
 * column-name-to-string map and close the cursor. update and delete report success as "at least
 * one row affected", and insert reports it as "no -1 row id". The connection stays open until
 * close is called.
 */
package com.zenlazo.daibanbao.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenlazo.daibanbao.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 数据库操作类
 */
public class DatabaseOperation {
	private SQLiteDatabase db = null;

	public DatabaseOperation(File dbPath) {
		// db is still null at this point, so connectionDB always opens or creates the file.
		this.db = connectionDB(dbPath);
	}

	/**
	 * Returns the existing connection while it is open and ignores the file argument. It reopens
	 * from the given file only when the connection is null or closed.
	 */
	public SQLiteDatabase connectionDB(File file) {
		if (db == null || !db.isOpen()) {
			db = SQLiteDatabase.openOrCreateDatabase(file, null);
		}
		return db;
	}

	public void execSQL(String sql) {
		db.execSQL(sql);
	}

	public void close() {
		db.close();
	}

	public ContentValues conversion(HashMap<String, String> mapdata) {
		ContentValues cv = new ContentValues();
		Iterator<Map.Entry<String, String>> iter = mapdata.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = iter.next();
			// Every entry is stored as a String column value; a null key or value would throw
			// here.
			cv.put(entry.getKey().toString(), entry.getValue().toString());
		}
		return cv;
	}

	/**
	 * insert
	 * 
	 * @param tableName
	 *            插入的table名
	 * @param mapData
	 *            插入数据
	 * @return boolean 是否插入成功，true插入成功，false为插入失败
	 */
	public boolean insert(String tableName, HashMap<String, String> mapData) {
		ContentValues cv = conversion(mapData);
		// SQLiteDatabase.insert returns -1 on error, so any other row id counts as success.
		if (db.insert(tableName, null, cv) == -1) {
			return false;
		}
		return true;
	}

	public Boolean insert(String tableName, ContentValues cv) {
		if (db.insert(tableName, null, cv) == -1) {
			return false;
		}
		return true;
	}

	public Cursor query(String tableName, String[] cnames, String condition,
			String[] args) {
		return db.query(tableName, cnames, condition, args, null,
				null, null);
	}

	public List<HashMap<String, Object>> queryList(Cursor cu) {
		List<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
		// Each row becomes its own map, with SQL NULL turned into "". The cursor is closed
		// afterwards, so callers must not reuse it.
		while (cu.moveToNext()) {
			HashMap<String, Object> entry = new HashMap<String, Object>();
			int len = cu.getColumnCount();

			for (int i = 0; i < len; i++) {
				String key = cu.getColumnName(i);
				String value = cu.getString(i);
				if (value == null) {
					value = "";
				}
				entry.put(key, value);
			}
			dataList.add(entry);
		}
		cu.close();
		return dataList;
	}

	public HashMap<String, String> query(Cursor cu) {
		HashMap<String, String> entry = new HashMap<String, String>();
		// Merges all rows into one map, so each later row overwrites the same column keys. With
		// two rows, the second row's values win. An empty result gives an empty map.
		while (cu.moveToNext()) {
			int len = cu.getColumnCount();

			for (int i = 0; i < len; i++) {
				String key = cu.getColumnName(i);
				String value = cu.getString(i);
				if (value == null) {
					value = "";
				}
				entry.put(key, value);
			}
		}
		cu.close();
		return entry;
	}

	public List<HashMap<String, Object>> Query(String tableName,
			String[] cnames, String condition, String[] args) {
		Cursor cu = query(tableName, cnames, condition, args);
		return queryList(cu);
	}

	public List<HashMap<String, Object>> QueryList(String sql, String[] args) {
		Cursor cu = db.rawQuery(sql, args);
		Log.i("sql:"+sql);
		return queryList(cu);
	}

	public HashMap<String, String> Query(String sql, String[] args) {
		Cursor cu = db.rawQuery(sql, args);
		return query(cu);
	}

	public int getRowCount(String tableName) {
		// Counts rows by running a full query and reading the cursor's count.
		Cursor cu = db.query(tableName, null, null, null, null, null, null);
		int cnt = cu.getCount();
		cu.close();
		return cnt;
	}

	public int getRowCount(String tableName, String condition, String[] args) {
		Cursor cu = db.query(tableName, null, condition, args, null, null, null);
		int cnt = cu.getCount();
		cu.close();
		return cnt;
	}

	/**
	 * change the datalist by the condition
	 * 
	 * @param tableName
	 *            table name
	 * @param mapData
	 *            datalist
	 * @param condition
	 *            where clause
	 * @param args
	 *            where clause arguments
	 * @return boolean 是否修改成功，true表示修改成功
	 */
	public boolean update(String tableName, HashMap<String, String> mapData,
			String condition, String[] args) {
		// True when at least one row changed; a null condition applies the update to every row.
		return db.update(tableName, conversion(mapData), condition, args) != 0;
	}

	public boolean update(String tableName, ContentValues cv, String condition,
			String[] args) {
		return db.update(tableName, cv, condition, args) != 0;
	}

	public Boolean delete(String tableName, String condition, String[] args) {
		// True when at least one row was deleted; a null condition deletes all rows.
		return db.delete(tableName, condition, args) != 0;
	}
}
