package com.raltenia.kangbao.pressure;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import com.pribefen.yby.R;
import com.pribefen.yby.ServerTest;
import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.models.MyBLEDevice;
import com.raltenia.kangbao.user.LoginActivity;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Base of the health tab tests: a user (175 cm) logged in through the login screen; a tab hosted as the health box hosts it. */
public abstract class LoggedInTest extends ServerTest {

	protected MyApplication app;
	/** The host of the last fragment put up with host(). */
	protected ActivityController<FragmentActivity> hostCtl;

	@Before
	public void login() {
		server.store().addUser("13900000009", "pw", "张三", 1, "1980-05-06", 175, 70);
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.login_et_name)).setText("13900000009");
		((EditText) a.findViewById(R.id.login_et_pwd)).setText("pw");
		a.findViewById(R.id.login_submit).performClick();
		await(() -> shadowOf(a).getNextStartedActivity() != null);
		app = MyApplication.instance;
	}

	protected <F extends Fragment> F host(F f) {
		hostCtl = Robolectric.buildActivity(FragmentActivity.class).setup();
		hostCtl.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		return f;
	}

	/** Stores a device of this type and model as bound to the user (as a bind does). */
	protected void bind(String address, int type, int model) {
		MyBLEDevice d = new MyBLEDevice();
		d.setId(address + "," + app.user.getId());
		d.setUserId(app.user.getId());
		d.setDeviceAddress(address);
		d.setTypeId(type);
		d.setModelId(model);
		app.bleDeviceSV.add(d);
	}

	/** Builds the activity the given one started last. */
	@SuppressWarnings("unchecked")
	protected static <A extends Activity> A next(Activity from) {
		Intent i = shadowOf(from).getNextStartedActivity();
		try {
			return Robolectric.buildActivity((Class<A>) Class.forName(i.getComponent().getClassName()), i).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
