/*
 * Lets the user view and set four low/high pairs of blood sugar targets, each shown beside a
 * recommended pair for the chosen age group. onResume fills the editable fields from the current
 * user's saved goals and picks the recommended arrays from Const by the age label kept in
 * SharedPreferences. Picking a group in SetAgePopup posts a message 1 to 5 to the handler, which
 * resets the editable values to that group's recommendations. The right title button validates all
 * four pairs through setSaveText, stores them through MyApplication.instance.userSV and reloads
 * the user, while onPause stores the shown age label for the next onResume.
 */
package com.raltenia.kangbao.blood;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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

/* 功能 ：血糖目标值设置界面
 */
public class SugargoalActivity extends Activity implements View.OnClickListener{
	private View btn_title_left;
	private ImageButton btn_title_right;
	private TextView bar_title_txtmiddle;
	private View set_age;
	private TextView tv_age;
	/**
	 * Opened in setUpView on the file "myMuto"; onPause and onResume read and write the age label
	 * under key "type_numb", so they rely on setUpView having run first.
	 */
	public static SharedPreferences sp;
	private TextView recomed_value;
	private EditText et_minimum_value;
	private TextView recomed_value_gao;  // 推荐的上限值
	private EditText et_minimum_value_gao; // 输入的上限值
	private TextView recomed_value_h;
	private EditText et_minimum_value_h;
	private TextView recomed_value_gao_h;
	private EditText et_minimum_value_gao_h;
	private TextView recomed_value_sq;
	private EditText et_minimum_value_sq;
	private TextView recomed_value_gao_sq;
	private EditText et_minimum_value_gao_sq;
	private TextView recomed_value_lc;
	private EditText et_minimum_value_lc;
	private TextView recomed_value_gao_lc;
	private EditText et_minimum_value_gao_lc;
	/**
	 * Editable low values, one per pair index 0 to 3; setSaveText writes parsed input into it in
	 * place and the save string reads it back.
	 */
	private float[] di;
	/**
	 * Editable high values, in the same index order as di.
	 */
	private float[] gao;
	
	/**
	 * Recommended values for the current age group; after onResume or a handler message these
	 * refer to a Const array itself rather than a copy, and this class only reads them for
	 * display.
	 */
	private float[] tdi = new float[4];
	private float[] tgao = new float[4];
	/**
	 * Set by setSaveText; true only when all four pairs passed the checks.
	 */
	private boolean saveOk;
	 private SetAgePopup popup; 
	
