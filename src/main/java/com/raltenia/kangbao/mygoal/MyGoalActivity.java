/*
 * MyGoalActivity shows the user's blood sugar, blood pressure and step goals and lets the user
 * change them. On each resume it reads the goals from the current user. When a sugar or pressure
 * goal array sums to zero, it shows the defaults from Const or Conset and saves them back through
 * userSV. Tapping the sugar or pressure rows opens their own editor activities. The sport row
 * opens a step dialog whose choice updates the user object, is saved, and reaches the labels
 * through the handler.
 */
package com.raltenia.kangbao.mygoal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.blood.Const;
import com.raltenia.kangbao.blood.SugargoalActivity;
import com.raltenia.kangbao.dialog.SelectSteepGoalDlg;
import com.raltenia.kangbao.models.UserM;
import com.raltenia.kangbao.pressure.Conset;
import com.raltenia.kangbao.pressure.PressuregoalActivity;
import com.raltenia.kangbao.utils.HealthUtil;
import com.pribefen.yby.R;

public class MyGoalActivity extends Activity implements View.OnClickListener {

	private TextView sports_steps, sports_distance, sports_calorie;
	private MyApplication application;

	private TextView systolic_p, diastolic_p, heal_txt;
	private TextView tv_before_a_meal, tv_after_the_meal, tv_before_goto_bed,
			iv_in_the_morning;
	private String ybefor, yafter, sbefor, moning;
	private View sport_goal, sugar_goal, pressure_goal, heal_goal;

	/**
	 * setUpView must run before addListener, because addListener uses the views it finds; in the
	 * other order, setOnClickListener would hit null fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_mygoal_layout);
		setUpView();
		addListener();

	}

	View btn_title_left;

	private void setUpView() {
		application = (MyApplication) getApplication();
		btn_title_left = findViewById(R.id.bar_title_btn_left);
		sugar_goal = (View) this.findViewById(R.id.sugar_goal);
		pressure_goal = (View) this.findViewById(R.id.pressure_goal);
		heal_goal = (View) this.findViewById(R.id.heal_goal);
		sport_goal = (View) this.findViewById(R.id.sport_goal);

		tv_before_a_meal = (TextView) findViewById(R.id.tv_before_a_meal);
		tv_after_the_meal = (TextView) findViewById(R.id.tv_after_the_meal);
		tv_before_goto_bed = (TextView) findViewById(R.id.tv_before_going_to_bed);
		iv_in_the_morning = (TextView) findViewById(R.id.iv_in_the_morning);

		systolic_p = (TextView) findViewById(R.id.tv_systolic_blood_p);
		diastolic_p = (TextView) findViewById(R.id.tv_diastolic_blood_p);
		heal_txt = (TextView) findViewById(R.id.heal_txt);

		sports_distance = (TextView) findViewById(R.id.sports_distance);
		sports_calorie = (TextView) findViewById(R.id.sports_calorie);
		sports_steps = (TextView) findViewById(R.id.sports_steps);
	}

	/**
	 * Goals are reloaded on every resume, not only in onCreate, so values saved while another
	 * screen was open show on return.
	 */
	@Override
	protected void onResume() {
		loadSugarGoal();
		loadpressureHGoal();
		loadSportGoal();
		super.onResume();
	}

	private void loadSportGoal() {
		UserM m = application.user;
		if (m != null) {
			setSpotrsTxt(m);
		}
	}

	/**
	 * 加载用户血糖设置目标值
	 */
	private void loadSugarGoal() {

		MyApplication.instance.check();
		float[] ff = MyApplication.instance.user.getSugarGoalM();
		float nub = 0;
		for (int i = 0; i < ff.length; i++) {
			nub = nub + ff[i];
		}
		// A zero sum is taken to mean no goal is set. The defaults are shown and saved as eight
		// comma-separated numbers, low then high for each of the four times, starting with tdi4[0]
		// and tgao4[0].
		if (nub == 0) {
			ybefor = Const.tdi4[0] + "-" + Const.tgao4[0];
			yafter = Const.tdi4[1] + "-" + Const.tgao4[1];
			sbefor = Const.tdi4[2] + "-" + Const.tgao4[2];
			moning = Const.tdi4[3] + "-" + Const.tgao4[3];
			String data = Const.tdi4[0] + "," + Const.tgao4[0] + ","
					+ Const.tdi4[1] + "," + Const.tgao4[1] + ","
					+ Const.tdi4[2] + "," + Const.tgao4[2] + ","
					+ Const.tdi4[3] + "," + Const.tgao4[3];
			MyApplication.instance.userSV.setSugargoal(
					MyApplication.instance.user.getId(), data);
		} else {
			// The array is read as four low-high pairs, so ff = {a, b, ...} shows "a-b" before
			// meals; it must hold at least eight values.
			ybefor = ff[0] + "-" + ff[1];
			yafter = ff[2] + "-" + ff[3];
			sbefor = ff[4] + "-" + ff[5];
			moning = ff[6] + "-" + ff[7];
		}
		setText();
	}

