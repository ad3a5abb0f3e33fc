package com.raltenia.kangbao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.models.ChatM;
import com.raltenia.kangbao.models.DoctorM;
import com.raltenia.kangbao.utils.BitmapUtil;
import com.raltenia.kangbao.utils.TimeHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Reads and writes rows of tab_ChatM. Each call takes its database from DBOpenHelper.getDatabase.
 */
public class ChatSV
{
    Context ctx;
    public ChatSV(Context ctx)
    {
        this.ctx = ctx;
    }
    
    private SQLiteDatabase openDB()
    {
        SQLiteDatabase db = DBOpenHelper.getDatabase(ctx);
        return db;
    }
    
    /**
     * Returns true whatever insert reports, including -1. A null local picture is stored as an
     * empty string.
     */
    public boolean add(ChatM obj)
    {
        ContentValues cv = new ContentValues();
        cv.put("id", obj.getId());
        cv.put("uid", obj.getUid());
        cv.put("did", obj.getDid());
        cv.put("dpmId", obj.getDpmId());
        cv.put("question", obj.getQuestion());
        cv.put("pic", BitmapUtil.bitmap2base64(obj.getPic()));
        cv.put("localpic",obj.getLocalPic()==null?"":obj.getLocalPic().toString());
        cv.put("f_picUrl",obj.getPicUrl());
        cv.put("gender", obj.getGender());
        cv.put("age", obj.getAge());
        cv.put("time", TimeHelper.toDateTimeStr(obj.getTime()));
        cv.put("lastUpTime",
                TimeHelper.toDateTimeStr(obj.getLastUpTime()));
        cv.put("flag", obj.getFlag());
        cv.put("type", obj.getType());
        
        cv.put("localRead", obj.getLocalRead());
        cv.put("noReadCount", obj.getNoReadCount());
        
        cv.put("replayed", obj.getReplayed());
        cv.put("lastReplayed", obj.getLastReplayed());
        SQLiteDatabase db = openDB();
        db.insert("tab_ChatM", null, cv);
        
        return true;
    }
    
    /**
     * Writes every column that add writes except pic, localpic, noReadCount and replayed, so those
     * can only change through their own setters. Returns true only if a row with this id changed.
     */
    public boolean update(ChatM obj)
    {
        ContentValues cv = new ContentValues();
        cv.put("id", obj.getId());
        cv.put("uid", obj.getUid());
        cv.put("did", obj.getDid());
        cv.put("dpmId", obj.getDpmId());
        cv.put("question", obj.getQuestion());
        cv.put("f_picUrl",obj.getPicUrl());
        cv.put("gender", obj.getGender());
        cv.put("age", obj.getAge());
        cv.put("time", TimeHelper.toDateTimeStr(obj.getTime()));
        cv.put("lastUpTime",
                TimeHelper.toDateTimeStr(obj.getLastUpTime()));
        cv.put("flag", obj.getFlag());
        cv.put("type", obj.getType());
        
        cv.put("lastReplayed", obj.getLastReplayed());
        
        cv.put("localRead", obj.getLocalRead());
        
        SQLiteDatabase db = openDB();
        return db.update("tab_ChatM", cv, "id=?",
                new String[] { obj.getId() + "" }) > 0;
    }
    
    public ChatM get(long id)
    {
        ChatM m = null;
        SQLiteDatabase db = openDB();
        Cursor c = db.query("tab_ChatM", null, "id=?",
                new String[] { id + "" }, null, null, "");
        if (c.moveToFirst())
        {
            m = new ChatM();
            // The id comes from the argument rather than the column, as the query matched on it.
            m.setId(id);
            m.setUid(c.getInt(c.getColumnIndex("uid")));
            m.setDid(c.getInt(c.getColumnIndex("did")));
            m.setDpmId(c.getInt(c.getColumnIndex("dpmId")));
            m.setQuestion(c.getString(c.getColumnIndex("question")));
            m.setPic(BitmapUtil.base642bitmap(c.getString(c
                    .getColumnIndex("pic"))));
            // A NULL localpic column becomes the text "null" before parsing, while rows written by
            // add hold "" instead.
            m.setLocalPic(Uri.parse(c.getString(c.getColumnIndex("localpic")) + ""));
            m.setPicUrl(c.getString(c.getColumnIndex("f_picUrl")));
            m.setGender(c.getInt(c.getColumnIndex("gender")));
            m.setAge(c.getInt(c.getColumnIndex("age")));
            m.setType(c.getInt(c.getColumnIndex("type")));
            m.setTime(TimeHelper.fromDateTimeStr(c.getString(c
                    .getColumnIndex("time"))));
            // answerTime is never written by add or update, only by setAswerTime.
            m.setAnswerTime(TimeHelper.fromDateTimeStr(c.getString(c
                    .getColumnIndex("answerTime"))));
            m.setLastUpTime(TimeHelper.fromDateTimeStr(c.getString(c
                    .getColumnIndex("lastUpTime"))));
            m.setFlag(c.getInt(c.getColumnIndex("flag")));
            
            m.setLocalRead(c.getInt(c.getColumnIndex("localRead")));
            m.setNoReadCount(c.getInt(c.getColumnIndex("noReadCount")));

            m.setReplayed(c.getInt(c.getColumnIndex("replayed")));
            m.setLastReplayed(c.getInt(c.getColumnIndex("lastReplayed")));
        }
        return m;
    }
    
