/*
 * Robolectric tests for the body-scale drivers. Before each test, a profile is set on the
 * logged-in user's family member. The driver sends that profile to the Scale and reports the body
 * values it reads back, with BMI from the member's height as the eighth value.
 */
package com.obrolix.weight;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.obrolix.Heard;
import com.obrolix.weight.fumanduo.FmdWeightAPI;
import com.obrolix.weight.jiuyi.JYWeightAPI;
import com.pribefen.yby.devices.Scale;
import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.models.UserFamily;
import java.util.Calendar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The scale drivers against their stand-ins: the body values, and BMI from the member's height. */
@RunWith(RobolectricTestRunner.class)
public class ScaleDriversTest {

	@Before
	public void member() {
		UserFamily f = MyApplication.instance.user.getFamily();
		f.setfGender(1);
		f.setfHeight(175);
		// Born on January 1 thirty years ago, so the age is 30 on any day of the current year.
		f.setfBirth((Calendar.getInstance().get(Calendar.YEAR) - 30) + "-01-01");
	}

	static Heard connect(IAPI api, Scale scale) {
		Heard heard = new Heard();
		api.connect(scale.install().bluetoothDevice(), RuntimeEnvironment.getApplication(), heard);
		return heard;
	}

	@Test
	public void fmdSendsTheBodyValuesForTheMembersProfile() {
		Scale scale = Scale.fmd().reading(70.0, 22.4, 2.8, 35.1, 9, 55.3, 1620);
		float[] v = (float[]) connect(new FmdWeightAPI(), scale).await(x -> x.ok).get(DataAdapter.key_weight_now);
		// The last value is BMI: 70.0 / (1.75 × 1.75) = 22.857. Within the 0.01 tolerance it only
		// passes if rounded to one decimal, 22.9.
		assertArrayEquals(new float[] { 70.0f, 22.4f, 2.8f, 35.1f, 9, 55.3f, 1620, 22.9f }, v, 0.01f);
		// sex 1, height 175, age 30, then the xor of bytes 1..6
		assertArrayEquals(new byte[] { -2, 0, 1, 0, (byte) 175, 30, 1, (byte) (1 ^ 175 ^ 30 ^ 1) }, scale.profile());
	}

	@Test
	public void fmdGivesUpAfterTheScaleRefusesTheProfileFiveTimes() {
		Heard heard = connect(new FmdWeightAPI(), Scale.fmd().error());
		// The scale refuses every profile, and the driver must end with onError instead of trying
		// without end.
		heard.awaitError();
		assertEquals(0, heard.data.size());
	}

	@Test
	public void jyReportsTheWeightOnceItIsStable() {
		Heard heard = connect(new JYWeightAPI(), Scale.jy().reading(68.2));
		float[] v = (float[]) heard.await(x -> x.ok).get(DataAdapter.key_weight_now);
		assertEquals(68.2f, v[0], 0.01f);
		// 68.2 / 3.0625 = 22.27, which rounds to 22.3 at one decimal.
		assertEquals(22.3f, v[7], 0.01f);
		// Only the stable weight is reported, as a single entry.
		assertEquals(1, heard.data.size());
	}
}
