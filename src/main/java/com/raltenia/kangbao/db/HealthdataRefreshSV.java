/*
 * Keeps one last-refresh time per user, stored as a long in tab_HealthdataRefresh. get returns -1
 * when the user has no row, and addOrUpdate uses that value to choose between insert and update.
 */
package com.raltenia.kangbao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * 记录本地的健康档案最近刷新时间
 * 
 */
public class HealthdataRefreshSV {

	Context ctx;

	public HealthdataRefreshSV(Context ctx) {
		this.ctx = ctx;
	}

	private SQLiteDatabase openDB() {
		SQLiteDatabase db = DBOpenHelper.getDatabase(ctx);
		return db;
	}

	public boolean add(int uid, long date) {
		ContentValues cv = new ContentValues();
		cv.put("uid", uid);
		cv.put("_date", date);
		openDB().insert("tab_HealthdataRefresh", null, cv);
		return true;
	}
	
	/**
	 * 
	 * @param uid
	 * @return 没有记录返回-1，否则返回刷新时间
	 */
	public long get(int uid) {
		SQLiteDatabase db = openDB();
		Cursor c = db.query("tab_HealthdataRefresh", null, "uid=?",
				new String[] { uid + "" }, null, null, "");
		long date = -1;
		if (c.moveToFirst()) {
			date = c.getLong(c.getColumnIndex("_date"));
		}else{
			// -1 is the no-record value that addOrUpdate checks.
			date = -1;
		}
		return date;
	}
	
	/**
	 * 根据user_id更新记录
	 * @param uid
	 * @param date
	 * @return
	 */
	public boolean update(int uid,long date){
		boolean res = true;
		try {
			String sql = "update tab_HealthdataRefresh set _date=? where uid=?";
			SQLiteDatabase db = openDB();
			// date and uid are bound as arguments. Only a SQLException turns the result false, so
			// an update that matches no row still returns true.
			db.execSQL(sql,new Object[]{date,uid});
		} catch (SQLException e) {
			res = false;
		}
		return res;
	}
	
	public boolean addOrUpdate(int uid,long date){
		boolean res;
		long dateNow = get(uid);
		// Example: the first call for uid 7 finds no row, get returns -1 and add inserts it, while
		// later calls update that row. A stored time of -1 would also be routed to add.
		if(dateNow == -1){
			res = add(uid, date);
		}else{
			res = update(uid, date);
		}
		return res;
	}

}
