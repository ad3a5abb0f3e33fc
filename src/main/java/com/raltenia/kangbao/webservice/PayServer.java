/*
 * Submits a payment for one service, given the user, the service and a payment type, to a SOAP web
 * service and delivers the parsed reply on the main thread. The constructor stores the three
 * values and creates a main-looper Handler. excute() starts a thread that sends the values, reads
 * the JSON reply into the shared ResObj, and then posts an empty message so that handleResponse
 * runs on the main thread. The server's RET_CODE is passed through, with 0 meaning no reply or an
 * unreadable one; handlerMes is not used.
 */
package com.raltenia.kangbao.webservice;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public abstract class PayServer extends BaseServer {
    private int uid;
    private int sevid;
    private int payType;
    private ResObj resObj;
    private Handler handler;
    /**
     * The values are sent as given; nothing here checks payType or the ids.
     */
    public PayServer(int uid,int sevid,int payType){
        this.uid=uid;
        this.sevid=sevid;
        this.payType=payType;
        resObj=new ResObj();
        handler=new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                handleResponse(resObj);
            }
        };
    }
    public void excute(){
     // 网络操作在子线程中进行
        new Thread(new Runnable() {
            @Override
            public void run() {
             // 创建Http请求对象
                 HttpTransportSE ht = new HttpTransportSE(
                         "http://www.health-app.example/webservice/JKServiceSev.asmx?op=getServicePay_mobile");
                 // 创建http通信传递数据之对象，使用SOAP 1.1
                 SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                 SoapObject soapObject = new SoapObject("http://healthservice.example/","getServicePay_mobile");
                 soapObject.addProperty("uid",uid);//设置属性，服务器需要的参数key--value
                 // sevid goes as decimal text, for example 7 becomes "7", while uid and payType
                 // are sent as integers.
                 soapObject.addProperty("sevId",sevid+"");
                 soapObject.addProperty("payType",payType);
                 envelope.dotNet = true;
                 envelope.setOutputSoapObject(soapObject);
                 // All call failures are only logged; the code still checks for a reply
                 // afterwards.
                 try {
                      // 调用WebSevice
                     ht.call("http://healthservice.example/getServicePay_mobile",envelope);
                 } catch (Exception e) {
                     Log.e("PayServer", e.toString());
                 }
                 SoapPrimitive response=null;
                 try {
                     response =(SoapPrimitive)envelope.getResponse();
                 } catch (Exception e1) {
                     Log.e("PayServer", e1.toString());
                 }
                 // Reset to 0 each run, so a missing reply reports 0 rather than a code left by an
                 // earlier run.
                 resObj.setRET_CODE(0);
                 if(response==null)
                 {}else{
                     try {
                         JSONObject jsonObject=new JSONObject(response.toString());
                         int code=jsonObject.getInt("RET_CODE");
                         // Stored before the details are read, so a missing field in a success
                         // reply is caught and turns it back to 0.
                         resObj.setRET_CODE(code);
                         if(code==1){
                            // On success the details sit in a nested "data" object. For example,
                            // {"RET_CODE":1,"data":{"business":1,"moneyAccount":50.5,"moneyGrand":10,"txtInfo":"ok"}}
                            // sets business 1, moneyAccount 50.5, moneyGrand 10.0 and txtInfo
                            // "ok".
                            JSONObject obj=jsonObject.getJSONObject("data");
                            int business=obj.getInt("business");
                            float moneyAccount=(float)obj.getDouble("moneyAccount");
                            float moneyGrand=(float)obj.getDouble("moneyGrand");
                            String txtInfo=obj.getString("txtInfo");
                            // These setters run only after all four reads have succeeded, so a
                            // partial data object leaves the previous values in place.
                            resObj.setBusiness(business);
                            resObj.setMoneyAccount(moneyAccount);
                            resObj.setMoneyGrand(moneyGrand);
                            resObj.setTxtInfo(txtInfo);
                         }else{
                             // A non-1 code must come with an "error" text; if it is absent, the
                             // JSONException handler sets RET_CODE to 0.
                             String error=jsonObject.getString("error");
                             resObj.setError(error);
                         }
                     } catch (JSONException e) {
                         resObj.setRET_CODE(0);
                     }
                 }
                 // Posted on every path, so each run produces exactly one handleResponse call.
                 handler.sendEmptyMessage(0);
            }
        }).start();
    }
    public abstract void handleResponse(ResObj resObj);

    /**
     * Reused across runs of the same PayServer. Values not set by the latest run are left from
     * earlier runs or keep their defaults.
     */
    public class ResObj{
        private int business;
        private float moneyAccount;
        private float moneyGrand;
        private String txtInfo;
        private int RET_CODE;
        private String error;
        public int getBusiness() {
            return business;
        }
        public void setBusiness(int business) {
            this.business = business;
        }
        public float getMoneyAccount() {
            return moneyAccount;
        }
        public void setMoneyAccount(float moneyAccount) {
            this.moneyAccount = moneyAccount;
        }
        public String getTxtInfo() {
            return txtInfo;
        }
        public void setTxtInfo(String txtInfo) {
            this.txtInfo = txtInfo;
        }
        public int getRET_CODE() {
            return RET_CODE;
        }
        public void setRET_CODE(int rET_CODE) {
            RET_CODE = rET_CODE;
        }
        public float getMoneyGrand() {
            return moneyGrand;
        }
        public void setMoneyGrand(float moneyGrand) {
            this.moneyGrand = moneyGrand;
        }
        public String getError() {
            return error;
        }
        public void setError(String error) {
            this.error = error;
        }
        
        
    }
}
