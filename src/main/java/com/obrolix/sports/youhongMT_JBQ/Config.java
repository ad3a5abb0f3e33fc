/*
 * Protocol constants for a Bluetooth LE band: GATT UUIDs for the vendor service with its send and
 * receive characteristics, plus one-byte command codes. The command codes are passed to the
 * Protocol constructor by request classes, and parsers compare them with the first byte of a
 * reply. For most commands the success byte equals the command byte, and the failure byte is the
 * command with its high bit set. For example, STOP_STEP 0x0a fails as 0x8a, which
 * ProDisRealTimeSpotrs tests for.
 */
package com.obrolix.sports.youhongMT_JBQ;

import java.util.UUID;

public final class Config {
	/**
	 * Each UUID here is a 16-bit id inside the Bluetooth base UUID. 0x180A is the standard Device
	 * Information service, 0x2A26 is Firmware Revision String, and 0x2902 is the Client
	 * Characteristic Configuration descriptor, which must be written before notifications arrive.
	 */
	static final class UUIDS {
		/**
		 * 设备信息服务
		 */
		public static final UUID DIS_UUID = UUID
				.fromString("0000180a-0000-1000-8000-00805f9b34fb");

		/**
		 * 固件版本
		 */
		public static final UUID FIRMWARE_REVISON_UUID = UUID
				.fromString("00002a26-0000-1000-8000-00805f9b34fb");

		/**
		 * 相应通知通道
		 */
		public static final UUID CCC = UUID
				.fromString("00002902-0000-1000-8000-00805f9b34fb");

		/**
		 * 服务
		 */
		public static final UUID YH_SERVICE = UUID
				.fromString("0000FFF0-0000-1000-8000-00805F9B34FB");

		/**
		 * 发送uuid
		 */
		public static final UUID YH_SEND_UUID = UUID
				.fromString("0000FFF6-0000-1000-8000-00805F9B34FB");

		/**
		 * 接收uuid
		 */
		public static final UUID YH_RECEIVE_UUID = UUID
				.fromString("0000FFF7-0000-1000-8000-00805F9B34FB");
	}

	/**
	 * Codes above 0x7f need the (byte) cast because Java bytes are signed: 0x88 is stored as -120.
	 * A reply byte therefore matches these constants, but it would not match the int literal 0x88.
	 */
	static final class COMMAND {
		/**
		 * 运动命令
		 * */
		public static final byte GET_DAY_TARGET_RATE = 0x08;

		/**
		 * A reply that echoes 0x08 in its first byte means success.
		 */
		public static final byte GET_DAY_TARGET_RATE_SUCCESS = 0x08;

		public static final byte GET_DAY_TARGET_RATE_FAIL = (byte) 0x88;

		public static final byte SET_TARGET_STEP = 0x0b;

		public static final byte SET_TARGET_STEP_SUCCESS = 0x0b;

		public static final byte SET_TARGET_STEP_FAIL = (byte) 0x8b;

		public static final byte BOOT_STEP = 0x09;

		public static final byte BOOT_STEP_SUCCESS = 0x09;

		public static final byte BOOT_STEP_FAIL = (byte) 0x89;

		public static final byte STOP_STEP = 0x0a;

		public static final byte STOP_STEP_SUCCESS = 0x0a;

		public static final byte STOP_STEP_FAIL = (byte) 0x8a;

		/**
		 * 创建/连接
		 * */
		public static final byte SET_DEVICE_ID = 0x05;

		public static final byte SET_DEVICE_ID_SUCESS = 0x05;

		public static final byte SET_DEVICE_ID_FAIL = (byte) 0x85;

		/**
		 * 初始化命令
		 * */
		public static final byte SET_DEVICE_TIME = 0x01;

		public static final byte SET_DEVICE_TIME_SUCCESS = 0x01;

		public static final byte SET_DEVICE_TIME_FAIL = (byte) 0x81;

