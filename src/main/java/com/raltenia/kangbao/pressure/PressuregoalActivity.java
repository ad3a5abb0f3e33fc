/*
 * Lets the user view and edit blood pressure goals as low/high pairs for three readings (sys, dis,
 * her), next to reference ranges for a chosen age group. onResume loads the user's stored goals
 * into sdi/sgao. It also uses the age label that onPause saved in SharedPreferences to pick the
 * matching Conset arrays into di/gao, and setText writes both sets into the views. Choosing an age
 * in PSetAgePopup posts a message with what 1 to 5 to handler, which swaps the reference arrays
 * and resets the editable goals to copies of them. The right title button parses the edit fields
 * back into sdi/sgao, stores them through the user service and closes the screen.
 */
package com.raltenia.kangbao.pressure;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.utils.StringUtils;
import com.pribefen.yby.R;

/**
 * 血压目标界面
 */
public class PressuregoalActivity extends Activity implements View.OnClickListener {

	private View btn_title_left;
	private ImageButton btn_title_right;
	private TextView bar_title_txtmiddle;
	private View set_age;
	/**
	 * Reference low/high bounds shown read-only, indexed 0 sys, 1 dis, 2 her; each time, setText
	 * reads them only after a Conset array has replaced them.
	 */
	private int[] gao = new int[3];
	private int[] di = new int[3];
	private TextView tv_age;

	private TextView tv_sys_values_td;
	private EditText et_sys_values_d;
	private TextView tv_sys_values_tg;
	private EditText et_sys_values_g;
	
	private TextView tv_dis_values_td;
	private EditText et_dis_values_d;
	private TextView tv_dis_values_tg;
	private EditText et_dis_values_g;
	
	private TextView tv_her_values_td;
	private EditText et_her_values_d;
	private TextView tv_her_values_tg;
	private EditText et_her_values_g;
	
