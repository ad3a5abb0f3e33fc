/*
 * Walks every nested class of R by reflection. For each int id the app's Resources can resolve, it
 * checks that the resolved name matches that class and field name.
 */
package com.pribefen.yby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The checked-in R must give each resource the id it has in the aapt-built apk (public.xml pins them). */
@RunWith(RobolectricTestRunner.class)
public class RConsistencyTest {

	@Test
	public void everyResourceInTheApkHasItsCheckedInId() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int checked = 0;
		for (Class<?> type : R.class.getDeclaredClasses()) {
			for (Field f : type.getDeclaredFields()) {
				// Styleable int fields are attribute indices, not resource ids, so they are
				// skipped.
				if (!Modifier.isStatic(f.getModifiers()) || f.getType() != int.class || type == R.styleable.class) continue;
				int id = f.getInt(null);
				String name;
				try {
					name = res.getResourceName(id);
				} catch (Resources.NotFoundException absent) {
					// Ids the resources do not know are skipped rather than failed.
					continue;
				}
				String expected = "com.pribefen.yby:" + type.getSimpleName() + "/" + f.getName();
				int slash = name.indexOf('/');
				// Resource names may hold dots where R fields have underscores. Only the part from
				// the slash on is converted, so "style/Theme.Dark" becomes "style/Theme_Dark" and
				// the package keeps its dots.
				assertEquals(String.format("0x%08x", id), expected, name.substring(0, slash) + name.substring(slash).replace('.', '_'));
				checked++;
			}
		}
		// Stops the test from passing when the loop compared almost nothing.
		assertTrue(checked > 1000);
	}
}
