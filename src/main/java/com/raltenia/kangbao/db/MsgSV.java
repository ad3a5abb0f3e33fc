/*
 * Keeps messages in tab_msg, storing each MsgM time as a date-time string through TimeHelper and
 * parsing it back when reading. Messages can be fetched one at a time by _id, listed for a user
 * newest first, or reduced to the time of the user's newest message. Ordering on _time compares
 * the stored strings, so it follows the order of the TimeHelper string format.
 */
package com.raltenia.kangbao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raltenia.kangbao.models.MsgM;
import com.raltenia.kangbao.utils.TimeHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 信息数据库管理
 * 
 */
public class MsgSV {

	Context ctx;

	public MsgSV(Context ctx) {
		this.ctx = ctx;
	}

	private SQLiteDatabase openDB() {
		SQLiteDatabase db = DBOpenHelper.getDatabase(ctx);
		return db;
	}

	public boolean add(MsgM obj) {
		ContentValues cv = new ContentValues();
		cv.put("userId", obj.getUserId());
		// The time is stored as a string, and every read turns it back with fromDateTimeStr.
		cv.put("_time", TimeHelper.toDateTimeStr(obj.getTime()));
		cv.put("_title", obj.getTitle());
		cv.put("_content", obj.getContent());
		cv.put("_flag", obj.getFlag());
		cv.put("_url", obj.getUrl());
		SQLiteDatabase db = openDB();
		// The insert result is not checked, so add returns true either way.
		db.insert("tab_msg", null, cv);
		return true;
	}

	public MsgM get(int id) {
		SQLiteDatabase db = openDB();
		Cursor c = db.query("tab_msg", null, "_id=?", new String[] { id + "" },
				null, null, "");
		MsgM m = null;
		if (c.moveToFirst()) {
			m = new MsgM();
			// The id comes from the argument, since the query matched _id against it.
			m.setId(id);
			m.setUserId(c.getInt(c.getColumnIndex("userId")));
			m.setTime(TimeHelper.fromDateTimeStr(c.getString(c
					.getColumnIndex("_time"))));
			m.setTitle(c.getString(c.getColumnIndex("_title")));
			m.setContent(c.getString(c.getColumnIndex("_content")));
			m.setFlag(c.getInt(c.getColumnIndex("_flag")));
			m.setUrl(c.getString(c.getColumnIndex("_url")));
		}
		return m;
	}

	/**
	 * 按时间降序返回该用户的全部消息
	 * @param userId
	 * @param index
	 * @param count
	 * @return
	 */
	public List<MsgM> get(int userId, int index, int count) {
		List<MsgM> data = new ArrayList<>();
		SQLiteDatabase db = openDB();
		String selection = "userId=?";
		String order = "_time desc";
		// Rows are sorted by _time descending, so the first item is the newest. A user with no
		// messages gets an empty list.
		Cursor c = db.query("tab_msg", null, selection,
				new String[] { userId + "" }, null, null, order);
		while (c.moveToNext()) {
			MsgM obj = new MsgM();
			obj.setId(c.getInt(c.getColumnIndex("_id")));
			obj.setUserId(c.getInt(c.getColumnIndex("userId")));
			obj.setTime(TimeHelper.fromDateTimeStr(c.getString(c
					.getColumnIndex("_time"))));
			obj.setTitle(c.getString(c.getColumnIndex("_title")));
			obj.setContent(c.getString(c.getColumnIndex("_content")));
			obj.setFlag(c.getInt(c.getColumnIndex("_flag")));
			obj.setUrl(c.getString(c.getColumnIndex("_url")));
			data.add(obj);
		}
		return data;
	}

	/**
	 * 获取最近的信息
	 * 
	 * @param userId
	 * @return
	 */
	public Calendar getLast(int userId) {
		Calendar calendar = null;
		SQLiteDatabase db = openDB();
		String selection = "userId=?";
		String order = "_time desc";
		// This runs the same query as the list, but only the first and newest row is read, and
		// only its time is returned. The result is null when the user has no messages.
		Cursor c = db.query("tab_msg", null, selection,
				new String[] { userId + "" }, null, null, order);
		if (c.moveToFirst()) {
			MsgM obj = new MsgM();
			obj.setId(c.getInt(c.getColumnIndex("_id")));
			obj.setUserId(c.getInt(c.getColumnIndex("userId")));
			obj.setTime(TimeHelper.fromDateTimeStr(c.getString(c
					.getColumnIndex("_time"))));
			obj.setTitle(c.getString(c.getColumnIndex("_title")));
			obj.setContent(c.getString(c.getColumnIndex("_content")));
			obj.setFlag(c.getInt(c.getColumnIndex("_flag")));
			obj.setUrl(c.getString(c.getColumnIndex("_url")));
			calendar = obj.getTime();
		}
		return calendar;
	}

}
