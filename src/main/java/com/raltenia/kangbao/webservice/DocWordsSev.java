/*
 * Fetches a doctor's words from a SOAP web service on a background thread, either one record for
 * the doctor set in the constructor or a page of records, and hands the outcome back to the main
 * thread. Each get call builds a .NET-style SOAP 1.1 request and reads the reply as a JSON string.
 * It fills the shared resObj with a status code and either a single Docwords or list entries
 * appended to its list. When the worker finishes it posts to handler, whose main-looper callback
 * passes resObj to the subclass's handleResponse, and then posts the same status code to
 * handlerMes. The codes set here are 1 for success, 0 when the server reports failure, 11 when no
 * reply was read and 12 when the JSON could not be parsed.
 */
package com.raltenia.kangbao.webservice;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.raltenia.kangbao.models.Docwords;
import com.raltenia.kangbao.utils.TimeHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public abstract class DocWordsSev extends BaseServer {

    /**
     * Single result holder for the instance, created once in the constructor and reused by every
     * get call, so later calls overwrite its code and single record and keep adding to its list.
     */
    private ResObj resObj;
    /**
     * Stays 0 when the no-argument constructor is used, so get() then sends did 0.
     */
    private int did;// 医生Id

    /**
     * Bound to the main looper so handleResponse runs on the UI thread; it ignores msg.what and
     * always passes the shared resObj.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handleResponse(resObj);
        }

    };

    /**
     * Carries the outcome of one call: RET_CODE, the single Docwords filled by get(), and the list
     * filled by the paged get.
     */
    public class ResObj
    {
        private int RET_CODE;// 执行结果
        private Docwords docwords;// 单个对象
        private List<Docwords> list;

        public ResObj()
        {
            // Starting with an empty list lets the paged get add to it directly and lets callers
            // of get() read getList without a null check.
            list = new ArrayList<Docwords>();
        }

        public int getRET_CODE()
        {
            return RET_CODE;
        }

        public void setRET_CODE(int rET_CODE)
        {
            RET_CODE = rET_CODE;
        }

        public Docwords getDocwords()
        {
            return docwords;
        }

        public void setDocwords(Docwords docwordsArg)
        {
            this.docwords = docwordsArg;
        }

        public List<Docwords> getList()
        {
            return list;
        }

        public void setList(List<Docwords> list)
        {
            this.list = list;
        }

    }

    public DocWordsSev()
    {
        resObj = new ResObj();
    }

    /**
     * 构造函数
     *
     * @param didArg 医生Id
     */
    public DocWordsSev(int didArg)
    {
        did = didArg;
        resObj = new ResObj();
    }

    /**
     * 执行获取操作
     */
    public void get()
    {
        // The network call runs off the calling thread; results come back only through the two
        // handlers, never as a return value.
        new Thread(new Runnable() {

            @Override
            public void run()
            {
                // 设置调用
                HttpTransportSE ht = new HttpTransportSE(
                        "http://www.api-host.example/webservice/DoctorData.asmx?op=getDocWordsNew");
                // 设置序列化
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                // 设置调用方法
                SoapObject soapObject = new SoapObject(
                        "http://ns-doctor.example/",
                        "getDocWordsNew");
                // Uses the did field, so the request targets whatever doctor the constructor set.
                soapObject.addProperty("did", did);
                // dotNet makes ksoap2 encode the call in the style that ASP.NET .asmx services
                // expect.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(soapObject);

                try
                {
                    // 发出调用
                    ht.call("http://ns-doctor.example/getDocWordsNew", envelope);
                } catch (Exception e)
                {
                    // A failed call is only logged; execution continues, and getResponse below
                    // then yields no usable reply.
                    Log.e(DocWordsSev.class.getSimpleName(), e.toString());
                }

                SoapPrimitive ret = null;
                // 获取返回的结果
                try
                {
                    // The cast fails when the body is not a primitive, for example a SOAP fault;
                    // that exception is also caught and ret stays null.
                    ret = (SoapPrimitive) envelope.getResponse();
                } catch (Exception e)
                {
                    Log.e(DocWordsSev.class.getSimpleName(), e.toString());
                }

                // 11 is the default that survives when no reply was read; every parsed reply
                // overwrites it.
                resObj.setRET_CODE(11);
                if (ret != null)
                {
                    JSONObject jsonObject;
                    try
                    {

                        jsonObject = new JSONObject(ret.toString());
                        int RET_CODE = jsonObject.getInt("RET_CODE");
                        // Only RET_CODE 1 counts as success; any other server value maps to 0.
                        if (RET_CODE == 1)// 成功获取到
                        {
                            // Set before reading data, so a missing or malformed field still ends
                            // as 12 through the catch below.
                            resObj.setRET_CODE(1);

                            JSONObject data = jsonObject.getJSONObject("data");

                            long Id = data.getLong("Id");
                            long Did = data.getLong("Did");
                            String Words = data.getString("Words");
                            String timeStr = data.getString("Time");
                            // The server's Time string is turned into a Calendar by TimeHelper;
                            // the other fields are copied as read.
                            Calendar Time = TimeHelper.fromDateTimeStr(timeStr);

                            Docwords docwords = new Docwords();

                            docwords.setId(Id);
                            docwords.setDid(Did);
                            docwords.setWords(Words);
                            docwords.setTime(Time);

                            resObj.setDocwords(docwords);
                        } else// 失败
                        {
                            resObj.setRET_CODE(0);
                        }
                    } catch (JSONException e)
                    {
                        resObj.setRET_CODE(12);
                    }
                }

                // handler triggers handleResponse on the main thread; handlerMes then gets the
                // status code as the message's what value, for example 12 after a parse error.
                handler.sendEmptyMessage(0);
                handlerMes.sendEmptyMessage(resObj.getRET_CODE());

            }

        }).start();

    }

    /**
     * 执行获取列表操作(分页)
     *
     * @param didArg    医生ID
     * @param pageArg   页码
     * @param pcountArg 每页个数
     */
    public void get(int didArg, int pageArg, int pcountArg)
    {
        // These locals shadow the did field for the paged request, so the doctor id passed here is
        // the one sent, whatever the constructor set.
        final int did = didArg;
        final int page = pageArg;
        final int pcount = pcountArg;
        new Thread(new Runnable() {

            public void run()
            {
                // 设置调用
                HttpTransportSE ht = new HttpTransportSE("http://www.api-host.example/webservice/DoctorData.asmx?op=getDocwords");
                // 设置序列化
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // 设置调用方法
                SoapObject soapObject = new SoapObject("http://ns-doctor.example/",
                        "getDocwords");
                // page and pcount are sent unchanged; how pages are numbered is decided by the
                // server.
                soapObject.addProperty("did", did);
                soapObject.addProperty("page", page);
                soapObject.addProperty("pcount", pcount);
                envelope.dotNet = true;

                envelope.setOutputSoapObject(soapObject);

                try
                {
                    // 发出调用
                    ht.call("http://ns-doctor.example/getDocwords", envelope);
                } catch (Exception e)
                {
                    Log.e(DocWordsSev.class.getSimpleName(), e.toString());
                }

                SoapPrimitive ret = null;
                // 获取返回的结果
                try
                {
                    ret = (SoapPrimitive) envelope.getResponse();
                } catch (Exception e)
                {
                    Log.e(DocWordsSev.class.getSimpleName(), e.toString());
                }

                // Same codes as get(): 11 without a reply, 1 on success, 0 on a server failure, 12
                // on a JSON error.
                resObj.setRET_CODE(11);
                if (ret != null)
                {
                    JSONObject jsonObject;
                    try
                    {

                        jsonObject = new JSONObject(ret.toString());
                        int RET_CODE = jsonObject.getInt("RET_CODE");
                        if (RET_CODE == 1)// 成功获取到
                        {
                            resObj.setRET_CODE(1);

                            // Here data is an array; an empty array gives success with no entries
                            // added.
                            JSONArray data = jsonObject.getJSONArray("data");

                            // Each element becomes one Docwords; if an element lacks a field the
                            // loop stops with a JSONException, leaving earlier elements in the
                            // list and the code at 12.
                            for (int i = 0; i < data.length(); i++)
                            {

                                JSONObject docwordsObj = data.getJSONObject(i);

                                long Id = docwordsObj.getLong("Id");
                                long Did = docwordsObj.getLong("Did");
                                String Words = docwordsObj.getString("Words");
                                String timeStr = docwordsObj.getString("Time");
                                Calendar Time = TimeHelper.fromDateTimeStr(timeStr);

                                Docwords docwords = new Docwords();

                                docwords.setId(Id);
                                docwords.setDid(Did);
                                docwords.setWords(Words);
                                docwords.setTime(Time);

                                // Entries are appended to the shared list, which is never cleared
                                // here, so two paged calls with pcount 10 on the same instance can
                                // leave 20 entries.
                                resObj.getList().add(docwords);
                            }

                        } else// 失败
                        {
                            resObj.setRET_CODE(0);
                        }
                    } catch (JSONException e)
                    {
                        resObj.setRET_CODE(12);
                    }
                }

                handler.sendEmptyMessage(0);
                handlerMes.sendEmptyMessage(resObj.getRET_CODE());
            }
        }).start();
    }

    /**
     * Called on the main thread after each get finishes, with the shared resObj whose code is one
     * of 0, 1, 11 or 12.
     */
    public abstract void handleResponse(final ResObj resObjArg);
}
