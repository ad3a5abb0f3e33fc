/*
 * Requests one day of quarter-hour sport and sleep records (command 0x43, with the day in the
 * first payload byte) and collects the reply frames in static state shared with a worker thread.
 * The constructor resets that state and starts the worker. The static prease decodes each frame,
 * summing sport records in SportsPre and handing sleep records to a SleepPre. An end frame, an
 * index of 95 or more, or an error frame interrupts the worker, which then publishes everything
 * through the sports listener unless isEnd is already true; prease itself returns null.
 */
package com.obrolix.sports.youhongMT_JBQ;

import android.util.Log;

import com.obrolix.BlesConfig;
import com.obrolix.sports.DataAdapter;
import com.raltenia.kangbao.models.SleepPre;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 获取全天运动详细数据及睡眠数据回复
 */

public class ProGetDayData extends Protocol{
	static WorkThread workThread;
	
	static   SportsPre sportsPre;
	/**
	 * Each new request replaces the shared static adapters, accumulator and worker, and prease
	 * relies on this having run first because those fields start out null.
	 */
	public ProGetDayData(int day) {
		super((byte) 0x43);
		daycache = 0;
		DATA[0] = (byte) day;
		workThread = new WorkThread();
		workThread.start();
		dataAdapter = new DataAdapter(3);
		isEnd = false;
		
		sleepDataAdapter = new DataAdapter(6);
		sportsPre = new SportsPre();
		sleepPreData = new SleepPre();        
		// Stored now so sleep records parsed later are already inside the adapter that gets
		// delivered.
		dataAdapter.propertys.put("PRO_SLEEP_DATA", sleepPreData);
	}
	
	class SportsPre{
		
		long cache = 0;
		
		long[] stepses = new long[24];//新增每条的运动数据
		long[] stepsRuns = new long[24];//跑步步数
		long[] distances = new long[24];
		long[] calories = new long[24];
		
		
		LinkedHashMap<String, Long> stepHm = new LinkedHashMap<String, Long>();
		Long stepCount = 0L;
        LinkedHashMap<String, Long> distanceHm = new LinkedHashMap<String, Long>();
        Long distanceCount = 0L;
        LinkedHashMap<String, Long> calorieHm = new LinkedHashMap<String, Long>();
        Long calorieCount = 0L;
		
		/**
		 * Decodes one sport record from little-endian 16-bit fields: calories from bytes 7–8 times
		 * 10, steps from 9–10, running steps from 13–14, and distance as three quarters of the
		 * steps (0x2C,0x01 gives 300 steps and 225 distance). Values add into the hour's slot, and
		 * the day's running totals are stored under a zero-padded "HH:mm" key.
		 */
		void prease(int[] datas){

    		// 一刻钟序号, 每天 96 段
    		int index = datas[5];
    		
    		// Index 37 gives h 9 and m 555 % 60 = 15; the index must be 0–95 to stay within the 24
    		// hourly slots.
    		int h = index / 4;
    		int m = (index * 15) % 60;
			int ff = datas[7];
			int gg = datas[8];
			int hh = datas[9];
			int ii = datas[10];
			int jj = datas[11];
			int kk = datas[12];
			int ll = datas[13];
			int mm = datas[14];		
			
			long    a = gg * 16 * 16 + ff ;
			a *= 10;
			long    b = ii* 16*16+hh;
			long    c = kk*16*16+jj;
			c*=10;
			long    d = 3*b/4;
			long    e =mm*16*16+ll;
			
			stepses[h] += b;
			stepsRuns[h] += e;
			distances[h] += d;
			calories[h] += a;
			
			stepCount += b;
			distanceCount += d;
			calorieCount += a;
        	// A repeated index overwrites its key's total in place in the insertion-ordered map,
        	// but its values are added to the hourly arrays again.
        	if(h<10){
        		if(m<10){
        			stepHm.put("0"+h+":"+"0"+m, stepCount);
        			distanceHm.put("0"+h+":"+"0"+m, distanceCount);
        			calorieHm.put("0"+h+":"+"0"+m, calorieCount);
                }
                else{
                	stepHm.put("0"+h+":"+m, stepCount);
                	distanceHm.put("0"+h+":"+m, distanceCount);
                	calorieHm.put("0"+h+":"+m, calorieCount);
                }
                }
                else{
                	if(m<10) {
                		stepHm.put(h+":"+"0"+m, stepCount);
                		distanceHm.put(h+":"+"0"+m, distanceCount);
                		calorieHm.put(h+":"+"0"+m, calorieCount);
                	}
                    else {
                    	stepHm.put(h+":"+m, stepCount);
                    	distanceHm.put(h+":"+m, distanceCount);
                    	calorieHm.put(h+":"+m, calorieCount);
                    }
                }
        	
        	cache = stepCount;
		}
		
	}
	
