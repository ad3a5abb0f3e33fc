/*
 * Keeps one _id value per uid in tab_UserMesM. addOrUpdate inserts a row for a new uid, and
 * otherwise only replaces the value when it is larger. getId returns 0 when the uid has no row.
 */
package com.raltenia.kangbao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raltenia.kangbao.models.UserMesM;

public class UserMesSV {
	Context ctx;
	public UserMesSV(Context ctx) {
		this.ctx = ctx;
	}
	private SQLiteDatabase openDB(){
		return DBOpenHelper.getDatabase(ctx);
	}
	
	public boolean add(UserMesM obj){
		ContentValues cv = new ContentValues();
		cv.put("_id", obj.getId());
		cv.put("uid", obj.getUid());
		// The result of insert is ignored, so the method returns true even when the insert fails.
		openDB().insert("tab_UserMesM", null, cv);
		return true;
	}
	
	public UserMesM get(int uid){
		UserMesM object = null;
		SQLiteDatabase db = openDB();
		String selection = "uid=?";		
		Cursor c = db.query("tab_UserMesM", null,selection,new String[]{uid+""}, null, null, "");
		if (c.moveToFirst()) {
			object =  new UserMesM();
			object.setId(c.getInt(c.getColumnIndex("_id"))); 
			object.setUid(uid);
		}
		c.close();
		return object;
	}
	
	public boolean update(UserMesM obj){
		ContentValues cv = new ContentValues();
		cv.put("_id", obj.getId());
		SQLiteDatabase db = openDB();
		// Only _id is written, and it is matched by uid. The number of rows updated is not
		// checked.
		db.update("tab_UserMesM", cv, "uid=?", new String[]{obj.getUid()+""});
		return true;
	}
	
	/**
	 * 如果没找到，就插入信息
	 * 如果找到了，就更新信息
	 * @param obj
	 */
	public boolean addOrUpdate(UserMesM obj){
		UserMesM objo = get(obj.getUid());
		if(objo==null){
			add(obj);
		}else{
			// The stored value only ever increases. For example, with 5 stored, an incoming 8
			// updates the row and an incoming 3 leaves it unchanged.
			if(obj.getId()>objo.getId())update(obj);
		}
		return true;
	}
	
	public int getId(int  userId){
		UserMesM userMesM=get(userId);
		// 0 means no row is stored for this uid.
		if(userMesM==null)return 0;
		else return userMesM.getId();
	}

}
