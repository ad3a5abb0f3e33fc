/*
 * Lets the user choose among four language rows and saves the choice only on OK. The constructor
 * reads the stored code from application.config and marks its row. A row click only changes
 * languageChange and moves the pressed icon. OK writes languageChange to the config and calls
 * application.setLanguage(true) only when it differs from the stored code; Cancel discards it.
 */
package com.raltenia.kangbao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

import com.raltenia.kangbao.MyApplication;
import com.pribefen.yby.R;

public class LanguageDlg extends Dialog implements OnClickListener{
	MyApplication application;
	View vdef,vcn,vtw,ven;
	ImageView idef,icn,itw,ien;
	/**
	 * Stored code read at construction: -1 for the default row, 1 for lg_cn, 2 for lg_tw and 3 for
	 * lg_en. Any other value leaves every icon unmarked.
	 */
	int language;
	/**
	 * Pending choice, starting equal to language so that pressing OK without a row click changes
	 * nothing.
	 */
	int languageChange;
	public LanguageDlg(Context context) {
		super(context,R.style.dialog);
		application=(MyApplication) context.getApplicationContext();
		setContentView(R.layout.dlg_language);
		vdef=findViewById(R.id.lg_default);
		vcn=findViewById(R.id.lg_cn);
		vtw=findViewById(R.id.lg_tw);
		ven=findViewById(R.id.lg_en);
		icn=(ImageView) findViewById(R.id.lg_cn_check);
		itw=(ImageView) findViewById(R.id.lg_tw_check);
		idef=(ImageView) findViewById(R.id.lg_default_check);
		ien=(ImageView) findViewById(R.id.lg_en_check);
		vdef.setOnClickListener(this);
		vcn.setOnClickListener(this);
		vtw.setOnClickListener(this);
		ven.setOnClickListener(this);
		Button btnCancel=(Button) findViewById(R.id.dg_btn_cancel);
		btnCancel.setOnClickListener(this);
		Button ok=(Button) findViewById(R.id.dg_btn_ok);
		ok.setOnClickListener(this);
		language=application.config.getLanguage();
		languageChange=language;
		switch(language){
		case -1:
			idef.setImageResource(R.drawable.bell_select_press);		
			break;
		case 1:
			icn.setImageResource(R.drawable.bell_select_press);
			break;
		case 2:
			itw.setImageResource(R.drawable.bell_select_press);
			break;
		case 3:
			ien.setImageResource(R.drawable.bell_select_press);
			break;
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.dg_btn_cancel:
			dismiss();
			break;
		case R.id.dg_btn_ok:
			dismiss();
			// Choosing the stored row again, for example code 1 when 1 is stored, skips both the
			// config write and setLanguage.
			if(language!=languageChange){
				application.config.setLanguage(languageChange);
				application.setLanguage(true);
			}
			break;
		// Each row case sets its code and redraws all four icons, so only that row shows the
		// pressed state.
		case R.id.lg_default:
			languageChange=-1;
			idef.setImageResource(R.drawable.bell_select_press);
			icn.setImageResource(R.drawable.bell_select);
			itw.setImageResource(R.drawable.bell_select);
			ien.setImageResource(R.drawable.bell_select);
			break;
		case R.id.lg_cn:
			languageChange=1;
			idef.setImageResource(R.drawable.bell_select);
			icn.setImageResource(R.drawable.bell_select_press);
			itw.setImageResource(R.drawable.bell_select);
			ien.setImageResource(R.drawable.bell_select);
			break;
		case R.id.lg_tw:
			languageChange=2;
			idef.setImageResource(R.drawable.bell_select);
			icn.setImageResource(R.drawable.bell_select);
			itw.setImageResource(R.drawable.bell_select_press);
			ien.setImageResource(R.drawable.bell_select);
			break;
		case R.id.lg_en:
			languageChange=3;
			idef.setImageResource(R.drawable.bell_select);
			icn.setImageResource(R.drawable.bell_select);
			itw.setImageResource(R.drawable.bell_select);
			ien.setImageResource(R.drawable.bell_select_press);
			break;
		}
	}
}
