/*
 * Requests one alarm slot and decodes the reply into a ClockM stored under DataAdapter.PRO_CLOCK.
 * The reply carries the id, the type, the BCD hour and minute, and one flag per weekday from
 * Sunday to Saturday.
 */
package com.obrolix.sports.youhongMT_JBQ;

import com.obrolix.sports.DataAdapter;
import com.obrolix.sports.IAPI;
import com.raltenia.kangbao.models.ClockM;

/**
 * 获取闹钟 *byte[0] == (byte)0xA4 ：错误数据 *其它 ：正确数据
 */
public class ProGetAlarmClock extends Protocol {

	/**
	 * 获取闹钟
	 * 
	 * @param index
	 *            获取第几个闹钟
	 */
	public ProGetAlarmClock(int index) {

		super(Config.COMMAND.GET_ALARM_CLOCK);
		// The cast keeps only the low 8 bits of the index, so 257 is sent as 1.
		DATA[0] = (byte) index;
	}

	/**
	 * 获取闹钟 解析 按照顺序解析
	 * 
	 * @param protocol
	 * @return
	 */
	public static DataAdapter prease(byte[] protocol) {
		DataAdapter dataAdapter = new DataAdapter(
				IAPI.FUN_GET_CLOCKDATA);

		if (protocol[0] == Config.COMMAND.GET_ALARM_CLOCK_FAIL) {
			dataAdapter.isSuccess = false;

		} else {
			dataAdapter.isSuccess = true;

			// A success reply must hold at least 12 bytes, or indexing throws
			// ArrayIndexOutOfBoundsException.
			int id = protocol[1];
			int type = protocol[2];
			int hour = protocol[3];
			int minute = protocol[4];
			int sunday = protocol[5];
			int monday = protocol[6];
			int tuesday = protocol[7];
			int wednesday = protocol[8];
			int thursday = protocol[9];
			int friday = protocol[10];
			int saturday = protocol[11];

			// 时、分以 BCD 码传输
			hour = Integer.parseInt(Integer.toHexString(hour));
			minute = Integer.parseInt(Integer.toHexString(minute));

			ClockM clockM = new ClockM();
			clockM.setId(id);
			clockM.setType(type);

			clockM.setHour(hour + "");
			clockM.setMinute(minute + "");

			clockM.setSunday(sunday);
			clockM.setMonday(monday);
			clockM.setTuesday(tuesday);
			clockM.setWednesday(wednesday);
			clockM.setThursday(thursday);
			clockM.setFriday(friday);
			clockM.setSaturday(saturday);

			dataAdapter.propertys.put(DataAdapter.PRO_CLOCK, clockM);
		}

		return dataAdapter;

	}
}
