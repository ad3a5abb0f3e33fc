/*
 * Holds the byte codes and Bluetooth UUIDs that the Protocol subclasses in this package share.
 * Each request class passes a COMMAND byte to its superclass. Its static prease then compares the
 * first reply byte with the matching _FAIL code. The UUIDS name the GATT service, characteristics
 * and descriptor used for that exchange.
 */
package com.obrolix.sports.youhong_JBQ;

import java.util.UUID;

public final class Config{
	/**
	 * Command bytes and their reply codes. In every pair here, the failure code is the command
	 * byte with its top bit set, read as a signed byte. For example, SET_DEVICE_TIME 0x01 becomes
	 * 0x81, which is -127, and GET_DEVICE_TIME 0x41 becomes 0xC1, which is -63. Most success codes
	 * repeat the command byte.
	 */
	static final class COMMAND{
		
		public static final byte SET_DEVICE_TIME = 1;
		public static final byte SET_DEVICE_TIME_SUCCESS = 1;
		public static final byte SET_DEVICE_TIME_FAIL = -127;


		public static final byte GET_DEVICE_TIME = 0x41;
		public static final byte GET_DEVICE_TIME_SUCCESS = 0x41;
		public static final byte GET_DEVICE_TIME_FAIL = -63;


		public static final byte SET_USER_INFO = 2;
		public static final byte SET_USER_INFO_SUCCESS = 2;
		public static final byte SET_USER_INFO_FAIL = -126;


		public static final byte GET_USER_INFO = 0x42;
		public static final byte GET_USERR_INFO_SUCCESS = 0x42;
		public static final byte GET_USERR_INFO_FAIL = -62;


		public static final byte SET_DEVICE_ID = 5;
		public static final byte SET_DEVICE_ID_SUCESS = 5;
		public static final byte SET_DEVICE_ID_FAIL = -123;


		public static final byte SET_TARGET_STEP = 11;
		public static final byte SET_TARGET_STEP_SUCCESS = 11;
		public static final byte SET_TARGET_STEP_FAIL = -117;
		
		
		public static final byte GET_SOFTEWARE_VERSION = 39;
		public static final byte GET_SOFTEWARE_VERSION_SUCCESS = 39;
		public static final byte GET_SOFTEWARE_VERSION_FAIL = -89;
		
		public static final byte QUERY_DATA_DISTRIBUTED = 70;
		public static final byte QUERY_DATA_DISTRIBUTED_SUCCESS = 70;
		public static final byte QUERY_DATA_DISTRIBUTED_FAIL = -58;
		
		public static final byte GET_DEVICE_MAC=34;
		public static final byte GET_DEVICE_MAC_SUCCESS = 34;
		public static final byte GET_DEVICE_MAC_FAIL = -94;

		/**
		 * The success and failure codes for the commands from here on are listed further down,
		 * after the last command byte.
		 */
		public static final byte GET_DAY_SPORTS = 7;

		public static final byte GET_DAY_TARGET_RATE = 8;

		public static final byte BOOT_STEP = 9;

		public static final byte STOP_STEP = 10;

		public static final byte MCU_COMMAND = 46;

		public static final byte DELETE_DAY_DATA = 0x4;

		public static final byte GET_DAY_DATA = 0x43;

		public static final byte GET_HEARTS_DATA= 0x51;

		public static final byte GET_TARGET_STEP = 0x4b;
		
		
		public static final byte  BOOT_STEP_SUCCESS = 0x9;
		public static final byte  BOOT_STEP_FAIL = -119;
		public static final byte  STOP_STEP_SUCCESS = 0xa;
		public static final byte  STOP_STEP_FAIL = -118;
		public static final byte  GET_TARGET_STEP_SUCCESS = 0x4b;
		public static final byte  GET_TARGET_STEP_FAIL = -53;
		public static final byte  DELETE_DAY_DATA_FAIL = -124;
		public static final byte  DELETE_DAY_DATA_SUCCESS = 0x43;
		public static final byte  GET_DAY_SPORTS_SUCCESS = 0x7;
		public static final byte  GET_DAY_SPORTS_FAIL = -121;
		public static final byte  GET_DAY_TARGET_RATE_FAIL = -120;
		public static final byte  GET_DAY_TARGET_RATE_SUCCESS = 0x8;
		public static final byte  GET_DAY_DATA_FAIL = -61;
		public static final byte  GET_DAY_DATA_SUCCESS = 0x43;
		public static final byte  GET_HEARTS_DATA_FAIL = -47;
		public static final byte  GET_HEARTS_DATA_SUCCESS = 0x51;
		public static final byte  MCU_COMMAND_FAIL = -82;
		public static final byte  MCU_COMMAND_SUCCESS = 0x2e;
	}
	/**
	 * UUIDs built on the Bluetooth base UUID 0000xxxx-0000-1000-8000-00805F9B34FB, where only the
	 * 16-bit short value changes.
	 */
	static final class UUIDS {
		
		/**
		 * Client Characteristic Configuration descriptor (0x2902). A GATT client writes it to turn
		 * on notifications for a characteristic.
		 */
		public static final UUID CCC = UUID
				.fromString("00002902-0000-1000-8000-00805f9b34fb");
		
		/**
		 * Standard Device Information service (0x180A), which holds the Firmware Revision String
		 * characteristic (0x2A26) below.
		 */
		public static final UUID DIS_UUID =UUID
				.fromString("0000180a-0000-1000-8000-00805f9b34fb");
		public static final UUID FIRMWARE_REVISON_UUID=UUID
				.fromString("00002a26-0000-1000-8000-00805f9b34fb");

		/**
		 * Service 0xFFF0, which holds the send (0xFFF6) and receive (0xFFF7) characteristics
		 * below.
		 */
		public static final UUID YH_SERVICE = UUID
				.fromString("0000FFF0-0000-1000-8000-00805F9B34FB");
		
		public static final UUID YH_SEND_UUID = UUID
				.fromString("0000FFF6-0000-1000-8000-00805F9B34FB");

		public static final UUID YH_RECEIVE_UUID = UUID
				.fromString("0000FFF7-0000-1000-8000-00805F9B34FB");
	}
}