		/**
		 * Each getter paired with a setter here is that setter plus 0x40: 0x01 becomes 0x41, 0x02
		 * becomes 0x42, and 0x0b becomes 0x4b.
		 */
		public static final byte GET_DEVICE_TIME = 0x41;

		public static final byte GET_DEVICE_TIME_SUCCESS = 0x41;

		public static final byte GET_DEVICE_TIME_FAIL = (byte) 0xc1;

		public static final byte SET_USER_INFO = 0x02;

		public static final byte SET_USER_INFO_SUCCESS = 0x02;

		public static final byte SET_USER_INFO_FAIL = (byte) 0x82;

		public static final byte GET_USER_INFO = 0x42;

		public static final byte GET_USERR_INFO_SUCCESS = 0x42;

		public static final byte GET_USERR_INFO_FAIL = (byte) 0xc2;

		/**
		 * 获取数据命令
		 * */
		public static final byte GET_DAY_DATA = 0x43;

		public static final byte GET_DAY_DATA_SUCCESS = 0x43;

		public static final byte GET_DAY_DATA_FAIL = (byte) 0xc3;

		public static final byte QUERY_DATA_DISTRIBUTED = 0x46;

		public static final byte QUERY_DATA_DISTRIBUTED_SUCCESS = 0x46;

		public static final byte QUERY_DATA_DISTRIBUTED_FAIL = (byte) 0xC6;

		public static final byte GET_DAY_SPORTS = 0x07;

		public static final byte GET_DAY_SPORTS_SUCCESS = 0x07;

		public static final byte GET_DAY_SPORTS_FAIL = (byte) 0x87;

		/**
		 * 获取手环软件版本号及设备地址
		 * */
		public static final byte GET_SOFTEWARE_VERSION = 0x27;

		public static final byte GET_SOFTEWARE_VERSION_SUCCESS = 0x27;

		public static final byte GET_SOFTEWARE_VERSION_FAIL = (byte) 0xa7;

		public static final byte GET_DEVICE_MAC = 0x22;

		public static final byte GET_DEVICE_MAC_SUCCESS = 0x22;

		public static final byte GET_DEVICE_MAC_FAIL = (byte) 0xa2;

		/**
		 * 设置删除命令
		 * */
		public static final byte DELETE_DAY_DATA = 0x04;

		public static final byte DELETE_DAY_DATA_SUCCESS = 0x43;

		public static final byte DELETE_DAY_DATA_FAIL = (byte) 0x84;

		/**
		 * 获取 心率
		 * */
		public static final byte GET_HEARTS_DATA = 0x51;

		public static final byte GET_HEARTS_DATA_SUCCESS = 0x51;

		public static final byte GET_HEARTS_DATA_FAIL = (byte) 0xd1;

		/**
		 * 获取目标步数
		 * */
		public static final byte GET_TARGET_STEP = 0x4b;

		public static final byte GET_TARGET_STEP_SUCCESS = 0x4b;

		public static final byte GET_TARGET_STEP_FAIL = (byte) 0xcb;

		/**
		 * 获取闹钟
		 * */
		public static final byte GET_ALARM_CLOCK = 0x24;

		public static final byte GET_ALARM_CLOCK_SUCCESS = 0x24;

		public static final byte GET_ALARM_CLOCK_FAIL = (byte) 0xa4;

		/**
		 * 设置闹钟
		 * */
		public static final byte SET_ALARM_CLOCK = 0x23;

		public static final byte SET_ALARM_CLOCK_SUCCESS = 0x23;

		public static final byte SET_ALARM_CLOCK_FAIL = (byte) 0xa3;

		/**
		 * 设置震动时间
		 * */
		public static final byte SET_MOTOT_TIME = 0x36;

		public static final byte SET_MOTOT_TIME_SUCCESS = 0x36;

		public static final byte SET_MOTOT_TIME_FAIL = (byte) 0xB6;

		public static final byte MCU_COMMAND = 0x2e;

		public static final byte MCU_COMMAND_SUCCESS = 0x2e;

		public static final byte MCU_COMMAND_FAIL = (byte) 0xae;

	}
}
