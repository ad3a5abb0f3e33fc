/*
 * Runs a background service that keeps the local stores on the MyApplication instance in step with
 * remote services for the signed-in user. onCreate starts one worker thread only when the
 * application already has a user. Each pass of that thread waits for network, refreshes the
 * welcome ad and push notices every 120th pass, waits for login, then fetches unread chat items.
 * It also pulls health data changed since the last stored upload time and uploads at most one
 * pending local record. Results are shown through notifications and ordered broadcasts limited to
 * this package, and a login-ended item goes through the main-thread handler, which opens
 * MainBoxActivity and stops the service.
 */
package com.raltenia.kangbao.server;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.welmevia.activity.MSG;
import com.welmevia.friendsUtils.GetUserInformation;
import com.raltenia.kangbao.MainBoxActivity;
import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.haisen.MsgFrag;
import com.raltenia.kangbao.models.BaseDataM;
import com.raltenia.kangbao.models.BloodPressure;
import com.raltenia.kangbao.models.Bloodsugar;
import com.raltenia.kangbao.models.ChatM;
import com.raltenia.kangbao.models.ChatMesM;
import com.raltenia.kangbao.models.LoginInfo;
import com.raltenia.kangbao.models.MyBLEDevice;
import com.raltenia.kangbao.models.OrderDocM;
import com.raltenia.kangbao.models.QinrQ;
import com.raltenia.kangbao.models.Sleep;
import com.raltenia.kangbao.models.StepsM;
import com.raltenia.kangbao.models.Tuisong;
import com.raltenia.kangbao.models.UserM;
import com.raltenia.kangbao.models.UserMesM;
import com.raltenia.kangbao.models.Weight;
import com.raltenia.kangbao.models.WeixinBind;
import com.raltenia.kangbao.models.WelcomeAD;
import com.raltenia.kangbao.utils.Jacson_Calendar;
import com.raltenia.kangbao.utils.NetConnectUtil;
import com.raltenia.kangbao.utils.NotifyUtil;
import com.raltenia.kangbao.utils.TimeHelper;
import com.raltenia.kangbao.utils.downPic.DownPicUtil;
import com.raltenia.kangbao.webservice.ChatGetNoReadSev;
import com.raltenia.kangbao.webservice.HealthDataSev;
import com.raltenia.kangbao.webservice.TuisongSev;
import com.raltenia.kangbao.webservice.WelcomeADSev;
import com.pribefen.yby.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.codehaus.jackson.Version;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.module.SimpleModule;

public class MyHTTPServer extends Service {

    /**
     * Action of the ordered broadcast whose "data" extra is the received item list; it is sent for
     * both chat items and push notices, so receivers must check the element types.
     */
    public static final String ACTION_ONRECEIVED_CHATMES = "ACTION_ONRECEIVED_CHATMES_DOC";
    /**
     * Action of the ordered broadcast about friend changes; its "broadcast" extra is an MSG that
     * carries only a sender id (state 4) or nothing (accepted request).
     */
    public static final String ACTION_FRIENDS = "ACTION_FRIENDS";

    public static final String packageName = "com.raltenia.kangbao";
    /**
     * Fully qualified activity class names, built by appending each path to packageName.
     */
    public static final String ChatClassName = packageName + ".online.chat2doc.ChatActivity";
    public static final String MychatClassName = packageName + ".online.chat2doc.MyChatActivity";
    public static final String OrderDocDetailClassName = packageName + ".online.doctor.order.OrderDocDetailActivity";

    public static final String TAG = "MyHTTPServer";

    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means clients cannot bind; the service only runs by being started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate");
        // runing must be true before the thread starts, or its outer loop would exit at once;
        // onDestroy and the handler clear it.
        runing = true;
        application = (MyApplication) getApplication();
        // The mapper serializes Calendar fields through Jacson_Calendar, so every record uploaded
        // below is turned into JSON with that date format.
        objectMapper = new ObjectMapper();
        SimpleModule module = new SimpleModule("cc", Version.unknownVersion());
        module.addSerializer(Calendar.class, new Jacson_Calendar());
        objectMapper.registerModule(module);

