package com.raltenia.kangbao.haisen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltenia.kangbao.MainBoxActivity;
import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.models.Tuisong;
import com.raltenia.kangbao.myview.xlistview.XListView;
import com.raltenia.kangbao.utils.ImageLoader;
import com.raltenia.kangbao.utils.NetConnectUtil;
import com.raltenia.kangbao.utils.StringUtils;
import com.raltenia.kangbao.utils.TimeHelper;
import com.raltenia.kangbao.webservice.TuisongSev;
import com.pribefen.yby.R;

import java.util.ArrayList;
import java.util.List;

public class MsgFrag extends Fragment implements
	View.OnClickListener,AdapterView.OnItemClickListener,XListView.IXListViewListener{
//------------主要数据-----------
	public static boolean isNeedRefresh=false;
	
	
	int pCount=10;
	int page;
	MyApplication application;
	XListView lv;
	ADP adp;
	ImageLoader imageLoader;
	
	
	
	List<Tuisong> data;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application=(MyApplication) getActivity().getApplication();
		
		imageLoader=new ImageLoader(getActivity());
		//-----加入接受广播
		

	        IntentFilter filter = new IntentFilter();
	        filter.addAction("ACTION_ONRECEIVED_CHATMES_DOC");
	        filter.setPriority(Integer.MAX_VALUE);
	       //加广播
	        getActivity().registerReceiver(receiver, filter);
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.msglist, container, false);
		
		lv=(XListView) view.findViewById(R.id.msglist_lv);
		
		lv.setPullLoadEnable(true);
		lv.setPullRefreshEnable(true);
		lv.setXListViewListener(this);
		
		adp=new ADP();
		
		lv.setAdapter(adp);
		
		lv.setOnItemClickListener(this);
		return view;
	}	
	@Override
	public void onResume() {
		super.onResume();
		if(data!=null&&!isNeedRefresh){
			refreshAll();
		}else{
			isNeedRefresh=false;
			page=1;
			loadFromLocal();
			
			if(NetConnectUtil.isNetworkConnected(getActivity())){
				page=1;
				loadFromServer();
			}
		}

	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser&&isAdded()){
			application.setTuisongNotify(0);
			MainBoxActivity.instance.refreshNotify();
			JiankqFrag.instance.refreshNotify();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		}		
	}
	class ADP extends BaseAdapter{

		@Override
		public int getCount() {
			return data==null||data.size()==0?0:data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			if(convertView==null){
				convertView=LayoutInflater.from(getActivity()).inflate(R.layout.msglist_item,null);			
			}
			
				ImageView ico=(ImageView) convertView.findViewById(R.id.msglist_item_ico);

				ImageView ico_new=(ImageView) convertView.findViewById(R.id.msglist_item_ico_new);
				TextView title=(TextView) convertView.findViewById(R.id.msglist_item_title);
				TextView content=(TextView) convertView.findViewById(R.id.msglist_item_content);
				TextView time=(TextView) convertView.findViewById(R.id.msglist_item_time);
				
				title.setText(data.get(position).getTitle());				
				if(data.get(position).getReadFlag()==2){
					ico_new.setVisibility(View.GONE);
				}else{
					ico_new.setVisibility(View.VISIBLE);
				}
				View msg_item=convertView.findViewById(R.id.msg_item);
				msg_item.setOnClickListener(new View.OnClickListener() {										
					@Override
					public void onClick(View v) {
						switch(v.getId()) {
						case R.id.msg_item:
							try{
								Intent intent=new Intent(getActivity(),MsgDetail2Activity.class);
								intent.putExtra("id", data.get(position).getId());
								startActivity(intent);
								data.get(position).setReadFlag(2);
								adp.notifyDataSetChanged();								
								
							}catch(Exception ex){
								
							}							
							break;
						}
					}
				});
				
				imageLoader.DisplayImage(data.get(position).getFengmian(), ico);
				content.setText(StringUtils.sub(data.get(position).getContent(), 30));
				
				// show the time only when the date differs from the previous item
				if(position==0||TimeHelper.comparDate(data.get(position-1).getTime(),data.get(position).getTime())!=0){
					time.setText(TimeHelper.getShortTime(data.get(position).getTime()));
					time.setVisibility(View.VISIBLE);
				}else{
					time.setVisibility(View.GONE);
				}
			return convertView;
		}
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	
		
	}

	//	---------------------------------界面处理函数------------------------------------	

	
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				data=(List<Tuisong>) msg.obj;
				adp.notifyDataSetChanged();
				break;
			}
		}
	};
	//	---------------------------------业务处理函数------------------------------------	
	void load(){
		if(NetConnectUtil.isNetworkConnected(getActivity())){
			loadFromServer();
		}else{
			loadFromLocal();
		}
	}
	
	void loadFromLocal(){
		List<Tuisong> dataT=application.tuisongSV.getList(
				application.user.getId(),page,pCount);
		if(dataT.size()<10){
			lv.setPullLoadEnable(false);
		}else{
			lv.setPullLoadEnable(true);
		}
		if(data==null){
			data=new ArrayList<Tuisong>();
		}
		if(page==1){
			data.clear();
		}
		data.addAll(dataT);
		page++;
		adp.notifyDataSetChanged();
		
		onLoad();
	}
	
	void loadFromServer(){
		new com.raltenia.kangbao.webservice.TuisongSev(){
			@Override
			public void handleResponse(ResObj resObj) {
				if(resObj.getRET_CODE()==1){
					Log.i("TuisongSev", "获取推送消息："+resObj.getList().size());
					List<Tuisong> list=resObj.getList();
					for(Tuisong tuisong:list){
						application.tuisongSV.add(tuisong);
					}
					
				}else if(resObj.getRET_CODE()==0){
					Toast.makeText(getActivity(), R.string.post_fail, Toast.LENGTH_SHORT).show();
				}
				
				loadFromLocal();
				
			}
		}.get(page,application.user.getId());
	}

	void refreshAll(){
		new Thread(new Runnable() {
			public void run() {
				List<Tuisong> dataT=application.tuisongSV.getListAll(
						application.user.getId(),page,pCount);
				
				handler.obtainMessage(1, dataT).sendToTarget();
			}
		}).start();
	}

	@Override
	public void onRefresh() {
		onLoad();
	}
	@Override
	public void onLoadMore() {

		load();
	}
	private void onLoad() {
		lv.stopRefresh();
		lv.stopLoadMore();
		lv.setRefreshTime("刚刚");
	}	
	
	@Override
	public void onDestroy() {
		try{
			 getActivity().unregisterReceiver(receiver);
			
		}catch(Exception ex){}
		super.onDestroy();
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
						page=1;
						loadFromLocal();
					}
				}
		    }  
		}; 	
}
