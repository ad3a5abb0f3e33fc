/*
 * Stores and reads alarm-clock records for a device in the SQLite table tab_Data_clock, each row
 * keyed by the combination of id, uid and deviceAddress. Every method gets the database through
 * DBOpenHelper.getDatabase, using the Context held since construction. addClockM is an upsert: it
 * calls get to look up the key, then routes to update or add. The two list queries use the same
 * filter on device and uid and differ only in id ordering. They, like get, copy each column of a
 * row into a new ClockM, with the seven weekday flags read as ints and hour, zchour and minute as
 * strings.
 */
package com.raltenia.kangbao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raltenia.kangbao.models.ClockM;

import java.util.ArrayList;
import java.util.List;

/**
 * 闹钟service
 */
public class ClockSv {

	/**
	 * Context used only to reach the shared database; set once in the constructor.
	 */
	Context context;
	public ClockSv( Context context) {
		this.context = context;
	}

	/**
	 * Returns whatever DBOpenHelper hands out for this context; no connection is opened or closed
	 * here.
	 */
	private SQLiteDatabase openDB() {
		SQLiteDatabase db = DBOpenHelper.getDatabase(context);
		return db;
	}

	/**
	 * Writes every column, including id, uid and deviceAddress, so the key columns are rewritten
	 * with the same values they were matched on. If no row matches, nothing changes and the method
	 * still returns true.
	 */
	public boolean update (ClockM modelBean) {
		ContentValues cv = new ContentValues();
		cv.put("id", modelBean.getId());
		cv.put("uid", modelBean.getUid());
		cv.put("type", modelBean.getType());

		cv.put("hour", modelBean.getHour());
		cv.put("zchour", modelBean.getZchour());
		cv.put("minute", modelBean.getMinute());

		cv.put("monday", modelBean.getMonday());
		cv.put("tuesday", modelBean.getTuesday());
		cv.put("wednesday", modelBean.getWednesday());

		cv.put("thursday", modelBean.getThursday());
		cv.put("friday", modelBean.getFriday());
		cv.put("saturday", modelBean.getSaturday());

		cv.put("sunday", modelBean.getSunday());
		cv.put("deviceAddress", modelBean.getDeviceAddress());

		SQLiteDatabase db2 = this.openDB();
		// Rows are matched on id, uid and deviceAddress together.
		db2.update("tab_Data_clock", cv, "id=? and uid=? and deviceAddress=?", new String[]{modelBean.getId() + "", modelBean.getUid() + "", modelBean.getDeviceAddress()});

		return true;
	}
	/**
	 * Lookup uses the same three-part key as update, so the record get finds is the one update
	 * overwrites; for example id 3, uid 7 on one device updates that row, while id 3 for another
	 * device inserts a new one.
	 */
	public void addClockM(ClockM modelBean){
		ClockM modelBeanItem = get(modelBean.getId(),modelBean.getUid(),modelBean.getDeviceAddress());
		if(modelBeanItem!=null){
			// an existing clock keeps its stored zchour
			modelBean.setZchour(modelBeanItem.getZchour());
			update(modelBean);
		}else{
			add(modelBean);
		}
	}
	/**
	 * Returns the same rows as getAllClockM but newest id first, so stored ids 1, 2, 5 come back
	 * as 5, 2, 1. The rid argument is matched against the uid column, and an unknown device or uid
	 * yields an empty list.
	 */
	public List<ClockM> getAllDescClockM(final String deviceAddress, final int rid) {
		final List<ClockM> volist = new ArrayList<ClockM>();
		SQLiteDatabase db = this.openDB();
		String where = "deviceAddress=? and uid=? ";
		// The uid is bound as its decimal string, so rid 7 becomes "7"; passing null for the
		// column list returns every column.
		Cursor c = db.query("tab_Data_clock", null, where, new String[]{deviceAddress,rid+""}, null, null, "id DESC");

		while (c.moveToNext()) {
			final ClockM vo = new ClockM();
			vo.setId(c.getInt(c.getColumnIndex("id")));
			vo.setUid(c.getInt(c.getColumnIndex("uid")));
			vo.setType(c.getInt(c.getColumnIndex("type")));

			vo.setHour(c.getString(c.getColumnIndex("hour")));
			vo.setZchour(c.getString(c.getColumnIndex("zchour")));
			vo.setMinute(c.getString(c.getColumnIndex("minute")));

			vo.setMonday(c.getInt(c.getColumnIndex("monday")));
			vo.setTuesday(c.getInt(c.getColumnIndex("tuesday")));
			vo.setWednesday(c.getInt(c.getColumnIndex("wednesday")));

			vo.setThursday(c.getInt(c.getColumnIndex("thursday")));
			vo.setFriday(c.getInt(c.getColumnIndex("friday")));
			vo.setSaturday(c.getInt(c.getColumnIndex("saturday")));

			vo.setSunday(c.getInt(c.getColumnIndex("sunday")));
			vo.setDeviceAddress(c.getString(c.getColumnIndex("deviceAddress")));
			volist.add(vo);
		}

		return volist;
	}
	/**
	 * Returns the clocks for one device and uid in ascending id order, or an empty list when none
	 * match.
	 */
	public List<ClockM> getAllClockM(final String deviceAddress,final int uid) {
		final List<ClockM> volist = new ArrayList<ClockM>();
		SQLiteDatabase db = this.openDB();
		String where = "deviceAddress=? and uid=? ";
		Cursor c = db.query("tab_Data_clock", null, where, new String[]{deviceAddress,uid+""}, null, null, "id ASC");

		while (c.moveToNext()) {
			final ClockM vo = new ClockM();
			vo.setId(c.getInt(c.getColumnIndex("id")));
			vo.setUid(c.getInt(c.getColumnIndex("uid")));
			vo.setType(c.getInt(c.getColumnIndex("type")));

			vo.setHour(c.getString(c.getColumnIndex("hour")));
			vo.setZchour(c.getString(c.getColumnIndex("zchour")));
			vo.setMinute(c.getString(c.getColumnIndex("minute")));

			vo.setMonday(c.getInt(c.getColumnIndex("monday")));
			vo.setTuesday(c.getInt(c.getColumnIndex("tuesday")));
			vo.setWednesday(c.getInt(c.getColumnIndex("wednesday")));

			vo.setThursday(c.getInt(c.getColumnIndex("thursday")));
			vo.setFriday(c.getInt(c.getColumnIndex("friday")));
			vo.setSaturday(c.getInt(c.getColumnIndex("saturday")));

			vo.setSunday(c.getInt(c.getColumnIndex("sunday")));
			vo.setDeviceAddress(c.getString(c.getColumnIndex("deviceAddress")));
			volist.add(vo);
		}

		return volist;
	}