	/**
	 * Receives the age group chosen in SetAgePopup as msg.what 1 to 5, mapped to Const.tdi/tgao
	 * through Const.tdi4/tgao4 and labels age_one to age_five; any other code does nothing.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				tdi =Const.tdi;
				tgao = Const.tgao;
				// di and gao are cloned because setSaveText writes into them, so editing leaves
				// the shared Const arrays unchanged; tdi and tgao can share the arrays since they
				// are never written.
				di = Const.tdi.clone();
				gao = Const.tgao.clone();
				tv_age.setText(R.string.age_one);
				setText(tdi, tgao, di, gao);
				break;
			case 2:
				tdi =Const.tdi1;
				tgao = Const.tgao1;
				di = Const.tdi1.clone();
				gao = Const.tgao1.clone();
				tv_age.setText(R.string.age_two);
				setText(tdi, tgao, di, gao);	
				break;
			case 3:
				tdi =Const.tdi2;
				tgao = Const.tgao2;
				di = Const.tdi2.clone();
				gao = Const.tgao2.clone();
				tv_age.setText(R.string.age_three);
				setText(tdi, tgao, di, gao);	
				break;
			case 4:
				tdi =Const.tdi3;
				tgao = Const.tgao3;	
				di = Const.tdi3.clone();
				gao = Const.tgao3.clone();
				tv_age.setText(R.string.age_four);
				setText(tdi, tgao, di, gao);	
				break;
			case 5:
				tdi =Const.tdi4;
				tgao = Const.tgao4;		
				di = Const.tdi4.clone();
				gao = Const.tgao4.clone();
				tv_age.setText(R.string.age_five);
				setText(tdi, tgao, di, gao);	
				break;
			}
		}
	};

	
	/**
	 * Fills the eight recommended TextViews and eight EditTexts for indices 0 to 3; each float
	 * becomes text by concatenation, so 7 shows as "7.0". Every array needs at least four
	 * elements.
	 */
	private void setText(float[] tdi, float[] tgao,float[] di, float[] gao) {
		recomed_value.setText(tdi[0]+"");
		et_minimum_value.setText(di[0]+"");
		
		recomed_value_gao.setText(tgao[0]+"");
		et_minimum_value_gao.setText(gao[0]+"");
		
		recomed_value_h.setText(tdi[1]+"");
		et_minimum_value_h.setText(di[1]+"");
		
		recomed_value_gao_h.setText(tgao[1]+"");
		et_minimum_value_gao_h.setText(gao[1]+"");
		
		recomed_value_sq.setText(tdi[2]+"");
		et_minimum_value_sq.setText(di[2]+"");
		
		recomed_value_gao_sq.setText(tgao[2]+"");
		et_minimum_value_gao_sq.setText(gao[2]+"");
		
		recomed_value_lc.setText(tdi[3]+"");
		et_minimum_value_lc.setText(di[3]+"");
		
		recomed_value_gao_lc.setText(tgao[3]+"");
		et_minimum_value_gao_lc.setText(gao[3]+"");
		
	}

