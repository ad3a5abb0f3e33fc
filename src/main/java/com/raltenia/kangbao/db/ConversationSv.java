/*
 * Reads and writes the usermsg table through DBOpenHelper's shared database, and every write first
 * passes through fill so admin, customer and the request flag are set the same way. query maps
 * cursor columns to MSG fields and is the only read path; the getters differ only in selection,
 * order and limit. getCount folds a message list into one summary per customer and is fed from
 * getFriendsMsgStatus or getDoctorMsgStatus. Cursors are closed here, but the database object
 * itself is not.
 */
package com.raltenia.kangbao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welmevia.activity.MSG;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Private messages (friends and doctors), table usermsg. admin is the local user, customer the
 * other party; a conversation is all rows of one admin and customer.
 */
public class ConversationSv {
	Context ctx;
	public ConversationSv(Context ctx) {
		this.ctx = ctx;
	}
	private SQLiteDatabase openDB() {
		return DBOpenHelper.getDatabase(ctx);
	}

	/**
	 * A message from the server may come without admin and customer: the receiver is then the
	 * local user and the sender the other party. State 1 is a friend request.
	 */
	private void fill(MSG obj) {
		if (obj.getState() == 1) {
			// State 1 also sets friRequest, which the request, history and friend-message queries
			// filter on.
			obj.setFriendsRequest(1);
		}
		if (obj.getAdmin() == 0) {
			// With admin 0, toId is taken as the local user. Example: fromId 7 and toId 3, with
			// admin and customer both 0, give admin 3 and customer 7.
			obj.setAdmin(obj.getToId());
		}
		if (obj.getCustomer() == 0) {
			// When the sender is the local user, the other party is the receiver.
			obj.setCustomer(obj.getFromId() == obj.getAdmin() ? obj.getToId() : obj.getFromId());
		}
	}

	private ContentValues toValues(MSG obj) {
		ContentValues cv = new ContentValues();
		// Some column names differ from the field names: id is stored as mid, msgImg as img and
		// friendsRequest as friRequest; query maps them back.
		cv.put("mid", obj.getId());
		cv.put("fromId", obj.getFromId());
		cv.put("toId", obj.getToId());
		cv.put("type", obj.getType());
		cv.put("sendStatus", obj.getSendStatus());
		cv.put("display", obj.getDisplay());
		cv.put("adminImg", obj.getAdminImg());
		cv.put("img", obj.getMsgImg());
		cv.put("msg", obj.getMsg());
		cv.put("admin", obj.getAdmin());
		cv.put("friRequest", obj.getFriendsRequest());
		cv.put("state", obj.getState());
		cv.put("customer", obj.getCustomer());
		cv.put("date", obj.getDate());
		cv.put("read", obj.getRead());
		return cv;
	}

	/**
	 * A server message (id > 0) already stored for this user is not added again.
	 */
	public boolean add(MSG obj) {
		fill(obj);
		SQLiteDatabase db = openDB();
		// Ids of 0 or less skip the check, so such messages are inserted every time.
		if (obj.getId() > 0) {
			// The check is per admin, so the same server message can be stored once for each local
			// user.
			Cursor c = db.rawQuery("select mid from usermsg where mid=? and admin=?",
					new String[] { obj.getId() + "", obj.getAdmin() + "" });
			boolean exists = c.moveToFirst();
			c.close();
			if (exists) {
				return false;
			}
		}
		// insert returns -1 on failure, so false means either a duplicate or a failed insert.
		return db.insert("usermsg", null, toValues(obj)) > 0;
	}

	/**
	 * Writes the message back to its row, found by id, user, other party and time.
	 */
	public boolean updata(MSG obj) {
		fill(obj);
		// All four keys must match, so a row whose date changed is not found; 0 rows updated
		// returns false.
		return openDB().update("usermsg", toValues(obj), "mid=? and admin=? and customer=? and date=?",
				new String[] { obj.getId() + "", obj.getAdmin() + "", obj.getCustomer() + "", obj.getDate() + "" }) > 0;
	}

	/**
	 * Every message of one conversation, oldest first.
	 */
	public ArrayList<MSG> get(int customer, int admin) {
		return query("customer=? and admin=?", new String[] { customer + "", admin + "" }, "date ASC", null);
	}

	/**
	 * The messages of one conversation with this read flag (0 unread, 1 read), oldest first.
	 */
	public ArrayList<MSG> get(int customer, int admin, int read) {
		return query("customer=? and admin=? and read=?", new String[] { customer + "", admin + "", read + "" },
				"date ASC", null);
	}

	/**
	 * The last count shown messages of one conversation, oldest first, friend requests left out.
	 */
	public ArrayList<MSG> getHistoryMSG(int admin, int customer, int count) {
		// DESC with a limit takes the newest count rows, and the loop below reverses them to
		// oldest first. Example: count 20 over 50 messages gives the 20 newest, the oldest of
		// those first.
		ArrayList<MSG> list = query("admin=? and customer=? and friRequest=0 and display=0",
				new String[] { admin + "", customer + "" }, "date DESC", count + "");
		ArrayList<MSG> data = new ArrayList<MSG>();
		for (int i = list.size() - 1; i >= 0; i--) {
			data.add(list.get(i));
		}
		return data;
	}

