/*
 * Maps OrderDocM records to tab_orderDoc rows, keyed by an id column that the caller supplies.
 * Times are written as strings with TimeHelper.toDateTimeStr. On read, lastUpdateTime and
 * uPostTime are parsed with fromDateTimeStr, while dDate and uDate go through fromDateStr.
 * addOrUpdate looks a record up by id and then either inserts or updates it, and setReaded changes
 * only the readed column. getList returns one user's records ordered by lastUpdateTime descending.
 */
package com.raltenia.kangbao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.raltenia.kangbao.models.OrderDocM;
import com.raltenia.kangbao.utils.TimeHelper;

import java.util.ArrayList;
import java.util.List;

public class OrderDocSV {

	Context ctx;

	public OrderDocSV(Context ctx) {
		this.ctx = ctx;
	}

	private SQLiteDatabase openDB() {
		SQLiteDatabase db = DBOpenHelper.getDatabase(ctx);
		return db;
	}

	public boolean add(OrderDocM obj) {
		ContentValues cv = new ContentValues();
		cv.put("dDate", TimeHelper.toDateTimeStr(obj.getdDate()));
		cv.put("did", obj.getDid());
		cv.put("dName", obj.getdName());
		cv.put("dWords", obj.getdWords());
		cv.put("flag", obj.getFlag());
		// id is written from the object, so get, Update and setReaded can later find the row by
		// that same value.
		cv.put("id", obj.getId());// id不自动增加
		cv.put("lastUpdateTime",
				TimeHelper.toDateTimeStr(obj.getLastUpdateTime()));
		cv.put("uage", obj.getUage());
		cv.put("uDate", TimeHelper.toDateTimeStr(obj.getuDate()));
		cv.put("ugender", obj.getUgender());
		cv.put("uid", obj.getUid());
		cv.put("uName", obj.getuName());
		cv.put("uPic", obj.getuPic());
		cv.put("uPostTime", TimeHelper.toDateTimeStr(obj.getuPostTime()));
		cv.put("uTel", obj.getuTel());
		cv.put("uWords", obj.getuWords());
		cv.put("readed", obj.getReaded());
		// localPic is written only here; Update leaves it out, so a stored row keeps its localPic
		// across updates.
		cv.put("localPic", obj.getLocalPic());
		SQLiteDatabase db = openDB();
		long res = db.insert("tab_orderDoc", null, cv);
		// insert returns the SQLite row id, or -1 on failure. A positive value means success,
		// whatever the id column holds.
		return res > 0;
	}

	/**
	 * 根据id更新某个数据
	 * 
	 * @param obj
	 * @return 成功与失败
	 */
	public boolean Update(OrderDocM obj) {
		boolean res = true;
		ContentValues cv = new ContentValues();
		cv.put("dDate", TimeHelper.toDateTimeStr(obj.getdDate()));
		cv.put("did", obj.getDid());
		cv.put("dName", obj.getdName());
		cv.put("dWords", obj.getdWords());
		cv.put("flag", obj.getFlag());
		cv.put("lastUpdateTime",
				TimeHelper.toDateTimeStr(obj.getLastUpdateTime()));
		cv.put("uage", obj.getUage());
		cv.put("uDate", TimeHelper.toDateTimeStr(obj.getuDate()));
		cv.put("ugender", obj.getUgender());
		cv.put("uid", obj.getUid());
		cv.put("uName", obj.getuName());
		cv.put("uPic", obj.getuPic());
		cv.put("uPostTime", TimeHelper.toDateTimeStr(obj.getuPostTime()));
		cv.put("uTel", obj.getuTel());
		cv.put("uWords", obj.getuWords());
		cv.put("readed", obj.getReaded());
		SQLiteDatabase db = openDB();
		// Rows are matched on the id column, which is not in cv and so never changes. The method
		// returns false when no row has that id.
		int i = db.update("tab_orderDoc", cv, "id=?",
				new String[] { obj.getId() + "" });
		if (i <= 0)
			res = false;
		return res;
	}

