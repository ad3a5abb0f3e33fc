/*
 * Shows one consultation thread, chosen by the "cid" intent extra, with the doctor's header, the
 * message list, a text and picture composer, grading and health-data authorization. onResume runs
 * load, which reads the chat from local storage, marks it read and redraws, then asks the server
 * for the latest chat detail, which is saved locally before a second redraw, and for the current
 * authorization state. Sending adds a local message with send flag 2 and redraws at once; the
 * server reply later turns it into flag 1 or 3. Camera and gallery pictures are shrunk, base64
 * encoded and sent through the same path. A matching chat broadcast reloads the page and is
 * consumed here.
 */
package com.raltenia.kangbao.online.chat2doc;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welmevia.activity.PreviewPicture;
import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.config.Utils;
import com.raltenia.kangbao.db.ChatMesSV;
import com.raltenia.kangbao.db.ChatSV;
import com.raltenia.kangbao.db.DoctorSV;
import com.raltenia.kangbao.dialog.SelectAvatarDlg;
import com.raltenia.kangbao.dialog.ShouqDlg;
import com.raltenia.kangbao.httpPro.GetDoctorDetailReq;
import com.raltenia.kangbao.httpPro.Request;
import com.raltenia.kangbao.models.ChatM;
import com.raltenia.kangbao.models.ChatMesM;
import com.raltenia.kangbao.models.DoctorM;
import com.raltenia.kangbao.models.HShouq;
import com.raltenia.kangbao.utils.BitmapUtil;
import com.raltenia.kangbao.utils.ImageLoader;
import com.raltenia.kangbao.utils.JsonHelper;
import com.raltenia.kangbao.utils.NotifyUtil;
import com.raltenia.kangbao.utils.StringUtils;
import com.raltenia.kangbao.utils.TimeHelper;
import com.raltenia.kangbao.utils.downPic.AsyncImageTask;
import com.raltenia.kangbao.webservice.ChatDetailSev;
import com.raltenia.kangbao.webservice.ChatSendMesSev;
import com.raltenia.kangbao.webservice.HealthDataSev;
import com.pribefen.yby.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天页
 */
public class ChatActivity extends Activity implements View.OnClickListener {

	/**授权按钮*/
	View btn_title_left, shouq;
	/**医生**/
	ImageView docAvatar;
	TextView docName;
	TextView docDuty;
	/**聊天内容**/
	TextView chatInfo;
	ListView lv;
	View view_closed;//聊天已关闭提示
	View view_input;//输入面板
	/**聊天相关按钮**/
	Button gread;//评价医生
	ImageButton camera;//拍照按钮
	EditText input;//输入文字
	TextView send;//发送
	/**
	 * The adapter reads the data field directly, so any reassignment of data must be followed by
	 * notifyDataSetChanged, as refreshUI does.
	 */
	MessageAdapter adp;
	//消息列表
	List<ChatMesM> data;
	//图片异步加载队列
	public ImageLoader imageLoader;
	MyApplication application;
	//解析服务
	ChatSV chatSV;
	DoctorSV doctorSV;
	ChatMesSV chatMesMSV;
	//数据
	ChatM chatM;
	DoctorM doctorM;
	/**
	 * Defaults to -1 when the extra is missing; load finishes the activity when no chat is stored
	 * under this id.
	 */
	long cid;
	/**
	 * Filled by checkSubmit, passed to the send request by doSubmit, and cleared once the request
	 * is started.
	 */
	String Dtxt;
	Bitmap Dpic;
	/**
	 * Attached to the next message sent, then reset to null in doSubmit so a later text-only
	 * message carries no picture.
	 */
	Uri localPic;//图片地址
	/**相机**/
	String base64_avatar;
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	/**
	 * Set in selectPic before the camera starts and read again in doCameraback when the result
	 * arrives, then reset to null.
	 */
	private File tempFile;
	//授权
	boolean isAttention;
	/**
	 * Handed to ShouqDlg as the current selection; replaced only after the server accepts a new
	 * one.
	 */
	List<HShouq> shouquanList;
	/**单键实例**/
	private static ChatActivity instance;

