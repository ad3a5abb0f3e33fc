/*
 * Registers a new account by phone: the user picks a country code, requests an SMS code, enters it
 * with the password twice, and submits. The verify button runs checkPhone, then doSms asks UserSev
 * to send the code and startTimer starts a 30-second countdown that the handler shows on the
 * button and ends by re-enabling it. The code the server returns is kept in check_num, and
 * checkRegist compares the typed code with it before doRegist posts a RegistReq. On success the
 * new user is added to userSV, made application.user, its phone and password are saved in config,
 * and the gender setup screen opens.
 */
package com.raltenia.kangbao.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.httpPro.RegistReq;
import com.raltenia.kangbao.httpPro.Request;
import com.raltenia.kangbao.models.UserM;
import com.raltenia.kangbao.popup.PPSelectContrytel;
import com.raltenia.kangbao.utils.StringUtils;
import com.raltenia.kangbao.webservice.UserSev;
import com.pribefen.yby.R;

import java.util.Timer;
import java.util.TimerTask;

// 注册完成后－－进入设置性别页面
public class RegistActivity extends Activity implements View.OnClickListener {

    EditText phone;
    EditText check;
    EditText et_pwd1;
    EditText et_pwd2;
    View btn_title_left;
    Button btn_check;
    Button btn_regist;
    TextView regist_contry;
    MyApplication application;
    String name;
    String pwd;
    String phoneStr;
    /**
     * Either 86 or 886, 86 by default; it picks the minimum phone length and decides whether a
     * leading zero is stripped.
     */
    int contry;
    /**
     * Static, so every RegistActivity instance shares it; doSms sets it from the server reply, and
     * checkRegist compares against it.
     */
    static String check_num;
    /**
     * Seconds left on the countdown; the timer task decrements it and stopTimer puts it back to
     * 30.
     */
    int temp = 30;
    Timer timer;
    TimerTask task;
    /**
     * Created on the main thread with the activity, so messages sent from the Timer thread update
     * the button there. Message 1 shows the seconds left, and message 2 ends the countdown.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1: // 改變按鈕
                btn_check.setText(getResources().getString(
                        R.string.check_num_getting)
                        + "(" + msg.arg1 + ")");
                break;
            case 2: // 时间到
                stopTimer();
                btn_check.setText(getResources().getString(
                        R.string.check_num_reget));
                btn_check.setEnabled(true);
                break;
            }
        }

    };

    /**
     * Both are cancelled and nulled so that startTimer builds fresh ones, because a cancelled
     * java.util.Timer cannot schedule again.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        temp = 30;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.regist);
        application = (MyApplication) getApplication();

        btn_title_left = findViewById(R.id.bar_title_btn_left);
        btn_title_left.setOnClickListener(this);
        btn_check = (Button) findViewById(R.id.regist_verify_btn);
        regist_contry = (TextView) findViewById(R.id.regist_contry);
        phone = (EditText) findViewById(R.id.regist_tel);
        check = (EditText) findViewById(R.id.regist_verify);
        et_pwd1 = (EditText) findViewById(R.id.regist_pwd1);
        et_pwd2 = (EditText) findViewById(R.id.regist_pwd2);
        btn_regist = (Button) findViewById(R.id.regist_submit);
        btn_check.setOnClickListener(this);
        btn_regist.setOnClickListener(this);
        regist_contry.setOnClickListener(this);
        contry = 86;
        regist_contry.setText(getResources().getString(R.string.contry_ch));
        application.acticitys.add(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.bar_title_btn_left:
            finish();
            break;
        case R.id.regist_contry:
            // The popup calls onBack with the chosen code; any value other than 86 or 886 leaves
            // the label and contry unchanged.
            PPSelectContrytel m = new PPSelectContrytel(this) {
                public void onBack(int contry) {
                    if (contry == 86) {
                        regist_contry.setText(getResources().getString(
                                R.string.contry_ch));
                        RegistActivity.this.contry = 86;
                    } else if (contry == 886) {
                        regist_contry.setText(getResources().getString(
                                R.string.contry_ch_tw));
                        RegistActivity.this.contry = 886;
                    }

                };
            };
            m.showAsDropDown(regist_contry, 0, 0);
            break;
        case R.id.regist_verify_btn:
            // doSms disables the button first, and the countdown then takes over its text until
            // the time runs out or a failure reply stops it.
            if (checkPhone()) {
                doSms();
                startTimer();
            }
            break;
        case R.id.regist_submit:
            // Passing 1 makes checkRegist also require the SMS code.
            if (checkRegist(1)) {
                doRegist();
            }
            break;
        default:
            break;
        }
    }

    /**
     * Minimum lengths are 11 digits for 86 and 9 for 886, and any other contry value only needs
     * non-empty text. For 886, "0912345678" has 10 characters and passes. It also sets phoneStr
     * for doSms.
     */
    boolean checkPhone() {
        boolean t = false;
        phoneStr = phone.getText().toString().trim();
        if (StringUtils.strIsNull(phoneStr)) {
            show(R.string.order_tel_tip1);
        } else {
            if (contry == 86 && phoneStr.length() < 11) {
                show(R.string.order_tel_tip1);
            } else if (contry == 886 && phoneStr.length() < 9) {
                show(R.string.order_tel_tip1);
            } else {
                t = true;
            }
        }
        return t;
    }

