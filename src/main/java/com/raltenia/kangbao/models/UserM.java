/*
 * Holds one account's profile, goals and balances, and turns the stored comma-separated goal and
 * card strings into arrays and lists anew on each call. split is the shared parser for the goal
 * strings, and getPressureGoalM rounds its floats to ints. getFamily picks or builds the shown
 * family entry lazily and caches it in family. So setFamilyList must come before the first
 * getFamily, and setFamily replaces the cached choice.
 */
package com.raltenia.kangbao.models;

import com.raltenia.kangbao.utils.StringUtils;
import com.raltenia.kangbao.utils.TimeHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The account user, row of t_User. Id -1 is the local trial user. sugarGoal, pressureGoal and
 * healthItems are kept as the comma-separated text stored in the DB.
 */
public class UserM {

	private int id;
	private String uName;
	private String uPwd;
	private String tel;
	private String avatar;// 头像地址
	private int gender;// 1男 0女
	private double height;
	private double weight;
	private Calendar birthday;
	private long goalSteps;
	private long goalDistance;
	private long goalClorie;
	private String sugarGoal;// 8个值：餐前、餐后、睡前、凌晨的低,高
	private String pressureGoal;// 6个值：收缩压、舒张压、心率的低,高
	private String healthItems;// 首页显示的项，如"1,2,5"
	private String lastUpadteBaseinfo;
	private int loginNum;
	private float moneyAccount;
	private float moneyGrand;
	private List<UserFamily> familyList;
	/**
	 * The family whose data is shown now; see getFamily.
	 */
	private UserFamily family;
	private List<HShouq> shouqList;
	private List<HShouq> shouqList2;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getuName() {
		return uName;
	}

	public void setuName(String uName) {
		this.uName = uName;
	}

	/**
	 * The name, or the masked phone number when no name is set.
	 */
	public String getDisplayName() {
		// strIsNull decides whether the name counts as empty; when it does, the phone number goes
		// to phone2Name instead.
		if (!StringUtils.strIsNull(uName)) {
			return uName;
		}
		return StringUtils.phone2Name(tel);
	}

	public String getuPwd() {
		return uPwd;
	}

