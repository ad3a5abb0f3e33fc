/*
 * Lets the logged-in user edit the name stored on another user's record: the box starts with the
 * record's current name, and OK sends the trimmed text through QinrQSev.setName with both user
 * ids. A response code of 1 updates the UserM in memory, calls onChanged and closes the dialog;
 * code 0 shows a failure toast, and any other code leaves the dialog open without a message.
 */
package com.raltenia.kangbao.qinrgl;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.models.UserM;
import com.raltenia.kangbao.webservice.QinrQSev;
import com.pribefen.yby.R;

@SuppressLint("NewApi")
public class BeizhuDlg extends Dialog implements View.OnClickListener {

	MyApplication application;

	EditText et;
	UserM userB;
	
	public BeizhuDlg(Context context,UserM user) {
		super(context, R.style.dialog);
		application = (MyApplication) context.getApplicationContext();
		setContentView(R.layout.dg_beizhu);
		
		et = (EditText) findViewById(R.id.et);
		findViewById(R.id.dg_btn_cancel).setOnClickListener(this);
		findViewById(R.id.dg_btn_ok).setOnClickListener(this);
		
		et.setText(user.getuName());
		this.userB=user;		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dg_btn_cancel:
			dismiss();
			break;
		case R.id.dg_btn_ok:
			final String name=et.getText().toString().trim();
			// Input that is blank after trimming only shows a toast and sends no request.
			if (name.length()==0) {
				Toast.makeText(getContext(), R.string.qinr_beizhu_none, 0).show();
				//没有
				return;
			}
			new QinrQSev() {
				@Override
				public void handleResponse(ResObj resObj) {
					if (resObj.getRET_CODE()==1) {
						Toast.makeText(getContext(), R.string.post_success, 0).show();
						
						userB.setuName(name);
						
						onChanged();
						dismiss();
					}else if (resObj.getRET_CODE()==0) {
						Toast.makeText(getContext(), R.string.post_fail, 0).show();
					}
				}
			}.setName(application.user.getId(),userB.getId(), name);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Does nothing here; an anonymous subclass can override it to react after a successful save.
	 */
	public void onChanged(){
		
	}
}
