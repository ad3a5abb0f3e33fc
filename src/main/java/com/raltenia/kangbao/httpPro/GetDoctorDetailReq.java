/*
 * Requests one doctor's details from the getDoctorDetail interface, sending the doctor id as
 * doc_id alongside whatever the base setParams adds.
 */
package com.raltenia.kangbao.httpPro;

import android.content.Context;

import com.loopj.android.http.RequestParams;

/**
 * 在线会诊获取医生详情
 *
 */
public class GetDoctorDetailReq extends Request {
	Context context;
	int doctor_id;
	
	public GetDoctorDetailReq(Context ctx,int doc_id) {
		super(ctx);

		context = ctx;
		mFace = "getDoctorDetail";	
		doctor_id=doc_id;
	}

	@Override
	protected void setParams(RequestParams parms) {
		super.setParams(parms);
		
		parms.add("doc_id", doctor_id+"");
		
	}
	@Override
	public void handleResponse(Request req, Object obj) {

	}
	
}
