/*
 * Shows a dialog in which the user accepts or refuses a set of HShouq entries after adjusting each
 * entry's four data-type bits (8, 4, 2, 1) as checkboxes in an ExpandableListView. The constructor
 * copies the given entries into shouqList via clone(), then relabels the two buttons with the
 * jujue and shouq_agree strings. The inner adapter draws groups and children from shouqList, and
 * its checkbox listener edits the masks in place. Both buttons end in onSelect: agree passes the
 * edited list and refuse passes null, so an override can tell the two apart.
 */
package com.raltenia.kangbao.qinrgl;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.models.BaseDataM;
import com.raltenia.kangbao.models.HShouq;
import com.pribefen.yby.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ShouqJujDlg extends Dialog implements View.OnClickListener{

	/**
	 * Stores the clone() results; every mask edit from the checkboxes lands on these objects
	 * rather than on the caller's list entries.
	 */
	List<HShouq> shouqList=new ArrayList<HShouq>();
	MyApplication application;
	ExpandableListView lv;
	
	ADP adp;
	public ShouqJujDlg(Context context, List<HShouq> _data) {
		super(context,  R.style.dialog);
		// Needed because group rows with fId 0 show the current user's display name.
		application = (MyApplication) context.getApplicationContext();
		for (HShouq _shouq : _data) {
			shouqList.add(_shouq.clone());
		}
		setContentView(R.layout.dg_shouq);
		setTitle(R.string.set_avatar_dgtitle);
		
		lv=(ExpandableListView)findViewById(R.id.dg_shouq_lv);
		
		adp=new ADP();
		lv.setAdapter(adp);
		// Opens the first group immediately; any exception is swallowed, so an empty list does not
		// stop the dialog from showing.
		try{
			lv.expandGroup(0,true);
		}catch(Exception e){}
		Button btnCancel=(Button)findViewById(R.id.dg_btn_cancel);
		// The cancel button is reused as the refuse action and takes the jujue label.
		btnCancel.setText(context.getResources().getString(R.string.jujue));
		btnCancel.setOnClickListener(this);
		
		Button btnOK=(Button)findViewById(R.id.dg_btn_ok);
		btnOK.setText(context.getResources().getString(R.string.shouq_agree));
		btnOK.setOnClickListener(this);
		
	}

	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.dg_btn_cancel:
			// Refusing reports null instead of the list, which is how it differs from agreeing.
			onSelect(null);
			break;
		case R.id.dg_btn_ok:
			onSelect(shouqList);
			break;
		}
		
	}


	/**
	 * Base body only dismisses; the argument is null after refusal and shouqList after agreement.
	 */
	public void  onSelect(List<HShouq> _data) {
		dismiss();
		
	}
	
	
	/**
	 * Adapter indexed straight into shouqList; getGroup and getChild return null and ids are 0.
	 */
	class ADP extends BaseExpandableListAdapter{


		@Override
		public int getGroupCount() {
			return shouqList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Each group always has four children, one per mask bit.
			return 4;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return null;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.dg_shouq_group_item, null);
			}
			TextView txt = (TextView) convertView.findViewById(R.id.dg_shouq_group_txt);
			ImageView expand=(ImageView)convertView.findViewById(R.id.dg_shouq_expand);
			// An fId of 0 selects the user's own display name as the group label, and any other
			// value shows fName.
			if(shouqList.get(groupPosition).getfId()==0){
				txt.setText(application.user.getDisplayName() + "");
			}else{
				txt.setText(shouqList.get(groupPosition).getfName() + "");
			}
			if(isExpanded){
				expand.setImageResource(R.drawable.btn_expand);
			}else{
				expand.setImageResource(R.drawable.userinfo_next);
			}
			
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.dg_shouq_child_item, null);
			}
			TextView txt = (TextView) convertView.findViewById(R.id.dg_shouq_child_txt);
			CheckBox checkBox=(CheckBox) convertView.findViewById(R.id.dg_shouq_child_ck);
			// Position 0 is the highest bit (8) and position 3 the lowest (1); the checkbox state
			// and click handler below use the same order.
			if(childPosition==0){
				txt.setText(BaseDataM.getDataTypeName(8));
			}else if(childPosition==1){
				txt.setText(BaseDataM.getDataTypeName(4));
			}else if(childPosition==2){
				txt.setText(BaseDataM.getDataTypeName(2));
			}else if(childPosition==3){
				txt.setText(BaseDataM.getDataTypeName(1));
			}
			
			if(childPosition==0){
				// For a mask of 12, children 0 (8) and 1 (4) are checked and the other two are
				// not.
				if((shouqList.get(groupPosition).getDataTypes()&8)!=0){
					checkBox.setChecked(true);
				}else{
					checkBox.setChecked(false);
				}
			}else if(childPosition==1){
				if((shouqList.get(groupPosition).getDataTypes()&4)!=0){
					checkBox.setChecked(true);
				}else{
					checkBox.setChecked(false);
				}
			}else if(childPosition==2){
				if((shouqList.get(groupPosition).getDataTypes()&2)!=0){
					checkBox.setChecked(true);
				}else{
					checkBox.setChecked(false);
				}
			}else if(childPosition==3){
				if((shouqList.get(groupPosition).getDataTypes()&1)!=0){
					checkBox.setChecked(true);
				}else{
					checkBox.setChecked(false);
				}
			}
			// Replaced on each bind so that a recycled row's checkbox edits the group and child it
			// now shows.
			checkBox.setOnClickListener(new OnItemViewClick(groupPosition,childPosition));
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Row clicks are ignored, and only the CheckBox listener changes a mask.
			return false;
		}

		class OnItemViewClick implements View.OnClickListener{
			int groupPosition,childPosition;
			public OnItemViewClick(int groupPosition,int childPosition){
				this.groupPosition = groupPosition;
				this.childPosition=childPosition;
			}

			@Override
			public void onClick(View view) {
				int dataTypes=0;
				switch (childPosition) {
				case 0:
					dataTypes=8;
					break;
				case 1:
					dataTypes=4;
					break;
				case 2:
					dataTypes=2;
					break;
				case 3:
					dataTypes=1;
					break;
				default:
					break;
				}
				// OR sets and AND-NOT clears the chosen bit: from 12, unchecking child 0 gives
				// 12&~8=4, and checking child 3 then gives 4|1=5.
				if(dataTypes!=0){
					if(((CheckBox)view).isChecked()){ //原设置里面没有现在有了
						shouqList.get(groupPosition).setDataTypes(shouqList.get(groupPosition).getDataTypes()|dataTypes);
					}else{//原设置里面有,现在没有了。
						shouqList.get(groupPosition).setDataTypes(shouqList.get(groupPosition).getDataTypes()&~dataTypes);//删除
					}
				}
				
				
			}
			
		}
		
	}
	
	
}