	/**
	 * Only registers views, listeners and the receiver; all data loading waits for onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.chat);
		
		application = ((MyApplication) (ChatActivity.this
				.getApplication()));
		chatSV = new ChatSV(this);
		chatMesMSV = new ChatMesSV(this);
		doctorSV = new DoctorSV(this);
		imageLoader = new ImageLoader(this);
		
		btn_title_left = this.findViewById(R.id.btn_left);
		btn_title_left.setOnClickListener(this);

		shouq = findViewById(R.id.shouq);
		shouq.setOnClickListener(this);
		shouq.setVisibility(View.GONE);

		docAvatar = (ImageView) findViewById(R.id.chat_davatar);
		docName = (TextView) findViewById(R.id.chat_dname);
		docDuty = (TextView) findViewById(R.id.chat_dtype);

		chatInfo = (TextView) findViewById(R.id.chat_info);
		gread = (Button) findViewById(R.id.chat_btn_gread);
		lv = (ListView) findViewById(R.id.chat_lv);
		
		view_input = (View) findViewById(R.id.chat_view_input);
		view_closed = (View) findViewById(R.id.chat_view_closed);
		camera = (ImageButton) findViewById(R.id.chat_btn_camera);
		input = (EditText) findViewById(R.id.chat_input);
		send = (TextView) findViewById(R.id.chat_btn_send);
		
		gread.setOnClickListener(this);
		camera.setOnClickListener(this);
		input.setOnClickListener(this);
		send.setOnClickListener(this);

		data = new ArrayList<ChatMesM>();
		adp = new MessageAdapter();
		lv.setAdapter(adp);
		
		//注册广播接收
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_ONRECEIVED_CHATMES_DOC");
		// Maximum priority lets this page get the ordered broadcast before other receivers, so
		// onReceive can abort it when it concerns this chat.
		filter.setPriority(Integer.MAX_VALUE);
		registerReceiver(receiver, filter);
		
		cid = getIntent().getLongExtra("cid", -1);
		
		// Keeps a single chat page: an earlier instance is finished before this one becomes the
		// static instance.
		if (instance != null)//关闭旧页
			instance.finish();
		instance = this;
		
		//取消通知
		NotifyUtil.clearNotify(this, 1, cid+"");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading on every resume also refreshes the page after returning from grading, preview or
		// the picture pickers.
		load();
	}

	//load local
	void load() {
		// The do/while(false) block lets break skip all later steps once the chat is missing and
		// finish has been requested.
		try{
			do {
				chatM = chatSV.get(cid);
				if (chatM == null) {
					finish();
					break;
				}
				
				try{
					chatSV.read(cid);
				}catch(Exception e){
					Log.e("chatSV", chatSV+"---error");
					// finish only requests closing, so the redraw and both server requests below
					// still run for this call.
					finish();
				}
				
				refreshUI();
				loadChatDetail();
				loadShouquan();
			} while (false);
		}catch(Resources.NotFoundException e){
			Log.e("ChatActivity", e.getMessage());
		}
	}

	//刷新页面
	void refreshUI() {
		// Always re-reads messages from local storage, so a list set by a caller counts only once
		// it has been saved.
		data = chatMesMSV.getByCid(cid);
		adp.notifyDataSetChanged();
		//输入框
		if (chatM.getFlag() == 3) {
			view_input.setVisibility(View.GONE);
			view_closed.setVisibility(View.VISIBLE);
		} else if (chatM.getFlag() == 4) {
			view_input.setVisibility(View.GONE);
			view_closed.setVisibility(View.VISIBLE);
			gread.setText(R.string.mychat_notify_greded);
			gread.setTextColor(getResources().getColor(R.color.gray));
			gread.setBackgroundResource(0);
			gread.setEnabled(false);
		} else {
			view_input.setVisibility(View.VISIBLE);
			view_closed.setVisibility(View.GONE);
			gread.setVisibility(View.VISIBLE);
		}
		//判断是否是预约未回复
		if (chatM.getType() == 2
				&& chatM.getFlag() == 1) {
			docName.setText("");
			docDuty.setText(R.string.mychat_notify_wait_answer);
			view_input.setVisibility(View.GONE);
			gread.setVisibility(View.GONE);
		} else {//咨询
			// The notice depends on whether any messages exist, and is then overridden for the
			// closed flags 3 and 4.
			if (data != null && data.size() != 0) {
				chatInfo.setText(R.string.chat_notify_grade);
			} else {
				chatInfo.setText(R.string.chat_notify_wait);
			}
			if (chatM.getFlag() == 4
					|| chatM.getFlag() == 3) {
				chatInfo.setText(R.string.chat_notify_end);
			}
			//医生详情
			doctorM = doctorSV.get(chatM.getDid());
			if (doctorM == null) {
				loadDoc(chatM.getDid());
			} else {
				if (doctorM.getDoctorImage() != null)
					imageLoader.DisplayImage(doctorM.getDoctorImage(),
							docAvatar, R.drawable.default_image_head);
				docName.setText(doctorM.getDoctorName());
				docDuty.setText("[" + doctorM.getDoctorDuty() + "]");
			}
		}
	}

	//load Chat
	void loadChatDetail() {
		// On RET_CODE 1 the server chat and every message are written to local storage first;
		// refreshUI then re-reads them from there, so the assignment to data only matters through
		// what was saved.
		new ChatDetailSev(cid) {

			@Override
			public void handleResponse(ChatDetailSev.ResObj resObj) {
				if (resObj.getRET_CODE() == 1) {
					chatM = resObj.getChatM();
					data = resObj.getData();
					if (chatM != null) {
						application.chatSV.addOrUpdate(chatM);
					}
					for (ChatMesM chatMesM : data) {
						application.chatMesSV.addOrUpdate(chatMesM);
					}
					refreshUI();
				} else {
					resObj.getRET_CODE();
				}
			}
		}.excute();
	}

	//load doc
	void loadDoc(int did) {
		// Builds a DoctorM from the JSON reply; only the id, image, name, duty, address and
		// department are stored with it.
		new GetDoctorDetailReq(getApplicationContext(), did) {
			@Override
			public void handleResponse(Request req, Object obj) {
				super.handleResponse(req, obj);
				if (obj == null)
					return;
				if (!(obj instanceof JSONObject))
					return;
				JSONObject data = (JSONObject) obj;
				try {
					// Any code other than 1, or a missing key that raises JSONException
					// (swallowed), leaves doctorM unset and the header blank.
					if (data.getInt("RET_CODE") != 1)
						return;
					String pross = data.getString("doc_pross");
					int _doc_sex = data.getInt("doc_sex");
					String doc_sex = "";
					doc_sex = _doc_sex == 1 ? "男" : "女";

					String name = data.getString("doc_name");
					String adress = data.getString("doc_hosName");
					String depart = data.getString("doc_depart");
					String duty = data.getString("doc_duty");
					String image = data.getString("doc_image");

					String info = name + "," + doc_sex + "," + adress + depart
							+ duty + "," + data.getString("doc_info");
					// doc_class doc_work_adress
					int doc_class = data.getInt("doc_class");
					String doc_work_adress = data.getString("doc_work_adress");
					String doc_tele = data.getString("doc_tele");
				
					doctorM = new DoctorM();
					doctorM.setDoctorId(did);
					doctorM.setDoctorImage(image);
					doctorM.setDoctorName(name);
					doctorM.setDoctorDuty(duty);
					doctorM.setDoctorAdress(adress);
					doctorM.setDoctorDepart(depart);
					doctorSV.addOrUpdate(doctorM);
					// Re-running the resume path reloads the page, and refreshUI now finds the
					// doctor in doctorSV instead of requesting it again.
					onResume();
				} catch (JSONException e) {
				}
			}

		}.run();
	}

	/** load Shouquan */
	void loadShouquan() {
		// Looks up authorization in two steps: code 1 means a doctor-level grant exists, code 2
		// falls back to the chat-level lookup, code 0 reports failure; other codes change nothing.
		// Needs chatM loaded, which load guarantees before calling it.
		new HealthDataSev() {

			@Override
			public void handleResponse(HealthDataSev.ResObj resObj) {
				if (resObj.getRET_CODE() == 1) {
					isAttention = true;
					shouquanList = (List<HShouq>) resObj.getData().get("key_data");
					// The result is posted through handler so the button is shown on the thread
					// that created the activity; a non-null obj means success.
					handler.obtainMessage(3, true).sendToTarget();
				} else if (resObj.getRET_CODE() == 2) {
					isAttention = false;
					loadShouquan_chat();
				} else if (resObj.getRET_CODE() == 0) {
					handler.obtainMessage(3).sendToTarget();
				}
			}

		}.Shouquan_get(application.user.getId(), chatM.getDid(), 2);
	}

