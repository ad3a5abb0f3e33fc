package com.raltenia.kangbao.haisen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltenia.kangbao.MainBoxActivity;
import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.models.Tuisong;
import com.raltenia.kangbao.utils.ImageLoader;
import com.raltenia.kangbao.utils.StringUtils;
import com.pribefen.yby.R;

import java.util.ArrayList;

public class JiankqFrag extends Fragment implements ViewPager.OnPageChangeListener,View.OnClickListener{
	public static JiankqFrag instance;
	public static int gotoPage=0;
	
	View tab_djss,tab_jajk;
	TextView tab_djss_txt,tab_jajk_txt;
	ViewPager pager;
	ImageView avatar;
	View notify_tuisong;
	ImageView iv_myright;
	MyAdapter adapter;
	MyApplication application;

	ImageLoader imageLoader;
	
	EbodysayFragment ebodysayFragment;
	MsgFrag msgFrag;
	
	int noReadCount_tuisong=0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance=this;
		application=(MyApplication) getActivity().getApplication();
		
		imageLoader=new ImageLoader(getActivity());
		
		ebodysayFragment=new EbodysayFragment();
		msgFrag=new MsgFrag();
		adapter=new MyAdapter(getChildFragmentManager());
		
		IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_ONRECEIVED_CHATMES_DOC");
		filter.setPriority(Integer.MAX_VALUE);
		getActivity().registerReceiver(receiver, filter);
	}
	
	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) { 
		View view=inflater.inflate(R.layout.jiankq, container, false);
		
		notify_tuisong=view.findViewById(R.id.notify_tuisong);
		
		avatar=(ImageView) view.findViewById(R.id.mainfrag_avatar);
		avatar.setOnClickListener(this);
		avatar.setImageResource(R.drawable.icon_user);
		if(!StringUtils.strIsNull(application.user.getAvatar())){
        	imageLoader.DisplayImage(application.user.getAvatar(),avatar,R.drawable.icon_user);		
		}else if(application.user.getGender()==0){
			avatar.setImageResource(R.drawable.icon_woman);	
		}else if(application.user.getGender()==1){
			avatar.setImageResource(R.drawable.icon_man);	
		}
		iv_myright = (ImageView) view.findViewById(R.id.iv_myright);
		iv_myright.setOnClickListener(this);
		
		tab_djss=view.findViewById(R.id.jkq_djss);
		tab_jajk=view.findViewById(R.id.jkq_jajk);
		tab_djss_txt=(TextView) view.findViewById(R.id.jkq_djss_txt);
		tab_jajk_txt=(TextView) view.findViewById(R.id.jkq_jajk_txt);
		tab_djss.setOnClickListener(this);
		tab_jajk.setOnClickListener(this);
		
		pager=(ViewPager) view.findViewById(R.id.viewpager);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);
		
		if(gotoPage==2){
			pager.setCurrentItem(1);	
		}else{
			onPageSelected(0);
		}		
		gotoPage=0;		
		return view; 
	} 

	@Override
	public void onResume() {
		super.onResume();
		
		refreshNotify();
	}
	public void onPause() { 
		super.onPause();
	} 

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int page) {
		iv_myright.setVisibility(View.INVISIBLE);
		switch(page){
		case 0:
			iv_myright.setVisibility(View.VISIBLE);
			
			tab_djss.setBackgroundResource(R.drawable.btn_tabtwo_enter);
			tab_jajk.setBackgroundResource(R.drawable.btn_tabtwo_default);
			tab_djss_txt.setTextColor(getResources().getColor(R.color.tab_txt_select));
			tab_jajk_txt.setTextColor(getResources().getColor(R.color.tab_txt));
			break;
		case 1:
			iv_myright.setVisibility(View.INVISIBLE);
			
			tab_djss.setBackgroundResource(R.drawable.btn_tabtwo_default);
			tab_jajk.setBackgroundResource(R.drawable.btn_tabtwo_enter);
			tab_djss_txt.setTextColor(getResources().getColor(R.color.tab_txt));
			tab_jajk_txt.setTextColor(getResources().getColor(R.color.tab_txt_select));
			break;
		}		
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_myright:
			Intent intent=new Intent(getActivity(),EbodyAddTieziActivity.class);
			startActivity(intent);
			break;
		case R.id.jkq_djss:
			pager.setCurrentItem(0, true);
			break;
		case R.id.jkq_jajk:
			pager.setCurrentItem(1, true);
			break;
		case R.id.mainfrag_avatar:
			MainBoxActivity.resideMenu.openMenu(0);
			break;
		}
	}
	
	 Handler handler=new Handler(){
	    	@Override
	    	public void handleMessage(Message msg) {
	    		switch(msg.what){
	    		case 99:
					try {
						
						if(noReadCount_tuisong>0){
							notify_tuisong.setVisibility(View.VISIBLE);
						}else{
							notify_tuisong.setVisibility(View.INVISIBLE);
						}		
					} catch (Exception ex) {
					}
					break;
					
	    		}
	    	}
	    };
	
	public class MyAdapter extends FragmentStatePagerAdapter {

	    public MyAdapter(FragmentManager fm) {
	        super(fm);
	    }

	    @Override
	    public int getCount() {
	        return 2;
	    }

	    @Override
	    public Fragment getItem(int position) {
	    	Fragment f=null;
	        switch(position){
	        case 0:
	        	f=ebodysayFragment;
	        	break;
	        case 1:
	        	f=msgFrag;
	        	break;
	        default:
	        	f= ebodysayFragment;
	        }
	        
	            return f;
	    }
	    
	    @Override
	    public Object instantiateItem(ViewGroup container, int position) {
	    	
	    	return super.instantiateItem(container, position);
	    }
	    
	    @Override
	    public void destroyItem(ViewGroup container, int position, Object object) {
	    	System.out.println("position Destory" + position);
	    	super.destroyItem(container, position, object);
	    }
	    
	}
	
	public void refreshNotify(){
		new Thread(new Runnable(){
			public void run() {
				noReadCount_tuisong=application.getTuisongNotify();
				handler.obtainMessage(99).sendToTarget();
			}
		}).start();		
	}
	
	
		 BroadcastReceiver receiver=new BroadcastReceiver(){
		        @Override  
		        public void onReceive(Context context, Intent intent) {
		   
				Object extra;
				try{
					extra=intent.getSerializableExtra("data");
				}catch(RuntimeException ex){
					return;
				}
				if(!(extra instanceof ArrayList)){
					return;
				}
				ArrayList<?> data=(ArrayList<?>) extra;
				for(Object obj:data){
					if(obj instanceof Tuisong){
						refreshNotify();
					}
				}
		    }  
		}; 	
	
}
