/*
 * Shows one hospital's page: its name and introduction from the HospitalModel in the intent, then
 * a horizontal row of service cards and a row of doctor cards built from a GetHosDocService
 * response. onCreate reads the extras, sizes the cards from the screen and starts the request. The
 * response callback posts message 3 (the hospital) or 4 (an error string) to a Handler bound to
 * this activity, and handleMessage rebuilds both rows on the thread that created it. Tapping a
 * card reads the model from the card's tag and opens ServserDetailActivity or
 * DoctorDetailActivity.
 */
package com.raltenia.kangbao.healthservice.lstd;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltenia.kangbao.healthservice.mode.DoctorMode;
import com.raltenia.kangbao.healthservice.mode.HospitalModel;
import com.raltenia.kangbao.healthservice.mode.ServiceModel;
import com.raltenia.kangbao.healthservice.webserver.GetHosDocService;
import com.pribefen.yby.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

public class GreenChannelDetailActivity extends Activity implements Handler.Callback {
	
	String title;
	TextView title_txtmiddle,hosIntroduction; 
	TextView hospitalname;//医院名字
	
	LinearLayout.LayoutParams rparamsLinearLayout;
	/**
	 * creatId is never reset, so card ids keep rising across every updateServer and updateDoctor
	 * call on this activity.
	 */
	int Spacing,creatId;//creatId用于动态添加view的id
	int itemWidth,itemHeight;//item宽高,用于二种列表的动态添加view 
	
	FrameLayout progressBar1;
	String titleName;
	
	
	/** 声明ImageLoader对象 */
    protected ImageLoader imageLoader; 

    /**　声明DisplayImageOptions对象 */  
    DisplayImageOptions options;    
	String url_share;
	HorizontalScrollView serverscrollView,doctorScrollView;
	String text;
    FrameLayout fuwulistview,doctorlistview;

  /**
   * Both lists are replaced, not merged, each time a response is applied.
   */
  ArrayList<ServiceModel> serverList = new ArrayList<ServiceModel>();//医院服务
  ArrayList<DoctorMode> doctorList = new ArrayList<DoctorMode>();//医院医生
 
	 long id;
	 
