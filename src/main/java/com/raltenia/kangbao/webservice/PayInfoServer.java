/*
 * Fetches payment details for one service for a user from a SOAP web service and hands them to a
 * subclass on the main thread. The constructor stores uid and sevid and creates a main-looper
 * Handler. excute() starts a thread that sends both values, parses the JSON reply into the shared
 * ResObj, and then posts an empty message so that handleResponse runs on the main thread. The
 * server's own RET_CODE is passed through, 0 stands for no reply or an unreadable one, and nothing
 * is sent to handlerMes.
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

public abstract class PayInfoServer extends BaseServer {
    private int uid;
    private int sevid;
    private ResObj resObj;
    private Handler handler;
    /**
     * Each instance owns one ResObj and one handler; every call to excute writes into that same
     * ResObj.
     */
    public PayInfoServer(int uid,int sevid){
        this.uid=uid;
        this.sevid=sevid;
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
                         "http://www.health-app.example/webservice/JKServiceSev.asmx?op=getServicePayInfo");
                 // 创建http通信传递数据之对象，使用SOAP 1.1
                 SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                 SoapObject soapObject = new SoapObject("http://healthservice.example/","getServicePayInfo");
                 soapObject.addProperty("uid",uid);//设置属性，服务器需要的参数key--value
                 // sevid is sent as its decimal text, so 25 becomes "25", while uid goes as an
                 // integer.
                 soapObject.addProperty("sevId",sevid+"");
                 envelope.dotNet = true;
                 envelope.setOutputSoapObject(soapObject);
                 // Any failure of the call is only logged; the code below still runs and finds no
                 // reply.
                 try {
                      // 调用WebSevice
                     ht.call("http://healthservice.example/getServicePayInfo",envelope);
                 } catch (Exception e) {
                     Log.e("PayInfoServer", e.toString());
                 }
                 SoapPrimitive response=null;
                 try {
                     response =(SoapPrimitive)envelope.getResponse();
                 } catch (Exception e1) {
                     Log.e("PayInfoServer", e1.toString());
                 }
                 // Reset to 0 on every run, so a run without a reply reports 0 even if an earlier
                 // run on this object stored another code.
                 resObj.setRET_CODE(0);
                 if(response==null)
                 {}else{
                     try {
                         JSONObject jsonObject=new JSONObject(response.toString());
                         int code=jsonObject.getInt("RET_CODE");
                         // Stored before the other fields are read. If code is 1 but a field is
                         // missing, the JSONException handler sets it back to 0.
                         resObj.setRET_CODE(code);
                         if(code==1){
                             String image=jsonObject.getString("ico");
                             String name=jsonObject.getString("serviceName");
                             // Prices are read as double and narrowed to float, so 199.99 is kept
                             // as the nearest float value.
                             float totlePrice=(float)jsonObject.getDouble("totlePrice");
                             float moneyGrand=(float)jsonObject.getDouble("moneyGrand");
                             float pricePay=(float)jsonObject.getDouble("pricePay");
                             // These setters run only after every read has succeeded, so a partial
                             // reply never fills some of the fields.
                             resObj.setImage(image);
                             resObj.setMoneyGrand(moneyGrand);
                             resObj.setName(name);
                             resObj.setPricePay(pricePay);
                             resObj.setTotlePrice(totlePrice);
                         }else{
                             // For a reply like {"RET_CODE":2,"error":"x"}, error becomes "x" and
                             // RET_CODE stays 2. If error is missing, getString throws and
                             // RET_CODE returns to 0.
                             String error=jsonObject.getString("error");
                             resObj.setError(error);
                         }
                         
                     } catch (JSONException e) {
                         resObj.setRET_CODE(0);
                     }
                 }
                 // Posted on every path, whether or not there was a reply, so handleResponse is
                 // always called exactly once per run.
                 handler.sendEmptyMessage(0);
            }
        }).start();
    }
    public abstract void handleResponse(ResObj resObj);

    /**
     * Holds the result of the latest run. Fields that run did not set keep earlier values or their
     * defaults (null, 0).
     */
    public class ResObj{
        private int RET_CODE;
        private String image;
        private String name;
        private float totlePrice;
        private float moneyGrand;
        private float pricePay;
        private String error;
        public int getRET_CODE() {
            return RET_CODE;
        }
        public void setRET_CODE(int rET_CODE) {
            RET_CODE = rET_CODE;
        }
        public String getImage() {
            return image;
        }
        public void setImage(String image) {
            this.image = image;
        }
        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }
        public float getTotlePrice() {
            return totlePrice;
        }
        public void setTotlePrice(float totlePrice) {
            this.totlePrice = totlePrice;
        }
        public float getMoneyGrand() {
            return moneyGrand;
        }
        public void setMoneyGrand(float moneyGrand) {
            this.moneyGrand = moneyGrand;
        }
        public float getPricePay() {
            return pricePay;
        }
        public void setPricePay(float pricePay) {
            this.pricePay = pricePay;
        }
        public String getError() {
            return error;
        }
        public void setError(String error) {
            this.error = error;
        }
        
    }
}
