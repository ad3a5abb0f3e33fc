/*
 * Shows live heart-rate values delivered by broadcast. A receiver registered on the host activity
 * from onCreate to onDestroy reads the heartT extra and hands it to a Handler, which writes it
 * into the heart_rates TextView. The button and text view are looked up in onCreateView, and
 * button clicks are routed to onClick.
 */
package com.raltenia.kangbao.heart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.raltenia.kangbao.models.MyBLEDevice;
import com.pribefen.yby.R;

public class HeartFragment extends Fragment implements View.OnClickListener {
	private Button zin_input;
	private TextView heart_rates;
	private HeartCostRecevice costRecevice;
	private MyBLEDevice myBLEDevice;

	private class HeartCostRecevice extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("action_time_heart_data".equals(action)) {
				// A broadcast without the heartT extra yields 0, which is then shown as "0".
				long heartT = intent.getLongExtra("heartT", 0);

				// 实时心率值，交给主线程显示
				handler.obtainMessage(1, heartT).sendToTarget();

			}
		}

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// obtainMessage boxed the long into a Long, so it is unboxed here; for example,
				// heartT 72 is shown as "72".
				long heartT = (Long) msg.obj;
				heart_rates.setText(heartT + "");
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		costRecevice = new HeartCostRecevice();
		getActivity().registerReceiver(costRecevice,
				new IntentFilter("action_time_heart_data"));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onCreate on the same activity, so the receiver lives
		// exactly as long as this fragment instance.
		getActivity().unregisterReceiver(costRecevice);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.heart_frag_layout, container,
				false);
		setUpView(view);
		addListener();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void setUpView(View view) {
		zin_input = (Button) view.findViewById(R.id.zin_input);
		heart_rates = (TextView) view.findViewById(R.id.heart_rates);
	}

	private void addListener() {
		zin_input.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;

		}

	}

	
}