    /**
     * The checks run in order: password non-empty, repeat equal, phone as in checkPhone, then with
     * flag 1 the SMS code non-empty and equal to check_num. Only the first failing check shows a
     * toast. If no code was received, check_num is null and equals returns false.
     */
    boolean checkRegist(int flag) {
        boolean t = false;
        pwd = et_pwd1.getText().toString().trim();

        if (pwd.length() == 0) {
            Toast.makeText(this, R.string.login_notify_nopwd,
                    Toast.LENGTH_SHORT).show();
        } else {
            String pwd2 = et_pwd2.getText().toString().trim();
            if (!pwd2.equals(pwd)) {
                Toast.makeText(this, R.string.regist_notify_pwdnot,
                        Toast.LENGTH_SHORT).show();
            } else {
                // Re-read here; after a successful SMS reply, doSms has written the stripped
                // number back into the field and locked it.
                phoneStr = phone.getText().toString().trim();
                if (StringUtils.strIsNull(phoneStr)) {
                    show(R.string.order_tel_tip1);
                } else {
                    if (contry == 86 && phoneStr.length() < 11) {
                        show(R.string.order_tel_tip1);
                    } else if (contry == 886 && phoneStr.length() < 9) {
                        show(R.string.order_tel_tip1);
                    } else {
                        if (flag == 1) {
                            String checkStr = check.getText().toString().trim();
                            if (StringUtils.strIsNull(checkStr)) {
                                show(R.string.check_num_isnull);
                                return t;
                            } else if (!checkStr.equals(check_num)) {
                                show(R.string.check_num_iserror);
                                return t;
                            }
                        }

                        t = true;
                    }
                }
            }
        }
        return t;
    }

    /**
     * The first tick comes after 1 s, then one every second. Starting from 30, the button shows
     * 30, 29 … 1, and the next tick sends message 2.
     */
    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        if (task == null) {
            task = new TimerTask() {
                public void run() {
                    Message message = new Message();
                    if (temp != 0) {
                        message.what = 1;
                        message.arg1 = temp--;
                        handler.sendMessage(message);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                }
            };
        }

        if (timer != null && task != null)
            timer.schedule(task, 1000, 1000);
    }

    public void show(int id) {
        Toast.makeText(this, id, Toast.LENGTH_SHORT).show();
    }

