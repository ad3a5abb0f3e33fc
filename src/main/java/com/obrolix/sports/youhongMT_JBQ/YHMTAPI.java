/*
 * Connects to a Bluetooth LE device over GATT and exchanges fixed-size command frames with it.
 * connect checks the adapter, builds the callback in load and opens the link, while the closeScan
 * thread reports failure if the attempt has no outcome in time. When service discovery finds the
 * FFF0 service, the instance publishes itself in BlesConfig.API_SPORTS, reports success and
 * enables notifications on the receive characteristic. Each command method builds a frame and
 * hands it to writeDataToPedometer, which writes it on a background thread. Replies arrive in
 * onCharacteristicChanged, are parsed by prease and forwarded to the listener.
 */
package com.obrolix.sports.youhongMT_JBQ;

import android.annotation.SuppressLint;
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
import android.content.pm.PackageManager;
import android.util.Log;

import com.obrolix.BlesConfig;
import com.obrolix.sports.BlesListener;
import com.obrolix.sports.DataAdapter;
import com.obrolix.sports.IAPI;
import com.raltenia.kangbao.models.MyBLEDevice;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

@SuppressLint("NewApi")
public class YHMTAPI implements IAPI {
    /**
     * Standard Client Characteristic Configuration descriptor; writing the enable value to it is
     * what asks the peripheral to push notifications.
     */
    public final static UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothGatt bluetoothGatt;
    BluetoothGattCallback gattCallback;
    /**
     * Shared by the callback and closeScan: set true once the attempt has an outcome (service
     * found, discovery failed, disconnected or timed out), and closeScan loops until it becomes
     * true.
     */
    private boolean is;
    /**
     * Assigned only after the expected service is found, and disConnect resets it to null, so
     * failure reports made before discovery pass null.
     */
    private MyBLEDevice device;
    private BlesListener listener;
    private Context context;
    /**
     * Presence of this service during discovery is what marks a device as supported;
     * UUID.fromString ignores case, so the upper-case hex still matches.
     */
    private UUID UUID_Search = UUID.fromString("0000FFF0-0000-1000-8000-00805F9B34FB");
    /**
     * Wall-clock milliseconds at which connect began the attempt, read by closeScan to measure the
     * timeout.
     */
    private long time;
    /**
     * Each instance adds these seven codes to FUNS when constructed.
     */
    public YHMTAPI() {
        this.FUNS.add(0x01);
        this.FUNS.add(0x02);
        this.FUNS.add(0x03);
        this.FUNS.add(0x04);
        this.FUNS.add(0x06);
        this.FUNS.add(0x08);
        this.FUNS.add(0x09);
    }
    @Override
    public BlesListener getListener() {
        return listener;
    }

    @Override
    public MyBLEDevice getDevice() {
        return this.device;
    }

    @Override
    public int getSaveDay() {
        return 10;
    }

    @Override
    public void connect(BluetoothDevice device, Context context, BlesListener listener) {
        this.listener = listener;
        this.context = context;
        try {
            if (bluetoothAdapter != null) {
                listener.onError(1);
                return;
            }
            if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                listener.onError(1);
                return;
            }
            final BluetoothManager bluetoothManager =
                    (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = bluetoothManager.getAdapter();
            if (bluetoothAdapter == null) {
                listener.onError(1);
                return;
            }
            // disConnect must run before load because it nulls gattCallback; in the other order
            // connectGatt would receive a null callback.
            this.disConnect();
            this.load();
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(1);
            return;
        }
        // Here device is the BluetoothDevice parameter, which shadows the MyBLEDevice field.
        Log.i("YHAPI", "do connect:" + device.getAddress());
        // The timeout clock starts just before the watchdog thread so that closeScan measures from
        // this attempt.
        time=Calendar.getInstance().getTimeInMillis();
        closeScan.start();
        Log.e("===","执行连接方法 前.............");
        try {
            // With autoConnect false the system makes a direct attempt; every outcome arrives on
            // gattCallback.
            bluetoothGatt = device.connectGatt(context, false, gattCallback);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("device.connectGatt");
        }
        Log.e("===","执行连接方法 后.............");
    }

