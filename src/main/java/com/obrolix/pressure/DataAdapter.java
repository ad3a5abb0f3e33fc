/*
 * Carries one parsed device reading to a BlesListener: a status code in what, a success flag,
 * optional error text and a string-keyed property map read through the key constants declared
 * here.
 */
package com.obrolix.pressure;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据返回适配器
 */
public class DataAdapter
{
    /**
     * 当前状态
     */
    public int what;

    /**
     * 是否成功
     */
    public boolean isSuccess;

    /**
     * 如果失败原因
     */
    public String errorMessage;

    /**
     * 属性
     */
    public Map<String, Object> propertys = new HashMap<>();
    /**
     * Property keys; AalPressureAPI fills the first with the device address and key_pressure_now
     * with an int array of systolic, diastolic and pulse.
     */
    public static final String key_pressure_deviceAddress = "key_pressure_deviceAddress";
    public static final String key_pressure_now = "key_pressure_now";
    public static final String key_pressure_cal = "key_pressure_cal";
    public static final String key_pressure_finlsh = "key_pressure_finlsh";

    public DataAdapter()
    {

    }

    public DataAdapter(int what)
    {
        this.what = what;
    }

    public DataAdapter(int what, boolean isSuccess)
    {
        this.what = what;
        this.isSuccess = isSuccess;
    }

    public DataAdapter(int what, boolean isSuccess, String errorMessage)
    {
        this.what = what;
        this.isSuccess = isSuccess;
        this.errorMessage = errorMessage;
    }

    /**
     * Assigns the caller's map itself in place of the default HashMap.
     */
    public DataAdapter(int what, boolean isSuccess, Map<String, Object> propertys)
    {
        this.what = what;
        this.isSuccess = isSuccess;
        this.propertys = propertys;
    }
}
