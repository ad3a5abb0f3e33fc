/*
 * Shows one image-and-text consultation as a chat list with a doctor header. onCreate reads the
 * chat id from the intent and calls loadChatDetail, whose response fills chatM and the reply list
 * data and then starts the doctor lookup. The doctor comes from the local DoctorSV store first and
 * from a GetDoctorDetailReq request when the store has none, and both paths end in initDoc to fill
 * the header views. The inner Adp adapter reads the activity's chatM, data, doctorM and
 * application.user fields each time a row is drawn, rendering the opening question as row 0 and
 * each reply after it. Picture views carry their local Uri as a tag, which onClick passes to an
 * external image viewer.
 */
package com.raltenia.kangbao.online.chat2doc;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.db.DoctorSV;
import com.raltenia.kangbao.httpPro.GetDoctorDetailReq;
import com.raltenia.kangbao.httpPro.Request;
import com.raltenia.kangbao.models.ChatM;
import com.raltenia.kangbao.models.ChatMesM;
import com.raltenia.kangbao.models.DoctorM;
import com.raltenia.kangbao.myview.xlistview.XListView;
import com.raltenia.kangbao.utils.ImageLoader;
import com.raltenia.kangbao.utils.StringUtils;
import com.raltenia.kangbao.utils.TimeHelper;
import com.raltenia.kangbao.utils.downPic.AsyncImageTask;
import com.raltenia.kangbao.webservice.ChatDetailSev;
import com.pribefen.yby.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图文问诊 详情
 */
public class ChatOActivity extends Activity implements View.OnClickListener
{
    ImageButton btn_title_left, btn_title_right;
    MyApplication application;
    DoctorSV doctorSV;
    /**
     * Chat id taken from the intent; -1 when the extra is absent. Used only by loadChatDetail.
     */
    long cid;
    ChatM chatM;
    /**
     * Null until the store lookup or the network request supplies it; initDoc and the adapter skip
     * the doctor's name and avatar while it is null.
     */
    DoctorM doctorM;
    ImageView docAvatar;
    TextView docName, docDuty;
    XListView lv;
    /**
     * Replies that follow the opening question. loadChatDetail replaces this list outright, and
     * the adapter sees the new list because it reads this field on every call rather than keeping
     * its own reference.
     */
    List<ChatMesM> data;
    Adp adp;
    Uri localPic;
    Bitmap Dpic;
    String Dtxt, base64_avatar;

