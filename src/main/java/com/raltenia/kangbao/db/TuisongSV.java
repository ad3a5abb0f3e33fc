/*
 * Stores Tuisong records for each uid in the SQLite table tab_tuisong and reads them back. Each
 * call fetches the database from DBOpenHelper, so the class keeps only the Context between calls.
 * add writes a row only when get finds no row with the same id, and always stores it as unread.
 * The two setReadFlag methods change the read state. The query methods map each cursor row to a
 * Tuisong field by field, turning the _time text back into a time through TimeHelper.
 */
package com.raltenia.kangbao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.raltenia.kangbao.models.Tuisong;
import com.raltenia.kangbao.utils.TimeHelper;

import java.util.ArrayList;
import java.util.List;

public class TuisongSV {
	Context context;
	public TuisongSV(Context context) {
		this.context = context;
	}	
	private SQLiteDatabase openDB(){
		return DBOpenHelper.getDatabase(context);
	}
	
	/**
	 * Returns true both when the row is inserted and when a row with this id already exists, so a
	 * repeated id counts as success and the stored row is left unchanged. Any exception, including
	 * one thrown by the lookup in get, is swallowed and reported as false.
	 */
	public boolean add(Tuisong obj){
		boolean success = true;
		try {
			Tuisong o =(Tuisong)get(obj.getId());
			if(o==null){
				ContentValues cv = new ContentValues();
				cv.put("id",obj.getId());
				cv.put("tuiSongId", obj.getTuiSongId());
				cv.put("uid", obj.getUid());
				cv.put("title", obj.getTitle());
				cv.put("fengmian", obj.getFengmian());
				cv.put("content", obj.getContent());
				cv.put("_time", TimeHelper.toDateTimeStr(obj.getTime()));
				// The caller's read flag is ignored, so every new row starts unread (0), which is
				// what getListNoRead and setReadFlag(int) select on.
				cv.put("readFlag", 0);
				// SQLiteDatabase.insert returns -1 on failure, so a result of zero or less is
				// reported as false.
				if(openDB().insert("tab_tuisong", null, cv)<=0){
					success= false;
				}
			}
		} catch (Exception e) {
			success= false;
		}
		return success;
	}
	
	/**
	 * The yesOrNo value is written into the statement text as a number, while id is bound as a
	 * parameter. Errors are only logged, so the caller cannot tell whether any row changed.
	 */
	public void setReadFlag(String id,int yesOrNo){
		try {
			String sql = "update tab_tuisong set readFlag="+yesOrNo+" where id=?";
			SQLiteDatabase db = openDB();
			db.execSQL(sql, new Object[] { id });
		} catch (SQLException e) {
			Log.e("TuisongSV.setReadFlag", e.getMessage()+"");
		}
	}
	/**
	 * Marks every unread row of this uid as read in one statement. Rows that are already read are
	 * left alone by the readFlag=0 condition.
	 */
	public void setReadFlag(int uid){
		try {
			String sql = "update tab_tuisong set readFlag=1 where uid=? and readFlag=0";
			SQLiteDatabase db = openDB();
			db.execSQL(sql, new Object[] { uid });
		} catch (SQLException e) {
			Log.e("TuisongSV.setReadFlag", e.getMessage()+"");
		}
	}
	/**
	 * Returns null when no row has this id, and otherwise builds the object from the first
	 * matching row.
	 */
	public Tuisong get(String id){
		Tuisong object = null;
		SQLiteDatabase db = openDB();
		String selection = "id=?";		
		Cursor c = db.query("tab_tuisong", null,selection,new String[]{id+""}, null, null, "");
		if (c.moveToFirst()) {
			object =  new Tuisong();
			object.setId(c.getString(c.getColumnIndex("id"))); 
			object.setTuiSongId(c.getLong(c.getColumnIndex("tuiSongId")));
			object.setUid(c.getInt(c.getColumnIndex("uid")));
			object.setTitle(c.getString(c.getColumnIndex("title"))); 
			object.setFengmian(c.getString(c.getColumnIndex("fengmian"))); 
			object.setTime(TimeHelper.fromDateTimeStr(c.getString(c.getColumnIndex("_time")))); 
			object.setContent(c.getString(c.getColumnIndex("content"))); 
			object.setReadFlag(c.getInt(c.getColumnIndex("readFlag")));
		}
		c.close();
		return object;
	}
	
