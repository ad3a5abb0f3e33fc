package com.raltenia.kangbao.haisen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pribefen.yby.R;

import java.util.ArrayList;

public class NearFragment extends Fragment  {
	// ====================================UI================================================
	private ListView my_lv;

	// =========================================其他==========================================
	private ArrayList<Object> list;
	private MyAdapter myAdapter;

	// ==============================初始化=======================================================

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.near_layout, container, false);
		setUpView(view);
		addListener();
		return view;
	}

	private void setUpView(View v) {
		my_lv = (ListView) v.findViewById(R.id.my_lv);
		my_lv.setVerticalScrollBarEnabled(false);
		myAdapter = new MyAdapter();
		list = new ArrayList<Object>();

		list.add(1);
		list.add(2);
		list.add(3);
		list.add(4);
		list.add(5);
		list.add(6);
		list.add(7);

		my_lv.setAdapter(myAdapter);
	}

	private void addListener() {

	}

	private class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View creaView, ViewGroup pointGroup) {
			if (creaView == null) {
				creaView = LayoutInflater.from(getActivity()).inflate(
						R.layout.near_item_layout, null);
			}
			Object obj = list.get(position);

			ImageView iv_show = (ImageView) creaView
					.findViewById(R.id.iv_show);
			ImageView show_iamg = (ImageView) creaView
					.findViewById(R.id.show_iamg);
			TextView tv_title = (TextView) creaView.findViewById(R.id.tv_title);
			TextView tv_jli = (TextView) creaView.findViewById(R.id.tv_jli);
			TextView tv_text = (TextView) creaView.findViewById(R.id.tv_text);
			
			iv_show.setImageResource(R.drawable.ceshisssss);
			
			show_iamg.setImageResource(R.drawable.ceshisssss);
			
			tv_title.setText(getResources().getString(R.string.near_title));
			tv_jli.setText(getResources().getString(R.string.near_juli));
			tv_text.setText(getResources().getString(R.string.near_text));
			return creaView;
		}
	}
}
