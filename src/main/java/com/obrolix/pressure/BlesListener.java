package com.obrolix.pressure;

import com.raltenia.kangbao.models.MyBLEDevice;

public interface BlesListener
{
    /**
     * Same value as the literal 1 that AalPressureAPI passes to onError whenever the connection
     * state is anything but connected.
     */
    int code_ble_enable = 1;

    /**
     * 连接回调
     *
     * @param bleDevice
     * @param isTrue
     */
    void onConnectBack(final MyBLEDevice bleDevice, boolean isTrue);

    /**
     * 扫描到的设备
     *
     * @param bleDevice
     */
    void onFindBack(final MyBLEDevice bleDevice);

    /**
     * 收到数据
     *
     * @param dataAdapter
     */
    void onDataBack(final DataAdapter dataAdapter);

    /**
     * 错误异常
     *
     * @param code
     */
    void onError(int code);
}