	/**
	 * Marks a whole conversation read.
	 */
	public void initRead(int admin, int customer) {
		openDB().execSQL("update usermsg set read=1 where admin=? and customer=?", new Object[] { admin, customer });
	}

	/**
	 * Open friend requests to this user: the newest one of each sender, newest first.
	 */
	public ArrayList<MSG> getFriendsRquestStatus(int admin) {
		// Rows come newest first, so the first row kept for each customer is its newest, and
		// LinkedHashMap keeps that order in the result.
		ArrayList<MSG> list = query("admin=? and type=1 and friRequest=1 and display=0",
				new String[] { admin + "" }, "date DESC", null);
		LinkedHashMap<Integer, MSG> map = new LinkedHashMap<Integer, MSG>();
		for (MSG m : list) {
			if (!map.containsKey(m.getCustomer())) {
				map.put(m.getCustomer(), m);
			}
		}
		return new ArrayList<MSG>(map.values());
	}

	/**
	 * Shown friend messages of this user, oldest first.
	 */
	public ArrayList<MSG> getFriendsMsgStatus(int admin) {
		return query("admin=? and type=1 and friRequest=0 and display=0", new String[] { admin + "" }, "date ASC", null);
	}

	/**
	 * Shown doctor messages of this user, oldest first.
	 */
	public ArrayList<MSG> getDoctorMsgStatus(int admin) {
		return query("admin=? and type=2 and display=0", new String[] { admin + "" }, "date ASC", null);
	}

	/**
	 * One entry per conversation: its newest message, with newAmount set to the number of unread
	 * messages. Newest conversation first.
	 */
	public ArrayList<MSG> getCount(List<MSG> msgs) {
		LinkedHashMap<Integer, MSG> last = new LinkedHashMap<Integer, MSG>();
		LinkedHashMap<Integer, Integer> noRead = new LinkedHashMap<Integer, Integer>();
		for (MSG m : msgs) {
			MSG o = last.get(m.getCustomer());
			// With <=, a later row of the same date replaces the earlier one.
			if (o == null || o.getDate() <= m.getDate()) {
				last.put(m.getCustomer(), m);
			}
			Integer n = noRead.get(m.getCustomer());
			// Every message adds 1 if unread (read 0) and 0 otherwise, so every customer gets a
			// count, possibly 0.
			noRead.put(m.getCustomer(), (n == null ? 0 : n) + (m.getRead() == 0 ? 1 : 0));
		}
		ArrayList<MSG> data = new ArrayList<MSG>();
		for (MSG m : last.values()) {
			// newAmount is set on the MSG objects of msgs itself, which the caller's list still
			// holds.
			m.setNewAmount(noRead.get(m.getCustomer()));
			int i = 0;
			// Insertion by date, newest first; an equal date goes after those already placed.
			// Example: dates 5, 9, 7 end as 9, 7, 5.
			while (i < data.size() && data.get(i).getDate() >= m.getDate()) {
				i++;
			}
			data.add(i, m);
		}
		return data;
	}

	private ArrayList<MSG> query(String selection, String[] args, String orderBy, String limit) {
		ArrayList<MSG> list = new ArrayList<MSG>();
		// null columns selects all of them; orderBy and limit are passed on as SQL text.
		Cursor c = openDB().query("usermsg", null, selection, args, null, null, orderBy, limit);
		while (c.moveToNext()) {
			MSG m = new MSG();
			// getColumnIndex returns -1 for a missing column, so the table must hold all fifteen
			// columns read here.
			m.setId(c.getLong(c.getColumnIndex("mid")));
			m.setFromId(c.getInt(c.getColumnIndex("fromId")));
			m.setToId(c.getInt(c.getColumnIndex("toId")));
			m.setType(c.getInt(c.getColumnIndex("type")));
			m.setSendStatus(c.getInt(c.getColumnIndex("sendStatus")));
			m.setDisplay(c.getInt(c.getColumnIndex("display")));
			m.setAdminImg(c.getString(c.getColumnIndex("adminImg")));
			m.setMsgImg(c.getString(c.getColumnIndex("img")));
			m.setMsg(c.getString(c.getColumnIndex("msg")));
			m.setAdmin(c.getInt(c.getColumnIndex("admin")));
			m.setFriendsRequest(c.getInt(c.getColumnIndex("friRequest")));
			m.setState(c.getInt(c.getColumnIndex("state")));
			m.setCustomer(c.getInt(c.getColumnIndex("customer")));
			m.setDate(c.getLong(c.getColumnIndex("date")));
			m.setRead(c.getInt(c.getColumnIndex("read")));
			list.add(m);
		}
		c.close();
		return list;
	}
}