    public List<ChatM> getByUid(int uid)
    {
        List<ChatM> data = new ArrayList<ChatM>();
        SQLiteDatabase db = openDB();
        Cursor c = db.query("tab_ChatM", null, "uid=?",
                new String[] { uid + "" }, null, null, "lastUpTime desc");
        while (c.moveToNext())
        {
            ChatM obj = new ChatM();
            obj.setId(c.getLong(c.getColumnIndex("id")));
            obj.setUid(c.getInt(c.getColumnIndex("uid")));
            obj.setDid(c.getInt(c.getColumnIndex("did")));
            obj.setDpmId(c.getInt(c.getColumnIndex("dpmId")));
            obj.setQuestion(c.getString(c.getColumnIndex("question")));
            obj.setPic(BitmapUtil.base642bitmap(c.getString(c
                    .getColumnIndex("pic"))));
            obj.setLocalPic(Uri.parse(c.getString(c.getColumnIndex("localpic")) + ""));
            obj.setPicUrl(c.getString(c.getColumnIndex("f_picUrl")));
            obj.setGender(c.getInt(c.getColumnIndex("gender")));
            obj.setAge(c.getInt(c.getColumnIndex("age")));
            obj.setType(c.getInt(c.getColumnIndex("type")));
            obj.setTime(TimeHelper.fromDateTimeStr(c.getString(c
                    .getColumnIndex("time"))));
            obj.setAnswerTime(TimeHelper.fromDateTimeStr(c.getString(c
                    .getColumnIndex("answerTime"))));
            obj.setLastUpTime(TimeHelper.fromDateTimeStr(c.getString(c
                    .getColumnIndex("lastUpTime"))));
            obj.setFlag(c.getInt(c.getColumnIndex("flag")));
            
            obj.setLocalRead(c.getInt(c.getColumnIndex("localRead")));
            obj.setNoReadCount(c.getInt(c.getColumnIndex("noReadCount")));

            obj.setReplayed(c.getInt(c.getColumnIndex("replayed")));
            obj.setLastReplayed(c.getInt(c.getColumnIndex("lastReplayed")));
            data.add(obj);
        }
        return data;
    }
    
