/*
 * Stores chat messages in the SQLite table tab_ChatMesM and loads them back as ChatMesM objects.
 * Pictures are kept as base64 text through BitmapUtil, the local picture Uri as a string, and
 * times as TimeHelper strings. Messages are read one at a time by id or as a whole conversation by
 * cid, ordered by the time text. Single-column updates change a message's time, picture, send flag
 * or id, and addOrUpdate inserts a message only when its id is not already stored.
 */
package com.raltenia.kangbao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import com.raltenia.kangbao.models.ChatMesM;
import com.raltenia.kangbao.utils.BitmapUtil;
import com.raltenia.kangbao.utils.TimeHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ChatMesSV {
    /**
     * Context used only to get the database from DBOpenHelper.getDatabase.
     */
    Context ctx;

    public ChatMesSV(Context ctx) {
        super();
        this.ctx = ctx;
    }

    private SQLiteDatabase openDB() {
        SQLiteDatabase db = DBOpenHelper.getDatabase(ctx);
        return db;
    }

    /**
     * Always returns true: the value returned by insert is not checked.
     */
    public boolean add(ChatMesM obj) {
        boolean result = true;

        ContentValues cv = new ContentValues();
        cv.put("id", obj.getId());
        cv.put("cid", obj.getCid());
        cv.put("uid", obj.getUid());
        cv.put("txt", obj.getTxt());
        cv.put("pic", BitmapUtil.bitmap2base64(obj.getPic()));
        // A missing local picture is stored as an empty string, not as null.
        cv.put("localpic", obj.getLocalPic() == null ? "" : obj.getLocalPic()
                .toString());
        cv.put("f_picUrl", obj.getPicUrl());
        cv.put("time", TimeHelper.toDateTimeStr(obj.getTime()));// 时间要通过帮助类转换成String
        cv.put("sendFlag", obj.getSendFlag());

        SQLiteDatabase db = openDB();
        db.insert("tab_ChatMesM", null, cv);

        return result;
    }

    /**
     * Returns null when no row has this id; addOrUpdate uses that null to decide whether to
     * insert.
     */
    public ChatMesM get(long id) {
        ChatMesM bloodpressure = null;
        SQLiteDatabase db = openDB();

        String whereAges = "id=?";
        String[] selectionArgs = { id + "" };

        Cursor c = db.query("tab_ChatMesM", null, whereAges,
                selectionArgs, null, null, "");
        if (c.moveToFirst()) {
            bloodpressure = new ChatMesM();
            bloodpressure.setId(id);
            bloodpressure.setUid(c.getInt(c.getColumnIndex("uid")));
            bloodpressure.setCid(c.getInt(c.getColumnIndex("cid")));
            bloodpressure.setTxt(c.getString(c.getColumnIndex("txt")));
            bloodpressure.setPic(BitmapUtil.base642bitmap(c.getString(c
                    .getColumnIndex("pic"))));
            bloodpressure.setLocalPic(Uri.parse(c.getString(c
                    .getColumnIndex("localpic")) + ""));
            bloodpressure.setPicUrl(c.getString(c.getColumnIndex("f_picUrl")));
            bloodpressure.setTime(TimeHelper.fromDateTimeStr(c.getString(c
                    .getColumnIndex("time"))));
            bloodpressure.setSendFlag(c.getInt(c.getColumnIndex("sendFlag")));
        }

        c.close();
        return bloodpressure;
    }

    /**
     * Every message of one conversation, sorted by the stored time string.
     */
    public List<ChatMesM> getByCid(long cid) {
        List<ChatMesM> data = new ArrayList<ChatMesM>();
        ChatMesM obj = null;

        SQLiteDatabase db = openDB(); // step-1 ：打开数据库

        /**
         * step-2: 过滤条件
         */
        String selection = "cid=?";
        String order = "time";
        String[] selectionArgs = { cid + "" };

        Cursor c = db.query("tab_ChatMesM", null, selection,
                selectionArgs, null, null, order);

        while (c.moveToNext()) // step-3:逐行读取
        {
            obj = new ChatMesM();

            obj.setId(c.getLong(c.getColumnIndex("id")));
            obj.setUid(c.getInt(c.getColumnIndex("uid")));
            obj.setCid(c.getLong(c.getColumnIndex("cid")));
            obj.setTxt(c.getString(c.getColumnIndex("txt")));
            obj.setPic(BitmapUtil.base642bitmap(c.getString(c
                    .getColumnIndex("pic"))));
            obj.setLocalPic(Uri.parse(c.getString(c.getColumnIndex("localpic"))
                    + ""));
            obj.setPicUrl(c.getString(c.getColumnIndex("f_picUrl")));
            obj.setTime(TimeHelper.fromDateTimeStr(c.getString(c
                    .getColumnIndex("time"))));// 时间转换
            obj.setSendFlag(c.getInt(c.getColumnIndex("sendFlag")));

            data.add(obj);
        }

        c.close();
        return data;
    }



    /**
     * 设置时间
     * 
     * @param time
     * @param id
     * @return
     */
    public boolean upTime(Calendar time, long id) {
        boolean result = true;

        String sql = "update tab_ChatMesM" + " set time=? where id=?";

        SQLiteDatabase db = openDB();

        db.execSQL(sql, new String[] { TimeHelper.toDateTimeStr(time), id + "" });

        return result;
    }

    /**
     * 设置图片
     * 
     * @param pic
     * @param id
     * @return
     */
    public boolean setPic(String pic, long id) {
        boolean result = true;

        String sql = "update tab_ChatMesM"
                + " set pic=? where id=?";

        SQLiteDatabase db = openDB();

        db.execSQL(sql, new String[] { pic, id + "" });

        return result;
    }

    /**
     * 设置标志位
     * 
     * @param sendflag
     * @param id
     * @return
     */
    public boolean setSendFlag(int sendflag, long id) {
        boolean result = true;

        String sql = "update tab_ChatMesM"
                + " set sendFlag=? where id=?";

        SQLiteDatabase db = openDB();

        db.execSQL(sql, new String[] { sendflag + "", id + "" });

        return result;
    }

    /**
     * 设置id
     * 
     * @param oldId
     * @param newId
     * @return
     */
    public boolean setId(long oldId, long newId) {
        boolean result = true;
        try {
            String sql = "update tab_ChatMesM"
                    + " set id=? where id=?";

            SQLiteDatabase db = openDB();

            db.execSQL(sql, new String[] { newId + "", oldId + "" });
        } catch (SQLException e) {
            result = false;
        }

        return result;
    }

    /**
     * 添加一条聊天信息内容(已存在则不添加)
     * @param chatMesM
     * @return
     */
    public  boolean addOrUpdate(ChatMesM chatMesM){
        boolean result=true;
        
        try{
        	//首先判断该数据是否存在，不存在才添加
        	ChatMesM mes = get(chatMesM.getId());
        	if(mes == null)
        	{
        		add(chatMesM);
        	}
              
        }catch(Exception e){
            Log.e("ChatMesSV:addOrUpdate", e.getMessage());
            result=false;
        }
        
        return result;
    }
}