	/** load Shouquan Chat */
	void loadShouquan_chat() {
		// Chat-level fallback keyed by cid; isAttention stays false, so a later save goes through
		// ShouquanChat_update.
		new HealthDataSev() {

			@Override
			public void handleResponse(HealthDataSev.ResObj resObj) {
				if (resObj.getRET_CODE() == 1) {
					shouquanList = (List<HShouq>) resObj.getData().get("key_data");
					handler.obtainMessage(3, true).sendToTarget();
				} else if (resObj.getRET_CODE() == 0) {
					handler.obtainMessage(3).sendToTarget();
				}
			}

		}.ShouquanChat_get(cid);
	}

	/**
	 * Only message 3 is handled: a null obj hides the authorization button and shows a failure
	 * toast, any obj shows it.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				if (msg.obj == null){
					shouq.setVisibility(View.GONE);
					Toast.makeText(ChatActivity.this, R.string.shouq_get_fail, Toast.LENGTH_SHORT).show();
				}else{
					shouq.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Builds IMG_ followed by a yyyyMMdd_HHmmss timestamp and .jpg; two pictures taken within the
	 * same second get the same name.
	 */
	private String getPhotoFileName() {		
		Date date = new Date(System.currentTimeMillis());		
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");		
		return dateFormat.format(date) + ".jpg";
	}
	