    public ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chato);
        ((TextView) findViewById(R.id.bar_title_txtmiddle)).setText(R.string.title_chat);

        application = (MyApplication) getApplication();
        doctorSV = new DoctorSV(this);
        imageLoader = new ImageLoader(this);

        btn_title_left = (ImageButton) findViewById(R.id.bar_title_btn_left);
        btn_title_right = (ImageButton) findViewById(R.id.bar_title_btn_right);
        btn_title_left.setBackgroundResource(R.drawable.btnstyle_back);
        btn_title_left.setOnClickListener(this);
        btn_title_right.setVisibility(View.GONE);

        docAvatar = (ImageView) findViewById(R.id.chat_davatar);
        docName = (TextView) findViewById(R.id.chat_dname);
        docDuty = (TextView) findViewById(R.id.chat_dtype);
        lv = (XListView) findViewById(R.id.chat_lv);

        data = new ArrayList<ChatMesM>();
        adp = new Adp();
        // Pull-to-load and pull-to-refresh are both off, so the list shows the single snapshot
        // fetched by loadChatDetail, with no paging.
        lv.setAdapter(adp);
        lv.setPullLoadEnable(false);
        lv.setPullRefreshEnable(false);

        cid = getIntent().getIntExtra("cid", -1);
        loadChatDetail();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

    }

    /**
     * Does nothing while doctorM is null. The avatar is requested only when an image path exists,
     * with the default head drawable as placeholder, while name and duty are always set.
     */
    void initDoc()
    {
        if (doctorM != null)
        {
            if (doctorM.getDoctorImage() != null)
            {
                imageLoader.DisplayImage(doctorM.getDoctorImage(), docAvatar, R.drawable.default_image_head);
            }
            docName.setText(doctorM.getDoctorName());
            docDuty.setText(doctorM.getDoctorDuty());
        }
    }

    /**
     * Precondition: chatM is non-null, which loadChatDetail checks before calling here. A store
     * hit fills the header at once; a miss starts the asynchronous request, and the header stays
     * empty until it answers. A Resources.NotFoundException raised on the way is logged and leaves
     * the header unfilled.
     */
    void loadDoctorM()
    {
        try
        {
            doctorM = doctorSV.get(chatM.getDid());
            if (doctorM == null)
            {
                loadDoc(chatM.getDid());
            }
            else
            {
                initDoc();
            }
        }
        catch (Resources.NotFoundException e)
        {
            Log.e("ChatActivity", e.getMessage() + "");
        }

    }

    /**
     * Builds a new DoctorM from the response, but only when RET_CODE is 1. The model keeps just
     * the id, image, name, duty, hospital and department. If any key is missing, getInt or
     * getString throws JSONException, which is swallowed, so doctorM stays unchanged and the
     * header stays empty.
     */
    void loadDoc(int did)
    {
        new GetDoctorDetailReq(getApplicationContext(), did)
        {
            public void handleResponse(Request req, Object content)
            {
                super.handleResponse(req, content);
                if (content != null && content instanceof JSONObject)
                {
                    JSONObject obj = (JSONObject) content;
                    try
                    {
                        // Any other RET_CODE produces no model and no message.
                        if (obj.getInt("RET_CODE") == 1)
                        {
                            obj.getString("doc_pross");
                            String d_sex = obj.getInt("doc_sex") == 1 ? "男" : "女";
                            String d_name = obj.getString("doc_name");
                            String d_adress = obj.getString("doc_hosName");
                            String d_depart = obj.getString("doc_depart");
                            String d_duty = obj.getString("doc_duty");
                            String d_image = obj.getString("doc_image");
                            String d_description = d_name + "," + d_sex + "," + d_adress + d_depart + d_duty + ","
                                    + obj.getString("doc_info");

                            int is_mac = obj.getInt("doc_class");
                            String doc_work_adress = obj.getString("doc_work_adress");
                            String doc_tele = obj.getString("doc_tele");

                            doctorM = new DoctorM();
                            doctorM.setDoctorId(did);
                            doctorM.setDoctorImage(d_image);
                            doctorM.setDoctorName(d_name);
                            doctorM.setDoctorDuty(d_duty);
                            doctorM.setDoctorAdress(d_adress);
                            doctorM.setDoctorDepart(d_depart);
                            initDoc();
                        }
                    }
                    catch (JSONException e)
                    {
                    }
                }
            }

        }.run();
    }

    /**
     * The request runs through excute and answers in handleResponse. On RET_CODE 1, chatM and data
     * are replaced first and the list is refreshed before the doctor lookup, so rows can appear
     * before the header is filled. RET_CODE 0 shows the toast; any other code gives no feedback.
     */
    public void loadChatDetail()
    {
        new ChatDetailSev(cid)
        {
            @Override
            public void handleResponse(ResObj res)
            {
                if (res.getRET_CODE() == 1)
                {
                    chatM = res.getChatM();
                    data = res.getData();
                    // Refreshes the list before chatM is checked. When chatM came back null,
                    // getCount returns 0 and the list shows nothing, and the toast follows.
                    adp.notifyDataSetChanged();
                    if (chatM != null)
                    {
                        loadDoctorM();
                    }
                    else
                    {
                        Toast.makeText(ChatOActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    }
                }
                else if (res.getRET_CODE() == 0)
                {
                    Toast.makeText(ChatOActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        }.excute();
    }

    /**
     * Back closes the screen. For picture views, the tag holds a Uri only when the row showed a
     * local picture; a null tag does nothing. Exceptions from the cast or from startActivity, such
     * as no app being able to view images, are swallowed.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.bar_title_btn_left:
            finish();
            break;
        case R.id.chat_lvitem_l_pic:
        case R.id.chat_lvitem_r_pic:
        	try{
        		Uri pic = (Uri) v.getTag();
                if (pic != null)
                {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setDataAndType(pic, "image/*");
                    startActivity(intent);
                }	        		
        	}catch(Exception e){
        		
        	}
            
            break;
        }
    }

    /**
     * Row count is zero until chatM loads, then the reply count plus one for the opening question.
     * Example: 3 replies give 4 rows, and rows 1 to 3 map to data indexes 0 to 2.
     */
    class Adp extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            return chatM == null ? 0 : data.size() + 1;
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A recycled row is reused as it is, so every branch below sets the visibility of both
            // side layouts. That way a reused row shows only the side for its own message.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(ChatOActivity.this).inflate(R.layout.chat_lv_item, null);
            }
            TextView time = (TextView) convertView.findViewById(R.id.chat_lvitem_time);
            View leftLayout = convertView.findViewById(R.id.chat_lvitem_left),
                    rightLayout = convertView.findViewById(R.id.chat_lvitem_right);
            ImageView avatar_l = (ImageView) convertView.findViewById(R.id.chat_lvitem_l_avatar), avatar_r = (ImageView) convertView
                    .findViewById(R.id.chat_lvitem_r_avatar);
            TextView name_l = (TextView) convertView.findViewById(R.id.chat_lvitem_l_name), name_r = (TextView) convertView
                    .findViewById(R.id.chat_lvitem_r_name);
            TextView txtL = (TextView) convertView.findViewById(R.id.chat_lvitem_l_txt), txtR = (TextView) convertView
                    .findViewById(R.id.chat_lvitem_r_txt);
            ImageView picL = (ImageView) convertView.findViewById(R.id.chat_lvitem_l_pic), picR = (ImageView) convertView
                    .findViewById(R.id.chat_lvitem_r_pic);

            // Row 0 is the consultation's opening question. It is always drawn on the right as the
            // current user's message and uses chatM's time rather than a reply's time.
            if(position == 0){
            	leftLayout.setVisibility(View.GONE);
                rightLayout.setVisibility(View.VISIBLE);
                name_r.setText(application.user.getuName());
                
                txtR.setVisibility(View.VISIBLE);
                txtR.setText(chatM.getQuestion());
                time.setText(TimeHelper.toDateTimeStr(chatM.getTime()));
                
                // With no avatar path, the icon is chosen by gender: 1 gives the man icon and any
                // other value the woman icon.
                if (StringUtils.strIsNull(application.user.getAvatar()))
                {
                    if (application.user.getGender() == 1)
                    {
                        avatar_r.setImageResource(R.drawable.icon_man);
                    }
                    else
                    {
                        avatar_r.setImageResource(R.drawable.icon_woman);
                    }
                }
                else
                {
                    imageLoader.DisplayImage(application.user.getAvatar(), avatar_r, R.drawable.default_image_head);
                }
                // Picture precedence: a local Uri first, which is also stored as the tag for
                // onClick; then an in-memory bitmap; then a remote path. A remote path shows the
                // camera drawable until AsyncImageTask loads the image from the fixed host prefix
                // joined with the trimmed path. With none of these the picture view is hidden.
                if (chatM.getLocalPic() != null && chatM.getLocalPic().toString().length() > 0)
                {
                    picR.setVisibility(View.VISIBLE);
                    picR.setImageURI(chatM.getLocalPic());
                    picR.setTag(chatM.getLocalPic());
                }
                else if (chatM.getPic() != null)
                {
                	picR.setVisibility(View.VISIBLE);
                    picR.setImageBitmap(chatM.getPic());
                }
                else if (chatM.getPicUrl() != null && chatM.getPicUrl().trim().length() != 0)
                {
                	picR.setVisibility(View.VISIBLE);
                	picR.setImageResource(R.drawable.btn_camera);
                    new AsyncImageTask(picR, "http://www.app-host.example/" + chatM.getPicUrl().trim());
                }
                else
                {
                    	picR.setVisibility(View.GONE);
                }            	
            }
            else {
            	// Shifts past the question row so replies index data from 0.
            	int pos = position - 1;
            	time.setText(TimeHelper.toDateTimeStr(data.get(pos).getTime()));
                // A reply whose sender id equals the chat's doctor id is drawn on the left. Every
                // other sender is drawn on the right as the current user.
                if (data.get(pos).getUid() == chatM.getDid())
                {
                    leftLayout.setVisibility(View.VISIBLE);
                    rightLayout.setVisibility(View.GONE);
                    txtL.setText(data.get(pos).getTxt());
                    if (doctorM != null)
                    {
                    	
                    	if (doctorM.getDoctorImage() != null)
                        {
                            imageLoader.DisplayImage(doctorM.getDoctorImage(), avatar_l, R.drawable.default_image_head);
                        }
                        name_l.setText(doctorM.getDoctorName());
                    }
                    // Blank or whitespace-only text hides the bubble, so a picture-only reply
                    // shows no empty bubble.
                    if (data.get(pos).getTxt() == null || data.get(pos).getTxt().trim().length() == 0)
                    {
                        txtL.setVisibility(View.GONE);
                    }
                    else
                    {
                        txtL.setVisibility(View.VISIBLE);
                        txtL.setText(data.get(pos).getTxt());
                    }
                    // Doctor replies can show only remote pictures; local Uris and bitmaps are
                    // checked only on the user's side.
                    if (data.get(pos).getPicUrl() != null && data.get(pos).getPicUrl().trim().length() != 0)
                    {
                    	picL.setVisibility(View.VISIBLE);
                    	picL.setImageResource(R.drawable.btn_camera);
                        new AsyncImageTask(picL, "http://www.app-host.example/" + data.get(pos).getPicUrl().trim());
                    }
                    else
                    {
                    	picL.setVisibility(View.GONE);
                    }
                }
                else
                {
                    leftLayout.setVisibility(View.GONE);
                    rightLayout.setVisibility(View.VISIBLE);
                    name_r.setText(application.user.getuName());
                    txtR.setText(data.get(pos).getTxt());
                     if (StringUtils.strIsNull(application.user.getAvatar()))
                    {
                        if (application.user.getGender() == 1)
                        {
                            avatar_r.setImageResource(R.drawable.icon_man);
                        }
                        else
                        {
                            avatar_r.setImageResource(R.drawable.icon_woman);
                        }
                    }
                    else
                    {
                        imageLoader.DisplayImage(application.user.getAvatar(), avatar_r, R.drawable.default_image_head);
                    }
                    if (data.get(pos).getTxt() == null || data.get(pos).getTxt().trim().length() == 0)
                    {
                        txtR.setVisibility(View.GONE);
                    }
                    else
                    {
                        txtR.setVisibility(View.VISIBLE);
                        txtR.setText(data.get(pos).getTxt());
                    }
                    // Same precedence as the question row: local Uri, then bitmap, then remote
                    // path, otherwise hidden.
                    if (data.get(pos).getLocalPic() != null && data.get(pos).getLocalPic().toString().length() > 0)
                    {
                    	picR.setVisibility(View.VISIBLE);
                        picR.setImageURI(data.get(pos).getLocalPic());
                        picR.setTag(data.get(pos).getLocalPic());
                    }
                    else if (data.get(pos).getPic() != null)
                    {
                    	picR.setVisibility(View.VISIBLE);
                        picR.setImageBitmap(data.get(pos).getPic());
                    }
                    else if (data.get(pos).getPicUrl() != null && data.get(pos).getPicUrl().trim().length() != 0)
                    {
                    	picR.setVisibility(View.VISIBLE);
                    	picR.setImageResource(R.drawable.btn_camera);
                        new AsyncImageTask(picR, "http://www.app-host.example/" + data.get(pos).getPicUrl().trim());
                    }
                    else
                    {
                    	picR.setVisibility(View.GONE);
                    }
                }
            }
            
            return convertView;
        }

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

}
