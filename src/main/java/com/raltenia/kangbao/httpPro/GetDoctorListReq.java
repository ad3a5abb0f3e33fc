/*
 * Asks the getDoctorList interface for a page of doctors, taking sort type, department and page
 * number from an OnlineDoctorRequestParam; the reply is only acknowledged on standard output.
 */
package com.raltenia.kangbao.httpPro;

import android.content.Context;

import com.raltenia.kangbao.online.doctor.OnlineDoctorRequestParam;
import com.loopj.android.http.RequestParams;

public class GetDoctorListReq extends Request {
	
	Context context;
	OnlineDoctorRequestParam param;
	public GetDoctorListReq(Context ctx,OnlineDoctorRequestParam param) {
		super(ctx);

		mFace = "getDoctorList";
		this.context = ctx;
		this.param=param;
	}

	@Override
	protected void setParams(RequestParams parms) {
		super.setParams(parms);
		// Numbers are sent as decimal strings, so page 2 becomes "2".
		parms.put("sort_type",param.getSort_type()+"");
		parms.put("department_id", param.getDepartment()+"");
		parms.put("d_page", param.getPage()+"");
	}

	@Override
	public void handleResponse(Request req, Object obj) {

		System.out.println("back");
	}

}
