/*
 * Screen for starting a consultation with one doctor: the user writes a question, confirms gender
 * and age, and may attach one picture from the camera or the gallery. onCreate reads the doctor
 * and department ids from the launching intent and fills gender and age from the signed-in user. A
 * picture pick stores a scaled copy in a file, shows it and keeps a base64 copy in base64_avatar.
 * Submit first runs checkSubmit, which copies the form into the D-prefixed fields, then doSubmit
 * sends them on a background thread, saves the new chat locally on success and opens ChatActivity.
 */
package com.raltenia.kangbao.online.chat2doc;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.config.Utils;
import com.raltenia.kangbao.db.ChatSV;
import com.raltenia.kangbao.dialog.SelectAvatarDlg;
import com.raltenia.kangbao.models.ChatM;
import com.raltenia.kangbao.utils.BitmapUtil;
import com.raltenia.kangbao.utils.TimeHelper;
import com.raltenia.kangbao.webservice.ChatStartSev;
import com.pribefen.yby.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class StartChatActivity extends Activity  implements View.OnClickListener {
 private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
    private static final int PHOTO_REQUEST_GALLERY = 2;
	
	MyApplication application;
	ChatSV chatSV;
	View btn_title_left;
	Button submit;
	EditText  txt,age;
	View bt_pic ,pic_no,pic_ok;
	ImageView pic;
	ImageButton mychat_question_pic_del;
	
	RadioGroup gender;
	RadioButton boy,girl;
	
	/**
	 * File the camera is told to write into; set by selectPic and cleared once a result has been
	 * handled.
	 */
	private File tempFile;
	
	 Uri localPic;
    /**
     * Base64 picture sent with the question; null means no picture is sent.
     */
    String base64_avatar;

	Handler handler=new Handler();
	
	/**
	 * Doctor and department ids from the launching intent, -1 when the extra is absent.
	 */
	int did;
	int departId;
	
	/**
	 * Form values captured by checkSubmit so that the background submit thread reads these rather
	 * than the views.
	 */
	String Dtxt;
	int Dage,Dgender;
	Bitmap Dpic;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chatstart);
		TextView title_name = (TextView) findViewById(R.id.bar_title_txtmiddle);
		title_name.setText(R.string.title_startchat);
		
		application=(MyApplication) getApplication();
		chatSV=new ChatSV(this);
		btn_title_left = findViewById(R.id.bar_title_btn_left);
		btn_title_left.setOnClickListener(this);
		
		txt=(EditText) findViewById(R.id.chatstart_txt);
		bt_pic=findViewById(R.id.chatstart_pic_bt);
		pic=(ImageView) findViewById(R.id.chatstart_pic);
		mychat_question_pic_del=(ImageButton) findViewById(R.id.mychat_question_pic_del);
		pic_ok=findViewById(R.id.chatstart_pic_ok);
		pic_no=findViewById(R.id.chatstart_pic_no);
		
		boy=(RadioButton) findViewById(R.id.chatstart_boy);
		girl=(RadioButton) findViewById(R.id.chatstart_girl);
		gender=(RadioGroup) findViewById(R.id.chatstart_gender);
		
		age=(EditText) findViewById(R.id.chatstart_age);
		submit=(Button) findViewById(R.id.chatstart_submit);
		
		bt_pic.setOnClickListener(this);
		submit.setOnClickListener(this);
		mychat_question_pic_del.setOnClickListener(this);
		
		
		did=getIntent().getIntExtra("did", -1);
		departId=getIntent().getIntExtra("departId", -1);
		
		// Gender code 1 selects boy; any other value selects girl.
		if (application.user.getGender() == 1)
			boy.setChecked(true);
		else
			girl.setChecked(true);
		
		if(application.user.getBirthday()!=null)
			age.setText(""+TimeHelper.getAge(application.user.getBirthday()));
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_title_btn_left:
			finish();
			break;
		case R.id.chatstart_pic_bt:
			selectPic();
			break;
		case R.id.mychat_question_pic_del: {
			localPic = null;
			base64_avatar = null;
			pic_no.setVisibility(View.VISIBLE);
			pic_ok.setVisibility(View.GONE);
		}
			break;
		case R.id.chatstart_submit:
			if(checkSubmit()){
				doSubmit();
			}
			break;
		}
	}
	
	/**
	 * Returns false after showing a toast on the first rule broken: too soon after the last
	 * consultation with this doctor, fewer than 15 characters of question, or an empty age.
	 */
	boolean checkSubmit(){
		Calendar lastDoc= chatSV.getLastDocTime(3,application.user.getId(),did);
		Calendar nowDoc=Calendar.getInstance();
		if(lastDoc!=null){
			long delt=lastDoc.getTimeInMillis();
			long now=nowDoc.getTimeInMillis();
			// at least 30 minutes between two consultations with the same doctor
			if(now-delt<1800000L){
				Toast.makeText(this, R.string.mychat_notify_startchat_over,Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		Dtxt=txt.getText().toString().trim();
		if(Dtxt.length()<15){
			Toast.makeText(this, R.string.chat2doc_notify_notxt,Toast.LENGTH_SHORT).show();
			return false;
		}
		// Gender is stored as 1 for boy and 0 otherwise.
		Dgender= gender.getCheckedRadioButtonId() == R.id.chatstart_boy ? 1 : 0;
		String ages=age.getText().toString().trim();
		if(ages.length()==0){
			Toast.makeText(this, R.string.chat2doc_notify_noage,Toast.LENGTH_SHORT).show();
			return false;
		}
		Dage=Integer.parseInt(ages);
		return true;
	}

	/**
	 * The button is disabled before the thread starts so a second tap cannot send the question
	 * twice.
	 */
	void doSubmit() {
		submit.setText(R.string.post_ing);
		submit.setEnabled(false);
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				
				new ChatStartSev(application.user.getId(), did, Dtxt,
						base64_avatar, Dgender, Dage) {
					@Override
					public void handleResponse(ResObj resObj) {
						// A return code of 1 means the server created the chat; its id becomes the
						// local record id and the "cid" extra for ChatActivity.
						if (resObj.getRET_CODE() == 1) {
							ChatM obj=new ChatM();
							obj.setId(resObj.getChatId());
							obj.setUid(application.user.getId());
							obj.setDid(did);
							obj.setDpmId(departId);
							obj.setFlag(1);
							
							obj.setGender(Dgender);
							obj.setAge(Dage);
							obj.setQuestion(Dtxt);
							// Stores the URI of the locally saved scaled picture, or null when
							// none was attached.
							obj.setLocalPic(localPic);
							obj.setTime(Calendar.getInstance());
							obj.setLastUpTime(Calendar.getInstance());
							obj.setType(1);
							obj.setLastReplayed(application.user.getId());
							chatSV.add(obj);
							
							Intent intent=new Intent(StartChatActivity.this,ChatActivity.class);
							intent.putExtra("cid",resObj.getChatId());
							startActivity(intent);
							finish();
							
						} else {
							Toast.makeText(StartChatActivity.this, R.string.set_save_btn_fail, Toast.LENGTH_SHORT).show();
							// On failure the button text and state are restored so the user can
							// try again.
							submit.setText(R.string.submit);
							submit.setEnabled(true);
						}
					}
				}.excute();

			}
		}).start();

	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatches on request code only, so a cancelled camera capture still reaches
		// doCameraback and relies on its file check.
		switch (requestCode) {
	        case PHOTO_REQUEST_TAKEPHOTO:
	            doCameraback();
	            break;
	        case PHOTO_REQUEST_GALLERY:
	            // A gallery pick returns its image URI in data; null data means nothing was
	            // picked.
	            if (data != null) {
	            	doLocalback(data);
	            }
	            break;        
	        default:
	            break;
	        }
		super.onActivityResult(requestCode, resultCode, data);
	}
    void doCameraback() {

        // Proceeds only when the capture file from selectPic is present on disk.
        if (tempFile != null && tempFile.exists()) {
            Bitmap photo = BitmapUtil.getSmallBitmap(tempFile.getPath(), 256, 256);

            base64_avatar = BitmapUtil.bitmap2base64(photo, 50);
            // Overwrites the full camera photo with the 256x256, quality-50 JPEG.
            BitmapUtil.base642file(base64_avatar,tempFile.getAbsolutePath());
            pic.setImageBitmap(photo);
  
            pic_no.setVisibility(View.GONE);
            pic_ok.setVisibility(View.VISIBLE);
            
            // Re-encodes at quality 10 for upload, so the camera path sends a smaller image than
            // the saved file, while the gallery path sends the quality-50 copy.
            base64_avatar = BitmapUtil.bitmap2base64(photo, 10);
            
            this.Dpic=photo;
            localPic=Uri.fromFile(tempFile);;
            
            // Cleared so a later result cannot reuse this capture file.
            tempFile=null;
        }
    }

    void doLocalback(Intent data) {

        
        Uri uri = data.getData();
        ContentResolver cr = this.getContentResolver();
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(cr.openInputStream(uri));

            // Scaled to 256x256 like the camera path before encoding.
            bitmap = BitmapUtil.scale(256, 256, bitmap);

            base64_avatar = BitmapUtil.bitmap2base64(bitmap, 50);
            // Gallery images are copied into the chat picture folder so localPic always points to
            // a file this app wrote.
            tempFile = new File(Utils.getChatPicPath(), getPhotoFileName());
            BitmapUtil.base642file(base64_avatar,tempFile.getAbsolutePath());
            pic.setImageBitmap( bitmap );

            pic_no.setVisibility(View.GONE);
            pic_ok.setVisibility(View.VISIBLE);
            
           
            
            this.Dpic=bitmap;
            localPic=Uri.fromFile(tempFile);
            
            tempFile = null;

        } catch (FileNotFoundException e) {
            Log.e("ChatActivity:doLocalback",String.valueOf(e.getMessage()));
        }
        
    }
    
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // Name is IMG_ followed by date and time to the second, plus .jpg; two picks within the
        // same second get the same name and the later one overwrites the file.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }
	   void  selectPic() {

	        new SelectAvatarDlg(this) {
	            @Override
	            public void onSelect(int position) {

	                // Position 0 of the dialog launches the camera; every other position opens the
	                // gallery.
	                if (position == 0) {
	                    Intent cameraintent = new Intent("android.media.action.IMAGE_CAPTURE");
	                    tempFile = new File(Utils.getChatPicPath(), getPhotoFileName());
	                    // The camera writes its photo to tempFile, which doCameraback reads back.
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

	        }.show();

	    }
	   
	
}
