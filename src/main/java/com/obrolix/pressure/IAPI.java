package com.obrolix.pressure;

import android.content.Context;

import com.raltenia.kangbao.models.MyBLEDevice;

import java.util.ArrayList;
import java.util.List;

public interface IAPI
{
    int FUN_SET_TIME = 1;

    /**
     * Interface fields are implicitly public static final, so every implementation shares this one
     * mutable list.
     */
    List<Integer> FUNS = new ArrayList<>();

    public MyBLEDevice getDevice();

    /**
     * @param mybledevice   设备信息
     * @param context       上下文
     * @param bleListener   返回
     * @param isConnectType 连接类型
     */
    void connect(MyBLEDevice mybledevice, Context context, BlesListener bleListener, boolean isConnectType);

    void setListener(BlesListener listener);

    void disConnect();

    /**
     * 缓存天数
     *
     * @return
     */
    int getSaveDay();

    /**
     * Decodes one notification packet. AalPressureAPI returns an adapter only for a result packet
     * and null otherwise.
     */
    DataAdapter prease(byte[] bytes);
}
