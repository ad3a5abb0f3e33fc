/*
 * Shows a paged list of doctors filtered by department and ordered by a chosen sort, loaded from
 * the server or, with no connection, from the local doctorSV store. onCreateView posts handler
 * message 1, which picks the network or database path. onloadData builds a request from the static
 * choice_depart, choice_sort and page; its callback fills `list`, caches each doctor in doctorSV
 * and posts a handler message that redraws. Pull-to-refresh and load-more go through MyAsyncTask,
 * which waits two seconds before reloading. The two popups call update, which resets page to 1 and
 * reloads from scratch.
 */
package com.raltenia.kangbao.online.doctor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltenia.kangbao.db.DoctorSV;
import com.raltenia.kangbao.httpPro.GetDoctorListReq;
import com.raltenia.kangbao.httpPro.Request;
import com.raltenia.kangbao.models.Depart;
import com.raltenia.kangbao.models.DoctorM;
import com.raltenia.kangbao.models.ViewHolder;
import com.raltenia.kangbao.popup.PPSelectDepart;
import com.raltenia.kangbao.utils.NetConnectUtil;
import com.raltenia.kangbao.utils.TimeHelper;
import com.pribefen.yby.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineDoctorFragment extends Fragment implements View.OnClickListener,MenuPopuDoctor.onItemClickCallBack,AdapterView.OnItemClickListener,DoctorListView.IXListViewListener{	
	/**
	 * Tags handed to MyAsyncTask so that onPostExecute knows whether to replace the list
	 * (DRAG_INDEX) or append the next page (LOADMORE_INDEX).
	 */
	private final static int DRAG_INDEX = 1;
	private final static int LOADMORE_INDEX = 2;
	/**
	 * Stored 1-based, as position+1 from update; choice_sort is stored 0-based.
	 */
	public static int choice_depart=1;  //默认选择部门
	public static int choice_sort=0;//默认选择病情顺序
    /**
     * page and total are overwritten from the server's d_page and d_pageCount after each
     * successful response; load-more runs only while page < total.
     */
    public static int page=1;
    public static int total=1;	//默认总页数
    /**
     * Stops a second drag refresh from starting, and blocks load-more, while a refresh is running.
     */
    public static boolean isRefresh=false;  //是否在刷新数据   
    private DoctorListView dlv_main;
    private View spinner_depart,spinner_sort;
    private ImageView depart_icon,sort_icon;
    public DoctorListAdapter adapter;  
    public List<Map<String,Object>> list;
    public ProgressBar progress;
	MenuPopuDoctor menuPopuDoctor;
	TextView departTV,sortTV,tip;
	DoctorSV doctorSV;
	Bitmap bitmap;
	/**
	 * Holds the "update_time" key, which MyAsyncTask writes after each drag refresh.
	 */
	SharedPreferences update_time;//刷新时间 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.online_doctor_list, container,false);
		dlv_main=(DoctorListView) view.findViewById(R.id.doctor_list);
		dlv_main.setPullLoadEnable(true);
		progress=(ProgressBar)view.findViewById(R.id.onload_data);
		update_time = getActivity().getSharedPreferences("Update_info", Context.MODE_PRIVATE);
		list=new ArrayList<Map<String,Object>>();
		doctorSV=new DoctorSV(getActivity());
		// page is static, so it may still hold a value from an earlier instance; the first load
		// must start at page 1.
		page=1;
		// Queued rather than run directly, so message 1 is handled after onCreateView returns,
		// when tip and the other views below are assigned.
		handler.sendEmptyMessage(1);
        tip=(TextView)view.findViewById(R.id.connect_tip);
        spinner_depart=view.findViewById(R.id.choice_depart);
        spinner_depart.setOnClickListener(this);
        spinner_sort=view.findViewById(R.id.choice_sort);
        departTV=(TextView)view.findViewById(R.id.deparment);
        sortTV=(TextView)view.findViewById(R.id.sortType);
        depart_icon=(ImageView)view.findViewById(R.id.depart_icon);
        sort_icon=(ImageView)view.findViewById(R.id.sort_icon);
        spinner_sort.setOnClickListener(this);    
        dlv_main.setXListViewListener(this);
        dlv_main.setOnItemClickListener(this);
        menuPopuDoctor=new MenuPopuDoctor(getActivity());
        menuPopuDoctor.setClickCallBack(this);
		return view;
	}
	/**
	 * Type 0 clears the list and requests the current page; any other type first adds 1 to page
	 * and appends. For example, with page 2, a load-more requests page 3.
	 */
	public void onloadData(int type){
	  if(list.size()!=0&&type==0)
	   list.clear(); //先清空原有数据
	   OnlineDoctorRequestParam param=new OnlineDoctorRequestParam();
	   param.setDepartment(choice_depart);
	   param.setSort_type(choice_sort);
	   if(type!=0)
	   page+=1;
	   param.setPage(page);
	   // A null or non-JSONObject response posts 3 and a RET_CODE other than 1 posts 6. A
	   // JSONException is only printed and posts no message.
	   GetDoctorListReq m=new GetDoctorListReq(getActivity(), param){
		@Override
		public void handleResponse(Request req, Object obj) {
			super.handleResponse(req, obj);
			if(obj==null){
				handler.sendEmptyMessage(3);
			}
			else if(obj instanceof JSONObject){
				JSONObject data=(JSONObject)obj;
				try {
				if(data.getInt("RET_CODE")==1){
					JSONArray ja=data.getJSONArray("DocData");
					// The server's page number replaces the local one, so the next load-more
					// counts from what the server actually returned.
					page=data.getInt("d_page");
					total=data.getInt("d_pageCount");
					// Each doctor goes into a map with the keys the adapter reads and into
					// doctorSV through addOrUpdate, so the offline path can show it later.
					if(ja!=null&&ja.length()>0){
						for(int i=0;i<ja.length();i++){
							JSONObject jo=ja.getJSONObject(i);
							Map<String,Object> map=new HashMap<String, Object>();
					        map.put("image",jo.getString("d_photo"));
					        map.put("name",jo.getString("d_name"));
					        map.put("depart", jo.getString("d_depart"));
					        map.put("duty", jo.getString("d_duty"));
					        map.put("adress", jo.getString("d_dress"));
					        map.put("id", jo.getInt("d_id"));
					        DoctorM doctorM=new DoctorM();
					        doctorM.setDoctorAdress(jo.getString("d_dress"));
					        doctorM.setDoctorDepart(jo.getString("d_depart"));
					        doctorM.setDoctorDuty(jo.getString("d_duty"));
					        doctorM.setDoctorId(jo.getInt("d_id"));
					        doctorM.setDoctorImage(jo.getString("d_photo"));
					        doctorM.setDoctorName(jo.getString("d_name"));
					        doctorSV.addOrUpdate(doctorM);
					        list.add(map);					 
					        }
					}
				    // A replace (type 0) posts 2, which builds a new adapter; an append posts 5,
				    // which only notifies the existing adapter.
				    if(type==0)
					handler.sendEmptyMessage(2);
				    else
				    handler.sendEmptyMessage(5);
				}
				else
				handler.sendEmptyMessage(6);	
	         } catch (JSONException e1) {
				e1.printStackTrace();
			 }	
		}
			else
			  handler.sendEmptyMessage(3);
	 }};
	 // Starts the request; results come back through handleResponse above.
	 m.run();
	}
	/**
	 * Offline path: reads batch `page` of 10 from the store. An empty result posts 6, which shows
	 * the tip instead of the list.
	 */
	public void onloadDataFromDatabse(){
		List<DoctorM> doctorMs=doctorSV.getList(page, 10);
		if(doctorMs.size()!=0){
			for(int i=0;i<doctorMs.size();i++){
	        	Map<String,Object> map=new HashMap<String, Object>();
	            map.put("image",doctorMs.get(i).getDoctorImage());
		        map.put("name",doctorMs.get(i).getDoctorName());
		        map.put("depart", doctorMs.get(i).getDoctorDepart());
		        map.put("duty", doctorMs.get(i).getDoctorDuty());
		        map.put("adress", doctorMs.get(i).getDoctorAdress());
		        map.put("id", doctorMs.get(i).getDoctorId());
		        list.add(map);
	        }
		     handler.sendEmptyMessage(2);
		  }
		 else
		     handler.sendEmptyMessage(6);
	} 
	/**
	 * Type 0 fills the popup with the doctor_depart entries; any other type fills it with
	 * doctor_sort.
	 */
	public void init(int type){
	   if(type==0){
	   ArrayList<String> list = new ArrayList<String>();
	   String[] strs = getResources().getStringArray(R.array.doctor_depart);
	   for (String string : strs) {
		   list.add(string);
	    }
	   menuPopuDoctor.setList(list);
	   }
	   else {
		   ArrayList<String> list_sort = new ArrayList<String>();
		   String[] sorts= getResources().getStringArray(R.array.doctor_sort);
		   for (String string : sorts) {
			   list_sort.add(string);
		    }
		   menuPopuDoctor.setList(list_sort);
		   }	
	  }
	@Override
	public void onRefresh() {
		// Shows the time saved by the previous refresh; the new time is written only in
		// MyAsyncTask.onPostExecute.
		String time=update_time.getString("update_time", "2014-9-23");
		dlv_main.setRefreshTime(time);
		// Reset before the isRefresh check, so page goes back to 1 even when a refresh is already
		// running.
		page=1;
		if(!isRefresh){
			isRefresh=true;
		    new MyAsyncTask(getActivity(), DRAG_INDEX).execute();
		    }
		}
	 @Override
    public void onLoadMore() {
    	 System.out.println("loadMore");
    	 // For example, with page 3 and total 3 nothing happens; with page 2 and total 3 the next
    	 // page is queued.
    	 if(!isRefresh&&page<total)
    	   new MyAsyncTask(getActivity(), LOADMORE_INDEX).execute();
	 }		
	@Override
	public void onClick(View v) {
		// Empties the popup's entries before either selector is opened.
		menuPopuDoctor.clearList();
		switch(v.getId()){
	    case R.id.choice_depart:	    	
			depart_icon.setImageResource(R.drawable.online_dotor_up);
			departTV.setTextColor(getResources().getColor(R.color.tab_txt_select));
			// A null Depart only resets the arrow and text colour and leaves the current filter
			// unchanged.
			new PPSelectDepart(getActivity(),true){
				@Override
				public void onBack(Depart depart) {
					// the fragment's update (PopupWindow has one too), by index into doctor_depart
					if (depart != null) {
					// For example, a Depart with id 3 gives position 2, which sets choice_depart
					// back to 3.
					OnlineDoctorFragment.this.update(depart.getId() - 1, 0);
					departTV.setText(depart.getName());
					}
					depart_icon.setImageResource(R.drawable.online_doctor_down);
			        departTV.setTextColor(getResources().getColor(R.color.tab_txt));
				}
			}.showAsDropDown(v);
			break;
	    case R.id.choice_sort:
			// Marks the sort popup as open, so that onload and changeStatus act on the sort label
			// and icon.
			menuPopuDoctor.type=1;
			init(1);
			sort_icon.setImageResource(R.drawable.online_dotor_up);
			sortTV.setTextColor(getResources().getColor(R.color.tab_txt_select));
			menuPopuDoctor.showAsDropDown(v,0,0);
			break;
		default :			
			break;	
		}		
	}
	@Override
	public void onload(int position) {
        // Called from the popup with the chosen row; menuPopuDoctor.type says which list it came
        // from.
        update(position, menuPopuDoctor.type);		
	}
	/**
	 * Type 0 sets the department, any other type sets the sort. Both show the progress bar
	 * (message 4) and reload page 1, replacing the list.
	 */
	public void update(int position,int type){
		page=1;
		if(type==0){
		String[] strs = getResources().getStringArray(R.array.doctor_depart);
		String depart=strs[position];
	    departTV.setText(depart);
		choice_depart=position+1;
		handler.sendEmptyMessage(4);
		onloadData(0);	
		} 
		else{
		String[] strs = getResources().getStringArray(R.array.doctor_sort);
		String sort=strs[position];
		sortTV.setText(sort);
		choice_sort=position;
		handler.sendEmptyMessage(4);
		onloadData(0);
		}		
	}	
	 Handler handler = new Handler() {
		    @Override
		    public void handleMessage(Message msg) {
		        super.handleMessage(msg);
		        // A message that arrives after the fragment left its activity is dropped; the load has ended.
		        if(getActivity()==null){
		        	isRefresh=false;
		        	return;
		        }
		        switch (msg.what) {
		        // 1: choose between network and cache; 2: show the rebuilt list; 3: server error
		        // toast and end of the refresh; 4: show the progress bar; 5: refresh after an append; 6: no data.
		        case 1:
		        	// A connection through Wi-Fi or mobile loads from the network. Any other
		        	// connection type only shows the tip. No connection reads the database.
		        	if(NetConnectUtil.isNetworkConnected(getActivity())){
			        if(NetConnectUtil.isWifiConnected(getActivity())||(NetConnectUtil.isMobileConnected(getActivity())))
                        onloadData(0);
			        else{
			        	progress.setVisibility(View.GONE);
			        	tip.setVisibility(View.VISIBLE);
			        }
		        	 }		        
		        	else
		        		onloadDataFromDatabse();
		        	break;
		        case 2:	
		        	progress.setVisibility(View.GONE);		        	
		        	dlv_main.setVisibility(View.VISIBLE);
		        	// A new adapter is built over the same list object each time.
		        	adapter=new DoctorListAdapter(getActivity(),list);
		        	// The load-more footer is added while pages remain and removed on the last
		        	// page. For example, page 2 of 5 adds it and page 5 of 5 removes it.
		        	if(total-page>0)
		        	dlv_main.addMore(getActivity());
		        	if(total-page==0)
		        	 dlv_main.remove();
		            dlv_main.setAdapter(adapter);	  
		            isRefresh=false;
		             dlv_main.stopRefresh();
		             dlv_main.stopLoadMore();
		            break;			            
		        case 3:
		        	Toast.makeText(getActivity(), getResources().getString(R.string.servererror), 1000).show();
		        	isRefresh=false;
		        	dlv_main.stopRefresh();
		        	dlv_main.stopLoadMore();
		        	break;
		        case 4:
		        	progress.setVisibility(View.VISIBLE);
		        	dlv_main.setVisibility(View.GONE);
		        	break;
		        case 5:	
		        	if(total-page==0)
		        		dlv_main.remove();
		        	// Relies on the adapter that case 2 built earlier.
		        	adapter.notifyDataSetChanged();
			        dlv_main.stopLoadMore();
			            break;	
		        case 6:
		        	// Ends the refresh and removes the load-more footer, since there is nothing to
		        	// page through.
		        	isRefresh=false;
		        	progress.setVisibility(View.GONE);
		        	tip.setVisibility(View.VISIBLE);
		        	dlv_main.remove();
		        	break;
		        }
		    }};	    
	@Override
	public void changeStatus() {
		// popuWindow
		// 消失执行
		if (menuPopuDoctor.type == 0) {
			depart_icon.setImageResource(R.drawable.online_doctor_down);
			departTV.setTextColor(getResources().getColor(R.color.tab_txt));
		} else {
			sort_icon.setImageResource(R.drawable.online_doctor_down);
			sortTV.setTextColor(getResources().getColor(R.color.tab_txt));
		}		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		System.out.println(position);
		// The doctor id comes from the ViewHolder tagged on the row view, not from the list at
		// `position`.
		ViewHolder viewHolder=(ViewHolder)view.getTag();
        Intent intent =new Intent(getActivity(),OnlineDoctorDetailActivity.class);
		intent.putExtra("doc_id", viewHolder.doctor_id);
		startActivity(intent);
	}
	/** 延时加载任务类*/
	class MyAsyncTask extends AsyncTask<Void, Void, Void> {
		private Context context;//上下文对象 
		private int index;  //定义两个标志,来区别是加载更多/刷新任务
		public MyAsyncTask(Context context,int index) {
			this.context = context;
			this.index=index;
		}
		//在后台运行的方法
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Runs on a background thread, so the two-second delay does not block the UI
				// before the reload.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}
		//在主线程预执行
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		//在主线程中执行
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// On the main thread: a drag saves the current time, then reloads from scratch; a
			// load-more appends the next page.
			if(index==DRAG_INDEX){	
			 update_time.edit().putString("update_time", TimeHelper.fromDateToString()).commit(); //记录更新当前刷新的时间
			 onloadData(0);
			}
			else if(index==LOADMORE_INDEX)
	         onloadData(1);
		}
	}	
}