	/**
	 * 按钮控制
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			this.finish();
			break;
		case R.id.shouq:
			// The dialog opens with shouquanList as the current selection, which is still null if
			// no lookup has succeeded yet.
			new ShouqDlg(ChatActivity.this, shouquanList) {

				public void onSelect(final List<HShouq> shouqList) {

					super.onSelect(shouqList);

					String shouqJson = JsonHelper.getInstance().Obj2Json(shouqList);
					// A doctor-level grant is updated per doctor and user; otherwise the selection
					// is saved against this chat only.
					if (isAttention) {
						new HealthDataSev() {

							@Override
							public void handleResponse(final HealthDataSev.ResObj resObj) {
								if (resObj.getRET_CODE() == 1) {
									// The local list changes only after the server accepts, so a
									// failed save leaves the dialog showing the previous selection
									// next time.
									shouquanList = shouqList;
									Toast.makeText(getContext(), R.string.post_success,
											Toast.LENGTH_SHORT).show();

								} else if (resObj.getRET_CODE() == 0) {
									Toast.makeText(getContext(), R.string.post_fail,
											Toast.LENGTH_SHORT).show();
								}
							}

						}.Shouq(application.user.getId(), chatM.getDid(), 2,
								shouqJson);
					} else {
						new HealthDataSev() {

							@Override
							public void handleResponse(final HealthDataSev.ResObj resObj) {
								if (resObj.getRET_CODE() == 1) {
									shouquanList = shouqList;
									Toast.makeText(getContext(), R.string.post_success,
											Toast.LENGTH_SHORT).show();

								} else if (resObj.getRET_CODE() == 0) {
									Toast.makeText(getContext(), R.string.post_fail,
											Toast.LENGTH_SHORT).show();
								}
							}

						}.ShouquanChat_update(cid, shouqJson);
					}
				}
			}.show();
			break;
		case R.id.chat_btn_gread:
			// Grading opens only when checkGrade allows it; a refusal has already shown its own
			// toast or stays silent.
			if (checkGrade()) {
				Intent intent = new Intent(this, GreadDocActivity.class);
				intent.putExtra("did", chatM.getDid());
				intent.putExtra("cid", chatM.getId());
				startActivity(intent);
			}
			break;
		case R.id.chat_btn_camera://相机
			selectPic();
			break;
		case R.id.chat_btn_send:
			if (checkSubmit())
				doSubmit();
			// The input is cleared even when checkSubmit refuses, so whitespace-only text simply
			// disappears.
			input.setText("");
			break;
		case R.id.chat_lvitem_l_pic:			
		case R.id.chat_lvitem_r_pic:
			// Only rows showing a local file carry a Uri tag; a null tag does nothing, and a tag
			// of another type throws a ClassCastException that is swallowed.
			Uri local = null;
			try{
				local = (Uri)v.getTag();
				if(local!=null){
					Intent intent = new Intent(this, PreviewPicture.class);
					intent.putExtra("path", v.getTag().toString());
					startActivity(intent);
				}
			}catch(Exception e){
			}
			break;
		default:
			break;
		}
	}

	/**评价board**/
	boolean checkGrade() {

		// Any message sent by the doctor, whose uid equals the chat's did, unlocks grading at once
		// regardless of time.
		for (ChatMesM chatMesM : data) {
			if (chatMesM.getUid() == chatM.getDid())
				return true;
		}

		// grade_notify_1 holds an "@" that is replaced with the minutes left to wait.
		String notifyStr = getResources().getString(R.string.grade_notify_1);
		if (chatM.getType() == 1) {
			// Type 1 waits 60 minutes from the chat time: after 45 minutes "@" becomes 15 and
			// grading is refused.
			if (TimeHelper.getGoMinites(chatM.getTime()) < 60) {
				notifyStr = notifyStr.replace("@", "" + (60 - TimeHelper
						.getGoMinites(chatM.getTime())));
				Toast.makeText(this, notifyStr, Toast.LENGTH_SHORT).show();
				return false;
			}
		} else if (chatM.getType() == 2) {
			chatM.getAnswerTime();
			// Type 2 with flag 1 is refused silently; with flag 2 it waits 30 minutes from the
			// last update, e.g. 10 minutes elapsed leaves 20 in the toast. Any other type or flag
			// is allowed.
			if (chatM.getFlag() == 1) {
				return false;
			} else if (chatM.getFlag() == 2) {
				if (TimeHelper.getGoMinites(chatM.getLastUpTime()) < 30) {
					notifyStr = notifyStr.replace("@",
							""
									+ (30 - TimeHelper.getGoMinites(chatM
											.getLastUpTime())));
					Toast.makeText(this, notifyStr, Toast.LENGTH_SHORT).show();
					return false;
				}
			}
		}
		return true;
	}
	