	/**
	 * setUpView must run before addListener, since the listeners are attached to views it looks
	 * up.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mygoal_layout);
		setUpView();
		addListener();
		
	
	}

	// 初始化view
	private void setUpView() {
		btn_title_left=findViewById(R.id.bar_title_btn_left);
		btn_title_right=(ImageButton) findViewById(R.id.bar_title_btn_right);
		set_age = findViewById(R.id.set_age);
		tv_age = (TextView) findViewById(R.id.tv_age);
		sp=this.getSharedPreferences("myMuto", Context.MODE_PRIVATE);//获取一个SharedPreferences对象
		
		recomed_value = (TextView) findViewById(R.id.recomed_value);
		et_minimum_value = (EditText) findViewById(R.id.et_minimum_value);
		
		recomed_value_gao = (TextView) findViewById(R.id.recomed_value_gao);
		et_minimum_value_gao = (EditText) findViewById(R.id.et_minimum_value_gao);
		
		recomed_value_h = (TextView) findViewById(R.id.recomed_value_h);
		et_minimum_value_h = (EditText) findViewById(R.id.et_minimum_value_h);
		
		recomed_value_gao_h = (TextView) findViewById(R.id.recomed_value_gao_h);
		et_minimum_value_gao_h = (EditText) findViewById(R.id.et_minimum_value_gao_h);
		
		recomed_value_sq = (TextView) findViewById(R.id.recomed_value_sq);
		et_minimum_value_sq = (EditText) findViewById(R.id.et_minimum_value_sq);
		
		recomed_value_gao_sq = (TextView) findViewById(R.id.recomed_value_gao_sq);
		et_minimum_value_gao_sq = (EditText) findViewById(R.id.et_minimum_value_gao_sq);
		
		recomed_value_lc = (TextView) findViewById(R.id.recomed_value_lc);
		et_minimum_value_lc = (EditText) findViewById(R.id.et_minimum_value_lc);
		
		recomed_value_gao_lc = (TextView) findViewById(R.id.recomed_value_gao_lc);
		et_minimum_value_gao_lc = (EditText) findViewById(R.id.et_minimum_value_gao_lc);
		// The popup gets the handler so the chosen age group comes back as a message.
		popup = new SetAgePopup(this,handler);  			
	}

	// 给控件按钮添加点击监听
	private void addListener() {
		set_age.setOnClickListener(this);
		btn_title_left.setOnClickListener(this);
		btn_title_right.setOnClickListener(this);		
	}

	@Override
	public void onClick(View v) {
		// The left title button closes without saving, the right one saves, and set_age opens the
		// age popup.
		switch (v.getId()) {
		case R.id.bar_title_btn_left:
			finish();
			break;
		case R.id.bar_title_btn_right:
			String str = tv_age.getText().toString().trim();
				if (str.equals(this.getResources().getString(R.string.age_one).trim())) {
				} else if (str.equals(this.getResources().getString(R.string.age_two).trim())) {
				} else if (str.equals(this.getResources().getString(R.string.age_three).trim())) {
				} else if (str.equals(this.getResources().getString(R.string.age_four).trim())) {
				} else if (str.equals(this.getResources().getString(R.string.age_five).trim())) {
				}
				// Saving stops when setSaveText rejected a pair; its error toast has already been shown.
				setSaveText();
				if (!saveOk) {
					break;
				}
				// Pairs are joined low,high in index order, the same interleaving onResume reads
				// from getSugarGoalM; for example di[0]=4.4 and gao[0]=7.0 start the string with
				// "4.4,7.0,".
				String data = di[0]+","+gao[0]+","+di[1]+","+gao[1]+","+di[2]+","+gao[2]+","+di[3]+","+gao[3];
				MyApplication.instance.userSV.setSugargoal(MyApplication.instance.user.getId(),data);
				// The user is fetched again so MyApplication.instance.user carries the goals just
				// stored, which the next onResume reads.
				MyApplication.instance.user = MyApplication.instance.userSV.get(MyApplication.instance.user.getId());
				Toast.makeText(this, R.string.my_goal_set, Toast.LENGTH_LONG).show();
				finish();
			break;
		case R.id.set_age:
			this.showMsg(v);
			break;
		}
	}

	/**
	 * Checks the pairs in order 0 to 3 through nested else branches, so the first rejected pair
	 * shows err_msg and stops the rest; pairs before it have already been written into di and gao.
	 */
	private void setSaveText() {
		// Reset first so a true left from an earlier save cannot let a rejected input through.
		saveOk = false;
		String ybefor_di = et_minimum_value.getText().toString().trim();
		String ybefor_gao = et_minimum_value_gao.getText().toString().trim();
		// A pair is rejected when StringUtils.strIsNull flags either field or either starts with
		// '.', so ".5" is refused while "0.5" passes; the || short-circuits, so charAt(0) runs
		// only after both strIsNull checks returned false.
		if (StringUtils.strIsNull(ybefor_gao)||StringUtils.strIsNull(ybefor_di)||ybefor_di.charAt(0)=='.'||ybefor_gao.charAt(0)=='.') {
			Toast.makeText(this, R.string.err_msg, Toast.LENGTH_LONG).show();
		} else {
			float fd = Float.valueOf(ybefor_di);
			float fg = Float.valueOf(ybefor_gao);
			di[0] = fd;
			gao[0] = fg;
			
		String yafter_di = et_minimum_value_h.getText().toString().trim();
		String yafter_gao = et_minimum_value_gao_h.getText().toString().trim();
		if (StringUtils.strIsNull(yafter_gao)||StringUtils.strIsNull(yafter_di)||yafter_di.charAt(0)=='.'||yafter_gao.charAt(0)=='.') {
			Toast.makeText(this, R.string.err_msg, Toast.LENGTH_LONG).show();
		} else {
			float fd1 = Float.valueOf(yafter_di);
			float fg1 = Float.valueOf(yafter_gao);
			di[1] = fd1;
			gao[1] = fg1;
		
		
		String sbefor_di = et_minimum_value_sq.getText().toString().trim();
		String sbefor_gao = et_minimum_value_gao_sq.getText().toString().trim();
		if (StringUtils.strIsNull(sbefor_di)||StringUtils.strIsNull(sbefor_gao)||sbefor_di.charAt(0)=='.'||sbefor_gao.charAt(0)=='.') {
			Toast.makeText(this, R.string.err_msg, Toast.LENGTH_LONG).show();
		} else {
			float fd2 = Float.valueOf(sbefor_di);
			float fg2 = Float.valueOf(sbefor_gao);
			di[2] = fd2;
			gao[2] = fg2;
		
		String moning_di = et_minimum_value_lc.getText().toString().trim();
		String moning_gao = et_minimum_value_gao_lc.getText().toString().trim();
		if (StringUtils.strIsNull(moning_di)||StringUtils.strIsNull(moning_gao)||moning_di.charAt(0)=='.'||moning_gao.charAt(0)=='.') {
			Toast.makeText(this, R.string.err_msg, Toast.LENGTH_LONG).show();
		} else {
			float fd3 = Float.valueOf(moning_di);
			float fg3 = Float.valueOf(moning_gao);
			di[3] = fd3;
			gao[3] = fg3;
			// Reached only when every earlier pair passed, since each later check sits inside the
			// previous else.
			saveOk = true;
		}}}}
	}
	