	public OrderDocM get(long id) {
		SQLiteDatabase db = openDB();
		Cursor c = db.query("tab_orderDoc", null, "id=?",
				new String[] { id + "" }, null, null, null);
		OrderDocM m = null;
		if (c.moveToFirst()) {
			m = new OrderDocM();
			m.setdDate(TimeHelper.fromDateStr(c.getString(c
					.getColumnIndex("dDate"))));
			m.setDid(c.getInt(c.getColumnIndex("did")));
			m.setdName(c.getString(c.getColumnIndex("dName")));
			m.setdWords(c.getString(c.getColumnIndex("dWords")));
			m.setFlag(c.getInt(c.getColumnIndex("flag")));
			m.setId(c.getInt(c.getColumnIndex("id")));
			m.setLastUpdateTime(TimeHelper
					.fromDateTimeStr(c.getString(c
							.getColumnIndexOrThrow("lastUpdateTime"))));
			m.setUage(c.getInt(c.getColumnIndex("uage")));
			m.setuDate(TimeHelper.fromDateStr(c.getString(c
					.getColumnIndex("uDate"))));
			m.setUgender(c.getInt(c.getColumnIndex("ugender")));
			m.setUid(c.getInt(c.getColumnIndex("uid")));
			m.setuName(c.getString(c.getColumnIndex("uName")));
			m.setuPic(c.getString(c.getColumnIndex("uPic")));
			m.setuPostTime(TimeHelper.fromDateTimeStr(c.getString(c
					.getColumnIndex("uPostTime"))));
			m.setuTel(c.getString(c.getColumnIndex("uTel")));
			m.setuWords(c.getString(c.getColumnIndex("uWords")));
			m.setReaded(c.getInt(c.getColumnIndex("readed")));
			m.setLocalPic(c.getString(c.getColumnIndex("localPic")));
		}
		// The cursor is closed before returning, and the result is null when no row has the id.
		c.close();
		return m;
	}

	/**
	 * 获取列表集合， 按照最近更新时间降序排列
	 * 
	 * @param uid
	 * @return
	 */
	public List<OrderDocM> getList(int uid) {
		List<OrderDocM> data = new ArrayList<OrderDocM>();
		SQLiteDatabase db = openDB();
		Cursor c = db.query("tab_orderDoc", null, "uid=?",
				new String[] { uid + "" }, null, null, "lastUpdateTime desc");
		// A user with no records gets an empty list.
		while (c.moveToNext()) {
			OrderDocM obj = new OrderDocM();
			obj.setdDate(TimeHelper.fromDateStr(c.getString(c
					.getColumnIndex("dDate"))));
			obj.setDid(c.getInt(c.getColumnIndex("did")));
			obj.setdName(c.getString(c.getColumnIndex("dName")));
			obj.setdWords(c.getString(c.getColumnIndex("dWords")));
			obj.setFlag(c.getInt(c.getColumnIndex("flag")));
			obj.setId(c.getInt(c.getColumnIndex("id")));
			obj.setLastUpdateTime(TimeHelper
					.fromDateTimeStr(c.getString(c
							.getColumnIndexOrThrow("lastUpdateTime"))));
			obj.setUage(c.getInt(c.getColumnIndex("uage")));
			obj.setuDate(TimeHelper.fromDateStr(c.getString(c
					.getColumnIndex("uDate"))));
			obj.setUgender(c.getInt(c.getColumnIndex("ugender")));
			obj.setUid(c.getInt(c.getColumnIndex("uid")));
			obj.setuName(c.getString(c.getColumnIndex("uName")));
			obj.setuPic(c.getString(c.getColumnIndex("uPic")));
			obj.setuPostTime(TimeHelper.fromDateTimeStr(c.getString(c
					.getColumnIndex("uPostTime"))));
			obj.setuTel(c.getString(c.getColumnIndex("uTel")));
			obj.setuWords(c.getString(c.getColumnIndex("uWords")));
			obj.setReaded(c.getInt(c.getColumnIndex("readed")));
			obj.setLocalPic(c.getString(c.getColumnIndex("localPic")));
			data.add(obj);
		}
		c.close();
		return data;
	}

	public boolean addOrUpdate(OrderDocM obj) {
		boolean res = true;
		try {
			// Any exception from get, add or Update, such as a time that fails to parse, is logged
			// and turned into false. The boolean results of add and Update are not checked, so
			// either branch otherwise returns true.
			OrderDocM objO = get(obj.getId());
			if (objO == null) {
				add(obj);
			} else {
				Update(obj);
			}
		} catch (Exception e) {
			Log.e("OrderDocSV:addOrUpdate", e.getMessage());
			res = false;
		}
		return res;
	}

	/**
	 * 根据id设置是否已经被查看
	 * 
	 * @param id
	 * @param readed
	 * @return
	 */
	public boolean setReaded(long id, int readed) {
		boolean res = false;
		try {
			String sql = "update tab_orderDoc set readed=? where id=?";
			SQLiteDatabase db = openDB();
			// readed and id are bound as arguments. The method returns true even when no row has
			// the id; only a SQLException makes it return false.
			db.execSQL(sql, new Object[] { readed, id });
			res = true;
		} catch (SQLException e) {
			res = false;
		}
		return res;
	}

}
