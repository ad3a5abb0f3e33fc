/*
 * Lists the logged-in user's family members from application.user. Tapping a row opens a popup
 * menu to switch to that member's health box, edit it, or delete it on the server. The list is
 * re-read in onResume, so members added or edited in FamilyAddActivity or FamilyUpdateActivity
 * appear on return. A successful delete removes the member locally, stores the server's update
 * time, reloads application.user from userSV and refreshes the adapter, which reads the shared
 * data field directly.
 */
package com.raltenia.kangbao.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltenia.kangbao.HealthBoxActivity;
import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.models.UserFamily;
import com.raltenia.kangbao.models.UserM;
import com.raltenia.kangbao.popup.PPFamilyItemMenue;
import com.raltenia.kangbao.webservice.UserSev;
import com.pribefen.yby.R;

import java.util.List;

/**用户家人列表
 * 
 *
 */
public class FamilyActivity extends Activity implements View.OnClickListener ,AdapterView.OnItemClickListener{
	MyApplication application;
	
	View btn_title_left;
	TextView bar_title_rigthtxt;
	
	ListView lv;
	View add;
	
	/**
	 * Shared by the adapter and the menu callbacks; null until onResume runs, which ADP.getCount
	 * treats as an empty list.
	 */
	List<UserFamily> data;
	ADP adp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.family);
		
		btn_title_left = findViewById(R.id.bar_title_btn_left);
		btn_title_left.setOnClickListener(this);
		
		lv = (ListView) findViewById(R.id.family_lv);
		
		add = findViewById(R.id.family_addnew);
		add.setOnClickListener(this);
		
		application = (MyApplication)getApplication();
		
		adp = new ADP();
		lv.setAdapter(adp);
		lv.setOnItemClickListener(this);
		
	}


	@Override
	protected void onResume() {
		super.onResume();
		
		// Read again each time the activity returns to the front, so the list follows the current
		// application.user.
		data = application.user.getFamilyList();
		adp.notifyDataSetChanged();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_title_btn_left:
			finish();
			break;
		case R.id.family_addnew:
			startActivity(new Intent(this, FamilyAddActivity.class));
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		
		// The popup is given the member's fId; onBack receives the chosen action, 1, 2 or 3.
		new PPFamilyItemMenue(FamilyActivity.this, data.get(position).getfId()) {
			
			@Override
			public void onBack(int id) {
				switch(id){
				case 1:	//转入健康宝
					// The selected member is stored on the user before HealthBoxActivity opens.
					application.user.setFamily(data.get(position));
					startActivity(new Intent(FamilyActivity.this, HealthBoxActivity.class));
					break;
				case 2:
					Intent in = new Intent(FamilyActivity.this, FamilyUpdateActivity.class);
					in.putExtra("uid", data.get(position).getUid());
					in.putExtra("fId", data.get(position).getfId());
					startActivity(in);
					break;
				case 3:
					new UserSev(){

						@Override
						public void handleResponse(ResObj resObj) {
							if(resObj.getRET_CODE()==1){
								// The local delete uses the fId returned by the server, not the
								// tapped row's.
								long fId = (Long)resObj.getData().get("k_fId");
								String lastUpdateTime = (String)resObj.getData().get("k_lastUpdateTime");
								application.userFamilySV.delete(fId);
								// application.user is replaced with a fresh copy from userSV so
								// that getFamilyList no longer contains the deleted member.
								application.userSV.setUpdateTime(application.user.getId(), lastUpdateTime);
								UserM userM = application.userSV.get(application.user.getTel());
								application.user = userM;
								
								data = application.user.getFamilyList();
								adp.notifyDataSetChanged();
								
								Toast.makeText(FamilyActivity.this, R.string.post_success, Toast.LENGTH_SHORT).show();
							}else if(resObj.getRET_CODE()==0){
								Toast.makeText(FamilyActivity.this, R.string.post_fail, Toast.LENGTH_SHORT).show();
							}
						}
					}.deleteFamily(data.get(position).getUid(), data.get(position).getfId());
					break;
				}
			}
		}.showAsDropDown(view);
	}

	class ADP extends BaseAdapter{

		@Override
		public int getCount() {
			return data==null?0:data.size();
		}

		/**
		 * getItem and getItemId return fixed placeholders; getView indexes data by position
		 * directly.
		 */
		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				// A row is inflated only when no recycled view is passed in; reused rows are
				// refilled below.
				convertView = LayoutInflater.from(FamilyActivity.this).inflate(R.layout.family_item, null);
			}
			TextView txt = (TextView)convertView.findViewById(R.id.family_item);
			// Other members are shown by fName.
			if(data.get(position).getfId()==0){	//本人
				txt.setText(R.string.me);
			}else{
				txt.setText(data.get(position).getfName()+"");
			}
			return convertView;
		}
		
	}

	
}
