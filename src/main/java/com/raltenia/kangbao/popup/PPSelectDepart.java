/*
 * Full-width popup listing departments from Constant.getDpm or getDpmNoAll, chosen by isHaveAll,
 * and reporting the pick through onBack. dismiss also calls onBack(null). A pick therefore
 * delivers the department and then null, while closing without a pick delivers only null.
 * Implementations must handle null and the second call.
 */
package com.raltenia.kangbao.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltenia.kangbao.config.Constant;
import com.raltenia.kangbao.models.Depart;
import com.pribefen.yby.R;

import java.util.List;

public abstract class PPSelectDepart extends PopupWindow implements AdapterView.OnItemClickListener {

	Activity context;
	/**
	 * Fixed at construction; the adapter and the click handler both index into it by position.
	 */
	List<Depart> data;

	public PPSelectDepart(Activity context, boolean isHaveAll) {
		super();
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.pp_listview, null);
		setContentView(view);
		setWindowLayoutMode(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		ListView lv = (ListView) view.findViewById(R.id.pp_list_lv);
		if (isHaveAll) {
			data = Constant.getDpm(context);
		} else {
			data = Constant.getDpmNoAll(context);
		}
		ADP adp = new ADP();
		lv.setAdapter(adp);
		lv.setOnItemClickListener(this);
	}

	@Override
	public void showAsDropDown(View anchor) {
		super.showAsDropDown(anchor);
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		super.showAsDropDown(anchor, xoff, yoff);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		onBack(null);
	}

	public abstract void onBack(Depart depart);

	/**
	 * Minimal adapter over data; getItem and getItemId return placeholders, so item clicks rely on
	 * position alone.
	 */
	class ADP extends BaseAdapter {
		@Override
		public int getCount() {
			return data.size();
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
			// A recycled row is reused, and only its text is replaced.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.pp_listview_item, null);
			}
			TextView name = (TextView) convertView.findViewById(R.id.pp_list_lv_item_txt);
			name.setText(data.get(position).getName());
			return convertView;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// onBack runs before dismiss, so the department always arrives ahead of the null that
		// dismiss sends.
		onBack(data.get(position));
		dismiss();
	}

}