	/**
	 * 加载用户血压设置目标
	 */
	private void loadpressureHGoal() {
		// Same scheme as the sugar goals, but with three pairs: indices 0-1 are systolic, 2-3
		// diastolic and 4-5 the third row. A zero sum writes the Conset defaults back as six
		// numbers.
		int[] goal = MyApplication.instance.user.getPressureGoalM();
		int numb = 0;
		for (int i = 0; i < goal.length; i++) {
			numb = numb + goal[i];
		}
		if (numb == 0) {
			String systext = Conset.di4[0] + "-" + Conset.gao4[0];
			String distext = Conset.di4[1] + "-" + Conset.gao4[1];
			String hertext = Conset.di4[2] + "-" + Conset.gao4[2];
			systolic_p.setText(systext);
			diastolic_p.setText(distext);
			heal_txt.setText(hertext);
			String data = Conset.di4[0] + "," + Conset.gao4[0] + ","
					+ Conset.di4[1] + "," + Conset.gao4[1] + ","
					+ Conset.di4[2] + "," + Conset.gao4[2];
			MyApplication.instance.userSV.setPressuregoal(
					MyApplication.instance.user.getId(), data);
		} else {
			String systext = goal[0] + "-" + goal[1];
			String distext = goal[2] + "-" + goal[3];
			String hertext = goal[4] + "-" + goal[5];
			systolic_p.setText(systext);
			diastolic_p.setText(distext);
			heal_txt.setText(hertext);
		}

	}

	private void setText() {
		tv_before_a_meal.setText(ybefor);
		tv_after_the_meal.setText(yafter);
		tv_before_goto_bed.setText(sbefor);
		iv_in_the_morning.setText(moning);
	}

	private void addListener() {
		btn_title_left.setOnClickListener(this);
		sugar_goal.setOnClickListener(this);
		pressure_goal.setOnClickListener(this);
		heal_goal.setOnClickListener(this);
		sport_goal.setOnClickListener(this);
	}

	void setSpotrsTxt(UserM m) {
		sports_steps.setText(m.getGoalSteps() + "");
		// The calorie goal is divided by 1000 and given a fixed ".0" suffix rather than being
		// formatted.
		sports_calorie.setText(m.getGoalClorie() / 1000 + ".0");
		sports_distance.setText(m.getGoalDistance() + "");
	}

	/**
	 * Created on the UI thread, so handleMessage runs there; message 1 carries the updated UserM
	 * to refresh the sport labels.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				UserM m = (UserM) msg.obj;
				setSpotrsTxt(m);
				break;

			default:
				break;
			}
		};
	};

	void selectStepGoal() {
		// Divides the step goal by 1000 to get the dialog's starting index; for example, 8000
		// steps gives 8.
		int index = (int) (application.user.getGoalSteps() / 1000);

		new SelectSteepGoalDlg(this, index) {
			@Override
			public void OnSelect(String val) {
				UserM m = application.user;

				// val is parsed as a whole number, and non-numeric text throws
				// NumberFormatException. Distance and calorie goals are derived from the steps,
				// written to the in-memory user, saved with setStepGoal, and then shown through
				// the handler.
				long stepsGoal = Long.parseLong(val);
				long distanceGoal = HealthUtil.steps2meter(stepsGoal);
				long calorieGoal = HealthUtil.steps2calorie(stepsGoal);

				m.setGoalSteps(stepsGoal);
				m.setGoalDistance(distanceGoal);
				m.setGoalClorie(calorieGoal);

				application.userSV.setStepGoal(m.getId(), stepsGoal, distanceGoal, calorieGoal);
				handler.obtainMessage(1, m).sendToTarget();
			};
		}.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_title_btn_left:
			finish();
			break;
		case R.id.sugar_goal:

			startActivity(new Intent(this, SugargoalActivity.class));

			break;
		case R.id.pressure_goal:
			startActivity(new Intent(this, PressuregoalActivity.class));

			break;
		// The heal row opens the same PressuregoalActivity as the pressure row.
		case R.id.heal_goal:
			startActivity(new Intent(this, PressuregoalActivity.class));
			break;
		case R.id.sport_goal:
			selectStepGoal();
			break;

		default:
			break;
		}
	}
}