	private PSetAgePopup popup;
	/**
	 * The user's editable goals, with the same indexing as gao/di; they stay null until onResume
	 * fills them, so setText and the save path depend on onResume having run.
	 */
	private int sgao[];
	private int sdi[];
	private SharedPreferences sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mypressure_layout);
		setUpView();
		addListener();
	}

	private void setUpView() {
		
		set_age = findViewById(R.id.set_age);
		btn_title_left = findViewById(R.id.bar_title_btn_left);
		btn_title_right = (ImageButton) findViewById(R.id.bar_title_btn_right);
		tv_age = (TextView) findViewById(R.id.tv_age);
		
		tv_sys_values_td = (TextView) findViewById(R.id.tv_sys_values_td);
		et_sys_values_d = (EditText) findViewById(R.id.et_sys_values_d);
		tv_sys_values_tg = (TextView) findViewById(R.id.tv_sys_values_tg);
		et_sys_values_g = (EditText) findViewById(R.id.et_sys_values_g);
		
		tv_dis_values_td = (TextView) findViewById(R.id.tv_dis_values_td);
		et_dis_values_d = (EditText) findViewById(R.id.et_dis_values_d);
		tv_dis_values_tg = (TextView) findViewById(R.id.tv_dis_values_tg);
		et_dis_values_g = (EditText) findViewById(R.id.et_dis_values_g);
		
		tv_her_values_td = (TextView) findViewById(R.id.tv_her_values_td);
		et_her_values_d = (EditText) findViewById(R.id.et_her_values_d);
		tv_her_values_tg = (TextView) findViewById(R.id.tv_her_values_tg);
		et_her_values_g = (EditText) findViewById(R.id.et_her_values_g);
		// Mode 0 is private mode; the shown code keeps the last chosen age label here under
		// "agetext".
		sp = getSharedPreferences("ptext", 0);
		// The popup is given handler, so an age choice comes back as a Message whose what is 1 to
		// 5.
		popup = new PSetAgePopup(this, handler);
	}

	

	/**
	 * 设置目标
	 */
	private void setText() {
		tv_sys_values_td.setText(di[0]+"");
		et_sys_values_d.setText(sdi[0] + "");
		tv_sys_values_tg.setText(gao[0]+"");
		et_sys_values_g.setText(sgao[0] + "");
		
		tv_dis_values_td.setText(di[1]+"");
		et_dis_values_d.setText(sdi[1] + "");
		tv_dis_values_tg.setText(gao[1]+"");
		et_dis_values_g.setText(sgao[1] + "");
		
		tv_her_values_td.setText(di[2]+"");
		et_her_values_d.setText(sdi[2] + "");
		tv_her_values_tg.setText(gao[2]+"");
		et_her_values_g.setText(sgao[2] + "");
		
	}

	private void addListener() {
		btn_title_left.setOnClickListener(this);
		btn_title_right.setOnClickListener(this);
		set_age.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
			case R.id.bar_title_btn_left:
				finish();
				break;
			case R.id.bar_title_btn_right:// 储存
				// setSaveText returns no result, so saving goes ahead even after its error toast;
				// any pair it did not parse keeps the values from onResume or from the last age
				// choice.
				setSaveText();
				// The order matches how onResume reads getPressureGoalM: low then high for each
				// reading. For example, sdi {90,60,60} and sgao {140,90,100} give
				// "90,140,60,90,60,100".
				String data = sdi[0] + "," + sgao[0] + "," + sdi[1] + ","
						+ sgao[1] + "," + sdi[2] + "," + sgao[2];
				MyApplication.instance.userSV.setPressuregoal(
						MyApplication.instance.user.getId(), data);
				// Reloads the cached user from the service so later reads of getPressureGoalM see
				// the string just stored.
				MyApplication.instance.user = MyApplication.instance.userSV
						.get(MyApplication.instance.user.getId());
				Toast.makeText(this, R.string.msg_save_ok, Toast.LENGTH_LONG)
						.show();
				this.finish();
				break;
			case R.id.set_age:// 选择年龄
				shouMsgPupop(v);
				break;
			default:
				break;
		}
	}
	/**
	 * 消息界面处理
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					PressuregoalActivity.this.gao = Conset.gao;
					PressuregoalActivity.this.di = Conset.di;
					// Goals are cloned because setSaveText writes into sdi/sgao; without the copy,
					// edits would overwrite the shared Conset arrays. In this class gao/di are
					// only read, so they point at Conset directly.
					sgao = Conset.gao.clone();
					sdi = Conset.di.clone();
					tv_age.setText(R.string.set_age_one);
					setText();
					break;
				case 2:
					PressuregoalActivity.this.gao = Conset.gao1;
					PressuregoalActivity.this.di = Conset.di1;
					sgao = Conset.gao1.clone();
					sdi = Conset.di1.clone();
					tv_age.setText(R.string.set_age_two);
					setText();
					break;
				case 3:
					PressuregoalActivity.this.gao = Conset.gao2;
					PressuregoalActivity.this.di = Conset.di2;
					sgao = Conset.gao2.clone();
					sdi = Conset.di2.clone();
					tv_age.setText(R.string.set_age_three);
					setText();
					break;
				case 4:
					PressuregoalActivity.this.gao = Conset.gao3;
					PressuregoalActivity.this.di = Conset.di3;
					sgao = Conset.gao3.clone();
					sdi = Conset.di3.clone();
					tv_age.setText(R.string.set_age_four);
					setText();
					break;
				case 5:
					PressuregoalActivity.this.gao = Conset.gao4;
					PressuregoalActivity.this.di = Conset.di4;
					sgao = Conset.gao4.clone();
					sdi = Conset.di4.clone();
					tv_age.setText(R.string.set_age_five);
					setText();
					break;
			}
		}
	};

	protected void onPause() {
		SharedPreferences.Editor editor = sp.edit();
		// Stores the displayed label rather than an index; onResume recovers the age group by
		// comparing it with the five set_age strings.
		editor.putString("agetext", tv_age.getText().toString().trim());
		editor.commit();
		super.onPause();
	};

	protected void onResume() {
		int[] ff = MyApplication.instance.user.getPressureGoalM();
		// ff interleaves low and high per reading (even indexes low, odd high) and must hold at
		// least six values.
		sdi = new int[]{ff[0], ff[2], ff[4]};
        sgao = new int[]{ff[1], ff[3], ff[5]};
		// The empty default matches none of the labels, so on first entry no branch runs, setText
		// is skipped and the views keep their layout text.
		String str = sp.getString("agetext", "");
		if (str.equals(this.getResources().getString(R.string.set_age_one))) {
			// Unlike an age choice in handler, this keeps the stored goals in sdi/sgao and swaps
			// only the reference ranges.
			di = Conset.di;
			gao = Conset.gao;
			tv_age.setText(R.string.set_age_one);
			setText();
		} else if (str.equals(this.getResources().getString(R.string.set_age_two))) {
			di = Conset.di1;
			gao = Conset.gao1;
			tv_age.setText(R.string.set_age_two);
			setText();
		} else if (str.equals(this.getResources().getString(R.string.set_age_three))) {
			di = Conset.di2;
			gao = Conset.gao2;
			tv_age.setText(R.string.set_age_three);
			setText();
		} else if (str.equals(this.getResources().getString(R.string.set_age_four))) {
			di = Conset.di3;
			gao = Conset.gao3;
			tv_age.setText(R.string.set_age_four);
			setText();
		} else if (str.equals(this.getResources().getString(R.string.set_age_five))) {
			di = Conset.di4;
			gao = Conset.gao4;
			tv_age.setText(R.string.set_age_five);
			setText();
		}
		super.onResume();
	};

	/**
	 * 储存
	 */
	private void setSaveText() {
		String sysd = et_sys_values_d.getText().toString().trim();//收缩方
		String sysg = et_sys_values_g.getText().toString().trim();
		// Pairs are checked in the order sys, dis, her. The first pair with an empty field shows
		// err_msg and leaves that pair and every later pair unchanged.
		if (!StringUtils.strIsNull(sysd) && !StringUtils.strIsNull(sysg)) {
			int sd = Integer.parseInt(sysd);
			int sg = Integer.parseInt(sysg);
			sdi[0] = sd;
			sgao[0] = sg;
		
			String disd = et_dis_values_d.getText().toString().trim();
			String disg = et_dis_values_g.getText().toString().trim();
			if (!StringUtils.strIsNull(disd) && !StringUtils.strIsNull(disg)) {
				int sd1 = Integer.parseInt(disd);
				int sg1 = Integer.parseInt(disg);
				sdi[1] = sd1;
				sgao[1] = sg1;
		
				String herd = et_her_values_d.getText().toString().trim();
				String herg = et_her_values_g.getText().toString().trim();
				if (!StringUtils.strIsNull(herd) && !StringUtils.strIsNull(herg)) {
					int sd2 = Integer.parseInt(herd);
					int sg2 = Integer.parseInt(herg);
					sdi[2] = sd2;
					sgao[2] = sg2;
				}else {
					Toast.makeText(this, R.string.err_msg, Toast.LENGTH_LONG).show();
				}
			}else {
				Toast.makeText(this, R.string.err_msg, Toast.LENGTH_LONG).show();
			}
		}else {
			Toast.makeText(this, R.string.err_msg, Toast.LENGTH_LONG).show();
		}
		
	}

	/**
	 * 显示选择年龄
	 */
	private void shouMsgPupop(View v) {
		popup.showAsDropDown(v, 0, 0);
	}

	
}