	public void setuPwd(String uPwd) {
		this.uPwd = uPwd;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public double getHeight() {
		return height;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public Calendar getBirthday() {
		return birthday;
	}

	public void setBirthday(Calendar birthday) {
		this.birthday = birthday;
	}

	public long getGoalSteps() {
		return goalSteps;
	}

	public void setGoalSteps(long goalSteps) {
		this.goalSteps = goalSteps;
	}

	public long getGoalDistance() {
		return goalDistance;
	}

	public void setGoalDistance(long goalDistance) {
		this.goalDistance = goalDistance;
	}

	public long getGoalClorie() {
		return goalClorie;
	}

	public void setGoalClorie(long goalClorie) {
		this.goalClorie = goalClorie;
	}

	public void setSugarGoal(String sugarGoal) {
		this.sugarGoal = sugarGoal;
	}

	public void setPressureGoal(String pressureGoal) {
		this.pressureGoal = pressureGoal;
	}

	public void setHealthItems(String healthItems) {
		this.healthItems = healthItems;
	}

	// Splits "a,b,c" into count floats; missing or bad values stay 0.
	private static float[] split(String s, int count) {
		// The array is allocated first, so every slot defaults to 0, and fewer parts than count
		// leave the tail at 0. For example, "3.9,6.1" with count 8 gives 3.9, 6.1 and then six
		// zeros.
		float[] r = new float[count];
		if (StringUtils.strIsNull(s)) {
			return r;
		}
		// The loop bound ignores any parts beyond count.
		String[] parts = s.split(",");
		for (int i = 0; i < count && i < parts.length; i++) {
			// A bad entry only zeroes its own slot, and the catch lets later entries still parse.
			// For example, "4,x,7" with count 3 gives 4, 0, 7.
			try {
				r[i] = Float.parseFloat(parts[i].trim());
			} catch (NumberFormatException e) {
			}
		}
		return r;
	}

	/**
	 * 8 values as low,high pairs: before meal, after meal, before bed, morning. All 0 when unset.
	 */
	public float[] getSugarGoalM() {
		// split returns a fresh array on every call, so changing the result does not alter
		// sugarGoal.
		return split(sugarGoal, 8);
	}

	/**
	 * 6 values as low,high pairs: systolic, diastolic, heart rate. All 0 when unset.
	 */
	public int[] getPressureGoalM() {
		float[] f = split(pressureGoal, 6);
		int[] r = new int[f.length];
		for (int i = 0; i < f.length; i++) {
			// Math.round takes halves upward, so 89.5 becomes 90 and 60.4 becomes 60.
			r[i] = Math.round(f[i]);
		}
		return r;
	}

	/**
	 * Dashboard card codes (1 pressure, 2 sleep, 3 sugar, 4 heart, 5 sports, 6 weight). Never set
	 * means all cards; an empty saved choice means none.
	 */
	public List<Integer> getHealthItemsM() {
		List<Integer> items = new ArrayList<Integer>();
		// Only null means never set. An empty string splits into one blank part, which the length
		// check skips, so the result is an empty list.
		if (healthItems == null) {
			for (int i = 1; i <= 6; i++) {
				items.add(i);
			}
			return items;
		}
		// Blank and non-numeric parts are dropped rather than zeroed, and duplicates are kept. For
		// example, "1, ,x,5" yields [1, 5], and "2,2" yields [2, 2].
		for (String s : healthItems.split(",")) {
			try {
				if (s.trim().length() > 0)
					items.add(Integer.parseInt(s.trim()));
			} catch (NumberFormatException e) {
			}
		}
		return items;
	}

	public String getLastUpadteBaseinfo() {
		return lastUpadteBaseinfo;
	}

	public void setLastUpadteBaseinfo(String lastUpadteBaseinfo) {
		this.lastUpadteBaseinfo = lastUpadteBaseinfo;
	}

	public int getLoginNum() {
		return loginNum;
	}

	public void setLoginNum(int loginNum) {
		this.loginNum = loginNum;
	}

	public float getMoneyAccount() {
		return moneyAccount;
	}

	public void setMoneyAccount(float moneyAccount) {
		this.moneyAccount = moneyAccount;
	}

	public float getMoneyGrand() {
		return moneyGrand;
	}

	public void setMoneyGrand(float moneyGrand) {
		this.moneyGrand = moneyGrand;
	}

	/**
	 * "me" (fId 0) first, then the family members, as UserFamilySV.get builds it. May be null
	 * for a user not loaded from the DB.
	 */
	public List<UserFamily> getFamilyList() {
		return familyList;
	}

	public void setFamilyList(List<UserFamily> familyList) {
		this.familyList = familyList;
	}

	/**
	 * The family now selected; never null. With none selected it is the list's "me" entry (fId
	 * 0), or, without one, a "me" entry built from the user's own fields. The same object is kept
	 * and returned on later calls.
	 */
	public UserFamily getFamily() {
		// This runs only while family is null, so a later setFamilyList does not change an entry
		// that is already cached; setFamily(null) makes the next call choose again.
		if (family == null) {
			if (familyList != null) {
				for (UserFamily f : familyList) {
					// The first entry with fId 0 wins, and any later ones are ignored.
					if (f.getfId() == 0) {
						family = f;
						break;
					}
				}
			}
			// Reached when there is no list, or when the list has no fId 0 entry.
			if (family == null) {
				UserFamily me = new UserFamily();
				me.setfId(0);
				me.setfName("我");
				me.setUid(id);
				me.setfGender(gender);
				// The entry is built from the user's fields at this moment, so later edits to
				// gender, birthday, height or weight do not reach the cached entry.
				me.setfBirth(TimeHelper.toDateStr(birthday));
				// The cast narrows double to float, so very precise values lose digits.
				me.setfHeight((float) height);
				me.setfWeight((float) weight);
				family = me;
			}
		}
		return family;
	}

	public void setFamily(UserFamily family) {
		this.family = family;
	}

	public List<HShouq> getShouqList() {
		return shouqList;
	}

	public void setShouqList(List<HShouq> shouqList) {
		this.shouqList = shouqList;
	}

	public List<HShouq> getShouqList2() {
		return shouqList2;
	}

	public void setShouqList2(List<HShouq> shouqList2) {
		this.shouqList2 = shouqList2;
	}
}
