/*
 * Loads one device record by id from a SOAP service on a worker thread and reports it to the main
 * thread. excute sends the id and parses the JSON text of the reply into a DriverM held in the
 * shared resObj. It then posts to handler, which calls the subclass's handleResponse with resObj
 * on the main looper, and afterwards sends the status code to handlerMes. The code is 1 on
 * success, 0 when the server reports failure, 11 with no reply and 12 for unparseable JSON.
 */
package com.raltenia.kangbao.webservice;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.raltenia.kangbao.models.DriverM;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public abstract class DriverInfoSev extends BaseServer {

    private int id;
    /**
     * Created once in the constructor; repeated excute calls overwrite the same object.
     */
    private ResObj resObj;

    /**
     * Runs on the main looper, so handleResponse sees resObj only after the worker has finished
     * filling it.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handleResponse(resObj);
        }
    };

    /**
     * Holds the status code and, on success only, the parsed DriverM; on other codes getDriverM
     * returns whatever an earlier call left, or null if none succeeded.
     */
    public class ResObj {
        private int RET_CODE;// 执行结果
        private DriverM model;

        public int getRET_CODE() {
            return RET_CODE;
        }

        public void setRET_CODE(int rET_CODE) {
            RET_CODE = rET_CODE;
        }

        public DriverM getDriverM() {
            return model;
        }

        public void setDriverM(DriverM model) {
            this.model = model;
        }
    }

    public DriverInfoSev(int id) {
        this.id = id;
        resObj = new ResObj();
    }

    /**
     * 执行操作
     */
    public void excute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpTransportSE ht = new HttpTransportSE(
                        "http://www.api-host.example/webservice/BleDeviceSV.asmx?op=get");
                // 设置序列化
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);

                // p设置调用的方法
                SoapObject soapObject = new SoapObject("http://ns-device.example/",
                        "get");
                // The id from the constructor is the only request parameter.
                soapObject.addProperty("id", id);
                envelope.bodyOut = soapObject;
                envelope.dotNet = true;

                envelope.setOutputSoapObject(soapObject);

                try {
                    // Failures are only logged; the reply check below then finds no response and
                    // the code stays 11.
                    ht.call("http://ns-device.example/get", envelope);
                } catch (Exception e) {
                    Log.e(DriverInfoSev.class.getSimpleName(), e.toString());
                }

                SoapPrimitive ret = null;
                // 获取返回的结果
                try {
                    ret = (SoapPrimitive) envelope.getResponse();
                } catch (Exception e) {
                    Log.e(DriverInfoSev.class.getSimpleName(), e.toString());
                }

                // Default code for the case where no reply could be read.
                resObj.setRET_CODE(11);

                if (ret != null) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(ret.toString());
                        int RET_CODE = jsonObject.getInt("RET_CODE");
                        if (RET_CODE == 1)// 成功获取到
                        {
                            resObj.setRET_CODE(1);

                            JSONObject jsonAll = jsonObject.getJSONObject("data");

                            String url = jsonAll.getString("SaleUrl");
                            int thisid = jsonAll.getInt("Id");
                            String name = jsonAll.getString("Name");
                            String images = jsonAll.getString("Images");
                            String introduce = jsonAll.getString("Introduce");

                            // Images arrives as one semicolon-separated string: "a.jpg;b.jpg"
                            // splits into two entries, trailing separators are dropped, and an
                            // empty string gives one empty entry.
                            String[] images_arr = images.split(";");
                            DriverM driverM = new DriverM();
                            driverM.setId(thisid);
                            // Name, introduction and URL are trimmed; the image entries are stored
                            // as split, without trimming.
                            driverM.setName(name.trim());
                            driverM.setText(introduce.trim());
                            driverM.setUrl(url.trim());
                            driverM.setImg(images_arr);

                            resObj.setDriverM(driverM);
                        } else// 失败
                        {
                            resObj.setRET_CODE(0);
                        }

                    } catch (JSONException e) {
                        // Any missing field or malformed JSON lands here, overwriting the 1
                        // already set on success.
                        resObj.setRET_CODE(12);
                    }
                }

                // Same effect as sendEmptyMessage(0): the main thread runs handleResponse, then
                // handlerMes receives the status code as what.
                handler.obtainMessage(0).sendToTarget();
                handlerMes.sendEmptyMessage(resObj.getRET_CODE());
            }
        }).start();
    }

    public abstract void handleResponse(final ResObj resObj);
}
