/*
 * Shows a dropdown that lists the family members of the current user and lets the user switch the
 * active member or add one. The list stays empty until the three-argument showAsDropDown reloads
 * it from the application's user and refreshes the adapter. The inner adapter reads that shared
 * data list and marks the member the user has selected. Picking a row makes it the user's family
 * and opens HealthBoxActivity.
 */
package com.raltenia.kangbao.popup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltenia.kangbao.HealthBoxActivity;
import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.models.UserFamily;
import com.raltenia.kangbao.user.FamilyActivity;
import com.pribefen.yby.R;

import java.util.List;

public class PPselectFamily extends PopupWindow implements View.OnClickListener {
	
	List<UserFamily> data;

	Activity context;
	
	MyApplication application;
	public PPselectFamily(Activity context) {
		super(context);
		this.context = context;
		View v = LayoutInflater.from(context).inflate(
				R.layout.pp_selectfamily, null);
		setContentView(v);
		setWindowLayoutMode(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
		setFocusable(true);
		BitmapDrawable dw = new BitmapDrawable();
		setBackgroundDrawable(dw);
		
		// Kept so the adapter and showAsDropDown can reach the current user through the
		// application object.
		application=(MyApplication) context.getApplication();
		init(v);
	}

	void init(View v) {
		ListView lv = (ListView) v.findViewById(R.id.pp_selectfamily_lv);
		View add = v.findViewById(R.id.pp_selectfamily_add);
		add.setOnClickListener(this);
		adp = new ADP();
		lv.setAdapter(adp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pp_selectfamily_add:
			// An id of -1 means no user is logged in: the login screen is shown and the break
			// leaves the popup open.
			if (MyApplication.instance.user.getId() == -1) {
				MyApplication.instance.showLogin(context);
				break;
			}
			// There is no break here, so after FamilyActivity starts, control falls into default
			// and the popup closes.
			context.startActivity(new Intent(context, FamilyActivity.class));
		default:
			dismiss();
			break;
		}
	}

	public void showAsDropDown(View anchor, int xoff, int yoff) {
		super.showAsDropDown(anchor, xoff, yoff);
		// The list is fetched only after showing, and only through this overload.
		// notifyDataSetChanged makes the list view pick up the new size from getCount.
		data=application.user.getFamilyList();
		adp.notifyDataSetChanged();
	}

	public void dismiss() {
		super.dismiss();
	}

	ADP adp;

	class ADP extends BaseAdapter {

		@Override
		public int getCount() {
			// The list is null before the first fetch, which gives an empty list.
			return data==null?0:data.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View arg1, ViewGroup arg2) {

			if (arg1 == null) {
				arg1 = LayoutInflater.from(context).inflate(
						R.layout.pp_selectfamily_item, null);
			}

			View item = arg1.findViewById(R.id.pp_selectfamily_item);
			TextView txt = (TextView) arg1
					.findViewById(R.id.pp_selectfamily_item_txt);
			ImageView iv_xz=(ImageView) arg1.findViewById(R.id.iv_xz);
			
			// The label is the member's name followed by the fixed suffix "的数据".
			txt.setText(data.get(position).getfName()+"的数据");

			// This is a reference comparison: the check mark shows only when the row holds the
			// same object the user has selected.
			if(application.user.getFamily()==data.get(position)){
				iv_xz.setVisibility(View.VISIBLE);
			}else{
				iv_xz.setVisibility(View.INVISIBLE);
			}
			item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// position is captured as final, so each click selects the member drawn in
					// that row.
					application.user.setFamily(data.get(position));
					context.startActivity(new Intent(context,HealthBoxActivity.class));
					dismiss();
				}
			});
			return arg1;
		}
	}
}
