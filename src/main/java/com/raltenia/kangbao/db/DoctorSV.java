/*
 * Reads and writes rows of the doctor table through the shared handle from
 * DBOpenHelper.getDatabase, copying columns into DoctorM objects and back. addOrUpdate looks a
 * doctor up by doctor_id through get, then either rewrites the matching rows with update or
 * inserts a new row with add. getList pages through the table with SQL LIMIT. Every cursor is
 * closed before its method returns.
 */
package com.raltenia.kangbao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raltenia.kangbao.models.DoctorM;

import java.util.ArrayList;
import java.util.List;

public class DoctorSV {
	Context context;

	public DoctorSV(Context context) {
		this.context = context;
	}

	/**
	 * Fetches the shared handle on each call. This object holds no connection of its own and
	 * closes none.
	 */
	private SQLiteDatabase openDB() {
		return DBOpenHelper.getDatabase(context);
	}

	/**
	 * Returns true on both paths. The choice between update and insert rests only on get finding a
	 * row with this doctor_id.
	 */
	public boolean addOrUpdate(DoctorM doctorM) {
		DoctorM dM = get(doctorM.getDoctorId());
		if(dM!=null){
			update(doctorM);
		}else{
			add(doctorM);
		}
		return true;
	}

	public void addList(List<DoctorM> list) {

	}

	/**
	 * _id is not set, so SQLite assigns it as the INTEGER PRIMARY KEY rowid.
	 */
	public void add(DoctorM doctorM) {
		ContentValues cv = new ContentValues();
		// The id is put as text. Because the column is declared integer, SQLite's affinity stores
		// numeric text such as "12" as the integer 12, and the "doctor_id=?" lookups compare the
		// same way.
		cv.put("doctor_id", doctorM.getDoctorId() + "");
		cv.put("doctor_name", doctorM.getDoctorName());
		cv.put("doctor_image", doctorM.getDoctorImage());
		cv.put("doctor_adress", doctorM.getDoctorAdress());
		cv.put("doctor_depart", doctorM.getDoctorDepart());
		cv.put("doctor_duty", doctorM.getDoctorDuty());
		cv.put("_auth", doctorM.getAuth());
		cv.put("departId", doctorM.getDepartId());
		cv.put("Gender", doctorM.getGender());
		cv.put("Grade1", doctorM.getGrade1());
		cv.put("Grade2", doctorM.getGrade2());
		cv.put("GradeTotal", doctorM.getGradeTotal());
		cv.put("Hospital", doctorM.getHospital());
		cv.put("State", doctorM.getState());
		cv.put("Tel", doctorM.getTel());
		openDB().insert("doctor", null, cv);
	}

	public void update(DoctorM doctorM) {
		ContentValues cv = new ContentValues();
		cv.put("doctor_id", doctorM.getDoctorId() + "");
		cv.put("doctor_name", doctorM.getDoctorName());
		cv.put("doctor_image", doctorM.getDoctorImage());
		cv.put("doctor_adress", doctorM.getDoctorAdress());
		cv.put("doctor_depart", doctorM.getDoctorDepart());
		cv.put("doctor_duty", doctorM.getDoctorDuty());
		cv.put("_auth", doctorM.getAuth());
		cv.put("departId", doctorM.getDepartId());
		cv.put("Gender", doctorM.getGender());
		cv.put("Grade1", doctorM.getGrade1());
		cv.put("Grade2", doctorM.getGrade2());
		cv.put("GradeTotal", doctorM.getGradeTotal());
		cv.put("Hospital", doctorM.getHospital());
		cv.put("State", doctorM.getState());
		cv.put("Tel", doctorM.getTel());
		SQLiteDatabase db = openDB();
		// Overwrites every column except _id in each row whose doctor_id matches.
		db.update("doctor", cv, "doctor_id=?",
				new String[] { doctorM.getDoctorId() + "" });
	}

