/*
 * Reads and writes rows of the t_User table for a user model, keyed by _id, and keeps each user's
 * family list in step through UserFamilySV. add, update and both get methods move the base profile
 * fields, then pass the family list to UserFamilySV under the same user id. addOrUpdate chooses
 * between add and update by looking the id up first. Goal, sugar, pressure and health-item columns
 * are read by the getters but written only by their own setter methods. A trial account lives
 * under _id -1; it is created on demand and deleted separately.
 */
package com.raltenia.kangbao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.raltenia.kangbao.models.HShouq;
import com.raltenia.kangbao.models.UserFamily;
import com.raltenia.kangbao.models.UserM;
import com.raltenia.kangbao.utils.StringUtils;
import com.raltenia.kangbao.utils.TimeHelper;

import java.util.ArrayList;
import java.util.List;

public class UserSV {
	/**
	 * Context used both to obtain the database and to build the UserFamilySV helpers for family
	 * rows.
	 */
	Context ctx;
	
	public UserSV(Context _ctx){
		ctx=_ctx;
	}
	
	/**
	 * Every public method fetches the database here through DBOpenHelper instead of keeping a
	 * handle in a field.
	 */
	private SQLiteDatabase openDB(){
		SQLiteDatabase db= DBOpenHelper.getDatabase(ctx);
		return db;
	}
	
	public boolean add(UserM obj){
		ContentValues cv=new ContentValues();
		// The caller supplies the _id, so the row key matches the id used for the family rows
		// below.
		cv.put("_id", obj.getId());
		cv.put("uName", obj.getuName());
		cv.put("tel", obj.getTel());
		cv.put("uPwd", obj.getuPwd());
		cv.put("avatar", obj.getAvatar());
		cv.put("gender", obj.getGender());
		cv.put("height", obj.getHeight());
		cv.put("weight", obj.getWeight());
		// Birthday is stored as a date string via TimeHelper and parsed back with fromDateStr in
		// both getters.
		cv.put("birthday", TimeHelper.toDateStr(obj.getBirthday()));
		cv.put("lastUpadteBaseinfo", obj.getLastUpadteBaseinfo());
		cv.put("loginNum", obj.getLoginNum());
		cv.put("moneyAccount", obj.getMoneyAccount());
		cv.put("moneyGrand", obj.getMoneyGrand());
		
		SQLiteDatabase db=openDB();
		long r=db.insert("t_User", null, cv);
		
		// Family rows are written only when insert returns a positive row id, so a failed insert,
		// which returns -1, leaves the family table untouched.
		if(r>0){
			new UserFamilySV(ctx).addOrUpdate(obj.getId(),obj.getFamilyList());
		}
		
		return true;
	}
	
	public UserM get(int id){
		UserM m=null;
		SQLiteDatabase db=openDB();
		// Looks up by primary key; when no row matches, m stays null and the cursor is still
		// closed before returning.
		Cursor c=db.query("t_User", null, "_id=?", new String[]{id+""}, null, null, "");
		if(c.moveToFirst()){
			m=new UserM();
			m.setId(id);
			m.setuName(c.getString(c.getColumnIndex("uName")));
			m.setTel(c.getString(c.getColumnIndex("tel")));
			m.setuPwd(c.getString(c.getColumnIndex("uPwd")));
			m.setGoalSteps(c.getLong(c.getColumnIndex("goalSteps")));
			m.setGoalDistance(c.getLong(c.getColumnIndex("goalDistance")));
			m.setGoalClorie(c.getLong(c.getColumnIndex("goalClorie")));
			m.setLastUpadteBaseinfo(c.getString(c.getColumnIndex("lastUpadteBaseinfo")));
			m.setBirthday(TimeHelper.fromDateStr(c.getString(c.getColumnIndex("birthday"))));
			m.setHeight(c.getDouble(c.getColumnIndex("height")));
			m.setWeight(c.getDouble(c.getColumnIndex("weight")));
			m.setGender(c.getInt(c.getColumnIndex("gender")));
			m.setLastUpadteBaseinfo(c.getString(c.getColumnIndex("lastUpadteBaseinfo")));
			m.setAvatar(c.getString(c.getColumnIndex("avatar")));
			m.setSugarGoal(c.getString(c.getColumnIndex("sugarGoal")));
			m.setPressureGoal(c.getString(c.getColumnIndex("pressureGoal")));
			m.setHealthItems(c.getString(c.getColumnIndex("healthItems")));
			m.setLoginNum(c.getInt(c.getColumnIndex("loginNum")));
			m.setMoneyAccount(c.getFloat(c.getColumnIndex("moneyAccount")));
			m.setMoneyGrand(c.getFloat(c.getColumnIndex("moneyGrand")));
			// The family list comes from a separate query keyed by the same id, run after the base
			// fields are filled.
			List<UserFamily> familyList= new UserFamilySV(ctx).get(m.getId());
			m.setFamilyList(familyList);
		}
		c.close();
		
		return m;
	}
	
