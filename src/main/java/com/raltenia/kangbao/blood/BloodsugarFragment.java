/*
 * Fragment that shows today's eight blood sugar readings and offers history, analysis, manual
 * entry and meter-based entry. onResume calls load(), which reads today's records from
 * BloodsugarSv and fills the eight text views by record state. Entry actions first call setType()
 * to turn the current clock time into a state from 1 to 8, which is passed to the manual input
 * screen or the input dialogs so the new reading lands in the matching slot. Meter entry chooses
 * its path from the sugar API and the user's saved type-2 devices, and a broadcast receiver can
 * also open the smart-input dialog; the SmartInputDlg and SelectDlg overrides reload the readings
 * on success.
 */
package com.raltenia.kangbao.blood;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obrolix.BlesConfig;
import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.db.BloodsugarSv;
import com.raltenia.kangbao.device.SelectBleDlg_first;
import com.raltenia.kangbao.models.Bloodsugar;
import com.raltenia.kangbao.models.MyBLEDevice;
import com.pribefen.yby.R;

import java.util.Calendar;
import java.util.List;

public class BloodsugarFragment extends Fragment implements View.OnClickListener {
	MyApplication application;
	private Button soud_input;
	private Button zin_input;

	private Button blood_sugar_history;
	BloodsugarSv bloodsugarSv;

	private TextView breakfast_before;
	private TextView breakfast_after;
	private TextView lunch_before;
	private TextView lunch_after;
	private TextView dinner_before;
	private TextView dinner_after;
	private TextView before_to_bed;
	private TextView morning;

	View view_today;
	private int state;

	public static SharedPreferences sp;
	public static final int EDITOR_POPUP_MSG = 1;

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;

