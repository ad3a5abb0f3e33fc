/*
 * Shows a dialog with cancel, take-photo and pick-photo buttons. Take and pick call the matching
 * DialogLisener method, then close the dialog. setDialogLisener must be called before either is
 * tapped, because onClick uses the listener without a null check.
 */
package com.raltenia.kangbao.online.doctor;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pribefen.yby.R;

public class UploadPhotoDialog extends Dialog implements View.OnClickListener{
	Button btn_take;
	Button btn_cancel;
	Button btn_photo;
	Context mContext;
	private DialogLisener dialogLisener;
		
	public UploadPhotoDialog(Context context) {
		super(context);
		mContext = context;
	}

	public UploadPhotoDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}
	
	//对话框的接口设置，为了传递参数
	public void setDialogLisener(DialogLisener dialogLisener) {
       this.dialogLisener = dialogLisener;
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The buttons are found only here, so they exist once the dialog has been shown.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_photo_dialog);
		btn_cancel=(Button)findViewById(R.id.docancel);
		btn_take=(Button)findViewById(R.id.dotake);
		btn_cancel.setOnClickListener(this);
		btn_take.setOnClickListener(this);
		btn_photo=(Button)findViewById(R.id.doPhotos);
		btn_photo.setOnClickListener(this);

	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){			
		case R.id.docancel:
			dismiss();
			break;
		// The listener runs before dismiss, while the dialog is still showing.
		case R.id.dotake:
			dialogLisener.startTakeCamera();
			dismiss();
			break;
		case R.id.doPhotos:
			dialogLisener.startLookPic();
			dismiss();
			break;
		}
	}
	//定义一个接口，来传递方法
	public interface DialogLisener{
		void startTakeCamera();
		void startLookPic();
	}

}
