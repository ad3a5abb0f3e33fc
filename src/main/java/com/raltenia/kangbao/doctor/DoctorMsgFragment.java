/*
 * Shows one list that mixes doctor conversation summaries (MSG, read from
 * application.conversationSv) with consultation threads (ChatM, read from chatSV), ordered newest
 * first. sort() rebuilds the static list data from data_msg and data_chat, and the adapter Adp
 * renders only data, so sort() must follow every change to either source list. Background threads
 * and server callbacks post their results to handler, which updates the source lists and redraws.
 * Pulling the header fetches newer threads from the server, and pulling the footer loads the next
 * local page. A broadcast receiver, registered in onCreateView and unregistered in onDestroy,
 * reloads the list when new messages arrive.
 */
package com.raltenia.kangbao.doctor;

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
import android.widget.ListView;
import android.widget.TextView;

import com.welmevia.activity.DocChatWindowActivity;
import com.welmevia.activity.MSG;
import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.config.Constant;
import com.raltenia.kangbao.db.ChatSV;
import com.raltenia.kangbao.httpPro.GetDoctorDetailReq;
import com.raltenia.kangbao.httpPro.Request;
import com.raltenia.kangbao.models.ChatM;
import com.raltenia.kangbao.models.ChatMesM;
import com.raltenia.kangbao.models.DoctorM;
import com.raltenia.kangbao.myview.PullRefreshView.PullToRefreshView;
import com.raltenia.kangbao.online.chat2doc.ChatActivity;
import com.raltenia.kangbao.popup.AndroidUtil;
import com.raltenia.kangbao.utils.ImageLoader;
import com.raltenia.kangbao.utils.TimeHelper;
import com.raltenia.kangbao.webservice.ChatGetHisSev;
import com.raltenia.kangbao.webservice.GetMsgSev;
import com.pribefen.yby.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorMsgFragment extends Fragment implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener,
		PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	private ListView listView ;
	Adp adp;
	PullToRefreshView mPullToRefreshView;
	/**
	 * Set on each getCount call: true only when at least 10 rows are shown, and onFooterRefresh
	 * reads it to decide whether to load another page.
	 */
	boolean flag_showFooter=true;
	MyApplication application;
	ImageLoader imageLoader;
	/**
	 * Merged rows that the adapter displays, refilled only by sort(); these lists are static, so
	 * all instances share them and each onCreate replaces them.
	 */
	static List<Object> data;
	static List<ChatM> data_chat;
	/**
	 * Local page number passed to chatSV.getByUidAll; set to 1 on first load and on broadcasts,
	 * and raised by each footer refresh.
	 */
	int page=1;
	static List<MSG> data_msg;
	ChatSV chatSV;
	/**
	 * Makes loadMsgData ask the server for message history at most once per instance, and only
	 * when no conversation is stored locally.
	 */
	boolean isLoadMSGHis=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application=(MyApplication) getActivity().getApplication();
		imageLoader=new ImageLoader(getActivity());
		data=new ArrayList<Object>();
		data_chat=new ArrayList<ChatM>();
		data_msg=new ArrayList<MSG>();
		chatSV=new ChatSV(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.doctor_msg_fragment_layout, container, false);
		
		mPullToRefreshView = (PullToRefreshView)view.findViewById(R.id.mPullToRefreshView);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		listView=(ListView) view.findViewById(R.id.doctor_msg_lv);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		adp=new Adp();
		listView.setAdapter(adp);
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_ONRECEIVED_CHATMES_DOC");
		// The receiver is registered with the highest priority for this action, so it runs before
		// lower-priority receivers of an ordered broadcast.
		filter.setPriority(Integer.MAX_VALUE);
		getActivity().registerReceiver(msgreceiver, filter);
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		// On the first show both sources load from scratch; on later resumes handler code 2
		// reloads both, re-sorts and redraws.
		if(data==null||data.size()==0){
			page=1;
			loadMsgData();
			loadChatData();
		}else{
			handler.sendEmptyMessage(2);
		}
	}
	@Override
	public void onDestroy() {
		// unregisterReceiver throws if the receiver is not registered, and any such exception is
		// ignored here.
		try{
		getActivity().unregisterReceiver(msgreceiver);
		}catch(Exception e){}
		super.onDestroy();
	}

	class Adp extends BaseAdapter{
		/**
		 * Also controls the footer: with fewer than 10 rows it is made invisible (4) and footer
		 * loading is turned off; with 10 or more it is made visible (0). For example, 7 rows hide
		 * the footer, and a footer pull then only ends the refresh.
		 */
		@Override
		public int getCount() {
			int i=0;
			if(data!=null){
				if(data.size()<10){
					mPullToRefreshView.mFooterView.setVisibility(4);
					flag_showFooter=false;
				}else{
					mPullToRefreshView.mFooterView.setVisibility(0);
					flag_showFooter=true;
				}
				i=data.size();
			}
			return i;
		}

		@Override
		public Object getItem(int position) {
			// Always null, so code in this class reads rows from data directly.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			View view;
			// The row layout depends on the runtime class: MSG rows use doctor_msg, and every
			// other row is cast to ChatM and uses mychat_lv_item. A new view is inflated on every
			// call and convertView is not reused.
			if(data.get(position) instanceof MSG){
				final MSG obj=(MSG) data.get(position);
				view=LayoutInflater.from(getActivity()).inflate(R.layout.doctor_msg, null);
				ImageView head_im;
				TextView docname;
				TextView msg_time;
				TextView newcount;
				TextView msg_txt;
				head_im=(ImageView) view.findViewById(R.id.head_im);
				docname=(TextView) view.findViewById(R.id.docname);
				msg_time=(TextView) view.findViewById(R.id.msg_time);
				newcount=(TextView) view.findViewById(R.id.newcount);
				msg_txt=(TextView) view.findViewById(R.id.msg_txt);
				View doctor_msg_item=view.findViewById(R.id.doctor_msg_item);
				// The type of data.get(position) is checked again at click time because sort() may
				// have rebuilt data after this row was bound.
				doctor_msg_item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						int id = v.getId();
						try {
							if(id == R.id.doctor_msg_item){
								if(data.get(position) instanceof ChatM){
									ChatM obj=(ChatM) data.get(position);
									obj.setNoReadCount(0);
									adp.notifyDataSetChanged();
									long cid=obj.getId();
									Intent intent=new Intent(getActivity(),ChatActivity.class);
									intent.putExtra("cid", cid);
									startActivity(intent);
								} else {
									MSG obj = (MSG) data.get(position);
									try {
										// Every stored message for this customer is marked read
										// and written back, then the list reloads so the unread
										// badge clears. Any failure is ignored and the chat window
										// opens anyway.
										ArrayList<MSG> msg = application.conversationSv.get(obj.getCustomer(), application.user.getId(), 0);
										for(int i = 0;i<msg.size();i++)
										{
											msg.get(i).setRead(1);
											application.conversationSv.updata(msg.get(i));
										}
										loadMsgData();
										sort();
										adp.notifyDataSetChanged();
									} catch (Exception e) {
									}
									Intent intent = new Intent(getActivity(), DocChatWindowActivity.class);
									intent.putExtra("docO", obj);
									intent.putExtra("dname", obj.getFromName());
									startActivity(intent);
								}
							}
						} catch (Exception e) {
						}
					}
				});
				imageLoader.DisplayImage(obj.getHeadpato(), head_im,R.drawable.default_image_head);
				
				docname.setText(obj.getFromName());
				msg_time.setText(obj.getTime());
				msg_txt.setText(obj.getMsg());
				newcount.setText(obj.getNewAmount()+"");
				
				// The unread badge appears only when the new-message count is nonzero.
				if(obj.getNewAmount()==0){
					newcount.setVisibility(View.GONE);
				}else{
					newcount.setVisibility(View.VISIBLE);
				}
				
			}else{
				final ChatM obj=(ChatM) data.get(position);
				view=LayoutInflater.from(getActivity()).inflate(R.layout.mychat_lv_item, null);
				ImageView avatar;
				TextView name;
				TextView i_dpm;
				TextView i_time;
				TextView i_question;
				TextView i_notifyCount;
				TextView i_notifyTxt;
				avatar=(ImageView) view.findViewById(R.id.mychat_lv_i_avatar);
				name=(TextView) view.findViewById(R.id.mychat_lv_i_name);
				i_dpm=(TextView) view.findViewById(R.id.mychat_lv_i_dpm);
				i_time=(TextView) view.findViewById(R.id.mychat_lv_i_time);
				i_question=(TextView) view.findViewById(R.id.mychat_lv_i_question);
				i_notifyCount=(TextView) view.findViewById(R.id.mychat_lv_i_notify);
				i_notifyTxt=(TextView) view.findViewById(R.id.mychat_lv_i_notify_txt);
				
				View doctor_chat_item=view.findViewById(R.id.doctor_chat_item);
				doctor_chat_item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						try {
							// Uses the same branches as the MSG row: a ChatM has its unread count
							// cleared and opens ChatActivity with its id, and an MSG is marked
							// read and opens DocChatWindowActivity.
							if(data.get(position) instanceof ChatM){
								ChatM obj=(ChatM) data.get(position);
								obj.setNoReadCount(0);
								adp.notifyDataSetChanged();
								long cid=obj.getId();
								Intent intent=new Intent(getActivity(),ChatActivity.class);
								intent.putExtra("cid", cid);
								startActivity(intent);
							} else {
								MSG obj = (MSG) data.get(position);
								try {
									ArrayList<MSG> msg = application.conversationSv.get(obj.getCustomer(), application.user.getId(), 0);
									for(int i = 0;i<msg.size();i++)
									{
										msg.get(i).setRead(1);
										application.conversationSv.updata(msg.get(i));
									}
									loadMsgData();
									sort();
									adp.notifyDataSetChanged();
								} catch (Exception e) {
								}
								Intent intent = new Intent(getActivity(), DocChatWindowActivity.class);
								intent.putExtra("docO", obj);
								intent.putExtra("dname", obj.getFromName());
								startActivity(intent);
							}
							
						} catch (Exception e) {
						}
					}
				});
				
				// doctorM stays null until loadDocFromLocal attaches the cached record, so the
				// name and avatar keep their layout defaults until then.
				if(obj.doctorM!=null){
					
					imageLoader.DisplayImage(obj.doctorM.getDoctorImage(), avatar);
					name.setText(obj.doctorM.getDoctorName()+"");
				}
				i_question.setText(obj.getQuestion());
				i_dpm.setText(Constant.getDepart(obj.getDpmId(), getActivity()));
				i_time.setText(TimeHelper.getShortTime(obj.getLastUpTime()));
				i_notifyCount.setVisibility(View.GONE);
				// Flags 3 and 4 each choose a fixed status text. Otherwise an unread count above
				// zero shows the count badge. When nothing is unread, the text shows waiting if
				// the last replier's id equals the current user's id, and replied if it does not.
				if(obj.getFlag()==3){
					i_notifyTxt.setText(R.string.chat2doc_state_off);
				}else if(obj.getFlag()==4){
					i_notifyTxt.setText(R.string.chat2doc_state_grade);
				}else{
					if(obj.getLocalRead()==1){
						i_notifyTxt.setText(R.string.chat2doc_yihuihu);
					}
					if(obj.getNoReadCount()>0){
						i_notifyCount.setVisibility(View.VISIBLE);
						i_notifyCount.setText(obj.getNoReadCount()+"");
						i_notifyTxt.setText(R.string.chat2doc_yihuihu);
					}else{
						if(obj.getLastReplayed()==application.user.getId()){
							i_notifyTxt.setText(R.string.chat2doc_state_wait);
						}else{
							i_notifyTxt.setText(R.string.chat2doc_state_replayed);
						}
					}
				}
			}
			return view;
		}
	}
	/**
	 * Runs on the calling thread and requests details for every thread whose doctor id has no
	 * record in doctorSV. Each answer is stored and triggers a full reload through loadDoc.
	 */
	void loadDocFromServer(){
		if(data_chat!=null){
			for(ChatM chatM:data_chat){
				DoctorM dm=MyApplication.instance.doctorSV.get(chatM.getDid());
				if(dm==null){
					loadDoc(chatM.getDid());
				}
			}
		}
	}
	/**
	 * On a background thread, copies the cached doctor record (possibly null) into each ChatM,
	 * then posts code 4 so the main thread redraws.
	 */
	void loadDocFromLocal(){
		new Thread(new Runnable() {
			public void run() {
				if(data_chat!=null){
					for(ChatM chatM:data_chat){
						DoctorM dm=MyApplication.instance.doctorSV.get(chatM.getDid());
						chatM.doctorM = dm;
					}
					handler.obtainMessage(4).sendToTarget();
				}
			}
		}).start();
	}
	/**
	 * Runs on the main thread. Code 1 receives server message history, 2 reloads both sources, 3
	 * receives a page of local threads, and 4 only redraws.
	 */
	Handler handler=new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The server list is first stored in conversationSv and then read back through
				// loadMsgData, so the displayed rows are always the stored summaries.
				data_msg=(List<MSG>) msg.obj;
				for(int i=0;i<data_msg.size();i++){
					application.conversationSv.add(data_msg.get(i));
				}
				loadMsgData();
				sort();
				adp.notifyDataSetChanged();
				break;
			case 2:
				loadMsgData();
				loadChatData();
				sort();
				adp.notifyDataSetChanged();
				break;
			case 3:
				// A page of local threads replaces data_chat. The handler then asks the server for
				// older history, ends any footer refresh and requests details for doctors that are
				// not cached.
				data_chat=(List<ChatM>) msg.obj;
				sort();
				adp.notifyDataSetChanged();
				loadHisFromServer();
				mPullToRefreshView.onFooterRefreshComplete();
				loadDocFromServer();
				break;
			case 4:
				adp.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};
	public void  loadMsgData(){
		// Reads the conversation summaries for the current user. When none exist and history has
		// not been requested yet, it fetches history once; the answer comes back as code 1.
		data_msg=application.conversationSv.getCount(application.conversationSv.getDoctorMsgStatus(application.user.getId()));
		if(data_msg.size()==0&&!isLoadMSGHis){
			isLoadMSGHis=true;
			LoadMSGHis();
		}else{
			for(int i=0;i<data_msg.size();i++){
				DoctorM dm=MyApplication.instance.doctorSV.get(data_msg.get(i).getCustomer());
				if(dm==null){
					loadDoc(data_msg.get(i).getCustomer());
				}else{
					// A doctor record without an image counts as missing and is requested again.
					// Only complete records fill the avatar, name and short time shown in the row.
					if(dm.getDoctorImage()==null){
						loadDoc(data_msg.get(i).getCustomer());
					}else{ 
					data_msg.get(i).setHeadpato(dm.getDoctorImage());
					data_msg.get(i).setFromName(dm.getDoctorName());
					data_msg.get(i).setTime(TimeHelper.getTimeShort(data_msg.get(i).getDate()));
					}
				}
			}
		}
	}
	/**
	 * On RET_CODE 1 the doctor fields from the JSON reply are saved with addOrUpdate and attached
	 * to the threads. Code 2 is then posted so both lists reload with the new name and image.
	 * Other codes and JSON errors are ignored.
	 */
	void loadDoc(final int did) {
		new GetDoctorDetailReq(MyApplication.instance, did) {
			@Override
			public void handleResponse(Request req, Object obj) {
				super.handleResponse(req, obj);
				String d_name;
				String d_pth;
				String d_duty;
				String d_depart;
				int recode = -1;
				String d_image;
				String d_adress;
				if (obj != null && obj instanceof JSONObject) {
					JSONObject data = (JSONObject) obj;
					try {
						recode = data.getInt("RET_CODE");
						if (recode == 1) {
							
							d_pth = data.getString("doc_pross");
							int sex=data.getInt("doc_sex");
							if(sex==1){
								sex=0;
							}
							d_name = data.getString("doc_name");
							d_adress = data.getString("doc_hosName");
							d_depart = data.getString("doc_depart");
							d_duty = data.getString("doc_duty");
							d_image = data.getString("doc_image");
							DoctorM doctorM = new DoctorM();
							doctorM.setDoctorId(did);
							doctorM.setGender(data.getInt("doc_sex"));
							doctorM.setDoctorImage(d_image);
							doctorM.setDoctorName(d_name);
							doctorM.setDoctorDuty(d_duty);
							doctorM.setDoctorAdress(d_adress);
							doctorM.setDoctorDepart(d_depart);
							application.doctorSV.addOrUpdate(doctorM);
							loadDocFromLocal();
							Log.e("wqs", "RET_CODE");
							Message msg=new Message();
							msg.what=2;
							handler.sendMessage(msg);
						}
					} catch (JSONException e) {
					}
				}
			}
		}.run();
	}
	/**
	 * On RET_CODE 1 the returned list is posted as code 1. Any other result changes nothing.
	 */
	void  LoadMSGHis(){
		new GetMsgSev(){
			@Override
			public void handleResponse(ResObj resObj) {
				if(resObj.getRET_CODE()==1){
					handler.obtainMessage(1, resObj.getData()).sendToTarget();
				}else{
					resObj.getRET_CODE();
				}
			}
		}.getHisLast(application.user.getId());
	}
	
	/**
	 * Reads page number page of the user's threads on a worker thread and posts the result as code
	 * 3. A failure is only logged.
	 */
	void  loadChatData(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					List<ChatM> data = chatSV.getByUidAll(application.user.getId(),page);
					handler.obtainMessage(3,data).sendToTarget();
				} catch (Exception e) {
					Log.e("MyChatActivity:load",e.getMessage()+"");
				}
				
			}
		}).start();
	}
	void loadNewFromServer() {
		// The highest stored thread id is the cursor, so the server returns threads newer than the
		// local ones.
		long lastId = application.chatSV.getMaxId(application.user.getId());
		new ChatGetHisSev(application.user.getId(), lastId) {
			@Override
			public void handleResponse(ResObj resObj) {
				if (resObj.getRET_CODE() == 1) {
					List<ChatM> list = resObj.getData();
					if(list==null||list.size()==0){
						
					}else{
						// Each thread and its messages are saved locally before being appended to
						// data_chat. The header refresh ends whatever the result.
						for(ChatM chatM:list){
							chatSV.addOrUpdate(chatM);
							List<ChatMesM> list2=chatM.chatMess;
							for(ChatMesM mesM:list2){
								application.chatMesSV.addOrUpdate(mesM);
							}
						}
						data_chat.addAll(list);
						sort();
						adp.notifyDataSetChanged();
					}
				} else {
					resObj.getRET_CODE();
				}
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}.GetNew();
	}

	void loadHisFromServer() {
		// The lowest stored thread id is the cursor for fetching older threads.
		long lastId = application.chatSV.getMinId(application.user.getId());
		new ChatGetHisSev(application.user.getId(), lastId) {
			@Override
			public void handleResponse(ResObj resObj) {
				if (resObj.getRET_CODE() == 1) {
					List<ChatM> list = resObj.getData();
					if(list==null||list.size()==0){
						
					}else{
						for(ChatM chatM:list){
							chatSV.addOrUpdate(chatM);
							List<ChatMesM> list2=chatM.chatMess;
							for(ChatMesM mesM:list2){
								application.chatMesSV.addOrUpdate(mesM);
							}
						}
						// Only threads whose id is not already in data_chat are appended. For
						// example, if the server returns ids 5 and 6 and data_chat holds 6, only 5
						// is added.
						for(ChatM chatm:list){
							boolean flag=true;
							for(ChatM chato:data_chat){
								if(chatm.getId()==chato.getId()){
									flag=false;
									break;
								}
							}
							if(flag){
								data_chat.add(chatm);
							}
						}
						loadDocFromServer();
						sort();
						adp.notifyDataSetChanged();
					}
				} else {
					resObj.getRET_CODE();
				}
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}.GetHis();
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The post delays the page increment and load until the current event has finished. When
		// the footer is turned off, the refresh ends at once.
		if(flag_showFooter){
			mPullToRefreshView.postDelayed(new Runnable() {
				@Override
				public void run() {
					page++;
					loadChatData();
				}
			}, 0);
		}else{
			mPullToRefreshView.onFooterRefreshComplete();
		}
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadNewFromServer();
			}
		}, 0);
	}

	/**
	 * The view tag holds the row position set in onItemLongClick. Every stored message for that
	 * customer gets display set to 1, and the list reloads, re-sorts and redraws after each
	 * update.
	 */
	class OperationOnItemListener implements AndroidUtil.OnItemSelectedListener {
		@Override
		public void onItemSelected(View v, int idx) {
			try {
				ArrayList<MSG> msg = application.conversationSv.get(((MSG) data.get(Integer.parseInt(v.getTag().toString()))).getCustomer(), application.user.getId());
				for(int i = 0; i < msg.size(); i++){
					msg.get(i).setDisplay(1);
					application.conversationSv.updata(msg.get(i));
					loadMsgData();
					sort();
					adp.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Only MSG rows get the one-item popup. The position is stored in the view's tag for
		// OperationOnItemListener, and returning false leaves the event unconsumed.
		if(data.get(position)instanceof MSG){
		String[] str = new String[]{"删除"};
		view.setTag(position);
		AndroidUtil.showOperationPopupWindow(getActivity(), str, view,new OperationOnItemListener());
		}
		return false;
	}
	
	public void sort(){
		// data is cleared and refilled from both source lists, so rows changed directly in data
		// without going through a source list are lost here.
		data.clear();
		data.addAll(data_msg);
		data.addAll(data_chat);
		// newest first
		Collections.sort(data, new Comparator<Object>() {
			@Override
			public int compare(Object lhs, Object rhs) {
				Calendar l=null;
				Calendar r=null;
				if(lhs instanceof ChatM){
					l=((ChatM) lhs).getLastUpTime();
				}else if(lhs instanceof MSG){
					l=((MSG) lhs).getLastTime();
				}
				if(rhs instanceof ChatM){
					r=((ChatM) rhs).getLastUpTime();
				}else if(rhs instanceof MSG){
					r=((MSG) rhs).getLastTime();
				}
				// Each side uses its own timestamp, ChatM.getLastUpTime or MSG.getLastTime. The
				// order is reversed because r is compared to l: a message at 11:00 sorts above a
				// thread updated at 10:00.
				return r.compareTo(l);
			}
		});
	}
	BroadcastReceiver msgreceiver = new BroadcastReceiver() {
		@SuppressWarnings("unchecked")
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each item in the "data" extra triggers its own reload. MSG items reread
			// conversations at once. ChatM and ChatMesM items reset to page 1, clear data_chat and
			// start an asynchronous reload, and the code 3 message then re-sorts and redraws.
			ArrayList<Object> data = (ArrayList<Object>) intent.getSerializableExtra("data");
			for (Object obj : data) {
				if (obj instanceof MSG) {
					loadMsgData();
					sort();
					adp.notifyDataSetChanged();
				} else if(obj instanceof ChatM) {
					page = 1;
					data_chat.clear();
					loadChatData();
					adp.notifyDataSetChanged();
				} else if(obj instanceof ChatMesM){
					page = 1;
					data_chat.clear();
					loadChatData();
				}
			}
		}
	};
}
