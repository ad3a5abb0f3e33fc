/*
 * Base class of the health tab tests. Before each test it registers a user on the local server and
 * logs in through the real login screen; app then points at the application those tests read and
 * write. host() puts a fragment on screen, either as a page of HealthBoxActivity (for the five
 * tabs in TABS) or in a plain FragmentActivity, and keeps the controller in hostCtl so that tests
 * can pause, resume or read the host. next() builds the activity that another one started last,
 * which is how the tests walk from screen to screen.
 */
package com.raltenia.kangbao.pressure;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.os.Looper;
import com.raltenia.kangbao.HealthBoxActivity;
import com.raltenia.kangbao.blood.BloodsugarFragment;
import com.raltenia.kangbao.sleep.SleepFragment;
import com.raltenia.kangbao.sports.SportsFrag;
import com.raltenia.kangbao.weight.WeightFragment;
import java.util.Arrays;
import java.util.List;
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

	/**
	 * Set from MyApplication.instance only after login has finished, so it is null inside anything
	 * that runs before login().
	 */
	protected MyApplication app;
	/** The host of the last fragment put up with host(). */
	protected ActivityController<FragmentActivity> hostCtl;

	@Before
	public void login() {
		// The 175 in these arguments is the height named in the class comment.
		server.store().addUser("13900000009", "pw", "张三", 1, "1980-05-06", 175, 70);
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.login_et_name)).setText("13900000009");
		((EditText) a.findViewById(R.id.login_et_pwd)).setText("pw");
		a.findViewById(R.id.login_submit).performClick();
		// Login is done once the login screen has started its next activity; the wait ensures the
		// user is stored before app is read.
		await(() -> shadowOf(a).getNextStartedActivity() != null);
		app = MyApplication.instance;
	}

	/** The health box's tabs, in its page order. */
	static final List<Class<?>> TABS = Arrays.asList(BloodsugarFragment.class, BloodpressureFragment.class, SportsFrag.class,
			SleepFragment.class, WeightFragment.class);

	/**
	 * A health tab is opened in the health box on its page, as a dashboard card opens it, and that tab is given back;
	 * any other fragment is put up in a plain host.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected <F extends Fragment> F host(F f) {
		// The index into TABS doubles as the health box's page number, so TABS must keep the box's
		// page order.
		int page = TABS.indexOf(f.getClass());
		if (page < 0) {
			hostCtl = Robolectric.buildActivity(FragmentActivity.class).setup();
			// commitNow attaches the fragment at once, so its view exists when host returns.
			hostCtl.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
			return f;
		}
		// The raw cast lets the HealthBoxActivity controller be stored in the
		// FragmentActivity-typed field.
		hostCtl = (ActivityController) Robolectric.buildActivity(HealthBoxActivity.class, new Intent().putExtra("page", page)).setup();
		// Running the posted main-looper work lets the box's pager attach its fragments before
		// they are searched.
		shadowOf(Looper.getMainLooper()).idle();
		for (Fragment tab : hostCtl.get().getSupportFragmentManager().getFragments())
			if (tab.getClass() == f.getClass())
				return (F) tab;
		// Reached when the box did not create a fragment of that class.
		throw new AssertionError("no tab " + f.getClass());
	}

	/** Stores a device of this type and model as bound to the user (as a bind does). */
	protected void bind(String address, int type, int model) {
		MyBLEDevice d = new MyBLEDevice();
		// The id is address,uid, the same form this method uses for every bound device it adds.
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
		// Robolectric's getNextStartedActivity removes the intent it returns, so each started
		// activity can be built only once; with nothing started it returns null and the call below
		// fails.
		Intent i = shadowOf(from).getNextStartedActivity();
		try {
			return Robolectric.buildActivity((Class<A>) Class.forName(i.getComponent().getClassName()), i).setup().get();
		} catch (ClassNotFoundException e) {
			// A missing class turns into a test failure instead of a checked exception.
			throw new AssertionError(e);
		}
	}
}
