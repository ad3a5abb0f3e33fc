/*
 * Keeps relative requests in UserQinrQ, keyed by uid and qrId, with time stored as TimeHelper's
 * date-time text. addOrUpdate is the only writer of whole rows, setState and setReadFlag change
 * single columns, and getList and getNoReadCount read rows back. Each method fetches the shared
 * database from DBOpenHelper and closes only its own cursors.
 */
package com.raltenia.kangbao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raltenia.kangbao.models.QinrQ;
import com.raltenia.kangbao.utils.TimeHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Relative requests pushed by the server, table UserQinrQ. A row is one uid + qrId pair.
 */
public class QinrQSV {
	Context ctx;
	public QinrQSV(Context ctx) {
		this.ctx = ctx;
	}
	private SQLiteDatabase openDB(){
		return DBOpenHelper.getDatabase(ctx);
	}

	/**
	 * Updates the row of this uid and qrId, or inserts it when there is none.
	 */
	public boolean addOrUpdate(QinrQ obj){
		ContentValues cv = new ContentValues();
		cv.put("uid", obj.getUid());
		cv.put("qrId", obj.getQrId());
		cv.put("qrName", obj.getQrName());
		cv.put("state", obj.getState());
		// A null time is stored as SQL NULL, and getList leaves the time unset when reading it
		// back.
		cv.put("time", obj.getTime()==null?null:TimeHelper.toDateTimeStr(obj.getTime()));
		cv.put("txt", obj.getTxt());
		cv.put("readFlag", obj.getReadFlag());
		SQLiteDatabase db = openDB();
		// Update first and insert only when no row matched, so a second push of the same pair
		// replaces the first. Example: uid 3 with qrId 8 pushed twice keeps one row holding the
		// newer values.
		if(db.update("UserQinrQ", cv, "uid=? and qrId=?", new String[]{obj.getUid()+"",obj.getQrId()+""})>0){
			return true;
		}
		return db.insert("UserQinrQ", null, cv)>0;
	}

	/**
	 * Requests of this user in the given state, newest first.
	 */
	public List<QinrQ> getList(int uid,int state){
		List<QinrQ> list = new ArrayList<QinrQ>();
		// time DESC sorts the stored text, so rows with a NULL time come last.
		Cursor c = openDB().query("UserQinrQ", null, "uid=? and state=?", new String[]{uid+"",state+""}, null, null, "time DESC");
		while(c.moveToNext()){
			QinrQ obj = new QinrQ();
			obj.setUid(c.getInt(c.getColumnIndex("uid")));
			obj.setQrId(c.getInt(c.getColumnIndex("qrId")));
			obj.setQrName(c.getString(c.getColumnIndex("qrName")));
			obj.setState(c.getInt(c.getColumnIndex("state")));
			String time = c.getString(c.getColumnIndex("time"));
			if(time!=null){
				obj.setTime(TimeHelper.fromDateTimeStr(time));
			}
			obj.setTxt(c.getString(c.getColumnIndex("txt")));
			obj.setReadFlag(c.getInt(c.getColumnIndex("readFlag")));
			list.add(obj);
		}
		c.close();
		return list;
	}

	/**
	 * Changes one request's state; nothing is inserted when the pair has no row.
	 */
	public void setState(int uid,int qrId,int state){
		openDB().execSQL("update UserQinrQ set state=? where uid=? and qrId=?", new Object[]{state, uid, qrId});
	}

	/**
	 * Marks every request of this user as read.
	 */
	public void setReadFlag(int uid){
		openDB().execSQL("update UserQinrQ set readFlag=1 where uid=?", new Object[]{uid});
	}

	public int getNoReadCount(int uid){
		// count(*) always yields exactly one row, so the 0 default below is only a fallback.
		Cursor c = openDB().rawQuery("select count(*) from UserQinrQ where uid=? and readFlag=0", new String[]{uid+""});
		int count = 0;
		if(c.moveToFirst()){
			count = c.getInt(0);
		}
		c.close();
		return count;
	}
}