	/**
	 * Holds the YHMTAPI.class lock while waiting. It delivers the accumulated arrays once the end
	 * frame wakes it (or the wait runs out), then wakes other waiters on that lock.
	 */
	class WorkThread extends Thread{
		@Override
			public void run() {
			synchronized (YHMTAPI.class) {
				
			
				try {
					// The lock stays held through this sleep, so other code synchronized on
					// YHMTAPI.class waits up to eight seconds; an interrupt from prease ends the
					// sleep early.
					Thread.sleep(8000);
				} catch (InterruptedException e) {
					
				}
				
		if(!isEnd){
			dataAdapter.propertys.put("PRO_STEPS_DETAIL",sportsPre.stepses);
			dataAdapter.propertys.put("PRO_STEPSRUN_DETAIL",sportsPre.stepsRuns); 
			dataAdapter.propertys.put("PRO_DISTANCE_DETAIL",sportsPre.distances); 
			
			dataAdapter.propertys.put("PRO_CALORIE_DETAIL",sportsPre.calories);
			dataAdapter.propertys.put("ALWAYS_STEPS", sportsPre.stepHm.toString());
			dataAdapter.propertys.put("ALWAYS_DISTANCE", sportsPre.distanceHm.toString());
			dataAdapter.propertys.put("ALWAYS_CALORIE", sportsPre.calorieHm.toString());
			try {
				BlesConfig.API_SPORTS.getListener().onDataBack(dataAdapter);
			} catch (Exception e) {
				
			}
			
		}
		isEnd = true;
		System.out.println("数据接收完成");
				YHMTAPI.class.notifyAll();
			}
			
			}
	}
	static DataAdapter dataAdapter;
	static DataAdapter sleepDataAdapter;
	 public static boolean isEnd = true;
	 static int daycache = 0;
	 public static List<String> sleepData;
	 public static SleepPre sleepPreData;
	
	public static DataAdapter prease(byte[] data){
		if(data[0] == (byte) 0xC3){
			// The worker still publishes after this wake-up, with isSuccess false.
			dataAdapter.isSuccess = false;
			if(workThread.isAlive())
			workThread.interrupt();
		}else{
			dataAdapter.isSuccess = true;
			int[] datas = toInt(data);
			if(datas[1] == 255){ //结束帧
				// Waking the worker delivers the data with its hourly arrays.
				if(workThread.isAlive())
				workThread.interrupt();
				return null;
			}
			int index = datas[5];
			
			int y = datas[2];
			int M = datas[3];
			int d = datas[4];
			
			
			// 日期以 BCD 码传输
			y = Integer.parseInt(Integer.toHexString(y));
			M = Integer.parseInt(Integer.toHexString(M))-1;
			d = Integer.parseInt(Integer.toHexString(d));

			Calendar cd = Calendar.getInstance();
			cd.set(y, M, d);
			if(cd.get(Calendar.YEAR)<100)
				cd.add(Calendar.YEAR, 2000);
			// A day at or below the highest one seen is replaced by that highest day: after a
			// frame for day 5, a frame for day 4 is dated day 5.
			if(d <= daycache)
				cd.set(Calendar.DAY_OF_MONTH, daycache);
			else{
				daycache = d;
			}
			dataAdapter.propertys.put("PRO_DATE",cd);
			
			// 0 marks a sport record and 255 a sleep record; frames with other values only update
			// PRO_DATE.
			int paragraph = datas[6];
			
			if(paragraph == 0)
				sportsPre.prease(datas);
			if(paragraph == 255){
				String str=y+","+(M+1)+","+d+","+datas[5]+",";
				str += datas[6] + ","+datas[7]+","+datas[8]+","+datas[9]+","+datas[10]+","+datas[11]+","+datas[12]+","+datas[13]+","+datas[14]+","+datas[15];
				int h = index / 4;
				int m = (index * 15) % 60;
				Log.e("==睡眠数据==",str+"====" + h + ":" + m);
				sleepPreData.prease(datas);
			}
			// Index 95 is the last quarter-hour (23:45), so the worker is woken without waiting
			// for the end frame.
			if(index>=95){
				if (workThread.isAlive()) 
					workThread.interrupt();
			}
			
		}
		
		
		
		return null;
	}

}
