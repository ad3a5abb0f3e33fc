/*
 * Dialog that lets the user choose smart (device) or manual blood pressure input. Manual starts
 * PManualInputActivity; smart shows SmartInputDlg at once when BlesConfig.API_Pressure is set,
 * otherwise binds the first stored device of type 3 before showing it, or sends the user to device
 * selection when none exist. Every branch dismisses this dialog, and the smart-input result is
 * forwarded to back(), an empty hook that anonymous subclasses can override.
 */
package com.raltenia.kangbao.pressure;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.obrolix.BlesConfig;
import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.device.BLEDeviceSelectActivity;
import com.raltenia.kangbao.models.MyBLEDevice;
import com.pribefen.yby.R;

import java.util.List;

public class InputModeDlg extends Dialog implements View.OnClickListener{
	private View csmart_input,cmanual_input;
	private Context context;
	public InputModeDlg(Context context){
		super(context);		
		this.context =context;
		setContentView(R.layout.cinput_mode_layout);
		setTitle(R.string.input_type);
		setUpView();
		addListener();
		
	}
	private void setUpView(){
		 csmart_input=findViewById(R.id.csmart_input);
		 cmanual_input=findViewById(R.id.cmanual_input);
	}
	private void addListener(){
		csmart_input.setOnClickListener(this);
		cmanual_input.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.csmart_input:
			if(BlesConfig.API_Pressure==null){
				// Only the first of possibly several stored devices is bound.
				List<MyBLEDevice> list = MyApplication.instance.bleDeviceSV.get(MyApplication.instance.user.getId(), 3);
				if (list.size() == 0) {
					Toast.makeText(getContext(), R.string.bs_smartinput_notify_nodevice,Toast.LENGTH_SHORT).show();
					Intent intent=new Intent(getContext(), BLEDeviceSelectActivity.class);
					getContext().startActivity(intent);
				}else{
					//连接设备  
					new BindDlg(getContext(),list.get(0)){
						public void back(boolean isSuccess) {
							super.back(isSuccess);
							if(isSuccess){
								// 显示智能输入模式界面
								showSmartImputDlg();
							}
						};
					}.show();		
				}
				// Dismisses right after showing BindDlg, so the bind result arrives after this
				// dialog is gone; showSmartImputDlg still gets its context through getContext().
				dismiss();
				
			}else{
				// 显示智能输入模式界面
				showSmartImputDlg();
				dismiss();
			}
			
			break;
		case R.id.cmanual_input:
			Intent intent=new Intent(context, PManualInputActivity.class);
			context.startActivity(intent);
			dismiss();
			break;
		}
	}
	/**
	 * Empty here; receives SmartInputDlg's result through showSmartImputDlg, so a subclass
	 * overrides it to react.
	 */
	public void back(boolean isSuccess){
	}
	/***
	 * 显示智能输入界面 
	 */
	void showSmartImputDlg(){
		new SmartInputDlg(getContext()){
			public void back(boolean isSuccess) {
				super.back(isSuccess);
				InputModeDlg.this.back(isSuccess);
			}; 
		}.show();
	}

}
