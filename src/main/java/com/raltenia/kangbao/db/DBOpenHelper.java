/*
 * Creates and migrates the app's single SQLite file "kangbao.db", which holds user profiles,
 * friends, messages, paired BLE devices, health readings, chats, doctors, orders, family members,
 * push messages, alarms and service entries. The SQLiteOpenHelper base calls onCreate for a file
 * with no version yet and onUpgrade when the stored version is below Vsersion. onUpgrade chains
 * the versionNN steps in ascending order from the stored version. getDatabase lazily opens one
 * writable handle, keeps it in a static field and shares it with callers such as DoctorSV.
 */
package com.raltenia.kangbao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {
    /**
     * Set once by getDatabase and then reused, so the helper is built with whichever Context
     * reaches getDatabase first.
     */
    static SQLiteDatabase database;
    private static String dbName = "kangbao.db";
    /**
     * Schema version handed to SQLiteOpenHelper. A file stored at a lower number gets onUpgrade
     * with that number as oldVersion. Fresh installs skip onUpgrade entirely, so onCreate must
     * already produce the newest layout.
     */
    public static int Vsersion = 42;

    /**
     * A null CursorFactory makes queries return the framework's default cursors.
     */
    public DBOpenHelper(Context context) {
        super(context, dbName, null, Vsersion);
    }

    /**
     * Builds every table at the newest layout in one pass. A column added here must also be added
     * by an upgrade step, or files migrated from older versions will lack it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql_User = "create table t_User(_id INTEGER,uName VCHAR,uPwd VCHAR,gender INTEGER,birthday VCHAR,email VCHAR,tel VCHAR,weight REAL,height REAL,avatar TEXT,goalSteps INTEGER,goalDistance INTEGER,healthItems TEXT,goalClorie INTEGER,sugarGoal TEXT,pressureGoal TEXT,lastUpadteBaseinfo VCHAR,loginNum INTEGER,moneyAccount TEXT,moneyGrand TEXT)";
        db.execSQL(sql_User);

        String sql_friends = "create table table_friends(uid INTEGER,fid INTEGER,state INTEGER,remark TEXT )";
        db.execSQL(sql_friends);

        String sql_DoctorMsg = "create table usermsg(mid LONG ,fromId integer,toId integer,type integer,sendStatus integer,display integer,adminImg text,img text,msg text,admin integer,friRequest integer,state integer,customer integer,friends integer,date LONG,read integer)";
        db.execSQL(sql_DoctorMsg);

        // TEXT _id is the key. The DEFAULT 0 columns read as 0 for rows inserted without them.
        String sql_BLEDevice = "create table tab_Data_BLEDevice3(_id TEXT primary key,deviceAddress vchar(20),userId LONG,_type INTEGER,_model INTEGER,_commen INTEGER default 0,flag INTEGER,f_flag_uploadError INTEGER default 0,lastConnectTime LONG)";
        db.execSQL(sql_BLEDevice);

        String sql_Bloodsugar = "create table tab_Data_bloodsugar (_id TEXT primary key,userId INTEGER,fId LONG,deviceAddress INTEGER,_state INTEGER,_datetime DATETIME,data FLOAT,f_flag_uploadError INTEGER default 0,flag INTEGER)";
        db.execSQL(sql_Bloodsugar);

        String sql_pressure = "create table tab_Data_BloodPressure(_id TEXT primary key,userId INTEGER,fId LONG,deviceAddress INTEGER,_datetime DATETIME,sysdData INTEGER,disData INTEGER,herData INTEGER,f_flag_uploadError INTEGER default 0,flag INTEGER)";
        db.execSQL(sql_pressure);

        String sql_weight = "create table tab_Data_Weight(_id TEXT primary key,userId INTEGER,fId LONG,deviceAddress INTEGER,_datetime DATETIME,weightdata float,fatdata float,bonedata float,moisturedata float,muscledata float,visceralfatdata float,heatdata float,bmidata float,f_flag_uploadError INTEGER default 0,flag INTEGER)";
        db.execSQL(sql_weight);

        // Includes the totals and "always"/"allTime" columns, matching what version35 and
        // version36 add to upgraded files.
        String sql_Steps = "create table tab_Data_Steps(_id TEXT primary key,userId INTEGER,fId LONG,_datetime DATETIME,stepsRun NVCHAR,steps NVCHAR,distance NVCHAR,calorie NVCHAR,steps_total LONG,calorie_total LONG,distance_total LONG,alwaysSteps Text,alwaysDistance Text,alwaysCalorie Text,allTimeSteps Text,allTimeDistance Text,allTimeCalorie Text,lastUpdateTime LONG,flag INTEGER,f_flag_uploadError INTEGER default 0,deviceAddress vchar(20),_state INTEGER)";
        db.execSQL(sql_Steps);

        // morData and nightData match the columns version38 adds, so fresh and upgraded files
        // share the same layout.
        String sql_Sleep = "create table tab_Data_sleep(_id TEXT primary key,userId INTEGER,fId LONG,_datetime DATETIME,start_time VCHAR,end_time VCHAR,total_time VCHAR,shallow_time VCHAR,deep_time VCHAR,wake_up_num INTEGER,roll_over_num INTEGER,level VCHAR,flag INTEGER,morData text,nightData text,f_flag_uploadError INTEGER default 0,day_data VCHAR,deviceAddress vchar(20),sleep_spend VCHAR,_state INTEGER)";
        db.execSQL(sql_Sleep);

        String sql_chat = "create table tab_ChatM(id LONG primary key,uid INTEGER,did NUMBER,dpmId INTEGER,question TEXT,pic TEXT,localpic TEXT,f_picUrl TEXT,gender INTEGER,age INTEGER,time DATETIME,answerTime DATETIME,lastUpTime DATETIME,flag INTEGER,type INTEGER,localRead INTEGER,noReadCount INTEGER,replayed INTEGER,lastReplayed INTEGER)";
        db.execSQL(sql_chat);

        String sql_chatMes = "create table tab_ChatMesM(id NUMBER primary key,cid INTEGER,uid INTEGER,txt TEXT,pic TEXT,localpic TEXT,f_picUrl TEXT,time DATETIME,sendFlag INTEGER)";
        db.execSQL(sql_chatMes);

        String sql_UserMesM = "create table tab_UserMesM(_id INTEGER primary key,uid INTEGER)";
        db.execSQL(sql_UserMesM);

        String sql_DoctorM = "create table doctor(_id INTEGER PRIMARY KEY,doctor_id integer,doctor_name text,doctor_image text,doctor_adress text,doctor_depart text,doctor_duty text,_auth TEXT,departId INTEGER,Gender INTEGER,Grade1 FLOAT,Grade2 FLOAT,GradeTotal FLOAT,Hospital TEXT,State INTEGER,Tel TEXT)";
        db.execSQL(sql_DoctorM);

        String sql_OrderDoc = "create table tab_orderDoc(id INTEGER PRIMARY KEY,dDate DATETIME,dName TEXT,dWords TEXT,did INTEGER,flag INTEGER,lastUpdateTime DATETIME,readed INTEGER,uage INTEGER,uDate DATETIME,ugender INTEGER,uid INTEGER,uName TEXT,uPic TEXT,localPic TEXT,uPostTime DATETIME,uTel TEXT,uWords TEXT)";
        db.execSQL(sql_OrderDoc);

        String sql = "create table tab_UserFamily(f_fId LONG primary key, fName TEXT,uid INTEGER,fGender INTEGER,fBirth TEXT,fHeight TEXT,fWeight TEXT)";
        db.execSQL(sql);

        sql = "create table tab_HealthdataRefresh(uid Integer primary key,_date TEXT)";
        db.execSQL(sql);
        // weeks whose health data were downloaded (HealthdataDownloadSV)
        db.execSQL("create table tab_HealthdayDownload(uid INTEGER,_date TEXT)");
        String sql_weixinband = "create table WeixinBind(id LONG primary key,uid INTEGER,weixinNO TEXT,weixinName TEXT,state INTEGER,readFlag INTEGER)";
        db.execSQL(sql_weixinband);

        String sql_tuisong = "create table tab_tuisong(id TEXT PRIMARY KEY,tuiSongId LONG,title TEXT,fengmian TEXT,content TEXT,_time DATETIME,uid INTEGER,readFlag INTEGER)";
        db.execSQL(sql_tuisong);

        String sql_qinrQ = "create table UserQinrQ(uid INTEGER,qrId INTEGER,qrName TEXT,state INTEGER,time DATETIME,txt TEXT,readFlag INTEGER)";
        db.execSQL(sql_qinrQ);

        String sql_clock = "create table tab_Data_clock(id INTEGER,uid INTEGER,type INTEGER,hour vchar(20),zchour vchar(20),minute vchar(20),monday INTEGER,tuesday INTEGER,wednesday INTEGER,thursday INTEGER,friday INTEGER,saturday INTEGER,sunday INTEGER,deviceAddress vchar(20))";
        db.execSQL(sql_clock);


        // Ends with the same column names that version41 produces through a create followed by
        // four column additions.
        sql = "create table FuWuMode( id TEXT primary key, cateName TEXT, feature TEXT, pic TEXT, tips TEXT, dataType Integer, checkState Integer, sort Integer, fuwu_id Integer)";
        db.execSQL(sql);
    }

    /**
     * Files at 29 or below are dropped and rebuilt by version29, which returns early because
     * onCreate already yields the latest layout. Files at 30 to 38 match exactly one equality
     * branch, which runs every step from that version through version39 in order. The two trailing
     * checks then add version41 and version42. Example: oldVersion 34 runs version34 through
     * version39, then version41 and version42, since 34 is below both 41 and 42. A file at 39 or
     * 40 gets only version41 and version42; a file at 41 gets only version42.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The return keeps the later alter steps off tables that onCreate has just built with
        // those columns already present.
        if (oldVersion <= 29) {
            version29(db);
            return;
        }
        if (oldVersion == 30) {
            version30(db);
            version31(db);
            version32(db);
            version33(db);
            version34(db);
            version35(db);
            version36(db);
            version37(db);
            version38(db);
            version39(db);
        }
        if (oldVersion == 31) {
            version31(db);
            version32(db);
            version33(db);
            version34(db);
            version35(db);
            version36(db);
            version37(db);
            version38(db);
            version39(db);
        }
        if (oldVersion == 32) {
            version32(db);
            version33(db);
            version34(db);
            version35(db);
            version36(db);
            version37(db);
            version38(db);
            version39(db);

        }
        if (oldVersion == 33) {
            version33(db);
            version34(db);
            version35(db);
            version36(db);
            version37(db);
            version38(db);
            version39(db);
        }
        if (oldVersion == 34) {
            version34(db);
            version35(db);
            version36(db);
            version37(db);
            version38(db);
            version39(db);
        }
        if (oldVersion == 35) {
            version35(db);
            version36(db);
            version37(db);
            version38(db);
            version39(db);
        }
        if (oldVersion == 36) {
            version36(db);
            version37(db);
            version38(db);
            version39(db);
        }
        if (oldVersion == 37) {
            version37(db);
            version38(db);
            version39(db);
        }
        // For a file at 38, these two checks together run version38 and then version39.
        if (oldVersion == 38) {
            version38(db);
        }
        if (oldVersion == 38) {
            version39(db);
        }

        // Covers stored versions 30 to 40, after any equality branch above has run.
        if (oldVersion < 41) {
            version41(db);
        }
        // Runs for every file from 30 to 41, after all earlier steps; files at 29 or older get
        // t_User's last three columns from onCreate.
        if (oldVersion < 42) {
            version42(db);
        }

    }

    /**
     * ADD COLUMN leaves the new columns NULL in existing t_User rows.
     */
    void version42(SQLiteDatabase mDb) {
        String sql = "alter table t_User add column loginNum TEXT";
        mDb.execSQL(sql);
        sql = "alter table t_User add column moneyAccount TEXT";
        mDb.execSQL(sql);
        sql = "alter table t_User add column moneyGrand TEXT";
        mDb.execSQL(sql);
    }

    /**
     * Plain CREATE TABLE throws if FuWuMode already exists, so this step can run only once per
     * file.
     */
    void version41(SQLiteDatabase mDb) {
        String sql = "create table FuWuMode( id TEXT primary key, cateName TEXT, checkState Integer, sort Integer, fuwu_id Integer)";
        mDb.execSQL(sql);
        sql = "alter table FuWuMode add column feature TEXT";
        mDb.execSQL(sql);
        sql = "alter table FuWuMode add column pic TEXT";
        mDb.execSQL(sql);
        sql = "alter table FuWuMode add column tips TEXT";
        mDb.execSQL(sql);
        sql = "alter table FuWuMode add column dataType Integer";
        mDb.execSQL(sql);
    }

    /**
     * Drops the listed tables and rebuilds everything through onCreate, so rows stored in those
     * tables are lost on this path.
     */
    void version29(SQLiteDatabase mDb) {
        mDb.execSQL("DROP TABLE IF EXISTS t_User");
        mDb.execSQL("DROP TABLE IF EXISTS table_friends");
        mDb.execSQL("DROP TABLE IF EXISTS usermsg");
        mDb.execSQL("DROP TABLE IF EXISTS tab_Data_BLEDevice3");
        mDb.execSQL("DROP TABLE IF EXISTS tab_Data_bloodsugar");
        mDb.execSQL("DROP TABLE IF EXISTS tab_Data_BloodPressure");
        mDb.execSQL("DROP TABLE IF EXISTS tab_Data_Steps");
        mDb.execSQL("DROP TABLE IF EXISTS tab_Data_sleep");
        mDb.execSQL("DROP TABLE IF EXISTS tab_ChatM");
        mDb.execSQL("DROP TABLE IF EXISTS tab_ChatMesM");
        mDb.execSQL("DROP TABLE IF EXISTS tab_UserMesM");
        mDb.execSQL("DROP TABLE IF EXISTS doctor");
        mDb.execSQL("DROP TABLE IF EXISTS tab_orderDoc");
        mDb.execSQL("DROP TABLE IF EXISTS tab_UserFamily");
        mDb.execSQL("DROP TABLE IF EXISTS tab_HealthdataRefresh");
        mDb.execSQL("DROP TABLE IF EXISTS WeixinBind");
        mDb.execSQL("DROP TABLE IF EXISTS tab_tuisong");
        mDb.execSQL("DROP TABLE IF EXISTS UserQinrQ");
        onCreate(mDb);
    }

    /**
     * Each step from here to version34 creates one table that older files lack. onCreate builds
     * the same tables for fresh installs.
     */
    void version30(SQLiteDatabase mDb) {
        String sql_DoctorMsg = "create table usermsg(mid LONG,fromId integer,toId integer,type integer,sendStatus integer,display integer,adminImg text,img text,msg text,admin integer,friRequest integer,state integer,customer integer,friends integer,date LONG,read integer)";
        mDb.execSQL(sql_DoctorMsg);
    }

    void version31(SQLiteDatabase mDb) {
        String sql_weixinband = "create table WeixinBind(id LONG primary key,uid INTEGER,weixinNO TEXT,weixinName TEXT,state INTEGER,readFlag INTEGER)";
        mDb.execSQL(sql_weixinband);
    }

    void version32(SQLiteDatabase mDb) {
        String sql_friends = "create table table_friends(uid INTEGER,fid INTEGER,state INTEGER,remark TEXT )";
        mDb.execSQL(sql_friends);
    }

    void version33(SQLiteDatabase mDb) {
        String sql_tuisong = "create table tab_tuisong(id TEXT PRIMARY KEY,tuiSongId LONG,title TEXT,fengmian TEXT,content TEXT,_time DATETIME,uid INTEGER,readFlag INTEGER)";
        mDb.execSQL(sql_tuisong);
    }

    void version34(SQLiteDatabase mDb) {
        String sql_qinrQ = "create table UserQinrQ(uid INTEGER,qrId INTEGER,qrName TEXT,state INTEGER,time DATETIME,txt TEXT,readFlag INTEGER)";
        mDb.execSQL(sql_qinrQ);
    }

    void version35(SQLiteDatabase mDb) {
        String sql = "alter table tab_Data_Steps add column steps_total LONG";
        mDb.execSQL(sql);
        sql = "alter table tab_Data_Steps add column calorie_total LONG";
        mDb.execSQL(sql);
        sql = "alter table tab_Data_Steps add column distance_total LONG";
        mDb.execSQL(sql);
        sql = "alter table tab_Data_Steps add column lastUpdateTime LONG";
        mDb.execSQL(sql);
    }

    /**
     * Adds the text columns for "always" and all-time step, distance and calorie values, matching
     * onCreate's tab_Data_Steps.
     */
    void version36(SQLiteDatabase mDb) {
        String sql = "alter table tab_Data_Steps add column alwaysSteps text";
        mDb.execSQL(sql);
        sql = "alter table tab_Data_Steps add column alwaysDistance text";
        mDb.execSQL(sql);
        sql = "alter table tab_Data_Steps add column alwaysCalorie text";
        mDb.execSQL(sql);
        sql = "alter table tab_Data_Steps add column allTimeSteps text";
        mDb.execSQL(sql);
        sql = "alter table tab_Data_Steps add column allTimeDistance text";
        mDb.execSQL(sql);
        sql = "alter table tab_Data_Steps add column allTimeCalorie text";
        mDb.execSQL(sql);
    }

    /**
     * Because of DEFAULT 0, existing device rows read _commen as 0 rather than NULL.
     */
    void version37(SQLiteDatabase mDb) {
        String sql = "alter table tab_Data_BLEDevice3 add column _commen INTEGER default 0";
        mDb.execSQL(sql);
    }

    void version38(SQLiteDatabase mDb) {
        String sql = "alter table tab_Data_sleep add column morData text";
        mDb.execSQL(sql);
        sql = "alter table tab_Data_sleep add column nightData text";
        mDb.execSQL(sql);
    }

    /**
     * Creates the weight and alarm-clock tables with the same definitions that onCreate uses.
     */
    void version39(SQLiteDatabase mDb) {
        String sql_weight = "create table tab_Data_Weight(_id TEXT primary key,userId INTEGER,fId LONG,deviceAddress INTEGER,_datetime DATETIME,weightdata float,fatdata float,bonedata float,moisturedata float,muscledata float,visceralfatdata float,heatdata float,bmidata float,f_flag_uploadError INTEGER default 0,flag INTEGER)";
        mDb.execSQL(sql_weight);

        String sql_clock = "create table tab_Data_clock(id INTEGER,uid INTEGER,type INTEGER,hour vchar(20),zchour vchar(20),minute vchar(20),monday INTEGER,tuesday INTEGER,wednesday INTEGER,thursday INTEGER,friday INTEGER,saturday INTEGER,sunday INTEGER,deviceAddress vchar(20))";
        mDb.execSQL(sql_clock);
    }

    /**
     * The first call opens the file, which makes the framework run onCreate or onUpgrade as
     * needed. Later calls return the same handle whatever Context they pass.
     */
    public static SQLiteDatabase getDatabase(Context context) {
        if (database == null) {
            database = new DBOpenHelper(context).getWritableDatabase();
        }
        return database;
    }
}