        // Without a user there is nothing to sync, so the service stops itself and no thread
        // starts; this is why run() can read application.user.getId() at once.
        if (application.user == null) {
            Log.i(TAG, "onCreate：stopSelf()");
            stopSelf();
        } else {
            httpThread = new HTTPThread();
            httpThread.start();
        }
    }

    /**
     * Set only in onCreate, so each created service instance runs at most one worker thread.
     */
    HTTPThread httpThread;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand");
        // Start requests only log; they do not start another worker, which onCreate already
        // launched.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        // Clearing the flag ends the worker only when it next reaches the outer loop test; the
        // inner network and login waits do not test it, and the thread is not interrupted.
        runing = false;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Worker that performs one full sync pass per loop iteration, then sleeps five seconds and
     * advances time, which is what the every-Nth-pass checks count.
     */
    class HTTPThread extends Thread {
        @Override
        public void run() {
            // Reads the per-user mark from the "allHealhData" preferences, keyed by the user id as
            // text; -1 (absent) means the full health-data pull has not yet succeeded for this
            // user.
            allIntmark = getSharedPreferences("allHealhData",
                    Context.MODE_PRIVATE)
                    .getInt("" + application.user.getId(), -1);
            while (runing) {
                // 等待网络连接
                while (!NetConnectUtil.isNetworkConnected(getApplicationContext())) {
                    // Polls every five seconds; an interrupt is ignored and the wait simply goes
                    // on.
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {

                    }
                }
                // True on passes 0, 120, 240 and so on; with the five-second sleep per pass, these
                // runs are at least ten minutes apart.
                if (time % 120 == 0) {
                    // The stored ad's id is passed to the request; only a code of 1 leads to a
                    // replacement.
                    WelcomeAD adL = application.welcomeADSP.get();
                    new WelcomeADSev(adL.getId()) {
                        @Override
                        public void handleResponse(ResObj resObj) {
                            // On code 1 the new ad's image is downloaded and its url is replaced
                            // with the local URI before storing, so the stored ad only changes
                            // once the picture is available locally.
                            if (resObj.getRET_CODE() == 1) {
                                WelcomeAD adN = resObj.getAd();
                                try {
                                    DownPicUtil downPicUtil = new DownPicUtil();
                                    Uri uri = downPicUtil
                                            .getImageURI("http://www.health-app.example/"
                                                    + adN.getUrl());
                                    if (uri != null) {
                                        adN.setUrl(uri.toString());
                                        application.welcomeADSP.set(adN);
                                    }
                                } catch (Exception e) {
                                    // Download errors are only logged and the old ad is kept;
                                    // appending "" turns a null message into text before it
                                    // reaches Log.e.
                                    Log.e("MyHTTPServer:DownPicUtil",
                                            e.getMessage() + "");
                                }

                            } else {

                            }
                        }
                    }.excute();
                }
                // 消息推送
                if (time % 120 == 0) {
                    // Push notices are fetched on the same 120-pass cadence, with 1 and the user
                    // id as arguments.
                    new TuisongSev() {
                        @Override
                        public void handleResponse(ResObj resObj) {
                            if (resObj.getRET_CODE() == 1) {
                                Log.i("TuisongSev",
                                        "获取推送消息："
                                                + resObj.getList()
                                                .size()
                                );
                                // Each returned notice is added to the store before the latest one
                                // is looked up, so the notification below can come from this batch
                                // or from an earlier one.
                                List<Tuisong> list = resObj.getList();
                                for (Tuisong m : list) {
                                    application.tuisongSV.add(m);
                                }
                                // Only the user's latest notice is considered, and it is notified
                                // only while its read flag is 0; setting the flag afterwards keeps
                                // the next poll from showing it again.
                                Tuisong tuisong = application.tuisongSV.getLast(application.user.getId());
                                if (tuisong != null && tuisong.getReadFlag() == 0) {
                                    ArrayList<Object> data = new ArrayList<Object>();
                                    data.add(tuisong);
                                    MyNotify(MyHTTPServer.this, data);
                                    application.tuisongSV.setReadFlag(application.user.getId());
                                    // Records that a push notice is pending and asks the message
                                    // fragment to refresh when next shown.
                                    application.setTuisongNotify(1);
                                    MsgFrag.isNeedRefresh = true;

                                    Intent in = new Intent(ACTION_ONRECEIVED_CHATMES);
                                    // setPackage limits the ordered broadcast to this
                                    // application's own receivers.
                                    in.setPackage(getApplicationContext().getPackageName());
                                    in.putExtra("data", data);
                                    getApplicationContext().sendOrderedBroadcast(in, null);
                                }
                            }
                        }
                    }.get_inServer(1, application.user.getId());
                }

                // 等待登录
                while (!application.isLogin) {
                    // Same five-second wait as for the network; the network is not checked again
                    // after login arrives.
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {

                    }
                }

                // Kept in a field because the response callback below reads it when it builds the
                // UserMesM record.
                userId = application.user.getId();
                // The stored message id for this user is sent together with the saved login info;
                // the id the response returns is stored below and replaces it for the next
                // request.
                int userMesId = application.userMesSV.getId(userId);
                String loginInfo = application.config.getStringPro("key_loginInfo");
                new ChatGetNoReadSev(userId, userMesId, loginInfo) {
                    @Override
                    public void handleResponse(ResObj resObj) {
                        // Any non-zero code is handled, unlike the other requests here, which act
                        // only on code 1.
                        if (resObj.getRET_CODE() != 0) {
                            // Unchecked cast: the response is taken to be a list of mixed model
                            // objects and is dispatched by runtime type.
                            ArrayList<Object> data = (ArrayList<Object>) resObj.getData();

                            if (data != null && data.size() != 0) {
                                for (Object obj : data) {
                                    if (obj instanceof ChatM) {
                                        application.chatSV.addOrUpdate((ChatM) obj);
                                        application.chatSV.upLocalread(1, ((ChatM) obj).getId());
                                        // A type-2 chat with flag 2 gets its answer time set to
                                        // now; MyNotify uses the same condition to raise the
                                        // answer notification.
                                        if (((ChatM) obj).getType() == 2 && ((ChatM) obj).getFlag() == 2) {
                                            application.chatSV.setAswerTime(((ChatM) obj).getId(), Calendar.getInstance());
                                        }
                                    } else if (obj instanceof ChatMesM) {
                                        application.chatMesSV.addOrUpdate((ChatMesM) obj);
                                        // A new message moves its chat's time to now, adds one to
                                        // its unread count and resets both replied markers to 0.
                                        application.chatSV.upTime(Calendar.getInstance(), ((ChatMesM) obj).getCid());
                                        application.chatSV.setLastReplayed(((ChatMesM) obj).getCid(), 0);
                                        application.chatSV.addNoreadCount(1, ((ChatMesM) obj).getCid());
                                        application.chatSV.setReplayed(((ChatMesM) obj).getCid(), 0);
                                    } else if (obj instanceof OrderDocM) {
                                        application.orderDocSV.addOrUpdate((OrderDocM) obj);
                                    } else if (obj instanceof LoginInfo) {
                                        // A LoginInfo item means the session has ended; the
                                        // handler on the main thread opens the login flow and
                                        // stops the service, and the return skips the remaining
                                        // items, the id update, the notification and the
                                        // broadcast.
                                        handler.obtainMessage(1).sendToTarget();// 跳到登录页面，停止服务
                                        return;
                                    } else if (obj instanceof MSG) {
                                        // The state is kept in a field because MyNotify and
                                        // initFriend read it later; only states 0 and 1 are stored
                                        // in the conversation store, but every state still reaches
                                        // MyNotify.
                                        state = ((MSG) obj).getState();
                                        if (state == 1 || state == 0) {
                                            application.conversationSv.add((MSG) obj);
                                        }
                                    } else if (obj instanceof WeixinBind) {
                                        application.weixinBindSV.add((WeixinBind) obj);
                                    } else if (obj instanceof QinrQ) {
                                        application.qinrQSV.addOrUpdate((QinrQ) obj);
                                    }
                                }
                                // Stores the message id returned by the server for this user,
                                // which the next pass sends as userMesId.
                                UserMesM userMesM = new UserMesM();
                                userMesM.setId(resObj.getUserMesId());
                                userMesM.setUid(userId);
                                application.userMesSV.addOrUpdate(userMesM);

                                // MyNotify looks only at the last item of the list; the whole list
                                // is then broadcast for the screens that are open.
                                MyNotify(MyHTTPServer.this, data);
                                Intent in = new Intent(ACTION_ONRECEIVED_CHATMES);
                                in.setPackage(getApplicationContext().getPackageName());
                                in.putExtra("data", data);
                                getApplicationContext().sendOrderedBroadcast(in, null);

                            }
                        }
                    }
                }.excute();

                // x % 1 is 0 for every long, so this incremental pull runs on every pass.
                if (time % 1 == 0) {
                    long uploadTime = application.healthdataRefreshSV
                            .get(application.user.getId());
                    // -1 means no upload time is stored yet; the request then starts from the
                    // Calendar that TimeHelper.getMonday returns for the current time.
                    if (uploadTime == -1) {
                        Calendar cal = Calendar.getInstance();
                        cal = TimeHelper.getMonday((cal));
                        uploadTime = cal.getTimeInMillis();
                    }
                    new HealthDataSev() {
                        @Override
                        public void handleResponse(ResObj resObj) {

                            if (resObj.getRET_CODE() == 1) {
                                // key_data items are dispatched by type code: 8 blood pressure, 4
                                // blood sugar, 1 steps, 2 sleep, 16 weight; other codes are
                                // ignored, and each cast relies on the code matching the concrete
                                // class.
                                List<BaseDataM> list = (List<BaseDataM>) resObj
                                        .getData().get("key_data");
                                for (BaseDataM m : list) {
                                    // 血压
                                    if (m.getType() == 8) {
                                        application.bloodpressureSv
                                                .addOrUpdate((BloodPressure) m);
                                    } else if (m.getType() == 4) {
                                        application.bloodsugarSv
                                                .addOrUpdate((Bloodsugar) m);
                                    } else if (m.getType() == 1) {
                                        application.stepsSV.addOrUpdate((StepsM) m);
                                    } else if (m.getType() == 2) {
                                        application.sleepSV.addOrUpdate((Sleep) m);
                                    } else if (m.getType() == 16) {
                                        application.weightSv.addOrUpdate((Weight) m);
                                    }
                                }
                                // The server's key_uploadTime becomes the start time of the next
                                // incremental pull; it is stored only on code 1, so after a
                                // failure the same range is requested again.
                                long uploadTime = ((Long) resObj.getData().get("key_uploadTime")).longValue();
                                application.healthdataRefreshSV.addOrUpdate(application.user.getId(), uploadTime);
                            }
                        }
                    }.getByUploadTime(application.user.getId(), uploadTime);
                }


                  /*
                    * 以下是获取上传数据用
                    */

                // 第一次没有连接过网络，则向服务器请求拉取所有数据
                if (allIntmark == -1) {
                    // While the full pull has not succeeded it is retried on passes 0, 360, 720
                    // and so on, at least half an hour apart.
                    if (time % 360 == 0) {
                        // An upload time of 0 asks for everything from the start of the epoch.
                        long uploadTime = 0;
                        new HealthDataSev() {
                            @Override
                            public void handleResponse(ResObj resObj) {

                                if (resObj.getRET_CODE() == 1) {
                                    List<BaseDataM> list = (List<BaseDataM>) resObj
                                            .getData().get("key_data");
                                    // The mark is committed as 2 before the list is processed, so
                                    // a failure while storing items does not cause a second full
                                    // pull; the field is set too, so later passes skip this block.
                                    getSharedPreferences("allHealhData",
                                            Context.MODE_PRIVATE)
                                            .edit()
                                            .putInt("" + application.user.getId(), 2)
                                            .commit();
                                    allIntmark = 2;
                                    for (BaseDataM m : list) {
                                        // 血压
                                        if (m.getType() == 8) {
                                            application.bloodpressureSv
                                                    .addOrUpdate((BloodPressure) m);
                                        } else if (m.getType() == 4) {
                                            application.bloodsugarSv
                                                    .addOrUpdate((Bloodsugar) m);
                                        } else if (m.getType() == 1) {
                                            application.stepsSV.addOrUpdate((StepsM) m);
                                            // A steps record dated today also fires the
                                            // "action_time_spotrs_data" broadcast, once for each
                                            // such record in the batch.
                                            if (TimeHelper.comparDate(
                                                    Calendar.getInstance(),
                                                    m.getDatetime()) == 0) {
                                                Intent ints = new Intent(
                                                        "action_time_spotrs_data");
                                                getApplicationContext()
                                                        .sendBroadcast(ints);
                                            }
                                        } else if (m.getType() == 2) {
                                            application.sleepSV.addOrUpdate((Sleep) m);

                                        } else if (m.getType() == 16) {
                                            application.weightSv.addOrUpdate((Weight) m);
                                        }
                                    }
                                    // The full pull also moves the incremental start time forward,
                                    // so later pulls begin after this data.
                                    long uploadTime = (Long) resObj.getData()
                                            .get("key_uploadTime");
                                    application.healthdataRefreshSV.addOrUpdate(
                                            application.user.getId(), uploadTime);
                                }
                            }
                        }.getByUploadTime(application.user.getId(), uploadTime);
                    }
                }

                // Uploads run on every pass but send at most one record, in this order: blood
                // sugar, blood pressure, weight, steps, sleep, then a BLE device. Each later type
                // is tried only while dataM is still null.
                if (time % 1 == 0) {
                    // dataM is reset each pass; it is a field, not a local, because the response
                    // callbacks read its id to set the flag.
                    dataM = null;
                    List<Bloodsugar> listSugar = application.bloodsugarSv
                            .getUpload(application.user.getId());
                    if (listSugar.size() > 0)
                        dataM = listSugar.get(0);
                    // isLast tells the server whether more records of this type are waiting: with
                    // 3 pending sugar records it is false, and with exactly 1 it is true.
                    boolean isLast = true;
                    if (listSugar.size() > 1)
                        isLast = false;
                    // With an empty pending list dataM stays null and the next type is tried.
                    if (dataM != null)
                        try {
                            String data = objectMapper
                                    .writeValueAsString(dataM);
                            new HealthDataSev() {

                                @Override
                                public void handleResponse(ResObj resObj) {

                                    // Code 1 sets the record's flag to 2 and stores the new upload
                                    // time; any other code calls addFlag_uploadError instead.
                                    if (resObj.getRET_CODE() == 1) {
                                        application.bloodsugarSv.setFlag(
                                                dataM.getId(), 2);

                                        long uploadTime = (Long) resObj
                                                .getData().get(
                                                        "key_uploadTime");

                                        application.healthdataRefreshSV
                                                .addOrUpdate(
                                                        application.user.getId(),
                                                        uploadTime);
                                    } else {
                                        application.bloodsugarSv
                                                .addFlag_uploadError(dataM
                                                        .getId());
                                    }

                                }
                            }.upLoad2(dataM.getId(), application.user.getId(),
                                    dataM.getfId(), dataM.getType(),
                                    TimeHelper
                                            .toDateTimeStr(dataM.getDatetime()),
                                    data, isLast);
                        } catch (Exception ex) {
                            // A serialization or request error marks the record with
                            // addFlag_uploadError, just as a failed response does.
                            Log.e("MyHTTPServer:HealthData_UploadSev",
                                    ex.getMessage() + "");
                            application.bloodsugarSv.addFlag_uploadError(dataM
                                    .getId());
                        }

                    // Reached only when no blood sugar record was pending on this pass.
                    if (dataM == null) {
                        List<BloodPressure> listPresure = application.bloodpressureSv
                                .getUpload(application.user.getId());
                        if (listPresure.size() > 0)
                            dataM = listPresure.get(0);
                        // isLast is reset for this type, so a value left over from the blood sugar
                        // check does not carry over.
                        isLast = true;
                        if (listPresure.size() > 1)
                            isLast = false;
                        if (dataM != null)
                            try {
                                String data = objectMapper
                                        .writeValueAsString(dataM);
                                new HealthDataSev() {

                                    @Override
                                    public void handleResponse(
                                            ResObj resObj) {

                                        // Same success and failure handling as for blood sugar,
                                        // applied to the blood pressure store.
                                        if (resObj.getRET_CODE() == 1) {
                                            application.bloodpressureSv
                                                    .setFlag(
                                                            dataM.getId(),
                                                            2);
                                            long uploadTime = (Long) resObj
                                                    .getData()
                                                    .get("key_uploadTime");
                                            application.healthdataRefreshSV
                                                    .addOrUpdate(
                                                            application.user.getId(),
                                                            uploadTime);
                                        } else {
                                            application.bloodpressureSv
                                                    .addFlag_uploadError(dataM
                                                            .getId());
                                        }

                                    }
                                }.upLoad2(dataM.getId(),
                                        application.user.getId(),
                                        dataM.getfId(),
                                        dataM.getType(), TimeHelper
                                                .toDateTimeStr(dataM.getDatetime()),
                                        data, isLast);
                            } catch (Exception ex) {
                                Log.e("MyHTTPServer:HealthData_UploadSev",
                                        ex.getMessage() + "");
                                application.bloodpressureSv
                                        .addFlag_uploadError(dataM.getId());
                            }
                    }

                    // 体重
                    if (dataM == null) {
                        // Weight is tried only when neither blood sugar nor blood pressure had a
                        // pending record.
                        List<Weight> listWeight = application.weightSv
                                .getUpload(application.user.getId());

                        if (listWeight.size() > 0)
                            dataM = listWeight.get(0);
                        isLast = true;
                        if (listWeight.size() > 1)
                            isLast = false;
                        if (dataM != null)
                            try {
                                String data = objectMapper
                                        .writeValueAsString(dataM);
                                new HealthDataSev() {

                                    @Override
                                    public void handleResponse(
                                            ResObj resObj) {

                                        // On success the weight record's flag becomes 2 and the
                                        // upload time is stored; otherwise its error flag is
                                        // added.
                                        if (resObj.getRET_CODE() == 1) {
                                            application.weightSv.setFlag(
                                                    dataM.getId(), 2);

                                            long uploadTime = (Long) resObj
                                                    .getData()
                                                    .get("key_uploadTime");

                                            application.healthdataRefreshSV
                                                    .addOrUpdate(
                                                            application.user.getId(),
                                                            uploadTime);
                                        } else {
                                            application.weightSv.addFlag_uploadError(dataM.getId());
                                        }

                                    }
                                }.upLoad2(dataM.getId(),
                                        application.user.getId(),
                                        dataM.getfId(),
                                        dataM.getType(), TimeHelper
                                                .toDateTimeStr(dataM.getDatetime()),
                                        data, isLast);
                            } catch (Exception ex) {
                                Log.e("MyHTTPServer:HealthData_UploadSev",
                                        ex.getMessage() + "");
                                application.weightSv.addFlag_uploadError(dataM
                                        .getId());
                            }

                    }

                    // 运动
                    if (dataM == null) {
                        // Steps come next in the order, with the same pick-first and isLast rules.
                        List<StepsM> listSteps = application.stepsSV
                                .getUpload(application.user.getId());
                        if (listSteps.size() > 0)
                            dataM = listSteps.get(0);
                        isLast = true;
                        if (listSteps.size() > 1)
                            isLast = false;
                        if (dataM != null)
                            try {
                                String data = objectMapper
                                        .writeValueAsString(dataM);
                                new HealthDataSev() {

                                    @Override
                                    public void handleResponse(
                                            ResObj resObj) {

                                        // Same success and failure handling, applied to the steps
                                        // store.
                                        if (resObj.getRET_CODE() == 1) {
                                            application.stepsSV
                                                    .setFlag(
                                                            dataM.getId(),
                                                            2);
                                            long uploadTime = (Long) resObj
                                                    .getData()
                                                    .get("key_uploadTime");
                                            application.healthdataRefreshSV
                                                    .addOrUpdate(
                                                            application.user.getId(),
                                                            uploadTime);
                                        } else {
                                            application.stepsSV.addFlag_uploadError(dataM.getId());
                                        }

                                    }
                                }.upLoad2(dataM.getId(),
                                        application.user.getId(),
                                        dataM.getfId(),
                                        dataM.getType(), TimeHelper
                                                .toDateTimeStr(dataM.getDatetime()),
                                        data, isLast);
                            } catch (Exception ex) {
                                Log.e("MyHTTPServer:HealthData_UploadSev",
                                        ex.getMessage() + "");
                                application.stepsSV.addFlag_uploadError(dataM
                                        .getId());
                            }
                    }

                    // 睡眠
                    if (dataM == null) {
                        // Sleep is the last record type tried before a BLE device.
                        List<Sleep> listSleep = application.sleepSV
                                .getUpload(application.user.getId());
                        if (listSleep.size() > 0)
                            dataM = listSleep.get(0);
                        isLast = true;
                        if (listSleep.size() > 1)
                            isLast = false;
                        // A sleep record is sent only when getMorData is non-blank; otherwise it
                        // stays unsent and keeps dataM non-null, so nothing at all is uploaded on
                        // that pass, BLE device included.
                        if (dataM != null
                                && ((Sleep) dataM).getMorData() != null
                                && !((Sleep) dataM).getMorData().trim().equals(""))
                            try {
                                String data = objectMapper
                                        .writeValueAsString(dataM);
                                new HealthDataSev() {

                                    @Override
                                    public void handleResponse(
                                            ResObj resObj) {

                                        // Same success and failure handling, applied to the sleep
                                        // store.
                                        if (resObj.getRET_CODE() == 1) {
                                            application.sleepSV
                                                    .setFlag(
                                                            dataM.getId(),
                                                            2);

                                            long uploadTime = (Long) resObj
                                                    .getData()
                                                    .get("key_uploadTime");

                                            application.healthdataRefreshSV
                                                    .addOrUpdate(
                                                            application.user.getId(),
                                                            uploadTime);
                                        } else {
                                            application.sleepSV.addFlag_uploadError(dataM.getId());
                                        }

                                    }
                                }.upLoad2(dataM.getId(),
                                        application.user.getId(),
                                        dataM.getfId(),
                                        dataM.getType(), TimeHelper
                                                .toDateTimeStr(dataM.getDatetime()),
                                        data, isLast);
                            } catch (Exception ex) {
                                Log.e("MyHTTPServer:HealthData_UploadSev",
                                        ex.getMessage() + "");
                                application.sleepSV.addFlag_uploadError(dataM.getId());
                            }
                    }

                    // 蓝牙设备
                    if (dataM == null) {
                        // Unlike the record stores, this returns one device or null rather than a
                        // list.
                        MyBLEDevice myBLEDevice = application.bleDeviceSV.getUpload(application.user.getId());
                        if (myBLEDevice != null) {
                            try {
                                String data = objectMapper.writeValueAsString(myBLEDevice);
                                // The anonymous callback needs an effectively final reference to
                                // the device.
                                final MyBLEDevice finalMyBLEDevice = myBLEDevice;
                                new HealthDataSev() {
                                    @Override
                                    public void handleResponse(ResObj resObj) {
                                        // Code 1 sets the device flag to 2 and stores the upload
                                        // time; any other code calls addFlag_uploadError for the
                                        // device.
                                        if (resObj.getRET_CODE() == 1) {
                                            //成功
                                            application.bleDeviceSV.setFlag(finalMyBLEDevice.getId(), 2);

                                            long uploadTime = (Long) resObj.getData().get("key_uploadTime");
                                            application.healthdataRefreshSV.addOrUpdate(application.user.getId(), uploadTime);
                                        } else {
                                            //失败
                                            application.bleDeviceSV.addFlag_uploadError(finalMyBLEDevice.getId());
                                        }
                                    }
                                }.upLoad2(
                                        finalMyBLEDevice.getId(),
                                        application.user.getId(),
                                        /**BleDevice没有该字段*/0L,
                                        /**类型*/finalMyBLEDevice.getType(),
                                        TimeHelper.toDateTimeStr(Calendar.getInstance()),
                                        data,
                                        /**BleDevice没有该字段*/false
                                );
                            } catch (Exception ex) {
                                Log.e("MyHTTPServer:HealthData_UploadSev", ex.getMessage() + "");
                                // An exception while serializing or sending marks the device with
                                // addFlag_uploadError, as a failed response would.
                                application.bleDeviceSV.addFlag_uploadError(myBLEDevice.getId());
                            }
                        }
                    }
                }
                try {
                    // The pause between passes; an interrupt is ignored.
                    Thread.sleep(5000);
                } catch (InterruptedException e) {

                }
                // time counts finished passes, not seconds, so long network or login waits stretch
                // the real gap between the 120- and 360-pass tasks.
                time++;
            }
        }
    }

    /**
     * Created in a field initializer on the thread that constructs the service, so handleMessage
     * runs there, not on the worker; message 1 comes from the chat callback.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Intent intent = new Intent(MyHTTPServer.this, MainBoxActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a Service
                    // context; the loginExit extra tells MainBoxActivity why it was opened.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("loginExit", true);
                    startActivity(intent);
                    stopSelf();
                    // Ends the worker loop once it returns to its outer test, in addition to
                    // stopSelf, which leads to onDestroy.
                    runing = false;
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * Written by onCreate, onDestroy and the handler, and read by the worker thread.
     */
    private boolean runing;
    /**
     * Pass counter used by the modulo checks; it starts at 0, so the 120- and 360-pass tasks also
     * run on the very first pass.
     */
    private long time = 0;

    /**
     * State of the most recent MSG in the chat batch, read later by MyNotify and initFriend.
     */
    int state;
    int userId;
    /**
     * Record chosen for upload on the current pass, or null when none was found so far.
     */
    BaseDataM dataM;

    ObjectMapper objectMapper;
    MyApplication application;

    /**
     * -1 until a full health-data pull succeeds, then 2; it mirrors the per-user value kept in the
     * preferences.
     */
    int allIntmark = -1;

    // 判断程序是否后台运行的方法
    public static boolean isApplicationBroughtToBackground(
            final Context context) {
        // Looks at the most recent task only; it returns true when that task's top activity
        // belongs to another package, and false when the list is empty or the top activity is this
        // application's.
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds one notification from the last element only, so data must be non-empty; both callers
     * pass at least one item. Elements before the last raise no notification.
     */
    void MyNotify(Context context, ArrayList<Object> data) {
        Object obj = data.get(data.size() - 1);

        if (obj instanceof ChatM) {
            // A chat notifies only when type and flag are both 2, with the answer text and the
            // chat id.
            if (((ChatM) obj).getType() == 2) {
                if (((ChatM) obj).getFlag() == 2) {
                    NotifyUtil.notifyChat(context, getResources().getString(R.string.mychat_notify),
                            getResources().getString(R.string.mychat_notify_answer),
                            ((ChatM) obj).getId());
                }
            }

        } else if (obj instanceof ChatMesM) {
            // A new message shows its own text and uses the chat id, so tapping it can open that
            // chat.
            NotifyUtil.notifyChat(context,
                    getResources().getString(R.string.mychat_notify),
                    ((ChatMesM) obj).getTxt(), ((ChatMesM) obj).getCid());
        } else if (obj instanceof OrderDocM) {
            // Appointment items use a fixed title, empty text and the order id.
            NotifyUtil.notifyOrderDoc(context, "预约通知信息", "",
                    ((OrderDocM) obj).getId());
        } else if (obj instanceof MSG) {
            // The last MSG met in the chat loop is this element, so state here is this MSG's own
            // state: 1 and 3 go through initFriend, 4 sends a friend broadcast, and any other
            // state is shown as a private message.
            if (state == 1) {
                int notifyfromid = ((MSG) obj).getFromId();
                initFriend(context, notifyfromid, ((MSG) obj));
            } else if (state == 3) {
                int notifyfromid = ((MSG) obj).getFromId();
                initFriend(context, notifyfromid, ((MSG) obj));
            } else if (state == 4) {
                // For state 4 no notification is shown; only a new MSG with the sender id is
                // broadcast to friend screens.
                MSG m = new MSG();
                m.setFromId(((MSG) obj).getFromId());
                Intent in = new Intent(ACTION_FRIENDS);
                in.setPackage(getApplicationContext().getPackageName());
                in.putExtra("broadcast", m);
                getApplicationContext().sendOrderedBroadcast(in, null);
            } else {
                NotifyUtil.notifyMSG(context, "私信消息", ((MSG) obj).getMsg(),
                        ((MSG) obj).getFromId(), (MSG) obj);
            }
        } else if (obj instanceof WeixinBind) {
            // The text is built by joining fixed prefix and suffix strings around the WeChat name
            // from the item.
            NotifyUtil.notifyWeixinBind(context, "微信绑定请求", "来自" + ((WeixinBind) obj).getWeixinName() + "的请求");
        } else if (obj instanceof Tuisong) {//用户消息推送
            NotifyUtil.notifyTuisong(context, (((Tuisong) obj).getTitle()), ((Tuisong) obj).getContent(), ((Tuisong) obj).getId());
        } else if (obj instanceof QinrQ) {//亲友请求
            QinrQ qinrQ = (QinrQ) obj;

            // Every friend-request notice uses the same title; the text is the requester's name
            // plus a suffix for states 1 to 4, and any other state gets the name alone.
            final String title = getResources().getString(R.string.menue_data_gl);

            final String qrName = qinrQ.getQrName();
            String txt = qrName;
            if (qinrQ.getState() == 1) {
                txt += getResources().getString(R.string.qinr_q_qinq);
            }
            if (qinrQ.getState() == 2) {
                txt += getResources().getString(R.string.qinr_q_jujue);
            }
            if (qinrQ.getState() == 3) {
                txt += getResources().getString(R.string.qinr_q_tongyi);
            }
            if (qinrQ.getState() == 4) {
                txt += getResources().getString(R.string.qinr_q_del);
            }

            NotifyUtil.notifyQinrQ(context, title, txt);

        }

    }

    /**
     * Needs the sender's name from the local user store; when the user is missing or has no name,
     * UploadUser fetches it and then calls back here. Only states 1 and 3 raise a notification,
     * and state 3 also sends an empty ACTION_FRIENDS broadcast.
     */
    public void initFriend(final Context context, final int notifyfromid, final MSG obj) {

        // The state field is read when this runs; when the call comes back from UploadUser's
        // response, the field may by then hold the state of a later batch.
        UserM user = application.userSV.get(notifyfromid);

        if (user == null)
            UploadUser(notifyfromid, context, obj);
        else if (user.getuName() == null)
            UploadUser(notifyfromid, context, obj);
        else if (state == 1) {
            NotifyUtil.notifyMSG(context, user.getuName(), "请求加您为好友", obj.getFromId(), obj);
        } else if (state == 3) {
            NotifyUtil.notifyMSG(context, user.getuName(), "已经同意您的好友请求", obj.getFromId(), obj);
            Intent in = new Intent(ACTION_FRIENDS);
            in.setPackage(getApplicationContext().getPackageName());
            in.putExtra("broadcast", new MSG());
            getApplicationContext().sendOrderedBroadcast(in, null);
        }

    }

    /**
     * Fetches one user by id; on code 1 it stores the user and retries initFriend with the same
     * message, and on any other code nothing is notified.
     */
    void UploadUser(int uid, final Context context, final MSG obj) {

        new GetUserInformation(uid) {
            @Override
            public void handleResponse(ResObj resObj) {
                if (resObj.getRET_CODE() == 1) {
                    application.userSV.addOrUpdate(resObj.getUserM());
                    initFriend(context, obj.getFromId(), obj);
                }
            }
        }.excute();
    }
}