    /**
     * Page p reads rows (p-1)*10+1 through p*10, newest lastUpTime first; page 3 sends limit
     * "20,10" and yields rows 21 to 30. Each row also gets its DoctorM from doctorSV, one lookup
     * per row.
     */
    public List<ChatM> getByUid(int uid, int page)
    {
        List<ChatM> data = new ArrayList<ChatM>();
        SQLiteDatabase db = openDB();
        // pages of 10 rows, page numbers start at 1
        Cursor c = db
                .query("tab_ChatM", null, "uid=?",
                        new String[] { uid + "" },
                        null, null,
                        "lastUpTime desc", ((page - 1) * 10) + "," + 10);
        while (c.moveToNext())
        {
            ChatM obj = new ChatM();
            obj.setId(c.getLong(c.getColumnIndex("id")));
            obj.setUid(c.getInt(c.getColumnIndex("uid")));
            obj.setDid(c.getInt(c.getColumnIndex("did")));
            obj.setDpmId(c.getInt(c.getColumnIndex("dpmId")));
            obj.setQuestion(c.getString(c.getColumnIndex("question")));
            obj.setPic(BitmapUtil.base642bitmap(c.getString(c
                    .getColumnIndex("pic"))));
            obj.setLocalPic(Uri.parse(c.getString(c.getColumnIndex("localpic")) + ""));
            obj.setPicUrl(c.getString(c.getColumnIndex("f_picUrl")));
            obj.setGender(c.getInt(c.getColumnIndex("gender")));
            obj.setAge(c.getInt(c.getColumnIndex("age")));
            obj.setType(c.getInt(c.getColumnIndex("type")));
            obj.setTime(TimeHelper.fromDateTimeStr(c.getString(c
                    .getColumnIndex("time"))));
            obj.setAnswerTime(TimeHelper.fromDateTimeStr(c.getString(c
                    .getColumnIndex("answerTime"))));
            obj.setLastUpTime(TimeHelper.fromDateTimeStr(c.getString(c
                    .getColumnIndex("lastUpTime"))));
            obj.setFlag(c.getInt(c.getColumnIndex("flag")));
            
            obj.setLocalRead(c.getInt(c.getColumnIndex("localRead")));
            obj.setNoReadCount(c.getInt(c.getColumnIndex("noReadCount")));

            obj.setReplayed(c.getInt(c.getColumnIndex("replayed")));
            obj.setLastReplayed(c.getInt(c.getColumnIndex("lastReplayed")));
            DoctorM doctorM = MyApplication.instance.doctorSV.get(obj.getDid());
            obj.doctorM = doctorM;
            data.add(obj);
        }
        return data;
    }
    /**
     * Unlike getByUid(uid, page), this returns every row up to the end of the given page in one
     * list; page 3 sends limit "0,30" and yields rows 1 to 30.
     */
    public List<ChatM> getByUidAll(int uid, int page)
    {
        List<ChatM> data = new ArrayList<ChatM>();
        SQLiteDatabase db = openDB();
        // all rows of the first page pages of 10
        Cursor c = db.query("tab_ChatM", null, "uid=?", new String[] { uid
                + "" }, null, null, "lastUpTime desc", "0," + (10 * page));
        while (c.moveToNext())
        {
            ChatM obj = new ChatM();
            obj.setId(c.getLong(c.getColumnIndex("id")));
            obj.setUid(c.getInt(c.getColumnIndex("uid")));
            obj.setDid(c.getInt(c.getColumnIndex("did")));
            obj.setDpmId(c.getInt(c.getColumnIndex("dpmId")));
            obj.setQuestion(c.getString(c.getColumnIndex("question")));
            obj.setPic(BitmapUtil.base642bitmap(c.getString(c
                    .getColumnIndex("pic"))));
            obj.setLocalPic(Uri.parse(c.getString(c.getColumnIndex("localpic")) + ""));
            obj.setPicUrl(c.getString(c.getColumnIndex("f_picUrl")));
            obj.setGender(c.getInt(c.getColumnIndex("gender")));
            obj.setAge(c.getInt(c.getColumnIndex("age")));
            obj.setType(c.getInt(c.getColumnIndex("type")));
            obj.setTime(TimeHelper.fromDateTimeStr(c.getString(c
                    .getColumnIndex("time"))));
            obj.setAnswerTime(TimeHelper.fromDateTimeStr(c.getString(c
                    .getColumnIndex("answerTime"))));
            obj.setLastUpTime(TimeHelper.fromDateTimeStr(c.getString(c
                    .getColumnIndex("lastUpTime"))));
            obj.setFlag(c.getInt(c.getColumnIndex("flag")));
            
            obj.setLocalRead(c.getInt(c.getColumnIndex("localRead")));
            obj.setNoReadCount(c.getInt(c.getColumnIndex("noReadCount")));

            obj.setReplayed(c.getInt(c.getColumnIndex("replayed")));
            obj.setLastReplayed(c.getInt(c.getColumnIndex("lastReplayed")));
            DoctorM doctorM = MyApplication.instance.doctorSV.get(obj.getDid());
            obj.doctorM = doctorM;
            data.add(obj);
        }
        return data;
    }
    
    /**
     * lastUpTime sets the order of every getByUid list.
     */
    public boolean upTime(Calendar time, long id)
    {
        String sql = "update tab_ChatM set lastUpTime=? where id=?";
        SQLiteDatabase db = openDB();
        db.execSQL(sql, new String[] { TimeHelper.toDateTimeStr(time), id + "" });
        return true;
    }
    
    public boolean upLocalread(int localRead, long id)
    {
        String sql = "update tab_ChatM set localRead=? where id=?";
        SQLiteDatabase db = openDB();
        db.execSQL(sql, new String[] { localRead + "", id + "" });
        return true;
    }
    
    /**
     * Adds to the stored count rather than replacing it, so a negative value lowers it.
     */
    public boolean addNoreadCount(int noreadCount, long id)
    {
        String sql = "update tab_ChatM set noReadCount=noReadCount+? where id=?";
        SQLiteDatabase db = openDB();
        db.execSQL(sql, new String[] { noreadCount + "", id + "" });
        return true;
    }
    
