/*
 * Requests a day of stored records and collects them as they arrive. The constructor resets the
 * static state and starts a WorkThread that waits up to eight seconds while holding the YHAPI
 * class lock. Each reply goes through prease: sports records (state 0) add into SportsPre and
 * sleep records (state 255) go to SleepPre. A failure, the end marker or slot 95 interrupts the
 * wait. The thread then fills the shared DataAdapter, calls the API_SPORTS listener, sets isEnd
 * and wakes any thread waiting on YHAPI.class.
 */
package com.obrolix.sports.youhong_JBQ;

import android.util.Log;

import com.obrolix.BlesConfig;
import com.obrolix.sports.DataAdapter;
import com.raltenia.kangbao.models.SleepPre;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

public  class ProGetDayData extends Protocol{
public static boolean isEnd =true;
 public static SleepPre sleepPreData;
public static List<String> sleepData; 
 static DataAdapter sleepDataAdapter;
	static DataAdapter dataAdapter;
	/**
	 * The argument is cast to one byte and sent as DATA[0]. Every static field is reset here, so a
	 * new request replaces the adapter and accumulators that an earlier thread would read.
	 */
	public ProGetDayData(int getRealTimeSportsData) {
		super(Config.COMMAND.GET_DAY_DATA);
		daycache =0;
		DATA[0] = (byte) getRealTimeSportsData; 
		workThread = new WorkThread();
		workThread.start();
		dataAdapter = new DataAdapter(3);
		isEnd = false;
		sleepDataAdapter = new DataAdapter(6);
		sportsPre = new SportsPre();
		sleepPreData = new SleepPre();
		// This is stored now, and it is the same SleepPre instance that prease fills later, so the
		// listener reaches every sleep record through this key.
		dataAdapter.propertys.put("PRO_SLEEP_DATA", sleepPreData);
		
	}
	
static SportsPre sportsPre;
	
	/**
	 * Always returns null. Results reach the listener from WorkThread.
	 */
	public static DataAdapter prease(byte[] bytes) {
		// Interrupting here still makes the thread deliver, with isSuccess false and whatever had
		// been gathered.
		if(bytes[0]==Config.COMMAND.GET_DAY_DATA_FAIL){
			dataAdapter.isSuccess = false;
			if(workThread.isAlive()){
				workThread.interrupt();
			}
		}else{
			dataAdapter.isSuccess = true;
			int[] datas = toInt(bytes);

			// End marker. Waking WorkThread delivers the collected data with its hourly arrays.
			if(datas[1]== 255){
				if(workThread.isAlive()){
					workThread.interrupt();
				}
				return null;
			}
			// quarter-hour slot of the day (0..95)
			int index = datas[5];

			// date fields are BCD encoded
			int year = datas[2];
			int month = datas[3];
			int day = datas[4];
			// Example: byte 0x24 gives the hex text "24", which parses as decimal 24. The month
			// subtracts one because Calendar months start at 0.
			year = Integer.parseInt(Integer.toHexString(year));
			month = Integer.parseInt(Integer.toHexString(month))-1;
			day = Integer.parseInt(Integer.toHexString(day));
			Calendar cd = Calendar.getInstance();
			cd.set(year, month,day);
			// A one-byte year is 0..99, so 24 becomes 2024.
			if(cd.get(Calendar.YEAR) < 100){
				cd.add(Calendar.YEAR, 2000);
			}
			// daycache keeps the highest day seen so far. A record whose day is not above it takes
			// that day instead. For example, with 0x05 and then 0x04, the second record is dated
			// the 5th.
			if(day <= daycache){
				cd.set(Calendar.DAY_OF_MONTH, daycache);
			}else{
				daycache = day;
			}
			
			// Each record overwrites this, so the listener receives the date of the last record.
			dataAdapter.propertys.put("PRO_DATE", cd);
			// 0 = sports record, 255 = sleep record
			int state = datas[6];
			if(state == 0){
				sportsPre.prease(datas);
			}
			if(state == 255){
				String da = year+","+(month+1)+","+day+","+datas[5]+",";
				da=da+ datas[6]+","+datas[7]+","+datas[8]+","+datas[9]+","+datas[10]+","+datas[11]+","
				+datas[12]+","+datas[13]+","+datas[14]+","+datas[15];
				// Converts the slot to clock time: index 37 gives hour 9 and minute 555 % 60 = 15,
				// that is 09:15. It is used only in the log line.
				int p =index/4;
				int m=index*15%60;
				Log.e("==睡眠数据==", da+"===="+p+":"+m);
				sleepPreData.prease(datas);
			}
			// Slot 95 is 23:45, the last slot of the day, so no further record is waited for.
			if(index >=95){
				if(workThread.isAlive()){
					workThread.interrupt();
				}
			}
		}
		return null;
	}

