/*
 * Keeps WeixinBind rows in the database from DBOpenHelper.getDatabase for the given context. add
 * stores a request by its id, getList and getNoReadCount read a user's rows, and setState and
 * setReadFlag change rows in place. A row's readFlag keeps the value add wrote until setReadFlag
 * runs for its uid or add writes the row again.
 */
package com.raltenia.kangbao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raltenia.kangbao.models.WeixinBind;

import java.util.ArrayList;
import java.util.List;

/**
 * WeChat bind requests pushed by the server, table WeixinBind.
 */
public class WeixinBindSV {
	Context ctx;
	public WeixinBindSV(Context ctx) {
		this.ctx = ctx;
	}
	private SQLiteDatabase openDB(){
		return DBOpenHelper.getDatabase(ctx);
	}

	/**
	 * Stores a request; a request with a known id replaces the stored one.
	 */
	public boolean add(WeixinBind obj){
		ContentValues cv = new ContentValues();
		cv.put(WeixinBind.f_id, obj.getId());
		cv.put(WeixinBind.f_uid, obj.getUid());
		cv.put(WeixinBind.f_weixinNO, obj.getWeixinNO());
		cv.put(WeixinBind.f_weixinName, obj.getWeixinName());
		cv.put(WeixinBind.f_state, obj.getState());
		cv.put(WeixinBind.f_readFlag, obj.getReadFlag());
		SQLiteDatabase db = openDB();
		// Updates first and inserts only when no row has the id, so a repeated push replaces every
		// column, readFlag included, with the new values.
		if(db.update(WeixinBind.tab_name, cv, "id=?", new String[]{obj.getId()+""})>0){
			return true;
		}
		return db.insert(WeixinBind.tab_name, null, cv)>0;
	}

	/**
	 * Requests of this user in the given state, newest id first.
	 */
	public List<WeixinBind> getList(int uid,int state){
		List<WeixinBind> list = new ArrayList<WeixinBind>();
		// All columns are selected, because each field below is looked up by column name.
		Cursor c = openDB().query(WeixinBind.tab_name, null, "uid=? and state=?", new String[]{uid+"",state+""}, null, null, "id DESC");
		while(c.moveToNext()){
			WeixinBind obj = new WeixinBind();
			obj.setId(c.getLong(c.getColumnIndex(WeixinBind.f_id)));
			obj.setUid(c.getInt(c.getColumnIndex(WeixinBind.f_uid)));
			obj.setWeixinNO(c.getString(c.getColumnIndex(WeixinBind.f_weixinNO)));
			obj.setWeixinName(c.getString(c.getColumnIndex(WeixinBind.f_weixinName)));
			obj.setState(c.getInt(c.getColumnIndex(WeixinBind.f_state)));
			obj.setReadFlag(c.getInt(c.getColumnIndex(WeixinBind.f_readFlag)));
			list.add(obj);
		}
		c.close();
		return list;
	}

	public void setState(long id,int state){
		// Changes only state; an id with no row changes nothing and raises no error.
		openDB().execSQL("update WeixinBind set state=? where id=?", new Object[]{state, id});
	}

	/**
	 * Marks every request of this user as read.
	 */
	public void setReadFlag(int uid){
		openDB().execSQL("update WeixinBind set readFlag=1 where uid=?", new Object[]{uid});
	}

	public int getNoReadCount(int uid){
		// count(*) returns a single row, which is zero when the user has no unread requests.
		Cursor c = openDB().rawQuery("select count(*) from WeixinBind where uid=? and readFlag=0", new String[]{uid+""});
		int count = 0;
		if(c.moveToFirst()){
			count = c.getInt(0);
		}
		c.close();
		return count;
	}
}
