/*
 * Keeps a user's family members in tab_UserFamily, keyed by uid and f_fId. When members are listed
 * by uid, the user's own entry is built from t_User with fId 0 and placed first. add never stores
 * fId 0. addOrUpdate(uid, list) brings the stored members in line with the given list: it first
 * deletes stored members whose fId is missing from the list, then inserts or updates each member
 * in the list, using get(uid, fId) to choose between the two.
 */
package com.raltenia.kangbao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raltenia.kangbao.models.UserFamily;

import java.util.ArrayList;
import java.util.List;

public class UserFamilySV{
	Context ctx;
	public UserFamilySV(Context ctx) {
		this.ctx = ctx;
	}
	private SQLiteDatabase openDB(){
		return DBOpenHelper.getDatabase(ctx);
	}
	public boolean add(UserFamily obj){
		// fId 0 is always reported as success because that entry lives in t_User.
		boolean success = true;
		// fId 0 is the user's own entry, which is not stored in this table
		if(obj.getfId()==0){
			return true;
		}
		ContentValues cv = new ContentValues();
		cv.put("f_fId", obj.getfId());
		cv.put("fName", obj.getfName());
		cv.put("uid", obj.getUid());
		cv.put("fGender", obj.getfGender());
		cv.put("fHeight", obj.getfHeight());
		cv.put("fWeight", obj.getfWeight());
		cv.put("fBirth", obj.getfBirth());
		// A return value of -1 from insert means failure, so any rid of zero or less gives false.
		long rid =openDB().insert("tab_UserFamily", null, cv);
		if(rid<=0){
			success= false;
		}
		return success;
	}
	/**
	 * Rows are matched on both uid and f_fId. f_fId itself is never rewritten, and the method
	 * returns false when no row matched.
	 */
	public boolean update(UserFamily obj){
		ContentValues cv = new ContentValues();
		cv.put("fName", obj.getfName());
		cv.put("uid", obj.getUid());
		cv.put("fGender", obj.getfGender());
		cv.put("fHeight", obj.getfHeight());
		cv.put("fWeight", obj.getfWeight());
		cv.put("fBirth", obj.getfBirth());
		SQLiteDatabase db = openDB();
		long rowCount = db.update("tab_UserFamily", cv, "uid=? and f_fId=?", new String[]{obj.getUid()+"",obj.getfId()+""});
		return rowCount>0;
	}
	/**
	 * Returns null when this uid has no stored member with this fId. This is the null that
	 * addOrUpdate uses to choose add.
	 */
	public UserFamily get(int uid,long fId){
		UserFamily object = null;
		SQLiteDatabase db = openDB();
		String selection = "uid=? and f_fId=?";		
		Cursor c = db.query("tab_UserFamily", null,selection,new String[]{uid+"",fId+""}, null, null, "");
		if (c.moveToFirst()) {
			object =  new UserFamily();
			object.setfId(c.getLong(c.getColumnIndex("f_fId")));
			object.setfName(c.getString(c.getColumnIndex("fName")));
			object.setfBirth(c.getString(c.getColumnIndex("fBirth")));
			object.setfGender(c.getInt(c.getColumnIndex("fGender")));
			object.setfHeight(c.getFloat(c.getColumnIndex("fHeight")));
			object.setfWeight(c.getFloat(c.getColumnIndex("fWeight")));
			object.setUid(c.getInt(c.getColumnIndex("uid")));
		}
		c.close();
		return object;
	}
	
	public List<UserFamily> get(int uid){
		// The user's own entry is added to the list even when t_User has no row for this uid. In
		// that case it keeps the default field values of a new UserFamily.
		UserFamily me = new UserFamily();
		SQLiteDatabase db = openDB();
		String selection = "_id=?";		
		Cursor c = db.query("t_User", null,selection,new String[]{uid+""}, null, null, "");
		if (c.moveToFirst()) {
			me.setfHeight(c.getFloat(c.getColumnIndex("height")));
			me.setfWeight(c.getFloat(c.getColumnIndex("weight")));
			// fId 0 marks the user's own entry. add skips it, so it is never written to
			// tab_UserFamily.
			me.setfId(0);
			me.setfName("我");
			me.setfBirth(c.getString(c.getColumnIndex("birthday")));
			me.setfGender(c.getInt(c.getColumnIndex("gender")));
			me.setUid(uid);
		}
		c.close();
		List<UserFamily> families = new ArrayList<UserFamily>();
		families.add(me);
		selection = "uid=?";		
		c = db.query("tab_UserFamily", null,selection,new String[]{uid+""}, null, null, "");
		while(c.moveToNext()){
			UserFamily obj =new UserFamily();
			obj.setfId(c.getLong(c.getColumnIndex("f_fId")));
			obj.setfName(c.getString(c.getColumnIndex("fName")));
			obj.setfBirth(c.getString(c.getColumnIndex("fBirth")));
			obj.setfGender(c.getInt(c.getColumnIndex("fGender")));
			obj.setfHeight(c.getFloat(c.getColumnIndex("fHeight")));
			obj.setfWeight(c.getFloat(c.getColumnIndex("fWeight")));
			obj.setUid(c.getInt(c.getColumnIndex("uid")));
			families.add(obj);
		}
		c.close();
		return families;
	}
	
	
	/**
	 * Deletes by f_fId alone, so any row with this fId is removed whatever its uid.
	 */
	public boolean delete(long fId){
		SQLiteDatabase db = openDB();
		int count = db.delete("tab_UserFamily", "f_fId=?", new String[]{fId+""});
		return count>0;
	}
	
	/**
	 * 如果没找到，就插入信息
	 * 如果找到了，就更新信息
	 * @param obj
	 */
	public boolean addOrUpdate(UserFamily obj){
		// For fId 0, get finds no row and add returns true without writing anything.
		UserFamily familyO = get(obj.getUid(), obj.getfId());
		if(familyO==null){
			return add(obj);
		}else{
			return update(obj);
		}
	}
	
	/**
	 * 先删除不在当前的ids
	 * @param uid
	 * @param families
	 */
	public void addOrUpdate(int uid,List<UserFamily> families){
		if(families==null){
			return;
		}
		// The stored list includes the fId 0 entry built from t_User. If the incoming list has no
		// fId 0, delete(0) runs, which matches no rows written by add.
		List<UserFamily> familiesO = get(uid);
		// A stored member is deleted only when no incoming member has the same fId. For example,
		// stored fIds {0, 5, 7} and incoming {0, 7, 9} delete 5, update 7 and insert 9. An empty
		// list deletes every stored member, while a null list changes nothing.
		for(UserFamily familyO : familiesO){
			boolean flag= true;
			for(UserFamily family : families){
				if(family.getfId()==familyO.getfId()){
					flag = false;
				}
			}
			if(flag){
				delete(familyO.getfId());
			}
		}
		// Upserts run after the deletions, so a member removed above can never be the one written
		// here.
		for(UserFamily family : families){
			addOrUpdate(family);
		}
	}

}
