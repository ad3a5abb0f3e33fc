/*
 * Contract for a meter driver: it opens a Bluetooth connection, reports back through a
 * BlesListener that can be swapped later, and turns each raw notification into a DataAdapter
 * through prease.
 */
package com.obrolix.sugar;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.raltenia.kangbao.models.MyBLEDevice;

import java.util.ArrayList;
import java.util.List;

public interface IAPI {

	
	public final int FUN_SET_TIME =1;
	
	
	public static final List<Integer> FUNS=new ArrayList<Integer>();
	
	
	public void connect(BluetoothDevice device,Context context, BlesListener listener);
	
	public void setListener(BlesListener listener);
	
	public MyBLEDevice getDevice();
	
	/*****断开连接****/
	public void disConnect();
	
	

	/*****获取能保存的日子******/
	public int getSaveDay();
    
	public DataAdapter  prease(byte[] b);

	
	
}
