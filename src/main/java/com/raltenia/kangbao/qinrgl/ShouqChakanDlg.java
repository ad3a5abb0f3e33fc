/*
 * Dialog listing, for each relative, the health data types that have been authorised. Each HShouq
 * is a group labelled with getfName, and its children are the type codes from getDataTypesM, shown
 * by name. An empty list hides the ExpandableListView and shows a placeholder. Tapping any child
 * closes the dialog.
 */
package com.raltenia.kangbao.qinrgl;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltenia.kangbao.models.BaseDataM;
import com.raltenia.kangbao.models.HShouq;
import com.pribefen.yby.R;

import java.util.List;

/**
 * 查看已授权的健康数据项
 *
 */
public class ShouqChakanDlg extends Dialog implements View.OnClickListener,
		ExpandableListView.OnChildClickListener {

	String uName;

	List<HShouq> shouqList;

	ExpandableListView lv;

	View dg_healthitems_null;

	ADP adp;

	/**
	 * Both views are looked up before the adapter is set, because the adapter toggles their
	 * visibility as soon as the list asks for a count.
	 */
	public ShouqChakanDlg(Context context, String uName, List<HShouq> shouqList) {
		super(context, R.style.dialog);
		setContentView(R.layout.dg_shouq2);
		this.uName = uName;
		this.shouqList = shouqList;
		lv = (ExpandableListView) findViewById(R.id.dg_shouq_lv);
		dg_healthitems_null = findViewById(R.id.dg_healthitems_null);
		adp = new ADP();
		lv.setAdapter(adp);
		lv.setOnChildClickListener(this);
		// Opens only the first group. Skipped for an empty list, where group 0 does not exist.
		if (shouqList.size() > 0) {
			lv.expandGroup(0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	/**
	 * Both positions are ignored: any selection just dismisses the dialog.
	 */
	public void onSelect(int qinrPosition, int itemPosition) {
		dismiss();
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		onSelect(groupPosition, childPosition);
		// Returning false leaves the list's default child-click handling in place.
		return false;
	}

	class ADP extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			// The visibility switch lives in getGroupCount, so it is re-evaluated every time the
			// list queries its size.
			if (shouqList.size() == 0) {
				dg_healthitems_null.setVisibility(View.VISIBLE);
				lv.setVisibility(View.GONE);
			} else {
				dg_healthitems_null.setVisibility(View.GONE);
				lv.setVisibility(View.VISIBLE);
			}
			return shouqList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return shouqList.get(groupPosition).getDataTypesM().size();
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
			// Rows are recycled. Inflation happens only when the list passes no reusable view.
			if (convertView == null) {
				convertView = LayoutInflater.from(ShouqChakanDlg.this
						.getContext()).inflate(R.layout.dg_shouq_group_item,
						null);
			}
			TextView txt = (TextView) convertView
					.findViewById(R.id.dg_shouq_group_txt);
			ImageView expand = (ImageView) convertView
					.findViewById(R.id.dg_shouq_expand);
			// Concatenating with "" turns a null name into the text "null" rather than throwing.
			txt.setText(shouqList.get(groupPosition).getfName() + "");
			// The arrow icon follows the group's expanded state on every bind.
			if (isExpanded) {
				expand.setImageResource(R.drawable.btn_expand);
			} else {
				expand.setImageResource(R.drawable.userinfo_next);
			}
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(ShouqChakanDlg.this
						.getContext())
						.inflate(R.layout.dg_shouq_child_item2, null);
			}
			TextView txt = (TextView) convertView
					.findViewById(R.id.dg_shouq_child_txt);
			int dataType = shouqList.get(groupPosition).getDataTypesM()
					.get(childPosition);
			// Only codes 1, 2, 4 and 8 get a name. Any other value leaves the TextView's existing
			// text unchanged.
			switch (dataType) {
			case 1:
				txt.setText(BaseDataM.getDataTypeName(1));
				break;
			case 2:
				txt.setText(BaseDataM.getDataTypeName(2));
				break;
			case 4:
				txt.setText(BaseDataM.getDataTypeName(4));
				break;
			case 8:
				txt.setText(BaseDataM.getDataTypeName(8));
				break;
			default:
				break;
			}
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

}
