/*
 * Keeps a local copy of a service list in the FuWuMode table, through static methods that share a
 * static Context set by the constructor. addAll replaces the whole table from a JSON array inside
 * one transaction, add inserts a single entry, and deletAll clears the table. queryAllToShow reads
 * every row ordered by sort and turns semicolons in tips into line breaks for display. An instance
 * must be constructed before any static call, because openDB reads the static ctx.
 */
package com.raltenia.kangbao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raltenia.kangbao.healthservice.mode.FuWuMode;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
* @Description: 指标服务列表
*/
public class FuWuModeSV {

		/**
		 * Shared by every instance and static call; each new instance overwrites it with its own
		 * Context.
		 */
		static Context ctx;
		/**
		 * Refilled by addAll for each JSON element before that element is inserted.
		 */
		static ContentValues cv;

		public FuWuModeSV(Context ctx) {
			FuWuModeSV.ctx = ctx;
		}

		private static SQLiteDatabase openDB() {
			SQLiteDatabase db = DBOpenHelper.getDatabase(ctx);
			return db;
		}

		/**
		 * 
		* @Title: deletAll 
		* @Description: 删除所有列表
		* @return boolean    返回类型
		 */
		public static boolean deletAll() {
			// Returns true only when the table held at least one row.
			return openDB().delete("FuWuMode", null, null) > 0;
		}
		
		
		/**
		 * 
		* @Title: add 
		* @Description: 添加单个
		* @param @param obj
		* @param @return    参数
		* @return boolean    返回类型
		 */
		public static boolean add(FuWuMode obj) {
			// This local shadows the static cv, so add does not disturb it.
			ContentValues cv = new ContentValues();
			
			cv.put("cateName", obj.getCateName());
			cv.put("checkState", obj.getCheckState());
			cv.put("fuwu_id", obj.getFuwu_id());
			cv.put("sort", obj.getSort());
			cv.put("feature", obj.getFeature());
			cv.put("pic", obj.getPic());
			cv.put("tips", obj.getTips());
			cv.put("dataType", obj.getDataType());
				
			return openDB().insert("FuWuMode", null, cv)>0;
		}
		
		
		/**
		 * 
		* @Title: addAll 
		* @Description: 添加多个
		* @param @param jsonArray
		 */
		public static void addAll(JSONArray jsonArray) {
			SQLiteDatabase db = null;
			try {
				db = openDB();
				db.beginTransaction();
				// The delete sits inside the transaction, so it only takes effect together with
				// the inserts. If any JSON lookup throws on a missing key or a wrong type,
				// setTransactionSuccessful is skipped and endTransaction rolls back, leaving the
				// previous rows in place.
				db.delete("FuWuMode", null, null); // 先删除全部之前的数据
				JSONObject json = null;
				for (int i = 0; i < jsonArray.length(); i++) {
					json = jsonArray.getJSONObject(i);
					cv = new ContentValues();
					cv.put("cateName", json.getString("cateName"));
					cv.put("checkState", json.getInt("checkState"));
					// The JSON key id fills the fuwu_id column.
					cv.put("fuwu_id", json.getInt("id"));
					cv.put("sort", json.getInt("sort"));
					cv.put("feature", json.getString("feature"));
					cv.put("pic", json.getString("pic"));
					cv.put("tips", json.getString("tips"));
					cv.put("dataType", json.getInt("dataType"));
						
					// The insert result is not checked, so a row that fails to insert does not
					// stop the loop.
					db.insert("FuWuMode", null, cv);
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// db is null only when openDB threw, in which case no transaction was started.
				if (db != null)
					db.endTransaction();
			}
		}
		
        /**
         * 
        * @Title: queryAllToShow 
        * @Description: 列表数据,显示时使用
        * @return ArrayList<FuWuMode>    返回类型
         */
		public static synchronized ArrayList<FuWuMode> queryAllToShow() {
			ArrayList<FuWuMode> cslist = new ArrayList<FuWuMode>();

			// Rows come back in ascending sort order. checkState and sort are stored but are not
			// copied into the returned objects.
			Cursor c = openDB().query("FuWuMode", null, null, null,
					null, null, "sort asc");
			String tipsText = null;
			if (c != null) {
				try {
					if (c.getCount() > 0) {
						while (c.moveToNext()) {
							FuWuMode obj = new FuWuMode();
							obj.setCateName(c.getString(c.getColumnIndex("cateName")));
							obj.setFuwu_id(c.getInt(c.getColumnIndex("fuwu_id")));
							obj.setDataType(c.getInt(c.getColumnIndex("dataType")));
							obj.setFeature(c.getString(c.getColumnIndex("feature")));
							obj.setPic(c.getString(c.getColumnIndex("pic")));
							tipsText = c.getString(c.getColumnIndex("tips"));
							if(tipsText != null){
								// replaceAll treats ";" as a literal, so tips stored as "a;b"
								// becomes "a\nb" and shows on two lines.
								tipsText = tipsText.replaceAll(";", "\n");
							}
							obj.setTips(tipsText);
							cslist.add(obj);
						}
					}
				} catch (Exception e) {
					// A failure while reading ends the loop, and the rows already collected are
					// still returned.
					e.printStackTrace();
				} finally {
					if (c != null)
						c.close();
				}
			}
			return cslist;
		}


}
