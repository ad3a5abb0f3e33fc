/*
 * Drives one blood-pressure measurement over BLE and hands the result to a BlesListener. connect
 * builds the GATT callback with load, starts a helper scan through Csech, then opens the GATT
 * link. Once service 0x1000 is found, the device is published in BlesConfig.API_Pressure,
 * onConnectBack fires and a worker thread enables notifications and sends the first packet. Each
 * notification then goes through prease, which answers device packets by type. The result packet
 * is decoded, sent to onDataBack and acknowledged, and the link is torn down with disConnect.
 * bluetoothGatt, device and listener are shared by the callback, the worker thread and the public
 * methods.
 */
package com.obrolix.pressure.aal;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import com.obrolix.BlesConfig;
import com.obrolix.pressure.BlesListener;
import com.obrolix.pressure.DataAdapter;
import com.obrolix.pressure.IAPI;
import com.calnora.BluetoothHelper;
import com.calnora.HDevice;
import com.calnora.IBLEListener;
import com.raltenia.kangbao.models.MyBLEDevice;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * 血压计 BLE API
 */
public class AalPressureAPI implements IAPI {
    /**
     * Rebuilt in onServicesDiscovered from the connected GATT device with model id 17, and cleared
     * by disConnect; prease reads its address when a result arrives.
     */
    private MyBLEDevice device;
    /**
     * Holds the live GATT connection; the write and notification helpers silently do nothing, or
     * fail, while it is null.
     */
    private BluetoothGatt bluetoothGatt;
    private BlesListener listener;
    private Context context;
    private BluetoothGattCallback gattCallback;

    private BluetoothHelper bluetoothHelper;

    /**
     * Service that holds both the write characteristic 0x1001 and the notify characteristic
     * 0x1002.
     */
    private UUID UUID_server = UUID.fromString("00001000-0000-1000-8000-00805f9b34fb");
    private UUID UUID_Notify = UUID.fromString("00001002-0000-1000-8000-00805f9b34fb");
    /**
     * Standard Client Characteristic Configuration descriptor, written to turn on notifications.
     */
    public static final UUID CCC = UUID
            .fromString("00002902-0000-1000-8000-00805f9b34fb");

    private UUID UUID_Write = UUID.fromString("00001001-0000-1000-8000-00805f9b34fb");


    /**
     * Packet type codes; prease compares byte 2 of incoming packets against these values, and
     * writedy puts one into byte 2 of each outgoing packet.
     */
    private byte messageFlag = 0;//信息包
    private byte startFlag = 1;//启动包
    private byte processFlag = 2;//过程包
    private byte resultFlag = 3;//结果包
    private byte endFlag = 4;//结束包

    /**
     * 构造函数
     */
    public AalPressureAPI() {
    }

    /**
     * 得到设备信息
     *
     * @return
     */
    @Override
    public MyBLEDevice getDevice() {
        return this.device;
    }

    /**
     * 连接蓝牙
     *
     * @param mybledevice
     */
    @Override
    public void connect(MyBLEDevice mybledevice, Context context, BlesListener listener, boolean isConnectType) {
        // The listener is stored before connecting because the GATT callback reports through it.
        this.device = mybledevice;
        this.listener = listener;
        this.context = context;

        bluetoothHelper = BluetoothHelper.getInstance();

        final BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        final BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();

        final BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(mybledevice.getDeviceAddress());
        // load must run before connectGatt, since it creates the gattCallback passed there;
        // otherwise a null callback would be used.
        load();
        Csech();
        // autoConnect is true, so Android waits for the device to come in range instead of failing
        // quickly.
        bluetoothGatt = bluetoothDevice.connectGatt(context, true, gattCallback);
    }

    /**
     * 设置监听器
     *
     * @param listener
     */
    @Override
    public void setListener(BlesListener listener) {
        this.listener = listener;
    }

