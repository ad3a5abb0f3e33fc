/*
 * Runs a one-to-one chat screen between the signed-in user and the person described by docO.
 * History is read from application.conversationSv in growing pages, and the list is refreshed
 * through the handler, which also reacts to doctor-detail and HShouq results. New text or a
 * picture (camera or gallery, shrunk and base64-encoded) goes out through SendMSG and is stored
 * locally only after the server accepts it. A broadcast receiver registered in onCreate and
 * unregistered in onDestroy marks incoming messages for this conversation as read and reloads the
 * list.
 */
package com.welmevia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.config.Utils;
import com.raltenia.kangbao.db.DoctorSV;
import com.raltenia.kangbao.dialog.SelectAvatarDlg;
import com.raltenia.kangbao.dialog.ShouqDlg;
import com.raltenia.kangbao.httpPro.GetDoctorDetailReq;
import com.raltenia.kangbao.httpPro.Request;
import com.raltenia.kangbao.models.DoctorM;
import com.raltenia.kangbao.models.HShouq;
import com.raltenia.kangbao.myview.xlistview.XListView;
import com.raltenia.kangbao.utils.BitmapUtil;
import com.raltenia.kangbao.utils.ImageLoader;
import com.raltenia.kangbao.utils.JsonHelper;
import com.raltenia.kangbao.utils.NotifyUtil;
import com.raltenia.kangbao.utils.StringUtils;
import com.raltenia.kangbao.utils.TimeHelper;
import com.raltenia.kangbao.utils.downPic.AsyncImageTask;
import com.raltenia.kangbao.webservice.HealthDataSev;
import com.raltenia.kangbao.webservice.SendMSG;
import com.pribefen.yby.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DocChatWindowActivity extends Activity implements
		View.OnClickListener, XListView.IXListViewListener {

	/**
	 * The open chat window, if any; onCreate finishes the earlier one so only one instance stays
	 * alive, and loadDoc uses it as the context for DoctorSV.
	 */
	private static DocChatWindowActivity instance;

	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择

	/**
	 * Conversation descriptor: getCustomer() is the other party's id, used for history queries,
	 * sends and HShouq calls; getHeadpato() and getFromName() fill the left-hand bubbles.
	 */
	MSG docO;

	View btn_back;
	TextView username;
	View shouq;

	MyApplication application;

	/**
	 * Signed-in user's id, set in onCreate and used by refresh as the owner of the history query.
	 */
	private static int uId;

	XListView msglv_list;

	/**
	 * Base64 payload of the picture waiting to be sent; doSubmit copies it into the message and
	 * the SendMSG response clears it.
	 */
	String base64_avatar;

	/**
	 * Current page of history; refresh replaces the whole list instead of appending, so the
	 * adapter always reads the latest reference.
	 */
	ArrayList<MSG> data;
	String dname;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		 // Case 1 comes from refresh when the row count changed, case 2 from loadDoc once the
		 // doctor record is stored, case 3 from loadShouquan.
		 switch (msg.what) {
		case 1:
			if(data.size()>4)
			msglv_list.setStackFromBottom(true);
			adp.notifyDataSetChanged();

			break;
		case 2:
			initDoc(notifyfromid);
			break;
		case 3:
			// A null obj means the HShouq query failed, so the button is hidden and a toast is
			// shown; any non-null obj shows the button.
			if (msg.obj == null)
			{
				shouq.setVisibility(View.GONE);
				Toast.makeText(DocChatWindowActivity.this, R.string.shouq_get_fail,Toast.LENGTH_SHORT).show();
			}
			else
				shouq.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		}
	};

	/**
	 * Handles "ACTION_ONRECEIVED_CHATMES_DOC" broadcasts whose "data" extra is a serialized list
	 * that may mix MSG and other objects.
	 */
	BroadcastReceiver msgreceiver=new BroadcastReceiver() {
		
		@SuppressWarnings("unchecked")
		@Override
		public void onReceive(Context context, Intent intent) {
			 ArrayList<Object> data=(ArrayList<Object>) intent.getSerializableExtra("data");
			   for(Object obj:data)
			   {
				   if(obj instanceof MSG)
				   {
					   // Only messages whose sender matches docO's fromId belong to this window;
					   // each match is marked read, saved, and triggers a full reload, so several
					   // matches reload several times.
					   if(((MSG) obj).getFromId()==docO.getFromId())
					   {
						  ((MSG) obj).setRead(1);
						  application.conversationSv.updata((MSG) obj);
						   load();
					   }
				   }
			   }
			
		}
	};
	ImageButton voice_btn, photo_btn;
	TextView send_btn;
	EditText msgcontent;
	Adp adp;

	/**
	 * Pending outgoing text, preview bitmap and local file Uri; checkSubmit sets Dtxt, the picture
	 * callbacks set the rest, and the SendMSG response resets all of them.
	 */
	String Dtxt;
	Bitmap Dpic;
	Uri localPic;
	MSG msg;
	/**
	 * Opens a full preview for a tapped picture bubble; the path comes from the tag set in
	 * getView, and untagged or empty tags are ignored.
	 */
	View.OnClickListener lis = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.chat_lvitem_l_pic:
			case R.id.chat_lvitem_r_pic:
				if(v.getTag()!=null
				&&v.getTag().toString().length()>0)
				{
					Intent intent=new Intent(DocChatWindowActivity.this,PreviewPicture.class);
					intent.putExtra("path", v.getTag().toString());
					startActivity(intent);
				}
				break;
			}

		}
	};
	/**
	 * History query limit is currentPage * count, so page 1 reads 10 rows and each pull-to-refresh
	 * adds 10 more.
	 */
	int currentPage = 1;
	int count = 10;
	/**
	 * Row count seen by the previous refresh, used to post message 1 only when the count changes.
	 */
	int dataproofreading = 0;
	private File tempFile;
	long lastId = Long.MAX_VALUE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // The application is fetched before super.onCreate because everything below, including the
        // user id, depends on it.
        application = (MyApplication)getApplication();
		super.onCreate(savedInstanceState);
		docO = new MSG();
		// Closing the earlier window keeps the static instance pointing at the visible screen.
		if (instance != null)
			instance.finish();

		instance = this;
		dname = getIntent().getStringExtra("dname");

		setContentView(R.layout.chatwindow_layout);
		username = (TextView) findViewById(R.id.username);
		data = new ArrayList<MSG>();
		username.setText(dname);
		btn_back = findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		shouq = findViewById(R.id.shouq);
		shouq.setOnClickListener(this);
		shouq.setVisibility(View.GONE);
		uId = application.user.getId();
		msglv_list = (XListView) findViewById(R.id.msglv_list);
		imageLoader = new ImageLoader(this);

		  // 语音
		voice_btn = (ImageButton) findViewById(R.id.voice_btn);
		photo_btn = (ImageButton) findViewById(R.id.photo_btn);
		send_btn = (TextView) findViewById(R.id.send_btn);
		msgcontent = (EditText) findViewById(R.id.msgcontent);

		voice_btn.setOnClickListener(this);
		photo_btn.setOnClickListener(this);
		send_btn.setOnClickListener(this);

		// Only pull-down refresh is active; it loads older history through onRefresh.
		msglv_list.setPullLoadEnable(false);
		msglv_list.removeFooter();
		msglv_list.setPullRefreshEnable(true);
		msglv_list.setXListViewListener(this);

		adp = new Adp();
		msglv_list.setAdapter(adp);
		adp.notifyDataSetChanged();
		notifyfromid=-1;
		 // A "fromid" extra means the screen was opened from a notification; -1 means it was
		 // opened from a conversation list that passes the full "docO" object.
		 notifyfromid = getIntent().getIntExtra("fromid", -1);

		if (notifyfromid==-1) {
			docO = (MSG) getIntent().getSerializableExtra("docO");

			refresh();
			adp.notifyDataSetChanged();
		} else {
            // The notification path builds docO from the "msg" extra and the cached doctor record,
            // then marks the whole conversation read.
            initDoc(notifyfromid);
            application.conversationSv.initRead(uId, docO.getCustomer());

		}
		if(data.size()>4)
		msglv_list.setStackFromBottom(true);
		// Runs after docO is set on both paths, because the query needs docO.getCustomer().
		loadShouquan();
		  IntentFilter filter =new IntentFilter();
	         filter.addAction("ACTION_ONRECEIVED_CHATMES_DOC");
	         // Highest priority so this receiver gets the broadcast before lower-priority
	         // receivers.
	         filter.setPriority(Integer.MAX_VALUE);
	        registerReceiver(msgreceiver,filter );
	        NotifyUtil.clearNotify(this, NotifyUtil.sixinNotify, "私信消息");

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Uses the cached doctor record when it has an image; otherwise loadDoc fetches and saves it
	 * and posts message 2, which calls this method again to read the fresh cache.
	 */
	public void initDoc(int notifyfromid) {
		    DoctorM dm=MyApplication.instance.doctorSV.get(notifyfromid);

            // Replaces docO with the "msg" extra each time, so name and avatar are applied to that
            // object again on every call.
            docO = (MSG)getIntent().getSerializableExtra("msg");
            if(dm==null)
            {
              loadDoc(notifyfromid);
            }
            else
            {
            	if(dm.getDoctorImage()==null)
            		loadDoc(notifyfromid);
            	else
            	{
                username.setText(dm.getDoctorName());

                docO.setHeadpato(dm.getDoctorImage());
                docO.setFromName(dm.getDoctorName());
                refresh();

        		if(data.size()>4)
        		msglv_list.setStackFromBottom(true);
                adp.notifyDataSetChanged();

            	}

            }

	}

	/**
	 * Fetches the doctor's profile for did; only RET_CODE 1 with every listed field present saves
	 * a DoctorM and posts message 2, while any JSON error or other code leaves the screen as it
	 * is.
	 */
	void loadDoc(int did)
	{
		new GetDoctorDetailReq(MyApplication.instance,
				did) {
			@Override
			public void handleResponse(Request req, Object obj) {
				super.handleResponse(req, obj);
			  	if (obj == null)
				return;
				if (obj instanceof JSONObject)
				{
					JSONObject data = (JSONObject) obj;
					try
					{
					if (data.getInt("RET_CODE") == 1)
					{
						data.getString("doc_pross");
						String d_name = data.getString("doc_name");
						String d_adress = data.getString("doc_hosName");
						String d_depart = data.getString("doc_depart");
						String d_duty = data.getString("doc_duty");			
						String d_image = data.getString("doc_image");			

						 DoctorM doctorM=new DoctorM();
						 doctorM.setDoctorId(did);
						 doctorM.setGender(data.getInt("doc_sex"));
						 doctorM.setDoctorImage(d_image);
						 doctorM.setDoctorName(d_name);
						 doctorM.setDoctorDuty(d_duty);
						 doctorM.setDoctorAdress(d_adress);
						 doctorM.setDoctorDepart(d_depart);
						 // Saves through a new DoctorSV on the activity instead of the
						 // application's doctorSV; initDoc later reads it back through the
						 // application's service.
						 DoctorSV doctorSV=new DoctorSV(instance);
						 doctorSV.addOrUpdate(doctorM);
							Log.e("wqs", "RET_CODE");
							Message msg=new Message();
							msg.what=2;
							handler.sendMessage(msg);
					}
					}
					catch (JSONException e) {
					}
				}

			}

		}.run();

	}
	
	
	/**
	 * Requests the HShouq list for the user and docO.getCustomer() with type 2; RET_CODE 1 stores
	 * the list and shows the button (non-null obj), RET_CODE 0 hides it, and other codes change
	 * nothing.
	 */
	void loadShouquan()
	{
		 new  HealthDataSev()
		 {
			@SuppressWarnings("unchecked")
			@Override
			public  void handleResponse(ResObj resObj)
			{
				if(resObj.getRET_CODE()==1)
				{
					shouquanList=(List<HShouq>) resObj.getData().get("key_data");
					handler.obtainMessage(3, true).sendToTarget();
				}
				else if(resObj.getRET_CODE()==0)
				{
					handler.obtainMessage(3).sendToTarget();
				}
					
			}
				 
		 }.Shouquan_get(application.user.getId(), docO.getCustomer(),2);

	}

	/**
	 * Reloads history and scrolls to the newest row; the scroll is wrapped because the list may be
	 * empty, giving a position of -1.
	 */
	public void load() {
		refresh();
		adp.notifyDataSetChanged();		
		try
		{
			msglv_list.setSelection(data.size()-1);
		}
		catch(Exception e)
		{}
	}
	List<HShouq> shouquanList;

	/**
	 * Builds the outgoing MSG from Dtxt and any pending picture, with the user as sender and
	 * docO's customer as receiver, then sends it.
	 */
	void doSubmit() {
		 msg = new MSG();
		msg.setAdmin(application.user.getId());
		msg.setFromId(application.user.getId());
		msg.setCustomer(docO.getCustomer());
		msg.setToId(docO.getCustomer());
		msg.setMsg(Dtxt);
		msg.setDate(new Date().getTime());
		msg.setMsgImg(base64_avatar);
		// adminImg keeps the local file Uri so the sender's bubble can show the picture from disk
		// without downloading it.
		if(localPic!=null)
		msg.setAdminImg(localPic.toString());
		msg.setSendStatus(0);
		msg.setType(2);
		msg.setRead(1);
		// A final copy is needed because the anonymous callback must capture the message, and the
		// msg field may be replaced by a later send before the reply arrives.
		final MSG sentMsg = msg;
	
		
		new SendMSG(docO.getCustomer(), Dtxt, base64_avatar) {
			@Override
			public void handleResponse(ResObj resObj) {
				if (resObj.getRET_CODE() == 1) {
					Log.e("123","==123=======send===");
					// The stored time is the server's "yyyy-MM-dd HH:mm:ss" string; if it fails to
					// parse, dt2 keeps the local current time.
					String time=resObj.getTime();
					@SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat(
			                "yyyy-MM-dd HH:mm:ss");
					Date dt2 = new Date();
					try {
						dt2 = sdf.parse(time);
					} catch (ParseException e1) {
						e1.printStackTrace();
					}
					 long lTime = dt2.getTime();
					sentMsg.setDate(lTime);
					// The message enters local history only after RET_CODE 1, so a rejected send
					// never appears in the list.
					application.conversationSv.add(sentMsg);
					refresh();		
					try
					{
						msglv_list.setSelection(data.size()-1);
					}
					catch(Exception e)
					{}
				}
				// Pending fields are reset whatever the result code, so a failed picture is not
				// sent again with the next text.
				base64_avatar=null;
				localPic=null;
				Dtxt="";
				Dpic=null;
			}
		}.toDoc();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.shouq:
			// The dialog starts from the last known HShouq list; the choice is posted as JSON, and
			// the local list changes only when the server answers RET_CODE 1.
			new ShouqDlg(this, shouquanList) {
				@Override
				public void onSelect(final List<HShouq> shouqList) {
					super.onSelect(shouqList);
					String shouqJson = JsonHelper.getInstance().Obj2Json(
							shouqList);
							new HealthDataSev() {
								@Override
								public  void handleResponse(ResObj resObj)
								{
									if(resObj.getRET_CODE()==1)
									{
										shouquanList=shouqList;
										Toast.makeText(getContext(),R.string.post_success, Toast.LENGTH_SHORT).show();
									}
									else if(resObj.getRET_CODE()==0)
									{
										Toast.makeText(getContext(),R.string.post_fail, Toast.LENGTH_SHORT).show();
									}
										
								}
									 
							}.Shouq(application.user.getId(), docO.getCustomer(), 2, shouqJson);
					
				}
			}.show();
			break;
		case R.id.photo_btn:
			selectPic();
			break;
		case R.id.send_btn:
			// The input box is cleared even when the trimmed text is empty and nothing is sent.
			if (checkSubmit())
				doSubmit();
			msgcontent.setText("");
			break;
		default:
			break;
		}
	}

	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	void selectPic() {
		new SelectAvatarDlg(this) {
			@Override
			public void onSelect(int position) {
				// Item 0 starts the camera, writing into tempFile; any other item opens a gallery
				// picker for images.
				if (position == 0) {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					tempFile = new File(Utils.getChatPicPath(),
							getPhotoFileName());
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(tempFile));
					startActivityForResult(cameraintent,
							PHOTO_REQUEST_TAKEPHOTO);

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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {

		case PHOTO_REQUEST_TAKEPHOTO:
			doCameraback();
			break;
		case PHOTO_REQUEST_GALLERY:
			if (data != null) {
				doLocalback(data);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	void doCameraback() {
		if (tempFile != null && tempFile.exists()) {
			// Shrinks the photo to about 256x256, encodes it at quality 50, and overwrites the
			// camera file with that smaller image before sending it at once.
			Bitmap photo = BitmapUtil.getSmallBitmap(tempFile.getPath(), 256,
					256);
			base64_avatar = BitmapUtil.bitmap2base64(photo, 50);
			BitmapUtil.base642file(base64_avatar, tempFile.getAbsolutePath());
			Dpic = photo;
			localPic = Uri.fromFile(tempFile);
			doSubmit();
			tempFile = null;
		}
	}

	/**
	 * Decodes the chosen image, scales it to 256x256, saves the base64 form to a new file in the
	 * chat picture folder, and sends it immediately along with whatever Dtxt holds.
	 */
	void doLocalback(Intent data) {
		Uri uri = data.getData();
		ContentResolver cr = this.getContentResolver();
		try {
			Bitmap bitmap = BitmapFactory
					.decodeStream(cr.openInputStream(uri));
			bitmap = BitmapUtil.scale(256, 256, bitmap);
			base64_avatar = BitmapUtil.bitmap2base64(bitmap, 50);
			tempFile = new File(Utils.getChatPicPath(), getPhotoFileName());
			BitmapUtil
					.base642file(base64_avatar, tempFile.getAbsolutePath());
			Dpic = bitmap;
			localPic = Uri.fromFile(tempFile);
			doSubmit();
			tempFile = null;
		} catch (FileNotFoundException e) {
			Log.e("ChatActivity:doLocalback", e.getMessage() + "");
		}
	}

	boolean checkSubmit() {
		// Stores the trimmed input in Dtxt as a side effect; doSubmit reads it.
		Dtxt = msgcontent.getText().toString().trim();
		if (Dtxt.length() == 0)
			return false;
		return true;
	}

	/**
	 * Renders each history row as either a left bubble (messages from docO's customer) or a right
	 * bubble (the user's own), on one reused row layout.
	 */
	class Adp extends BaseAdapter {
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
		public View getView(int position, View convertView, ViewGroup parent) {
		    // Rows are recycled, so every branch below sets the visibility of each text and
		    // picture view again.
		    if (convertView == null) {
		    	convertView = LayoutInflater.from(DocChatWindowActivity.this)
		    		    .inflate(R.layout.chat_lv_item, null);
		    }
		    TextView time = (TextView) convertView
		    		    .findViewById(R.id.chat_lvitem_time);
		    View left = convertView.findViewById(R.id.chat_lvitem_left);
		    View right = convertView.findViewById(R.id.chat_lvitem_right);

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
            pic_l.setOnClickListener(lis);
            pic_r.setOnClickListener(lis);

		    time.setText(TimeHelper.getTime(data.get(position)
		    		    .getDate()));
		    		    
			    // The side is chosen by comparing the sender id with docO.getCustomer(); any other
			    // sender is drawn as the signed-in user.
			    if (data.get(position).getFromId() == docO
					    .getCustomer()) {
				left.setVisibility(View.VISIBLE);
				right.setVisibility(View.GONE);
				txt_l.setText(data.get(position).getMsg());
			    if(docO.getHeadpato()!=null)
			    imageLoader.DisplayImage(docO.getHeadpato(), avatar_l, R.drawable.default_image_head);
				name_l.setText(docO.getFromName());
				// Blank or missing text hides the text view, so picture-only messages show just
				// the image.
				if (data.get(position)
					    .getMsg()==null||data.get(position).getMsg().trim().length()==0)
				{
					txt_l.setVisibility(View.GONE);
					
				}
				else
				{
					txt_l.setVisibility(View.VISIBLE);
				txt_l.setText(data.get(position).getMsg());
				}
				if (data.get(position)
					    .getMsgImg()==null||data.get(position).getMsgImg().trim().length()==0)
				{
					pic_l.setVisibility(View.GONE);
					
				}
				else
				{
					pic_l.setVisibility(View.VISIBLE);
					// Remote pictures load from a fixed server prefix followed by the trimmed
					// msgImg; the tag keeps the untrimmed name for the preview screen.
					new AsyncImageTask(pic_l, "http://www.images.example/"+ data
							    .get(position).getMsgImg().trim());
					pic_l.setTag(data.get(position).getMsgImg());
				}
					  
				
			} else {
				left.setVisibility(View.GONE);
				right.setVisibility(View.VISIBLE);
				name_r.setText(application.user
					    .getDisplayName());
				txt_r.setText(data.get(position).getMsg());
				if (!StringUtils.strIsNull(application.user
					    .getAvatar())) {
				    imageLoader.DisplayImage(application.user
				    		.getAvatar(), avatar_r, R.drawable.default_image_head);
				} else {
				    // Without an avatar, gender 1 shows the male icon and any other value the
				    // female icon.
				    if (application.user.getGender() == 1) {
					avatar_r.setImageResource(R.drawable.icon_man);
				    } else {
					avatar_r.setImageResource(R.drawable.icon_woman);
				    }
				}
				if (data.get(position)
					    .getMsg()==null||data.get(position).getMsg().trim().length()==0)
				{
					txt_r.setVisibility(View.GONE);
					
				}
				else
				{
					txt_r.setVisibility(View.VISIBLE);
				txt_r.setText(data.get(position).getMsg());
				}
				// A local adminImg Uri is preferred over the remote msgImg, so a picture just sent
				// shows from disk; with neither, the picture view is hidden.
				if (data.get(position)
					    .getAdminImg()!=null&&!StringUtils.strIsNull(data.get(position).getAdminImg().toString()))
				{
					pic_r.setVisibility(View.VISIBLE);
					try {
						pic_r.setImageURI(Uri
								.parse(data.get(position).getAdminImg()));
					} catch (Exception e) {
						e.printStackTrace();
					}
					pic_r.setTag(data.get(position).getAdminImg());
				}
				else if(data.get(position)
					    .getMsgImg()!=null&&data.get(position).getMsgImg().trim().length()!=0)
				{
					pic_r.setVisibility(View.VISIBLE);
					new AsyncImageTask(pic_r, "http://www.images.example/"+ data
							    .get(position).getMsgImg().trim());
					pic_r.setTag(data.get(position).getMsgImg());
				}
				else
				{
				pic_r.setVisibility(View.GONE);
					
				}

			}

		    return convertView;
		}

	    }

	ImageLoader imageLoader;

	/**
	 * Reloads up to currentPage * count rows; for example, going from 10 to 20 rows posts message
	 * 1, while an unchanged count only notifies the adapter.
	 */
	void refresh() {
		data = application.conversationSv.getHistoryMSG(uId,
				docO.getCustomer(), currentPage * count);

		if (data.size() != 0 && dataproofreading != data.size()) {
			handler.sendEmptyMessage(1);
		}
		adp.notifyDataSetChanged();
		dataproofreading = data.size();
	}

	@Override
	public void onRefresh() {
		// The half-second delay keeps the pull-to-refresh header visible; each pull raises the
		// page so the next query returns 10 more older rows.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				currentPage++;
				refresh();
				onLoad();
			}
		}, 500);
	}

	private void onLoad() {
		// Ends both header and footer loading states and sets the header's last-refresh label.
		msglv_list.stopRefresh();
		msglv_list.stopLoadMore();
		msglv_list.setRefreshTime("刚刚");
	}

	int notifyfromid;
	/**
	 * Empty because pull-up loading is turned off in onCreate.
	 */
	@Override
	public void onLoadMore() {
	}
	  @Override
	    protected void onDestroy() {
	        super.onDestroy();
	        // Balances the registerReceiver call in onCreate.
	        unregisterReceiver(msgreceiver);
	    }
	
}
