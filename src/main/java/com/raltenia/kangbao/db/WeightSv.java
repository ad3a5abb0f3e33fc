/*
 * Maps Weight objects to and from rows of the weight table, using the database that
 * DBOpenHelper.getDatabase returns for the stored context. Writes go through add, which
 * addOrUpdate calls only after get finds no row with that id. Every read builds its objects
 * through fromCursor, so a new column must be added both to add and to fromCursor. For uploads,
 * getUpload picks a user's rows with flag 1 and a low error count, setFlag changes a row's flag,
 * and addFlag_uploadError raises the count until getUpload stops returning the row.
 */
package com.raltenia.kangbao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.raltenia.kangbao.models.Weight;
import com.raltenia.kangbao.utils.TimeHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Reads and writes rows of tab_Data_Weight as Weight objects.
 */
public class WeightSv {
	Context ctx;
	public WeightSv(Context ctx)
	{
		this.ctx=ctx;
	}

	private SQLiteDatabase openDB()
	{
		return DBOpenHelper.getDatabase(ctx);
	}

	/**
	 * The caller supplies _id. True only when a row was written.
	 */
	public boolean add(Weight obj)
	{
		ContentValues cv=new ContentValues();
		cv.put(Weight.f_id, obj.getId());
		cv.put(Weight.f_userId, obj.getUserId());
		cv.put(Weight.f_fId, obj.getfId());
		// The time is stored as the text TimeHelper.toDateTimeStr gives. getLast compares that
		// text against day strings, so this format must sort in the same order as the times it
		// holds.
		cv.put(Weight.f_datetime, TimeHelper.toDateTimeStr(obj.getDatetime()));
		cv.put(Weight.f_deviceAddress, obj.getDeviceAddress());
		cv.put(Weight.f_weightdata, obj.getWeightdata());
		cv.put(Weight.f_fatdata, obj.getFatdata());
		cv.put(Weight.f_bonedata, obj.getBonedata());
		cv.put(Weight.f_moisturedata, obj.getMoisturedata());
		cv.put(Weight.f_muscledata, obj.getMuscledata());
		cv.put(Weight.f_visceralfatdata, obj.getVisceralfatdata());
		cv.put(Weight.f_heatdata, obj.getHeatdata());
		cv.put(Weight.f_bmidata, obj.getBmidata());
		cv.put(Weight.f_flag, obj.getFlag());
		// insert returns the new row id, or -1 when SQLite rejects the row (for example a
		// duplicate _id), so only a positive id counts as written.
		return openDB().insert(Weight.tab_name, null, cv)>0;
	}

	/**
	 * Returns null when no row has this id.
	 */
	public Weight get(String id)
	{
		// An empty orderBy adds no ordering; only the first matching row is read.
		Cursor c= openDB().query(Weight.tab_name, null, "_id=?", new String[]{id}, null, null, "");
		Weight obj=null;
		if(c.moveToFirst())
		{
			obj=fromCursor(c);
		}
		c.close();
		return obj;
	}

	/**
	 * Inserts only when no row has this id; an existing row is left unchanged.
	 */
	public boolean addOrUpdate(Weight weight) {
		// The result is always true, whether the row was inserted, already existed or the insert
		// failed.
		if(get(weight.getId())==null)
		{
			add(weight);
		}
		return true;
	}

	/**
	 * Latest reading on the calendar's day for this user and fId, or null when there is none.
	 */
	public Weight getLast(Calendar calendar,int userId,long fId)
	{
		// Cloned so that moving to the next day leaves the caller's Calendar unchanged.
		calendar=(Calendar) calendar.clone();
		String start= TimeHelper.toDateStr(calendar);
		calendar.add(Calendar.DATE, 1);
		String end=TimeHelper.toDateStr(calendar);
		// Compares strings: any datetime of the start day sorts after the bare start-day string,
		// and every datetime of the next day sorts after end, so the range covers just that one
		// day. DESC puts the latest reading first.
		String selection="_datetime>? and _datetime<? and userId=? and fId=?";
		Cursor c= openDB().query(Weight.tab_name, null, selection, new String[]{start, end, userId+"", fId+""}, null, null, "_datetime DESC");
		Weight obj=null;
		if(c.moveToFirst())
		{
			obj=fromCursor(c);
		}
		c.close();
		return obj;
	}

	/**
	 * Rows with flag 1 whose upload-error count is below 3, in time order.
	 */
	public List<Weight> getUpload(int uid) {
		List<Weight> list=new ArrayList<Weight>();
		// Oldest first, by the stored datetime text.
		String sql="select * from tab_Data_Weight where userId=? and flag=1 and f_flag_uploadError<3 order by _datetime";
		Cursor c= openDB().rawQuery(sql, new String[]{uid+""});
		while(c.moveToNext())
		{
			list.add(fromCursor(c));
		}
		c.close();
		return list;
	}

	public boolean setFlag(String id,int flag) {
		// Becomes false only when execSQL throws SQLException; an id that matches no row still
		// returns true.
		boolean result=true;
		String sql="update tab_Data_Weight set flag=? where _id=?";
		try
		{
			openDB().execSQL(sql, new Object[]{flag, id});
		}catch(SQLException e)
		{
			result=false;
		}
		return result;
	}

	/**
	 * Adds one to the row's upload-error count; getUpload skips it from 3 on.
	 */
	public boolean addFlag_uploadError(String id) {
		boolean result=true;
		// The increment happens inside the UPDATE, so nothing is read first; any exception, not
		// only SQLException, makes the result false.
		String sql="update tab_Data_Weight set f_flag_uploadError=(f_flag_uploadError+1) where _id=?";
		try
		{
			openDB().execSQL(sql, new Object[]{id});
		}catch(Exception e)
		{
			result=false;
		}
		return result;
	}

	/**
	 * Looks up every column by name, so the cursor must contain every Weight column, as the
	 * select-all queries here do.
	 */
	private Weight fromCursor(Cursor c)
	{
		Weight obj=new Weight();
		obj.setId(c.getString(c.getColumnIndex(Weight.f_id)));
		// Parses the text back with TimeHelper.fromDateTimeStr, the counterpart of the format add
		// writes.
		obj.setDatetime(TimeHelper.fromDateTimeStr(c.getString(c.getColumnIndex(Weight.f_datetime))));
		obj.setUserId(c.getInt(c.getColumnIndex(Weight.f_userId)));
		obj.setfId(c.getLong(c.getColumnIndex(Weight.f_fId)));
		obj.setDeviceAddress(c.getString(c.getColumnIndex(Weight.f_deviceAddress)));
		obj.setWeightdata(c.getFloat(c.getColumnIndex(Weight.f_weightdata)));
		obj.setFatdata(c.getFloat(c.getColumnIndex(Weight.f_fatdata)));
		obj.setBonedata(c.getFloat(c.getColumnIndex(Weight.f_bonedata)));
		obj.setMoisturedata(c.getFloat(c.getColumnIndex(Weight.f_moisturedata)));
		obj.setMuscledata(c.getFloat(c.getColumnIndex(Weight.f_muscledata)));
		obj.setVisceralfatdata(c.getFloat(c.getColumnIndex(Weight.f_visceralfatdata)));
		obj.setHeatdata(c.getFloat(c.getColumnIndex(Weight.f_heatdata)));
		obj.setBmidata(c.getFloat(c.getColumnIndex(Weight.f_bmidata)));
		obj.setFlag(c.getInt(c.getColumnIndex(Weight.f_flag)));
		return obj;
	}
}
