/*
 * Profile screen showing the current user's name, sex, birthday, height, weight and avatar from
 * the shared application.user. Each row opens its own editor screen. Fields are refreshed in
 * onResume, so changes made in those screens appear on return. The screen adds itself to the
 * application's activity list on create and removes itself on destroy. The exit button runs the
 * logout sequence.
 */
package com.raltenia.kangbao.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrolix.BlesConfig;
import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.dialog.LanguageDlg;
import com.raltenia.kangbao.mygoal.MyGoalActivity;
import com.raltenia.kangbao.utils.ImageLoader;
import com.raltenia.kangbao.utils.NotifyUtil;
import com.raltenia.kangbao.utils.StringUtils;
import com.raltenia.kangbao.utils.TimeHelper;
import com.pribefen.yby.R;

public class UserInfoActivity extends Activity implements View.OnClickListener
{
	MyApplication application;
	Handler handler=new Handler();
	View btn_title_left;
	View nameItem;
	View sexitem;
	View birthitem;
	ImageView avatar;
	TextView name;
	TextView sex;
	TextView birth;
	TextView height;
	TextView weight;
	View userinfo_language;
	View heightitem;
	View weightitem;
	Button exit;
	ImageLoader imageLoader;
	View my_goal;

	View userinfo_clock;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		application=(MyApplication)getApplication();
		// Registered so the application can reach this screen through its list; onDestroy removes
		// it.
		application.acticitys.add(this);

		imageLoader=new ImageLoader(this);
		this.setContentView(R.layout.userinfo);
		btn_title_left=this.findViewById(R.id.bar_title_btn_left);
		btn_title_left.setOnClickListener(this);
		
		avatar=(ImageView) this.findViewById(R.id.userinfo_avatar);
		name=(TextView) this.findViewById(R.id.userinfo_name);
		sex=(TextView) this.findViewById(R.id.userinfo_sex);
		birth=(TextView) this.findViewById(R.id.userinfo_birth);
		height=(TextView) this.findViewById(R.id.userinfo_height);
		weight=(TextView) this.findViewById(R.id.userinfo_weight);
		nameItem=this.findViewById(R.id.userinfo_nameitem);
		sexitem=this.findViewById(R.id.userinfo_sexitem);
		birthitem=this.findViewById(R.id.userinfo_birthitem);
		heightitem=this.findViewById(R.id.userinfo_heightitem);
		weightitem=this.findViewById(R.id.userinfo_weightitem);
		userinfo_clock=this.findViewById(R.id.userinfo_clock);
		exit=(Button) this.findViewById(R.id.userinfo_exit);
		my_goal=this.findViewById(R.id.userinfo_my_goal);
		userinfo_language=this.findViewById(R.id.userinfo_language);
		
		nameItem.setOnClickListener(this);
		sexitem.setOnClickListener(this);
		birthitem.setOnClickListener(this);
		heightitem.setOnClickListener(this);
		weightitem.setOnClickListener(this);
		userinfo_clock.setOnClickListener(this);
		exit.setOnClickListener(this);
		avatar.setOnClickListener(this);
		my_goal.setOnClickListener(this);
		userinfo_language.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		name.setText(application.user.getDisplayName());
		// Gender 1 shows the male label; every other value shows the female label.
		sex.setText(application.user.getGender()==1?"男":"女");
		birth.setText(TimeHelper.toDateStr(application.user.getBirthday()));
		height.setText(application.user.getHeight()+"CM");
		weight.setText(application.user.getWeight()+"KG");
		// The default icon is set first so no older image stays if the branches below set nothing.
		avatar.setImageResource(R.drawable.icon_user);
		// A non-empty avatar URL is loaded with icon_user as fallback. Without one, gender 0 gets
		// the woman icon and gender 1 the man icon; other values keep the default.
		if(!StringUtils.strIsNull(application.user.getAvatar())){
			imageLoader.DisplayImage(application.user.getAvatar(),avatar,R.drawable.icon_user);
		}else {
			if(application.user.getGender()==0){
				avatar.setImageResource(R.drawable.icon_woman);
			}else if(application.user.getGender()==1){
				avatar.setImageResource(R.drawable.icon_man);
			}
		}
		
	}
	
	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
			case R.id.bar_title_btn_left:
				this.finish();
				break;
			case R.id.userinfo_nameitem:
				startActivity(new Intent(UserInfoActivity.this,UserSetNameActivity.class));
				break;
			case R.id.userinfo_sexitem:
				startActivity(new Intent(UserInfoActivity.this,UserSetSexActivity.class));
				break;
			case R.id.userinfo_avatar:
				startActivity(new Intent(UserInfoActivity.this,UserSetAvatarActivity.class));
				break;
			case R.id.userinfo_birthitem:
				startActivity(new Intent(UserInfoActivity.this,UserSetBirthActivity.class));
				break;
			case R.id.userinfo_heightitem:
				startActivity(new Intent(UserInfoActivity.this,UserSetHeightActivity.class));
				break;
			case R.id.userinfo_weightitem:
				startActivity(new Intent(UserInfoActivity.this,UserSetWeightActivity.class));
				break;
			case R.id.userinfo_my_goal:
				startActivity(new Intent(UserInfoActivity.this,MyGoalActivity.class));
				break;
			case R.id.userinfo_clock:
				startActivity(new Intent(UserInfoActivity.this,UserSetClockActivity.class));
				break;
			case R.id.userinfo_language:
				// The language choice is shown as a dialog over this screen, not as a new
				// activity.
				new LanguageDlg(this).show();
				break;
			case R.id.userinfo_exit:
				// Logout order: clear notifications, run ReLogin, disconnect the device API when
				// one exists, then close this screen.
				NotifyUtil.clearAll(UserInfoActivity.this);
				application.ReLogin(this);
				// API_SPORTS can be null, for example when no device link was set up, so
				// disconnecting is skipped then.
				if(BlesConfig.API_SPORTS!=null){
					BlesConfig.API_SPORTS.disConnect();
				}
				UserInfoActivity.this.finish();
				break;
				
		}
	}
	
	@Override
	protected void onDestroy() {
		// Any exception from removal is swallowed so super.onDestroy always runs.
		try {
			application.acticitys.remove(this);
		} catch (Exception e) {
		}
		super.onDestroy();
	}
	
}
