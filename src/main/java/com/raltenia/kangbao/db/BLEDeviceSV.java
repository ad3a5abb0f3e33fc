/*
 * Reads and writes paired Bluetooth device rows in the SQLite table tab_Data_BLEDevice3, one set
 * per user. A userId of -1 marks rows saved without a real user, and transTryUserData moves them
 * to a given user. For upload bookkeeping, getUpload picks one row with flag 1 and fewer than
 * three upload errors, setFlag changes the flag and addFlag_uploadError raises the counter. A row
 * therefore stops being offered after its third recorded failure. Read methods map columns into
 * MyBLEDevice objects.
 */
package com.raltenia.kangbao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.raltenia.kangbao.models.MyBLEDevice;

import java.util.ArrayList;
import java.util.List;

public class BLEDeviceSV {
	Context ctx;
	public BLEDeviceSV(Context ctx){
		this.ctx=ctx;
	}
	/**
	 * Asks DBOpenHelper for the database on every call. No method here closes it.
	 */
	private SQLiteDatabase openDB(){
		SQLiteDatabase db=DBOpenHelper.getDatabase(ctx);
		return db;
	}
	public boolean add(MyBLEDevice obj){
		ContentValues cv=new ContentValues();
		cv.put("_id", obj.getId());
		cv.put("userId", obj.getUserId());
		cv.put("deviceAddress", obj.getDeviceAddress());
		cv.put("_type", obj.getTypeId());
		cv.put("_model", obj.getModelId());
		cv.put("_commen", obj.getCommen());
		// SQLiteDatabase.insert returns -1 on failure, which the next line turns into false.
		long lRet= openDB().insert("tab_Data_BLEDevice3", null, cv);
		return lRet>0 ? true:false;
	}
	public MyBLEDevice get(String id){
		MyBLEDevice obj=null;
		SQLiteDatabase db=openDB();
		// The id is matched as text, and only the first matching row is used.
		Cursor c=db.query("tab_Data_BLEDevice3", 
				null, "_id=?", new String[]{id+""}, null, null, "");
		// Returns null when no row matches. The _commen column is not read here.
		if(c.moveToFirst()){
			obj=new MyBLEDevice();
			obj.setId(c.getString(c.getColumnIndex("_id")));
			obj.setUserId(c.getInt(c.getColumnIndex("userId")));
			obj.setDeviceAddress(c.getString(c.getColumnIndex("deviceAddress")));
			obj.setTypeId(c.getInt(c.getColumnIndex("_type")));
			obj.setModelId(c.getInt(c.getColumnIndex("_model")));
			return obj;
		}else{
			return null;
		}
	}
	public List<MyBLEDevice> get(int userId,int model){
		List<MyBLEDevice> data=new ArrayList<MyBLEDevice>();
		// Filters on both user and model and orders by lastConnectTime, newest first. Returns an
		// empty list when nothing matches.
		String sql="userId=? and _model=?";
		String[] sqlParam=new String[]{userId+"",model+""};
		SQLiteDatabase db=openDB();
		Cursor c=db.query("tab_Data_BLEDevice3", 
				null, sql, sqlParam, null, null, "lastConnectTime DESC");
		while(c.moveToNext()){
			MyBLEDevice obj=new MyBLEDevice();
			obj.setId(c.getString(c.getColumnIndex("_id")));
			obj.setUserId(c.getInt(c.getColumnIndex("userId")));
			obj.setDeviceAddress(c.getString(c.getColumnIndex("deviceAddress")));
			obj.setTypeId(c.getInt(c.getColumnIndex("_type")));
			obj.setModelId(c.getInt(c.getColumnIndex("_model")));
			data.add(obj);
		}
		return data;
	}
	public List<MyBLEDevice> getByType(int userId,int type){
		List<MyBLEDevice> data=new ArrayList<MyBLEDevice>();
		String sql="userId=? and _type=?";
		String[] sqlParam=new String[]{userId+"",type+""};
		SQLiteDatabase db=openDB();
		Cursor c=db.query("tab_Data_BLEDevice3", 
				null, sql, sqlParam, null, null, "lastConnectTime DESC");
		while(c.moveToNext()){
			MyBLEDevice obj=new MyBLEDevice();
			obj.setId(c.getString(c.getColumnIndex("_id")));
			obj.setUserId(c.getInt(c.getColumnIndex("userId")));
			obj.setDeviceAddress(c.getString(c.getColumnIndex("deviceAddress")));
			obj.setTypeId(c.getInt(c.getColumnIndex("_type")));	
			obj.setModelId(c.getInt(c.getColumnIndex("_model")));
			// Of the read methods, only getByType fills the commen value.
			obj.setCommen(c.getInt(c.getColumnIndex("_commen")));
			data.add(obj);
		}
		c.close();
		return data;
	}
	public boolean deleteByAddress(String deviceAddress){
		SQLiteDatabase db=openDB();
		// Removes every row with this address, for all users.
		int dRet= db.delete("tab_Data_BLEDevice3", "deviceAddress=?", new String[]{deviceAddress});
		return dRet>0?true:false;
	}
	public boolean deleteById(String id){
		SQLiteDatabase db=openDB();
		int dRet= db.delete("tab_Data_BLEDevice3", "_id=?", new String[]{id+""});
		return dRet>0?true:false;
	}
	public List<MyBLEDevice> getAll(int userId){
		List<MyBLEDevice> data=new ArrayList<MyBLEDevice>();
		SQLiteDatabase db=openDB();
		Cursor c=db.query("tab_Data_BLEDevice3", 
				null, "userId=?", new String[]{userId+""}, null, null, null);
		while(c.moveToNext()){
			MyBLEDevice obj=new MyBLEDevice();
			obj.setId(c.getString(c.getColumnIndex("_id")));
			obj.setUserId(c.getInt(c.getColumnIndex("userId")));
			obj.setDeviceAddress(c.getString(c.getColumnIndex("deviceAddress")));
			obj.setTypeId(c.getInt(c.getColumnIndex("_type")));
			obj.setModelId(c.getInt(c.getColumnIndex("_model")));
			data.add(obj);
		}
		return data;
	}
	public boolean update(MyBLEDevice obj){
		// Only the address and model are written. The where clause matches on the same address and
		// the user, so in effect this sets _model on that user's rows with that address. For
		// example, address A, user 7 and model 2 give every user-7 row with address A a _model of
		// 2.
		ContentValues cv=new ContentValues();
		cv.put("deviceAddress", obj.getDeviceAddress());
		cv.put("_model", obj.getModelId());
		SQLiteDatabase db=openDB();
		int iRet=db.update("tab_Data_BLEDevice3", cv, "deviceAddress=? and userId=?", 
				new String[]{obj.getDeviceAddress()+"",obj.getUserId()+""});
		return iRet>0?true:false;
	}
	public boolean addOrUpdate(MyBLEDevice obj){
	    // Inserts only when no row has this _id and leaves an existing row untouched. It reports
	    // true either way, even if the insert fails.
	    if(get(obj.getId())==null){
	         add(obj);
	    }
	    return true;
	}
    public boolean isHaveTryUserData(){
        boolean result=false;
        // Returns true as soon as one row with userId -1 exists.
        String sql="select * from tab_Data_BLEDevice3 where userId=-1";
        SQLiteDatabase db=openDB();
        Cursor c=db.rawQuery(sql, new String[]{});
        if(c.moveToFirst()){
            result=true;
        }
        return result;
    }
    public boolean transTryUserData(int userId){
        boolean result=false;
        // The single placeholder gets the new userId. The result is true only if at least one -1
        // row was changed, so it is false when there are none.
        String sql="update tab_Data_BLEDevice3 set userId=? where userId=-1";
        SQLiteDatabase db=openDB();
        SQLiteStatement st=db.compileStatement(sql);
        st.bindLong(1, userId);
        if(st.executeUpdateDelete()>0){
            result=true;
        }
        st.close();
        return result;
    }
    public MyBLEDevice getUpload(int userId){
        MyBLEDevice obj=null;
        // limit 0,1 yields at most one row. An error count of 0, 1 or 2 qualifies, while 3 or more
        // excludes the row.
        String sql="select * from tab_Data_BLEDevice3 where userId =" + userId
                +" and flag=1 and f_flag_uploadError<3 limit 0,1";
        SQLiteDatabase db=openDB();
        Cursor c=db.rawQuery(sql, new String[]{});
        if(c.moveToFirst()){
            obj=new MyBLEDevice();
            obj.setId(c.getString(c.getColumnIndex("_id")));
            obj.setUserId(c.getInt(c.getColumnIndex("userId")));
            obj.setDeviceAddress(c.getString(c.getColumnIndex("deviceAddress")));
            obj.setTypeId(c.getInt(c.getColumnIndex("_type")));
            obj.setModelId(c.getInt(c.getColumnIndex("_model")));
            return obj;
        }else{
            return null;
        }
    }
    public boolean setFlag(String id,int flag){
        boolean result=false;
        String sql="update tab_Data_BLEDevice3 set flag=? where _id=?";
        SQLiteDatabase db=openDB();
        try{
            // execSQL does not report how many rows changed, so the result is true even when no
            // row has this id. It is false only when the statement throws.
            db.execSQL(sql, new Object[]{flag+"",id+""});
            result=true;
        }catch(Exception ex){
            result=false;
        }
        return result;
    }
    public boolean addFlag_uploadError(String id){
        boolean result=false;
        // The counter is raised inside SQL, so there is no separate read before the write. Three
        // calls starting from 0 bring it to 3, which drops the row from getUpload.
        String sql="update tab_Data_BLEDevice3 set f_flag_uploadError=(f_flag_uploadError+1) where _id=?";
        SQLiteDatabase db=openDB();
        try{
            db.execSQL(sql, new Object[]{id+""});
            result=true;
        }catch(Exception ex){
            result=false;
        }
        return result;
    }
}
