/*
 * Shows the signed-in user's friends in a pull-to-refresh list backed by the local friend store,
 * and lets the user open a chat or delete a friend. onRefresh fetches the friend list from the
 * server after two seconds, rewrites the local store and posts message 2 to the handler. Message 2
 * calls init() to reload data and redraw the list. init() also requests profiles for friends
 * missing a name or photo, and those replies come back through the same message 2. A delete sends
 * the ACTION_FRIENDS broadcast, which this fragment's own receiver also hears.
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
import android.widget.Toast;

import com.welmevia.friendsUtils.Delete;
import com.welmevia.friendsUtils.GetFriendsList;
import com.welmevia.friendsUtils.GetUserInformation;
import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.db.UserSV;
import com.raltenia.kangbao.models.Friends;
import com.raltenia.kangbao.models.UserM;
import com.raltenia.kangbao.myview.xlistview.XListView;
import com.raltenia.kangbao.popup.AndroidUtil;
import com.raltenia.kangbao.utils.ImageLoader;
import com.raltenia.kangbao.utils.StringUtils;
import com.pribefen.yby.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FriendsFragment extends Fragment implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{

	private XListView friend_lv;
	private MyFriendAdapter friendAdapter;	
	/**
	 * Current friend rows, replaced wholesale by init() and read by the adapter and both click
	 * handlers.
	 */
	private ArrayList<Friends> data;
	ImageLoader imageLoader;
	MyApplication application;
	private int uId;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		application = (MyApplication) getActivity().getApplication();
		uId = application.user.getId();
		imageLoader = new ImageLoader(getActivity());
		// Starts the first server fetch; its delayed runnable ends in onLoad(), which uses
		// friend_lv, assigned only in onCreateView.
		onRefresh();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.myfriend_fragment_layout,
				container, false);
		friend_lv = (XListView) view.findViewById(R.id.friend_lv);
		friend_lv.setVerticalScrollBarEnabled(false);
		friend_lv.setPullLoadEnable(false);
		friend_lv.setPullRefreshEnable(true);
		friend_lv.setXListViewListener(this);
		friend_lv.setOnItemClickListener(this);
		friend_lv.setOnItemLongClickListener(this);
		friend_lv.removeFooter();
		// 数据适配
		friendAdapter = new MyFriendAdapter();
		// init() must run before setAdapter because the adapter's getCount reads data, which is
		// still null until init() fills it.
		init();
		friend_lv.setAdapter(friendAdapter);
		// 监听消息携带好友数据
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_FRIENDS");
		// Maximum priority places this receiver early in the order for the ordered broadcast sent
		// after a delete.
		filter.setPriority(Integer.MAX_VALUE);
		getActivity().registerReceiver(msgreceiver, filter);

		return view;
	}

	@Override
	public void onDestroyView() {
		// Unregistering here pairs with the registration in onCreateView, so each new view
		// registers the receiver once.
		getActivity().unregisterReceiver(msgreceiver);
		super.onDestroyView();
	}

	public List<Friends> init() {
		data = new ArrayList<Friends>();
		// Reads the user's friends from the local store; the rows reflect the last server fetch
		// written by onRefresh.
		data = application.friendsSV.get(application.user.getId());

		for (int i = 0; i < data.size(); i++) {
			// A friend with no name or no photo triggers a profile fetch; a successful reply posts
			// message 2, which reruns init() and redraws.
			if (data.get(i).getName() == null	|| data.get(i).getHeadpato() == null) {

				UploadUser(data.get(i).getFid());

			}
		}
		return data;
	}

	/**
	 * Fetches one profile, saves it through a new UserSV and posts message 2; arg1 carries the
	 * uid, but the handler does not read it, and replies whose RET_CODE is not 1 are ignored.
	 */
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

	/**
	 * Runs the delete chosen in the long-press popup; the tag holds the list position, so tag 3
	 * selects data.get(2).
	 */
	class OperationOnItemListener implements AndroidUtil.OnItemSelectedListener {
		@Override
		public void onItemSelected(final View v, int idx) {
			try {

				new Delete(application.user.getId(), data.get(Integer.parseInt(v.getTag().toString())-1).getFid() ){
					@Override
					public void handleResponse(com.welmevia.friendsUtils.Delete.ResObj resObj) {
						// The local record is removed and the broadcast sent whatever RET_CODE
						// says; only the toast and arg1 depend on it, and the repeated lookups
						// assume data has not been reassigned in between.
						application.friendsSV.delet(application.user.getId(), data.get(Integer.parseInt(v.getTag().toString())-1).getFid());
						MSG frimsg=new MSG();
			        	frimsg.setFromId(data.get(Integer.parseInt(v.getTag().toString())-1).getFid());
			        	Intent in = new Intent("ACTION_FRIENDS");
			    		in.putExtra("broadcast", frimsg);
			    		//发送广播
			    		getActivity().getApplicationContext().sendOrderedBroadcast(in, null);
						if (resObj.getRET_CODE() == 1) {
							Message msg = new Message();
							msg.what = 3;
							msg.arg1 = 1;
							handler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = 3;
							msg.arg1 = 0;
							handler.sendMessage(msg);
						}
					}
						
				}.excute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Message 2 means the stored data changed; message 3 reports a delete result in arg1 (1
	 * success, 0 failure), and both cases reload data before notifying the adapter.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 2:
				init();
				friendAdapter.notifyDataSetChanged();
				break;
			case 3:
				if (msg.arg1==1) {
					Toast.makeText(getActivity(), "删除好友成功",
							Toast.LENGTH_SHORT).show();
					init();
					friendAdapter.notifyDataSetChanged();
					return;
				}else{
					init();
					friendAdapter.notifyDataSetChanged();
					Toast.makeText(getActivity(), "网络故障！", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		Intent intent = new Intent(getActivity(), FriendsChatWindowActivity.class);
		MSG m = new MSG();
		m.setAdmin(application.user.getId());
		// List positions are one higher than data indexes, so position 1 opens data.get(0).
		m.setCustomer(data.get(position-1).getFid());
		m.setFromName(data.get(position-1).getName());
		m.setHeadpato(data.get(position-1).getHeadpato());
		m.setFromId(data.get(position-1).getFid());		
		m.setToId(application.user.getId());
		// The chat screen receives an MSG, under the key docO, that names the friend as customer
		// and sender and the user as admin and receiver.
		intent.putExtra("docO", m);
		intent.putExtra("dname", data.get(position-1).getName());
		startActivity(intent);

	}
	/** 广播接收好友数据 */
	BroadcastReceiver msgreceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Serializable sdata = intent.getSerializableExtra("broadcast");
			if (sdata instanceof MSG) {
				// Queues a server refetch two seconds later while init() redraws from the local
				// store at once.
				onRefresh();
				init();
				friendAdapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	public void onRefresh() {
		// onLoad() runs right after excute() returns, not from handleResponse, so closing the
		// refresh header is not tied to the reply.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				new GetFriendsList(application.user.getId() ) {
					
					@Override
					public void handleResponse(ResObj resObj) {
						if (resObj.getRET_CODE() == 1) {
							ArrayList<Friends> friends = resObj.getFriends();
							 // All of the user's local friends are deleted before the server list
							 // is added, so friends removed on the server disappear; a null list
							 // leaves the store empty.
							 application.friendsSV.delet(application.user.getId());
							 if (friends != null) {
									for (int i = 0; i < friends.size(); i++)
										application.friendsSV.addOrUpdate(friends.get(i));
								}
						    Message msg = new Message();
							msg.what = 2;
							handler.sendMessage(msg);
						}
					}
					
				}.excute();
				onLoad();
			}
		}, 2000);
	}

	private void onLoad() {
		friend_lv.stopRefresh();
		friend_lv.stopLoadMore();
		friend_lv.setRefreshTime("刚刚");
	}

	@Override
	public void onLoadMore() {

	}
	private class MyFriendAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View creaView, ViewGroup pointGroup) {
			if (creaView == null) {
				creaView = LayoutInflater.from(getActivity()).inflate(
						R.layout.friend_item_layout, null);

			}
			ImageView iv_show = (ImageView) creaView.findViewById(R.id.iv_show);
			TextView tv_name = (TextView) creaView.findViewById(R.id.tv_name);
			// 设置数据
			if (StringUtils.strIsNull(data.get(position).getHeadpato())) {
				if (data.get(position).getSex()==1) {
					iv_show.setImageResource(R.drawable.icon_man);
				}else{
					iv_show.setImageResource(R.drawable.icon_woman);
				}
			
			} else {
				imageLoader.DisplayImage(data.get(position).getHeadpato(),
						iv_show, R.drawable.default_image_head);
			}
			// A non-null remark is shown instead of the friend's name.
			if (data.get(position).getRemark()==null) {
				tv_name.setText(data.get(position).getName());
			}else{
				tv_name.setText(data.get(position).getRemark());
			}		
			return creaView;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		String[] options = { "删除" };
		// The position is stored in the view's tag because OperationOnItemListener receives only
		// the view and the option index.
		view.setTag(position);
		AndroidUtil.showOperationPopupWindow(getActivity(), options, view,
				new OperationOnItemListener());
		// Returning true consumes the long press, so onItemClick does not also fire.
		return true;
	}
}
