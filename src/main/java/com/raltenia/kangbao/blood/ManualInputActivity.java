/*
 * Lets the user record one blood sugar reading by hand. The screen has a numeric field with a live
 * low/normal/high indicator, date and time labels that default to now or come from pickers, and
 * eight time-of-day slot buttons. The chosen slot is kept in state as a code from 1 to 8. It
 * starts from the launching intent and changes when a slot button is pressed or a time is picked.
 * Together with the age group read from shared preferences, it selects the threshold pair the
 * indicator uses. Saving reads the labels and the field, builds a Bloodsugar record, adds it
 * through BloodsugarSv and closes the screen.
 */
package com.raltenia.kangbao.blood;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.db.BloodsugarSv;
import com.raltenia.kangbao.dialog.MyDatePickerDialog;
import com.raltenia.kangbao.dialog.MyTimePickerDialog;
import com.raltenia.kangbao.models.Bloodsugar;
import com.raltenia.kangbao.utils.StringUtils;
import com.raltenia.kangbao.utils.TimeHelper;
import com.pribefen.yby.R;

import java.util.Calendar;

/**
 * 手动输入界面
 */
public class ManualInputActivity extends Activity implements View.OnClickListener,
DatePickerDialog.OnDateSetListener,TextWatcher,TimePickerDialog.OnTimeSetListener {
	private View btn_title_left;
	private TextView btn_title_right;
	private TextView tv_date;
	private TextView tv_time;
	private View manual_date;
	private View manual_time;
	private Button rdbtn1;
	private Button rdbtn2;
	private Button rdbtn3;
	private Button rdbtn4;
	private Button rdbtn5;
	private Button rdbtn6;
	private Button rdbtn7;
	private Button rdbtn8;
	private EditText et_text_values;
	private ImageView iv_di;
	private ImageView iv_gao;
	private Calendar c=null;
	private String type;
	private ImageView iv_bz;
	private SharedPreferences sp;
	private String ageType;
	/**
	 * Slot code stored with the reading; -1 means no slot yet, so no button is highlighted and a
	 * typed value shows no indicator icon.
	 */
	int state=-1;
	/**
	 * Set once a picker returns; from then on onResume stops overwriting that label with the
	 * current date or time.
	 */
	private boolean datePicked, timePicked;
	BloodsugarSv bloodsugarSv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manual_input_layout);
		setUpView();
		addListener();
		bloodsugarSv=new BloodsugarSv(this);
		sp=getSharedPreferences("myMuto", MODE_PRIVATE);
		// Keeps the slot chosen by the caller; if the intent lacks the extra, state stays at -1.
		state=getIntent().getIntExtra("state", -1);
		// Age group label used to pick a threshold table; when the preference is absent the
		// age_five string is used.
		ageType=sp.getString("type_numb", getResources().getString(R.string.age_five));
	}
	/**
	 * Static, and set to the current moment in setUpView. It only supplies the pickers' starting
	 * values, because onDateSet and onTimeSet write to the labels and not to this calendar.
	 */
	static Calendar date;
	private void setUpView() {
		btn_title_left = findViewById(R.id.bar_title_btn_left);
		btn_title_right = (TextView) findViewById(R.id.bar_title_btn_right);
		tv_date=(TextView) findViewById(R.id.tv_date);
		tv_time=(TextView) findViewById(R.id.tv_time);
		manual_date=findViewById(R.id.manual_date);
		manual_time=findViewById(R.id.manual_time);
		rdbtn1=(Button) findViewById(R.id.rdbtn1);
		rdbtn2=(Button) findViewById(R.id.rdbtn2);
		rdbtn3=(Button) findViewById(R.id.rdbtn3);
		rdbtn4=(Button) findViewById(R.id.rdbtn4);
		rdbtn5=(Button) findViewById(R.id.rdbtn5);
		rdbtn6=(Button) findViewById(R.id.rdbtn6);
		rdbtn7=(Button) findViewById(R.id.rdbtn7);
		rdbtn8=(Button) findViewById(R.id.rdbtn8);
		iv_di=(ImageView) findViewById(R.id.iv_di);
		iv_bz=(ImageView) findViewById(R.id.iv_biaoz);
		iv_gao=(ImageView) findViewById(R.id.iv_gao);
		et_text_values=(EditText) findViewById(R.id.et_text_values);
		date=Calendar.getInstance();
	}

	private void addListener() {
		btn_title_left.setOnClickListener(this);
		btn_title_right.setOnClickListener(this);
		manual_date.setOnClickListener(this);
		manual_time.setOnClickListener(this);
		et_text_values.addTextChangedListener(this);
		rdbtn1.setOnClickListener(this);
		rdbtn2.setOnClickListener(this);
		rdbtn3.setOnClickListener(this);
		rdbtn4.setOnClickListener(this);
		rdbtn5.setOnClickListener(this);
		rdbtn6.setOnClickListener(this);
		rdbtn7.setOnClickListener(this);
		rdbtn8.setOnClickListener(this);
	}

	/**
	 * Button codes passed to TimeMsg, separate from the slot codes it writes into state; for
	 * example BEFOR_BREAKFAST (3) yields state 1 and BMORNG (10) yields state 8.
	 */
	public static final int BEFOR_BREAKFAST = 3;
	public static final int AFTER_BREAKFAST = 4;
	public static final int BEFOR_LUNCH = 5;
	public static final int AFTER_LUNCH = 6;
	public static final int BEFOR_DINNER = 7;
	public static final int AFTER_DINNER = 8;
	public static final int BEFOR_SLEEP = 9;
	public static final int BMORNG = 10;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_title_btn_left:
			finish();
			break;
		case R.id.bar_title_btn_right:
			String dates = tv_date.getText().toString().trim();
			String times =tv_time.getText().toString().trim();
			// The current second is appended without padding, so a label of 8:05 at second 7
			// becomes 8:05:7.
			String sencond=Calendar.getInstance().get(Calendar.SECOND)+"";
			times+=":"+sencond;
			String blooddate = et_text_values.getText().toString().trim();
			if(StringUtils.strIsNull(blooddate)){
				Toast.makeText(this, R.string.msg_blood_values, Toast.LENGTH_LONG).show();
			}else{
				// A value typed as ".5" is stored as "0.5".
				if (blooddate.charAt(0)=='.') {
					blooddate="0"+blooddate;
				} 
				System.out.println("type="+type);

				String timeStr=dates+" "+times;
				java.util.Calendar time=TimeHelper.fromDateTimeStr(timeStr);
				Bloodsugar bloodsugar=new Bloodsugar();
				// The id joins user id, family id and the full timestamp string, so two saves for
				// the same user and family with the same timestamp get the same id.
				bloodsugar.setId(MyApplication.instance.user.getId()+","+MyApplication.instance.user.getFamily().getfId()+","+timeStr);
				bloodsugar.setUserId(MyApplication.instance.user.getId());
				bloodsugar.setfId(MyApplication.instance.user.getFamily().getfId());
				bloodsugar.setData(Float.parseFloat(blooddate));
				// Every manual entry gets device address "-1" and flag 1.
				bloodsugar.setDeviceAddress("-1");
				bloodsugar.setFlag(1);
				bloodsugar.setState(state);
				bloodsugar.setDatetime(time);
				bloodsugarSv.add(bloodsugar);
				Toast.makeText(this, R.string.msg_save_ok, Toast.LENGTH_LONG).show();
				finish();
			}
			break;
		case R.id.rdbtn1:
			// Each slot button first warns via TimeMsg if the current time label falls outside its
			// window and sets state. It then clears all highlights and highlights itself;
			// setButtonView must come before the single highlight or two buttons would show as
			// pressed.
			TimeMsg(BEFOR_BREAKFAST);
			setButtonView();
			type=getResources().getString(R.string.befor_breakfast);
			rdbtn1.setBackgroundResource(R.drawable.rdbtn_press);
			break;
		case R.id.rdbtn2:
			TimeMsg(AFTER_BREAKFAST);
			setButtonView();
			type=getResources().getString(R.string.after_breakfast);
			rdbtn2.setBackgroundResource(R.drawable.rdbtn_press);
			break;
		case R.id.rdbtn3:
			TimeMsg(BEFOR_LUNCH);
			setButtonView();
			type=getResources().getString(R.string.befor_lunch);
			rdbtn3.setBackgroundResource(R.drawable.rdbtn_press);
			break;
		case R.id.rdbtn4:
			TimeMsg(AFTER_LUNCH);
			setButtonView();
			type=getResources().getString(R.string.after_lunch);
			rdbtn4.setBackgroundResource(R.drawable.rdbtn_press);
			break;
		case R.id.rdbtn5:
			TimeMsg(BEFOR_DINNER);
			setButtonView();
			type=getResources().getString(R.string.befor_dinner);
			rdbtn5.setBackgroundResource(R.drawable.rdbtn_press);
			break;
		case R.id.rdbtn6:
			TimeMsg(AFTER_DINNER);
			setButtonView();
			type=getResources().getString(R.string.after_dinner);
			rdbtn6.setBackgroundResource(R.drawable.rdbtn_press);
			break;
		case R.id.rdbtn7:
			TimeMsg(BEFOR_SLEEP);
			setButtonView();
			type=getResources().getString(R.string.befor_sleep);
			rdbtn7.setBackgroundResource(R.drawable.rdbtn_press);
			break;
		case R.id.rdbtn8:
			TimeMsg(BMORNG);
			setButtonView();
			type=getResources().getString(R.string.bmorng);
			rdbtn8.setBackgroundResource(R.drawable.rdbtn_press);
			break;
		case R.id.manual_date:
			//		调用日期显示控件
			selectDateId=1;
			showSelectDatetime();
			break;
		case R.id.manual_time:
			//		调用时间选择控件
			selectDateId=2;
			showSelectDatetime();
			break;
		default:
			break;
		}
	}
	
	private int selectDateId;

	/**
	 * 显示日期或时间选择框
	 */
	private void showSelectDatetime() {
		if(selectDateId==1){
			// Calendar months are zero-based and passed through unchanged; onDateSet adds one
			// back.
			MyDatePickerDialog datePickerDialog=new MyDatePickerDialog(this, ManualInputActivity.this, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DATE));
			datePickerDialog.show();
		}else if(selectDateId==2){
			MyTimePickerDialog myTimePickerDialog=new MyTimePickerDialog(this, ManualInputActivity.this, date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), true);
			myTimePickerDialog.show();
		}
	}
	@Override
	public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
		// Day and month are not zero-padded, so the label takes the form year-3-5.
		String date=year+"-"+(month+1)+"-"+dayOfMonth;
		tv_date.setText(date);
		datePicked=true;
	}

	@Override
	public void onTimeSet(TimePicker tp, int hourOfDay, int minute) {
		System.out.println("您选择了："+hourOfDay+"时"+minute+"分");
		String str="";
		if(minute<10){
			str="0"+minute;
		}else{
			str=minute+"";
		}
		String time=hourOfDay+":"+str;
		tv_time.setText(time);
		timePicked=true;
		// Joining the hour with the two-digit minute equals hour*100+minute: 7:05 gives "705",
		// which is 705, and 0:30 gives 30. setText then chooses the slot from this number.
		String len=hourOfDay+""+str;
		int numb=Integer.parseInt(len);
		setText(numb);
	}

	/**
	 * 判断时间应该在什么时候
	 * @param br
	 */
	private void TimeMsg(int br) {
		// Expects the label in the "h:mm" form written by onResume or onTimeSet; only the hour
		// before the colon is checked.
		String time = tv_time.getText().toString().trim();
		String str[] = time.split(":");
		int h = Integer.parseInt(str[0]);
		switch (br) {
		case BEFOR_BREAKFAST:
			// An hour outside the slot's inclusive window only raises a toast, and the slot is
			// still taken. For example, hour 9 with before-breakfast fails 9 > 7, shows the toast,
			// and still sets state to 1.
			if(h<4||h>7){
				Toast.makeText(this, R.string.time_msg, Toast.LENGTH_SHORT).show();
			}
			state=1;
			break;
		case AFTER_BREAKFAST:
			if(h<7||h>10){
				Toast.makeText(this, R.string.time_msg, Toast.LENGTH_SHORT).show();
			}
			state=2;
			break;
		case BEFOR_LUNCH:
			if(h<10||h>12){
				Toast.makeText(this, R.string.time_msg, Toast.LENGTH_SHORT).show();
			}
			state=3;
			break;
		case AFTER_LUNCH:
			if(h<12||h>13){
				Toast.makeText(this, R.string.time_msg, Toast.LENGTH_SHORT).show();
			}
			state=4;
			break;
		case BEFOR_DINNER:
			if(h<13||h>16){
				Toast.makeText(this, R.string.time_msg, Toast.LENGTH_SHORT).show();
			}
			state=5;
			break;
		case AFTER_DINNER:
			if(h<16||h>21){
				Toast.makeText(this, R.string.time_msg, Toast.LENGTH_SHORT).show();
			}
			state=6;
			break;
		case BEFOR_SLEEP:
			if(h<21||h>23){
				Toast.makeText(this, R.string.time_msg, Toast.LENGTH_SHORT).show();
			}
			state=7;
			break;
		case BMORNG:
			// 凌晨时段为0点到4点
			if(h>4){
				Toast.makeText(this, R.string.time_msg, Toast.LENGTH_SHORT).show();
			}
			state=8;
			break;
		}
	}
	@Override
	protected void onResume() {
		Calendar cal=Calendar.getInstance();
		int year=cal.get(Calendar.YEAR);
		int month=cal.get(Calendar.MONTH);
		int day=cal.get(Calendar.DATE);
		int hour=cal.get(Calendar.HOUR_OF_DAY);
		int minute=cal.get(Calendar.MINUTE);
		String minString="";
		if(minute<10){
			minString="0"+minute;
		}else{
			minString=minute+"";
		}
		// A label is reset to now on every resume unless its date or time was picked in a picker.
		if(!datePicked){
			tv_date.setText(year+"-"+(month+1)+"-"+day);
		}
		if(!timePicked){
			tv_time.setText(hour+":"+minString);
		}
		// Re-highlights the button for the current slot, including one passed in by the intent; -1
		// matches no branch and leaves every button plain.
		setBtnByState(state);
		super.onResume();
	}
	/**
	 * 根据传过来的值，选中不同的时间选项框
	 * @param numb
	 */
	private void setText(int numb) {
		// Ranges apply to hour*100+minute with inclusive upper bounds, so each time from 0 to 2359
		// lands in exactly one branch. For example, 4:44 (444) is early morning and 4:45 is before
		// breakfast; 21:00 (2100) is after dinner and 21:01 is before sleep. Unlike TimeMsg, this
		// also sets state.
		if(numb>=0&&numb<=444){
			setButtonView();
			type=getResources().getString(R.string.bmorng);
			rdbtn8.setBackgroundResource(R.drawable.rdbtn_press);
			state=8;
		}else if(numb>444&&numb<=745){
			setButtonView();
			type=getResources().getString(R.string.befor_breakfast);
			rdbtn1.setBackgroundResource(R.drawable.rdbtn_press);
			state=1;
		}else if(numb>745&&numb<=1014){
			setButtonView();
			type=getResources().getString(R.string.after_breakfast);
			rdbtn2.setBackgroundResource(R.drawable.rdbtn_press);
			state=2;
		}else if(numb>1014&&numb<=1245){
			setButtonView();
			type=getResources().getString(R.string.befor_lunch);
			rdbtn3.setBackgroundResource(R.drawable.rdbtn_press);
			state=3;
		}else if(numb>1245&&numb<=1544){
			setButtonView();
			type=getResources().getString(R.string.after_lunch);
			rdbtn4.setBackgroundResource(R.drawable.rdbtn_press);
			state=4;
		}else if(numb>1544&&numb<=1845){
			setButtonView();
			type=getResources().getString(R.string.befor_dinner);
			rdbtn5.setBackgroundResource(R.drawable.rdbtn_press);
			state=5;
		}else if(numb>1845&&numb<=2100){
			setButtonView();
			type=getResources().getString(R.string.after_dinner);
			rdbtn6.setBackgroundResource(R.drawable.rdbtn_press);
			state=6;
		}else if(numb>2100&&numb<=2359){
			setButtonView();
			type=getResources().getString(R.string.befor_sleep);
			rdbtn7.setBackgroundResource(R.drawable.rdbtn_press);
			state=7;
		}

	}
	/**
	 * The parameter shadows the field: this restores the highlight and type label for a code but
	 * never changes the stored state.
	 */
	void setBtnByState(int state){
		if(state==8){
			setButtonView();
			type=getResources().getString(R.string.bmorng);
			rdbtn8.setBackgroundResource(R.drawable.rdbtn_press);
		}else if(state==1){
			setButtonView();
			type=getResources().getString(R.string.befor_breakfast);
			rdbtn1.setBackgroundResource(R.drawable.rdbtn_press);
		}else if(state==2){
			setButtonView();
			type=getResources().getString(R.string.after_breakfast);
			rdbtn2.setBackgroundResource(R.drawable.rdbtn_press);
		}else if(state==3){
			setButtonView();
			type=getResources().getString(R.string.befor_lunch);
			rdbtn3.setBackgroundResource(R.drawable.rdbtn_press);
		}else if(state==4){
			setButtonView();
			type=getResources().getString(R.string.after_lunch);
			rdbtn4.setBackgroundResource(R.drawable.rdbtn_press);
		}else if(state==5){
			setButtonView();
			type=getResources().getString(R.string.befor_dinner);
			rdbtn5.setBackgroundResource(R.drawable.rdbtn_press);
		}else if(state==6){
			setButtonView();
			type=getResources().getString(R.string.after_dinner);
			rdbtn6.setBackgroundResource(R.drawable.rdbtn_press);
		}else if(state==7){
			setButtonView();
			type=getResources().getString(R.string.befor_sleep);
			rdbtn7.setBackgroundResource(R.drawable.rdbtn_press);
		}
	}
	@Override
	public void afterTextChanged(Editable edt) {
		String temp = edt.toString();
		int posDot = temp.indexOf(".");
		// A result of 0 (leading dot) is handled like no dot, so ".123" is limited only by the
		// four-character cap.
		if (posDot <= 0) {
			// 如果没有小数点
			if (temp.length() > 4) {
				// Removes the fifth character. Editing the Editable here fires the watcher again,
				// so longer pasted text is cut one character per pass until four remain.
				edt.delete(4, 5);
			}
			return;
		}else{
			// For "5.678" the dot is at index 1 and three digits follow, so delete(4, 5) leaves
			// "5.67".
			if (temp.length() - posDot - 1 > 2){
				//如果包含小数点 小数位不能超过两位
				edt.delete(posDot + 3, posDot + 4);
			}
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@SuppressLint("ShowToast")
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		System.out.println("s=="+s.toString()+"start=="+start+"before=="+before+"count=="+count);
		// An empty field shows only the normal icon.
		if("".equals(s.toString())||s==null){
			iv_di.setVisibility(View.INVISIBLE);
			iv_bz.setVisibility(View.VISIBLE);
			iv_gao.setVisibility(View.INVISIBLE);
		}else{
			// Any text starting with a dot is skipped without parsing, because a lone "." would
			// make Float.parseFloat throw; the indicator keeps its last state.
			if(s.toString().charAt(0)=='.'){
				return;
			}
			float numb=Float.parseFloat(s.toString());
			// Values above 33.3 are rejected. Clearing the field fires this watcher again with
			// empty text, which resets the icons to normal.
			if(numb>33.3){
				et_text_values.setText("");
				Toast.makeText(this,getResources().getString(R.string.numbMAx), Toast.LENGTH_SHORT).show();
			}else{
				showImageVIew(numb);
			}

		}
	}
	/**
	 * 根据情况显示相应图片
	 * @param numb
	 */
	private void showImageVIew(float numb) {
		// All three icons are hidden first so at most one shows. If ageType matches none of the
		// five age strings, or state is outside 1 to 8, every icon stays hidden.
		iv_di.setVisibility(View.INVISIBLE);
		iv_bz.setVisibility(View.INVISIBLE);
		iv_gao.setVisibility(View.INVISIBLE);
		//用于显示相应的高低问题
		if(ageType.equals(getResources().getString(R.string.age_one))){
			if(state==1||state==3||state==5){
				float di=Const.tdi[0];
				float gao=Const.tgao[0];
				selectShow(di, gao, numb);
			}else if(state==2||state==4||state==6){
				float di=Const.tdi[1];
				float gao=Const.tgao[1];
				selectShow(di, gao, numb);
			}else if(state==7){
				float di=Const.tdi[2];
				float gao=Const.tgao[2];
				selectShow(di, gao, numb);
			}else if(state==8){
				float di=Const.tdi[3];
				float gao=Const.tgao[3];
				selectShow(di, gao, numb);
			}
		}else if(ageType.equals(getResources().getString(R.string.age_two))){
			if(state==1||state==3||state==5){
				float di=Const.tdi1[0];
				float gao=Const.tgao1[0];
				selectShow(di, gao, numb);
			}else if(state==2||state==4||state==6){
				float di=Const.tdi1[1];
				float gao=Const.tgao1[1];
				selectShow(di, gao, numb);
			}else if(state==7){
				float di=Const.tdi1[2];
				float gao=Const.tgao1[2];
				selectShow(di, gao, numb);
			}else if(state==8){
				float di=Const.tdi1[3];
				float gao=Const.tgao1[3];
				selectShow(di, gao, numb);
			}
		}else if(ageType.equals(getResources().getString(R.string.age_three))){
			if(state==1||state==3||state==5){
				float di=Const.tdi2[0];
				float gao=Const.tgao2[0];
				selectShow(di, gao, numb);
			}else if(state==2||state==4||state==6){
				float di=Const.tdi2[1];
				float gao=Const.tgao2[1];
				selectShow(di, gao, numb);
			}else if(state==7){
				float di=Const.tdi2[2];
				float gao=Const.tgao2[2];
				selectShow(di, gao, numb);
			}else if(state==8){
				float di=Const.tdi2[3];
				float gao=Const.tgao2[3];
				selectShow(di, gao, numb);
			}
		}else if(ageType.equals(getResources().getString(R.string.age_four))){
			if(state==1||state==3||state==5){
				float di=Const.tdi3[0];
				float gao=Const.tgao3[0];
				selectShow(di, gao, numb);
			}else if(state==2||state==4||state==6){
				float di=Const.tdi3[1];
				float gao=Const.tgao3[1];
				selectShow(di, gao, numb);
			}else if(state==7){
				float di=Const.tdi3[2];
				float gao=Const.tgao3[2];
				selectShow(di, gao, numb);
			}else if(state==8){
				float di=Const.tdi3[3];
				float gao=Const.tgao3[3];
				selectShow(di, gao, numb);
			}
		}else if(ageType.equals(getResources().getString(R.string.age_five))){
			if(state==1||state==3||state==5){
				float di=Const.tdi4[0];
				float gao=Const.tgao4[0];
				selectShow(di, gao, numb);
			}else if(state==2||state==4||state==6){
				float di=Const.tdi4[1];
				float gao=Const.tgao4[1];
				selectShow(di, gao, numb);
			}else if(state==7){
				float di=Const.tdi4[2];
				float gao=Const.tgao4[2];
				selectShow(di, gao, numb);
			}else if(state==8){
				float di=Const.tdi4[3];
				float gao=Const.tgao4[3];
				selectShow(di, gao, numb);
			}
		}
	}
	private void selectShow(float di,float gao,float numb){
		// Both bounds count as normal: with bounds 4 and 7, the value 3.9 shows low, 7 shows
		// normal and 7.1 shows high.
		if(numb<di){
			iv_di.setVisibility(View.VISIBLE);
		}else if(numb>=di&&numb<=gao){
			iv_bz.setVisibility(View.VISIBLE);
		}else if(numb>gao){
			iv_gao.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 设置所有时间选项框恢复到默认状态
	 */
	private void setButtonView(){
		// Resets all eight slot buttons to the unpressed background; every caller then highlights
		// at most one.
		rdbtn1.setBackgroundResource(R.drawable.rdbtn);
		rdbtn2.setBackgroundResource(R.drawable.rdbtn);
		rdbtn3.setBackgroundResource(R.drawable.rdbtn);
		rdbtn4.setBackgroundResource(R.drawable.rdbtn);
		rdbtn5.setBackgroundResource(R.drawable.rdbtn);
		rdbtn6.setBackgroundResource(R.drawable.rdbtn);
		rdbtn7.setBackgroundResource(R.drawable.rdbtn);
		rdbtn8.setBackgroundResource(R.drawable.rdbtn);
	}

}
