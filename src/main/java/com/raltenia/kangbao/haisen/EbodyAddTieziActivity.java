/*
 * Lets the user write a new forum post with a title, body text and up to three pictures, then
 * submits it and opens the created post. Pictures come from the camera or the gallery through
 * SelectAvatarDlg. Each picture is shrunk and compressed to a base64 string in imageArray, saved
 * to a local file whose Uri goes into imageUriArray at the same index, and shown as a preview box.
 * check() validates the text fields and joins the base64 strings into images, and only then does
 * submit() send title, content and images for the current user.
 */
package com.raltenia.kangbao.haisen;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.config.Utils;
import com.raltenia.kangbao.dialog.SelectAvatarDlg;
import com.raltenia.kangbao.utils.BitmapUtil;
import com.raltenia.kangbao.webservice.HaisenSev;
import com.pribefen.yby.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 添加帖子
 * 
 */
public class EbodyAddTieziActivity extends Activity implements View.OnClickListener {
	/**
	 * The two input fields whose trimmed text check() validates.
	 */
	EditText title, content;
	ViewGroup view_input_imgs;
	/**
	 * Base64 strings of the chosen pictures, kept at the same indices as imageUriArray; deleting a
	 * preview removes that index from both lists, and the size caps picking at three.
	 */
	List<String> imageArray = new ArrayList<String>();
	List<Uri> imageUriArray = new ArrayList<Uri>();
	View pic,add;

