/*
 * Holds the byte codes and Bluetooth UUIDs used by the Protocol subclasses in this package. A
 * request frame starts with a COMMAND code, and the parsers compare the reply's first byte with
 * the matching _FAIL code, treating any other value as success. Each failure code is its command
 * code with the high bit set, so 0x01 becomes 0x81. Each success code but one repeats its command
 * byte.
 */
package com.obrolix.sports.youhongXL_JBQ;

import java.util.UUID;

public final class Config {
	/**
	 * Request codes go into byte 0 of the 16-byte frame built by Protocol.create. Codes up to 0x7F
	 * fit a signed byte directly, so the (byte) casts on those small values change nothing.
	 */
	final static class COMMAND {
		public static final byte SET_DEVICE_TIME = (byte) 0x01;
		public static final byte SET_USER_INFO = (byte) 0x02;
		public static final byte GET_DAY_SPORTS = (byte) 0x07;
		public static final byte GET_DAY_TARGET_RATE = (byte) 0x08;
		public static final byte STOP_STEP = (byte) 0x0A;
		public static final byte SET_TARGET_STEP = (byte) 0x0B;
		public static final byte GET_DEVICE_TIME = (byte) 0x41;
		public static final byte GET_USER_INFO = (byte) 0x42;
		public static final byte GET_DAY_DATA = (byte) 0x43;
		public static final byte GET_TARGET_STEP = (byte) 0x4B;
		public static final byte QUERY_DATA_DISTRIBUTED = 0x46;
		public static final byte DELETE_DAY_DATA = 0x04;
		public static final byte SET_DEVICE_ID = 0x05;
		public static final byte GET_DEVICE_MAC = 0x22;
		public static final byte GET_SOFTEWARE_VERSION = 0x27;
		public static final byte BOOT_STEP = 0x09;
		
		public static final byte GET_HEARTS_DATA = (byte) 0x51;
		public static final byte MCU_COMMAND = 0x2E;
		
		
		/** 命令操作成功响应 */
		public static final byte SET_DEVICE_TIME_SUCCESS = 0x01;
		public static final byte SET_USER_INFO_SUCCESS = 0x02;
		public static final byte GET_DAY_SPORTS_SUCCESS = 0x07;
		public static final byte GET_DAY_TARGET_RATE_SUCCESS = 0x08;
		public static final byte STOP_STEP_SUCCESS = 0x0A;
		public static final byte SET_TARGET_STEP_SUCCESS = 0x0B;
		public static final byte GET_DEVICE_TIME_SUCCESS = 0x41;
		public static final byte GET_USERR_INFO_SUCCESS = 0x42;
		public static final byte GET_DAY_DATA_SUCCESS = 0x43;
		public static final byte GET_TARGET_STEP_SUCCESS = 0x4B;
		public static final byte GET_HEARTS_DATA_SUCCESS = 0x51;
		public static final byte SET_DEVICE_ID_SUCESS = 0x05;
		public static final byte GET_DEVICE_MAC_SUCCESS = 0x22;
		public static final byte QUERY_DATA_DISTRIBUTED_SUCCESS = 0x46;
		public static final byte DELETE_DAY_DATA_SUCCESS = 0x43;
		public static final byte GET_SOFTEWARE_VERSION_SUCCESS = 0x27;
		public static final byte BOOT_STEP_SUCCESS = 0x09;
		public static final byte MCU_COMMAND_SUCCESS = 0x2E;
		
		
		
		
		/** 命令操作失败响应 */
		public static final byte SET_DEVICE_TIME_FAIL = (byte) 0x81;
		public static final byte SET_USER_INFO_FAIL = (byte) 0x82;
		public static final byte GET_DAY_SPORTS_FAIL = (byte) 0x87;
		public static final byte GET_DAY_TARGET_RATE_FAIL = (byte) 0x88;
		public static final byte STOP_STEP_FAIL = (byte) 0x8A;
		public static final byte SET_TARGET_STEP_FAIL = (byte) 0x8B;
		public static final byte GET_DEVICE_TIME_FAIL = (byte) 0xC1;
		public static final byte GET_USERR_INFO_FAIL = (byte) 0xC2;
		public static final byte GET_DAY_DATA_FAIL = (byte) 0xC3;
		public static final byte GET_TARGET_STEP_FAIL = (byte) 0xCB;
		public static final byte GET_HEARTS_DATA_FAIL = (byte) 0xD1;
		public static final byte SET_DEVICE_ID_FAIL = (byte) 0x85;
		public static final byte GET_DEVICE_MAC_FAIL = (byte) 0xA2;
		public static final byte QUERY_DATA_DISTRIBUTED_FAIL = (byte) 0xC6;
		public static final byte DELETE_DAY_DATA_FAIL = (byte) 0x84;
		public static final byte GET_SOFTEWARE_VERSION_FAIL = (byte) 0xA7;
		public static final byte BOOT_STEP_FAIL = (byte) 0x89;
		public static final byte MCU_COMMAND_FAIL = (byte) 0xAE;
		
	}

	/**
	 * These UUIDs use the Bluetooth base form 0000xxxx-0000-1000-8000-00805F9B34FB. CCC, DIS_UUID
	 * and FIRMWARE_REVISON_UUID are standard GATT identifiers: the client characteristic
	 * configuration descriptor, the device information service and its firmware revision
	 * characteristic. The YH_ entries are not standard assignments; they are a service and two
	 * characteristics, one named for sending and one for receiving.
	 */
	final static class UUIDS {
		public final static UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
		public final static UUID DIS_UUID = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
		public final static UUID FIRMWARE_REVISON_UUID = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");

		public final static UUID YH_SERVICE = UUID.fromString("0000FFF0-0000-1000-8000-00805F9B34FB");
		public final static UUID YH_SEND_UUID = UUID.fromString("0000FFF6-0000-1000-8000-00805F9B34FB");
		public final static UUID YH_RECEIVE_UUID = UUID.fromString("0000FFF7-0000-1000-8000-00805F9B34FB");
	}
}
