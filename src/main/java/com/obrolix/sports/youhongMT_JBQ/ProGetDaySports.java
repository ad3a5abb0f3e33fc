/*
 * Requests a day's summary (command 0x07, with a selector in the first payload byte) and decodes
 * each reply frame into a fresh adapter of type 4. Byte 1 picks the record: 0 carries steps and
 * calories (PRO_INDEX 1), and any other value carries distance and sports time (PRO_INDEX 2).
 */
package com.obrolix.sports.youhongMT_JBQ;

import android.util.Log;

import com.obrolix.sports.DataAdapter;

import java.util.Calendar;

/**
 * 获取每日运动汇总数据回复
 */

public class ProGetDaySports extends Protocol {
	
	public ProGetDaySports(int cache) {
		super((byte) 0x07);
		DATA[0] = (byte)cache;
	}
	
	public static DataAdapter prease(byte[] data){
		DataAdapter dataAdapter = new DataAdapter(4);
		if(data[0] == (byte) 0x87){
			dataAdapter.isSuccess = false;
		}else{
			dataAdapter.isSuccess = true;
			int[] datas = toInt(data);
			int y = datas[3];
			int m = datas[4];
			int d = datas[5];
			
			y = Integer.parseInt(Integer.toHexString(y));
			m = Integer.parseInt(Integer.toHexString(m))-1;
			d = Integer.parseInt(Integer.toHexString(d));
			
			int seat = datas[1];
			// 日期全为 0 表示没有数据 (月份已减 1)
			if(!(y==0 || m==-1 || d==0)){
				
				Calendar cd = Calendar.getInstance();
				cd.set(y, m, d);
				if(cd.get(Calendar.YEAR)<100)
					cd.add(Calendar.YEAR, 2000);
				dataAdapter.propertys.put("PRO_DATE",cd);
				
				
				if(seat == 0){
					Log.e("TTT",cd.get(Calendar.DATE)+"号 ==第一条");
					int a = datas[6];
					int b = datas[7];
					int c = datas[8];
					
					// Bytes 6–8 form a big-endian 24-bit count: 0x00,0x27,0x10 gives 39*256 + 16 =
					// 10000 steps.
					a = a * 16 * 16 * 16*16;
					b = b * 16 * 16;
					long sum = a+b+c;
					dataAdapter.propertys.put("PRO_STEPS", sum);
					
					
					int aa = datas[12];
					int bb = datas[13];
					int cc = datas[14];
					
					aa = aa * 16 * 16 * 16*16;
					bb = bb * 16 * 16;
					int summ = aa+bb+cc;
					summ = summ * 10;
					// PRO_CALORIE is stored as an Integer while the other values are Long, so
					// readers must cast by key.
					dataAdapter.propertys.put("PRO_CALORIE",summ);
					
					dataAdapter.propertys.put("PRO_INDEX",1);
				}
				else{
					Log.e("TTT",cd.get(Calendar.DATE)+"号 ==第二条");
					int a = datas[6];
					int b = datas[7];
					int c = datas[8];
					
					a = a * 16 * 16 * 16*16;
					b = b * 16 * 16;
					long sum = a+b+c;
					sum=sum*10;
					dataAdapter.propertys.put("PRO_DISTANCE", sum);
					
					
					int aa = datas[9];
					int bb = datas[10];
					
					aa = aa * 16 * 16;
					long summ = aa+bb;
					dataAdapter.propertys.put("PRO_SPORTS_TIME", summ);
					
					dataAdapter.propertys.put("PRO_INDEX",2);
				}
				
				
			}
			else{
				// The keys of both records are filled with zeros, and PRO_CALORIE is again an
				// Integer.
				dataAdapter.propertys.put("PRO_STEPS", 0L);
				dataAdapter.propertys.put("PRO_CALORIE", 0);
				dataAdapter.propertys.put("PRO_DISTANCE", 0L);
				if(seat == 0){
					dataAdapter.propertys.put("PRO_INDEX",1);
				}else{
					dataAdapter.propertys.put("PRO_INDEX",2);
				}
				Log.e("TTT","==没有数据");
			}
			
			
			
		}
		
		
		
		return dataAdapter;
	}

}