			switch (what) {
			case EDITOR_POPUP_MSG:
				break;
			}

		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (MyApplication) getActivity().getApplication();
		System.out.println("Sugar ====== onCreate()");
		bloodsugarSv = new BloodsugarSv(getActivity());
	}

	private SugarBroadConstReceive receive;

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(receive);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.blood_sugar, container, false);
		System.out.println("Sugar ====== onCreateView()");
		setUpView(view);
		addListener();
		receive = new SugarBroadConstReceive();
		// Registered each time the view is created and unregistered in onDestroy; only a broadcast
		// with this action string reaches the receiver.
		getActivity().registerReceiver(
				receive,
				new IntentFilter(
						"com.raltenia.kangbao.blood.BloodsugarFragment.ACTION_BLOODSUGAR_TYPES"));
		return view;
	}

	/**
	 * 连接广播
	 * 
	 */
	private class SugarBroadConstReceive extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Both extras must match, and missing ones default to false and 0, so a broadcast
			// without them does nothing.
			boolean is = intent.getBooleanExtra("isBoolean", false);
			int type = intent.getIntExtra("type", 0);
			if (is && type == 2) {
				System.out.println("SugarBroadConstReceive==========================");
				showDeviceDlgs(getActivity());
			}
		}
	}

	private void setUpView(View view) {
		view_today = view.findViewById(R.id.blood_today_view);
		blood_sugar_history = (Button) view
				.findViewById(R.id.blood_sugar_history);

		breakfast_before = (TextView) view
				.findViewById(R.id.tv_breakfast_before);
		breakfast_after = (TextView) view.findViewById(R.id.tv_breakfast_after);
		lunch_before = (TextView) view.findViewById(R.id.tv_lunch_before);
		lunch_after = (TextView) view.findViewById(R.id.tv_lunch_after);
		dinner_before = (TextView) view.findViewById(R.id.tv_dinner_before);
		dinner_after = (TextView) view.findViewById(R.id.tv_dinner_after);
		before_to_bed = (TextView) view.findViewById(R.id.tv_before_to_bed);
		morning = (TextView) view.findViewById(R.id.tv_morning);
		soud_input = (Button) view.findViewById(R.id.soud_input);
		zin_input = (Button) view.findViewById(R.id.zin_input);
		// 血糖分析 (the meal pages)
		view.findViewById(R.id.blood_sugar_assess).setOnClickListener(this);
		sp = getActivity().getSharedPreferences(
				"mymubiao",
				Context.MODE_PRIVATE);

	}

	private void addListener() {
		view_today.setOnClickListener(this);
		blood_sugar_history.setOnClickListener(this);
		soud_input.setOnClickListener(this);
		zin_input.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// load() reads the current user's ID and family, so it is skipped until a user is set.
		if (application.user != null) {
			load();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 今日血糖
		case R.id.blood_today_view:
		// The today area and the history button fall through to the same data screen.
		case R.id.blood_sugar_history:
			Intent intent = new Intent(getActivity(), 
											BloodSugarDataActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.blood_sugar_assess:
			getActivity().startActivity(new Intent(getActivity(), BlSugarhistoryActivity.class));
			break;
		// 手动录入
		case R.id.soud_input:
			// state is recomputed from the current time just before it is sent as the "state"
			// extra.
			setType();
			Intent ids = new Intent(getActivity(), ManualInputActivity.class);
			ids.putExtra("state", state);
			getActivity().startActivity(ids);
			break;
		// 智能录入
		case R.id.zin_input:
			setType();
			// With no sugar API active, the path depends on how many type-2 devices the user has
			// saved: none opens device selection, exactly one connects straight through BindDlg,
			// and more opens SelectDlg. With an API already set, the smart-input dialog opens
			// directly.
			if (BlesConfig.API_SUGAR == null) {
				// 开启蓝牙连接设备
				List<MyBLEDevice> devices = MyApplication.instance.bleDeviceSV
						.getByType(MyApplication.instance.user.getId(),
								2);
				if (devices.size() == 0) {
					SelectBleDlg_first diag = new SelectBleDlg_first(
							getActivity(), 2);
					diag.show();
				} else if (devices.size() == 1) {
					setType();
					// The override chains the dialogs: once the connection succeeds and BindDlg
					// has dismissed itself, the smart-input dialog opens, and a successful save
					// there reloads today's readings.
					BindDlg diag = new BindDlg(getActivity(), devices.get(0)) {
						@Override
						public void back(boolean success) {
							super.back(success);
							if (success) {
								SmartInputDlg dlg = new SmartInputDlg(
										getActivity(), state) {
									@Override
									public void back(boolean success) {
										super.back(success);
										if (success) {
											load();
										}
									}
								};
								dlg.show();
							}
						}
					};
					diag.show();
				} else {
					shwoDeviceDlg();
				}
			} else {
				showDeviceDlgs(getActivity());
			}
			break;
		}
	}

	public void setType() {
		// Builds an HHMM number by joining the hour with a two-digit minute, so 7:05 gives "7" +
		// "05" = 705, and 0:30 gives "030", which parses as 30.
		Calendar cal = Calendar.getInstance();
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		String minString;
		if (minute < 10) {
			minString = "0" + minute;
		} else {
			minString = minute + "";
		}
		String str = hour + minString;
		setState(Integer.parseInt(str));
	}

	private void setState(int numb) {
		// Maps HHMM to a reading slot: 0-444 is 8, 445-745 is 1, 746-1014 is 2, 1015-1245 is 3,
		// 1246-1544 is 4, 1545-1845 is 5, 1846-2100 is 6 and 2101-2359 is 7. Every value setType
		// can produce falls in one range, so state is always assigned; for example, 705 gives 1
		// and 2130 gives 7.
		if (numb >= 0 && numb <= 444) {

			state = 8;
		} else if (numb > 444 && numb <= 745) {
			state = 1;
		} else if (numb > 745 && numb <= 1014) {
			state = 2;
		} else if (numb > 1014 && numb <= 1245) {

			state = 3;
		} else if (numb > 1245 && numb <= 1544) {
			state = 4;
		} else if (numb > 1544 && numb <= 1845) {
			state = 5;
		} else if (numb > 1845 && numb <= 2100) {
			state = 6;
		} else if (numb > 2100 && numb <= 2359) {

			state = 7;
		}
	}

	void shwoDeviceDlg() {
		setType();
		// The SelectDlg override reloads today's readings when the dialog reports success.
		SelectDlg dlg = new SelectDlg(getActivity(), state) {
			@Override
			public void back(boolean isSuccess) {
				super.back(isSuccess);
				if (isSuccess) {
					load();
				}
			}
		};
		dlg.show();
	}

	public void showDeviceDlgs(Context context) {
		// state comes from the current time, so the dialog records into the slot for now.
		setType();
		SmartInputDlg dlg = new SmartInputDlg(context, state) {
			@Override
			public void back(boolean success) {
				super.back(success);
				if (success) {
					load();
				}
			};
		};
		dlg.show();
	}

	void load() {
		// Today's records for the current user and family; the loop keeps one value per state, and
		// a later record with the same state overwrites an earlier one.
		List<Bloodsugar> data = bloodsugarSv.get(
				Calendar.getInstance(),
				MyApplication.instance.user.getId(),
				MyApplication.instance.user.getFamily().getfId());
		// -1 marks a slot with no record, and such slots keep whatever text they already show
		// instead of being cleared. States 1 to 8 map in order to breakfast before and after,
		// lunch before and after, dinner before and after, before bed, and morning.
		float zcq = -1;
		float zch = -1;
		float wucq = -1;
		float wuch = -1;
		float wacq = -1;
		float wach = -1;
		float sq = -1;
		float sh = -1;
		for (Bloodsugar bloodsugar : data) {
			int state = bloodsugar.getState();
			if (state == 1) {
				zcq = bloodsugar.getData();
			} else if (state == 2) {
				zch = bloodsugar.getData();
			} else if (state == 3) {
				wucq = bloodsugar.getData();
			} else if (state == 4) {
				wuch = bloodsugar.getData();
			} else if (state == 5) {
				wacq = bloodsugar.getData();
			} else if (state == 6) {
				wach = bloodsugar.getData();
			} else if (state == 7) {
				sq = bloodsugar.getData();
			} else if (state == 8) {
				sh = bloodsugar.getData();
			}
		}
		if (zcq != -1) {
			breakfast_before.setText(zcq + "");
		}
		if (zch != -1) {
			breakfast_after.setText(zch + "");
		}
		if (wucq != -1) {
			lunch_before.setText(wucq + "");
		}
		if (wuch != -1) {
			lunch_after.setText(wuch + "");
		}
		if (wacq != -1) {
			dinner_before.setText(wacq + "");
		}
		if (wach != -1) {
			dinner_after.setText(wach + "");
		}
		if (sq != -1) {
			before_to_bed.setText(sq + "");
		}
		if (sh != -1) {
			morning.setText(sh + "");
		}
	}
}
