/*
 * Collects an online consultation order for one doctor: a description, age, sex, date, phone
 * number and an optional picture, and submits it through OrderDocAddSev. The doctor id and name
 * come from the "doc" bundle of the launching intent, and the user defaults come from the
 * application's user. check() must run first, because it fills con_str, age, date_str and tel_str,
 * which addOrder() then sends. The picture callbacks set base64_avatar and localPic, and tempFile
 * carries the camera target from selectPic() to doCameraback(). On success a matching OrderDocM is
 * added to application.orderDocSV and the detail screen replaces this one.
 */
package com.raltenia.kangbao.online.doctor.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.config.Utils;
import com.raltenia.kangbao.dialog.SelectAvatarDlg;
import com.raltenia.kangbao.models.OrderDocM;
import com.raltenia.kangbao.utils.BitmapUtil;
import com.raltenia.kangbao.utils.NetConnectUtil;
import com.raltenia.kangbao.utils.StringUtils;
import com.raltenia.kangbao.utils.TimeHelper;
import com.raltenia.kangbao.webservice.OrderDocAddSev;
import com.pribefen.yby.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class OnlineDoctorOrderActivity extends Activity implements
		View.OnClickListener, DatePickerDialog.OnDateSetListener {
	MyApplication application;
	View btn_title_left;
	ImageButton btn_title_right;
	Calendar date;
	View set_datetime;
	View upload_btn;
	EditText content;
	ImageView img_order_pic;
	View bt_question_pic2;
	ImageButton mychat_question_pic_del;
	EditText date_time;
	Button submit_btn;

	EditText user_tel;
	String con_str;
	/**
	 * URI of the saved compressed picture file, or null when no picture is attached; it is stored
	 * on the local record as a string.
	 */
	Uri localPic;
	/**
	 * JPEG picture encoded as base64 at quality 50 and sent with the order, or null when no
	 * picture is attached.
	 */
	String base64_avatar;
	String date_str;
	String tel_str;
	RadioGroup rg;
	EditText ageEdit;
	/**
	 * 1 for the male radio button and 0 for the female one; onCreate replaces this default with
	 * the user's gender.
	 */
	int sex = 1;
	int age;

	private final static int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
	private final static int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	/**
	 * Target file for the camera, set before the capture starts and cleared once doCameraback or
	 * doLocalback has used it.
	 */
	private File tempFile;
	TextView tv_step_1;
	int doc_id;
	String doc_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.online_doctor_order);
		application = (MyApplication) getApplication();
		btn_title_left = this.findViewById(R.id.bar_title_btn_left);
		btn_title_right = (ImageButton) this
				.findViewById(R.id.bar_title_btn_right);
		btn_title_left.setOnClickListener(this);
		btn_title_right.setOnClickListener(this);
		date = Calendar.getInstance();
		set_datetime = this.findViewById(R.id.set_datetime);
		set_datetime.setOnClickListener(this);
		upload_btn = this.findViewById(R.id.order_upload);
		upload_btn.setOnClickListener(this);
		content = (EditText) this.findViewById(R.id.order_detial_content);
		img_order_pic = (ImageView) this.findViewById(R.id.order_pic);
		bt_question_pic2 = (View) this
				.findViewById(R.id.mychat_question_bt_pic2);
		tv_step_1=(TextView) this
				.findViewById(R.id.tv_step_1);
		tv_step_1.setTextColor(getResources().getColor(R.color.lianse));
		mychat_question_pic_del = (ImageButton) this
				.findViewById(R.id.mychat_question_pic_del);
		bt_question_pic2.setOnClickListener(this);
		mychat_question_pic_del.setOnClickListener(this);

		date_time = (EditText) this.findViewById(R.id.order_date);
		// The date field cannot be typed into, so its text only ever comes from onDateSet.
		date_time.setFocusableInTouchMode(false);
		date_time.setInputType(InputType.TYPE_NULL);
		user_tel = (EditText) this.findViewById(R.id.order_tel);
		submit_btn = (Button) this.findViewById(R.id.order_submit_btn);
		submit_btn.setOnClickListener(this);
		rg=(RadioGroup) findViewById(R.id.rGroup);
		ageEdit=(EditText) findViewById(R.id.ages);
		// The launching intent must carry a "doc" bundle, because the next lines read it without a
		// null check.
		Bundle bundle = getIntent().getBundleExtra("doc");
		doc_id = bundle.getInt("doc_id");
		doc_name=bundle.getString("name");
		// Age is prefilled only when the user has a birthday and is otherwise left for the user to
		// enter.
		if(application.user.getBirthday()!=null)
			ageEdit.setText(TimeHelper.getAge(application.user.getBirthday())+"");
		// A gender of 1 selects male and sets sex to 1; any other value selects female and sets
		// sex to 0.
		rg.check(application.user.getGender()==1?R.id.rMale:R.id.rFemale);
		sex = application.user.getGender()==1?1:0;
		user_tel.setText(application.user.getTel()+"");
		// Keeps sex in step with the radio buttons so addOrder sends the current choice.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				 switch (checkedId) {  
		            case R.id.rMale:  
		            	sex=1;
		                break;  
		            case R.id.rFemale:  
		            	sex=0;
		                break;  
		            default:  
		                break;  
		            } 
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_title_btn_left:
			this.finish();
			break;
		case R.id.bar_title_btn_right://查看历史
			this.startActivity(new Intent(this,OrderDocHistoryActivity.class));
			break;
		case R.id.mychat_question_pic_del:
			localPic = null;
			base64_avatar = null;
			upload_btn.setVisibility(View.VISIBLE);
			bt_question_pic2.setVisibility(View.GONE);
			break;
		case R.id.order_upload:
		case R.id.mychat_question_bt_pic2:
			this.selectPic();
			break;
		case R.id.set_datetime:
			showSelectDate();
			break;
		case R.id.order_submit_btn:
			
			// Only valid input reaches the network checks; with no connection the activity shows a
			// toast and finishes, and the entered data is lost.
			if(check())
			{
				if (!NetConnectUtil.isNetworkConnected(getApplicationContext())) {
					this.show(getResources().getString(
							R.string.order_submit_fail));
					this.finish();
				} else {
					// A connection that is neither mobile nor Wi-Fi is handled the same way as
					// having no connection.
					if (NetConnectUtil
							.isMobileConnected(getApplicationContext())
							|| NetConnectUtil
									.isWifiConnected(getApplicationContext())) {
						addOrder();
					} else {
						this.show(getResources().getString(
								R.string.order_submit_fail));
						this.finish();
					}

				}
			}
			
			break;
		}
	}
	
	/**
	 * The rules are checked in order and the first one that fails shows its toast and returns
	 * false. The description must be 10 to 150 characters inclusive, so 9 characters gives tip2
	 * and 151 gives tip3. The validated values are kept in fields for addOrder.
	 */
	boolean check(){
		
		con_str = content.getText().toString();
		if (con_str.length() <= 0) {
			show(getResources().getString(R.string.order_dis_tip1));
			return false;
		}else if (con_str.length() < 10) {
			show(getResources().getString(R.string.order_dis_tip2));
			return false;
		}else if(con_str.length()>150){
			show(getResources().getString(R.string.order_dis_tip3));
			return false;
		}
		
		String ageStr=ageEdit.getText().toString();
		if(StringUtils.strIsNull(ageStr)){
			show(getResources().getString(R.string.online_order_age_str));
			return false;
		}else{
			age=Integer.parseInt(ageStr);
		}
		
		date_str = date_time.getText().toString();
		// The field holds "Y-M-D" plus a suffix after a space, so the first token is the date
		// alone; an empty field splits to a single empty string, which the length check then
		// catches.
		String[] tmps=date_str.split(" ");
		date_str=tmps[0];
		if (date_str.length() <= 0) {
			show(getResources().getString(R.string.order_date_tip));
			return false;
		}
		
		tel_str = user_tel.getText().toString();
		if (tel_str.length() <= 0) {
			show(getResources().getString(R.string.order_tel_tip));
			return false;
		} else {
			// Only the length is checked: the number must have exactly 11 characters, and they are
			// not checked for digits.
			if (tel_str.length() != 11) {
				show(getResources().getString(R.string.order_tel_tip1));
				return false;
			}
		}
		
		return true;
	}

	void showSelectDate() {
		// Tomorrow is both the picker's starting day and, on API 11 and later, its earliest
		// selectable day.
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, 1);
		DatePickerDialog dialog = new DatePickerDialog(this, this,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		if (android.os.Build.VERSION.SDK_INT >= 11)// DatePicker在9或者9一下没setMinDate
			dialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
		dialog.show();
	}

	// 联网提交订单
	public void addOrder() {
		// Disabling the button stops a second submit while the request is pending; the failure
		// branch enables it again.
		submit_btn.setEnabled(false);
		submit_btn.setText(R.string.post_ing);
		new OrderDocAddSev(application.user.getId(),
				sex,
				age,
				con_str, 
				base64_avatar, 
				tel_str, 
				date_str, 
				doc_id) {

			@Override
			public void handleResponse(ResObj resObj) {
				// RET_CODE 1 means success; 0 shows a server-connection toast; any other code only
				// re-enables the button.
				if (resObj.RET_CODE == 1) {
					show(getResources().getString(R.string.post_success));
					long id=resObj.id;
					OrderDocM obj=new OrderDocM();
					obj.setId(id);
					// The doctor side of the record starts empty, with no date and no words; the
					// flag and readed values are set as shown.
					obj.setdDate(null);
					obj.setDid(doc_id);
					obj.setdName(doc_name);
					obj.setdWords("");
					obj.setFlag(11);
					obj.setLastUpdateTime(Calendar.getInstance());
					obj.setReaded(0);
					obj.setUage(age);
					// date_str is the "Y-M-D" text kept by check(), which is parsed back into a
					// date here.
					obj.setuDate(TimeHelper.fromDateStr(date_str));
					obj.setUgender(sex);
					obj.setUid(application.user.getId());
					obj.setuName(application.user.getuName());
					obj.setLocalPic(localPic==null?"":localPic.toString());
					obj.setuPostTime(Calendar.getInstance());
					obj.setuTel(tel_str);
					obj.setuWords(con_str);
					application.orderDocSV.add(obj);
					// The detail screen is opened with the id the server returned, and this
					// activity finishes so Back does not return to the filled form.
					Intent intent=new Intent(OnlineDoctorOrderActivity.this,OrderDocDetailActivity.class);
					intent.putExtra("id", id);
					startActivity(intent);
					finish();
				} else {

					if (resObj.RET_CODE == 0) {
						show(getResources().getString(
								R.string.notify_connectserver_fail));
					}
					submit_btn.setEnabled(true);
					submit_btn.setText(R.string.order_submit);
				}
			}

		}.excute();
	}

	public void show(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// DatePicker months start at 0, hence the +1, and parts are not zero-padded: month 0 and
		// day 5 give "-1-5" after the year. This local variable shadows the field, which only
		// check() sets.
		String date_str = year + "-" + (month + 1) + "-" + day;
		date_time.setText(date_str + " 以后");
	}

	/**
	 * Runs for every camera result, so the file-existence test is what tells a taken photo from a
	 * cancelled one. The photo is downsampled to about 256x256, encoded, and written back over the
	 * same file so localPic points to the small copy. Clearing tempFile makes a repeat callback do
	 * nothing.
	 */
	void doCameraback() {
		if (tempFile != null && tempFile.exists()) {
			Bitmap photo = BitmapUtil
					.getSmallBitmap(tempFile.getPath(), 256, 256);
			base64_avatar = BitmapUtil.bitmap2base64(photo, 50);
			BitmapUtil.base642file(base64_avatar, tempFile.getAbsolutePath());
			localPic = Uri.fromFile(tempFile);
			tempFile = null;
			upload_btn.setVisibility(View.GONE);
			bt_question_pic2.setVisibility(View.VISIBLE);
			img_order_pic.setImageBitmap(photo);
		}
	}

	/**
	 * The full gallery image is decoded, scaled to 256x256, encoded at quality 50 and saved under
	 * a new timestamped name in the chat picture folder. If the stream cannot be opened, the error
	 * is logged and the picture state stays as it was.
	 */
	void doLocalback(Intent data) {
		Uri uri = data.getData();
		ContentResolver cr = this.getContentResolver();
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(cr.openInputStream(uri));
			bitmap = BitmapUtil.scale(256, 256, bitmap);
			base64_avatar = BitmapUtil.bitmap2base64(bitmap, 50);
			// 将bitmap保存为文件
			tempFile = new File(Utils.getChatPicPath(), getPhotoFileName());
			BitmapUtil.base642file(base64_avatar, tempFile.getAbsolutePath());
			localPic = Uri.fromFile(tempFile);
			tempFile = null;
			upload_btn.setVisibility(View.GONE);
			bt_question_pic2.setVisibility(View.VISIBLE);
			img_order_pic.setImageBitmap(bitmap);
		} catch (FileNotFoundException e) {
			Log.e("ChatActivity:doLocalback", e.getMessage() + "");
		}
	}

	/**
	 * Position 0 of the dialog opens the camera with tempFile as its output; any other position
	 * opens a picker for any image type.
	 */
	void selectPic() {
		new SelectAvatarDlg(this) {
			@Override
			public void onSelect(int position) {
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked here: a gallery result counts when data is non-null, and a
		// camera result counts when its file exists.
		switch (requestCode) {
		case PHOTO_REQUEST_GALLERY:
			if (data != null)
				doLocalback(data);
			break;
		case PHOTO_REQUEST_TAKEPHOTO:
			doCameraback();

			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}
}
