/*
 * Runs a first-time profile step: the user takes or picks a photo, has it cropped to a 300x300
 * square, and on next the app uploads it and then saves the base profile fields. The chain is
 * onClick to SelectAvatarDlg, then a camera or gallery result in onActivityResult, then the crop
 * request, then sentPicToNext, which shows the bitmap and keeps it as base64_avatar. doUp uploads
 * the avatar only when one was chosen, and save posts UserBaseInfoSetReq. A code 1 reply syncs the
 * local user store, recomputes goals, marks the login and starts MainBoxActivity.
 */
package com.raltenia.kangbao.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.raltenia.kangbao.MainBoxActivity;
import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.dialog.SelectAvatarDlg;
import com.raltenia.kangbao.httpPro.Request;
import com.raltenia.kangbao.httpPro.UserBaseInfoSetReq;
import com.raltenia.kangbao.models.UserM;
import com.raltenia.kangbao.myview.CircleImageView;
import com.raltenia.kangbao.utils.BitmapUtil;
import com.raltenia.kangbao.utils.HealthUtil;
import com.raltenia.kangbao.utils.ImageLoader;
import com.raltenia.kangbao.utils.TimeHelper;
import com.raltenia.kangbao.webservice.UserSev;
import com.pribefen.yby.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UserSetFirstAvatarActivity extends Activity implements View.OnClickListener {
	/**
	 * These three codes tell the results apart in onActivityResult.
	 */
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 结果
	CircleImageView img;
	Button next;
	Button pre;
	String base64_avatar;
	ImageLoader imageLoader;
	MyApplication application;
	/**
	 * The name is fixed when the activity is constructed; the camera writes the full photo here
	 * and the TAKEPHOTO case reads it back.
	 */
	private File tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
	Handler handler=new Handler();
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setavatar);
		application=(MyApplication)this.getApplication() ;
		imageLoader=new ImageLoader(this);
		img=(CircleImageView)findViewById(R.id.setavatar_avatar);
		next=(Button)findViewById(R.id.setavatar_next);
		pre=(Button)findViewById(R.id.setavatar_pre);
		img.setOnClickListener(this);
		next.setOnClickListener(this);
		pre.setOnClickListener(this);
		// Without a user the activity closes. Gender 0 shows the woman icon, and any other value
		// the man icon; any exception while doing so also closes it.
		if(application.user==null){
			finish();
		}else{
			try {
			if(application.user.getGender()==0){
				img.setImageResource(R.drawable.icon_woman);
			}else{
				img.setImageResource(R.drawable.icon_man);
			} 
			} catch (Exception e) {
				finish();
			}
			// The activity is only registered when a user exists; onDestroy removes it again.
			application.acticitys.add(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		switch (requestCode) {
		case PHOTO_REQUEST_TAKEPHOTO:// 当选择拍照时调用
			// The photo is read from tempFile, where EXTRA_OUTPUT told the camera to write, so
			// data is not consulted.
			startPhotoZoom(Uri.fromFile(tempFile));
			break;
		case PHOTO_REQUEST_GALLERY:// 当选择从本地获取图片时
			// 做非空判断，当我们觉得不满意想重新剪裁的时候便不会报异常，下同
			if (data != null)
				startPhotoZoom(data.getData());
			break;
		case PHOTO_REQUEST_CUT:// 返回的结果
			if (data != null)
				sentPicToNext(data);
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setavatar_avatar:
			new SelectAvatarDlg(this) {
				public void onSelect(int position) {
					if (position == 0) {
						Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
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
			break;
		case R.id.setavatar_pre:
			finish();
			break;
		case R.id.setavatar_next:
			doUp();
			break;
		}
	}

	private void startPhotoZoom(Uri uri) {
		// Asks for a 1:1 crop scaled to 300x300 and returned inline under the "data" extra, which
		// sentPicToNext reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);// 面部识别
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	private void sentPicToNext(Intent picdata) {
		Bundle bundle = picdata.getExtras();
		if (bundle != null) {
			Bitmap photo = bundle.getParcelable("data");
			// With no bitmap the launcher icon is shown and base64_avatar keeps any earlier
			// choice.
			if (photo == null) {
				img.setImageResource(R.drawable.ic_launcher);
			} else {
				img.setImageBitmap(photo);
				base64_avatar=BitmapUtil.bitmap2base64(photo);
			}
		}
	}

	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat( "'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}
	void doUp(){
		// With no avatar chosen, the upload is skipped and the profile is saved directly.
		if(base64_avatar==null){
			save();
		}else{
		// The button stays disabled while the upload runs and is re-enabled on the failure codes.
		next.setText(R.string.set_save_btn_ing);
		next.setEnabled(false);
		new UserSev() {
			@Override
			public void handleResponse(ResObj resObj) {
				if (resObj.getRET_CODE() == 1) {
					// Concatenating with "" turns a missing value into the text "null".
					String avatar=resObj.getData().get("k_avatar")+"";
					String lastUpdateTime=resObj.getData().get("k_lastUpdateTime")+"";
					// Makes sure a local row exists before setAvatar updates it.
					UserM userM=application.userSV.get(application.user.getId());
					if(userM==null){
						application.userSV.add(application.user);
					}
					application.userSV.setAvatar(avatar, lastUpdateTime,application.user.getId());
					application.user.setAvatar(avatar);
					save();
				} else if (resObj.getRET_CODE() == 0) {
					Toast.makeText(UserSetFirstAvatarActivity.this, R.string.set_save_btn_fail, Toast.LENGTH_SHORT).show();
					next.setText(R.string.affirm);
					next.setEnabled(true);
				} else {
					next.setText(R.string.affirm);
					next.setEnabled(true);
				}
			}
        }.setAvatar(application.user.getId(), base64_avatar);
		}
	}
	void save(){
		// Profile values are read from application.user when the request is built, with the
		// birthday formatted by TimeHelper. Only code 1 continues; 2 reports a connection failure,
		// and 0 or any other code reports a save failure.
		handler.post(new UserBaseInfoSetReq(this,  application.user.getId(),
				application.user.getDisplayName(), application.user.getGender(), TimeHelper
						.toDateStr(application.user.getBirthday()), application.user
						.getHeight(), application.user.getWeight()) {
			@Override
			public void handleResponse(Request req, Object obj) {
				super.handleResponse(req, obj);
				if (responseOBJ.getCode() == 2) {
					Toast.makeText(getApplicationContext(),
							R.string.notify_connectserver_fail,
							Toast.LENGTH_SHORT).show();
					next.setText(R.string.affirm);
					next.setEnabled(true);
				} else if (responseOBJ.getCode() == 0) {
					Toast.makeText(getApplicationContext(),
							R.string.set_save_btn_fail,
							Toast.LENGTH_SHORT).show();
					next.setText(R.string.affirm);
					next.setEnabled(true);
				} else if (responseOBJ.getCode() == 1) {
					String time = responseOBJ.getUpdateTime();
					// A missing local user is added after computing from application.user. An
					// existing one gets gender, birthday, height, weight and the update time
					// copied in, then is recomputed and updated.
					application.user.setLastUpadteBaseinfo(time);
					UserM userM = application.userSV
							.get(application.user.getId());
					if (userM == null) {
						HealthUtil.compute(application.user);
						application.userSV.add(application.user);
					} else {
						userM.setGender(application.user.getGender());
						userM.setBirthday(application.user.getBirthday());
						userM.setHeight(application.user.getHeight());
						userM.setWeight(application.user.getWeight());
						userM.setLastUpadteBaseinfo(time);
						HealthUtil.compute(userM);
						application.userSV.update(userM);
					}
					// add/update leave the goal columns alone, so the computed goals are written here
					HealthUtil.compute(application.user);
					application.userSV.setStepGoal(application.user.getId(), application.user.getGoalSteps(), application.user.getGoalDistance(), application.user.getGoalClorie());
					// Re-reading makes application.user the stored row, including the goals just
					// written.
					userM = application.userSV.get(application.user.getId());
					application.user = userM;
					Toast.makeText(getApplicationContext(),
							R.string.set_save_btn_ok, Toast.LENGTH_SHORT)
							.show();
					// The login flag is persisted as true and application.isLogin set to false
					// before AutoLoginServer starts.
					application.config.setPro("key_isLogin", true);
					application.isLogin = false;
					startService(new Intent(UserSetFirstAvatarActivity.this,AutoLoginServer.class)) ;
					startActivity(new Intent(UserSetFirstAvatarActivity.this,MainBoxActivity.class));
					finish();
				} else {
					Toast.makeText(getApplicationContext(),
							R.string.set_save_btn_fail,
							Toast.LENGTH_SHORT).show();
					next.setText(R.string.affirm);
					next.setEnabled(true);
				}
			}
		});
	}
	@Override
	protected void onDestroy() {
		try {
			// Errors here are ignored so super.onDestroy still runs.
			application.acticitys.remove(this);
		} catch (Exception e) {
		}
		super.onDestroy();
	}
}
