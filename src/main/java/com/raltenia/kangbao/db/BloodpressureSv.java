/*
 * Stores and reads blood pressure readings in the tab_Data_BloodPressure table, turning each
 * BloodPressure into a row and each row back into a new BloodPressure. Every public method reaches
 * the database through openDB, directly or through add and get. Dates are written as strings from
 * TimeHelper, so the day-window queries filter by comparing those stored strings. Rows first saved
 * under the trial userId can later be moved to a real user with transTryUserData. Upload handling
 * spans three methods: getUpload picks rows by flag and error count, and setFlag and
 * addFlag_uploadError update a row by its _id.
 */
package com.raltenia.kangbao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.raltenia.kangbao.models.BloodPressure;
import com.raltenia.kangbao.utils.TimeHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BloodpressureSv {
	/**
	 * Kept only so openDB can pass it to DBOpenHelper.getDatabase on each call.
	 */
	Context ctx;
	public BloodpressureSv(Context ctx)
	{
		this.ctx=ctx;
		
	}
	
	/**
	 * Fetches the database from DBOpenHelper again on every call and does not store it in a field.
	 */
	private SQLiteDatabase openDB()
	{
		SQLiteDatabase db;
		db= DBOpenHelper.getDatabase(ctx);
		return db;
		
	}
	/**
	 * Returns true only when SQLiteDatabase.insert gives a positive row id; insert reports a
	 * failed insert as -1, so a failure yields false rather than an exception.
	 */
	public boolean add(BloodPressure obj)
	{
		ContentValues cv=new ContentValues();
		cv.put("_id", obj.getId());
		cv.put("userId", obj.getUserId());
		cv.put("fId", obj.getfId());
		// Uses the same TimeHelper.toDateTimeStr conversion as the four-key get, so a reading
		// saved here can be found again with an equal Calendar.
		cv.put("_datetime", TimeHelper.toDateTimeStr(obj.getDatetime()));
		cv.put("deviceAddress", obj.getDeviceAddress());
		cv.put("sysdData", obj.getSysdata());
		cv.put("disData", obj.getDisdata());
		cv.put("herData", obj.getHerdata());
		cv.put("flag",obj.getFlag());
		
		return openDB().insert("tab_Data_BloodPressure", null, cv)>0;
	}
	/**
	 * Reports nothing back; an id with no matching row simply deletes nothing.
	 */
	public void delete(String id)
	{
		String sql="delete from tab_Data_BloodPressure where _id=?";
		SQLiteDatabase db=openDB();
		db.execSQL(sql, new Object[]{id});
		return;
	}
	/**
	 * Returns null when no row has this _id. When one does, the result takes its id from the
	 * argument rather than reading the _id column.
	 */
	public BloodPressure get(String id)
	{
		BloodPressure obj;
		SQLiteDatabase db=openDB();
		Cursor c= db.query("tab_Data_BloodPressure", null, "_id=?", new String[]{id}, null, null, "");
		if(c.moveToFirst())
		{
			obj=new BloodPressure();
			obj.setId(id);
			obj.setDatetime(TimeHelper.fromDateTimeStr( c.getString(c.getColumnIndex("_datetime"))));
			obj.setUserId(c.getInt(c.getColumnIndex("userId")));
			obj.setfId(c.getLong(c.getColumnIndex("fId")));
			obj.setDeviceAddress(c.getString(c.getColumnIndex("deviceAddress")));
			obj.setSysdata(c.getInt(c.getColumnIndex("sysdData")));
			obj.setDisdata(c.getInt(c.getColumnIndex("disData")));
			obj.setHerdata(c.getInt(c.getColumnIndex("herData")));
			obj.setFlag(c.getInt(c.getColumnIndex("flag")));
		}else
		{
			obj= null;
		}
		return obj;
		
		
	}
	/**
	 * Finds a reading only when user, date-time string, device address and fId all match exactly;
	 * returns null otherwise, and only the first match is used.
	 */
	public BloodPressure get(int uid, long fId, Calendar time, String deviceAddress)
	{
		BloodPressure obj;
		SQLiteDatabase db=openDB();
		String whereAges= "userId=? and _datetime=? and deviceAddress=? and fId =?";
		Cursor c= db.query("tab_Data_BloodPressure", null, whereAges, new String[]{uid+"",TimeHelper.toDateTimeStr(time),deviceAddress,fId+""},null, null, "");
		if(c.moveToFirst())
		{
			obj=new BloodPressure();
			obj.setId(c.getString(c.getColumnIndex("_id")));
			obj.setDatetime(TimeHelper.fromDateTimeStr( c.getString(c.getColumnIndex("_datetime"))));
			obj.setUserId(c.getInt(c.getColumnIndex("userId")));
			obj.setfId(c.getLong(c.getColumnIndex("fId")));
			obj.setDeviceAddress(c.getString(c.getColumnIndex("deviceAddress")));
			obj.setSysdata(c.getInt(c.getColumnIndex("sysdData")));
			obj.setDisdata(c.getInt(c.getColumnIndex("disData")));
			obj.setHerdata(c.getInt(c.getColumnIndex("herData")));
			obj.setFlag(c.getInt(c.getColumnIndex("flag")));
		}else
		{
			obj= null;
		}
		return obj;
		
	}
	
	/**
	 * Finds the newest reading of one user on the calendar's day, or null if that day has none.
	 */
	public BloodPressure getLast(Calendar calendar,int userId)
	{
		// Works on a copy because the next steps move the date forward by one day, which would
		// otherwise change the caller's Calendar.
		calendar=(Calendar) calendar.clone();
		BloodPressure obj;
		SQLiteDatabase db=openDB();
		String start= TimeHelper.toDateStr(calendar);
		// Calendar.add rolls over months and years, so a 31 January input gives a window from 31
		// January to 1 February.
		calendar.add(Calendar.DATE, 1);
		String end=TimeHelper.toDateStr( calendar);
		// Both bounds are strict, so a stored value exactly equal to either date string is not
		// matched.
		String selection="_datetime>? and _datetime<?  and userId=? ";
		// Sorting newest first lets the first row be taken as the latest reading of that day.
		Cursor c= db.query("tab_Data_BloodPressure", null, selection, new String[]{start, end, userId+""}, null, null,"_datetime DESC");
		if(c.moveToNext())
		{
			obj=new BloodPressure();
			obj.setId(c.getString(c.getColumnIndex("_id")));
			obj.setDatetime(TimeHelper.fromDateTimeStr( c.getString(c.getColumnIndex("_datetime"))));
			obj.setUserId(c.getInt(c.getColumnIndex("userId")));
			obj.setDeviceAddress(c.getString(c.getColumnIndex("deviceAddress")));
			obj.setSysdata(c.getInt(c.getColumnIndex("sysdData")));
			obj.setDisdata(c.getInt(c.getColumnIndex("disData")));
			obj.setHerdata(c.getInt(c.getColumnIndex("herData")));
			obj.setFlag(c.getInt(c.getColumnIndex("flag")));
		}else
		{
			obj= null;
		}
		return obj;
		
		
	}
	
	/**
	 * Same day window as the method above, further narrowed to one fId.
	 */
	public BloodPressure getLast(Calendar calendar,int userId,long fId)
	{
		calendar=(Calendar) calendar.clone();
		BloodPressure obj;
		SQLiteDatabase db=openDB();
		String start= TimeHelper.toDateStr(calendar);
		calendar.add(Calendar.DATE, 1);
		String end=TimeHelper.toDateStr( calendar);
		String selection="_datetime>? and _datetime<?  and userId=? and fId=?";
		Cursor c= db.query("tab_Data_BloodPressure", null, selection, new String[]{start, end, userId+"",fId+""}, null, null,"_datetime DESC");
		if(c.moveToNext())
		{
			obj=new BloodPressure();
			obj.setId(c.getString(c.getColumnIndex("_id")));
			obj.setDatetime(TimeHelper.fromDateTimeStr( c.getString(c.getColumnIndex("_datetime"))));
			obj.setUserId(c.getInt(c.getColumnIndex("userId")));
			obj.setfId(c.getLong(c.getColumnIndex("fId")));
			obj.setDeviceAddress(c.getString(c.getColumnIndex("deviceAddress")));
			obj.setSysdata(c.getInt(c.getColumnIndex("sysdData")));
			obj.setDisdata(c.getInt(c.getColumnIndex("disData")));
			obj.setHerdata(c.getInt(c.getColumnIndex("herData")));
			obj.setFlag(c.getInt(c.getColumnIndex("flag")));
		}else
		{
			obj= null;
		}
		return obj;
		
		
	}
	
	
	/**
	 * Returns all readings of one user and fId on the calendar's day, oldest first, or an empty
	 * list when there are none.
	 */
	public List<BloodPressure> get(Calendar calendar,int userId,long fId)
	{
		calendar=(Calendar) calendar.clone();
		List<BloodPressure> data=new ArrayList<BloodPressure>();
		BloodPressure obj;
		SQLiteDatabase db=openDB();
		String start= TimeHelper.toDateStr(calendar);
		calendar.add(Calendar.DATE, 1);
		String end=TimeHelper.toDateStr( calendar);
		String selection="_datetime>? and _datetime<?  and userId=? and fId=?";
		Cursor c= db.query("tab_Data_BloodPressure", null, selection, new String[]{start, end, userId+"",fId+""}, null, null, "_datetime ASC");
		while(c.moveToNext())
		{
			obj=new BloodPressure();
			obj.setId(c.getString(c.getColumnIndex("_id")));
			obj.setDatetime(TimeHelper.fromDateTimeStr( c.getString(c.getColumnIndex("_datetime"))));
			obj.setUserId(c.getInt(c.getColumnIndex("userId")));
			obj.setfId(c.getLong(c.getColumnIndex("fId")));
			obj.setDeviceAddress(c.getString(c.getColumnIndex("deviceAddress")));
			obj.setSysdata(c.getInt(c.getColumnIndex("sysdData")));
			obj.setDisdata(c.getInt(c.getColumnIndex("disData")));
			obj.setHerdata(c.getInt(c.getColumnIndex("herData")));
			obj.setFlag(c.getInt(c.getColumnIndex("flag")));
			data.add(obj);
		}
		return data;
		
		
	}
	
	/**
	 * Takes readings at or before the given date-time, sorted oldest first, and keeps the first
	 * size of them. With size 2 and readings at 08:00, 09:00 and 10:00 all at or before the time,
	 * the result holds 08:00 and 09:00.
	 */
	public List<BloodPressure> get1(Calendar calendar,int userId,long fId,int size)
	{
		
		SQLiteDatabase db=openDB();
		String start= TimeHelper.toDateTimeStr(calendar);
		String selection="_datetime<=?  and userId=? and fId=?";
		Cursor c= db.query("tab_Data_BloodPressure", null, selection, new String[]{start+"", userId+"",fId+""}, null, null, "_datetime ASC");
		c.getCount();
		List<BloodPressure> data=cursorToData(c,size);
		
		return data;
		
		
	}
	
	// Reads at most max rows from the cursor.
	private  static ArrayList<BloodPressure> cursorToData(Cursor cursor,int max)
	{
		BloodPressure sample;
		ArrayList<BloodPressure> list =new ArrayList<BloodPressure>();
		boolean hasRow=cursor.moveToNext();
		// A max of zero or less skips the loop, so the result is an empty list.
		while(hasRow&&max>0)
		{
			sample=new BloodPressure();
			
			sample.setId(cursor.getString(cursor.getColumnIndex("_id")));
			sample.setDatetime(TimeHelper.fromDateTimeStr( cursor.getString(cursor.getColumnIndex("_datetime"))));
			sample.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
			sample.setfId(cursor.getLong(cursor.getColumnIndex("fId")));
			sample.setDeviceAddress(cursor.getString(cursor.getColumnIndex("deviceAddress")));
			sample.setSysdata(cursor.getInt(cursor.getColumnIndex("sysdData")));
			sample.setDisdata(cursor.getInt(cursor.getColumnIndex("disData")));
			sample.setHerdata(cursor.getInt(cursor.getColumnIndex("herData")));
			sample.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
			
			list.add(sample);
			// Checked after each add, so with max 3 and five rows the method stops right after the
			// third row.
			if(list.size()>=max) {
				return list;
			}
			
			hasRow=cursor.moveToNext();
		}
		
		cursor.close();
		
		return list;
	}
	
	
	
	/**
	 * Covers whole days from the start date through the end date, newest first.
	 */
	public List<BloodPressure> get(Calendar start1,Calendar end1,int userId,long fId)
	{
		start1=(Calendar) start1.clone();
		end1=(Calendar) end1.clone();
		List<BloodPressure> data=new ArrayList<BloodPressure>();
		BloodPressure obj;
		SQLiteDatabase db=openDB();
		String start= TimeHelper.toDateStr(start1);
		// Moving end to the following day makes the inclusive BETWEEN take in readings from the
		// whole end day, not only those up to its start.
		end1.add(Calendar.DATE, 1);
		String end=TimeHelper.toDateStr( end1);
		String selection="_datetime between ? and ? and userId=? and fId=?";
		Cursor c= db.query("tab_Data_BloodPressure", null, selection, new String[]{start, end, userId+"",fId+""}, null, null, "_datetime DESC");
		while(c.moveToNext())
		{
			obj=new BloodPressure();
			obj.setId(c.getString(c.getColumnIndex("_id")));
			obj.setDatetime(TimeHelper.fromDateTimeStr( c.getString(c.getColumnIndex("_datetime"))));
			obj.setUserId(c.getInt(c.getColumnIndex("userId")));
			obj.setfId(c.getLong(c.getColumnIndex("fId")));
			obj.setDeviceAddress(c.getString(c.getColumnIndex("deviceAddress")));
			obj.setSysdata(c.getInt(c.getColumnIndex("sysdData")));
			obj.setDisdata(c.getInt(c.getColumnIndex("disData")));
			obj.setHerdata(c.getInt(c.getColumnIndex("herData")));
			obj.setFlag(c.getInt(c.getColumnIndex("flag")));
			data.add(obj);
		}
		return data;
		
		
	}

	
	
	
	
	/**
	 * Inserts only when get finds no row with the same id. An existing row is left as it is, and
	 * the result is true in both cases, whatever add returns.
	 */
	public boolean addOrUpdate(BloodPressure bloodPressure) {
		BloodPressure obj=get(bloodPressure.getId());
		if(obj==null)
		{
			add(bloodPressure);
		}
		return true;
	}
	// The trial user's data is stored with userId -1.
	public boolean isHaveTryUserData()
	{
		String sql="select * from tab_Data_BloodPressure where userId=-1";
		SQLiteDatabase db=openDB();
		Cursor c= db.rawQuery(sql, new String[0]);
		// True as soon as one trial row exists; the rows themselves are not read.
		return c.moveToFirst();
	}
	
	/**
	 * Moves every row stored under userId -1 to the given user in one UPDATE. Returns false only
	 * if that statement throws SQLException.
	 */
	public boolean transTryUserData(int userId)
	{
		boolean result=true;
		String sql="update tab_Data_BloodPressure set userId=? where userId=-1";
		SQLiteDatabase db=openDB();
		try
		{
			db.execSQL(sql, new Object[]{userId+""});
		}catch(SQLException e)
		{
			result=false;
		}
		return result;
	}

	public List<BloodPressure> getUpload(int uid) {
		List<BloodPressure> list=new ArrayList<BloodPressure>();
		BloodPressure obj;
		// Selects one user's rows that have flag 1 and fewer than three recorded upload errors,
		// oldest first. The user id is written into the SQL text here, not bound as an argument.
		String sql="select * from tab_Data_BloodPressure where userId ="+uid+" and flag=1 and f_flag_uploadError<3 order by _datetime";
		SQLiteDatabase db=openDB();
		Cursor c= db.rawQuery(sql,new String[0]);
		while(c.moveToNext())
		{
			obj=new BloodPressure();
			obj.setId(c.getString(c.getColumnIndex("_id")));
			obj.setDatetime(TimeHelper.fromDateTimeStr( c.getString(c.getColumnIndex("_datetime"))));
			obj.setUserId(c.getInt(c.getColumnIndex("userId")));
			obj.setfId(c.getLong(c.getColumnIndex("fId")));
			obj.setDeviceAddress(c.getString(c.getColumnIndex("deviceAddress")));
			obj.setSysdata(c.getInt(c.getColumnIndex("sysdData")));
			obj.setDisdata(c.getInt(c.getColumnIndex("disData")));
			obj.setHerdata(c.getInt(c.getColumnIndex("herData")));
			obj.setFlag(c.getInt(c.getColumnIndex("flag")));
			list.add(obj);
		}
		return list;
	}

	/**
	 * Sets the flag of a single row. Once a row's flag is no longer 1, getUpload stops returning
	 * it.
	 */
	public boolean setFlag(String id,int flag) {
		boolean result=true;
		String sql="update tab_Data_BloodPressure set flag=? where _id=?";
		SQLiteDatabase db=openDB();
		try
		{
			db.execSQL(sql, new Object[]{flag+"",id+""});
		}catch(SQLException e)
		{
			result=false;
		}
		return result;
	}
	/**
	 * Adds one to the row's upload error count. A row at 2 goes to 3 and from then on falls
	 * outside getUpload's f_flag_uploadError<3 filter. Catches any Exception, unlike setFlag,
	 * which catches only SQLException.
	 */
	public boolean addFlag_uploadError(String id) {
		boolean result=true;
		String sql="update tab_Data_BloodPressure set f_flag_uploadError=(f_flag_uploadError+1) where _id=?";
		SQLiteDatabase db=openDB();
		try
		{
			db.execSQL(sql, new Object[]{id});
		}catch(Exception e)
		{
			result=false;
		}
		return result;
	}
}