    // http读取请求短信验证
    void doSms() {
        btn_check.setEnabled(false);
        // Stripped before the request, so the number sent and written back has no leading zero;
        // for example "0912345678" becomes "912345678".
        if (contry == 886 && phoneStr.startsWith("0")) {
            phoneStr = phoneStr.substring(1);// 台湾的去0
        }
        new UserSev() {
            @Override
            public void handleResponse(ResObj resObj) {
                // Code 1 keeps the button disabled and leaves the countdown running. Codes 0 and 2
                // and any other code stop the countdown and restore the button; code 2 also clears
                // the phone field.
                int code = resObj.getRET_CODE();
                if (code == 0) {
                    show(R.string.check_num_fial);
                    stopTimer();
                    btn_check.setEnabled(true);
                    btn_check.setText(getResources().getString(
                            R.string.login_get_check));
                } else if (code == 1) {
                    // Stored as text, so a missing entry becomes "null" rather than a null
                    // reference.
                    check_num = "" + resObj.getData().get("check_num");
                    phone.setText(phoneStr);
                    phone.setEnabled(false);
                } else if (code == 2) {
                    show(R.string.phone_isexist);
                    stopTimer();
                    phone.setText("");
                    btn_check.setEnabled(true);
                    btn_check.setText(getResources().getString(
                            R.string.login_get_check));
                } else {// 异常处理
                    stopTimer();
                    phone.setEnabled(true);
                    btn_check.setEnabled(true);
                    btn_check.setText(getResources().getString(
                            R.string.login_get_check));
                }
            }
        }.regSendYanzm(contry, phoneStr);
    }

    // 注册完成后－－进入设置性别页面
    void doRegist() {
        // Disabled until the reply so the form cannot be submitted twice; every failure branch
        // below re-enables it.
        btn_regist.setEnabled(false);
        btn_regist.setText(R.string.post_ing);
        // The request is queued on the main-thread handler as a Runnable rather than started
        // immediately.
        handler.post(new RegistReq(this, name, pwd, phoneStr) {
            @Override
            public void handleResponse(Request req, Object obj) {
                super.handleResponse(req, obj);
                // 0：失败；1:成功
                // 注册完成后－－进入设置性别页面
                if (responseOBJ.getCode() == 0) {
                    Toast.makeText(getApplicationContext(),
                            R.string.regist_fail, Toast.LENGTH_SHORT).show();
                    btn_regist.setEnabled(true);
                    btn_regist.setText(R.string.regist_okbtn);
                } else if (responseOBJ.getCode() == 1) {
                    int uid = responseOBJ.getUID();
                    UserM userM = new UserM();
                    userM.setId(uid);
                    userM.setTel(phoneStr);
                    userM.setuName(name);
                    userM.setuPwd(pwd);
                    userM.setTel(phoneStr);
                    // The user is cached locally and its phone and password are saved under the
                    // keys that LoginActivity.loadUser reads to fill in its form.
                    application.userSV.add(userM);
                    application.user = userM;
                    application.config.setPro("key_userTel",
                            application.user.getTel());
                    application.config.setPro("key_userPwd",
                            application.user.getuPwd());
                    startActivity(new Intent(RegistActivity.this,
                            UserSetFirstSexActivity.class));
                    // Finishing removes this screen from the back stack, so leaving the gender
                    // screen does not return to the filled-in form.
                    finish();
                } else if (responseOBJ.getCode() == 9) {// 9手机号已注册
                    Toast.makeText(getApplicationContext(),
                            R.string.phone_isexist, Toast.LENGTH_SHORT).show();
                    btn_regist.setEnabled(true);
                    btn_regist.setText(R.string.regist_okbtn);
                } else {

                    btn_regist.setEnabled(true);
                    btn_regist.setText(R.string.regist_okbtn);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Any exception from the removal is swallowed so that super.onDestroy always runs.
        try {
            application.acticitys.remove(this);
        } catch (Exception e) {

        }
        super.onDestroy();
    }
}