	/**
	 * Holds the YHAPI.class monitor for its whole run, including the sleep. Other code
	 * synchronized on that class waits until delivery ends, and notifyAll then wakes it.
	 */
	class WorkThread extends Thread{
		@Override
		public void run() {
			synchronized (YHAPI.class) {
				// wait for the records, or until interrupted by the last one
				try {
				// Eight-second cap. The swallowed interrupt means prease ended the wait early.
				Thread.sleep(8000);
			} catch (InterruptedException e) {
			}
			// isEnd turns true once this delivery is done.
			if(!isEnd){
				
				dataAdapter.propertys.put("PRO_STEPS_DETAIL", sportsPre.stepses);
				dataAdapter.propertys.put("PRO_STEPSRUN_DETAIL", sportsPre.stepsRuns);
				dataAdapter.propertys.put("PRO_DISTANCE_DETAIL", sportsPre.distances);
				dataAdapter.propertys.put("PRO_CALORIE_DETAIL", sportsPre.calories);
				
				// LinkedHashMap.toString keeps insertion order, giving text like {09:00=120,
				// 09:15=300}.
				dataAdapter.propertys.put("ALWAYS_STEPS", sportsPre.stepHm.toString());
				dataAdapter.propertys.put("ALWAYS_DISTANCE", sportsPre.distanceHm.toString());
				dataAdapter.propertys.put("ALWAYS_CALORIE", sportsPre.calorieHm.toString());
				// Listener failures are swallowed so that isEnd and notifyAll below still run.
				try{
					BlesConfig.API_SPORTS.getListener().onDataBack(dataAdapter);
				}catch (Exception e) {}
			}
			isEnd =true;
			System.out.println("数据接收完成");
			YHAPI.class.notifyAll();
				
			}
		}
	}
	static WorkThread workThread;
	static int daycache=0;
	
	/**
	 * Keeps per-hour totals in 24-slot arrays (slot = index / 4) and running totals keyed by
	 * HH:mm.
	 */
	class SportsPre {
		long cache = 0;
		long[] stepses = new long[24];
		long[] stepsRuns = new long[24];
		long[] distances = new long[24];
		long[] calories = new long[24];
		
		LinkedHashMap<String,Long> stepHm = new LinkedHashMap<String,Long>();
		Long stepCount = 0l;
		LinkedHashMap<String,Long> distanceHm = new LinkedHashMap<String,Long>();
		Long distanceCount = 0l;
		LinkedHashMap<String,Long> calorieHm = new LinkedHashMap<String,Long>();
		Long calorieCount = 0l;
		
		
		void prease(int[] datas){
			int index = datas[5];
			int p =index/4;
			int m=index*15%60;
			int spl = datas[7];
			int sph = datas[8];
			
			int step = datas[9];
			int step1 = datas[10];
			
			int spl1 = datas[11];
			int sph1 = datas[12];
			
			int rstep = datas[13];
			int rstep1 = datas[14];
			
			// Two bytes, high then low, times 10: sph 1 and spl 44 give (256 + 44) * 10 = 3000.
			long calorie = (sph*16*16+spl)*10;
			long steps = step1*16*16+step;
			long distance = (sph1*16*16+spl1)*10;
			// distance is estimated from the step count
			distance = 3L*steps/4L;
			long stepsRun = (rstep1*16*16+rstep);
			// Added, not assigned, because four quarter-hour records share each hour slot.
			stepses[p] += steps;
			stepsRuns[p]+=stepsRun;
			distances[p] += distance;
			calories[p] +=calorie;
			stepCount+=steps;
			distanceCount+=distance;
			calorieCount+=calorie;
			
			// Zero-pads both parts, so p 9 and m 0 give the key 09:00.
			if(p >= 10){
				if(m >= 10){
					stepHm.put(""+p+":"+m, stepCount);
					distanceHm.put(""+p+":"+m, distanceCount);
					calorieHm.put(""+p+":"+m, calorieCount);
				}else{
					stepHm.put(""+p+":"+"0"+m, stepCount);
					distanceHm.put(""+p+":"+"0"+m, distanceCount);
					calorieHm.put(""+p+":"+"0"+m, calorieCount);
				}
			}else{
				if(m >= 10){
					stepHm.put("0"+p+":"+m, stepCount);
					distanceHm.put("0"+p+":"+m, distanceCount);
					calorieHm.put("0"+p+":"+m, calorieCount);
				}else{
					stepHm.put("0"+p+":"+"0"+m, stepCount);
					distanceHm.put("0"+p+":"+"0"+m, distanceCount);
					calorieHm.put("0"+p+":"+"0"+m, calorieCount);
				}
			}
			cache = stepCount;
		}
	}
}
