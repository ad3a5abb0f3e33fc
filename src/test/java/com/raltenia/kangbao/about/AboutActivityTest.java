/*
 * Tests the about screen, which asks the server for a newer version when it opens. open logs in,
 * builds the screen and waits until the server has logged the check_software call. The second test
 * raises the version in the server's seed data before opening. The check then reports an update,
 * and the tap leads through the update dialog to a download and an install intent.
 */
package com.raltenia.kangbao.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import com.pribefen.yby.R;
import com.raltenia.kangbao.update.UpdateDialog;
import com.raltenia.kangbao.user.AcctTest;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AboutActivityTest extends AcctTest {

	AboutActivity open() {
		login("13900000081");
		AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// server.last stays null until that path has been requested, so this waits until the check
		// has reached the server.
		await(() -> server.last("health_w.aspx/check_software") != null);
		return a;
	}

	@Test
	public void theVersionIsShownAndTheCheckSaysItIsUpToDate() {
		AboutActivity a = open();
		assertEquals("V 1.0", ((TextView) a.findViewById(R.id.l_version)).getText().toString());
		a.findViewById(R.id.app_version).performClick();
		await(() -> a.getString(R.string.noupdate).equals(ShadowToast.getTextOfLatestToast()));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void aNewerVersionOnTheServerOpensTheUpdateDialog() {
		// seed is changed before open, so the very first check already sees version 2.
		Map<String, Object> v = (Map<String, Object>) server.store().seed.get("appVersion");
		v.put("versionId", 2);
		v.put("name", "2.0");
		v.put("explain", "新增家人管理");
		AboutActivity a = open();
		await(() -> ((TextView) a.findViewById(R.id.a_version)).getText().toString().contains("有更新"));
		a.findViewById(R.id.app_version).performClick();
		await(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals("新增家人管理", ((TextView) d.findViewById(R.id.tv_msg)).getText().toString());
		d.findViewById(R.id.down).performClick();
		// The install intent is started only after the download completes, so it is awaited.
		await(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent install = shadowOf(a).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The download itself also went through the local server.
		assertNotNull(server.last("/apk/app.apk"));
	}
}