	public UserM get(String uTl){
		
		UserM obj=null;
		// A phone value that StringUtils.strIsNull flags skips the query and yields null; if
		// several rows share the number, only the first is mapped.
		if(!StringUtils.strIsNull(uTl)){
			SQLiteDatabase db=openDB();
			Cursor c=db.query("t_User", null, "tel=?", new String[]{uTl}, null, null, "");
			if(c.moveToFirst()){
				obj=new UserM();
				// Unlike get(int), the id is taken from the row, so it must be read before it is
				// used for the family lookup below.
				obj.setId(c.getInt(c.getColumnIndex("_id")));
				obj.setuName(c.getString(c.getColumnIndex("uName")));
				obj.setTel(c.getString(c.getColumnIndex("tel")));
				obj.setuPwd(c.getString(c.getColumnIndex("uPwd")));
				obj.setGoalSteps(c.getLong(c.getColumnIndex("goalSteps")));
				obj.setGoalDistance(c.getLong(c.getColumnIndex("goalDistance")));
				obj.setGoalClorie(c.getLong(c.getColumnIndex("goalClorie")));
				obj.setLastUpadteBaseinfo(c.getString(c.getColumnIndex("lastUpadteBaseinfo")));
				obj.setBirthday(TimeHelper.fromDateStr(c.getString(c.getColumnIndex("birthday"))));
				obj.setHeight(c.getDouble(c.getColumnIndex("height")));
				obj.setWeight(c.getDouble(c.getColumnIndex("weight")));
				obj.setGender(c.getInt(c.getColumnIndex("gender")));
				obj.setLastUpadteBaseinfo(c.getString(c.getColumnIndex("lastUpadteBaseinfo")));
				obj.setAvatar(c.getString(c.getColumnIndex("avatar")));
				obj.setSugarGoal(c.getString(c.getColumnIndex("sugarGoal")));
				obj.setPressureGoal(c.getString(c.getColumnIndex("pressureGoal")));
				obj.setHealthItems(c.getString(c.getColumnIndex("healthItems")));
				obj.setLoginNum(c.getInt(c.getColumnIndex("loginNum")));
				obj.setMoneyAccount(c.getFloat(c.getColumnIndex("moneyAccount")));
				obj.setMoneyGrand(c.getFloat(c.getColumnIndex("moneyGrand")));
				List<UserFamily> familyList= new UserFamilySV(ctx).get(obj.getId());
				obj.setFamilyList(familyList);
			}
			c.close();
		}
	
		return obj;
	}
	
	public boolean update(UserM obj){
		ContentValues cv=new ContentValues();
		// _id is left out of the values; it only appears in the where clause to pick the row.
		cv.put("uName", obj.getuName());
		cv.put("tel", obj.getTel());
		cv.put("uPwd", obj.getuPwd());
		cv.put("avatar", obj.getAvatar());
		cv.put("gender", obj.getGender());
		cv.put("height", obj.getHeight());
		cv.put("weight", obj.getWeight());
		cv.put("birthday", TimeHelper.toDateStr(obj.getBirthday()));
		cv.put("lastUpadteBaseinfo", obj.getLastUpadteBaseinfo());
		cv.put("loginNum", obj.getLoginNum());
		cv.put("moneyAccount", obj.getMoneyAccount());
		cv.put("moneyGrand", obj.getMoneyGrand());
		SQLiteDatabase db=openDB();
		int r=db.update("t_User", cv, "_id=?", new String[]{obj.getId()+""});
		
		// The family list is saved even when no t_User row matched; the return value reflects only
		// the t_User update, true when at least one row changed.
		new UserFamilySV(ctx).addOrUpdate(obj.getId(),obj.getFamilyList());
		
		return r<=0?false:true;
	}
	
	public void setStepGoal(int uid,long goalSteps,long goalDistance,long goalClorie){
		// Touches only the three goal columns for uid; each long is bound through string
		// concatenation because the bind array is a String array.
		String sql="update t_User set goalSteps=?, goalDistance=?, goalClorie=? where _id=?";
		SQLiteDatabase db=openDB();
		db.execSQL(sql, new String[]{goalSteps+"",goalDistance+"",goalClorie+"",uid+""});		
	}
	
	public void addOrUpdate(UserM obj){
		// Existence is checked with a full get, which also loads the family list; both branches
		// then rewrite the family rows through UserFamilySV.
		UserM objO=get(obj.getId());
		if(objO==null){
			add(obj);
		}else{
			update(obj);
		}
	}
	