    /**
     * 断开蓝牙设备
     */
    @Override
    public void disConnect() {
        // Every step is guarded, so calling disConnect twice, or before a connection exists, only
        // clears fields.
        try {
            if (bluetoothGatt != null) {
                bluetoothGatt.close();
                bluetoothGatt.disconnect();
                bluetoothGatt = null;
            }
            // Clears the global handle that onServicesDiscovered set, so other code stops reaching
            // this instance.
            if (BlesConfig.API_Pressure != null) {
                BlesConfig.API_Pressure = null;
            }
            if (gattCallback != null) {
                gattCallback = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.device = null;
    }

    @Override
    public int getSaveDay() {
        return 10;//支持10天数据缓存
    }

    private void load() {
        // The anonymous callback captures this instance, so it writes straight into bluetoothGatt,
        // device and listener.
        gattCallback = new BluetoothGattCallback() {//连接状态
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                System.out.println("");
                // Any state other than connected, including connecting or disconnecting, falls to
                // the else branch and is treated as a drop.
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    //用于连接后重置蓝牙信息
                    bluetoothGatt = null;


                    // Keeps the gatt handed to the callback, so later writes go through the object
                    // Android actually connected.
                    bluetoothGatt = gatt;
                    bluetoothGatt.discoverServices();// 可以来发现服务
                    Log.e("=====", "已连接");
                } else {
                    Log.e("=====", "已断开连接");
                    gatt.close();
                    // Reports code 1 to the listener before teardown; the listener must be
                    // non-null here.
                    listener.onError(1);
                    disConnect();
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                DummyReadForSecLevelCheck(gatt.getDevice());
                Log.i("YHAPI", "onServicesDiscovered:status:" + status);
                // On a failed discovery nothing is reported, and the connection stays open with no
                // device published.
                if (status == BluetoothGatt.GATT_SUCCESS) {//连接设备
                    List<BluetoothGattService> bluetoothGattServices = gatt.getServices();
                    for (BluetoothGattService bluetoothGattService : bluetoothGattServices) {
                        System.out.println("UUID=======" + bluetoothGattService.getUuid().toString());
                    }

                    for (BluetoothGattService bgService : bluetoothGattServices) {
                        UUID uuidt = bgService.getUuid();
                        System.out.println("UUID=======" + uuidt.toString());
                        // Only the first service matching 0x1000 is used; the loop stops there, so
                        // onConnectBack fires at most once per discovery.
                        if (UUID_server.compareTo(uuidt) == 0) {
                            //发现想要的东西
                            BlesConfig.API_Pressure = AalPressureAPI.this;
                            BluetoothDevice bd = gatt.getDevice();
                            device = new MyBLEDevice();
                            device.setDeviceAddress(bd.getAddress());
                            device.setModelId(17);//设置设备类型
                            listener.onConnectBack(device, true);
                            Log.e("=====", "发现服务，连接成功");
                            // Notification setup and the first write run off the callback thread,
                            // because both helpers sleep 500 ms.
                            new Thread(thread).start();
                            break;
                        }
                    }
                }
            }

            private void DummyReadForSecLevelCheck(BluetoothDevice device) {

                System.out.println("");
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                Log.i("====", "onCharacteristicChanged");
                byte[] data = characteristic.getValue();
                System.out.println("有数据过来了====" + Arrays.toString(data));
                // The return value is dropped; results reach the app only through
                // listener.onDataBack inside prease.
                prease(data);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                System.out.println("");
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                byte[] data = characteristic.getValue();
                System.out.println("是不是onCharacteristicWrite==" + Arrays.toString(data));
            }


            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                byte[] data = descriptor.getValue();
                System.out.println(Arrays.toString(data));
            }

            @Override
            public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                descriptor.getCharacteristic();
                System.out.println("");
            }

            @Override
            public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
                System.out.println("");
            }
        };
    }

    @Override
    public DataAdapter prease(byte[] protocol) {
        DataAdapter dataAdapter = new DataAdapter();
        // Byte 0 must equal 85 for any branch to act, and byte 2 selects the packet type. Info and
        // start packets are echoed with the matching flag, process and end packets are only
        // logged, and any other input returns null.
        if (protocol[0] == 85 && protocol[2] == 0) {
            System.out.println("信息饱接到......");
            writedy(messageFlag);
        } else if (protocol[0] == 85 && protocol[2] == 1) {
            writedy(startFlag);
        } else if (protocol[0] == 85 && protocol[2] == 2) {
            System.out.println("过程包........");
        } else if (protocol[0] == 85 && protocol[2] == 3) {
            System.out.println("结果包 接到");
            // Java bytes are signed, so values above 127 arrive negative; adding 256 restores the
            // unsigned value, e.g. -116 becomes 140.
            int sysd = protocol[8];//SYS                          指示本次测量的收缩压
            int sysg = protocol[9];
            int dis = protocol[10];//DIA                          指示本次测量的舒张压
            int her = protocol[11];//PR                           指示在测量中测得的脉率
            //协议都是有符号的
            if (sysd < 0) {
                sysd = sysd + 256;
            }
            if (sysg < 0) {
                sysg = sysg + 256;
            }
            if (dis < 0) {
                dis = dis + 256;
            }
            if (her < 0) {
                her = her + 256;
            }

            // Systolic spans two bytes, low byte first: sysg 1 and sysd 4 give 1*256+4 = 260,
            // while sysg 0 and sysd 120 give 120.
            int sys = sysg * 16 * 16 + sysd;
            dataAdapter.isSuccess = true;
            // Requires device to be set, that is, the result must come after onServicesDiscovered
            // and before disConnect.
            dataAdapter.propertys.put(DataAdapter.key_pressure_deviceAddress, device.getDeviceAddress());
            dataAdapter.propertys.put(DataAdapter.key_pressure_now, new int[]{sys, dis, her});
            if (listener != null) {
                listener.onDataBack(dataAdapter);
            }

            // The acknowledgement is written before disConnect; reversed, bluetoothGatt would
            // already be null and nothing would be sent.
            writedy(resultFlag);
            disConnect();
            return dataAdapter;
        } else if (protocol[0] == 85 && protocol[2] == 4) {
            System.out.println("结束包。。。。。。。");
        }
        // Only the result branch returns an adapter; every other packet yields null.
        return null;
    }


    //向蓝牙发送数据
    public void writeDataToPedometer(UUID uService, UUID uCharac, UUID uNotifi, byte[] data) {
        // With no connection the call is ignored; a missing service or characteristic is only
        // logged.
        if (bluetoothGatt != null) {
            BluetoothGattService mService = bluetoothGatt.getService(uService);

            if (mService == null) {
                Log.e("====", "HRP service not found!");
            } else {
                BluetoothGattCharacteristic mCharac = mService.getCharacteristic(uCharac);

                if (mCharac == null) {
                    Log.e("====", "HEART RATE Copntrol Point charateristic not found!");
                } else {
                    mCharac.setValue(data);
                    try {
                        // The 500 ms pause runs on the calling thread, so when prease calls this
                        // it blocks the GATT callback thread for that long.
                        Thread.sleep(500);  //写入前延时
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    bluetoothGatt.writeCharacteristic(mCharac);
                }
            }
        }
    }

    //配置服务特征UUID，并开启接听通知
    public void ableYHNotification(UUID uService, UUID uNotifi) {
        Log.i("=====", "enableNotification ");
        // Assumes bluetoothGatt is non-null; it is called only from the worker thread started
        // after discovery.
        BluetoothGattService mainService = bluetoothGatt.getService(uService);
        if (mainService == null) {
            Log.e("=====", "service not found!");
        } else {
            BluetoothGattCharacteristic mainCharac = mainService.getCharacteristic(uNotifi);
            if (mainCharac == null) {
                Log.e("=====", "charateristic not found!");
            } else {
                // Enabling notifications locally is not enough; the CCC descriptor must also be
                // written so the device starts sending.
                if (bluetoothGatt.setCharacteristicNotification(mainCharac, true))
                {
                    BluetoothGattDescriptor clientConfig = mainCharac
                            .getDescriptor(CCC);
                    System.out.println("clientConfig===========" + clientConfig);
                    if (clientConfig != null) {
                        clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        bluetoothGatt.writeDescriptor(clientConfig);
                    }
                }
            }
        }
    }


    /**
     * Started from onServicesDiscovered: it opens notifications, waits 500 ms for the descriptor
     * write, then sends the info packet that starts the exchange. Any exception is swallowed.
     */
    private Thread thread = new Thread(new Runnable() {
        @Override
        public void run() {
            try {
                ableYHNotification(UUID_server, UUID_Notify);//通知开
                Thread.sleep(500);
                writedy(messageFlag);
            } catch (Exception e) {

            }
        }
    });


    private void writedy(byte ablebyte) {

        Calendar date = Calendar.getInstance();
        // Only the last two digits of the year are sent, e.g. 2031 becomes 31; the month is
        // shifted from Calendar's 0-based value to 1-12.
        int year = (date.get(Calendar.YEAR)) % 100;
        int month = date.get(Calendar.MONTH) + 1;
        int day = date.get(Calendar.DAY_OF_MONTH);
        int hour = date.get(Calendar.HOUR_OF_DAY);
        int minite = date.get(Calendar.MINUTE);
        // The checksum adds the flag, the constant 101 and the five date fields; the byte cast
        // keeps the low 8 bits, so 300 is sent as 44.
        int sum = ablebyte + 101 + year + month + day + hour + minite;

        //协议包
        byte[] setDate = new byte[11];
        // The 11-byte packet starts with 90 and 11; bytes 9 and 10 are never set and stay zero
        // from array creation.
        setDate[0] = 90;
        setDate[1] = 11;
        setDate[2] = ablebyte;
        setDate[3] = (byte) year;
        setDate[4] = (byte) month;
        setDate[5] = (byte) day;
        setDate[6] = (byte) hour;
        setDate[7] = (byte) minite;
        setDate[8] = (byte) sum;//checksum

        // The unnotify UUID is passed along, but the write itself goes to the 0x1001
        // characteristic.
        writeDataToPedometer(UUID_server, UUID_Write, UUID_Notify, setDate);
    }

    void Csech() {
        // Initializes the shared BluetoothHelper with a listener whose callbacks are empty, then
        // scans only if the helper reports Bluetooth enabled.
        bluetoothHelper.init(context, new IBLEListener() {
            @Override
            public void onBLEConnectChanged(HDevice hDevice, boolean b) {

            }

            @Override
            public void onBLEDeviceFound(BluetoothDevice device) {

            }

            @Override
            public void onDataReceived(com.calnora.DataAdapter data) {

            }
        });
        if (bluetoothHelper.isEnable()) {
            bluetoothHelper.startSearch();
        }
    }
}
