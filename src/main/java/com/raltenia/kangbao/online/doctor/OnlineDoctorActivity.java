/*
 * Shows a paged list of doctors from the server, filtered by department and sorted by a chosen
 * order, and opens a detail screen when a doctor is tapped. onloadData builds a request from the
 * static choice_depart, choice_sort and page fields and turns the JSON reply into maps added to
 * list. It then posts a numbered message to handler, whose cases switch between the progress bar
 * and the list, rebuild or refresh the adapter, and show toasts. Pull-to-refresh and load-more go
 * through MyAsyncTask, which waits two seconds before loading. The two header labels share one
 * MenuPopuDoctor, and picking a row reloads from page 1.
 */
package com.raltenia.kangbao.online.doctor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltenia.kangbao.httpPro.GetDoctorListReq;
import com.raltenia.kangbao.httpPro.Request;
import com.raltenia.kangbao.models.ViewHolder;
import com.raltenia.kangbao.utils.TimeHelper;
import com.pribefen.yby.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineDoctorActivity extends Activity implements View.OnClickListener,MenuPopuDoctor.onItemClickCallBack,AdapterView.OnItemClickListener,DoctorListView.IXListViewListener{

	public DoctorListAdapter adapter;
	private TextView spinner_depart,spinner_sort;
	/**
	 * Sort choice is the 0-based row of the sort array, while the department choice is 1-based;
	 * the default 1 is the first department.
	 */
	public static int choice_sort = 0;
	public static int choice_depart = 1;
	MenuPopuDoctor menuPopuDoctor;
	private DoctorListView dlv_main;
	public ProgressBar progress;
    public List<Map<String, Object>> list;
    /**
     * page is the last page loaded and total is the page count; both are static, so onCreate
     * resets page, and each reply overwrites both.
     */
    public static int page = 1;
    public static int total = 1;
    /**
     * DRAG_INDEX is both the handler code for the first load and the MyAsyncTask code for refresh;
     * LOADMORE_INDEX is only a task code.
     */
    private static final int DRAG_INDEX = 1;
    private static final int LOADMORE_INDEX = 2;
    Bitmap bitmap ;
    /**
     * Message codes: 1 starts a fresh load, 2 shows a fresh first page, 3 reports a server error,
     * 4 shows the spinner, 5 shows an appended page, 6 reports no data.
     */
    Handler handler = new Handler(){
    	public void handleMessage(Message msg) {
				super.handleMessage(msg);
			switch (msg.what) {
			case DRAG_INDEX:
				onloadData(0);
				break;
			case 2:
				progress.setVisibility(View.GONE);
				dlv_main.setVisibility(View.VISIBLE);
				adapter = new DoctorListAdapter(getApplicationContext(), list);	
				// The load-more footer stays only while pages remain. For example, page 1 of total
				// 3 adds it, while page 1 of total 1 removes it.
				if(total - page > 0){
					dlv_main.addMore(getApplicationContext());
				}
				if(total - page == 0){
					dlv_main.remove();
				}
				dlv_main.setAdapter(adapter);
				dlv_main.stopRefresh();
				dlv_main.stopLoadMore();
				break;
			case 3:
				Toast.makeText(getApplicationContext(),getResources().getString(R.string.servererror), 1000).show();
				break;
			case 4:
				progress.setVisibility(View.VISIBLE);
				dlv_main.setVisibility(View.GONE);
				break;
			case 5:
				if(total - page == 0){
					dlv_main.remove();
				}
				// The adapter built in case 2 wraps the same list, so notifying it shows the rows
				// just appended.
				adapter.notifyDataSetChanged();
				dlv_main.stopLoadMore();	
				break;
			case 6:
				Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.doctor_no_data),Toast.LENGTH_LONG).show();
				dlv_main.remove();
				progress.setVisibility(View.GONE);
				dlv_main.setVisibility(View.VISIBLE);
				// Case 6 can arrive before any case 2 has created an adapter.
				if(adapter != null){
					adapter.notifyDataSetChanged();
				}
				dlv_main.stopRefresh();
				break;
			default:
				break;
			}
    	};
    };
   
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_doctor_list);
		dlv_main = (DoctorListView)findViewById(R.id.doctor_list);
		dlv_main.setPullLoadEnable(true);
		progress = (ProgressBar)findViewById(R.id.onload_data);
		update_time = getSharedPreferences("Update_info", 0);
		list = new ArrayList<Map<String,Object>>();
		page = 1;
		
		handler.sendEmptyMessage(DRAG_INDEX);
		spinner_depart = (TextView)findViewById(R.id.deparment);
		spinner_depart.setOnClickListener(OnlineDoctorActivity.this);
		spinner_sort = (TextView)findViewById(R.id.sortType);
		spinner_sort.setOnClickListener(OnlineDoctorActivity.this);
		dlv_main.setXListViewListener(this);
		dlv_main.setOnItemClickListener(this);	
		menuPopuDoctor = new MenuPopuDoctor(this);
		menuPopuDoctor.setClickCallBack(this);
	}
	
	public void onloadData(final int type){
		// type 0 means a fresh load that replaces the rows; any other type fetches the next page
		// and appends it.
		if(list.size() != 0  && type == 0){
			list.clear();
		}	
		OnlineDoctorRequestParam param = new OnlineDoctorRequestParam();
		param.setDepartment(choice_depart);
		param.setSort_type(choice_sort);
		// For example, with page 2 a load-more asks for page 3.
		if(type != 0){
			page = page +1;
		}
		param.setPage(page);
		new GetDoctorListReq(this,param){
    		@Override
    		public void handleResponse(Request req, Object obj) {
    			super.handleResponse(req, obj);
    			
    			if(null == obj){
    				handler.sendEmptyMessage(3);
    			}else {
					if(obj instanceof JSONObject){
						JSONObject data = (JSONObject)obj;
						try {
							if(data.getInt("RET_CODE") == 1){
								JSONArray ja = (JSONArray)data.getJSONArray("DocData");
								// The server's page and page count replace the local values and
								// drive the footer logic in cases 2 and 5.
								page = data.getInt("d_page");
								total = data.getInt("d_pageCount");
								// An empty array adds no rows, but message 2 or 5 is still posted.
								if(null != ja && ja.length()> 0 ){
									for(int i = 0;i<ja.length();i++){
						    			JSONObject jo = ja.getJSONObject(i);
						    			
						    			Map<String,Object> map =new HashMap<String,Object>();
						    			map.put("image", jo.getString("d_photo"));
						    			map.put("name", jo.getString("d_name"));
						    			map.put("depart",jo.getString("d_depart"));
						    			map.put("duty", jo.getString("d_duty"));
						    			map.put("adress", jo.getString("d_dress"));
						    			map.put("id", jo.getInt("d_id"));
						    			list.add(map);
						    		}
								}
								if(type == 0){
									handler.sendEmptyMessage(2);
								}else {
									handler.sendEmptyMessage(5);
								}
							}else {
								// Any RET_CODE other than 1 leads to the no-data toast.
								handler.sendEmptyMessage(6);
							}
						}catch (JSONException e) {
							// Only the stack trace is printed, and no handler message is sent.
							e.printStackTrace();
						}
									
					}else {
						handler.sendEmptyMessage(3);
					}
    			}
    		}
    	}.run();
	}
	
	
	/**
	 * Index 0 loads department names and any other index loads sort names; setList appends them,
	 * so onClick clears the popup first.
	 */
	public void init(int index){
		if(index == 0){
			List<String> list = new ArrayList<String>();
			for(String s:getResources().getStringArray(R.array.doctor_depart)){
				list.add(s);
			}
			menuPopuDoctor.setList(list);
		}else {
			List<String> list_sort = new ArrayList<String>();
			for(String s:getResources().getStringArray(R.array.doctor_sort)){
				list_sort.add(s);
			}
			menuPopuDoctor.setList(list_sort);
		}
	}
	
	SharedPreferences update_time;
	@Override
	public void onRefresh() {
		System.out.println("update");
		page = 1;
		new MyAsyncTask(this, DRAG_INDEX).execute();	
	}

	@Override
	public void onLoadMore() {
		System.out.println("loadMore");
		// Nothing is requested once the last page is loaded; for example, page 3 of total 3 sends
		// no request.
		if(page < total){
			new MyAsyncTask(this, LOADMORE_INDEX).execute();
		}	
	}
	
	/**
	 * Sleeps two seconds off the UI thread, then on the UI thread either records the refresh time
	 * and reloads page 1 (index 1), or loads the next page (index 2).
	 */
	class MyAsyncTask extends AsyncTask<Void, Void, Void>{
		
		private Context context;
		private int index;
		public MyAsyncTask(Context context,int index) {
			this.context = context;
			this.index = index;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(2000);
				
			} catch (InterruptedException e) {
				e.printStackTrace();
			} 
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);	
			if(index == 1){
				// The refresh time is kept in the "Update_info" preferences under "update_time".
				update_time.edit().putString("update_time", TimeHelper.fromDateToString()).commit();
				onloadData(0);
			}else if(index == 2){
				onloadData(1);
			}
			
		}
	}

	@Override
	public void changeStatus() {
	}
	@Override
	public void onClick(View v) {
        // The popup is cleared first because a popup closed by an outside touch keeps its rows,
        // and setList would append duplicates.
        menuPopuDoctor.clearList();
		switch (v.getId()) {
		case R.id.deparment://科室选择
			// type tells onload which string array the chosen row index refers to.
			menuPopuDoctor.type = 0;
			init(0);
			menuPopuDoctor.showAsDropDown(v, 0, 0);
			break;
		case R.id.sortType://排序
			menuPopuDoctor.type = 1;
			init(1);
			menuPopuDoctor.showAsDropDown(v, 0, 0);
			break;
		default:
			break;
		}
	}
	@Override
	public void onload(int index) {
		update(index,menuPopuDoctor.type);
	}
	
	/**
	 * Resets to page 1, shows the chosen name in the header, stores the choice, shows the spinner
	 * through message 4, then reloads.
	 */
	public void update(int index,int type){
		page = 1;
		if(type == 0){
			String depart = getResources().getStringArray(R.array.doctor_depart)[index];
			spinner_depart.setText(depart);
			// Row 0 becomes department 1, row 2 becomes department 3, and so on.
			choice_depart = index + 1;
			handler.sendEmptyMessage(4);
			onloadData(0);
			
		}else {
			String sort = getResources().getStringArray(R.array.doctor_sort)[index];
			spinner_sort.setText(sort);
			choice_sort = index;
			handler.sendEmptyMessage(4);
			onloadData(0);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		System.out.println(position);
		// The row's tag is cast to ViewHolder, and its doctor_id identifies the doctor.
		ViewHolder viewHolder = (ViewHolder)view.getTag();
		Bundle bundle = new Bundle();
		bundle.putInt("doc_id", viewHolder.doctor_id);
		Intent intent = new Intent(OnlineDoctorActivity.this,OnlineDoctorDetailActivity.class);
		// The id travels as the extra "doc_id", where the detail screen reads it.
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
