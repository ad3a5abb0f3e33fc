/*
 * Stores friend links in the table_friends table, keyed by the uid/fid pair and carrying a remark
 * and a state. add inserts only when no row for the pair exists, and update overwrites the row for
 * the pair. addOrUpdate first looks the pair up and then picks between the two. The reads either
 * list a user's friends joined with t_User profile fields, or fetch one pair, and both return only
 * rows whose state is 3. Each method gets its database from DBOpenHelper through the stored
 * Context.
 */
package com.raltenia.kangbao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raltenia.kangbao.models.Friends;

import java.util.ArrayList;

public class FriendsSV {

	/**
	 * Handed to DBOpenHelper every time a database handle is needed.
	 */
	Context ctx;

	public FriendsSV(Context ctx) {
		this.ctx = ctx;
	}

	private SQLiteDatabase openDB() {
		SQLiteDatabase db = DBOpenHelper.getDatabase(ctx);
		return db;
	}

	/**
	 * 添加朋友
	 * 
	 * @param obj
	 * @return
	 */
	public boolean add(Friends obj) {
		ContentValues cv = new ContentValues();
		cv.put("uid", obj.getUid());
		cv.put("fid", obj.getFid());
		cv.put("remark", obj.getRemark());
		cv.put("state", obj.getState());
		SQLiteDatabase db = openDB();
		long res = 0;
		// This lookup makes add insert only for a new uid/fid pair. If a row already exists, res
		// stays 0 and add returns false, which addOrUpdate takes as its cue to update instead.
		Cursor cursor = db.query("table_friends", null, "uid= ? and fid= ?",
				new String[] { obj.getUid() + "", obj.getFid() + "" }, null,
				null, null);
		try {
			if (cursor != null) {
				if (cursor.getCount() == 0)
					res = db.insert("table_friends", null, cv);
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// insert returns the new row id, or -1 on failure, so only a positive id counts as
		// success.
		return res > 0;
	}

	/**
	 * 删除好友
	 * 
	 * @param user
	 * @param friend
	 * @return
	 */
	public boolean delet(int user, int friend) {
		SQLiteDatabase db = openDB();
		// Removes just the one uid/fid pair and returns true when at least one row was deleted.
		return db.delete("table_friends", "uid= ? and fid=? ",
				new String[] { user + "", friend + "" }) > 0;
	}
	
	/**
	 * 清空某个账户的好友列表
	 * @param user
	 * @return
	 */
	public boolean delet(int user) {
		SQLiteDatabase db = openDB();
		// Removes every row for the user whatever its fid or state, and returns false when the
		// user had none.
		return db.delete("table_friends", "uid=? ",
				new String[] { user + ""}) > 0;
	}

	/**
	 * 获取好友列表
	 * 
	 * @param user
	 * @return
	 */

	public ArrayList<Friends> get(int user) {
		ArrayList<Friends> friendslist = new ArrayList<Friends>();
		SQLiteDatabase db = openDB();
		// The left join keeps a friend row even when no t_User row has _id equal to fid, and then
		// uName, avatar and gender come back empty. Only state 3 rows are listed.
		Cursor cursor = db
				.rawQuery(
						"SELECT uid , fid , remark , avatar , gender, uName FROM table_friends "
								+ "left JOIN t_User on fid = _id "
								+ "where table_friends.uid =? and table_friends.state =3 ",
						new String[] { user + "" });
		Friends obj;
		// The first moveToNext goes to the first row. With no rows the cursor lands after the last
		// one, so the loop is skipped and an empty list is returned.
		cursor.moveToNext();
		while (!cursor.isAfterLast()) {
			obj = new Friends();
			obj.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
			obj.setFid(cursor.getInt(cursor.getColumnIndex("fid")));
			obj.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
			obj.setName(cursor.getString(cursor.getColumnIndex("uName")));
			obj.setHeadpato(cursor.getString(cursor.getColumnIndex("avatar")));
			obj.setSex(cursor.getInt(cursor.getColumnIndex("gender")));
			friendslist.add(obj);
			cursor.moveToNext();
		}
		if (cursor != null)
			cursor.close();
		return friendslist;
	}

	// 根据uid和fid获取好友信息
	public Friends get(int user, int friend) {
		Friends obj = null;
		SQLiteDatabase db = openDB();

		// Only state 3 rows match, so a pair stored with another state gives null here even though
		// add would still refuse to insert it.
		Cursor c = db.query("table_friends", null, "uid=? and fid =? and state =3",
				new String[] { user+"", friend+"" }, null, null, "");
		// Only the first match is read, and name, avatar and sex stay unset because this query has
		// no join.
		if(c.getCount() != 0){
			c.moveToNext();
			obj = new Friends();
			obj.setUid(c.getInt(c.getColumnIndex("uid")));
			obj.setFid(c.getInt(c.getColumnIndex("fid")));
			obj.setRemark(c.getString(c.getColumnIndex("remark")));
		}
		return obj;
	}

	/**
	 * 修改朋友信息
	 * 
	 * @param obj
	 * @return
	 */
	public boolean update(Friends obj) {
		ContentValues cv = new ContentValues();
		cv.put("uid", obj.getUid());
		cv.put("fid", obj.getFid());
		cv.put("remark", obj.getRemark());
		cv.put("state", obj.getState());
		SQLiteDatabase db = openDB();
		// Rows are matched on uid and fid, which are also written back unchanged. The method
		// returns false when no row exists for the pair.
		int i = db.update("table_friends", cv, "uid=? and fid =?",
				new String[] { obj.getUid()+"", obj.getFid()+"" });
		return i>0;
	}
	
	
	/**
	 * 更新或添加好友
	 * @param obj
	 */
	public void addOrUpdate(Friends obj){
		// Example: a pair stored with state 1 is not found by get, which filters on state 3. add
		// is then tried, sees the existing row and returns false, so update overwrites the row. A
		// brand-new pair is inserted by add alone.
		Friends objO = get(obj.getUid(), obj.getFid());
		if(objO == null){
			if(!add(obj))
				update(obj);
		}else{
			update(obj);
		}
	}
}
