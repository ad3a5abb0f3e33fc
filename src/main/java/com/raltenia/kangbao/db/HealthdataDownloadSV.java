/*
 * Records in tab_HealthdayDownload which uid/date pairs have been downloaded: add writes a marker
 * row and get reports whether one exists.
 */
package com.raltenia.kangbao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 是否已经成功下载某个健康档案
 * 
 */
public class HealthdataDownloadSV {

	Context ctx;

	public HealthdataDownloadSV(Context ctx) {
		this.ctx = ctx;
	}

	private SQLiteDatabase openDB() {
		SQLiteDatabase db = DBOpenHelper.getDatabase(ctx);
		return db;
	}

	public boolean add(int uid, String date) {
		ContentValues cv = new ContentValues();
		cv.put("uid", uid);
		cv.put("_date", date);
		// The insert result is not checked, so add returns true either way.
		openDB().insert("tab_HealthdayDownload", null, cv);
		return true;
	}

	public boolean get(int uid, String date) {
		SQLiteDatabase db = openDB();
		Cursor c = db.query("tab_HealthdayDownload", null, "uid=? and _date=?",
				new String[] { uid + "", date + "" }, null, null, "");
		// moveToFirst is true exactly when at least one row matches the pair.
		boolean res = c.moveToFirst();
		return res;
	}

}
