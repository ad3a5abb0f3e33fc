/*
 * Turns two lists of comma-separated sensor records into a Sleep summary, and formats slot and
 * minute values for display. Each record holds a two-digit year, month and day, then a 15-minute
 * slot of the day and a run of readings. getSleepData drives the work: it clears the static fields
 * with init, finds the sleep window with getStartSleepTime, filters records with getSleepTimeList,
 * then lets getCalData count rolls, wakes and deep sleep into those same fields. Every step reads
 * or adds to that shared static state, so the order of calls inside getSleepData matters.
 */
package com.raltenia.kangbao.utils;

import com.raltenia.kangbao.models.Sleep;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SleepDataUtils {
	
	public static int sleep_deep_time; //深睡时间
	public static int sleep_shallow_time; //浅睡时间
	public static int start_sleep_time; //开始入睡时间
	public static int end_sleep_time; //结束入睡时间
	public static int wake_up_num; //起床次数
	public static int roll_up_num; //翻身次数
	public static int start_deep_time; //开始深度睡眠时间
	public static int end_deep_time; // 结束深度睡眠时间
	
	public static String deep_time; // 深睡时间点
	public static String shallow_time; //浅睡时间点
	
	/**
	 * Collects "slot:average," entries from getDayData; getSleepLevel and the chart helpers parse
	 * this string back.
	 */
	public static String sleep_day_data;
	/**
	 * Slot where getCalData first sees 32 low readings in a row; it stays 0 until then, and while
	 * it is 0 no rolls, wakes or deep sleep are counted.
	 */
	public static int start_sleep;//入睡深度开始时间
	
	/**
	 * Must run before each summary because the counters and sleep_day_data only ever add.
	 */
	public static void init() {
		sleep_deep_time = 0;
		start_sleep_time = 0; 
		end_sleep_time = 0;
		wake_up_num = 0;
		roll_up_num = 0;
		start_deep_time = 0;
		end_deep_time = 0;	
		start_sleep = 0;
		deep_time = "";
		shallow_time = "";
		sleep_day_data = "";
	}
	
	
	public static Sleep getSleepData(List<String> list1,List<String> list2) 
	{
		 String str1 = "sleep1:";
		 for(int i=0;i<list1.size();i++) {
			 str1 += list1.get(i) + " ";
		 }
		 System.out.println(str1);
		 String str2 = "sleep2:";
		 for(int i=0;i<list2.size();i++) {
			 str2 += list2.get(i) + " ";
		 }
		 System.out.println(str2);
		 
		Sleep sleep = new Sleep();
		init();
		sleep.setDatetime(getDate(list1.get(0)));
		List<String> sleepList = new ArrayList<String>();
		// The arguments are swapped, so list2 supplies the night start and list1 the morning end.
		// This call also sets end_sleep_time, which the list1 filter below relies on, so it has to
		// come first.
		start_sleep_time = getStartSleepTime(list2,list1);
		
		if(list2.size()!=0) {		
			// Night records from the sleep start onward go first, then morning records up to
			// end_sleep_time, so sleepList and sleep_day_data stay in time order.
			sleepList.addAll(getSleepTimeList(list2,start_sleep_time,-1));
		}
		sleepList.addAll(getSleepTimeList(list1,-1,end_sleep_time));
		System.out.println("start_sleep_time:"+start_sleep_time + "end_sleep_time:"+end_sleep_time);
		
		for(int i=0;i<sleepList.size();i++) {
			System.out.println("sleepData:"+sleepList.get(i));
		}
		
		getCalData(sleepList);
		sleep.setRoll_Over_Num(roll_up_num);
		sleep.setWake_Up_Num(wake_up_num);
		// Shallow time is the span from sleep onset (start_sleep) to the end, minus deep time;
		// getTime prints a negative result as "00:00".
		sleep.setShallow_Sleep_time(getTime(getSleepTotalTime(start_sleep, end_sleep_time)-sleep_deep_time));
		sleep.setDeep_Sleep_time(getTime(sleep_deep_time));
		sleep.setStart_Sleep_Time(getTime(start_sleep_time));
		sleep.setEnd_Sleep_Time(getTime(end_sleep_time));
		sleep.setTotal_Sleep_Time(getSleepTime( start_sleep_time, end_sleep_time));
		sleep.setDayData(sleep_day_data);
		sleep.setSleep_Level(getSleepLevel(sleep_day_data));
		// Time taken to fall asleep, from the window start to the onset slot found by getCalData.
		sleep.setSleep_spend(getSleepTime( start_sleep_time, start_sleep));
		
		return sleep;
	}
	
	/**
	 * Keeps records whose slot (field 3) is at least start_time or at most end_time; -1 turns a
	 * bound off. Each kept record also adds its getDayData entry, marked as night for the start
	 * bound and as day for the end bound.
	 */
	public static List<String> getSleepTimeList(List<String> list,int start_time,int end_time) {
		List<String> sleepList = new ArrayList<String>();
		if(start_time != -1) {
			for(int i=0;i<list.size();i++) {
				String[] str = list.get(i).split(",");
				int sleep_time = Integer.valueOf(str[3]);
				if(sleep_time>=start_time) {
				
					String res =  getDayData(list.get(i),false);
					if(res != null) {
						sleep_day_data += res + ",";
					}
					sleepList.add(list.get(i));	
				}
			}
		}
		if(end_time != -1) {
			for(int i=0;i<list.size();i++) {
				String[] str = list.get(i).split(",");
				int sleep_time = Integer.valueOf(str[3]);
				if(sleep_time<=end_time) {
					String res = getDayData(list.get(i),true);
					if(res != null) {
						sleep_day_data += res + ",";
					}
					sleepList.add(list.get(i));
				}
			}
			return sleepList;
		} 
		else
			return sleepList;
	}
	
	public static int getStartSleepTime(List<String> list1,List<String> list2) {
		int Start_Time1 = 0;
		int Start_Time2 = 0;
		int temp;
		
		// In the first list the start becomes the first slot after a gap of more than 8 slots:
		// with slots 80, 82, 95 it is 95. Without such a gap it stays at the first record's slot.
		if(list1.size()!=0) {
			String[] str_start = list1.get(0).split(",");
			Start_Time1 = Integer.valueOf(str_start[3]);
			temp = Start_Time1;
			for(int i=1;i<list1.size();i++) {
				String[] str = list1.get(i).split(",");
				int sleep_time = Integer.valueOf(str[3]);
				if((sleep_time - temp) > 8)
				{
					Start_Time1 = sleep_time;
					break;
				} else 
				{
					temp = sleep_time;
				}
			}
		}
		// end_sleep_time walks the second list forward until the next slot is more than 8 ahead:
		// with 0, 2, 4, 20 it stops at 4.
		if(list2.size()!=0) {
			String[] str_start2 = list2.get(0).split(",");
			 Start_Time2 =  Integer.valueOf(str_start2[3]);
			 end_sleep_time  = Start_Time2;
			 for(int i=0;i<list2.size();i++) {
				String[] str = list2.get(i).split(",");
				int sleep_time = Integer.valueOf(str[3]);
				if((sleep_time-end_sleep_time) > 8) {
					break;
				} 
				else
				{
					end_sleep_time = sleep_time;
				}
			 }
			 // A first-list start at or before slot 48 is not treated as an evening start, so the
			 // second list's first slot is used instead.
			 return (Start_Time1 <= 48) ?  Start_Time2 : Start_Time1 ;
		} else
		{
			return Start_Time1;
		}
		
	}
	
	/**
	 * Keeps a night record only from slot 47 on and a day record only up to slot 47, returning
	 * "slot:average" or null.
	 */
	public static String getDayData(String str,boolean isday) {
		int[] data = getDataOfStr(str);
		String res = null;
		if(!isday) {
			if(data[0] >= 47) {
				double d = getAverage(data);
				res = data[0] + ":" + d;
			}
		} else{
			if(data[0] <= 47) {
				double d = getAverage(data);
				res = data[0] +":"+d;
			}
		}
		
		return res;
	}
	
	/**
	 * Averages data[2] onward; a zero in data[9] lowers the divisor from 8 to 7, so data needs at
	 * least ten entries.
	 */
	public static double getAverage(int[] data) {
		double d = 0.0;
		for(int i=2;i < data.length;i++) {
			d+=data[i];
		}
		
		if(data[9] == 0) {
			d = d / 7;
		}else {
			d = d / 8;
		}
		return d;
	}
	
	
	/**
	 * Walks every reading of every record in order; flag counts consecutive readings below 3, and
	 * deepflag counts consecutive readings of 0 or 1.
	 */
	public static void getCalData(List<String> list) {
		int flag = 0;
		int deepflag =0 ;
		for(int i=0;i<list.size();i++) {
			String str = list.get(i);
			int[] data = getDataOfStr(str);
			for(int j=2;j<data.length;j++) {
				
				if(start_sleep != 0) {			
					if((data[j] >= 3 && data[j] <= 10))
					{
						roll_up_num++;	
					} 
					
					if(data[j] > 10) 
					{
						wake_up_num++;
					}		
				}		
				
				if(data[j] < 3) {
					// The 32nd consecutive low reading marks onset at that record's slot; the
					// count goes on, but onset is set only once.
					if(++flag == 32 && start_sleep == 0) {
						start_sleep = data[0]; // 入睡时间
					}
					
					if(start_sleep != 0) {
						if(data[j] == 0 || data[j] == 1) {
							if(deepflag == 0) {
								start_deep_time = data[0];
							}
							deepflag++;
							
						}else{
							// A run of 0 or 1 readings ended by a 2 adds deep time from its first
							// slot to this slot, but only if it lasted at least 16 readings; a
							// reading of 3 or more drops the run without adding it.
							if(deepflag >= 16) {
								end_deep_time = data[0];
								sleep_deep_time += getSleepTotalTime(start_deep_time, end_deep_time);		
							}
							deepflag = 0;
						}
					}
					
				}else{
					flag = 0;
					deepflag = 0;
				}
			}
		}
	}
	
	
	
	
	/**
	 * The year field is prefixed with "20" before TimeHelper parses it.
	 */
	public static Calendar getDate(String str) {
		String[] data = str.split(",");
		int year = Integer.valueOf(data[0]);
		int month = Integer.valueOf(data[1]);
		int day = Integer.valueOf(data[2]);
		return TimeHelper.fromDateStr("20"+year+"-"+month+"-"+day);
	}
	
	
	/**
	 * 根据指定的格式 转换成int类型
	 * @param str
	 * @return
	 */
	public static int[] getDataOfStr(String str)
	{
		// data[0] is the slot (field 3) and data[1] is field 4 unchanged; later fields are halved
		// by integer division, and the last field is left out.
		String[] datastr = str.split(",");
		int[] data= new int[datastr.length-4];
		for(int i=0;i<data.length;i++) {
			if(i<2) {
				data[i] = Integer.valueOf(datastr[i+3]);
			}
			else {
				data[i] = Integer.valueOf(datastr[i+3])/2;
			}
			
		}
		return data;
	}
	
	
	/*
	 * 将以15分钟为单位的时间转换成 HH:mm
	 */
	
	public static String  getTime(int time) {
		// Slot 38 gives hour 9 and minute 30, "09:30"; slot 96 gives "00:00" through the hour-24
		// branch.
		if(time < 0) {
			return "00:00";
		} else {
			int hour = time /4;
			int minute = (time % 4) * 15;
			String str = "";
			if(time == 0 ) {
				str = "00:00";
			}else {
				if(hour/10 == 0) {
					str = "0" + hour + ":";
				} else if (hour == 24) {
					str += "00:";
				} else {
					str = hour + ":";
				}
				
				if((minute/10 == 0 ))
					str +="0"+minute;
				else
					str +=minute;
				
			}
			return str;
		}		
	}
	
	
	public static String  getSleepTime(int start_time,int end_time) {
		
		int total = 0;
		String str = "";
		
		// An evening start (slot 48 on) with a morning end crosses midnight. Example: 88 to 28
		// gives 96-88+28 = 36 slots, or 9 hours.
		if(start_time >= 48 && end_time < 48) {
			total = 96 - start_time + end_time;
		} else {
			total = (end_time - start_time);
		}
		
		str = getTime(total);
		
		return str;
	}
	
	/**
	 * Integer form of getSleepTime, used for the shallow and deep slot counts.
	 */
	public static int getSleepTotalTime(int start_time,int end_time) {

		int total = 0;
		
		if(start_time >= 48 && end_time < 48) {
			total = 96 - start_time + end_time;
		} else {
			total = (end_time - start_time);
		}	
		return total;
	}
	
	
	/**
	 * Converts "slot:average" entries to chart values; entries without a value stay 0.
	 */
	public static float[] getDayCharData(String datastr) {		
		String[] str = datastr.split(",");
		System.out.println("datastr"+datastr);
		float[] floats = new float[str.length];
		//遍历分析，将时间和值分割出来，然后转换成float类型
		for(int i=0;i<str.length;i++) {
			String[] data;
			data = str[i].split(":");
			
			if(data.length > 1) { 
				float y = Float.valueOf(data[1]);
				
				// The first three and the last two entries use (40 - y)/4; the others use 40 - y
				// when y is at most 1, otherwise (40 - y)/2, so y = 8 gives 16.
				if(i < 3) 
					floats[i] = (40 - y)/4;
				else if(i < str.length && i > str.length -3)
					floats[i] = (40 - y)/4;
				else
					if(y<=1)
						floats[i] = 40 - y;
					else
					{
						floats[i] = (40 - y)/2;
					}
			}
		}
		
		return floats;		
	}
	
	
	/**
	 * 根据每天的数据获取横坐标
	 * @param datastr
	 * @return
	 */
	public static String[] getDayX(String datastr) {
		// Labels each entry by its slot through getTime; an entry with an empty slot gets "".
		String[] str = datastr.split(",");
		String[] data = new String[str.length];
		for(int i=0;i<str.length;i++) {
			String temp[] = str[i].split(":");
			String time = "";
			if(temp[0] != null && !temp[0].equals(""))
				time = getTime(Integer.valueOf(temp[0]));		
			data[i] = time;
		}
		return data;
	}

	//13:40
	public static int getMinutes(String time) {
		// "13:40" gives 820; blank or "null" parts count as 0, and on a parse error the trace is
		// printed and any part already parsed is kept.
		int minutes = 0;
		if(time != null) {
			String[] str = time.split(":");
			int hour = 0,minute = 0;;
			try {
				if(str.length > 0 && str[0] != null && !str[0].equals("null") && !str[0].trim().equals(""))
					hour = Integer.valueOf(str[0]);				
				if(str.length > 1 && str[1] != null && !str[1].equals("null") && !str[1].trim().equals(""))
					minute = Integer.valueOf(str[1]);
			} catch(NumberFormatException nfe) {
				nfe.printStackTrace();
			}
			
			
			if(hour != 0)
				minutes += 60 * hour;
			
			minutes += minute;
			
		}
		return minutes;
	}
	
	// 累加以;分隔的各段时间
	public static String getTotalSleepTime(String sleep_time) {
		
		// Each ";" segment goes through getMinutes, so blank segments add 0.
		String[] str = sleep_time.split(";");
		int time = 0;
		for(int i=0;i<str.length;i++) {
			if((str[i] != "") && (!(str.equals("")))) {
				time += getMinutes(str[i]);
			}
		}
		return getTimeForMinutes(time);
	}
	
	/**
	 * 65 minutes gives "01:05"; a value of 100 hours or more prints without padding.
	 */
	public static String getTimeForMinutes(int time) {
		int hours = time / 60;
		int minutes = time % 60;
		String str = "";
		if(time == 0) {
			str = "00:00";
		} else {
			if(hours == 0) {
				str = "00:";
			} else if(hours/10 == 0) {
				str ="0" + hours + ":";
			} else {
				str = hours + ":";
			}
			
			if(minutes == 0) {
				str += "00";
			} else if(minutes / 10 == 0) {
				str += "0" + minutes;
			}else {
				str  += minutes;
			}
		}
		
		return str;
		
	}
	/*
	 *周睡眠平均时间
	 */
	
	public static String getAverageWeekTime(String sleep_time) {
		// Divides the total minutes by 7, dropping any remainder.
		int time = getMinutes(sleep_time);
		int wt = time / 7;
		return getTimeForMinutes(wt);
	}
	
	/*
	 * 月睡眠平均时间
	 */
	
	public static String getAverageMonthTime(String sleep_time,int day) {
		// day must not be zero, or the division throws.
		int time = getMinutes(sleep_time);
		int wt = time / day;
		return getTimeForMinutes(wt);
	}
	
	// 以;分隔的睡眠质量求平均
	public static int getAverageSleepLevel(String level,int size) {
		
		String[] str = level.split(";");
		int result = 0;
		// result is an int, so each += truncates: "3.5;4.5" sums to 7, and size 2 gives 3. size
		// must not be zero.
		for(int i=0;i<str.length;i++) {
			if(!str[i].equals("")) {
				result += Double.valueOf(str[i]);
			}
		}
		
		return result / size; 
	}
	
	/**
	 * Averages the values after ":" over every comma-separated entry, counting entries without a
	 * value as 0, and returns 20 minus that: "88:2.0,90:4.0" gives "17.0".
	 */
	public static String getSleepLevel(String level) {
		
		String[] str = level.split(",");
		float res = 0;
		for(int i=0;i<str.length;i++) {
			String[] data = str[i].split(":");
			if(data.length > 1 && !data[1].equals("")) {
				res += Double.valueOf(data[1]);
			}
		}
		
		return (20 - (res / str.length))+"";
	}

	
}
