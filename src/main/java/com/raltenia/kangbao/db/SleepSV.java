/*
 * Stores and reads sleep records in the SQLite table tab_Data_sleep and derives sleep summaries
 * from bracketed lists of "HH:mm=value" readings. combinationSleepData calls nightAddMor to merge
 * a night list and a morning list into one time-ordered map. It copies that map into the timeList
 * and dataList fields, then classifies each reading and writes start, end, durations, counts and a
 * level back onto the given Sleep. addOrUpdate chooses between insert and update by first looking
 * up the _id with get(String). Upload selection works with flag and f_flag_uploadError: getUpload
 * picks one row, and setFlag and addFlag_uploadError change it afterwards.
 */
package com.raltenia.kangbao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.raltenia.kangbao.models.Sleep;
import com.raltenia.kangbao.utils.TimeHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SleepSV {
	Context ctx;
	/**
	 * Each combinationSleepData call replaces timeList and dataList, holding the merged map's keys
	 * and values in the same order, so index i in one matches index i in the other.
	 */
	ArrayList<String> timeList;
	ArrayList<Long> dataList;

	public SleepSV(Context ct) {
		ctx=ct;
	}
	private SQLiteDatabase openDB()
	{
		// Every database access in this class goes through here, so the table is always reached
		// through the database that DBOpenHelper.getDatabase returns for this context.
		SQLiteDatabase db=DBOpenHelper.getDatabase(ctx);
		return db;
	}
	public boolean add(Sleep sleep) {

		// All columns come from the Sleep, including _id. flag 1 makes the row a candidate for
		// getUpload, and _state 2 keeps it out of getLastSyncDate, which only matches _state 1.
		ContentValues cv=new ContentValues();
		cv.put("_id", sleep.getId());
		cv.put("userId", sleep.getUserId());
		cv.put("fId", sleep.getfId());
		cv.put("start_time", sleep.getStart_Sleep_Time());
		cv.put("end_time", sleep.getEnd_Sleep_Time());
		cv.put("total_time", sleep.getTotal_Sleep_Time());
		cv.put("shallow_time", sleep.getShallow_Sleep_time());
		cv.put("morData", sleep.getMorData());
		cv.put("nightData",sleep.getNightData());
		cv.put("deep_time", sleep.getDeep_Sleep_time());
		cv.put("wake_up_num", sleep.getWake_Up_Num());
		cv.put("roll_over_num",sleep.getRoll_Over_Num());
		cv.put("_datetime", TimeHelper.toDateStr(sleep.getDatetime()));
		cv.put("level", sleep.getSleep_Level());
		cv.put("day_data", sleep.getDayData());
		cv.put("sleep_spend", sleep.getSleep_spend());
		cv.put("deviceAddress",sleep.getDeviceAddress());
		cv.put("flag", 1);
		cv.put("_state", 2);
		// SQLiteDatabase.insert returns -1 when the row cannot be written; here that value is only
		// printed, and the method returns true either way.
		long res= openDB().insert("tab_Data_sleep", null, cv);
		System.out.println("insert row"+res);
		return true;
	}
	public Sleep get(String id) {
		// Looks the row up by primary key and returns null when no row matches; the returned Sleep
		// takes the id argument rather than reading _id back.
		SQLiteDatabase db = openDB();
		Cursor c = db.query(
				"tab_Data_sleep", 
				null, 
				"_id=?", 
				new String[]{id+""}, 
				null, null, "");
		Sleep sleep = null;
		if (c.moveToFirst()) {
			sleep=new Sleep();
			sleep.setId(id);
			sleep.setUserId(c.getInt(c.getColumnIndex("userId")));
			sleep.setfId(c.getLong(c.getColumnIndex("fId")));
			String time1 = c.getString(c.getColumnIndex("_datetime"));
			Calendar calendar = TimeHelper.fromDateStr(time1);
			sleep.setDatetime(calendar);
			String dayData = c.getString(c.getColumnIndex("day_data"));
			sleep.setDayData(dayData);
			String Start_sleep_time = c.getString(c.getColumnIndex("start_time"));
			sleep.setStart_Sleep_Time(Start_sleep_time);
			String end_sleep_time = c.getString(c.getColumnIndex("end_time"));
			sleep.setEnd_Sleep_Time(end_sleep_time);
			String total_sleep_time = c.getString(c.getColumnIndex("total_time"));
			sleep.setTotal_Sleep_Time(total_sleep_time);
			String deep_sleep_time = c.getString(c.getColumnIndex("deep_time"));
			sleep.setDeep_Sleep_time(deep_sleep_time);
			String shallow_sleep_time = c.getString(c.getColumnIndex("shallow_time"));
			sleep.setShallow_Sleep_time(shallow_sleep_time);
			int wake_up_time = c.getInt(c.getColumnIndex("wake_up_num"));
			sleep.setWake_Up_Num(wake_up_time);
			int roll_over_time = c.getInt(c.getColumnIndex("roll_over_num"));
			sleep.setRoll_Over_Num(roll_over_time);
			String level = c.getString(c.getColumnIndex("level"));
			sleep.setSleep_Level(level);
			String sleep_spend = c.getString(c.getColumnIndex("sleep_spend"));
			sleep.setSleep_spend(sleep_spend);
			String deviceAddress = c.getString(c.getColumnIndex("deviceAddress"));
			sleep.setDeviceAddress(deviceAddress);
			String morData = c.getString(c.getColumnIndex("morData"));
			sleep.setMorData(morData);
			String nightData = c.getString(c.getColumnIndex("nightData"));
			sleep.setNightData(nightData);

		}
		c.close();
		return sleep;
	}
	
	/*
	 * 合并两次睡眠数据
	 * */
	
	public Sleep combinationSleepData(Sleep sleep,String nightFirst,String morSecond)
	{
		// Expects nightFirst and morSecond in the bracketed "[HH:mm=value, ...]" form that
		// nightAddMor parses; either may be null.
		try {
			LinkedHashMap<String,Long> slMap;
			
				slMap=nightAddMor(nightFirst,morSecond);

				Iterator<Map.Entry<String, Long>> iter = slMap.entrySet().iterator();
				timeList = new ArrayList<String>();
				dataList = new ArrayList<Long>();
				while (iter.hasNext()) {
					Map.Entry<String, Long> entry = iter.next();
					timeList.add(entry.getKey());
					dataList.add(entry.getValue());

				}
				// Fewer than nine merged readings leaves the Sleep exactly as passed in, with flag
				// not set.
				if(slMap.size()>8)
				{	
					/*
					 * 睡眠总时间
					 * */
					sleep.setStart_Sleep_Time(timeList.get(0));
					// The map keeps insertion order, so the end time is the last key of the
					// morning list, or of the night list when the morning list adds nothing.
					sleep.setEnd_Sleep_Time(timeList.get(timeList.size()-1));
					sleep.setTotal_Sleep_Time(durationTime(timeList.get(0),timeList.get(timeList.size()-1)));

					// Slot 2 counts readings below 5, slot 0 readings above 60, and slots 1 and 3
					// both count readings from 6 to 60; a reading of exactly 5 lands in no slot.
					// The loop starts at index 8, so the first eight readings are never
					// classified.
					int[] sleepArr=new int[4];
					//睡眠状态时间 深浅 比例
					for(int i=8;i<dataList.size();i++)
					{
						if(dataList.get(i)<5)
						 sleepArr[2]++;
						else if(dataList.get(i)>60)
						 sleepArr[0]++;
						else if(dataList.get(i)>5)
						{
						 sleepArr[3]++;
						 sleepArr[1]++;
						}
					}

					// Each classified reading stands for 2 minutes: 75 readings give 150 minutes,
					// which becomes "2:30". Minutes are not zero-padded, so 31 readings (62
					// minutes) give "1:2".
					String deepSleeptime=(sleepArr[2]*2/60)+":"+(sleepArr[2]*2)%60;
					String shallowSleeptime=(sleepArr[3]*2/60)+":"+(sleepArr[3]*2)%60;

					/*
					 * 深浅醒的睡眠时长
					 * */
					sleep.setDeep_Sleep_time(deepSleeptime);
					sleep.setShallow_Sleep_time(shallowSleeptime);
					
					/*
					 * 睡眠状态 深浅 比例
					 * */
					sleep.setWake_Up_Num(sleepArr[0]);
					// The wake-up count is the number of readings above 60, and the roll-over
					// count equals the 6-to-60 count used for the shallow time.
					sleep.setRoll_Over_Num(sleepArr[1]);
					/*
					 * 睡眠质量判断
					 * */
					sleep.setSleep_Level(""+(sleepArr[2]*10/dataList.size()));
					// Time spent asleep is deep plus shallow readings at 2 minutes each, formatted
					// like the other durations: 50 + 25 readings give "2:30".
					sleep.setSleep_spend((((sleepArr[2]+sleepArr[3])*2)/60)+":"+(((sleepArr[2]+sleepArr[3])*2))%60);
					// flag 1 marks the result as computed. The update method writes this flag,
					// while the else and catch paths leave it unset.
					sleep.setFlag(1);
					return sleep;

				}
				else
				{
					return sleep;
				}


	} catch (Exception e){
		e.printStackTrace();
		// On any parse or index error the caller gets the Sleep passed in, with flag not set.
		return sleep;
	}
		

	}
	
	/*
	 * 睡眠 时间 的一些转换 算法
	 * 
	 * */
	private String Sleeptime(ArrayList<String> timeList, ArrayList<Long> dataList)
	{
		int[] sleepArr=new int[4];

		for(int i=0;i<dataList.size();i++)
		{
			if(dataList.get(i)<5)
			 sleepArr[2]++;
			else if(dataList.get(i)>60)
			 sleepArr[0]++;
			else if(dataList.get(i)>5)
			{
			 sleepArr[3]++;
			 sleepArr[1]++;
			}
		}

		String deepSleeptime=(sleepArr[2]*2/60)+":"+(sleepArr[2]*2)%60;
		String shallowSleeptime=(sleepArr[3]*2/60)+":"+(sleepArr[3]*2)%60;

		return null;

	}
	/*合并夜睡数据和晨醒数据*/
	public LinkedHashMap<String,Long> nightAddMor(String f,String m)
	{
		// Both inputs are joined into one list, night entries first, so a morning reading at the
		// same time as a night reading overwrites the night value below.
		ArrayList<String> Map=new ArrayList<String>();

		if(f!=null)
		{
			// The first and last characters are dropped as brackets, and the rest is split on ",
			// ". For example, "[23:10=3, 23:12=70]" gives "23:10=3" and "23:12=70".
			String[] his=f.substring(1, f.length()-1).split(", ");
			for(String ne: his)
			{
				Map.add(ne);
			}
		}
		if(m!=null)
		{
			String[] newd=m.substring(1, m.length()-1).split(", ");
			for(String ne: newd)
			{
				Map.add(ne);
			}
		}

		LinkedHashMap<String,Long> lhm=new LinkedHashMap<String,Long>();

		for(int i=0;i<Map.size();i++)
		{
			// 每项形如 "HH:mm=值"
			if(Map.get(i).length()>5)
			{
				// The value starts at index 6, just past "HH:mm="; a non-numeric value throws
				// NumberFormatException out of this method.
				Long lo=Long.parseLong(Map.get(i).substring(6, Map.get(i).length()));
				String time=Map.get(i).substring(0, 5);
				// A repeated time replaces the stored value but keeps the position of its first
				// appearance in the LinkedHashMap.
				lhm.put(time, lo);
			}
		}
		return lhm;
	}
	
	/*
	 * 算法 对数据 的 转换
	 * */
	public LinkedHashMap<String,Long> transformationData(LinkedHashMap<String,Long> lmh)
	{
			// Builds a reduced chart map. The first time holds the running maximum plus 5, each
			// index 9, 17, 25 and so on holds the sum accumulated since the previous such index,
			// and the last time also gets maximum plus 5. For example, 12 readings of 1 give
			// t0=15, t9=10, t11=15.
			LinkedHashMap<String,Long> lhm=new LinkedHashMap<String,Long>();
			ArrayList<String> timeList=new ArrayList<String>();
			ArrayList<Long> sleepList=new ArrayList<Long>();

			Iterator<Map.Entry<String, Long>> iter = lmh.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, Long> entry = iter.next();
				timeList.add(entry.getKey());
				sleepList.add(entry.getValue());

			}
			long max=0;
			long count=0;
			for(int i=0;i<timeList.size();i++)
			{
				count=count+sleepList.get(i);
				// At i == 1 the first time gets max+5, which is 5 because max is still 0. The
				// count is not reset there, so the first sum, stored at index 9, covers indices 0
				// to 9, which is ten readings.
				if(i%8==1)
				{
					if(i==1)
					{
						lhm.put(timeList.get(0), max+5);

					}else{
					// 每 8 个数据合并为一条
					lhm.put(timeList.get(i), count);
					if(max<count)
					{
						max=count;
					}
					count=0;
					}
				}else if(i==timeList.size()-1){
					//存入最大值
					lhm.put(timeList.get(i), max+5);
					//第一条数据与最后一条一致
					lhm.put(timeList.get(0), max+5);
				}
			}
			return lhm;
	}
	/*
	 * 算法 时长大小 由此 开始 离此结束
	 * */
	private String durationTime(String start,String end)
	{
		try{
			// Both times are parsed as "H:mm". When the end hour is smaller than the start hour,
			// the span is taken to cross midnight and 24 hours are added.
			String[] str=start.split(":");
			int n1=Integer.parseInt(str[0]);
			int n2=Integer.parseInt(str[1]);

			str=end.split(":");
			int m1=Integer.parseInt(str[0]);
			int m2=Integer.parseInt(str[1]);
			String s="00:00";
			if(m1>=n1)
			{
				if(m2>=n2)
				{
					s=(m1-n1)+":"+(m2-n2);
				}else{
					// A minute borrow takes one hour: 22:50 to 23:10 gives (23-22-1)=0 hours and
					// (60-50+10)=20 minutes, which is "0:20".
					s=(m1-n1-1)+":"+(60-n2+m2);
				}

			}else{

				if(m2>=n2)
				{
					s=(24-n1+m1)+":"+(m2-n2);
				}else{
					// Crossing midnight with a borrow: 23:40 to 06:10 gives (24-23+6-1)=6 hours
					// and (60-40+10)=30 minutes, which is "6:30".
					s=(24-n1+m1-1)+":"+(60-n2+m2);
				}

			}

			return s;
		}catch (Exception e) {
			e.printStackTrace();
			// Malformed input, such as a time with no colon, returns "00:00" instead of throwing.
			return "00:00";
		}
		
	}
	
	
	public Sleep get(Calendar calendar, int userId,long fId, String f_deviceAddress) {
		SQLiteDatabase db=openDB();
		String dateTime=TimeHelper.toDateStr(calendar);
		System.out.println("dateTime:"+dateTime);
		// Matches one day's row for a user, device and fId. If several rows match, only the first
		// one the cursor returns is read.
		String selection="_datetime=? and userId=? and deviceAddress=? and fId=?";
		// A null device address becomes the literal string "null" through the string
		// concatenation, so it only matches rows stored with that text.
		Cursor c=db.query("tab_Data_sleep", null, selection, new String[]{dateTime,userId+"",f_deviceAddress+"",fId+""}, null, null, "");
		Sleep sleep;
		if(c.getCount()>0)
		{
			c.moveToFirst();
			sleep=new Sleep();
			sleep.setId(c.getString(c.getColumnIndex("_id")));
			sleep.setUserId(c.getInt(c.getColumnIndex("userId")));
			sleep.setfId(c.getLong(c.getColumnIndex("fId")));
			String time1 = c.getString(c.getColumnIndex("_datetime"));
			Calendar dateTime2 = TimeHelper.fromDateStr(time1);
			sleep.setDatetime(dateTime2);
			String Start_sleep_time = c.getString(c.getColumnIndex("start_time"));
			sleep.setStart_Sleep_Time(Start_sleep_time);
			String end_sleep_time = c.getString(c.getColumnIndex("end_time"));
			sleep.setEnd_Sleep_Time(end_sleep_time);
			String total_sleep_time = c.getString(c.getColumnIndex("total_time"));
			sleep.setTotal_Sleep_Time(total_sleep_time);
			String deep_sleep_time = c.getString(c.getColumnIndex("deep_time"));
			sleep.setDeep_Sleep_time(deep_sleep_time);
			String shallow_sleep_time = c.getString(c.getColumnIndex("shallow_time"));
			sleep.setShallow_Sleep_time(shallow_sleep_time);
			String morData = c.getString(c.getColumnIndex("morData"));
			sleep.setMorData(morData);
			String nightData = c.getString(c.getColumnIndex("nightData"));
			sleep.setNightData(nightData);
			int wake_up_time = c.getInt(c.getColumnIndex("wake_up_num"));
			sleep.setWake_Up_Num(wake_up_time);
			int roll_over_time = c.getInt(c.getColumnIndex("roll_over_num"));
			sleep.setRoll_Over_Num(roll_over_time);
			String level = c.getString(c.getColumnIndex("level"));
			sleep.setSleep_Level(level);
			String dayData = c.getString(c.getColumnIndex("day_data"));
			sleep.setDayData(dayData);
			String sleep_spend = c.getString(c.getColumnIndex("sleep_spend"));
			sleep.setSleep_spend(sleep_spend);
			String deviceAddress = c.getString(c.getColumnIndex("deviceAddress"));
			sleep.setDeviceAddress(deviceAddress);
		}else
		{
			sleep=null;
		}
		return sleep;
	}
	public List<Sleep> get(Calendar start, Calendar end, int userId,long fId, String f_deviceAddress) 
	{
		List<Sleep> data=new ArrayList<Sleep>();
		SQLiteDatabase db=openDB();
		// BETWEEN includes both ends and compares the stored _datetime strings. Unlike the
		// single-day lookup, this query does not filter on fId.
		String sql="select * from tab_Data_sleep where _datetime between ?" +
				" and ?  and userId  =? and deviceAddress=?  " +
				" order by _datetime ASC";
		String dateStart=TimeHelper.toDateStr(start);
		String dateEnd=TimeHelper.toDateStr(end);
		Cursor c=db.rawQuery(sql, new String[]{dateStart,dateEnd,userId+"",f_deviceAddress+""});
		
		while(c.moveToNext())
		{
			Sleep obj=new Sleep();
			obj.setId(c.getString(c.getColumnIndex("_id")));
			obj.setUserId(c.getInt(c.getColumnIndex("userId")));
			obj.setfId(c.getLong(c.getColumnIndex("fId")));
			String time1 = c.getString(c.getColumnIndex("_datetime"));
			Calendar dateTime2 = TimeHelper.fromDateStr(time1);
			obj.setDatetime(dateTime2);
			String Start_sleep_time = c.getString(c.getColumnIndex("start_time"));
			obj.setStart_Sleep_Time(Start_sleep_time);
			String end_sleep_time = c.getString(c.getColumnIndex("end_time"));
			obj.setEnd_Sleep_Time(end_sleep_time);
			String total_sleep_time = c.getString(c.getColumnIndex("total_time"));
			obj.setTotal_Sleep_Time(total_sleep_time);
			String deep_sleep_time = c.getString(c.getColumnIndex("deep_time"));
			obj.setDeep_Sleep_time(deep_sleep_time);
			String shallow_sleep_time = c.getString(c.getColumnIndex("shallow_time"));
			obj.setShallow_Sleep_time(shallow_sleep_time);
			String morData = c.getString(c.getColumnIndex("morData"));
			obj.setMorData(morData);
			String nightData = c.getString(c.getColumnIndex("nightData"));
			obj.setNightData(nightData);
			int wake_up_time = c.getInt(c.getColumnIndex("wake_up_num"));
			obj.setWake_Up_Num(wake_up_time);
			int roll_over_time = c.getInt(c.getColumnIndex("roll_over_num"));
			obj.setRoll_Over_Num(roll_over_time);
			String level = c.getString(c.getColumnIndex("level"));
			obj.setSleep_Level(level);
			String dayData = c.getString(c.getColumnIndex("day_data"));
			obj.setDayData(dayData);
			String sleep_spend = c.getString(c.getColumnIndex("sleep_spend"));
			obj.setSleep_spend(sleep_spend);
			String deviceAddress = c.getString(c.getColumnIndex("deviceAddress"));
			obj.setDeviceAddress(deviceAddress);
			data.add(obj);
		}
		return data;
	}
	public boolean update(Sleep sleep) 
	{
		// _id, fId and deviceAddress are not written, so an update cannot move a row to another
		// key, user device or fId. The flag comes from the object, and _state is reset to 2.
		ContentValues cv = new ContentValues();
		cv.put("userId", sleep.getUserId());
		cv.put("start_time", sleep.getStart_Sleep_Time());
		cv.put("end_time", sleep.getEnd_Sleep_Time());
		cv.put("total_time", sleep.getTotal_Sleep_Time());
		cv.put("shallow_time", sleep.getShallow_Sleep_time());
		cv.put("morData", sleep.getMorData());
		cv.put("nightData",sleep.getNightData());
		cv.put("deep_time", sleep.getDeep_Sleep_time());
		cv.put("wake_up_num", sleep.getWake_Up_Num());
		cv.put("roll_over_num", sleep.getRoll_Over_Num());
		cv.put("_datetime", TimeHelper.toDateStr(sleep.getDatetime()));
		cv.put("level", sleep.getSleep_Level());
		cv.put("day_data", sleep.getDayData());
		cv.put("sleep_spend", sleep.getSleep_spend());
		cv.put("flag", sleep.getFlag());
		cv.put("_state", 2);
		SQLiteDatabase db = openDB();
		db.update("tab_Data_sleep", cv, "_id=?", new String[]{
				sleep.getId()+""
		});
		return true;
	}
	
	public boolean addOrUpdate(Sleep sleep) 
	{
		// Existence is decided only by _id through get(String); the other fields of the stored row
		// play no part.
		Sleep calorieM2 = get(sleep.getId());
		
		if(calorieM2 !=null){
			update(sleep);
		}else{
			add(sleep);
		}
		return true;
	}
	
	public Calendar getLastSyncDate(int userId,long fId, String f_deviceAddress) 
	{
		// Returns the newest _datetime among rows with _state 1, or null when there are none. The
		// add and update methods here write _state 2, so rows they save are not counted.
		String sql="select _datetime from tab_Data_sleep where _state=? " +
				"and deviceAddress=? and userId=? and fId=? " +
				"order by _datetime DESC limit 1";
		SQLiteDatabase db=openDB();
		Cursor c=db.rawQuery(sql, new String[]{1+"",f_deviceAddress+"", userId+"",fId+""});
		if(c.moveToFirst())
		{	
			String time1 = c.getString(c.getColumnIndex("_datetime"));
			return TimeHelper.fromDateStr(time1);
		}else{
			return null;	
		}
	}
	
	public boolean isHaveTryUserData()
	{
		// Reports whether any row is still stored under userId -1.
		String sql="select * from tab_Data_sleep  where userId=-1";
		SQLiteDatabase db=openDB();
		Cursor c=db.rawQuery(sql, new String[]{});
		if(c.moveToFirst())
		{
			return true;
		}else{
			return false;	
		}
	}
	
	public boolean transTryUserData(int userId)
	{
		// Moves every userId -1 row to the given user in one statement, and returns false only
		// when execSQL throws SQLException.
		String sql="update tab_Data_sleep set userId=? where userId=-1";
		SQLiteDatabase db=openDB();
		try {
			db.execSQL(sql, new Object[]{userId+""});
		} catch (SQLException e) {
			return false;
		}
		return true;
	}
	
	public List<Sleep> getUpload(int uid)
	{
		List<Sleep> list=new ArrayList<Sleep>();
		// LIMIT 1 means the list has at most one element: the oldest flagged row for the user.
		// Rows whose upload error count has reached 3 are left out.
		String sql="select * from tab_Data_sleep where userId ="+uid+" and flag=1 and f_flag_uploadError<3 " +
				" order by _datetime limit 1";
		SQLiteDatabase db=openDB();
		Cursor c=db.rawQuery(sql,new String[]{});
		while(c.moveToNext())
		{
			Sleep obj=new Sleep();
			
			obj.setId(c.getString(c.getColumnIndex("_id")));
			obj.setUserId(c.getInt(c.getColumnIndex("userId")));
			obj.setfId(c.getLong(c.getColumnIndex("fId")));
			String time1 = c.getString(c.getColumnIndex("_datetime"));
			Calendar dateTime2 = TimeHelper.fromDateStr(time1);
			obj.setDatetime(dateTime2);
			String Start_sleep_time = c.getString(c.getColumnIndex("start_time"));
			obj.setStart_Sleep_Time(Start_sleep_time);
			String end_sleep_time = c.getString(c.getColumnIndex("end_time"));
			obj.setEnd_Sleep_Time(end_sleep_time);
			String total_sleep_time = c.getString(c.getColumnIndex("total_time"));
			obj.setTotal_Sleep_Time(total_sleep_time);
			String deep_sleep_time = c.getString(c.getColumnIndex("deep_time"));
			obj.setDeep_Sleep_time(deep_sleep_time);
			String shallow_sleep_time = c.getString(c.getColumnIndex("shallow_time"));
			obj.setShallow_Sleep_time(shallow_sleep_time);
			String morData = c.getString(c.getColumnIndex("morData"));
			obj.setMorData(morData);
			String nightData = c.getString(c.getColumnIndex("nightData"));
			obj.setNightData(nightData);
			int wake_up_time = c.getInt(c.getColumnIndex("wake_up_num"));
			obj.setWake_Up_Num(wake_up_time);
			int roll_over_time = c.getInt(c.getColumnIndex("roll_over_num"));
			obj.setRoll_Over_Num(roll_over_time);
			String level = c.getString(c.getColumnIndex("level"));
			obj.setSleep_Level(level);
			String dayData = c.getString(c.getColumnIndex("day_data"));
			obj.setDayData(dayData);
			String sleep_spend = c.getString(c.getColumnIndex("sleep_spend"));
			obj.setSleep_spend(sleep_spend);
			String deviceAddress = c.getString(c.getColumnIndex("deviceAddress"));
			obj.setDeviceAddress(deviceAddress);
			list.add(obj);
		}
		c.close();
		return list;
	}
	
	public boolean setFlag(String id, int flag)
	{
		// The flag value is passed as text and relies on SQLite's column type to store it.
		String sql="update tab_Data_sleep set flag=? where _id=?";
		SQLiteDatabase db=openDB();
		try {
			db.execSQL(sql, new Object[]{flag+"",id+""});
		} catch (SQLException e) {
			return false;
		}
		return true;
	}
	
	public boolean addFlag_uploadError(String id)
	{
		// Each call adds one to the row's error count. After the third, getUpload stops returning
		// that row, and any exception here makes the method return false.
		String sql="update tab_Data_sleep set f_flag_uploadError=" +
				"(f_flag_uploadError+1) where _id=?";
		SQLiteDatabase db=openDB();
		try {
			db.execSQL(sql, new Object[]{id});
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	
	
}
