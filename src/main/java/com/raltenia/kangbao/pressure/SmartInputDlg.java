/*
 * Modal dialog shown while waiting for a reading from the blood pressure device behind
 * BlesConfig.API_Pressure. The constructor shows the device's model name, prepares two animations
 * that show starts, and registers listener. Listener callbacks become handler messages. A good
 * reading is saved as a BloodPressure record through BloodpressureSv, then the animations stop and
 * back(true) is called. A disconnect or error, or the cancel button, ends with back(false); back
 * detaches the listener and dismisses the dialog, and subclasses override it to act on the result.
 */
package com.raltenia.kangbao.pressure;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obrolix.BLEModel;
import com.obrolix.BlesConfig;
import com.obrolix.pressure.BlesListener;
import com.obrolix.pressure.DataAdapter;
import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.db.BloodpressureSv;
import com.raltenia.kangbao.models.BloodPressure;
import com.raltenia.kangbao.models.MyBLEDevice;
import com.raltenia.kangbao.utils.TimeHelper;
import com.pribefen.yby.R;

import java.util.Calendar;

public class SmartInputDlg extends Dialog implements View.OnClickListener{
    private Button tv_dis;
    public SmartInputDlg(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.smartinputdlg_item_layout);
        setCanceledOnTouchOutside(false);
        // This must be set before initAmin, which loads both animations from this context.
        this.context=context;
        tv_dis = (Button) findViewById(R.id.tv_dis);
        tv_dis.setOnClickListener(this);
        tv_sysm = (TextView) findViewById(R.id.tv_sysm);
        drive_name = (TextView) findViewById(R.id.drive_name);
        ainmlayout = findViewById(R.id.ainmlayout);
        initAmin();
        
        //绑定服务对象
        MyBLEDevice d=null;
        if(BlesConfig.API_Pressure!=null)
        	d = BlesConfig.API_Pressure.getDevice();
        if(d!=null){
        	BLEModel model = BlesConfig.get(d.getModelId());
        	drive_name.setText(model.getName());
        }else{
        	drive_name.setText(context.getResources().getString(R.string.bles_xueya));
        }
        
        if(BlesConfig.API_Pressure!=null && d!=null){
    		// Model id 8 shows the oml_sysm mode text and other devices hide it; with no device,
    		// the view keeps its layout visibility.
    		if(d.getModelId()==8){
    			tv_sysm.setVisibility(View.VISIBLE);
    			tv_sysm.setText(context.getResources().getString(R.string.oml_sysm));
    		}else{
    			tv_sysm.setVisibility(View.GONE);
    		}
    	}
        
