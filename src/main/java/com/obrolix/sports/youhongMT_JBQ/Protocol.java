/*
 * Builds and checks the 16-byte frames that every command here uses: byte 0 is the command, bytes
 * 1–14 the payload, and byte 15 the low 8 bits of the sum of bytes 0–14. In each reply parser that
 * checks for failure, a failed reply's first byte is the command with its top bit set.
 */
package com.obrolix.sports.youhongMT_JBQ;

import com.calnora.DataAdapter;

/**
 * 通信包协议
 */
public class  Protocol {
	public byte COMMAND;
	public byte[] DATA = new byte[14];
	public byte CRC;
	public DataAdapter resData;
	public Protocol(byte command){
		COMMAND = command;
	}
	
	public byte[] create(){

		byte[] data = new byte[16];
		data[0] = COMMAND;
		// If DATA has been replaced by an array that is not 14 long, the payload is left as zeros.
		if(DATA != null && DATA.length==14){
			
			for(int i = 1; i < 15; i++){
				data[i] = DATA[i - 1];
			}
		}
		generateCRC(data);
		return data;
	}
	
	public void generateCRC(byte[] data){
		byte sum = 0x00;
		for(int i = 0; i < 15; i++){
			sum += data[i];
		}
		sum = (byte) (sum & 0xff);
		data[15] = sum;
	}
	
	public static boolean checkCRC(byte[] data){
		byte sum = 0x00;
		for(int i = 0; i < 15; i++){
			sum += data[i];
		}
		byte crc = (byte) (sum & 0xff);
		if (crc == data[15]) {
			return true;
		}
		return false;
	}
	
	/**
	 * Maps signed bytes to 0–255 (0xC3, read as -61, becomes 195); data must hold at least 16
	 * bytes.
	 */
	public static int[] toInt(byte[] data){
		int[] a = new int[16];
		for(int i = 0; i< 16;i++){
			if(data[i]<0)
				a[i] += data[i] + 256;
			else
				a[i] = data[i];
		}
		return a;
	}
	
		

}