	//检查输入内容
	boolean checkSubmit() {
		// Stores the trimmed text in Dtxt for doSubmit; an empty result blocks sending.
		Dtxt = input.getText().toString().trim();
		if (Dtxt.length() == 0) {
			return false;
		} else {
			return true;
		}
	}

	/**发送**/
	void doSubmit() {	
		ChatMesM obj = new ChatMesM();
		// The current time in milliseconds serves as a temporary local id until the server returns
		// the real message id.
		long id = Calendar.getInstance().getTimeInMillis();
		obj.setId(id);
		obj.setUid(application.user.getId());
		obj.setCid(cid);
		obj.setTxt(Dtxt);
		obj.setLocalPic(localPic);

		obj.setTime(Calendar.getInstance());
		// Send flag 2 marks the row as pending; the reply changes it to 1 on success or 3 on
		// failure.
		obj.setSendFlag(2);
		chatMesMSV.add(obj);
		// Redraws immediately so the pending message appears before the server answers.
		load();

		new ChatSendMesSev(id, application.user.getId(), cid, Dtxt, base64_avatar) {
			public void handleResponse(final ChatSendMesSev.ResObj resObj) {
				if (resObj.getRET_CODE() == 1) {
					// Replaces the temporary local id with the server's id, keyed by the request's
					// id field, then marks that row as sent and records this user as the last
					// replier.
					chatMesMSV.setId(this.id, resObj.getChatMesId());
					chatMesMSV.setSendFlag(1, resObj.getChatMesId());
					chatSV.setReplayed(cid, 1);
					chatSV.setLastReplayed(cid,application.user.getId());
					load();
				} else {
					// send fail
					Toast.makeText(ChatActivity.this, R.string.chat_send_fail, Toast.LENGTH_SHORT).show();
					chatMesMSV.setSendFlag(3, resObj.getChatMesId());
					load();
				}
			}
		}.excute();

		// clear
		Dtxt = "";
		Dpic = null;
		localPic = null;
		base64_avatar = null;
	}

