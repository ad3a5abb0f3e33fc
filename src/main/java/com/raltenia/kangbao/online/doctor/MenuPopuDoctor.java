/*
 * A dropdown popup that lists strings and reports which row the user tapped. The host fills it
 * with setList, registers a callback with setClickCallBack, then calls showAsDropDown, which dims
 * the host window to half opacity. Tapping a row passes its position to onload, empties the list
 * and dismisses the popup. Dismissing calls changeStatus and restores full opacity. The string
 * list is shared with the inner adapter, which reads it directly, and a callback must be set
 * before any tap or dismiss, because both call it.
 */
package com.raltenia.kangbao.online.doctor;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pribefen.yby.R;

import java.util.ArrayList;
import java.util.List;

public class MenuPopuDoctor extends PopupWindow implements
		AdapterView.OnItemClickListener{

	/**
	 * Set by the host to record which menu is open; nothing in this class reads it.
	 */
	public int type = 0;
	List<String> lists;
	Activity context;
	ListView listView;
	private onItemClickCallBack clickCallBack;
	public MenuPopuDoctor(Activity context) {
		super(context);
		this.context = context;
		lists = new ArrayList<String>();
		View view = LayoutInflater.from(context).inflate(R.layout.online_doctor_popu, null);
		setContentView(view);
		// -1 and -2 are the match-parent and wrap-content sizes, so the popup spans the anchor's
		// width and is as tall as its rows.
		this.setWindowLayoutMode(-1, -2);  
		// A background drawable is set so that touches outside the popup, together with the next
		// two settings, can dismiss it.
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true); 
		this.setFocusable(true);
        init(view);
	}
	public void setClickCallBack(onItemClickCallBack clickCallBack){	
		this.clickCallBack = clickCallBack;
	}
	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		super.showAsDropDown(anchor, xoff, yoff);
		// Lowering the activity window's alpha to 0.5 dims the screen behind the popup until
		// dismiss sets it back to 1.
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = 0.5f;
		context.getWindow().setAttributes(lp);
	}
	
	public void init(View view){
		listView = (ListView)view.findViewById(R.id.listdata);
		listView.setAdapter(new MyAdapter(context));
		listView.setOnItemClickListener(this);
	}
	
	/**
	 * Appends rather than replaces, so a caller that reuses the popup must call clearList first.
	 */
	public void setList(List<String> list){
		lists.addAll(list);
	}
	
	class MyAdapter extends BaseAdapter{

		private LayoutInflater inflater;
		Context context;
		MyAdapter(Context context){
			this.context = context;
			inflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public Object getItem(int position) {
			return lists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row and puts the string at that position into its text
			// view.
			View view = inflater.inflate(R.layout.online_doctor_dialog_item, null);
			TextView item = (TextView)view.findViewById(R.id.itemText);
			item.setText(lists.get(position));
			return view;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The callback gets the position before the list is cleared, and dismiss then fires
		// changeStatus as well.
		clickCallBack.onload(position);
		lists.clear();
		dismiss();	
	}
	
	public void clearList(){
		lists.clear();
	}
	 public  interface onItemClickCallBack{
			public void onload(int index);
	    	public void changeStatus();
	    }
	@Override
	public void dismiss() {
		super.dismiss();
		clickCallBack.changeStatus();
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = 1f;
		context.getWindow().setAttributes(lp);
	}
	
}