    // Reports a failed connection if nothing was found within 15 seconds
    Thread closeScan = new Thread(new Runnable() {

        @Override
        public void run() {
            try {
                // Wakes every 5 s, so with the 15000 ms limit the failure fires at the first
                // wake-up strictly past 15 s: a check at exactly 15000 ms fails the greater-than
                // test, and the next one near 20 s reports it.
                while (!is) {
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {

                    }
                    long now = Calendar.getInstance().getTimeInMillis();
                    // is is checked again after the sleep because the callback may have ended the
                    // attempt meanwhile; otherwise a late timeout would report failure after
                    // success.
                    if (!is && now - time > 15000) {
                        System.out.println("连接超时15秒。。。。。。。。。。。。");
                        is = true;
                        // The device field is still null at this point unless discovery succeeded,
                        // so the listener normally receives null.
                        listener.onConnectBack(device, false);
                        if (BlesConfig.API_SPORTS != null) {
                            BlesConfig.API_SPORTS = null;
                        }
                        if (gattCallback != null) {
                            gattCallback = null;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("YHAPI closeScan", "Exception e");
            }
        }
    });

    @Override
    public void setListener(BlesListener listener) {
        // Replaces the listener used by every callback path, including the timeout thread; connect
        // also overwrites it.
        this.listener = listener;
    }

    @Override
    public void disConnect() {
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
        if (gattCallback != null) {
            gattCallback = null;
        }
        if (BlesConfig.API_SPORTS != null) {
            BlesConfig.API_SPORTS = null;
        }
        System.out.println("bluetoothGatt=========" + bluetoothGatt);
        device = null;
    }

    /**
     * True when the device name contains any comma-separated token after trimming; null or blank
     * str gives false. A token that trims to empty, such as the middle one in "a,,b", matches
     * every name because indexOf("") is 0. device.getName() must not be null.
     */
    private boolean isMatching(BluetoothDevice device, String str) {
        boolean is = false;
        if (str == null || str.trim().length() == 0) {
            is = false;
        } else {
            String[] s = str.split(",");
            if (s.length == 0) {

            } else {
                for (int i = 0; i < s.length; i++) {
                    if (device.getName().indexOf(s[i].trim()) != -1) {
                        is = true;
                    }
                }
            }
        }
        return is;
    }

    @SuppressLint("NewApi")
    public void load() {
        // A fresh callback is built on each load and handed to connectGatt; the disconnect and
        // timeout paths drop the field reference afterwards.
        gattCallback = new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                System.out.println("");
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    // Discovery starts only once connected, and its result in onServicesDiscovered
                    // decides success or failure.
                    gatt.discoverServices();
                    Log.e("=====","已连接");
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    Log.e("=====","已断开连接");
                    is = true;
                    // Closes the client through the callback's own gatt argument; the
                    // bluetoothGatt field is not cleared here.
                    gatt.close();
                    listener.onConnectBack(device, false);
                    if (BlesConfig.API_SPORTS != null) {
                        BlesConfig.API_SPORTS = null;
                    }
                    if (gattCallback != null) {
                        gattCallback = null;
                    }
                } else if (newState == BluetoothProfile.STATE_CONNECTING) {
                    System.out.println("BluetoothProfile.STATE_CONNECTING");
                } else if (newState == BluetoothProfile.STATE_DISCONNECTING) {
                    System.out.println("BluetoothProfile.STATE_DISCONNECTING");
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                this.DummyReadForSecLevelCheck(gatt.getDevice());
                Log.i("YHAPI", "onServicesDiscovered:status:" + status);
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    List<BluetoothGattService> services = gatt.getServices();
                    Iterator<BluetoothGattService> iterator = services.iterator();
                    UUID uuidt;
                    while (iterator.hasNext()){
                        BluetoothGattService service = iterator.next();
                        uuidt= service.getUuid();
                        System.out.println("UUID======="+uuidt.toString());
                        // compareTo returns 0 only for equal UUIDs, so this is an equality test.
                        if (UUID_Search.compareTo(uuidt) == 0) {
                            is = true;
                            BluetoothDevice bluetoothDevice = gatt.getDevice();
                            device = new MyBLEDevice();
                            device.setDeviceAddress(bluetoothDevice.getAddress());
                            device.setModelId(14);
                            // The instance is published globally before the listener is told, so
                            // the listener can already reach it through BlesConfig.
                            BlesConfig.API_SPORTS = YHMTAPI.this;
                            listener.onConnectBack(device, true);
                            Log.e("=====","服务，连接成功");
                            // Turns on notifications from the receive characteristic, the channel
                            // on which onCharacteristicChanged gets the device's frames.
                            ableYHNotification(Config.UUIDS.YH_SERVICE, Config.UUIDS.YH_RECEIVE_UUID);
                            return;
                        }
                    }
                    is = true;
                    listener.onConnectBack(null, true);
                    BlesConfig.API_SPORTS = null;
                } else {
                    is = true;
                    listener.onConnectBack(null, true);
                    BlesConfig.API_SPORTS = null;
                }
            }

            private void DummyReadForSecLevelCheck(BluetoothDevice device) {
                System.out.println("");
            }

            // 当连接远程GATT的service 的charateristic发生变化时触发此方法，
            // 即BLE蓝牙硬件主动发送数据时触发
            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                byte[] data = characteristic.getValue();
                System.out.println("data:-----" + Arrays.toString(data));
                // prease returns a non-null adapter with isSuccess false for a bad length or CRC,
                // so such frames still reach the listener; only unrecognised commands give null
                // and are dropped.
                DataAdapter dataAdapter = prease(data);
                if (dataAdapter != null) {
                    listener.onDataBack(dataAdapter);
                }
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                             int status) {
                System.out.println("");
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                              int status) {
                System.out.println("");
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                System.out.println("");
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

    /**
     * Each call starts its own thread and waits 500 ms before setting the value and writing.
     * Commands issued close together are therefore not ordered relative to each other. If
     * bluetoothGatt is null, nothing is sent.
     */
    public void writeDataToPedometer(final UUID uService, final UUID uCharac, final UUID uNotifi, final byte[] data) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    if (bluetoothGatt != null) {
                        BluetoothGattService bluetoothGattService = bluetoothGatt.getService(uService);
                        if (bluetoothGattService == null) {
                            Log.e("====", "HRP service not found!");
                        } else {
                            BluetoothGattCharacteristic mCharac = bluetoothGattService.getCharacteristic(uCharac);
                            if (mCharac == null) {
                                Log.e("====", "HEART RATE Copntrol Point charateristic not found!");
                            } else {
                                try {
                                    // The 500 ms pause runs on the worker thread, so the calling
                                    // method returns at once.
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // Holding the characteristic's lock across setValue and
                                // writeCharacteristic stops another thread locking the same object
                                // from replacing the value between the two calls.
                                synchronized (mCharac) {
                                    mCharac.setValue(data);
                                    bluetoothGatt.writeCharacteristic(mCharac);
                                }
                                Log.e("wqs1", "wqs1==6");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("writeDataToPedometer", "Exception e");
                }
            }
        }).start();
    }

    /**
     * Needs bluetoothGatt to be non-null. setCharacteristicNotification only routes incoming
     * notifications to the callback; the write of ENABLE_NOTIFICATION_VALUE to the CCC descriptor
     * is what asks the device to send them. Without that descriptor, only the local part is done.
     */
    public void ableYHNotification(UUID uService, UUID uNotifi) {

        Log.i("=====", "enableNotification ");

        BluetoothGattService mainService = bluetoothGatt.getService(uService);
        if (mainService == null) {
            Log.e("=====", "service not found!");
            return;
        }
        BluetoothGattCharacteristic mainCharac = mainService.getCharacteristic(uNotifi);
        if (mainCharac == null) {
            Log.e("=====", "charateristic not found!");
            return;
        }
        if (bluetoothGatt.setCharacteristicNotification(mainCharac, true)) {
            BluetoothGattDescriptor clientConfig = mainCharac.getDescriptor(CCC);
            if (clientConfig != null) {
                clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                bluetoothGatt.writeDescriptor(clientConfig);
            }
        }
    }

    @Override
    public DataAdapter prease(byte[] protocol) {
        DataAdapter dataAdapter = new DataAdapter();
        // A frame must be exactly 16 bytes and pass Protocol.checkCRC; otherwise an adapter with
        // isSuccess false is returned, never null.
        if (protocol == null || protocol.length != 16) {
            dataAdapter.isSuccess = false;
            return dataAdapter;
        }

        if (!Protocol.checkCRC(protocol)) {
            dataAdapter.isSuccess = false;
            return dataAdapter;
        }
        // protocol[0] is a signed byte, so a code with the top bit set arrives negative: 0x81
        // becomes -127, paired with 1. Each pair below is one code with and without that bit, and
        // both go to the same parser.
        final int command = protocol[0];
        switch (command) {
            case -127:
            case 1:
                dataAdapter = ProSetTime.prease(protocol);
                break;
            case -63:
            case 65:
                dataAdapter = ProGetTime.prease(protocol);
                break;
            case -121:
            case 7:
                dataAdapter = ProGetDaySports.prease(protocol);
                break;
            case -119:
            case 9:
                dataAdapter = ProGetRealTimeSports.prease(protocol);
                break;
            case -118:
            case 10:
                dataAdapter = ProDisRealTimeSpotrs.prease(protocol);
                break;
            case -117:
            case 11:
                dataAdapter = ProSetGoalStep.prease(protocol);
                break;
            case -93:
            case 35:
                dataAdapter = SetAlarmClock.prease(protocol);
                break;
            case -92:
            case 36:
                dataAdapter = ProGetAlarmClock.prease(protocol);
                break;
            case -74:
            case 54:
                dataAdapter = ProSetMotorTime.prease(protocol);
                break;
            case 0x43:
                dataAdapter = ProGetDayData.prease(protocol);
                break;
            // 0xC3 (-61) is the top-bit form of 0x43, but unlike the other pairs it gives null, so
            // onCharacteristicChanged drops it.
            case -61:
                dataAdapter = null;
                break;
            default:
                dataAdapter = null;
                break;
        }
        return dataAdapter;
    }

    @Override
    public int SetTime(Calendar calendar) {
        writeDataToPedometer(Config.UUIDS.YH_SERVICE, Config.UUIDS.YH_SEND_UUID, Config.UUIDS.YH_RECEIVE_UUID,
                new ProSetTime(calendar).create());
        return 0;
    }

    @Override
    public int GetTime() {
        writeDataToPedometer(Config.UUIDS.YH_SERVICE, Config.UUIDS.YH_SEND_UUID, Config.UUIDS.YH_RECEIVE_UUID,
                new ProGetTime().create());
        return 0;
    }

    @Override
    public int GetDayData(int day) {
        // The class lock only covers starting the write thread; the write itself runs later on
        // that thread, outside the lock.
        synchronized (YHMTAPI.class) {
            writeDataToPedometer(Config.UUIDS.YH_SERVICE, Config.UUIDS.YH_SEND_UUID, Config.UUIDS.YH_RECEIVE_UUID,
                    new ProGetDayData(day).create());
            return 0;
        }
    }

    @Override
    public int GetDaySports(int day) {
        writeDataToPedometer(Config.UUIDS.YH_SERVICE, Config.UUIDS.YH_SEND_UUID, Config.UUIDS.YH_RECEIVE_UUID,
                new ProGetDaySports(day).create());
        return 0;
    }

    @Override
    public int GetDaySleep(int day) {
        writeDataToPedometer(Config.UUIDS.YH_SERVICE, Config.UUIDS.YH_SEND_UUID, Config.UUIDS.YH_RECEIVE_UUID,
                new ProGetDayData(day).create());
        return 0;
    }

    @Override
    public int GetRealTimeSports() {
        writeDataToPedometer(Config.UUIDS.YH_SERVICE, Config.UUIDS.YH_SEND_UUID, Config.UUIDS.YH_RECEIVE_UUID,
                new ProGetRealTimeSports().create());
        return 0;
    }

    @Override
    public int GetDayDetailSports(int day) {
        writeDataToPedometer(Config.UUIDS.YH_SERVICE, Config.UUIDS.YH_SEND_UUID, Config.UUIDS.YH_RECEIVE_UUID,
                new ProGetDayData(day).create());
        return 0;
    }

    @Override
    public int GetHearts() {
        writeDataToPedometer(Config.UUIDS.YH_SERVICE, Config.UUIDS.YH_SEND_UUID, Config.UUIDS.YH_RECEIVE_UUID,
                new ProGetHearts().create());
        return 0;
    }
    @Override
    public int DisRealTimeSports() {
        writeDataToPedometer(Config.UUIDS.YH_SERVICE, Config.UUIDS.YH_SEND_UUID, Config.UUIDS.YH_RECEIVE_UUID, new ProDisRealTimeSpotrs().create());
        return 0;
    }

    @Override
    public int SetGoalStep(long stepGoal) {
       writeDataToPedometer(Config.UUIDS.YH_SERVICE, Config.UUIDS.YH_SEND_UUID, Config.UUIDS.YH_RECEIVE_UUID, new ProSetGoalStep(stepGoal).create());
       return 0;
    }

    @Override
    public int GetClockDate(int numb) {
        writeDataToPedometer(Config.UUIDS.YH_SERVICE,Config.UUIDS.YH_SEND_UUID,Config.UUIDS.YH_RECEIVE_UUID,new ProGetAlarmClock(numb).create());
        return 0;
    }

    @Override
    public int SetClockData(String[] data) {
        writeDataToPedometer(Config.UUIDS.YH_SERVICE,Config.UUIDS.YH_SEND_UUID,Config.UUIDS.YH_RECEIVE_UUID,new SetAlarmClock(data).create());
        return 0;
    }

    @Override
    public int SetMotortime(int time) {
        writeDataToPedometer(Config.UUIDS.YH_SERVICE,Config.UUIDS.YH_SEND_UUID,Config.UUIDS.YH_RECEIVE_UUID,new ProSetMotorTime(time).create());
        return 0;
    }

}
