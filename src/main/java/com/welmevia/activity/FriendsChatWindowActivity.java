/*
 * Shows one chat conversation between the logged-in user and one peer, reading its history from
 * the application's conversation store and sending text or a single picture through SendMSG. The
 * activity is opened either with a "docO" extra describing the conversation, or from a
 * notification with a "fromid" extra, in which case initDoc builds the conversation from the "msg"
 * extra and the locally cached user, fetching that user from the server first if needed. A Handler
 * brings work back to the UI: message 1 re-renders the list and message 2 re-runs initDoc once a
 * fetched user has been stored. Incoming messages arrive by broadcast, are marked read and trigger
 * a reload, while pulling the list down widens the history window by four rows. A static instance
 * field keeps only one chat window alive at a time.
 */
package com.welmevia.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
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

import com.welmevia.friendsUtils.GetUserInformation;
import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.config.Utils;
import com.raltenia.kangbao.db.UserSV;
import com.raltenia.kangbao.dialog.SelectAvatarDlg;
import com.raltenia.kangbao.models.UserM;
import com.raltenia.kangbao.myview.xlistview.XListView;
import com.raltenia.kangbao.utils.BitmapUtil;
import com.raltenia.kangbao.utils.ImageLoader;
import com.raltenia.kangbao.utils.NotifyUtil;
import com.raltenia.kangbao.utils.StringUtils;
import com.raltenia.kangbao.utils.TimeHelper;
import com.raltenia.kangbao.utils.downPic.AsyncImageTask;
import com.raltenia.kangbao.webservice.SendMSG;
import com.pribefen.yby.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FriendsChatWindowActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener {
    TextView username;
    ImageButton btn_back;
    XListView msglv_list;
    MyApplication application;
    /**
     * Current history rows. refresh replaces this list as a whole, and Adp reads the field
     * directly, so the adapter has to be notified after each swap.
     */
    ArrayList<MSG> data;
    /**
     * Last created window. onCreate finishes the previous one, and UploadUser uses it as the
     * Context for UserSV.
     */
    private static FriendsChatWindowActivity instance;
    ImageLoader imageLoader;
    ImageButton voice_btn, photo_btn, send_btn;
    Adp adp;
    EditText msgcontent;
    /**
     * Logged-in user's id, set in onCreate before the first history query that uses it.
     */
    private static int uId;
    /**
     * Describes the open conversation: getCustomer is the peer's id, and getHeadpato and
     * getFromName feed the left-hand rows.
     */
    MSG docO;
    /**
     * Pending outgoing picture state: local file uri, bitmap and base64 body, plus the text in
     * Dtxt. doSubmit reads it and the send callback clears it.
     */
    Uri localPic;
    Bitmap Dpic;
    String Dtxt, dname, base64_avatar;
    MSG msg;
    BroadcastReceiver msgreceiver = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra is a list of mixed objects, and only MSG instances are considered.
            ArrayList<Object> data = (ArrayList<Object>) intent.getSerializableExtra("data");
            for (Object obj : data) {
                if (obj instanceof MSG) {
                    // Only messages whose sender matches docO's from id are marked read, saved and
                    // shown. The list reloads once per matching message.
                    if (((MSG) obj).getFromId() == docO.getFromId()) {
                        ((MSG) obj).setRead(1);
                        application.conversationSv.updata((MSG) obj);
                        load();
                    }
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the unconditional registerReceiver in onCreate.
        unregisterReceiver(msgreceiver);
    }

    View.OnClickListener lis = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.chat_lvitem_l_pic:
                case R.id.chat_lvitem_r_pic:

                    Intent intent = new Intent(FriendsChatWindowActivity.this, PreviewPicture.class);
                    // The tag is set in getView, either to a local file uri string or to a server
                    // image name, and is passed on unchanged as "path".
                    intent.putExtra("path", v.getTag().toString());
                    startActivity(intent);
                    break;
            }
        }
    };
    /**
     * Created during activity construction on the main thread, so both cases run on the UI thread.
     * What 1 comes from refresh and what 2 from the UploadUser callback.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // With more than four rows the list sticks to the bottom so the newest message
                    // stays visible. Shorter lists stay top-aligned.
                    if (data.size() > 4) {
                        msglv_list.setStackFromBottom(true);
                    }
                    adp.notifyDataSetChanged();
                    break;
                case 2:
                    // The user record has been stored by now, so initDoc should take its cached
                    // branch.
                    initDoc(notifyfromid);
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Placeholder only. Both branches below replace it before it is read.
        docO = new MSG();
        if (instance != null) {
            // Closes any chat window already open, so only one stays alive.
            instance.finish();
        }
        instance = this;
        dname = getIntent().getStringExtra("dname");
        setContentView(R.layout.friends_chatwindow_layout);
        username = (TextView) findViewById(R.id.username);
        data = new ArrayList<MSG>();
        username.setText(dname);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        application = (MyApplication) this.getApplication();
        uId = application.user.getId();
        msglv_list = (XListView) findViewById(R.id.msglv_list);
        imageLoader = new ImageLoader(FriendsChatWindowActivity.this);
        voice_btn = (ImageButton) findViewById(R.id.voice_btn);
        photo_btn = (ImageButton) findViewById(R.id.photo_btn);
        send_btn = (ImageButton) findViewById(R.id.send_btn);
        msgcontent = (EditText) findViewById(R.id.msgcontent);
        voice_btn.setOnClickListener(this);
        photo_btn.setOnClickListener(this);
        send_btn.setOnClickListener(this);
        // Pull-up loading is disabled. Pull-down refresh (onRefresh) is the only way to load older
        // rows.
        msglv_list.setPullLoadEnable(false);
        msglv_list.removeFooter();
        msglv_list.setPullRefreshEnable(true);
        msglv_list.setXListViewListener(this);
        // The adapter must exist before refresh or initDoc run, because both call
        // adp.notifyDataSetChanged.
        adp = new Adp();
        msglv_list.setAdapter(adp);  //data为listview的数据源
        adp.notifyDataSetChanged();
        notifyfromid = -1;
        // The "fromid" extra chooses the entry path, and its absence, read as -1, means the caller
        // supplied docO directly.
        notifyfromid = getIntent().getIntExtra("fromid", -1);
        if (notifyfromid == -1) {
            docO = (MSG) getIntent().getSerializableExtra("docO");
            refresh();
            adp.notifyDataSetChanged();
        } else {
            initDoc(notifyfromid);
            // Runs after initDoc because it needs docO's customer id, and it marks the whole
            // conversation with that peer as read.
            application.conversationSv.initRead(uId, docO.getCustomer());
        }
        if (data.size() > 4) {
            msglv_list.setStackFromBottom(true);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_ONRECEIVED_CHATMES_DOC");
        filter.setPriority(Integer.MAX_VALUE);
        // From API 33, receivers registered at runtime must declare whether they are exported, and
        // RECEIVER_NOT_EXPORTED accepts only this app's broadcasts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(msgreceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(msgreceiver, filter);
        }
        NotifyUtil.clearNotify(this, NotifyUtil.sixinNotify, "私信消息");
    }

    int notifyfromid;

    /**
     * Replaces docO with the "msg" extra, then fills in the peer's name and avatar from the local
     * user store.
     */
    public void initDoc(int notifyfromid) {
        UserM userM = application.userSV.get(notifyfromid);
        docO = (MSG) getIntent().getSerializableExtra("msg");
        // A null or blank message text shows the toast. The check relies on the "msg" extra being
        // present.
        if (docO.getMsg() == null) {
            Toast.makeText(FriendsChatWindowActivity.this, "你们已经是好友了！", 1).show();
        } else if ("".equals(docO.getMsg().trim())) {
            Toast.makeText(FriendsChatWindowActivity.this, "你们已经是好友了！", 1).show();
        }
        // Either a missing record or a missing avatar sends the flow to the server. The callback
        // then posts what 2, which calls initDoc again.
        if (userM == null) {

            UploadUser(notifyfromid);
        } else {
            if (userM.getAvatar() == null) {
                UploadUser(notifyfromid);
            } else {
                // Copying name and avatar into docO is what lets Adp draw the left-hand header
                // without another lookup.
                username.setText(userM.getuName());
                docO.setHeadpato(userM.getAvatar());
                docO.setFromName(userM.getuName());
                refresh();
                if (data.size() > 4) {
                    msglv_list.setStackFromBottom(true);
                }
                adp.notifyDataSetChanged();
            }
        }
    }

    /**
     * Fetches one user by id and stores it. Only RET_CODE 1 stores the user and posts what 2, and
     * any other code does nothing.
     */
    void UploadUser(int uid) {
        new GetUserInformation(uid) {

            @Override
            public void handleResponse(ResObj resObj) {
                if (resObj.getRET_CODE() == 1) {
                    UserM userM = resObj.getUserM();
                    UserSV userSV = new UserSV(instance);
                    userSV.addOrUpdate(userM);
                    Log.e("wqs", "RET_CODE");
                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessage(msg);
                }

            }
        }.excute();

    }

    public void load() {
        refresh();
        adp.notifyDataSetChanged();
    }

    /**
     * Builds a local MSG from the current user to docO's customer and sends Dtxt and base64_avatar
     * with SendMSG. The record is stored only after the server accepts it, using the server's
     * timestamp.
     */
    void doSubmit() {
        final MSG msg = new MSG();
        msg.setAdmin(application.user.getId());
        msg.setFromId(application.user.getId());
        msg.setCustomer(docO.getCustomer());
        msg.setToId(docO.getCustomer());
        msg.setMsg(Dtxt);
        msg.setMsgImg(base64_avatar);
        // adminImg holds the local file uri, which the right-hand rows prefer over the remote
        // image name.
        if (localPic != null) {
            msg.setAdminImg(localPic.toString());
        }
        msg.setSendStatus(0);
        msg.setType(1);
        msg.setRead(1);
        new SendMSG(docO.getCustomer(), Dtxt, base64_avatar) {

            @Override
            public void handleResponse(ResObj dynres) {

                if (dynres.getRET_CODE() == 1) {
                    Log.e("123", "==123=======send===");
                    String time = dynres.getTime();
                    // Server time is expected as "yyyy-MM-dd HH:mm:ss". If parsing fails, dt2
                    // keeps the current device time.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date dt2 = new Date();
                    try {
                        dt2 = sdf.parse(time);
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                    long lTime = dt2.getTime();

                    msg.setDate(lTime);

                    // Added to the store only on RET_CODE 1, and refresh then shows it.
                    application.conversationSv.add(msg);
                    refresh();
                }
                // The reset runs whatever the result, so an unsent text or picture is dropped
                // rather than kept for a retry.
                base64_avatar = null;
                localPic = null;
                Dtxt = "";
                Dpic = null;
            }
        }.toUser();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.photo_btn:
                selectPic();
                break;
            case R.id.send_btn:
                // 发送
                if (checkSubmit()) {
                    doSubmit();
                }
                msgcontent.setText("");
                break;

        }
    }

    private File tempFile; // 拍照临时文件
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 相册

    // 使用系统当前日期加以调整作为照片的名称
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * Position 0 of the dialog starts the camera, and any other position opens the system content
     * picker for images.
     */
    void selectPic() {
        // 选择，拍照或者本地
        SelectAvatarDlg dlg = new SelectAvatarDlg(this) {

            @Override
            public void onSelect(int position) {
                if (position == 0) {
                    Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    tempFile = new File(Utils.getChatPicPath(), getPhotoFileName());
                    // The camera writes the full-size photo into tempFile, which doCameraback
                    // later reads.
                    cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                    startActivityForResult(cameraintent, PHOTO_REQUEST_TAKEPHOTO);
                } else {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                }
                super.onSelect(position);
            }
        };

        dlg.show();
    }

    /**
     * This method will be invoked when an activity you launched exits，give you
     * the requestCode you started it with，the resultCode it returned，and any
     * additional data from it. The <var>resultCode</var> will be
     * {@link #RESULT_CANCELED} if the activity explicitly returned that, didn't
     * return any result, or crashed during its operation.
     *
     * @param requestCode The integer request code originally supplied to startActivityForResult(),allowing you to identify who this result came from.
     * @param resultCode  The integer result code returned by the child activity through its setResult().
     * @param data        An Intent, which can return result data to the caller (various data can be attached to Intent "extras").
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked. A cancelled camera is skipped only because tempFile then
        // usually does not exist, and a cancelled picker returns null data.
        switch (requestCode) {
            case PHOTO_REQUEST_TAKEPHOTO:
                doCameraback();
                break;
            case PHOTO_REQUEST_GALLERY:
                if (data != null) doLocalback(data);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shrinks the photo to fit 256×256, encodes it as base64 at quality 50, writes that back over
     * tempFile and sends it. tempFile is cleared so a later result cannot resend the same file.
     */
    void doCameraback() {
        if (tempFile != null && tempFile.exists()) {
            // 手机拍摄的图片必须压缩
            Bitmap photo = BitmapUtil.getSmallBitmap(tempFile.getPath(), 256, 256);

            base64_avatar = BitmapUtil.bitmap2base64(photo, 50);
            BitmapUtil.base642file(base64_avatar, tempFile.getAbsolutePath());
            Dpic = photo;
            localPic = Uri.fromFile(tempFile);
            doSubmit();
            tempFile = null;
        }
    }

    /**
     * Decodes the chosen image, scales it, encodes it at quality 50, saves a copy under the chat
     * picture folder and sends it. An image that cannot be decoded returns without sending.
     */
    void doLocalback(Intent data) {
        Uri uri = data.getData();
        ContentResolver cr = this.getContentResolver();
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(cr.openInputStream(uri));
            if (bitmap == null) {
                return;
            }
            bitmap = BitmapUtil.scale(bitmap.getWidth(), bitmap.getHeight(), bitmap);
            base64_avatar = BitmapUtil.bitmap2base64(bitmap, 50);
            tempFile = new File(Utils.getChatPicPath(), getPhotoFileName());
            BitmapUtil.base642file(base64_avatar, tempFile.getAbsolutePath());
            Dpic = bitmap;
            localPic = Uri.fromFile(tempFile);
            doSubmit();
            tempFile = null;

        } catch (FileNotFoundException e) {
            // openInputStream throws FileNotFoundException for an unreadable uri. It is only
            // logged, so no message is sent.
            Log.e("ChatActivity:doLocalback", e.getMessage() + "");
        }
    }

    /**
     * Stores the trimmed text in Dtxt as a side effect. Input made only of spaces trims to length
     * 0 and returns false.
     */
    boolean checkSubmit() {
        Dtxt = msgcontent.getText().toString().trim();
        if (Dtxt.length() == 0) {
            return false;
        }
        return true;
    }

    /**
     * Ends the pull-down animation that onRefresh started.
     */
    private void onLoad() {
        msglv_list.stopRefresh();
        msglv_list.stopLoadMore();
        msglv_list.setRefreshTime("刚刚");
    }

    /**
     * The history query asks for currentPage * count rows: 4 on open, 8 after one pull and 12
     * after two. dataproofreading remembers the previous row count.
     */
    int currentPage = 1, count = 4, dataproofreading = 0;
    long lastId = Long.MAX_VALUE;

    /**
     * Reloads the whole window from the store. For example, if the last load had 4 rows and the
     * query now returns 8, what 1 is posted to re-stack the list; if the count is unchanged only
     * the adapter is notified.
     */
    void refresh() {
        data = application.conversationSv.getHistoryMSG(uId, docO.getCustomer(), currentPage * count);
        if (data.size() != 0) {
            if (dataproofreading != data.size()) {
                handler.sendEmptyMessage(1);
            }
        }
        adp.notifyDataSetChanged();
        dataproofreading = data.size();
    }

    @Override
    public void onRefresh() {
        // After a 2000 ms delay the window grows by one page, and the list then re-renders and the
        // pull header closes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage++;
                refresh();
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
    }

    class Adp extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads the activity's data field on every call, so a list replaced by refresh shows
            // up after the next notify.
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
            View v = null;
            // Recycled rows are reused, so every view state a row depends on is set again below.
            if (convertView == null) {
                v = LayoutInflater.from(FriendsChatWindowActivity.this).inflate(R.layout.chat_lv_item, null);
            } else {
                v = convertView;
            }
            TextView time = (TextView) v.findViewById(R.id.chat_lvitem_time);
            View left = v.findViewById(R.id.chat_lvitem_left);
            View right = v.findViewById(R.id.chat_lvitem_right);

            ImageView avatar_l = (ImageView) v.findViewById(R.id.chat_lvitem_l_avatar);
            ImageView avatar_r = (ImageView) v.findViewById(R.id.chat_lvitem_r_avatar);

            TextView name_l = (TextView) v.findViewById(R.id.chat_lvitem_l_name);
            TextView name_r = (TextView) v.findViewById(R.id.chat_lvitem_r_name);

            TextView txt_l = (TextView) v.findViewById(R.id.chat_lvitem_l_txt);
            TextView txt_r = (TextView) v.findViewById(R.id.chat_lvitem_r_txt);

            ImageView pic_l = (ImageView) v.findViewById(R.id.chat_lvitem_l_pic);
            ImageView pic_r = (ImageView) v.findViewById(R.id.chat_lvitem_r_pic);
            pic_l.setOnClickListener(lis);
            pic_r.setOnClickListener(lis);

            time.setText(TimeHelper.getTime(data.get(position).getDate()));
            // Rows are split by sender. A sender equal to docO's customer is the peer and goes on
            // the left; anything else is treated as the user's own message and goes on the right.
            if (data.get(position).getFromId() == docO.getCustomer()) {// 对方的消息
                left.setVisibility(View.VISIBLE);
                right.setVisibility(View.GONE);
                txt_l.setText(data.get(position).getMsg());

                // With no avatar in docO, the call is skipped and the view keeps whatever image it
                // already had.
                if (docO.getHeadpato() != null) {
                    imageLoader.DisplayImage(docO.getHeadpato(), avatar_l, R.drawable.default_image_head);

                }
                name_l.setText(docO.getFromName());
                // Picture-only messages have blank text, so the text bubble is hidden.
                if (data.get(position).getMsg() == null || data.get(position).getMsg().trim().length() == 0) {
                    txt_l.setVisibility(View.GONE);
                } else {

                    txt_l.setVisibility(View.VISIBLE);
                    txt_l.setText(data.get(position).getMsg());
                }
                if (data.get(position).getMsgImg() == null || data.get(position).getMsgImg().trim().length() == 0) {
                    pic_l.setVisibility(View.GONE);
                } else {
                    pic_l.setVisibility(View.VISIBLE);
                    // The remote image is loaded from a fixed base address plus the trimmed image
                    // name. The untrimmed name becomes the tag used by the preview click.
                    new AsyncImageTask(pic_l, "http://www.chatimages.example/" + data.get(position).getMsgImg().trim());
                    pic_l.setTag(data.get(position).getMsgImg());
                }
            } else {// 自己发出的消息
                left.setVisibility(View.GONE);
                right.setVisibility(View.VISIBLE);
                name_r.setText(application.user.getDisplayName());
                txt_r.setText(data.get(position).getMsg());
                // Without an avatar, gender 1 shows the male icon and any other value shows the
                // female icon.
                if (!StringUtils.strIsNull(application.user.getAvatar())) {
                    imageLoader.DisplayImage(application.user.getAvatar(), avatar_r, R.drawable.default_image_head);
                } else {
                    if (application.user.getGender() == 1) {
                        avatar_r.setImageResource(R.drawable.icon_man);
                    } else {
                        avatar_r.setImageResource(R.drawable.icon_woman);
                    }
                }
                if (data.get(position).getMsg() == null || data.get(position).getMsg().trim().length() == 0) {
                    txt_r.setVisibility(View.GONE);
                } else {

                    txt_r.setVisibility(View.VISIBLE);
                    txt_r.setText(data.get(position).getMsg());
                }

                // A local file uri, which is set when this device sent the picture, takes priority
                // over downloading the remote image.
                if (data.get(position).getAdminImg() != null && !StringUtils.strIsNull(data.get(position).getAdminImg()
                        .toString())) {
                    pic_r.setVisibility(View.VISIBLE);
                    try {
                        // A uri that fails to parse or load is only logged, so the rest of the row
                        // still renders.
                        pic_r.setImageURI(Uri.parse(data.get(position).getAdminImg()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    pic_r.setTag(data.get(position).getAdminImg());
                } else {
                    if (data.get(position).getMsgImg() == null || data.get(position).getMsgImg().trim().length() == 0) {
                        pic_r.setVisibility(View.GONE);
                    } else {
                        pic_r.setVisibility(View.VISIBLE);
                        new AsyncImageTask(pic_r, "http://www.chatimages.example/"
                                + data.get(position).getMsgImg().trim());
                        pic_r.setTag(data.get(position).getMsgImg());
                    }
                }
            }
            return v;
        }
    }
}
