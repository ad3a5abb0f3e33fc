/*
 * Builds and checks the 16-byte command packets exchanged with the pedometer. create lays out the
 * command byte, 14 data bytes and a checksum byte. checkCRC recomputes that checksum on a received
 * packet, and toInt turns the bytes into 0–255 values for display.
 */
package com.obrolix.sports.youhong_JBQ;

import com.calnora.DataAdapter;

/**
 * 
 * 发送命令字段封装类 ,消息包由16个字节组成，其中第16个字节是CRC校验码，16个字节使用16进制，顺序如下表所示：
 * COMMAND(1)+DATA(14)+CRC(1)
 */
public class Protocol {
	
	public byte COMMAND;
	public  byte CRC;
	public byte[] DATA=new byte[14];
	public DataAdapter resData;  
	
	
	public Protocol(byte command){
		this.COMMAND=command;
	}
	
	
	/**
	 * 生成 16 个字节的数组
	 */
	public byte[] create(){
		
		byte[] protocol=new byte[16];
		//设置指令
		protocol[0]=this.COMMAND;

		//设置 数据段
		if(DATA!=null && DATA.length==14){
			for (int i = 1; i < 15; i++) {
				protocol[i]=DATA[i-1];
			}
		}

		//设置 CRC
		generateCRC(protocol);

		return protocol; 
	}

	
	
    /**
     * 计算前15个字节之和的低8位，写入第16个字节作为 CRC
     * @param protocol
     */
	public void generateCRC(byte[] protocol){

		int sum=0;
		for (int i = 0; i < 15; i++) {
			// The bytes are summed as signed values, but the low 8 bits equal those of an unsigned
			// sum. For example, 0x81 (-127) plus 0x05 gives -122, and -122 & 0xff is 134, which is
			// stored as (byte) -122.
			sum+=(int)protocol[i];
		}	
		byte a=0;
		a=(byte)(sum&0xff);
		protocol[15]=a;
	}


	/**
	 *  此方法 -用于检验 CRC 是否合法
	 */
	public static boolean checkCRC(byte[] protocol){

		int sum = 0;
		for (int i = 0; i < 15; i++) {
			sum += (int) protocol[i];
		}
		byte a = 0;

		a = (byte) (sum & 0xff);

		if (a == protocol[15]) {
			return true;
		} else {
			return false;
		}
	}
	
	
	
	 /**
     * 将当前命令 转成 int[] 格式 以用于显示  
     */
    public static int[] toInt(byte[] protocol){
    	
    	int[] protocolInt=new int[16];
    	for (int i = 0; i < 16; i++) {
			if(protocol[i]<0){
				protocolInt[i]=protocol[i]+256;//-1 - -256  → 255 - 0 
			}else{
				protocolInt[i]=protocol[i];
			}
		}
    	
    	return protocolInt;
    }
	
}
