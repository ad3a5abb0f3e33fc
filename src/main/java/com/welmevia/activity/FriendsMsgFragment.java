/*
 * Builds the messages tab from the local conversation store: pending friend requests first, then
 * conversations whose text is non-empty, each filled in from cached user profiles. init() rebuilds
 * data2 each time it runs. It runs on resume, on pull-to-refresh, on incoming-message and
 * ACTION_FRIENDS broadcasts, and when a missing profile arrives through handler message 2. Tapping
 * a row opens either the chat screen or the request screen. A long press or an ACTION_FRIENDS
 * broadcast sets display and read to 1 on a conversation's stored rows.
 */
package com.welmevia.activity;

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

import com.welmevia.friendsUtils.GetUserInformation;
import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.db.UserSV;
import com.raltenia.kangbao.models.UserM;
import com.raltenia.kangbao.myview.xlistview.XListView;
import com.raltenia.kangbao.popup.AndroidUtil;
import com.raltenia.kangbao.utils.ImageLoader;
import com.raltenia.kangbao.utils.TimeHelper;
import com.raltenia.kangbao.webservice.GetMsgSev;
import com.pribefen.yby.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FriendsMsgFragment extends Fragment implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener  {
	private XListView doctor_msg_lv;
	private DoctorMsgAdapter adp;
	ImageLoader imageLoader;
	MyApplication application;
	/**
	 * Rows the adapter shows: friend requests followed by qualifying conversations; data1 is a
	 * scratch list used while init() merges the two.
	 */
	List<MSG> data2;
	List<MSG> data1;
	private int uId;
	private int count, uIdA;
	private long lastId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = MyApplication.instance;
		uId = application.user.getId();
		imageLoader = new ImageLoader(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.friends_msg_fragment_layout,
				container, false);
		doctor_msg_lv = (XListView) view.findViewById(R.id.doctor_msg_lv);
		// init() runs before the adapter is created, so data2 is non-null when the adapter first
		// counts rows.
		init();
		doctor_msg_lv.setPullLoadEnable(false);
		doctor_msg_lv.setPullRefreshEnable(true);
		doctor_msg_lv.setXListViewListener(this);
		doctor_msg_lv.setOnItemClickListener(this);
		doctor_msg_lv.setOnItemLongClickListener(this);
		adp = new DoctorMsgAdapter();
		doctor_msg_lv.setAdapter(adp);
		// 接收广播
		IntentFilter filter = new IntentFilter();
		// Listens both for new chat messages and for the ACTION_FRIENDS broadcast sent after a
		// friend is deleted.
		filter.addAction("ACTION_ONRECEIVED_CHATMES_DOC");
		filter.addAction("ACTION_FRIENDS");
		filter.setPriority(Integer.MAX_VALUE);
		getActivity().registerReceiver(msgreceiver, filter);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(msgreceiver);
	}

	private void onLoad() {
		doctor_msg_lv.stopRefresh();
		doctor_msg_lv.stopLoadMore();
		doctor_msg_lv.setRefreshTime("刚刚");
	}

	public List<MSG> init() {
		// Friend requests come first; when the sender is cached, the row's name becomes uName plus
		// the request phrase, and the verification label is put before its message.
		data2 = application.conversationSv.getFriendsRquestStatus(application.user.getId());
		for (int i = 0; i < data2.size(); i++) {
			
			UserM userM= application.userSV.get(data2.get(i).getCustomer());
			// An uncached sender is fetched and its row is left unchanged for now; the fetch's
			// message 2 reruns init() to fill it in.
			if (userM == null ) {	
				UploadUser( data2.get(i).getCustomer());
			}else{
				data2.get(i).setFromName(userM.getuName()+"  请求您加为好友");		
				data2.get(i).setMsg("验证信息："+data2.get(i).getMsg());	
				data2.get(i).setHeadpato(userM.getAvatar());
				data2.get(i).setMsgImg(userM.getuName());
				data2.get(i).setFromId(userM.getId());
				data2.get(i).setTime(TimeHelper.getTimeShort(data2.get(i).getDate()));				
				data2.get(i).setToId(application.user.getId());
			}
		}
		 data1 = application.conversationSv.getCount( application.conversationSv.getFriendsMsgStatus(application.user.getId()));	
		 for (int i = 0; i < data1.size(); i++) {
			 UserM userM= application.userSV.get(data1.get(i).getCustomer());
			 // A missing profile or missing avatar triggers a fetch, and the row keeps whatever
			 // name, photo and time the store returned until init() runs again.
			 if (userM == null ) {	
					UploadUser( data1.get(i).getCustomer());
				}else if(userM.getAvatar() == null) {
					UploadUser( data1.get(i).getCustomer());
			}else{
				 data1.get(i).setHeadpato(userM.getAvatar());
				 data1.get(i).setFromName(userM.getuName());
				 data1.get(i).setTime(TimeHelper.getTimeShort(data1.get(i).getDate()));				
			}
			 
			// 只显示内容非空的对话
			if (data1.get(i).getMsg()!=null && data1.get(i).getMsg().trim()!=null
					&& !"".equals(data1.get(i).getMsg().trim())) {
				data2.add(data1.get(i));
			}			
		}
		 
		return data2;
	}
	
	void UploadUser(final int uid) {
		new GetUserInformation(uid ) {
			@Override
			public void handleResponse(ResObj resObj) {

				if (resObj.getRET_CODE() == 1) {
					UserM userM = resObj.getUserM();
					UserSV userSV = new UserSV(getActivity());

					userSV.addOrUpdate(userM);
					Log.e("wqs","RET_CODE");
					Message msg = new Message();
					msg.what = 2;
					msg.arg1 = uid;
					handler.sendMessage(msg);
				}
			}
		}.excute();
	}


	void refresh() {
		// Success posts message 1 with the returned list; RET_CODE 0 posts message 4.
		new GetMsgSev(uIdA, uId, lastId, count) {
			@Override
			public void handleResponse(ResObj resObj) {
				if (resObj.getRET_CODE() == 1) {
					handler.obtainMessage(1, resObj.getData()).sendToTarget();
				} else if (resObj.getRET_CODE() == 0) {
					handler.obtainMessage(4).sendToTarget();
				}
			}
		}.excute();
	}

	@Override
	public void onResume() {

		super.onResume();
		// Rebuilding on resume picks up store changes made while the fragment was not showing.
		init();
		adp.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh here only rereads the local store after two seconds; it makes no server
		// call.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				init();
				adp.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		/* 点击对话-进入聊天情况 */
		if (data2.get(position-1).getFriendsRequest()==0) {
			
		try {
			// Before the chat opens, every stored message from this customer to the user, queried
			// with a third argument of 0, is marked read and saved.
			ArrayList<MSG> msg = application.conversationSv.get(data2.get(position-1)
					.getCustomer(), application.user.getId(),0);				
			for (int i = 0; i < msg.size(); i++) {
				msg.get(i).setRead(1);				
				application.conversationSv.updata(msg.get(i));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(getActivity(), FriendsChatWindowActivity.class);
		intent.putExtra("docO", data2.get(position-1));
		intent.putExtra("dname", data2.get(position-1).getFromName());
		startActivity(intent);
		} else {
			// Requests go to ProcessRequest with the user id, the sender's fromId (set by init()
			// only when the profile was cached) and the whole MSG.
			Intent intentrequest = new Intent(getActivity(), ProcessRequest.class);
			intentrequest.putExtra("uid", application.user.getId());
			intentrequest.putExtra("fid", data2.get(position-1).getFromId());
			intentrequest.putExtra("friends", data2.get(position-1));
			startActivity(intentrequest);
		}
	}

	BroadcastReceiver msgreceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {  
			
			
			if (intent.getAction().equals("ACTION_ONRECEIVED_CHATMES_DOC")) {	
				ArrayList<Object> data = (ArrayList<Object>) intent
						.getSerializableExtra("data");
				// init() and the redraw run once for each MSG in the broadcast list, although each
				// run rebuilds the whole list.
				for (Object obj : data) {
					if (obj instanceof MSG) {
						init();
						adp.notifyDataSetChanged();
					}
				}
			}else if (intent.getAction().equals("ACTION_FRIENDS")) {
				Serializable m = intent
						.getSerializableExtra("broadcast");
				if (m instanceof MSG) {
					try {
						// The deleted friend's conversation rows are looked up by fromId and given
						// display 1 and read 1, the same update a long-press delete applies; the
						// list is rebuilt after each row is saved.
						ArrayList<MSG> msg = application.conversationSv.get(((MSG) m)
								.getFromId(), application.user.getId());				
						for (int i = 0; i < msg.size(); i++) {
							msg.get(i).setDisplay(1);	
							msg.get(i).setRead(1);			
							application.conversationSv.updata(msg.get(i));
							init();
							adp.notifyDataSetChanged();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

	/** 对话框的适配器 */
	private class DoctorMsgAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return data2.size();
		}

		@Override
		public Object getItem(int position) {
			return data2.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.friends_msg, null);
			}
			ImageView head_im = (ImageView) convertView
					.findViewById(R.id.head_im);// 头像
			TextView docname = (TextView) convertView
					.findViewById(R.id.docname);// 名字
			TextView msg_time = (TextView) convertView
					.findViewById(R.id.msg_time);// 聊天时间
			 TextView newcount = (TextView)convertView.findViewById(R.id.newcount);//新消息数
			 TextView msg_txt = (TextView) convertView.findViewById(R.id.msg_txt);//消息内容
			// Conversations show an unread badge that is hidden when newAmount is 0; requests
			// never show it.
			if (data2.get(position).getFriendsRequest()==0) {
				imageLoader.DisplayImage(data2.get(position)
						.getHeadpato(), head_im,
						R.drawable.default_image_head);
			
				docname.setText(data2.get(position).getFromName());
				msg_time.setText(data2.get(position).getTime());
				msg_txt.setText(data2.get(position).getMsg());
				newcount.setText(data2.get(position).getNewAmount()+"");
				if (data2.get(position).getNewAmount() ==0) {
					newcount.setVisibility(View.GONE);
				}else{
					newcount.setVisibility(View.VISIBLE);
				}
			}
			
			else if(data2.get(position).getFriendsRequest()==1)	{
				imageLoader.DisplayImage(data2.get(position)
						.getHeadpato(), head_im,
						R.drawable.default_image_head);
			
				docname.setText(data2.get(position).getFromName());
				msg_time.setText(data2.get(position).getTime());
				msg_txt.setText(data2.get(position).getMsg());
				newcount.setVisibility(View.GONE);
			}
			
			return convertView;
		}
	}

	/**
	 * Message 1 replaces data2 with server messages and adds each one to the conversation store
	 * without redrawing; message 2 rebuilds from the store and redraws.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				data2 = (List<MSG>) msg.obj;
				for (int i = 0; i < data2.size(); i++) {
					application.conversationSv.add(data2.get(i));
				}

				break;
			case 2:
				init();
				adp.notifyDataSetChanged();
				break;
			}
		}
	};

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		String[] options = { "删除" };
		// The position travels in the tag to OperationOnItemListener, which reads it back and
		// subtracts one.
		view.setTag(position);
		AndroidUtil.showOperationPopupWindow(getActivity(), options, view,
				new OperationOnItemListener());
		return true;
	}

	/**
	 * Long-press removal gives every stored row between that customer and the user display 1 and
	 * read 1, then rebuilds the list; the rows stay in the store.
	 */
	class OperationOnItemListener implements AndroidUtil.OnItemSelectedListener {
		@Override
		public void onItemSelected(final View v, int idx) {
			try {
				ArrayList<MSG> msg = application.conversationSv.get( data2.get(Integer.parseInt(v.getTag().toString())-1).getCustomer(),application.user.getId());				
				for (int i = 0; i < msg.size(); i++) {
					msg.get(i).setDisplay(1);	
					msg.get(i).setRead(1);			
					application.conversationSv.updata(msg.get(i));
					init();
					adp.notifyDataSetChanged();
				}
					
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
