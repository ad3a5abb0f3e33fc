/*
 * Presents two buttons, camera and local, and passes positions 0 and 1 to onSelect. Subclasses
 * override onSelect to act on the choice; the base version only dismisses the dialog.
 */
package com.raltenia.kangbao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.pribefen.yby.R;

public class SelectAvatarDlg extends Dialog implements OnClickListener{
	Button camera,local;
	public SelectAvatarDlg(Context context) {
		super(context,R.style.dialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dg_selectavatar);
		setTitle(R.string.set_avatar_dgtitle);
		camera=(Button) findViewById(R.id.dg_selectavatar_camera);
		local=(Button) findViewById(R.id.dg_selectavatar_local);
		camera.setOnClickListener(this);
		local.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.dg_selectavatar_camera:
			onSelect(0);
			break;
		case R.id.dg_selectavatar_local:
			onSelect(1);
			break;
		}
		
	}
	/**
	 * An override that still needs the dialog closed must call super or dismiss itself.
	 */
	public void onSelect(int position){		
		dismiss();
	}
}