	 int width,height,departNameId,categoryId,hosId;
	 Handler handler;
	 HospitalModel hosmodel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hospital_detail_activity_layout);
		
		hosIntroduction = (TextView) findViewById(R.id.hospitalintroduce);
		title_txtmiddle = (TextView) findViewById(R.id.title_txtmiddle);
		hospitalname = (TextView) findViewById(R.id.hospitalname);
		
		progressBar1 = (FrameLayout) findViewById(R.id.progressBar1);
		
		// Missing int extras become 0. GreenChannelFragment sends categoryId as the service id and
		// departNameId as its current department filter.
		departNameId = getIntent().getIntExtra("departNameId", 0);
		categoryId = getIntent().getIntExtra("categoryId", 0);
		// The "hosmodel" extra is required: initViewData and the hosId read below both dereference
		// it.
		hosmodel = (HospitalModel) getIntent().getSerializableExtra("hosmodel");
		title = getIntent().getStringExtra("title");
		
		initViewData();
		
		hosId = hosmodel.getId();
		// The Handler must exist before notifyData at the end of onCreate, because the response
		// callback posts to it.
		handler = new Handler(this);
	 
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
		
        // Example: a 1920 px tall screen gives itemHeight 480 and itemWidth 480*3/4 = 360.
        itemHeight = height / 4;//item高度
   		itemWidth = itemHeight * 3 / 4;//item宽度
        
        initImageLoader();
        //标题
        title_txtmiddle.setText(title);
        //简介
        hosIntroduction.setText(hosmodel.getTopTxt());
        
        serverscrollView = (HorizontalScrollView) findViewById(R.id.serverscrollView);
        fuwulistview = (FrameLayout) findViewById(R.id.fuwulist);
        
        serverscrollView.setFocusable(false); 
        serverscrollView.setHorizontalScrollBarEnabled(false);
        
        doctorScrollView = (HorizontalScrollView) findViewById(R.id.doctorScrollView);
        doctorlistview = (FrameLayout) findViewById(R.id.doctorlist);
        
        doctorScrollView.setFocusable(false); 
        doctorScrollView.setHorizontalScrollBarEnabled(false);
        
        // The progress overlay stays visible until a what 3 response arrives.
        notifyData();
	}

	private void initViewData() {
		
		hospitalname.setText(hosmodel.getHosName());
         
		hosIntroduction.setText(hosmodel.getHosInstroduce());
		
	}
	public void notifyData(){
		// Sends hosId, categoryId and departNameId. A return code of 1 posts message 3 with the
		// hospital; any other code posts message 4, whose text handleMessage does not show.
		new GetHosDocService(this,hosId,categoryId,departNameId){

			@Override
			public void handleResponse(GetHosDocService.ResObj resObj) {
				if(resObj.getRET_CODE()==1){
						handler.obtainMessage(3, resObj.getHospital()).sendToTarget();
				}else{
					handler.obtainMessage(4, resObj.getString()).sendToTarget();
				}
			}} .excute();
	}
	 /**
	  * Clears the service row and inflates one card per service, positioning each card in the
	  * FrameLayout only by its left margin.
	  */
	 public void updateServer(ArrayList<ServiceModel> serverlist){
	    	serverList = serverlist;
	    	fuwulistview.removeAllViews();
	    	for (int i=0;i<serverList.size();i++) {
	    		RelativeLayout fuwuItem = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.fuwu_layout_item,null);
				ImageView imageview = (ImageView) fuwuItem.findViewById(R.id.imageview);
				TextView price = (TextView) fuwuItem.findViewById(R.id.price);
				TextView jieshao = (TextView) fuwuItem.findViewById(R.id.jieshao);
				TextView name = (TextView) fuwuItem.findViewById(R.id.name);
				
				imageLoader.displayImage(serverList.get(i).getSevIco(), imageview, options);
				jieshao.setText(serverList.get(i).getSevTips1());
				// Any price string containing "-1" hides the price. INVISIBLE keeps the card's
				// layout space.
				if(serverList.get(i).getSevPriceNow().contains("-1")){//如果返回-1，则隐藏价格
					price.setVisibility(FrameLayout.INVISIBLE);
				}else {
					price.setText(serverList.get(i).getSevPriceNow());
				}
				
				name.setText(serverList.get(i).getSevName());
				
				FrameLayout.LayoutParams rparams = new FrameLayout.LayoutParams(itemWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
		    	// Left margin is itemWidth*i + 20*(i+1). With itemWidth 360, the cards start at
		    	// 20, 400 and 780, leaving a 20 px gap between them.
		    	rparams.setMargins((itemWidth * i)+(i+1)*20, 0, 0, 0);
		    	fuwuItem.setLayoutParams(rparams);
		    	fuwuItem.setTag(serverList.get(i));
		    	
		    	// creatId goes up by i+1 for each card. Starting from 0 that gives ids 1, 3 and 6
		    	// for the first three cards.
		    	fuwuItem.setId(creatId=creatId+1+i);
		    	
		    	fuwuItem.setTag(serverList.get(i));
		    	// The listener reads the ServiceModel from the tag at click time, so one listener
		    	// class serves every card.
		    	fuwuItem.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(GreenChannelDetailActivity.this, ServserDetailActivity.class);
						intent.putExtra("hosId", hosId);
						intent.putExtra("departNameId", departNameId);
						intent.putExtra("serviceModel", (ServiceModel)v.getTag());
						startActivity(intent);
					}}) ;
		    	
		    	fuwulistview.addView(fuwuItem);
			}
	    	
  	}
	
	private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        
        options = new DisplayImageOptions.Builder().cacheInMemory(true).
                cacheOnDisc(true)
                .considerExifParams(true)  
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)  
                .bitmapConfig(Bitmap.Config.RGB_565)    
                .resetViewBeforeLoading(true)    
                .displayer(new FadeInBitmapDisplayer(100)).build();    
    }
	public void goBack(View v){
    	finish();
    }
	@Override
	public boolean handleMessage(Message msg) {
		 switch (msg.what) {
		case 3:
			// A non-null hospital replaces the model the intent supplied.
			hosmodel = (HospitalModel) msg.obj;
			// Accepted whenever a hospital is present. Otherwise it toasts and hides the progress
			// overlay.
			if(hosmodel != null){
				
				// If any step throws, the later rows stay unbuilt, but the progress overlay is
				// still hidden after the catch.
				try {
					initViewData();
					doctorList = hosmodel.getDoctorList();
					updateServer(hosmodel.getServerList());
					updateDoctor(hosmodel.getDoctorList());
				} catch (Exception e) {
					e.printStackTrace();
				}
				progressBar1.setVisibility(FrameLayout.GONE);
	 		}else {
				Toast.makeText(this, "JSON解析异常", Toast.LENGTH_SHORT).show();
				progressBar1.setVisibility(FrameLayout.GONE);
			}
			break;
		case 4:
			Toast.makeText(this, "服务器无法处理请求！请稍后再试", Toast.LENGTH_SHORT).show();
			break;
		}
		// Returning false also lets Handler.handleMessage run, and this plain Handler does nothing
		// there.
		return false;
	}
	 /**
	  * Same layout scheme as updateServer, except that doctor cards get a fixed itemHeight instead
	  * of WRAP_CONTENT and share creatId with the service cards.
	  */
	 private void updateDoctor(ArrayList<DoctorMode> doctorList1) {
		 doctorlistview.removeAllViews();
		 doctorList = doctorList1;
		 for (int i = 0; i < doctorList.size(); i++) {
	    		LinearLayout fuwuItem = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.doctor_layout_item,null);
				ImageView imageview = (ImageView) fuwuItem.findViewById(R.id.imageview);
				TextView name = (TextView) fuwuItem.findViewById(R.id.name);
				TextView titleName = (TextView) fuwuItem.findViewById(R.id.titleName);
				TextView teshe = (TextView) fuwuItem.findViewById(R.id.teshe);
				
				imageLoader.displayImage(doctorList.get(i).getImageHead(), imageview, options);
				
				titleName.setText(doctorList.get(i).getTitleName());
				name.setText(doctorList.get(i).getName());
				teshe.setText(doctorList.get(i).getDocFeature());//特色
				
		    	FrameLayout.LayoutParams rparams = new FrameLayout.LayoutParams(itemWidth, itemHeight);
		    	rparams.setMargins((itemWidth * i)+(i+1)*20, 0, 0, 0);
		    	fuwuItem.setLayoutParams(rparams);
		    	fuwuItem.setTag(doctorList.get(i));
		    	
		    	fuwuItem.setId(creatId=creatId+1+i);
		    	
		    	fuwuItem.setTag(doctorList.get(i));
		    	fuwuItem.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(GreenChannelDetailActivity.this, DoctorDetailActivity.class);
						intent.putExtra("doctorMode", (DoctorMode)v.getTag());
						startActivity(intent);
					}}) ;
		    	doctorlistview.addView(fuwuItem);
			}
		}
}