	View btn_title_left;
	ImageButton btn_title_right;
	MyApplication application;
	TextView bar_title_txtmiddle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (MyApplication) getApplication();
		setContentView(R.layout.ebodyaddtiezi);
		bar_title_txtmiddle = (TextView) findViewById(R.id.bar_title_txtmiddle);
		btn_title_left = findViewById(R.id.bar_title_btn_left);
		btn_title_right = (ImageButton) findViewById(R.id.bar_title_btn_right);
		btn_title_right.setVisibility(View.INVISIBLE);
		btn_title_left.setOnClickListener(this);
		bar_title_txtmiddle.setText(R.string.tiezi_add);
		title = (EditText) findViewById(R.id.tieadd_title);
		content = (EditText) findViewById(R.id.tieadd_content);
		view_input_imgs = (ViewGroup) findViewById(R.id.view_input_imgs);
		pic = findViewById(R.id.tieadd_addimg);
		add = findViewById(R.id.tieadd_submit);
		add.setOnClickListener(this);
		pic.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_title_btn_left:
			finish();
			break;
		case R.id.tieadd_addimg:
			// With three or more pictures already attached the picker is not opened and only a
			// toast is shown.
			if (imageArray.size() >= 3) {
				Toast.makeText(this, R.string.tiezi_dt_replay_img,
						Toast.LENGTH_SHORT).show();
			} else {
				selectPic();
			}
			break;
		case R.id.tieadd_submit:
			// submit() runs only after check() returns true, because it sends the v_title,
			// v_content and images values that check() fills.
			if(check()){//合法
				submit();
			}
			break;
		}
	}

	/**
	 * Filled by check() and read by submit(); they hold the last validated values, not the live
	 * field text.
	 */
	String v_title, v_content, images;

	/**
	 * 检测
	 */
	boolean check() {
		// Returns false after one toast when the title or content trims to empty; the title is
		// checked first, so only one message shows.
		boolean result = false;
		v_title = title.getText().toString().trim();
		if (v_title.length() == 0) {
			Toast.makeText(this, R.string.tiezi_add_notitle, Toast.LENGTH_SHORT)
					.show();

		} else {
			v_content = content.getText().toString().trim();
			if (v_content.length() == 0) {
				Toast.makeText(this, R.string.tiezi_add_nocontent,
						Toast.LENGTH_SHORT).show();
			} else {//合法
				if (imageArray.size() == 0) {//无图片
					// null, not an empty string, is sent when no picture is attached.
					images = null;
				} else {
					// Joins the strings with ';' and then removes the trailing one, e.g. [A, B]
					// builds "A;B;" and ends as "A;B"; the list is non-empty here, so lastIndexOf
					// always finds a separator.
					StringBuilder sb = new StringBuilder();
					for (String str : imageArray) {
						sb.append(str + ";");
					}
					sb.deleteCharAt(sb.lastIndexOf(";"));
					images = sb.toString();
				}
				result = true;
			}
		}
		return result;

	}
	void submit() {
		new HaisenSev() {
			@Override
			public void handleResponse(ResObj resObj) {
				// RET_CODE 1 is success and 0 is failure; any other code leaves the screen
				// unchanged with no message.
				if (resObj.getRET_CODE() == 1) {
					// 成功
					Toast.makeText(EbodyAddTieziActivity.this,
							R.string.tiezi_add_success, Toast.LENGTH_SHORT)
							.show();
					// 跳转到帖子详情
					long id = (Long) resObj.getData().get("k_TieziID");
					// The new post's id from k_TieziID is passed as the "id" extra that
					// EbodyDetailActivity reads with getLongExtra.
					Intent intent = new Intent(EbodyAddTieziActivity.this,
							EbodyDetailActivity.class);
					intent.putExtra("id", id);
					startActivity(intent);
					// Static flag that tells EbodysayFragment to reload, so the new post appears
					// when the user returns there.
					EbodysayFragment.isNeedRefresh = true;
					finish();// 关闭当前发帖界面
				} else if (resObj.getRET_CODE() == 0) {// 添加失败
					Toast.makeText(EbodyAddTieziActivity.this,
							R.string.tiezi_add_fail, Toast.LENGTH_SHORT)
							.show();
				}
			}
		}.addDJSTiezi(application.user.getId(), v_title, v_content, images);

	}
	/**
	 * 选择图片
	 * 
	 */
	void selectPic() {
		final Activity activity = (Activity) this;
		new SelectAvatarDlg(activity) {
			public void onSelect(int position) {
				// Position 0 is the camera, which writes the photo to tempFile for doCameraback();
				// any other position opens a gallery pick that doLocalback() handles.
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

	/* 照片文件名 */
	private String getPhotoFileName() {
		// The name is built from the current time to the second, so two pictures taken in the same
		// second get the same file name.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
	private static final int PHOTO_REQUEST_GALLERY = 2;
	/**
	 * Set before the camera starts and cleared once the picture is stored; null means no capture
	 * is pending.
	 */
	private File tempFile;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked; a cancelled pick is skipped only because the camera branch
		// needs tempFile to exist and the gallery branch needs non-null data.
		switch (requestCode) {
		case PHOTO_REQUEST_TAKEPHOTO:
			doCameraback();
			break;
		case PHOTO_REQUEST_GALLERY:
			if (data != null)
				doLocalback(data);
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/*
	 * 拍照回调
	 */
	void doCameraback() {
		// Downsamples the photo through getSmallBitmap with 512 by 512, encodes it at quality 80,
		// then overwrites the camera file with the compressed bytes so the preview shows what will
		// be uploaded.
		if (tempFile != null && tempFile.exists()) {
			Bitmap bm = BitmapUtil.getSmallBitmap(tempFile.getPath(), 512, 512);
			String base64_avatar = BitmapUtil.bitmap2base64(bm, 80);
			imageArray.add(base64_avatar);
			BitmapUtil.base642file(base64_avatar, tempFile.getAbsolutePath());
			Uri localPic = Uri.fromFile(tempFile);
			imageUriArray.add(localPic);
			// Cleared so that a later camera result without a new capture adds nothing.
			tempFile = null;
			// 使用uri显示在屏幕上
			showImg(localPic);
		}
	}

	/*
	 * 本地相册回调
	 */
	void doLocalback(Intent data) {
		Uri uri = data.getData();
		ContentResolver cr = this.getContentResolver();

		try {
			// A uri that cannot be opened throws FileNotFoundException, which is caught below, so
			// nothing is added to either list.
			Bitmap bitmap = BitmapFactory.decodeStream(cr.openInputStream(uri));// uri流转化为bitmap
			Bitmap scaled = BitmapUtil.scale(512, 512, bitmap);
			String base64_avatar = BitmapUtil.bitmap2base64(scaled, 80);
			imageArray.add(base64_avatar);
			// 得到并即将压缩后的图片保存到本地
			tempFile = new File(Utils.getChatPicPath(), getPhotoFileName());
			// The compressed copy is written to a new file in the chat picture folder, as with
			// camera photos, and that file backs the preview.
			BitmapUtil.base642file(base64_avatar, tempFile.getAbsolutePath());
			Uri localPic = Uri.fromFile(tempFile);
			imageUriArray.add(localPic);
			tempFile = null;
			// 使用uri显示在屏幕上
			showImg(localPic);
		} catch (FileNotFoundException e) {
			Log.e("ChatActivity:doLocalback",
					"" + e.getMessage());
		}
	}

	void showImg(Uri uri) {
		view_input_imgs.setVisibility(View.VISIBLE);
		View imBox = LayoutInflater.from(this).inflate(R.layout.imgitem, null);
		ImageView img = (ImageView) imBox.findViewById(R.id.imageitem_img);
		img.setImageURI(uri);
		View del = imBox.findViewById(R.id.imageitem_del);
		del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Finds the entry by reference equality, which works because this same Uri object
				// was stored in imageUriArray; the matching index is then removed from both lists.
				for (int i = 0; i < imageUriArray.size(); i++) {
					if (imageUriArray.get(i) == uri) {
						imageUriArray.remove(i);
						imageArray.remove(i);
						// 新图片插在最前面，视图顺序与列表相反，直接移除该视图
						view_input_imgs.removeView(imBox);
						// The strip is hidden again once its last preview is removed.
						if (view_input_imgs.getChildCount() == 0) {
							view_input_imgs.setVisibility(View.GONE);
						}
					}
				}
			}
		});
		// Inserting at index 0 shows the newest picture first, while both lists keep the oldest
		// first.
		view_input_imgs.addView(imBox, 0);
	}

}