	//显示popup弹窗
	private void showMsg(View v){
		// Anchored below the tapped age row with no offset.
		popup.showAsDropDown(v,0,0);	
	}

	@Override
	protected void onPause() {
		// Storing the label here lets onResume pick the same recommendation arrays when the screen
		// returns.
		SharedPreferences.Editor editor = sp.edit();
		String str = tv_age.getText().toString().trim();
		// The generic age label or an empty text is stored as age_five, the same default onResume
		// uses when nothing is stored.
		if (str .equals(this.getResources().getString(R.string.age).trim()) || str==null || str.isEmpty()) {
			editor.putString("type_numb", this.getResources().getString(R.string.age_five));
		 }else{
			 editor.putString("type_numb", tv_age.getText().toString().trim());
		 }
		// 提交当前数据
		editor.commit();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		// getSugarGoalM gives eight values interleaved low,high per pair; even indices go to di
		// and odd ones to gao, matching the order written on save.
		float[] ff = MyApplication.instance.user.getSugarGoalM();
		di = new float[]{ff[0],ff[2],ff[4],ff[6]};
		gao = new float[]{ff[1],ff[3],ff[5],ff[7]};
		// The stored label is compared with the trimmed age resources to choose the Const arrays;
		// a label matching none of the five leaves tdi, tgao and the fields as they were.
		String str = sp.getString("type_numb", this.getResources().getString(R.string.age_five).trim());
		if (str.equals(this.getResources().getString(R.string.age_one).trim())) {
			tdi = Const.tdi;
			tgao = Const.tgao;
			tv_age.setText(R.string.age_one);
			setText(tdi,tgao,di,gao);
		} else if (str.equals(this.getResources().getString(R.string.age_two).trim())) {
			tdi = Const.tdi1;
			tgao = Const.tgao1;
			tv_age.setText(R.string.age_two);
			setText(tdi,tgao,di,gao);
		} else if (str.equals(this.getResources().getString(R.string.age_three).trim())) {
			tdi = Const.tdi2;
			tgao = Const.tgao2;
			tv_age.setText(R.string.age_three);
			setText(tdi,tgao,di,gao);
		} else if (str.equals(this.getResources().getString(R.string.age_four).trim())) {
			tdi = Const.tdi3;
			tgao = Const.tgao3;
			tv_age.setText(R.string.age_four);
			setText(tdi,tgao,di,gao);
		} else if (str.equals(this.getResources().getString(R.string.age_five).trim())) {
			tdi = Const.tdi4;
			tgao = Const.tgao4;			
			tv_age.setText(R.string.age_five);
			setText(tdi,tgao,di,gao);
		}  
		super.onResume();

		
	}
	
}
