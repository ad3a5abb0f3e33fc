/*
 * Turns one sleep packet into time-keyed quality readings, split into a morning map and a night
 * map.
 */
package com.raltenia.kangbao.models;

import java.util.LinkedHashMap;

public class SleepPre {
	LinkedHashMap<String,Long> morData=new LinkedHashMap<String, Long>();
	LinkedHashMap<String,Long>	nighrData=new LinkedHashMap<String, Long>();
	long sleepQuality;
	public LinkedHashMap<String, Long> getMorData() {
		return morData;
	}
	public void setMorData(LinkedHashMap<String, Long> morData) {
		this.morData = morData;
	}
	public LinkedHashMap<String, Long> getNighrData() {
		return nighrData;
	}
	public void setNighrData(LinkedHashMap<String, Long> nighrData) {
		this.nighrData = nighrData;
	}
	/**解析睡眠数据*/
public synchronized void prease(int protocolInt[]){
	int tmpTime=protocolInt[5];//起始时刻，以15分钟为单位
	tmpTime=tmpTime*15;
	// Reads eight readings from protocolInt[7] to protocolInt[14], two minutes apart. For example,
	// protocolInt[5]=88 gives 1320 minutes, so the keys 22:00, 22:02 up to 22:14 go to nighrData.
	for(int i=0;i<8;i++){
		sleepQuality=protocolInt[i+7];
	    int hour=tmpTime/60;
	    int min=tmpTime%60;
	    // Hours up to 15 go to morData with zero padding, and hours above 19 go to nighrData;
	    // readings from 16:00 to 19:59 are dropped. Repeated keys overwrite earlier values across
	    // calls.
	    if(hour<=15){
			if(hour<10){
				if(min<10){
					morData.put("0"+hour+":"+"0"+min, sleepQuality);
				}else{
					morData.put("0"+hour+":"+min, sleepQuality);
				}
			}else{
				if(min<10){
					morData.put(hour+":"+"0"+min, sleepQuality);
				}else{
					morData.put(hour+":"+min, sleepQuality);
				}
			}
		}else if(hour>19){
			if(min<10){
					nighrData.put(hour+":"+"0"+min, sleepQuality);
			}else{
					nighrData.put(hour+":"+min, sleepQuality);
			}
		}
		tmpTime=tmpTime+2;//2分钟递增
	}
  }
}