	public Tuisong getLast(int uid){
		Tuisong obj = null;
		SQLiteDatabase db = openDB();
		// "limit 0,1" means offset 0 and count 1, so only the row with the greatest _time is read.
		// The method returns null when the uid has no rows.
		String sql = "select * from tab_tuisong where uid="+uid+" order by _time desc limit 0,1";
		Cursor c = db.rawQuery(sql, null);
		if (c.moveToFirst()) {
			obj = new Tuisong();
			obj.setId(c.getString(c.getColumnIndex("id")));
			obj.setTuiSongId(c.getLong(c.getColumnIndex("tuiSongId")));
			obj.setUid(c.getInt(c.getColumnIndex("uid")));
			obj.setTitle(c.getString(c.getColumnIndex("title"))); 
			obj.setFengmian(c.getString(c.getColumnIndex("fengmian"))); 
			obj.setTime(TimeHelper.fromDateTimeStr(c.getString(c.getColumnIndex("_time")))); 
			obj.setContent(c.getString(c.getColumnIndex("content")));
			obj.setReadFlag(c.getInt(c.getColumnIndex("readFlag")));
		}
		c.close();
		return obj;
	}
	
	public List<Tuisong> getList(int uid,int page,int pCount){
		SQLiteDatabase db = openDB();
		// Pages start at 1. For example, page 3 with pCount 10 gives start 20, so rows 21 to 30 of
		// the uid's list are returned, ordered by tuiSongId from highest to lowest.
		int start=(page-1)*pCount;
		String sql = "select * from tab_tuisong where uid=? order by tuiSongId desc limit "+start+","+pCount;
		Cursor c = db.rawQuery(sql,new String[]{uid+""});
		List<Tuisong> lists = new ArrayList<Tuisong>();
		while(c.moveToNext()){
			Tuisong obj = new Tuisong();
			obj.setId(c.getString(c.getColumnIndex("id")));
			obj.setTuiSongId(c.getLong(c.getColumnIndex("tuiSongId")));
			obj.setUid(c.getInt(c.getColumnIndex("uid")));
			obj.setTitle(c.getString(c.getColumnIndex("title"))); 
			obj.setFengmian(c.getString(c.getColumnIndex("fengmian"))); 
			obj.setTime(TimeHelper.fromDateTimeStr(c.getString(c.getColumnIndex("_time")))); 
			obj.setContent(c.getString(c.getColumnIndex("content"))); 
			obj.setReadFlag(c.getInt(c.getColumnIndex("readFlag")));
			lists.add(obj);
		}
		c.close();
		return lists;
	}
	public List<Tuisong> getListAll(int uid,int page,int pCount){
		SQLiteDatabase db = openDB();
		// Unlike getList, this always starts at offset 0 and returns every page up to the given
		// one. For example, page 3 with pCount 10 returns at most the first 30 rows.
		String sql = "select * from tab_tuisong where uid=? order by tuiSongId desc limit "+0+","+page*pCount;
		Cursor c = db.rawQuery(sql,new String[]{uid+""});
		List<Tuisong> lists = new ArrayList<Tuisong>();
		while(c.moveToNext()){
			Tuisong obj = new Tuisong();
			obj.setId(c.getString(c.getColumnIndex("id")));
			obj.setTuiSongId(c.getLong(c.getColumnIndex("tuiSongId")));
			obj.setUid(c.getInt(c.getColumnIndex("uid")));
			obj.setTitle(c.getString(c.getColumnIndex("title"))); 
			obj.setFengmian(c.getString(c.getColumnIndex("fengmian"))); 
			obj.setTime(TimeHelper.fromDateTimeStr(c.getString(c.getColumnIndex("_time")))); 
			obj.setContent(c.getString(c.getColumnIndex("content"))); 
			obj.setReadFlag(c.getInt(c.getColumnIndex("readFlag")));
			lists.add(obj);
		}
		c.close();
		return lists;
	}
	
	public ArrayList<Tuisong> getListNoRead(int uid){
		SQLiteDatabase db = openDB();
		// Rows are sorted by _time in ascending order, so the oldest unread row comes first.
		String sql = "select * from tab_tuisong where uid=? and readFlag=0 order by _time";
		Cursor c = db.rawQuery(sql,new String[]{uid+""});
		ArrayList<Tuisong> lists = new ArrayList<Tuisong>();
		while(c.moveToNext()){
			Tuisong obj = new Tuisong();
			obj.setId(c.getString(c.getColumnIndex("id")));
			obj.setTuiSongId(c.getLong(c.getColumnIndex("tuiSongId")));
			obj.setUid(c.getInt(c.getColumnIndex("uid")));
			obj.setTitle(c.getString(c.getColumnIndex("title"))); 
			obj.setFengmian(c.getString(c.getColumnIndex("fengmian"))); 
			obj.setTime(TimeHelper.fromDateTimeStr(c.getString(c.getColumnIndex("_time")))); 
			obj.setContent(c.getString(c.getColumnIndex("content"))); 
			obj.setReadFlag(c.getInt(c.getColumnIndex("readFlag")));
			lists.add(obj);
		}
		c.close();
		return lists;
	}
}