        // If API_Pressure is null, the setListener call throws and the error is only logged, so no
        // reading arrives. bloodpressureSv is created first, so save has it whenever the listener
        // is registered.
        try {
            bloodpressureSv = new BloodpressureSv(context);
            BlesConfig.API_Pressure.setListener(listener);
        } catch (Exception err) {
            Log.e("SmartInputDlg", "" + err.getMessage());
        }
    }
    
	private void initAmin() {
		iv_v = (ImageView) findViewById(R.id.iv_v);
		love_x = (ImageView) findViewById(R.id.love_x);
		operatingAnim = AnimationUtils.loadAnimation(context, R.anim.tip);
		operatingAnimc = AnimationUtils.loadAnimation(context, R.anim.tipc);
		LinearInterpolator lin = new LinearInterpolator();
		LinearInterpolator linc = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		operatingAnimc.setInterpolator(linc);
	}
    Context context;

    private TextView tv_sysm;// 血压模式
    public void back(boolean isSuccess) {
        try{
            // Detaching keeps later callbacks from posting to this dismissed dialog. Failures such
            // as a null API are ignored so that dismiss still runs.
            BlesConfig.API_Pressure.setListener(null);
        }catch(Exception err){}
        this.dismiss();
    }

    int[] data=null;
    String deviceAddress;
    
    void save(){
        if(data!=null){
            // Falls back to the current time when the reading carried no timestamp.
            if(calendar==null)calendar=Calendar.getInstance();
            String _id=TimeHelper.toDateTimeStr(calendar);
            // The id is the user id, the family id and the time string joined by commas, for
            // example "u1,f2," followed by the time. Readings with the same user, family and time
            // therefore share one id.
            _id=MyApplication.instance.user.getId()+","+MyApplication.instance.user.getFamily().getfId()+","+_id;
            BloodPressure obj=new BloodPressure();
            obj.setId(_id);
            // The array order is 0 sys, 1 dis, 2 her, as read from key_pressure_now.
            obj.setSysdata(data[0]);
            obj.setDisdata(data[1]);
            obj.setHerdata(data[2]);
            obj.setDeviceAddress(deviceAddress);
            obj.setFlag(1);
            obj.setDatetime(calendar);
            obj.setUserId(MyApplication.instance.user.getId());
            obj.setfId(MyApplication.instance.user.getFamily().getfId());
            bloodpressureSv.addOrUpdate(obj);
        }
    }
    private Calendar calendar;

    /**
     * Runs on the thread that created the dialog, so listener callbacks reach save and the views
     * through messages rather than directly.
     */
    Handler handler=new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch(msg.what){
                case 1: //数据返回
                    save();
                    disAmin();
                    back(true);
                    break;
                // A bad reading only shows a toast; the dialog stays open and keeps waiting.
                case 2://数据错误
                    Toast.makeText(context, R.string.bs_smartinput_notify_wrong, Toast.LENGTH_SHORT).show();
                    break;
                case 3://连接断开/或其他原因
                    Toast.makeText(context, R.string.bs_smartinput_notify_disconnect, Toast.LENGTH_SHORT).show();
                    disAmin();
                    back(false);
                    break;
            }
        }
    };

    private TextView drive_name;
    private View ainmlayout; // 动画的父布局
    private ImageView iv_v; // 呼吸动画
    private ImageView love_x; // 心跳动画
    BlesListener listener=new BlesListener(){
        public void onConnectBack(MyBLEDevice device, boolean isSuccess) {

        }

        public void onFindBack(MyBLEDevice device) {

        }

        public void onDataBack(DataAdapter dataAdapter) { // 数据返回
            // The fields are filled before the message is sent, so save reads them when
            // handleMessage runs. A null adapter is ignored.
            if(dataAdapter!=null&&dataAdapter.isSuccess){
                data=(int[])dataAdapter.propertys.get("key_pressure_now");
                // String concatenation turns a missing address into the text "null" rather than a
                // null reference.
                deviceAddress=""+dataAdapter.propertys.get("key_pressure_deviceAddress");
                calendar=(Calendar)dataAdapter.propertys.get("key_pressure_cal");
                handler.obtainMessage(1).sendToTarget();
            }else if(dataAdapter!=null&&!dataAdapter.isSuccess){
                handler.obtainMessage(2).sendToTarget();
            }
        }

		@Override
		public void onError(int error) {
			handler.sendEmptyMessage(3);
		}
    };
    BloodpressureSv bloodpressureSv;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dis:
                // Cancel disconnects the device when the API exists, then stops the animations and
                // reports failure through back.
                if(BlesConfig.API_Pressure!=null)
                    BlesConfig.API_Pressure.disConnect();
                disAmin();
                back(false);
                break;
        }
    }
    // 启动动画
    @Override
    public void show() {
        if (operatingAnim != null) {
            iv_v.startAnimation(operatingAnim);
        }
        if (operatingAnimc != null) {
            love_x.startAnimation(operatingAnimc);
        }
        super.show();
        // The width is set after super.show, while the window is showing. For example, a display
        // 1080 pixels wide gives a dialog 1020 pixels wide.
        WindowManager windowManager = getWindow().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth() - 60; // 设置宽度
        getWindow().setAttributes(lp);
    }
    // 清除动画
    void disAmin(){
    	// The null checks mirror show, where each animation starts only if it was loaded.
    	if(operatingAnim!=null){
    		iv_v.clearAnimation();
    	}
    	if(operatingAnimc!=null){
    		love_x.clearAnimation();
		}
    }
    Animation operatingAnim;
    Animation operatingAnimc;
}