	/**
	 * Inserts without checking for an existing key, so callers that need replace-on-duplicate go
	 * through addClockM. Returns true regardless of what insert reports.
	 */
	public boolean add(final ClockM modelBean) {

		ContentValues cv = new ContentValues();
		cv.put("id", modelBean.getId());
		cv.put("uid", modelBean.getUid());
		cv.put("type", modelBean.getType());

		cv.put("hour", modelBean.getHour());
		cv.put("zchour", modelBean.getZchour());
		cv.put("minute", modelBean.getMinute());

		cv.put("monday", modelBean.getMonday());
		cv.put("tuesday", modelBean.getTuesday());
		cv.put("wednesday", modelBean.getWednesday());

		cv.put("thursday", modelBean.getThursday());
		cv.put("friday", modelBean.getFriday());
		cv.put("saturday", modelBean.getSaturday());

		cv.put("sunday", modelBean.getSunday());
		cv.put("deviceAddress", modelBean.getDeviceAddress());

		SQLiteDatabase db = this.openDB();
		db.insert("tab_Data_clock", null, cv);

		return true;
	}


	/**
	 * Returns null when no row matches, which is how addClockM decides to insert; only the first
	 * matching row is read.
	 */
	public ClockM get(final int id,final int uid,final String deviceAddress) {
		ClockM vo = null;
		SQLiteDatabase db = this.openDB();
		String where = "deviceAddress=? and uid=? and id=? ";

		Cursor c = db.query("tab_Data_clock", null, where, new String[]{deviceAddress,uid+"",id+""}, null, null, "");

		if (c.moveToFirst()) {
			vo = new ClockM();
			// The id comes from the argument rather than the cursor; it equals the stored value
			// because the query matched on it.
			vo.setId(id);
			vo.setUid(c.getInt(c.getColumnIndex("uid")));
			vo.setType(c.getInt(c.getColumnIndex("type")));

			vo.setHour(c.getString(c.getColumnIndex("hour")));
			vo.setZchour(c.getString(c.getColumnIndex("zchour")));
			vo.setMinute(c.getString(c.getColumnIndex("minute")));

			vo.setMonday(c.getInt(c.getColumnIndex("monday")));
			vo.setTuesday(c.getInt(c.getColumnIndex("tuesday")));
			vo.setWednesday(c.getInt(c.getColumnIndex("wednesday")));

			vo.setThursday(c.getInt(c.getColumnIndex("thursday")));
			vo.setFriday(c.getInt(c.getColumnIndex("friday")));
			vo.setSaturday(c.getInt(c.getColumnIndex("saturday")));

			vo.setSunday(c.getInt(c.getColumnIndex("sunday")));
			vo.setDeviceAddress(c.getString(c.getColumnIndex("deviceAddress")));

		}
		return vo;
	}
}
