/*
 * Shows one doctor's credentials, taken from a DoctorDetail passed in the launching intent under
 * "doc_detail". onCreate finds the views, hands the photo URL, the head view and
 * default_image_head to ImageLoader, and fills the name, duty, department, specialty, introduction
 * and address fields. The left title-bar button finishes the screen.
 */
package com.raltenia.kangbao.online.doctor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltenia.kangbao.models.DoctorDetail;
import com.raltenia.kangbao.utils.ImageLoader;
import com.pribefen.yby.R;

public class OnlineDoctorCretificationActivity extends Activity implements View.OnClickListener{

	ImageView doc_head;
	TextView doc_name;
	TextView doc_duty;
	TextView doc_dutydepart;
	TextView doc_adress;
	TextView doc_pross;
	TextView doc_info;
	View btn_title_left;
	public ImageLoader imageLoader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_doctor_cretification);
		
		doc_head = (ImageView)findViewById(R.id.doc_cre_head);
		doc_name = (TextView)findViewById(R.id.doc_cre_name);
		doc_duty = (TextView)findViewById(R.id.doc_cre_duty);
		doc_dutydepart = (TextView)findViewById(R.id.doc_cre_duty_depart);
		doc_adress = (TextView)findViewById(R.id.doc_cre_adress);
		doc_pross = (TextView)findViewById(R.id.doc_cre_profession);
		doc_info = (TextView)findViewById(R.id.doc_cre_info);	
		btn_title_left = findViewById(R.id.bar_title_btn_left);
		btn_title_left.setOnClickListener(OnlineDoctorCretificationActivity.this);
		imageLoader = new ImageLoader(OnlineDoctorCretificationActivity.this);
		
		// The launching intent must carry this extra; without it dd is null and the next line
		// throws.
		DoctorDetail dd = (DoctorDetail)getIntent().getSerializableExtra("doc_detail");
		
		imageLoader.DisplayImage(dd.getImage(), doc_head,R.drawable.default_image_head);
		doc_name.setText(dd.getName());						//医生姓名
		// The duty is shown in square brackets, so a duty X appears as "[X]".
		doc_duty.setText("[" + dd.getDuty() + "]");			//医生职务
		doc_dutydepart.setText(dd.getDepart());				//医生科室
		doc_pross.setText(dd.getProfession());				//专业特长
		doc_info.setText(dd.getDoc_info());					//具体介绍
		doc_adress.setText(dd.getAdress());					//具体地址
	}

	@Override
	public void onClick(View v) {
		// Only the left title-bar button is handled; any other view id does nothing.
		switch (v.getId()) {
		case R.id.bar_title_btn_left:
			finish();	
			break;

		default:
			break;
		}
	}
}
