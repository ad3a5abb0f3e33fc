/*
 * Lets the signed-in user edit their display name and save it to the server. onCreate fills the
 * field from application.user, and the text watcher keeps the clear button in step with the text.
 * The save button runs check() and then doUp(). check() stores the trimmed name in nameStr, and
 * doUp() sends it with the user's other base info unchanged. A successful response writes the name
 * into application.user and its record in application.userSV, then closes the screen.
 */
package com.raltenia.kangbao.user;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.httpPro.Request;
import com.raltenia.kangbao.httpPro.UserBaseInfoSetReq;
import com.raltenia.kangbao.models.UserM;
import com.raltenia.kangbao.utils.HealthUtil;
import com.raltenia.kangbao.utils.StringUtils;
import com.raltenia.kangbao.utils.TimeHelper;
import com.pribefen.yby.R;

public class UserSetNameActivity extends Activity implements View.OnClickListener,TextWatcher{
	ImageButton del;
	MyApplication application;
	Button save;
	View btn_title_left;
	EditText name;
	
	Handler handler=new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setname2);
		application=(MyApplication) getApplication();
		btn_title_left=findViewById(R.id.bar_title_btn_left);
		btn_title_left.setOnClickListener(this);
		
		del=(ImageButton) findViewById(R.id.del);
		del.setOnClickListener(this);
		save=(Button) findViewById(R.id.setname_save);
		save.setOnClickListener(this);
		name=(EditText) findViewById(R.id.setname_name);
		name.addTextChangedListener(this);
		// With no user in the application there is nothing to edit, so the screen closes at once.
		if(application.user==null){
			finish();
		}else{
			name.setText(application.user.getDisplayName());
			showDel(name.getText().toString());
		}
	}
	/**
	 * Shows the clear button only for non-empty text; INVISIBLE rather than GONE keeps its space
	 * in the layout.
	 */
	private void showDel(String str){
		if(str!=null&&!"".equals(str)){
			del.setVisibility(View.VISIBLE);
		}else{
			
			del.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bar_title_btn_left:
			finish();
			break;
		case R.id.del:
			// Clearing the text also fires onTextChanged, which hides this button again.
			name.setText("");
			break;
		case R.id.setname_save:
			if(check()){
				doUp();
			}
			break;
		}
	}
	/**
	 * Set by check() and read by doUp() and its response handler, so check() must run first.
	 */
	String nameStr;
	boolean check(){
		boolean flag=false;
		// Surrounding spaces are dropped, so "  abc " is saved as "abc".
		nameStr=name.getText().toString().trim();
		if(StringUtils.strIsNull(nameStr)){
			Toast.makeText(this, R.string.set_name_notify_null, Toast.LENGTH_SHORT).show();
		}else{
			flag=true;
		}
		return flag;
	}
	 void doUp(){
		// The button stays disabled until a response arrives, so a second save can't start while
		// one is pending.
		save.setText(R.string.set_save_btn_ing);
		save.setEnabled(false);
			// Only the name changes; gender, birthday as a date string, height and weight are
			// resent from application.user.
			handler.post(new UserBaseInfoSetReq(this,
					application.user.getId(), nameStr, application.user.getGender(),TimeHelper.toDateStr(application.user.getBirthday()),
					application.user.getHeight(), application.user.getWeight()
				) {

					@Override
					public void handleResponse(Request req, Object data) {
						super.handleResponse(req, data);
						// 2 = network error, 0 = failure, 1 = success
						if (responseOBJ.getCode() == 2) {
							Toast.makeText(UserSetNameActivity.this.getApplicationContext(),
									R.string.notify_connectserver_fail, Toast.LENGTH_SHORT).show();
						} else if (responseOBJ.getCode() == 0) {
								Toast.makeText(UserSetNameActivity.this.getApplicationContext(),
									R.string.set_save_btn_fail, Toast.LENGTH_SHORT).show();
						} else if (responseOBJ.getCode() == 1) {
							String time=responseOBJ.getUpdateTime();
							application.user.setLastUpadteBaseinfo(time);
							application.user.setuName(nameStr);
							UserM old=application.userSV.get(application.user.getId());
							HealthUtil.compute(application.user);
							// With no stored record the in-memory user is added; otherwise the
							// stored record takes the new values, is recomputed and updated, and
							// then replaces application.user.
							if(old==null){
								
								application.userSV.add(application.user);
							}else{
								old.setuName(nameStr);
								old.setGender(application.user.getGender());
								old.setBirthday(application.user.getBirthday());
								old.setHeight(application.user.getHeight());
								old.setWeight(application.user.getWeight());
								old.setLastUpadteBaseinfo(time);
								HealthUtil.compute(old);
								application.userSV.update(old);
								application.user=old;
								
							}
							Toast.makeText(UserSetNameActivity.this.getApplicationContext(),
									R.string.set_save_btn_ok, Toast.LENGTH_SHORT).show();
							UserSetNameActivity.this.finish();
						}
						// Runs for every response code, including after finish() on success and
						// for any code other than 0, 1 or 2.
						save.setText(R.string.set_save_btn);
						save.setEnabled(true);
					}
				});
		
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Called on each edit, so the clear button follows the text as it is typed.
		showDel(""+s);
	}
	@Override
	public void afterTextChanged(Editable s) {
		
	}
}
