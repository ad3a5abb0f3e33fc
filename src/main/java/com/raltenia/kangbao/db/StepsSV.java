/*
 * Stores and reads per-user, per-device activity records (step, run-step, distance and calorie
 * arrays plus running totals) in the SQLite table tab_Data_Steps. Each method obtains the database
 * through openDB, so the only state the class holds is the Context. Array fields are written as
 * Arrays.toString text and handed back to the string-taking setters on read. Three add-or-update
 * paths each look a record up by _id, then either insert it whole or update a different subset of
 * columns. Uploading uses getUpload to pick a pending row, then setFlag or addFlag_uploadError to
 * record the outcome.
 */
package com.raltenia.kangbao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.raltenia.kangbao.models.MyBLEDevice;
import com.raltenia.kangbao.models.StepsM;
import com.raltenia.kangbao.utils.TimeHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class StepsSV {
	/**
	 * Context passed to DBOpenHelper.getDatabase on every call; the class keeps no database
	 * reference between calls.
	 */
	Context ctx;
	public StepsSV(Context ctx)
	{
		this.ctx=ctx;
	}
	/**
	 * Central place where every query and write gets its SQLiteDatabase, so changing how the
	 * database is obtained only touches this method.
	 */
	private SQLiteDatabase openDB()
	{
		SQLiteDatabase db=DBOpenHelper.getDatabase(ctx);
		return db;
	}
	/**
	 * Inserts every column, including _id and fId, which the update methods never write; it
	 * returns true whatever the insert result is.
	 */
	public boolean add(StepsM obj)
	{

		ContentValues cv=new ContentValues();
		cv.put("_id", obj.getId());
		cv.put("userId", obj.getUserId());
		cv.put("fId", obj.getfId());
		cv.put("_datetime", TimeHelper.toDateStr(obj.getDatetime()));
		// Arrays.toString turns a long[] such as {3, 0, 12} into the text "[3, 0, 12]", and a null
		// array into "null"; the readers pass this text straight to the setters.
		cv.put("stepsRun", Arrays.toString(obj.getStepsRun()));
		cv.put("steps", Arrays.toString(obj.getSteps()));
		cv.put("distance", Arrays.toString(obj.getDistance()));
		cv.put("calorie", Arrays.toString(obj.getCalorie()));
		cv.put("steps_total", obj.getSteps_total());
		cv.put("calorie_total", obj.getCalorie_total());
		cv.put("distance_total", obj.getDistance_total());
		cv.put("lastUpdateTime", obj.getLastUpdateTime());
		cv.put("flag",obj.getFlag());
		cv.put("deviceAddress",obj.getDeviceAddress());
		cv.put("_state", obj.getState());
		cv.put("alwaysSteps", obj.getAlwaysSteps());
		cv.put("alwaysDistance", obj.getAlwaysDistance());
		cv.put("alwaysCalorie", obj.getAlwaysCalorie());
		cv.put("allTimeSteps", obj.getAllTimeSteps());
		cv.put("allTimeDistance", obj.getAllTimeDistance());
		cv.put("allTimeCalorie", obj.getAllTimeCalorie());
		SQLiteDatabase db=openDB();
		db.insert("tab_Data_Steps", null, cv);
		return true;
	}
	/**
	 * Looks a record up by primary key; returns null when no row matches, and sets the id from the
	 * argument rather than from the column.
	 */
	public StepsM get(String id)
	{
		SQLiteDatabase db=openDB();
		Cursor c=db.query("tab_Data_Steps", null, "_id=?", new String[]{id+""}, null, null, "");
		StepsM obj=null;
		if(c.moveToFirst())
		{
			obj=new StepsM();
			obj.setId(id);
			obj.setUserId(c.getInt(c.getColumnIndex("userId")));
			obj.setfId(c.getLong(c.getColumnIndex("fId")));
			obj.setDatetime(TimeHelper.fromDateStr(c.getString(c.getColumnIndex("_datetime"))));
			obj.setStepsRun(c.getString(c.getColumnIndex("stepsRun")));
			obj.setSteps(c.getString(c.getColumnIndex("steps")));
			obj.setDistance(c.getString(c.getColumnIndex("distance")));
			obj.setCalorie(c.getString(c.getColumnIndex("calorie")));
			obj.setFlag(c.getInt(c.getColumnIndex("flag")));
			obj.setDeviceAddress(c.getString(c.getColumnIndex("deviceAddress")));
			obj.setCalorie_total(c.getLong(c.getColumnIndex("calorie_total")));
			obj.setDistance_total(c.getLong(c.getColumnIndex("distance_total")));
			obj.setSteps_total(c.getLong(c.getColumnIndex("steps_total")));
			obj.setAlwaysSteps(c.getString(c.getColumnIndex("alwaysSteps")));
			obj.setAlwaysDistance(c.getString(c.getColumnIndex("alwaysDistance")));
			obj.setAlwaysCalorie(c.getString(c.getColumnIndex("alwaysCalorie")));
			obj.setAllTimeDistance(c.getString(c.getColumnIndex("allTimeDistance")));
			obj.setAllTimeSteps(c.getString(c.getColumnIndex("allTimeSteps")));
			obj.setAllTimeCalorie(c.getString(c.getColumnIndex("allTimeCalorie")));
		}
		c.close();
		return obj;
	}
	/**
	 * Returns the first row matching the day string, user and device, or null if none match. It
	 * does not filter on fId and does not read the fId, distance or calorie columns, and the
	 * returned datetime is the argument itself.
	 */
	public StepsM get(Calendar datetime,int userId,String deviceAddress)
	{
		SQLiteDatabase db=openDB();
		String sdatetime=TimeHelper.toDateStr(datetime);
		String selection="_datetime=? and userId=? and deviceAddress=?";
		// String concatenation turns a null deviceAddress into the text "null", so a null argument
		// matches only rows storing that literal text.
		Cursor c=db.query("tab_Data_Steps", null, selection, new String[]{sdatetime,userId+"",deviceAddress+""}, null, null, "");
		StepsM obj=null;
		if(c.moveToFirst())
		{
			obj=new StepsM();
			obj.setId(c.getString(c.getColumnIndex("_id")));
			obj.setUserId(c.getInt(c.getColumnIndex("userId")));
			obj.setDatetime(datetime);
			obj.setStepsRun(c.getString(c.getColumnIndex("stepsRun")));
			obj.setSteps(c.getString(c.getColumnIndex("steps")));
			obj.setFlag(c.getInt(c.getColumnIndex("flag")));
			obj.setDeviceAddress(c.getString(c.getColumnIndex("deviceAddress")));
			obj.setDistance_total(c.getLong(c.getColumnIndex("distance_total")));
			obj.setSteps_total(c.getLong(c.getColumnIndex("steps_total")));
			obj.setCalorie_total(c.getLong(c.getColumnIndex("calorie_total")));
			obj.setAlwaysSteps(c.getString(c.getColumnIndex("alwaysSteps")));
			obj.setAlwaysDistance(c.getString(c.getColumnIndex("alwaysDistance")));
			obj.setAlwaysCalorie(c.getString(c.getColumnIndex("alwaysCalorie")));
			obj.setAllTimeDistance(c.getString(c.getColumnIndex("allTimeDistance")));
			obj.setAllTimeSteps(c.getString(c.getColumnIndex("allTimeSteps")));
			obj.setAllTimeCalorie(c.getString(c.getColumnIndex("allTimeCalorie")));
		}
		return obj;
	}
	/**
	 * Same lookup narrowed by fId. Every matching row is read in turn, each overwriting obj, so
	 * the result holds the last row the cursor returns, or null when there are none.
	 */
	public synchronized StepsM get(Calendar datetime,int userId,long fId,String deviceAddress)
	{
		SQLiteDatabase db=openDB();
		String sdatetime=TimeHelper.toDateStr(datetime);
		String selection="_datetime=? and userId=? and deviceAddress=? and fId=?";
		Cursor c=db.query("tab_Data_Steps", null, selection, new String[]{sdatetime,userId+"",deviceAddress+"",fId+""}, null, null, "");
		StepsM obj=null;
		// The first moveToNext places the cursor on row one; on an empty result the cursor is
		// already after the last row, so the loop body never runs.
		c.moveToNext();
		while(!c.isAfterLast())
		{
			obj=new StepsM();
			obj.setId(c.getString(c.getColumnIndex("_id")));
			obj.setUserId(c.getInt(c.getColumnIndex("userId")));
			obj.setfId(c.getLong(c.getColumnIndex("fId")));
			obj.setFlag(c.getInt(c.getColumnIndex("flag")));
			obj.setDatetime(datetime);
			obj.setStepsRun(c.getString(c.getColumnIndex("stepsRun")));
			obj.setSteps(c.getString(c.getColumnIndex("steps")));
			obj.setDistance(c.getString(c.getColumnIndex("distance")));
			obj.setCalorie(c.getString(c.getColumnIndex("calorie")));
			obj.setDeviceAddress(c.getString(c.getColumnIndex("deviceAddress")));
			c.getLong(c.getColumnIndex("steps_total"));
			obj.setCalorie_total(c.getLong(c.getColumnIndex("calorie_total")));
			obj.setDistance_total(c.getLong(c.getColumnIndex("distance_total")));
			obj.setSteps_total(c.getLong(c.getColumnIndex("steps_total")));
			obj.setAlwaysSteps(c.getString(c.getColumnIndex("alwaysSteps")));
			obj.setAlwaysDistance(c.getString(c.getColumnIndex("alwaysDistance")));
			obj.setAlwaysCalorie(c.getString(c.getColumnIndex("alwaysCalorie")));
			obj.setAllTimeDistance(c.getString(c.getColumnIndex("allTimeDistance")));
			obj.setAllTimeSteps(c.getString(c.getColumnIndex("allTimeSteps")));
			obj.setAllTimeCalorie(c.getString(c.getColumnIndex("allTimeCalorie")));
			c.moveToNext();
		}
		c.close();
		return obj;
	}
	/**
	 * Returns all matching rows in the date window in ascending _datetime order; the totals
	 * columns are not read, so they keep StepsM's defaults in the returned objects.
	 */
	public List<StepsM> get(Calendar datetimeStart,Calendar datetimeEnd,int userId,long fId,String deviceAddress)
	{
		List<StepsM> data = new ArrayList<StepsM>();
		SQLiteDatabase db=openDB();
		String sdatetimeStart=TimeHelper.toDateStr(datetimeStart);
		String sdatetimeEnd=TimeHelper.toDateStr(datetimeEnd);
		// BETWEEN includes both ends, so records dated exactly datetimeStart or datetimeEnd are
		// returned.
		String selection="_datetime between ? and ? and userId=? and deviceAddress=? and fId=?";
		Cursor c=db.query("tab_Data_Steps", null, selection, new String[]{sdatetimeStart,sdatetimeEnd,userId+"",deviceAddress+"",fId+""}, null, null, "_datetime ASC");
		while(c.moveToNext())
		{
			StepsM obj=new StepsM();
			obj.setId(c.getString(c.getColumnIndex("_id")));
			obj.setUserId(c.getInt(c.getColumnIndex("userId")));
			obj.setDatetime(TimeHelper.fromDateStr(c.getString(c.getColumnIndex("_datetime"))));
			obj.setStepsRun(c.getString(c.getColumnIndex("stepsRun")));
			obj.setSteps(c.getString(c.getColumnIndex("steps")));
			obj.setDistance(c.getString(c.getColumnIndex("distance")));
			obj.setCalorie(c.getString(c.getColumnIndex("calorie")));
			obj.setFlag(c.getInt(c.getColumnIndex("flag")));
			obj.setDeviceAddress(c.getString(c.getColumnIndex("deviceAddress")));
			obj.setAlwaysSteps(c.getString(c.getColumnIndex("alwaysSteps")));
			obj.setAlwaysDistance(c.getString(c.getColumnIndex("alwaysDistance")));
			obj.setAlwaysCalorie(c.getString(c.getColumnIndex("alwaysCalorie")));
			obj.setAllTimeDistance(c.getString(c.getColumnIndex("allTimeDistance")));
			obj.setAllTimeSteps(c.getString(c.getColumnIndex("allTimeSteps")));
			obj.setAllTimeCalorie(c.getString(c.getColumnIndex("allTimeCalorie")));
			data.add(obj);
		}
		return data;
	}
	/**
	 * Finds the row with the highest lastUpdateTime and wraps only its deviceAddress in a new
	 * MyBLEDevice; returns null when the table is empty.
	 */
	public MyBLEDevice getLastDevice()
	{
		MyBLEDevice obj=null;
		// "limit 0,1" means skip zero rows and take one, i.e. just the newest row.
		String sql="select * from tab_Data_Steps order by lastUpdateTime desc limit 0,1";
		SQLiteDatabase db=openDB();
		Cursor c=db.rawQuery(sql, null);
		if(c.moveToFirst())
		{
			String address = c.getString(c.getColumnIndex("deviceAddress"));
			obj = new MyBLEDevice();
			obj.setDeviceAddress(address);
		}
		else
			c.close();
		return obj;
	}
	/**
	 * Rewrites every column except _id and fId for the row whose _id matches; if no row matches,
	 * nothing changes and true is still returned.
	 */
	public boolean update(StepsM obj)
	{
		ContentValues cv=new ContentValues();
		cv.put("userId", obj.getUserId());
		cv.put("_datetime", TimeHelper.toDateStr(obj.getDatetime()));
		cv.put("stepsRun", Arrays.toString(obj.getStepsRun()));
		cv.put("steps", Arrays.toString(obj.getSteps()));
		cv.put("distance", Arrays.toString(obj.getDistance()));
		cv.put("calorie", Arrays.toString(obj.getCalorie()));
		cv.put("steps_total", obj.getSteps_total());
		cv.put("alwaysSteps", obj.getAlwaysSteps());
		cv.put("alwaysDistance", obj.getAlwaysDistance());
		cv.put("alwaysCalorie", obj.getAlwaysCalorie());
		cv.put("allTimeSteps", obj.getAllTimeSteps());
		cv.put("allTimeDistance", obj.getAllTimeDistance());
		cv.put("allTimeCalorie", obj.getAllTimeCalorie());
		cv.put("calorie_total", obj.getCalorie_total());
		cv.put("distance_total", obj.getDistance_total());
		cv.put("lastUpdateTime", obj.getLastUpdateTime());
		cv.put("flag",obj.getFlag());
		cv.put("deviceAddress",obj.getDeviceAddress());
		cv.put("_state", obj.getState());
		SQLiteDatabase db=openDB();
		db.update("tab_Data_Steps",cv, "_id=?", new String[]{obj.getId()+""});
		return true;
	}
	/**
	 * Same as update but leaves the allTimeSteps, allTimeDistance and allTimeCalorie columns as
	 * stored.
	 */
	public boolean allTimeUpdate(StepsM obj)
	{
		ContentValues cv=new ContentValues();
		cv.put("userId", obj.getUserId());
		cv.put("_datetime", TimeHelper.toDateStr(obj.getDatetime()));
		cv.put("stepsRun", Arrays.toString(obj.getStepsRun()));
		cv.put("steps", Arrays.toString(obj.getSteps()));
		cv.put("distance", Arrays.toString(obj.getDistance()));
		cv.put("calorie", Arrays.toString(obj.getCalorie()));
		cv.put("steps_total", obj.getSteps_total());
		cv.put("calorie_total", obj.getCalorie_total());
		cv.put("distance_total", obj.getDistance_total());
		cv.put("alwaysSteps", obj.getAlwaysSteps());
		cv.put("alwaysDistance", obj.getAlwaysDistance());
		cv.put("alwaysCalorie", obj.getAlwaysCalorie());
		cv.put("lastUpdateTime", obj.getLastUpdateTime());
		cv.put("flag",obj.getFlag());
		cv.put("deviceAddress",obj.getDeviceAddress());
		cv.put("_state", obj.getState());
		SQLiteDatabase db=openDB();
		db.update("tab_Data_Steps",cv, "_id=?", new String[]{obj.getId()+""});
		return true;
	}
	/**
	 * Writes only userId, _datetime, the four arrays and the three totals. It is the write step of
	 * alwaysStepsaddOrUpdate, which prepares the merged object first.
	 */
	public boolean alwaysStepsUpdate(StepsM obj)
	{
		ContentValues cv=new ContentValues();
		cv.put("userId", obj.getUserId());
		cv.put("_datetime", TimeHelper.toDateStr(obj.getDatetime()));
		cv.put("stepsRun", Arrays.toString(obj.getStepsRun()));
		cv.put("steps", Arrays.toString(obj.getSteps()));
		cv.put("distance", Arrays.toString(obj.getDistance()));
		cv.put("calorie", Arrays.toString(obj.getCalorie()));
		cv.put("steps_total", obj.getSteps_total());
		cv.put("distance_total", obj.getDistance_total());
		cv.put("calorie_total", obj.getCalorie_total());
		SQLiteDatabase db=openDB();
		db.update("tab_Data_Steps",cv, "_id=?", new String[]{obj.getId()+""});
		return true;
	}
	/**
	 * Synchronized with the fId lookup, so two threads cannot both see no row and both insert the
	 * same _id through this path.
	 */
	public synchronized boolean addOrUpdate(StepsM obj)
	{
		// When comparDate of the record's datetime against now returns -1 or less the state is 2,
		// otherwise 1; state 2 is the value getLastSyncDate looks for.
		if(TimeHelper.comparDate(obj.getDatetime(), Calendar.getInstance())<=-1)
			obj.setState(2);
		else
			obj.setState(1);
		StepsM obj2=get(obj.getId());
		if(obj2!=null)
		{
			// An existing row is always rewritten with state 2, overriding the choice made above.
			obj.setState(2);
			update(obj);
		}
		else
		{
			add(obj);
		}
		return true;
	}
	/**
	 * Upsert that keeps the stored all-time columns on update, via allTimeUpdate; a new row is
	 * inserted with every column from obj.
	 */
	public boolean allTimeAddOrUpdate(StepsM obj)
	{
		if(TimeHelper.comparDate(obj.getDatetime(), Calendar.getInstance())<=-1)
			obj.setState(2);
		else
			obj.setState(1);
		StepsM obj2=get(obj.getId());
		// The try around the log line stops any exception thrown while building the message from
		// interrupting the upsert.
		try {
			
			Log.e("123", obj.getId()+"=========="+Arrays.toString(obj.getSteps()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(obj2!=null)
		{
			allTimeUpdate(obj);
		}
		else
		{
			add(obj);
		}
		return true;
	}
	/**
	 * Upsert that merges instead of overwriting: the stored row is loaded, each incoming array and
	 * total is combined into it keeping the larger values, and the merged stored object is written
	 * back.
	 */
	public boolean alwaysStepsaddOrUpdate(StepsM obj)
	{
		if(TimeHelper.comparDate(obj.getDatetime(), Calendar.getInstance())<=-1)
			obj.setState(2);
		else
			obj.setState(1);
		StepsM obj2=get(obj.getId());
		if(obj2!=null)
		{
			// stepsRun is not merged; a non-null incoming array replaces the stored one.
			if(obj.getStepsRun()!=null){
				obj2.setStepsRun(obj.getStepsRun());
			}
			if(obj.getSteps()!=null){
				try {
					// Element-wise maximum when the stored array has at least 24 entries: stored
					// [5, 0, 7, …] and incoming [3, 4, 7] give [5, 4, 7, …], with later entries
					// untouched. The stored array is changed in place before being set back.
					long[] steps 	= obj2.getSteps();
					long[] steps_new= obj.getSteps();
					if(steps!=null && steps.length>=24)
					{
						for(int i=0;i<steps_new.length;i++)
						{
							if(steps[i]<steps_new[i])
							{
								steps[i]=steps_new[i];
							}
						}
					}
					else
					{
						// A missing or shorter-than-24 stored array is replaced wholesale by the
						// incoming one.
						steps=steps_new;
					}
					obj2.setSteps(steps);
				} catch (Exception e) {
				}
			}
			// Distance uses the same max-merge and 24-entry rule as steps.
			if(obj.getDistance()!=null){
				try {
					long[] distance 	= obj2.getDistance();
					long[] distance_new = obj.getDistance();
					if(distance!=null && distance.length>=24)
					{
						for(int i=0;i<distance_new.length;i++)
						{
							if(distance[i]<distance_new[i])
							{
								distance[i]=distance_new[i];
							}
						}
					}
					else
					{
						distance=distance_new;
					}
					obj2.setDistance(distance);
				} catch (Exception e) {
				}
			}
			// Calorie uses the same max-merge and 24-entry rule as steps.
			if(obj.getCalorie()!=null){
				try {
					long[] calorie 		= obj2.getCalorie();
					long[] calorie_new  = obj.getCalorie();
					if(calorie!=null && calorie.length>=24)
					{
						for(int i=0;i<calorie_new.length;i++)
						{
							if(calorie[i]<calorie_new[i])
							{
								calorie[i]=calorie_new[i];
							}
						}
					}
					else
					{
						calorie=calorie_new;
					}
					obj2.setCalorie(calorie);
				} catch (Exception e) {
				}
			}
			System.out.println("stepsM2.getSteps_total()"+obj2.getSteps_total()+"   stepsM.getSteps_total()"+obj.getSteps_total());
			// Totals only grow: each stored total is replaced only when the incoming one is
			// larger, e.g. stored 800 and incoming 650 keeps 800.
			if(obj2.getSteps_total()<obj.getSteps_total())
			{
				obj2.setSteps_total(obj.getSteps_total());
			}
			if(obj2.getCalorie_total()<obj.getCalorie_total())
			{
				obj2.setCalorie_total(obj.getCalorie_total());
			}
			if(obj2.getDistance_total()<obj.getDistance_total())
			{
				obj2.setDistance_total(obj.getDistance_total());
			}
			// State and lastUpdateTime are copied from the incoming object onto the merged one
			// before it is written.
			obj2.setState(obj.getState());
			obj2.setLastUpdateTime(obj.getLastUpdateTime());
			alwaysStepsUpdate(obj2);
		}
		else
		{
			// With no stored row there is nothing to merge, so the incoming record is inserted as
			// given.
			add(obj);
		}
		return true;
	}
	/**
	 * 获取最后同步时间
	 */
	public Calendar getLastSyncDate(int userId,long fId,String deviceAddress)
	{
		// Picks the newest _datetime among state-2 rows for this user, device and fId; returns
		// null when there are none.
		String sql="select _datetime from tab_Data_Steps where _state=? and userId=? and deviceAddress=? and fId=? order by _datetime DESC limit 1";
		SQLiteDatabase db=openDB();
		Cursor c=db.rawQuery(sql, new String[]{ "2" ,userId+"",deviceAddress+"",fId+""} );
		if(c.moveToFirst())
			return TimeHelper.fromDateStr(c.getString(c.getColumnIndex("_datetime")));
		return null;
	}
	/**
	 * 判断是否有测试用户数据
	 * @return 是否有
	 */
	public boolean isHaveTryUserData()
	{
		// A userId of -1 marks rows recorded before a real user id was known.
		String sql="select * from tab_Data_Steps where userId=-1";
		SQLiteDatabase db=openDB();
		Cursor c=db.rawQuery(sql, new String[]{});
		return c.moveToFirst();
	}
	/**
	 * 转换测试用户数据
	 * @param uid 现在已登录用户
	 * @return 是否转换成功
	 */
	public boolean transTryUserData(int uid)
	{
		// Reassigns every userId -1 row to uid in one statement; a SQLException yields false and
		// leaves the rows unchanged.
		String sql="update tab_Data_Steps set userId=? where userId=-1";
		SQLiteDatabase db=openDB();
		try {
			db.execSQL(sql, new Object[]{uid+""});
			return true;
		} catch (SQLException e) {
			return false;
		}
	}
	/**
	 * 获取要上传的数据包
	 */
	public List<StepsM> getUpload(int uid)
	{
		List<StepsM> list=new ArrayList<StepsM>();
		// Selects at most one row: the oldest by _datetime with flag 1 and fewer than three
		// recorded upload errors, so the list has zero or one element.
		String sql="select * from tab_Data_Steps where userId ="+uid+" and flag=1 and f_flag_uploadError<3 order by _datetime limit 1";
		SQLiteDatabase db=openDB();
		Cursor c=db.rawQuery(sql, new String[]{});
		while(c.moveToNext())
		{
			StepsM obj=new StepsM();
			obj.setId(c.getString(c.getColumnIndex("_id")));
			obj.setUserId(c.getInt(c.getColumnIndex("userId")));
			obj.setfId(c.getLong(c.getColumnIndex("fId")));
			obj.setDatetime(TimeHelper.fromDateStr(c.getString(c.getColumnIndex("_datetime"))));
			obj.setStepsRun(c.getString(c.getColumnIndex("stepsRun")));
			obj.setSteps(c.getString(c.getColumnIndex("steps")));
			obj.setDistance(c.getString(c.getColumnIndex("distance")));
			obj.setCalorie(c.getString(c.getColumnIndex("calorie")));
			obj.setFlag(c.getInt(c.getColumnIndex("flag")));
			obj.setDeviceAddress(c.getString(c.getColumnIndex("deviceAddress")));
			// Totals here are read with getInt, unlike the getLong reads in the other loaders.
			obj.setDistance_total(c.getInt(c.getColumnIndex("distance_total")));
			obj.setCalorie_total(c.getInt(c.getColumnIndex("calorie_total")));
			obj.setSteps_total(c.getInt(c.getColumnIndex("steps_total")));
			obj.setAlwaysSteps(c.getString(c.getColumnIndex("alwaysSteps")));
			obj.setAlwaysDistance(c.getString(c.getColumnIndex("alwaysDistance")));
			obj.setAlwaysCalorie(c.getString(c.getColumnIndex("alwaysCalorie")));
			obj.setAllTimeDistance(c.getString(c.getColumnIndex("allTimeDistance")));
			obj.setAllTimeSteps(c.getString(c.getColumnIndex("allTimeSteps")));
			obj.setAllTimeCalorie(c.getString(c.getColumnIndex("allTimeCalorie")));
			list.add(obj);
		}
		return list;
	}
	/**
	 * 设置标识
	 */
	public boolean setFlag(String id,int flag)
	{		
		// Sets flag on one row by _id; a row leaves getUpload's selection once flag is no longer
		// 1.
		String sql="update tab_Data_Steps set flag=? where _id=?";
		SQLiteDatabase db=openDB();
		try {
			db.execSQL(sql, new Object[]{flag+"",id+""});
			return true;
		} catch (SQLException e) {
			return false;
		}
	}
	/**
	 * 设置上传出错数
	 * @param id 数据ID
	 */
	public boolean addFlag_uploadError(String id)
	{
		// Adds one to the row's upload error count; starting from 0, after three calls it reaches
		// 3 and getUpload no longer selects it.
		String sql="update tab_Data_Steps set f_flag_uploadError=(f_flag_uploadError+1) where _id=?";
		SQLiteDatabase db=openDB();
		try {
			db.execSQL(sql, new Object[]{id});
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