    /**
     * Runs two separate statements, clearing localRead first and then noReadCount.
     */
    public boolean read(long id)
    {
        upLocalread(0, id);
        String sql = "update tab_ChatM set noReadCount=0 where id=?";
        SQLiteDatabase db = openDB();
        db.execSQL(sql, new String[] { id + "" });
        return true;
    }
    
    /**
     * pic holds the text that BitmapUtil.base642bitmap turns back into a picture on read.
     */
    public boolean setPic(String pic, int id)
    {
        String sql = "update tab_ChatM set pic=? where id=?";
        SQLiteDatabase db = openDB();
        db.execSQL(sql, new String[] { pic, id + "" });
        return true;
    }
    
    public boolean setFlag(long id, int flag)
    {
        String sql = "update tab_ChatM set flag=? where id=?";
        SQLiteDatabase db = openDB();
        db.execSQL(sql, new String[] { flag + "", id + "" });
        return true;
    }
    
    /**
     * An existing row is found by id through get. Since update writes neither pic, localpic,
     * noReadCount nor replayed, those keep their stored values when the row already exists.
     */
    public boolean addOrUpdate(ChatM obj)
    {
        ChatM chatM = get(obj.getId());
        if (null == chatM){
        	add(obj);
        }else{
        	update(obj);
        }
        
        return true;
    }
    
    /**
     * index counts from 1 among the rows with type 1 for this uid and did, newest time first;
     * index 1 sends "limit 0,1" and index 2 sends "limit 1,1". Returns null when fewer than index
     * such rows exist.
     */
    public Calendar getLastDocTime(int index, int uid, int did)
    {
        Calendar lastTime = null;
        String sql = "select time from tab_ChatM where uid=? and did=? and type=1 order by time desc limit "
                + (index - 1) + ",1";
        SQLiteDatabase db = openDB();
        Cursor c = db.rawQuery(sql, new String[] { uid + "", did + "" });
        if (c.moveToFirst())
        {
            lastTime = TimeHelper.fromDateTimeStr(c.getString(c
                    .getColumnIndex("time")));
        }
        return lastTime;
    }
    
    public boolean setReplayed(long id, int replayed)
    {
        String sql = "update tab_ChatM set replayed=? where id=?";
        SQLiteDatabase db = openDB();
        db.execSQL(sql, new String[] { replayed + "", id + "" });
        return true;
    }
    
    public boolean setAswerTime(long id, Calendar calendar)
    {
        String sql = "update tab_ChatM set answerTime=? where id=?";
        SQLiteDatabase db = openDB();
        db.execSQL(
                sql,
                new String[] { TimeHelper.toDateTimeStr(calendar) + "",
                        id + "" });
        return true;
    }
    
    /**
     * min() over no matching rows still yields one row holding NULL, so moveToFirst succeeds and
     * the result is what getLong returns for NULL rather than the 0 default.
     */
    public long getMinId(int uid)
    {
        long minId = 0;
        String sql = "select min(id) from tab_ChatM where uid=?";
        SQLiteDatabase db = openDB();
        Cursor c = db.rawQuery(sql, new String[] { uid + "" });
        if (c.moveToFirst())
        {
            minId = c.getLong(0);
        }
        return minId;
    }
    
    /**
     * Same as getMinId: max() with no matching rows still returns one NULL row.
     */
    public long getMaxId(int uid)
    {
        long maxId = 0;
        String sql = "select MAX(id) from tab_ChatM where uid=?";
        SQLiteDatabase db = openDB();
        Cursor c = db.rawQuery(sql, new String[] { uid + "" });
        if (c.moveToFirst())
        {
        	maxId = c.getLong(0);
        }
        return maxId;
    }
    /**
     * Returns false only when execSQL throws SQLException, and logs its message.
     */
    public boolean setLastReplayed(long cid, int uid){
        boolean ret = true;
        String sql = "update tab_ChatM set lastReplayed=? where id=?";
        try{
            SQLiteDatabase db = openDB();
            db.execSQL(sql, new Object[] { uid, cid });
        }catch(SQLException e){
            Log.e("ChatSV:setLastReplayed", e.getMessage()+"");
            ret=false;
        }
        return ret;
    }
    
    /**
     * Sums noReadCount over all rows of this uid, giving 0 when there are none. uid is an int, so
     * only digits and a sign enter the SQL text.
     */
    public int getNoreadCount(int uid) {
    	int count = 0;
    	
    	String sql = "select noReadCount from tab_ChatM where uid="+uid;
    	
    	SQLiteDatabase db = openDB();
        Cursor c = db.rawQuery(sql, null);
    	while (c.moveToNext()) {
			int noRead = c.getInt(c
                    .getColumnIndex("noReadCount"));
			count += noRead;
		}
    	return count;
    }
    
}
