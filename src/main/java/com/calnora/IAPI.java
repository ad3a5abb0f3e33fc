/*
 * Declares the protocol operations a device API provides: prease turns received bytes into a
 * DataAdapter, and the others send requests and return int codes.
 */
package com.calnora;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public interface IAPI {
	/**
	 * Interface fields are implicitly static and final, so this one list is shared by every
	 * implementation.
	 */
	public static List<Integer> FUNS=new ArrayList<Integer>();
	public final static int FUN_SET_TIME = 1;
	public final static int FUN_GET_TIME = 2;
	public final static int FUN_GET_DAYDATA = 3;//这个是和手环通信的
	public final static int FUN_GET_DAYSPORTS = 4;
	public final static int FUN_GET_REALTIME_SPORTS = 5;//实时运动数据
	public final static int FUN_GET_SLEEP_DATA = 6;	//查询某天睡眠数据
	
	// 解析
	public DataAdapter prease(byte[] data);
	
	 public int getSaveDay();
	 public int SetTime(Calendar time);
	 public int GetTime();
	 public int GetDayData(int date);
	 public int GetDaySports(int date);
	 public int GetDaySleep(int date);
	 public int GetDayDetailSports(int date);
	 public int GetRealTimeSports();
	
}
