package com.obrolix.sports;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.raltenia.kangbao.models.MyBLEDevice;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 抽象对外接口
 */
public interface IAPI {
	// 功能列表
	static List<Integer> FUNS = new ArrayList<Integer>();

	/**
	 * 一键校时
	 */
	static final int FUN_SET_TIME = 1;

	/**
	 * 获取当前硬件时间
	 */
	static final int FUN_GET_TIME = 2;

	/**
	 * 获取某天数据 末尾参数为天数差 0表示当天 1代表昨天 2代表前天 以此类推
	 */

	static final int FUN_GET_DAYDATA = 3;

	/**
	 * 获取每日运动数据 末尾参数为天数差 0表示当天 1代表昨天 2代表前天 以此类推
	 */

	static final int FUN_GET_DAYSPORTS = 4;

	/**
	 * 实时获取步数距离消耗等数据
	 */
	static final int FUN_GET_REALTIME_SPORTS = 5;

	/**
	 * 获取某天睡眠数据
	 */
	static final int FUN_GET_SLEEP_DATA = 6;

	/**
	 * 实时获取心率
	 */
	static final int FUN_GET_HEARTSDATA = 7;

	/**
	 * 停止实时获取数据
	 */
	static final int FUN_DIS_REALTIME_SPORTS = 8;

	/**
	 * 设置目标计步
	 */
	static final int FUN_SET_STEP_GOAL = 9;

	/**
	 * 获取闹钟
	 */
	static final int FUN_GET_CLOCKDATA = 10;

	/**
	 * 设置震动时间
	 */
	static final int FUN_SET_MOTO_TIME = 11;

	/**
	 * 设置闹钟
	 */
	static final int FUN_SET_CLOCKDATA = 12;

	/**
	 * 设置时间
	 * 
	 * @param calendar
	 * @return >0 发送指令：当前指令的命令字
	 */
	public int SetTime(Calendar calendar);

	/**
	 * 获取时间
	 * 
	 * @return >0 发送指令：当前指令的命令字
	 */
	public int GetTime();

	/**
	 * 获取天数不定 末尾参数为天数差 0表示当天 1代表昨天 2代表前天 以此类推
	 * 
	 * @param
	 * @return >0 发送指令：当前指令的命令字
	 */
	public int GetDayData(int day);

	/**
	 * 获取每天数据
	 * 
	 * @param day
	 *            0为最新数据-1 为前一天数据 依此类推
	 * @return >0 发送指令：当前指令的命令字
	 */
	public int GetDaySports(int day);

	/**
	 * 获取睡眠数据- 0为当前天数据 ，1为昨日，2为前日，依次类推.
	 * 
	 * @param day
	 *            对应为之前的某天
	 * @return >0 发送指令：当前指令的命令字
	 */
	public int GetDaySleep(int day);

	/**
	 * 获取实时步数，距离，热量
	 * 
	 * @return
	 */
	public int GetRealTimeSports();

	/**
	 * 获取每天的点 详情
	 * 
	 * @param day
	 * @return >0 发送指令：当前指令的命令字
	 */
	public int GetDayDetailSports(int day);

	/**
	 * 获取心率
	 * 
	 * @return >0 发送指令：当前指令的命令字
	 */
	public int GetHearts();

	/**
	 * 停止实时获取数据
	 * 
	 * @return >0 发送指令：当前指令的命令字
	 */
	public int DisRealTimeSports();

	/**
	 * 设置目标步数
	 * 
	 * @param stepGoal
	 *            target数值
	 * @return >0 发送指令：当前指令的命令字
	 */
	public int SetGoalStep(long stepGoal);

	/**
	 * 获取闹钟
	 * 
	 * @param numb
	 *            闹钟编号
	 * @return >0 发送指令：当前指令的命令字
	 */
	public int GetClockDate(int numb);

	/**
	 * 设置闹钟
	 * 
	 * @param data
	 *            闹钟数据
	 * @return >0 发送指令：当前指令的命令字
	 */
	public int SetClockData(String[] data);

	/**
	 * 设置震动时间
	 * 
	 * @param time
	 *            震动时间
	 * @return >0 发送指令：当前指令的命令字
	 */
	public int SetMotortime(int time);

	/**
	 * 连接
	 * 
	 * @param device
	 * @param context
	 * @param listener
	 */
	public void connect(BluetoothDevice device, Context context,
			BlesListener listener);

	/**
	 * 断开
	 */
	public void disConnect();

	/**
	 * 设置Listener
	 * 
	 * @param listener
	 */
	public void setListener(BlesListener listener);

	/**
	 * 获取Listener
	 * 
	 * @return
	 */
	public BlesListener getListener();

	/**
	 * 获取设备对象
	 * 
	 * @return
	 */
	public MyBLEDevice getDevice();

	/**
	 * 数据解析 将传进去的数据处理成adapter data
	 * 
	 * @param data
	 */
	public DataAdapter prease(byte[] data);
	
	/**
	 * The command methods above document a result above 0 as the command byte sent, so 0 means
	 * nothing was sent. IONEAPI returns 0 here too.
	 */
	public int getSaveDay();

}
