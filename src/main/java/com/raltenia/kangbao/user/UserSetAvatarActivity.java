/*
 * Lets the logged-in user pick a new avatar and upload it. Tapping the picture opens
 * SelectAvatarDlg. The camera writes to tempFile or the gallery returns a Uri, and either result
 * goes to the system crop activity. The cropped bitmap comes back in the result extras; it is
 * shown and kept as base64 in base64_avatar. The save button uploads that text through UserSev,
 * and on success the returned avatar and update time are written to the local user table and to
 * application.user before the screen closes.
 */
package com.raltenia.kangbao.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.dialog.SelectAvatarDlg;
import com.raltenia.kangbao.models.UserM;
import com.raltenia.kangbao.myview.CircleImageView;
import com.raltenia.kangbao.utils.BitmapUtil;
import com.raltenia.kangbao.utils.ImageLoader;
import com.raltenia.kangbao.utils.StringUtils;
import com.raltenia.kangbao.webservice.UserSev;
import com.pribefen.yby.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Changes the avatar of the logged-in user: the avatar step of UserSetFirstAvatarActivity
 * (camera or gallery, 300x300 crop, upload through UserSev.setAvatar), saved to t_User, then
 * the screen closes.
 */
public class UserSetAvatarActivity extends Activity implements View.OnClickListener {
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 结果
	CircleImageView img;
	Button save;
	View btn_title_left;
	/**
	 * Stays null until a crop has returned; doUp uses that to tell whether there is anything to
	 * upload.
	 */
	String base64_avatar;
	ImageLoader imageLoader;
	MyApplication application;
	/**
	 * The name is fixed when the activity object is created, and the camera is told to write its
	 * full picture to this file.
	 */
	private File tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setavatar2);
		application = (MyApplication) this.getApplication();
		imageLoader = new ImageLoader(this);
		btn_title_left = findViewById(R.id.bar_title_btn_left);
		img = (CircleImageView) findViewById(R.id.setavatar_avatar);
		save = (Button) findViewById(R.id.setavatar_next);
		btn_title_left.setOnClickListener(this);
		img.setOnClickListener(this);
		save.setOnClickListener(this);
		// Without a logged-in user the screen closes at once. Otherwise the stored avatar is
		// shown, else an icon by gender, where 0 means woman.
		if (application.user == null) {
			finish();
		} else if (!StringUtils.strIsNull(application.user.getAvatar())) {
			imageLoader.DisplayImage(application.user.getAvatar(), img, R.drawable.icon_user);
		} else if (application.user.getGender() == 0) {
			img.setImageResource(R.drawable.icon_woman);
		} else {
			img.setImageResource(R.drawable.icon_man);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case PHOTO_REQUEST_TAKEPHOTO:// 当选择拍照时调用
			// Success is judged by resultCode alone, and the picture is read back from tempFile,
			// where the camera was told to write it.
			if (resultCode == RESULT_OK)
				startPhotoZoom(Uri.fromFile(tempFile));
			break;
		case PHOTO_REQUEST_GALLERY:// 当选择从本地获取图片时
			// Only a returned Intent is used here; resultCode isn't checked for the gallery or the
			// crop.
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
		case R.id.bar_title_btn_left:
			finish();
			break;
		case R.id.setavatar_avatar:
			new SelectAvatarDlg(this) {
				public void onSelect(int position) {
					if (position == 0) {
						Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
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
			break;
		case R.id.setavatar_next:
			doUp();
			break;
		}
	}

	private void startPhotoZoom(Uri uri) {
		// The crop runs as a separate activity chosen by this action. Because return-data is true,
		// its result comes back as a bitmap in the extras rather than as a file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// A 1:1 aspect with 300x300 output keeps the avatar square and small enough to send as
		// base64.
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);// 面部识别
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	private void sentPicToNext(Intent picdata) {
		Bundle bundle = picdata.getExtras();
		if (bundle != null) {
			// The crop result carries its bitmap under the extras key data.
			Bitmap photo = bundle.getParcelable("data");
			if (photo != null) {
				img.setImageBitmap(photo);
				// Full-quality JPEG base64 from BitmapUtil; this is the text that doUp sends.
				base64_avatar = BitmapUtil.bitmap2base64(photo);
			}
		}
	}

	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted IMG is literal text, and the rest is the current time to the second.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * Without a new picture there is nothing to save, so the screen just closes.
	 */
	void doUp() {
		if (base64_avatar == null) {
			finish();
			return;
		}
		// The button is disabled while the request runs, so a second tap can't upload twice.
		save.setText(R.string.set_save_btn_ing);
		save.setEnabled(false);
		new UserSev() {
			@Override
			public void handleResponse(ResObj resObj) {
				// RET_CODE 1 is success; 0 is shown as a save failure, and any other value as a
				// server connection failure.
				if (resObj.getRET_CODE() == 1) {
					// Adding an empty string turns the map values into text; a missing key becomes
					// the text null.
					String avatar = resObj.getData().get("k_avatar") + "";
					String lastUpdateTime = resObj.getData().get("k_lastUpdateTime") + "";
					UserM userM = application.userSV.get(application.user.getId());
					// setAvatar updates a row, so a missing local row is added first.
					if (userM == null) {
						application.userSV.add(application.user);
					}
					application.userSV.setAvatar(avatar, lastUpdateTime, application.user.getId());
					application.user.setAvatar(avatar);
					Toast.makeText(UserSetAvatarActivity.this, R.string.set_save_btn_ok, Toast.LENGTH_SHORT).show();
					finish();
				} else {
					if (resObj.getRET_CODE() == 0) {
						Toast.makeText(UserSetAvatarActivity.this, R.string.set_save_btn_fail, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(UserSetAvatarActivity.this, R.string.notify_connectserver_fail, Toast.LENGTH_SHORT).show();
					}
					// The button is restored so the user can try again after a failure.
					save.setText(R.string.affirm);
					save.setEnabled(true);
				}
			}
		}.setAvatar(application.user.getId(), base64_avatar);
	}
}
