/*
 * Base for the request frames. A subclass sets COMMAND through the constructor and fills DATA,
 * then create builds a 16-byte frame: command byte, 14 payload bytes and a checksum. The checksum
 * is the sum of the first 15 bytes kept to 8 bits. checkCRC recomputes it for received frames, and
 * toInt turns reply bytes into 0 to 255 values for the parsers.
 */
package com.obrolix.sports.youhongXL_JBQ;

import com.calnora.DataAdapter;

public class Protocol {

	public byte[] DATA = new byte[14];
	public DataAdapter resData;
	public byte COMMAND;
	public byte CRC;

	public Protocol(byte COMMAND) {
		this.COMMAND = COMMAND;
	}

	public byte[] create() {
		byte prorto[] = new byte[16];
		prorto[0] = COMMAND;
		// If DATA has been set to null or to an array of another length, the payload stays all
		// zero.
		if (DATA != null && DATA.length == 14) {
			for (int i = 1; i < prorto.length - 1; i++) {
				prorto[i] = DATA[i - 1];
			}
		}
		generateCRC(prorto);
		return prorto;
	}

	public void generateCRC(byte protocol[]) {
		byte CRC = 0;
		for (int i = 0; i < 15; i++) {
			// Byte += wraps modulo 256, so the sum always fits. For example, command 0x01 with a
			// zero payload gives checksum 0x01.
			CRC += protocol[i];
		}
		CRC = (byte) (CRC & 0xFF);
		protocol[15] = CRC;
	}

	public static boolean checkCRC(byte protocol[]) {
		byte CRC = 0;
		for (int i = 0; i < 15; i++) {
			CRC += protocol[i];
		}
		CRC = (byte) (CRC & 0xFF);
		return CRC == protocol[15];
	}

	/**
	 * 有符号转无符号
	 * @param data 16 字节的协议数据
	 * @return 无符号整数数组
	 */
	public static int[] toInt(byte[] data) {
		// Needs at least 16 input bytes. A byte 0xC1, read as -63, becomes 193.
		int[] arrays = new int[16];
		for (int i = 0; i < arrays.length; i++) {
			if((data[i])<0)
				arrays[i]=data[i]+256;
			else
				arrays[i]=data[i];
		}
		return arrays;
	}
	
	
}
