/*
 * Stores and reads blood-sugar readings in the SQLite table tab_Data_bloodsugar, and handles the
 * flags used to sync them with a server. Each method gets its database through openDB and maps
 * rows to Bloodsugar objects, turning times to and from strings with TimeHelper. Queries filter by
 * user, by fId, by a day or a date range, or by reading state. Rows saved under userId -1 can
 * later be reassigned to a real user with transTryUserData. Upload candidates come from getUpload,
 * and setFlag and addFlag_uploadError record each upload's outcome.
 */
package com.raltenia.kangbao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.models.Bloodsugar;
import com.raltenia.kangbao.utils.TimeHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BloodsugarSv
{
	/**
	 * Context kept only so that openDB can pass it to DBOpenHelper.getDatabase on every call.
	 */
	Context ctx;

	public BloodsugarSv(Context ctx)
	{
		super();
		this.ctx = ctx;
	}

	/**
	 * Gets the database from DBOpenHelper.getDatabase on each call, so no handle is stored in this
	 * object.
	 */
	private SQLiteDatabase openDB()
	{
		SQLiteDatabase db = DBOpenHelper.getDatabase(ctx);
		return db;
	}

	/**
	 * Inserts one row and returns false when SQLiteDatabase.insert gives -1 on error; a row id of
	 * 0 would also count as failure because the test is <= 0.
	 */
	public boolean add(Bloodsugar obj)
	{
		boolean result = true;

		ContentValues cv = new ContentValues();
		cv.put("_id", obj.getId());
		cv.put("userId", obj.getUserId());
		cv.put("fId", obj.getfId());
		cv.put("_datetime", TimeHelper.toDateTimeStr(obj.getDatetime()));// 时间要通过帮助类转换成String
		cv.put("data", obj.getData());
		cv.put("_state", obj.getState());
		cv.put("deviceAddress", obj.getDeviceAddress());
		cv.put("flag", obj.getFlag());

		SQLiteDatabase db = openDB();
		// The caller's id goes into _id, so inserting an id that already exists depends on the
		// table's constraints; addOrUpdate checks for it first.
		long insertId = db.insert("tab_Data_bloodsugar", null, cv);

		if (insertId <= 0)
		{
			result = false;
		}

		return result;
	}

	/**
	 * Removes the row whose _id matches; a missing id deletes nothing, and SQL errors propagate as
	 * SQLException.
	 */
	public void delete(String id)
	{
		String sql = "delete from tab_Data_bloodsugar"
		        + " where _id=?";
		SQLiteDatabase db = openDB();
		db.execSQL(sql, new Object[]
		{ id });

		return;
	}

	/***********************************************************
	 * Module:查询某一个数据, Function: 根据时间，设备信息，userId,查询
	 * 
	 * @param uid
	 * @return
	 ************************************************************/
	public Bloodsugar get(int uid, Calendar time, String deviceAddress)
	{
		// Matches on the exact datetime string from toDateTimeStr, so the Calendar must convert to
		// the same text that add stored, or nothing is found and null is returned.
		Bloodsugar bloodsugar = null;
		SQLiteDatabase db = openDB();

		String whereAges = "userId=?"
		        + " and _datetime=?" + " and deviceAddress=?";
		String[] selectionArgs =
		{ uid + "" , TimeHelper.toDateTimeStr(time), deviceAddress };

		Cursor c = db.query("tab_Data_bloodsugar", null, whereAges,
		        selectionArgs, null, null, "");
		// Only the first matching row is read, and fId is not copied into the result.
		if (c.moveToFirst())
		{
			bloodsugar = new Bloodsugar();
			bloodsugar.setId(c.getString(c.getColumnIndex("_id")));
			bloodsugar.setData(c.getFloat(c.getColumnIndex("data")));
			bloodsugar.setDatetime(TimeHelper.fromDateTimeStr(c.getString(c
			        .getColumnIndex("_datetime"))));
			bloodsugar.setUserId(c.getInt(c.getColumnIndex("userId")));
			bloodsugar.setState(c.getInt(c.getColumnIndex("_state")));
			bloodsugar.setFlag(c.getInt(c.getColumnIndex("flag")));
			bloodsugar.setDeviceAddress(c.getString(c
			        .getColumnIndex("deviceAddress")));
		}

		return bloodsugar;
	}
	
	/***********************************************************
	 * Module: 查询某一个数据 Function: 根据id来查询数据
	 * 
	 * @param id
	 * @return
	 ************************************************************/
	public Bloodsugar get(String id)
	{
		// Returns null when no row has this _id; addOrUpdate relies on that null to decide whether
		// to insert.
		Bloodsugar bloodsugar = null;
		SQLiteDatabase db = openDB();

		String whereAges = "_id=?";
		String[] selectionArgs =
		{ id };

		Cursor c = db.query("tab_Data_bloodsugar", null, whereAges,
		        selectionArgs, null, null, "");
		if (c.moveToFirst())
		{
			bloodsugar = new Bloodsugar();
			// The id is taken from the argument instead of the cursor, since the where clause
			// makes them equal.
			bloodsugar.setId(id);
			bloodsugar.setData(c.getFloat(c.getColumnIndex("data")));
			bloodsugar.setDatetime(TimeHelper.fromDateTimeStr(c.getString(c
			        .getColumnIndex("_datetime"))));
			bloodsugar.setUserId(c.getInt(c.getColumnIndex("userId")));
			bloodsugar.setfId(c.getLong(c.getColumnIndex("fId")));
			bloodsugar.setState(c.getInt(c.getColumnIndex("_state")));
			bloodsugar.setFlag(c.getInt(c.getColumnIndex("flag")));
			bloodsugar.setDeviceAddress(c.getString(c
			        .getColumnIndex("deviceAddress")));
		}

		return bloodsugar;
	}
	
	/********************************************************************
	 * Module:查询某一样数据(多条记录) Function: 查询某一天的数据
	 * 
	 * @return 查询得到的数据
	 ********************************************************************/
	public List<Bloodsugar> get(Calendar calendar, int userId, long fId)
	{
		// Works on a clone so that adding a day does not change the caller's Calendar.
		Calendar calendarT = (Calendar) calendar.clone();
		List<Bloodsugar> data = new ArrayList<Bloodsugar>();
		Bloodsugar obj = null;

		SQLiteDatabase db = openDB(); // step-1 ：打开数据库

		// The range runs from this day's date string to the next day's, both exclusive, compared
		// with the stored _datetime text; rows come back ordered oldest first.
		String dateStr1 =  TimeHelper.toDateStr(calendarT);
		calendarT.add(Calendar.DATE, 1);// 明天
		String dateStr2 =  TimeHelper.toDateStr(calendarT);

		/**
		 * step-2: 过滤条件
		 */
		String selection = "_datetime>? and _datetime<?  and userId=? and fId=? ";
		
		
		String[] selectionArgs = { dateStr1,  dateStr2, userId+"", fId+"" };

		Cursor c = db.query("tab_Data_bloodsugar", null, selection,
				selectionArgs, null, null, "_datetime ASC");

		while (c.moveToNext()) // step-3:逐行读取
		{
			obj = new Bloodsugar();

			obj.setId(c.getString(c.getColumnIndex("_id")));
			obj.setData(c.getFloat(c.getColumnIndex("data")));
			obj.setDatetime(TimeHelper.fromDateTimeStr(c.getString(c
					.getColumnIndex("_datetime"))));// 时间转换
			obj.setUserId(c.getInt(c.getColumnIndex("userId")));
			obj.setfId(c.getLong(c.getColumnIndex("fId")));
			obj.setState(c.getInt(c.getColumnIndex("_state")));
			obj.setFlag(c.getInt(c.getColumnIndex("flag")));
			obj.setDeviceAddress(c.getString(c
			        .getColumnIndex("deviceAddress")));

			data.add(obj);
		}

		return data;
	}
	/**
	 * Latest reading of the given day for a user across every fId, or null when that day has none;
	 * fId is not read into the result.
	 */
	public Bloodsugar getTodayLast(Calendar calendar, int userId)
    {
		Calendar calendarT = (Calendar) calendar.clone();
		Bloodsugar bloodsugar = null;

		SQLiteDatabase db = openDB(); // step-1 ：打开数据库

		String dateStr1 =  TimeHelper.toDateStr(calendarT);
		calendarT.add(Calendar.DATE, 1);// 明天
		String dateStr2 =  TimeHelper.toDateStr(calendarT);

		/**
		 * step-2: 过滤条件
		 */
		
		String selection = "_datetime>? and _datetime<?  and userId=? ";		
		
		String sql = "select * from tab_Data_bloodsugar"
		        + " where " + selection
		        + " order by _datetime DESC limit 0,1";
		String[] selectionArgs = { dateStr1,  dateStr2, userId+"" };
		Cursor c = db.rawQuery(sql, selectionArgs);
		
		if (c.moveToFirst())  //step-3:读取第一行
		{
			bloodsugar = new Bloodsugar();		
			bloodsugar.setId(c.getString(c.getColumnIndex("_id")));
			bloodsugar.setData(c.getFloat(c.getColumnIndex("data")));
			bloodsugar.setDatetime(TimeHelper.fromDateTimeStr(c.getString(c
			        .getColumnIndex("_datetime"))));			
			bloodsugar.setUserId(c.getInt(c.getColumnIndex("userId")));
			bloodsugar.setState(c.getInt(c.getColumnIndex("_state")));
			bloodsugar.setFlag(c.getInt(c.getColumnIndex("flag")));
			bloodsugar.setDeviceAddress(c.getString(c
			        .getColumnIndex("deviceAddress")));
		}

		return bloodsugar;
    }
	/*******************************************************
	 * Module:查询当天的最后一个数据 Function: 根据时间区间来查询数据,按绑定的设备类型查询
	 * 
	 *******************************************************/
	public Bloodsugar getTodayLast(Calendar calendar, int userId, long fId)
	{
		Calendar calendarT = (Calendar) calendar.clone();
		Bloodsugar bloodsugar = null;

		SQLiteDatabase db = openDB(); //打开数据库

		String dateStr1 =  TimeHelper.toDateStr(calendarT);
		calendarT.add(Calendar.DATE, 1);// 明天
		String dateStr2 =  TimeHelper.toDateStr(calendarT);

		/**
		 * step-2: 过滤条件
		 */
		
		String selection = "_datetime>? and _datetime<?  and userId=? and fId=? ";		
		
		String sql = "select * from tab_Data_bloodsugar"
		        + " where " + selection
		        + " order by _datetime DESC limit 0,1";
		String[] selectionArgs = { dateStr1,  dateStr2, userId+"", fId+"" };
		Cursor c = db.rawQuery(sql, selectionArgs);
		
		if (c.moveToFirst())  //step-3:读取第一行
		{
			bloodsugar = new Bloodsugar();		
			bloodsugar.setId(c.getString(c.getColumnIndex("_id")));
			bloodsugar.setData(c.getFloat(c.getColumnIndex("data")));
			bloodsugar.setDatetime(TimeHelper.fromDateTimeStr(c.getString(c
			        .getColumnIndex("_datetime"))));			
			bloodsugar.setUserId(c.getInt(c.getColumnIndex("userId")));
			bloodsugar.setfId(c.getLong(c.getColumnIndex("fId")));
			bloodsugar.setState(c.getInt(c.getColumnIndex("_state")));
			bloodsugar.setFlag(c.getInt(c.getColumnIndex("flag")));
			bloodsugar.setDeviceAddress(c.getString(c
			        .getColumnIndex("deviceAddress")));
		}

		return bloodsugar;
	}
	
	/*****************************************************
	 * Module:查询今天的数据 Function: 8种类型的血糖数据(时间顺序)
	 * 
	 *****************************************************/
	public float[] getToady(Calendar calendar, int userId, long fId)
	{
		// Loads the current day's readings (Calendar.getInstance) for the user held in
		// MyApplication.instance.user, ordered oldest first.
		List<Bloodsugar> data = get(Calendar.getInstance(), MyApplication.instance.user
		        .getId(), fId);

		// 初始化值
		float[] todady =
		{ -1, -1, -1, -1, -1, -1, -1, -1 };

		// Later rows overwrite earlier ones, so each slot ends up with that state's latest
		// reading: state 3 at 08:00 with 5.2 and at 10:00 with 6.1 leaves todady[2] = 6.1. Rows
		// with a state outside 1..8 are ignored.
		for (Bloodsugar bloodsugar : data)
		{
			int state = bloodsugar.getState();
			if (state == 1)
			{
				todady[0] = bloodsugar.getData();
			} else if (state == 2)
			{
				todady[1] = bloodsugar.getData();
			} else if (state == 3)
			{
				todady[2] = bloodsugar.getData();
			} else if (state == 4)
			{
				todady[3] = bloodsugar.getData();
			} else if (state == 5)
			{
				todady[4] = bloodsugar.getData();
			} else if (state == 6)
			{
				todady[5] = bloodsugar.getData();
			} else if (state == 7)
			{
				todady[6] = bloodsugar.getData();
			} else if (state == 8)
			{
				todady[7] = bloodsugar.getData();
			}
		}

		return todady;
	}
	
	/********************************************************************
	 * Module:查询某一样数据(多条记录) Function: 根据时间区间来查询数据
	 * 
	 * @return 查询得到的数据
	 ********************************************************************/
	public List<Bloodsugar> get(Calendar start, Calendar end, int userId,
	        long fId)
	{
		// Both Calendars are cloned so the caller's end date is not moved forward by a day.
		Calendar startT = (Calendar) start.clone();
		Calendar endT = (Calendar) end.clone();
		List<Bloodsugar> data = new ArrayList<Bloodsugar>();
		Bloodsugar obj = null;

		SQLiteDatabase db = openDB(); // step-1 ：打开数据库

		String dateStart =  TimeHelper.toDateStr(startT);		
		// The upper bound is the day after end, and between includes both ends: start 1st and end
		// 3rd become the bounds for the 1st and the 4th, compared as text against _datetime.
		endT.add(Calendar.DATE, 1);// 明天
		String dateEnd =  TimeHelper.toDateStr(endT);

		/**
		 * step-2: 过滤条件
		 */
		String selection = "_datetime between ? and ? and userId=? and fId=?";
		String[] selectionArgs =
		{ dateStart, dateEnd, userId+"", fId + "" };

		Cursor c = db.query("tab_Data_bloodsugar", null, selection,
		        selectionArgs, null, null, "_datetime ASC");

		while (c.moveToNext()) // step-3:逐行读取
		{
			obj = new Bloodsugar();

			obj.setId(c.getString(c.getColumnIndex("_id")));
			obj.setData(c.getFloat(c.getColumnIndex("data")));
			obj.setDatetime(TimeHelper.fromDateTimeStr(c.getString(c
			        .getColumnIndex("_datetime"))));// 时间转换
			obj.setUserId(c.getInt(c.getColumnIndex("userId")));
			obj.setfId(c.getLong(c.getColumnIndex("fId")));
			obj.setState(c.getInt(c.getColumnIndex("_state")));
			obj.setFlag(c.getInt(c.getColumnIndex("flag")));
			obj.setDeviceAddress(c.getString(c
			        .getColumnIndex("deviceAddress")));

			data.add(obj);
		}

		return data;
	}
	
	/*******************************************************************
	 * Module:得到限定条件的历史数据(多条记录)
	 * Function: 根据在时间为x之前，按userId,fId,返回最多max个数据
	 * @param start
	 *            ： 起始时间
	 * @param userId
	 * @param max
	 *            ：最大获取数据数
	 * @return 查询得到的数据
	 *******************************************************************/
	public List<Bloodsugar> get1(Calendar start, int userId, long fId,int max)
	{
		// Returns at most max readings with _datetime at or before start, taken from the oldest
		// end because of the ascending order.
		SQLiteDatabase db = openDB(); // step-1 ：打开数据库

		/**
		 * step-2: 过滤条件 * <=
		 */
		String selection = "_datetime <= ? and userId=? and fId=?";
		String[] selectionArgs =
		{ TimeHelper.toDateTimeStr(start), userId + "", fId+""};

		Cursor c = db.query("tab_Data_bloodsugar", null, selection,
		        selectionArgs, null, null, "_datetime ASC");

		ArrayList<Bloodsugar> list=cursorToData(c, max);
		return list;
	}
	
	/*****************************************************************************
	 * Module:按限定要求，没数据时返回空列表
	 * Function:从cursor来转换成data
	 * 
	 ****************************************************************************/
	private static ArrayList<Bloodsugar> cursorToData(Cursor c, int max)
	{
		ArrayList<Bloodsugar> list = new ArrayList<Bloodsugar>();
		Bloodsugar obj = null;

		// Steps onto the first row before the loop so that isAfterLast can test for an empty
		// result.
		c.moveToNext();
		while (!c.isAfterLast() && max >0)
		{
			obj = new Bloodsugar();
			obj.setId(c.getString(c.getColumnIndex("_id")));
			obj.setData(c.getFloat(c.getColumnIndex("data")));
			obj.setDatetime(TimeHelper.fromDateTimeStr(c.getString(c
			        .getColumnIndex("_datetime"))));// 时间转换
			obj.setUserId(c.getInt(c.getColumnIndex("userId")));
			obj.setfId(c.getLong(c.getColumnIndex("fId")));
			obj.setState(c.getInt(c.getColumnIndex("_state")));
			obj.setFlag(c.getInt(c.getColumnIndex("flag")));
			obj.setDeviceAddress(c.getString(c
			        .getColumnIndex("deviceAddress")));
			
				list.add(obj);
				// With 5 rows and max 3, it returns after the third add, so the caller gets the 3
				// earliest rows.
				if(list.size()>=max)
				{
					return list;
				}
			
		
			c.moveToNext();
		}
		// Reached only when the rows run out before max is reached.
		c.close();
		return list;
	}
	
	/********************************************************************
	 * Module:查询某一样数据(多条记录) Function: 根据时间区间&状态来查询数据
	 * 
	 * @param userId
	 * @param state
	 *            ：{4,5}
	 * @return 查询得到的数据
	 ********************************************************************/
	public List<Bloodsugar> get(Calendar start, Calendar end, int userId,
	        long fId, int[] state)
	{
		// Same date range as the four-argument range query, further limited to rows whose _state
		// equals state[0] or state[1].
		Calendar startT = (Calendar) start.clone();
		Calendar endT = (Calendar) end.clone();
		List<Bloodsugar> data = new ArrayList<Bloodsugar>();
		Bloodsugar obj = null;

		SQLiteDatabase db = openDB(); // step-1 ：打开数据库

		String dateStart =  TimeHelper.toDateStr(startT);		
		endT.add(Calendar.DATE, 1);// 明天
		String dateEnd =  TimeHelper.toDateStr(endT);

		/**
		 * step-2: 过滤条件
		 */
		String selection = "_datetime between ? and ? and userId=? and fId=? and (_state="
		        + state[0] + " or _state=" + state[1] + ")";
		String[] selectionArgs =
		{ dateStart, dateEnd, userId+"", fId + "" };

		Cursor c = db.query("tab_Data_bloodsugar", null, selection,
		        selectionArgs, null, null, "_datetime ASC");

		while (c.moveToNext()) // step-3:逐行读取
		{
			obj = new Bloodsugar();

			obj.setId(c.getString(c.getColumnIndex("_id")));
			obj.setData(c.getFloat(c.getColumnIndex("data")));
			obj.setDatetime(TimeHelper.fromDateTimeStr(c.getString(c
			        .getColumnIndex("_datetime"))));// 时间转换
			obj.setUserId(c.getInt(c.getColumnIndex("userId")));
			obj.setfId(c.getLong(c.getColumnIndex("fId")));
			obj.setState(c.getInt(c.getColumnIndex("_state")));
			obj.setFlag(c.getInt(c.getColumnIndex("flag")));
			obj.setDeviceAddress(c.getString(c
			        .getColumnIndex("deviceAddress")));

			data.add(obj);
		}

		return data;
	}


	/*****************************************************************
	 * Module:添加一条Bloodsugar 数据
	 * Function: 检查数据是否已存在，不存在才保存
	 * 
	 ****************************************************************/
	public boolean addOrUpdate(Bloodsugar bloodsugar)
	{
		boolean result = true;
		Bloodsugar bloodsugar1 = get(bloodsugar.getId());
		if (bloodsugar1 == null)
		{
			add(bloodsugar);
		}
		return result;
	}

	/******************************************************
	 * Module:是否有用户未激活前的数据
	 * Function: 如果有，可以转化为某一用户
	 * @return
	 ******************************************************/
	public boolean isHaveTryUserData()
	{
		boolean isHave=true;
		
		String sql = "select * from tab_Data_bloodsugar" + " where userId=-1";
  		SQLiteDatabase db = openDB();            //打开数据库
		String[] selectionArgs=new String[]{};            //step-3: 获得查询数据
		Cursor c = db.rawQuery(sql, selectionArgs);  
        
        if(c.moveToFirst())
        {
        	isHave=true;
        }
        else
        {
        	isHave=false;
        }
        return isHave;
	}
	
	/**************************************************************************
	 * Module:把用户未激活前的数据转化为某一用户
	 * Function: 如果有，可以转化为某一用户
	 * @return
	 *************************************************************************/
	public boolean transTryUserData(int userId)
	{
		boolean result = true;

		String sql = "update tab_Data_bloodsugar"
		        + " set userId=? where userId=-1";
		SQLiteDatabase db = openDB();
		try
		{
			db.execSQL(sql, new Object[]
			{ userId+""});

		} catch (SQLException e)
		{
			result = false;
		}
		return result;
	}
	//************ 以下是与服务器同步的部分 *****************************
	
	/************************************************************************
	 * Module:从本地数据库获取该user未上传到服务器的数据
	 * Function:flag标志为1，且上传失败次数小于3次
	 * @param uid:用户ID
	 * @return 
	 ***********************************************************************/
	public List<Bloodsugar> getUpload(int uid)
	{
		List<Bloodsugar> list = new ArrayList<Bloodsugar>();
		String sql = "select * from tab_Data_bloodsugar"
				+" where userId ="+uid +" and flag=1" +" and f_flag_uploadError<3"
		        + " order by _datetime";
		SQLiteDatabase db = openDB();
		Cursor c = db.rawQuery(sql, new String[] {});
		while (c.moveToNext())
		{
			Bloodsugar obj = new Bloodsugar();

			obj.setId(c.getString(c.getColumnIndex("_id")));
			obj.setData(c.getFloat(c.getColumnIndex("data")));
			obj.setDatetime(TimeHelper.fromDateTimeStr(c.getString(c
			        .getColumnIndex("_datetime"))));
			obj.setUserId(c.getInt(c.getColumnIndex("userId")));
			obj.setfId(c.getLong(c.getColumnIndex("fId")));
			obj.setState(c.getInt(c.getColumnIndex("_state")));
			obj.setFlag(c.getInt(c.getColumnIndex("flag")));
			obj.setDeviceAddress(c.getString(c
			        .getColumnIndex("deviceAddress")));
			
			list.add(obj);
		}
		return list;
	}

	
	/**
	 * 设置上传标志
	 * @param id：Bloodsugar._id
	 * @param flag: 0表示已经上传了，不需要再上传了。 1表示未上传
	 * @return
	 */
	public boolean setFlag(String id, int flag)
	{
		boolean result = true;

		String sql = "update tab_Data_bloodsugar"
		        + " set flag=? where _id=?";

		SQLiteDatabase db = openDB();
		try
		{
			db.execSQL(sql, new Object[]
			{ flag + "", id+"" });

		} catch (SQLException e)
		{
			result = false;
		}

		return result;
	}
	
	/**
	 * Adds one to the row's upload error count, which getUpload compares with 3; any exception
	 * gives false.
	 */
	public boolean addFlag_uploadError(String id)
	{
		boolean result = true;

		String sql = "update tab_Data_bloodsugar"
		        + " set f_flag_uploadError=(f_flag_uploadError+1) where _id=?";

		SQLiteDatabase db = openDB();
		try
		{
			db.execSQL(sql, new Object[]
			{  id });

		} catch (Exception e)
		{
			result = false;
		}

		return result;
	}

}
