/*
 * Shows one doctor's profile from the DoctorMode passed in the intent, loading the head photo
 * through the shared ImageLoader and hiding the success-case block when it has no text.
 */
package com.raltenia.kangbao.healthservice.lstd;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raltenia.kangbao.healthservice.mode.DoctorMode;
import com.pribefen.yby.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class DoctorDetailActivity extends Activity {
	ScrollView scrollview;
	
	 /** 声明ImageLoader对象 */
    protected ImageLoader imageLoader; 

    /**　声明DisplayImageOptions对象 */  
    DisplayImageOptions options;   
	DoctorMode doctorMode ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_detail_activity_layout);
		// Must run before the displayImage call below, which reads both imageLoader and options.
		initImageLoader();
		// The "doctorMode" extra is required, since every field below is read from it;
		// GreenChannelDetailActivity puts it there when a doctor card is tapped.
		doctorMode = (DoctorMode) getIntent().getSerializableExtra("doctorMode");
		 
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		
		ImageView imageview = (ImageView) findViewById(R.id.imageview);
		TextView name = (TextView) findViewById(R.id.name);
		TextView titleName = (TextView) findViewById(R.id.titleName);
		TextView departName = (TextView) findViewById(R.id.departName);

		TextView docGoodat = (TextView) findViewById(R.id.docGoodat);
		 TextView docProfession = (TextView) findViewById(R.id.docProfession);
		 TextView hospital = (TextView) findViewById(R.id.hospital);
		 hospital.setText(doctorMode.getHospital());
		 docProfession.setText(doctorMode.getDocProfession());
		 
		imageLoader.displayImage(doctorMode.getImageHead(), imageview, options);
		name.setText(doctorMode.getName());
		titleName.setText(doctorMode.getTitleName());
		departName.setText(doctorMode.getDepartName());
	
		docGoodat.setText(doctorMode.getDocGoodat()); 
		
	
		 TextView docSuccessCase = (TextView) findViewById(R.id.docSuccessCase);
	
		 TextView chenggonganli = (TextView) findViewById(R.id.chenggonganli);
		 // TextUtils.isEmpty is true for null and for "", so in both cases the case text and its
		 // label are hidden as a pair.
		 if(!TextUtils.isEmpty(doctorMode.getDocSuccessCase())){
			 docSuccessCase.setVisibility(View.VISIBLE);
			 chenggonganli.setVisibility(View.VISIBLE);
			 docSuccessCase.setText(doctorMode.getDocSuccessCase());
		 }else {
			 docSuccessCase.setVisibility(View.GONE);
			 chenggonganli.setVisibility(View.GONE);
		}
	}
	 
	/**
	 * The public void method taking a View has the form an android:onClick attribute in the layout
	 * needs.
	 */
	public void goBack(View v){
	    	finish();
	}
	private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        
        // Caches in memory and on disk, decodes RGB_565 (2 bytes per pixel instead of 4 for
        // ARGB_8888), clears the view before loading and fades the image in over 100 ms.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).
                cacheOnDisc(true)
                .considerExifParams(true)  
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)  
                .bitmapConfig(Bitmap.Config.RGB_565)    
                .resetViewBeforeLoading(true)    
                .displayer(new FadeInBitmapDisplayer(100)).build();    
    }
}
