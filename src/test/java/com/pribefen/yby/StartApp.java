/*
 * Walks the app from the splash through login to the main screen against the local server. At each
 * screen it prints the visible texts and saves a PNG of the window. Each next screen is built from
 * the intent the previous one started, so the steps follow the app's own order. show idles the
 * main looper first, so pending layout and posts have run before texts are read and the view is
 * drawn.
 */
package com.pribefen.yby;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.raltenia.kangbao.WelcomeActivity;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** The start example (README): launches the app as a user would and shows each screen it opens. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ServerTest {

	@Test
	public void start() throws Exception {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		show(welcome, "welcome");
		// 2.1 s of looper time lets the splash's delayed start run. WelcomeActivityTest shows
		// nothing is started at 1 s and LoginActivity is started by 2.1 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		Activity login = Robolectric.buildActivity(classOf(next), next).setup().get();
		show(login, "login");
		// a demo user of the local server logs in: the main screen follows
		server.store().addUser("13800000000", "123456", "演示用户", 1, "1985-06-01", 172, 65);
		((EditText) login.findViewById(R.id.login_et_name)).setText("13800000000");
		((EditText) login.findViewById(R.id.login_et_pwd)).setText("123456");
		login.findViewById(R.id.login_submit).performClick();
		// The login reply comes back on another thread, so the next activity appears only while
		// await pumps the looper.
		await(() -> shadowOf(login).peekNextStartedActivity() != null);
		next = shadowOf(login).getNextStartedActivity();
		Activity main = Robolectric.buildActivity(classOf(next), next).setup().get();
		show(main, "main");
	}

	@SuppressWarnings("unchecked")
	static Class<? extends Activity> classOf(Intent i) throws ClassNotFoundException {
		// The started intent names its target by class name. The cast assumes that class is an
		// Activity.
		return (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
	}

	/** Prints the visible texts of the screen and writes its picture to target/start-NAME.png. */
	static void show(Activity a, String name) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		View root = a.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println("== " + a.getClass().getSimpleName() + ":" + texts);
		// The size comes from the laid-out decor view. A width or height of zero would make
		// createBitmap throw.
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		// The target folder must already exist, because FileOutputStream does not create folders.
		try (FileOutputStream out = new FileOutputStream("target/start-" + name + ".png")) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	static void collect(View v, StringBuilder out) {
		if (!v.isShown())
			return;
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			// An empty field contributes its hint, so inputs are listed by their hint. Hidden
			// views and their children are skipped above.
			CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
			if (s != null && s.length() > 0)
				out.append(" [").append(s).append(']');
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}
}