	/**
	 * Returns null when no row matches. When several rows share the id, only the first returned
	 * row is read. The empty orderBy adds no ORDER BY clause.
	 */
	public DoctorM get(int doctor_id) {
		SQLiteDatabase db = openDB();
		String selection = "doctor_id=?";
		Cursor c = db.query("doctor", null, selection, new String[] { doctor_id
				+ "" }, null, null, "");
		DoctorM m = null;
		if (c.moveToFirst()) {
			m = new DoctorM();
			m.setDoctorId(c.getInt(c.getColumnIndex("doctor_id")));
			m.setDoctorName(c.getString(c.getColumnIndex("doctor_name")));
			m.setDoctorAdress(c.getString(c.getColumnIndex("doctor_adress")));
			m.setDoctorDepart(c.getString(c.getColumnIndex("doctor_depart")));
			m.setDoctorDuty(c.getString(c.getColumnIndex("doctor_duty")));
			m.setDoctorImage(c.getString(c.getColumnIndex("doctor_image")));
			m.setAuth(c.getString(c.getColumnIndex("_auth")));
			m.setDepartId(c.getInt(c.getColumnIndex("departId")));
			m.setGender(c.getInt(c.getColumnIndex("Gender")));
			m.setGrade1(c.getFloat(c.getColumnIndex("Grade1")));
			m.setGrade2(c.getFloat(c.getColumnIndex("Grade2")));
			m.setGradeTotal(c.getFloat(c.getColumnIndex("GradeTotal")));
			m.setHospital(c.getString(c.getColumnIndex("Hospital")));
			m.setState(c.getInt(c.getColumnIndex("State")));
			m.setTel(c.getString(c.getColumnIndex("Tel")));
		}
		c.close();
		return m;

	}

	/**
	 * pageNow is 1-based, and the offset is (pageNow-1)*count. For example, pageNow 3 with count
	 * 10 binds LIMIT 20,10 and returns rows 21 to 30. With no ORDER BY, rows come back in SQLite's
	 * scan order.
	 */
	public List<DoctorM> getList(int pageNow, int count) {
		SQLiteDatabase db = openDB();
		String sql = "select * from doctor limit ?,?";
		Cursor c = db.rawQuery(sql, new String[] {
				(pageNow - 1) * count + "", count + "" });
		List<DoctorM> lists = new ArrayList<DoctorM>();
		while (c.moveToNext()) {
			DoctorM doctorM = new DoctorM();
			doctorM.setDoctorId(c.getInt(c.getColumnIndex("doctor_id")));
			doctorM.setDoctorName(c.getString(c.getColumnIndex("doctor_name")));
			doctorM.setDoctorAdress(c.getString(c
					.getColumnIndex("doctor_adress")));
			doctorM.setDoctorDepart(c.getString(c
					.getColumnIndex("doctor_depart")));
			doctorM.setDoctorDuty(c.getString(c.getColumnIndex("doctor_duty")));
			doctorM.setDoctorImage(c.getString(c
					.getColumnIndex("doctor_image")));
			doctorM.setDoctorImage(c.getString(c
					.getColumnIndex("doctor_image")));
			doctorM.setAuth(c.getString(c.getColumnIndex("_auth")));
			doctorM.setDepartId(c.getInt(c.getColumnIndex("departId")));
			doctorM.setGender(c.getInt(c.getColumnIndex("Gender")));
			doctorM.setGrade1(c.getFloat(c.getColumnIndex("Grade1")));
			doctorM.setGrade2(c.getFloat(c.getColumnIndex("Grade2")));
			doctorM.setGradeTotal(c.getFloat(c.getColumnIndex("GradeTotal")));
			doctorM.setHospital(c.getString(c.getColumnIndex("Hospital")));
			doctorM.setState(c.getInt(c.getColumnIndex("State")));
			doctorM.setTel(c.getString(c.getColumnIndex("Tel")));
			lists.add(doctorM);
		}
		c.close();
		return lists;
	}

}