	public boolean setAvatar(String base64_avatar,String time,int uid){
		// The avatar is written together with lastUpadteBaseinfo so the update time moves with the
		// picture; true is returned without checking whether uid matched a row.
		String sql="update t_User set avatar=?, lastUpadteBaseinfo=? where _id=?";
		SQLiteDatabase db=openDB();
		db.execSQL(sql, new String[]{base64_avatar,time,uid+""});
		return true;
	}
	
	
	public boolean setSugargoal(int uid,String data){
		boolean r=true;
		// An SQLException from execSQL is logged and turned into a false result instead of
		// propagating.
		try {
			String sql="update t_User set sugarGoal=? where _id=?";
			SQLiteDatabase db=openDB();
			db.execSQL(sql, new String[]{data,uid+""});			
		} catch (SQLException e) {
			Log.e("UserSV:setSugargoal", e.getMessage()+"");
			r=false;
		}
		return r;
	}
	
	public boolean setPressuregoal(int uid,String data){
		boolean r=true;
		try {
			String sql="update t_User set pressureGoal=? where _id=?";
			SQLiteDatabase db=openDB();
			db.execSQL(sql, new String[]{data,uid+""});			
		} catch (SQLException e) {
			Log.e("setPressuregoal", e.getMessage()+"");
			r=false;
		}
		return r;
	}
	
	public boolean setHealthItems(int uid,List<Integer> items){
		boolean r=true;
		try {
			// Joins the ids into a comma list, e.g. [3, 5, 7] builds "3,5,7," and the trailing
			// comma is cut to give "3,5,7"; an empty list stores an empty string.
			String itemsS="";
			for(Integer i:items){
				itemsS+=(i+",");
			}
			if(items.size()>0){
				itemsS=itemsS.substring(0, itemsS.length()-1);
			}
			String sql="update t_User set healthItems=? where _id=?";
			SQLiteDatabase db=openDB();
			db.execSQL(sql, new String[]{itemsS,uid+""});
		} catch (SQLException e) {
			Log.e("setHealthItems", e.getMessage()+"");
			r=false;
		}
		return r;
	}
	
	/**
	 * 取得一个临时的用户对象,不存在时初始化目标等用户信息并保存
	 */
	public UserM getTryUser(){
		// The trial user is the row with _id -1; an existing one is returned as stored, without
		// resetting its defaults.
		UserM user=get(-1);
		if(user==null){
			user=new UserM();
			user.setId(-1);
			user.setBirthday(TimeHelper.fromDateStr("1990-09-09"));
			user.setGender(1);
			user.setGoalClorie(1000);
			user.setGoalDistance(5000);
			user.setGoalSteps(4000);
			user.setHeight(170);
			user.setuName("试用账户");
			user.setWeight(70);
			
			List<UserFamily> familyList =new ArrayList<UserFamily>();
			
			// The single family entry uses fId 0 and uid 0 rather than the user's id -1.
			UserFamily me=new UserFamily();
			me.setfId(0);
			me.setfName("我的");
			me.setUid(0);
			familyList.add(me);
			user.setFamilyList(familyList);

			// A false result from add discards the freshly built object, so the method returns
			// null.
			if(add(user)==false){
				user=null;
			}
			
		}
		return user;
	}
	
	/**
	 * 删除临时账户
	 * @return
	 */
	public boolean delectTryUser(){
		boolean r=false;
		try {
			// Deletes by the fixed id -1; r becomes true whenever the statement runs, even if no
			// trial row existed.
			String sql="delete from t_User where _id=-1";
			SQLiteDatabase db= openDB();
			db.execSQL(sql);
			r=true;
		} catch (SQLException e) {
		}
		return r;
	}
	
	/**
	 * 设置用户资料最后更新时间
	 * @param uid
	 * @param lastUpdateTime 用户对象最后更新时间
	 * @return
	 */
	public boolean setUpdateTime(int uid,String lastUpdateTime){
		ContentValues cv=new ContentValues();
		cv.put("lastUpadteBaseinfo", lastUpdateTime);
		SQLiteDatabase db=openDB();
		// True only when a row with uid was updated; a missing user gives false.
		int r=db.update("t_User", cv, "_id=?", new String[]{uid+""});
		return r>0;
	}
	
	/**
	 * 为该用户的每个家庭成员新建一条HShouq记录
	 */
	public List<HShouq> createNewShouq(int uid){
		List<HShouq> list=new ArrayList<HShouq>();
		// One HShouq per family member, in the order UserFamilySV returns them; with no family
		// rows the list is empty.
		List<UserFamily> familyList= new UserFamilySV(ctx).get(uid);
		
		for(UserFamily family : familyList){
			HShouq hShouq=new HShouq();
			hShouq.setfId(family.getfId());
			// 31 sets the five lowest bits of the data type mask at once.
			hShouq.setDataTypes(31);//1+2+4+8+16
			hShouq.setfName(family.getfName());
			list.add(hShouq);
		}
		
		return list;
	}
	
}