	/**
	 * Row 0 is always the chat's opening question taken from chatM; rows 1 to n show data[position
	 * - 1].
	 */
	class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Zero rows until chatM is loaded, otherwise the stored messages plus the question
			// row.
			return chatM == null ? 0 : data.size() + 1;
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
			// 重用convertView 

			if (convertView == null) {
				convertView = LayoutInflater.from(ChatActivity.this)
						.inflate(R.layout.chat_lv_item, null);
			}
			TextView time = (TextView) convertView
					.findViewById(R.id.chat_lvitem_time);
			View left = (View) convertView
					.findViewById(R.id.chat_lvitem_left);
			View right = (View) convertView
					.findViewById(R.id.chat_lvitem_right);
			ImageView avatar_l = (ImageView) convertView
					.findViewById(R.id.chat_lvitem_l_avatar);
			ImageView avatar_r = (ImageView) convertView
					.findViewById(R.id.chat_lvitem_r_avatar);
			TextView name_l = (TextView) convertView
					.findViewById(R.id.chat_lvitem_l_name);
			TextView name_r = (TextView) convertView
					.findViewById(R.id.chat_lvitem_r_name);
			TextView txt_l = (TextView) convertView
					.findViewById(R.id.chat_lvitem_l_txt);
			TextView txt_r = (TextView) convertView
					.findViewById(R.id.chat_lvitem_r_txt);
			ImageView pic_l = (ImageView) convertView
					.findViewById(R.id.chat_lvitem_l_pic);
			ImageView pic_r = (ImageView) convertView
					.findViewById(R.id.chat_lvitem_r_pic);
			// The opening question is always drawn on the right as the user's own entry, with the
			// chat's start time.
			if (position == 0) {
				left.setVisibility(View.GONE);
				right.setVisibility(View.VISIBLE);
				name_r.setText(application.user.getDisplayName());
				txt_r.setVisibility(View.VISIBLE);
				txt_r.setText(chatM.getQuestion());
				time.setText(TimeHelper.toDateTimeStr( chatM.getTime()));

				if (!StringUtils.strIsNull(application.user.getAvatar())) {
					imageLoader.DisplayImage(application.user.getAvatar(),
							avatar_r, R.drawable.default_image_head);
				} else {
					if (application.user.getGender() == 1) {
						avatar_r.setImageResource(R.drawable.icon_man);
					} else {
						avatar_r.setImageResource(R.drawable.icon_woman);
					}
				}
				//图片
				if(chatM.getLocalPic()!=null && !StringUtils.strIsNull(chatM.getLocalPic().toString()) ){
					pic_r.setVisibility(View.VISIBLE);
					pic_r.setImageURI(chatM.getLocalPic());
					pic_r.setTag(chatM.getLocalPic());
				}else if (chatM.getPic() != null) {
					pic_r.setVisibility(View.VISIBLE);
					pic_r.setImageBitmap(chatM.getPic());
				} else if (chatM.getPicUrl()!= null && chatM.getPicUrl().trim().length() != 0) {
					pic_r.setVisibility(View.VISIBLE);
					pic_r.setImageResource(R.drawable.btn_camera);
					new AsyncImageTask(pic_r,  "http://www.app-host.example/"+chatM.getPicUrl().trim());
				} else {
					pic_r.setVisibility(View.GONE);
				}
				
			} else {
				// Shifts past the question row so position indexes data.
				position--;
				time.setText(TimeHelper
						.toDateTimeStr(data.get(position).getTime()));
				// Messages whose sender uid equals the doctor id go on the left; everything else
				// is shown as the user's own.
				if (data.get(position).getUid() == chatM.getDid()) {// left
					left.setVisibility(View.VISIBLE);
					right.setVisibility(View.GONE);
					txt_l.setText(data.get(position).getTxt());
					if (doctorM != null) {
						if (doctorM.getDoctorImage() != null)
							imageLoader.DisplayImage(doctorM.getDoctorImage(),
									avatar_l, R.drawable.default_image_head);
						name_l.setText(doctorM.getDoctorName());
					}
					if (data.get(position).getTxt() != null
							&& data.get(position).getTxt().trim().length() != 0) {
						txt_l.setVisibility(View.VISIBLE);
						txt_l.setText(data.get(position).getTxt());
					} else {
						txt_l.setVisibility(View.GONE);
					}
					if (data.get(position).getPicUrl() != null
							&& data.get(position).getPicUrl().trim().length() != 0) {
						pic_l.setVisibility(View.VISIBLE);
						pic_l.setImageResource(R.drawable.btn_camera);
						new AsyncImageTask(pic_l,  "http://www.app-host.example/"+data.get(position).getPicUrl().trim());
					} else {
						pic_l.setVisibility(View.GONE);
					}
				} else {// right
					left.setVisibility(View.GONE);
					right.setVisibility(View.VISIBLE);
					name_r.setText(application.user.getDisplayName());
					txt_r.setText(data.get(position).getTxt());

					if (!StringUtils.strIsNull(application.user.getAvatar())) {
						imageLoader.DisplayImage(application.user.getAvatar(),
								avatar_r, R.drawable.default_image_head);
					} else {
						if (application.user.getGender() == 1) {
							avatar_r.setImageResource(R.drawable.icon_man);
						} else {
							avatar_r.setImageResource(R.drawable.icon_woman);
						}
					}
					if (data.get(position).getTxt() != null
							&& data.get(position).getTxt().trim().length() != 0) {
						txt_r.setVisibility(View.VISIBLE);
						txt_r.setText(data.get(position).getTxt());
					} else {
						txt_r.setVisibility(View.GONE);
					}
					
					if(data.get(position).getLocalPic()!=null && !StringUtils.strIsNull(data.get(position).getLocalPic().toString()) ){
						pic_r.setVisibility(View.VISIBLE);
						pic_r.setImageURI(data.get(position).getLocalPic());
						pic_r.setTag(data.get(position).getLocalPic());
					}else if (data.get(position).getPic() != null) {
						pic_r.setVisibility(View.VISIBLE);
						pic_r.setImageBitmap(data.get(position).getPic());
					} else if (data.get(position).getPicUrl() != null
							&& data.get(position).getPicUrl().trim().length() != 0) {
						pic_r.setVisibility(View.VISIBLE);
						pic_r.setImageResource(R.drawable.btn_camera);
						new AsyncImageTask(pic_r,  "http://www.app-host.example/"+data.get(position).getPicUrl().trim());
					} else {
						pic_r.setVisibility(View.GONE);
					}
				}
			}
			return convertView;
		}
	}

	/**compress**/
	void doCameraback() {
		// resultCode is not checked; a file that was never written, as after a cancelled capture,
		// is what skips sending.
		if (tempFile != null && tempFile.exists()) {
			// Shrinks the photo to 256x256 and overwrites the camera file with the compressed
			// bytes, so localPic points to the small copy.
			Bitmap result = BitmapUtil.getSmallBitmap(
					tempFile.getPath(), 256, 256);
			base64_avatar = BitmapUtil.bitmap2base64(result, 50);
			BitmapUtil.base642file(base64_avatar, tempFile.getAbsolutePath());// 覆盖压缩文件
			Dpic = result;
			localPic = Uri.fromFile(tempFile);
			// Sends the picture through the normal text path, using whatever Dtxt holds at this
			// moment.
			doSubmit();
			tempFile = null;
		}
	}

	void doLocalback(Intent data) {
		// Reads the chosen image through the ContentResolver, scales it to 256x256 and writes the
		// compressed copy to a new file in the chat picture folder.
		Uri uri = data.getData();
		ContentResolver cr = ChatActivity.this.getContentResolver();
		// 从相册获取数据
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(cr
					.openInputStream(uri));
			Bitmap result = BitmapUtil.scale(256, 256, bitmap);
			base64_avatar = BitmapUtil.bitmap2base64(result, 50);
			tempFile = new File(Utils.getChatPicPath(),
					getPhotoFileName());
			BitmapUtil.base642file(base64_avatar, tempFile.getAbsolutePath());// 覆盖压缩文件
			Dpic = result;
			localPic = Uri.fromFile(tempFile);
			doSubmit();
			tempFile = null;
		} catch (FileNotFoundException e) {
			// A picture that can't be opened is only logged; nothing is sent and the picture
			// fields keep their previous values.
			Log.e("ChatActivity:doLocalback", e.getMessage() + "");
		}
	}
	
	/**
	 * 选择图片
	 */
	void selectPic() {
		new SelectAvatarDlg(ChatActivity.this) {

			@Override
			public void onSelect(int position) {
				// Choice 0 starts the camera writing into tempFile; any other choice opens the
				// gallery.
				if (position == 0) {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					tempFile = new File(Utils.getChatPicPath(),
							getPhotoFileName());
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(tempFile));
					startActivityForResult(cameraintent, PHOTO_REQUEST_TAKEPHOTO);
				} else {
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
				}
				super.onSelect(position);
			}
		}.show();
	}
	
	/**
	 * activity
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case PHOTO_REQUEST_TAKEPHOTO:// 拍照
			doCameraback();
			break;
		case PHOTO_REQUEST_GALLERY:// 从相册中选择
			// A gallery result without an Intent, as after backing out, is ignored.
			if (data != null) {
				doLocalback(data);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The "data" extra is expected to be a list mixing ChatM and ChatMesM objects.
			@SuppressWarnings("unchecked")
			ArrayList<Object> data = (ArrayList<Object>) intent
					.getSerializableExtra("data");
			boolean current = false;
			// load runs once per matching item, so a broadcast with several matching entries
			// reloads the page several times.
			for (Object obj : data) {
				if (obj instanceof ChatM) {
					if (((ChatM) obj).getId() == cid) {
						current = true;
						load();
					}
				} else if (obj instanceof ChatMesM) {
					if (((ChatMesM) obj).getCid() == cid) {
						current = true;
						load();
					}
				}
			}
			// Aborting stops lower-priority receivers only when the broadcast concerned the chat
			// shown here.
			if (current)
				abortBroadcast();
		}
	};

}
