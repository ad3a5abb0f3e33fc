/*
 * Builds a form for asking doctors a question: text, gender, age, an optional picture and a
 * department. Views are bound only when application.user exists, with gender and age prefilled
 * from the profile. Submitting runs checkSubmit to fill Dtxt, Dgender and Dage, then doSubmit
 * sends them with dpmId and base64_avatar through QuestionStartSev. On success it stores a ChatM
 * through ChatSV, opens ChatActivity and resets the form. Picture handling runs from selectPic to
 * the camera or gallery, then onActivityResult, then doCameraback or doLocalback. These share
 * tempFile, which the camera writes to and the callbacks read and then clear.
 */
package com.raltenia.kangbao.doctor;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.config.Utils;
import com.raltenia.kangbao.db.ChatSV;
import com.raltenia.kangbao.dialog.SelectAvatarDlg;
import com.raltenia.kangbao.models.ChatM;
import com.raltenia.kangbao.models.Depart;
import com.raltenia.kangbao.online.chat2doc.ChatActivity;
import com.raltenia.kangbao.popup.PPSelectDepart;
import com.raltenia.kangbao.utils.BitmapUtil;
import com.raltenia.kangbao.utils.TimeHelper;
import com.raltenia.kangbao.webservice.QuestionStartSev;
import com.pribefen.yby.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class QueryFragment extends Fragment implements View.OnClickListener {
	MyApplication application;

	ChatSV chatSV;

	/**
	 * Request codes that onActivityResult switches on to pick the camera or the gallery handler.
	 */
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
	private static final int PHOTO_REQUEST_GALLERY = 2;
	/**
	 * Set by selectPic as the camera's output target or by doLocalback as the saved copy, and
	 * nulled once the picture is recorded.
	 */
	private File tempFile;

	EditText ed_question, ed_age;
	RadioGroup rd_gender;

	View view_search, view_question;
	Button bt_question_submit;
	View bt_question_pic, bt_question_pic2, bt_question_dpm;
	ImageButton mychat_question_pic_del;
	TextView dmp;
	ImageView pic;

	/**
	 * Department sent with the question; starts at 1 and changes only when the department popup
	 * returns a value.
	 */
	int dpmId;
	int Dgender, Dage;
	/**
	 * base64_avatar stays null when no picture is attached, and null is what gets sent then.
	 */
	String Dtxt, base64_avatar;
	Bitmap Dpic;
	Uri localPic;

	int page = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (MyApplication) getActivity().getApplication();
		chatSV = new ChatSV(getActivity());
		dpmId = 1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.query_doctor_layout, container,
				false);
		if (application.user != null) {
			bt_question_submit = (Button) view
					.findViewById(R.id.mychat_question_submit);
			bt_question_pic = view.findViewById(R.id.mychat_question_bt_pic);
			bt_question_pic2 = view.findViewById(R.id.mychat_question_bt_pic2);
			mychat_question_pic_del = (ImageButton) view
					.findViewById(R.id.mychat_question_pic_del);
			bt_question_dpm = view.findViewById(R.id.mychat_question_bt_dpm);
			bt_question_submit.setOnClickListener(this);
			view_question = view.findViewById(R.id.mychat_question);
			bt_question_pic.setOnClickListener(this);
			bt_question_pic2.setOnClickListener(this);
			mychat_question_pic_del.setOnClickListener(this);
			bt_question_dpm.setOnClickListener(this);
			ed_question = (EditText) view.findViewById(R.id.mychat_question_txt);
			ed_age = (EditText) view.findViewById(R.id.chatstart_age);
			rd_gender = (RadioGroup) view.findViewById(R.id.mychat_question_gender);
			pic = (ImageView) view.findViewById(R.id.mychat_question_pic);
			dmp = (TextView) view.findViewById(R.id.mychat_question_dpm_name);
			dpmId=1;
			// Gender 1 preselects the boy button; any other value preselects the girl button.
			if (application.user.getGender()==1) {
				rd_gender.check(R.id.chatstart_boy);
			}else{
				rd_gender.check(R.id.chatstart_girl);
			}
			if (application.user.getBirthday()!=null) {
				ed_age.setText(TimeHelper.getAge(application.user.getBirthday())+"");
			}
			
		}

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-enables submit whenever the fragment resumes, for example after returning from
		// ChatActivity.
		bt_question_submit.setText(R.string.submit);
		bt_question_submit.setEnabled(true);
		page = 1;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mychat_question_pic_del:
			// Clearing both picture fields means the next submit sends no image; the add-picture
			// button replaces the change-picture button.
			localPic = null;
			base64_avatar = null;
			bt_question_pic.setVisibility(View.VISIBLE);
			bt_question_pic2.setVisibility(View.GONE);
			break;
		case R.id.mychat_question_bt_pic2:
		case R.id.mychat_question_bt_pic:
			selectPic();
			break;
		case R.id.mychat_question_bt_dpm:
			new PPSelectDepart(getActivity(), false) {
				@Override
				public void onBack(Depart depart) {
					// A null department from the popup keeps the previous dpmId and label.
					if (depart != null) {
						dpmId = depart.getId();
						dmp.setText(depart.getName());
					}
				}
			}.showAsDropDown(v);
			break;
		case R.id.mychat_question_submit:
			if (checkSubmit()) {
				doSubmit();
			}
			break;
		}
	}

	boolean checkSubmit() {
		boolean flag = false;
		// Id -1 means no logged-in user: the login screen is shown and nothing is submitted.
		if (application.user.getId() == -1) {
			application.showLogin(getActivity());
		} else {

			Dtxt = ed_question.getText().toString().trim();
			// The question must be at least 15 characters after trimming.
			if (Dtxt.length() < 15) {
				Toast.makeText(getActivity(), R.string.chat2doc_notify_notxt,
						Toast.LENGTH_SHORT).show();
			} else {
				Dgender = rd_gender.getCheckedRadioButtonId() == R.id.chatstart_boy ? 1 : 0;
				String ages = ed_age.getText().toString().trim();
				if (ages.length() == 0) {
					Toast.makeText(getActivity(), R.string.chat2doc_notify_noage,
							Toast.LENGTH_SHORT).show();
				} else {
					// Only empty age text is rejected beforehand; Integer.parseInt throws on
					// non-numeric text.
					Dage = Integer.parseInt(ages);
					flag = true;
				}
			}
		}
		return flag;
	}

	void doSubmit() {
		// The button is disabled while the request is in flight so the question cannot be sent
		// twice.
		bt_question_submit.setText(R.string.post_ing);
		bt_question_submit.setEnabled(false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				new QuestionStartSev(application.user.getId(), dpmId, Dtxt,
						base64_avatar, Dgender, Dage) {
					@Override
					public void handleResponse(ResObj resObj) {
						if (resObj.getRET_CODE() == 1) {
							// The new chat is saved locally with flag 1, type 2, the server's chat
							// id and the user as the last replier, so ChatActivity can find it by
							// "cid".
							ChatM obj = new ChatM();
							obj.setId(resObj.getChatId());
							obj.setUid(application.user.getId());
							obj.setDpmId(dpmId);
							obj.setFlag(1);
							obj.setGender(Dgender);
							obj.setAge(Dage);
							obj.setQuestion(Dtxt);
							obj.setLocalPic(localPic);
							obj.setTime(Calendar.getInstance());
							obj.setLastUpTime(Calendar.getInstance());
							obj.setType(2);
							obj.setLastReplayed(application.user.getId());
							chatSV.add(obj);
							
							
							Intent intent = new Intent(getActivity(),ChatActivity.class);
							intent.putExtra("cid", resObj.getChatId());
							startActivity(intent);
							
							// Question text and picture are reset; the department, gender and age
							// fields keep their values on screen.
							Dage = 0;
							ed_question.setText("");
							pic.setImageResource(R.drawable.ico_camrea);
							Dtxt = "";
							Dpic = null;
							localPic = null;
							base64_avatar = null;
							bt_question_pic.setVisibility(View.VISIBLE);
							bt_question_pic2.setVisibility(View.GONE);
						} else {
							Toast.makeText(getActivity(), R.string.post_fail,
									Toast.LENGTH_SHORT).show();
							bt_question_submit.setText(R.string.submit);
							bt_question_submit.setEnabled(true);
						}
					}
				}.excute();
			}
		}).start();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case PHOTO_REQUEST_TAKEPHOTO:
			// Runs whatever the resultCode; doCameraback checks instead that the camera actually
			// wrote tempFile.
			doCameraback();
			break;
		case PHOTO_REQUEST_GALLERY:
			if (data != null)
				doLocalback(data);
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	void doCameraback() {
		if (tempFile != null && tempFile.exists()) {
			// The photo is read back at 256×256 bounds and then encoded twice. The version with
			// argument 50 overwrites the camera file, and the version with argument 10 is kept for
			// upload.
			Bitmap photo = BitmapUtil.getSmallBitmap(tempFile.getPath(), 256,
					256);
			base64_avatar = BitmapUtil.bitmap2base64(photo, 50);
			BitmapUtil.base642file(base64_avatar, tempFile.getAbsolutePath());
			pic.setImageBitmap(photo);
			bt_question_pic.setVisibility(View.GONE);
			bt_question_pic2.setVisibility(View.VISIBLE);
			base64_avatar = BitmapUtil.bitmap2base64(photo, 10);
			Dpic = photo;
			localPic = Uri.fromFile(tempFile);
			tempFile = null;
		}
	}

	void doLocalback(Intent data) {
		Uri uri = data.getData();
		ContentResolver cr = getActivity().getContentResolver();
		try {
			// Gallery images are scaled to 256×256, encoded with argument 50 and saved under a new
			// timestamped name. That same encoding is uploaded, and a missing file is ignored
			// silently.
			Bitmap bitmap = BitmapFactory.decodeStream(cr.openInputStream(uri));
			bitmap = BitmapUtil.scale(256, 256, bitmap);
			base64_avatar = BitmapUtil.bitmap2base64(bitmap, 50);
			tempFile = new File(Utils.getChatPicPath(), getPhotoFileName());
			BitmapUtil.base642file(base64_avatar, tempFile.getAbsolutePath());
			pic.setImageBitmap(bitmap);
			bt_question_pic.setVisibility(View.GONE);
			bt_question_pic2.setVisibility(View.VISIBLE);
			Dpic = bitmap;
			localPic = Uri.fromFile(tempFile);
			tempFile = null;
		} catch (FileNotFoundException e) {
		}
	}

	/**
	 * 用当前时间给取得的图片命名
	 * 
	 */
	private String getPhotoFileName() {
		// Names look like the literal IMG followed by the date and the time to the second, plus
		// .jpg; two picks in the same second get the same name.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	void selectPic() {
		new SelectAvatarDlg(getActivity()) {
			@Override
			public void onSelect(int position) {
				// Option 0 takes a photo and any other option opens the gallery.
				if (position == 0) {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					tempFile = new File(Utils.getChatPicPath(),
							getPhotoFileName());
					// Points the camera at tempFile, the path that doCameraback later reads.
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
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
	public void onDestroy() {
		super.onDestroy();
	}

	// **********************************************************************//

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Only code 0 is handled, and it does nothing.
			switch (msg.what) {
			case 0:
				break;
			}
		}
	};

}
