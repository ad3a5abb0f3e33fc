/*
 * Shows a two-choice dialog for entering a blood sugar reading. Manual entry opens
 * ManualInputActivity and passes along the state given to the constructor. Smart entry opens
 * SmartInputDlg right away when BlesConfig.API_SUGAR is set. Otherwise it first needs a stored
 * device, either by binding one or by sending the user to device selection. Subclasses override
 * back to receive SmartInputDlg's result.
 */
package com.raltenia.kangbao.blood;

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

/**
 * 选择输入模式
 */
public class InputModeDlg extends Dialog implements View.OnClickListener {

	private Context context;
	int state;

	public InputModeDlg(Context context, int state) {
		super(context);
		this.context = context;
		this.state=state;
		setContentView(R.layout.input_mode_layout);
		setTitle(R.string.input_type);
		setUpView();
		addListener();
	}

	private View smart_input;
	private View manual_input;

	private void setUpView() {
		smart_input = findViewById(R.id.smart_input);
		manual_input = findViewById(R.id.manual_input);
	}

	private void addListener() {
		smart_input.setOnClickListener(this);
		manual_input.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.smart_input: {
			// 判断是否有血糖仪
			if(BlesConfig.API_SUGAR==null){
				// Stored devices for the current user are queried with the argument 2; only the
				// first entry of a non-empty list is offered for binding.
				List<MyBLEDevice>list=MyApplication.instance.bleDeviceSV.get(MyApplication.instance.user.getId(), 2);
				if(list.size()==0){
					Toast.makeText(getContext(), R.string.bs_smartinput_notify_nodevice, Toast.LENGTH_SHORT).show();
					getContext().startActivity(new Intent(getContext(),BLEDeviceSelectActivity.class));
				}else{
					// SmartInputDlg opens only when BindDlg reports success; a failed bind just
					// closes both dialogs.
					new BindDlg(getContext(),list.get(0)){
						@Override
						public void back(boolean result) {
							super.back(result);
							if(result){
								InputModeDlg.this.showSmartImputDlg();
							}
						}
					}.show();
				}
				dismiss();
			}else{
				showSmartImputDlg();
				dismiss();
			}
			break;
		}
		case R.id.manual_input: {
			Intent intent = new Intent(context, ManualInputActivity.class);
			intent.putExtra("state", state);
			context.startActivity(intent);
			dismiss();
			break;
		}
		default:
			break;
		}
	}
	/**
	 * Empty hook; showSmartImputDlg forwards SmartInputDlg's result here, so overriding it is the
	 * only way to observe that result.
	 */
	public void back(boolean result){}

	void showSmartImputDlg(){
		new SmartInputDlg(getContext(),state){
			@Override
			public void back(boolean result) {
				super.back(result);
				InputModeDlg.this.back(result);
			}
		}.show();
	}
}
