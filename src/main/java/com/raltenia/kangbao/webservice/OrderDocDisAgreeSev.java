/*
 * Asks a SOAP web service to decline one appointment, given its id, and delivers the outcome on
 * the main thread. The constructor keeps the id and creates a main-looper Handler. excute() does
 * the network call on a fresh thread, fills the shared ResObj from the JSON reply, then posts to
 * this handler so that handleResponse runs on the main thread. Last, it sends RET_CODE as the
 * message what to handlerMes from BaseServer.
 */
package com.raltenia.kangbao.webservice;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 不同意预约
 *
 */
public abstract class OrderDocDisAgreeSev extends BaseServer {

    Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handleResponse(resObj);
        }
    };
    long id;
    private ResObj resObj;
    public OrderDocDisAgreeSev(long id) {
        this.id = id;
        resObj = new ResObj();
        // Like the field initializer's handler, this one calls handleResponse with resObj on the
        // main looper.
        handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                handleResponse(resObj);
            }
        };
    }

    public void excute() {
        // 网络操作在子线程中进行
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 创建Http请求对象
                HttpTransportSE ht = new HttpTransportSE(
                        "http://www.health-app.example/webservice/OrderDocSV.asmx?op=UserDisagree");
                // 创建http通信传递数据之对象，使用SOAP 1.1
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                
                // The method name and namespace here go with the SOAP action string used in call
                // below.
                SoapObject soapObject = new SoapObject("http://orderdoc.example/",
                        "UserDisagree");
                // Only the appointment id, as a long, is sent.
                soapObject.addProperty("id", id);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(soapObject);
                // Exceptions are only logged; execution always continues to the response check
                // below.
                try {
                    // 调用WebSevice
                    ht.call("http://orderdoc.example/UserDisagree", envelope);
                } catch (IOException e) {
                    Log.e("OrderDocAgreeSev", e.toString());
                } catch (XmlPullParserException e) {
                    Log.e("OrderDocAgreeSev", e.toString());
                } catch (Exception e) {
                    Log.e("OrderDocAgreeSev", e.toString());
                }
                SoapPrimitive response = null;
                try {
                    // A failed call or a non-primitive reply makes this throw, so response stays
                    // null.
                    response = (SoapPrimitive) envelope.getResponse();
                } catch (Exception e1) {
                    Log.e("OrderDocAgreeSev", e1.toString());
                }
                // Stays 11 whenever no reply arrived; for example, with no network the subclass
                // receives RET_CODE 11 and id 0.
                resObj.RET_CODE = 11;
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.toString());
                        int code = jsonObject.getInt("RET_CODE");
                        // For {"RET_CODE":1,"id":8}, id becomes 8 and RET_CODE becomes 1. Any
                        // other code, a missing id or malformed JSON ends at 12.
                        if(code==1)
                        {
                           // This local id hides the request id field, which keeps its value.
                           long id=jsonObject.getLong("id");
                           resObj.id=id;
                           resObj.RET_CODE = 1;
                        }else{
                            resObj.RET_CODE = 12;
                        }
                        
                    } catch (JSONException e) {
                        resObj.RET_CODE = 12;
                    }
                }

                // Sent only after parsing finishes, so the main-thread callback reads the final
                // RET_CODE and id.
                handler.sendEmptyMessage(0);
                handlerMes.sendEmptyMessage(resObj.RET_CODE);
            }
        }).start();
    }
    public abstract void handleResponse(ResObj resObj);
    
    
    /**
     * 返回的信息
     */
    public class ResObj {
        public int RET_CODE;//返回码
        public long id;//预约的单子号
    }
}
