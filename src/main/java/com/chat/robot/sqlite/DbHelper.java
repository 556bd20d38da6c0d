/*
 * SQLite helper for the local "chat" database, which holds messages (t_msg) and a contact list
 * (t_contact). onCreate builds the current schema for fresh installs. onUpgrade adds columns to
 * older databases so that both paths end with the same tables.
 */
package com.chat.robot.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

    public DbHelper(Context context) {
        // Version 3. SQLiteOpenHelper compares this with the stored version on open and calls
        // onUpgrade when the stored one is lower.
        super(context, "chat", null, 3);

    }

    // 当数据库文件创建时才会调用的方法
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Type names such as int(60) and varchar(600) only set SQLite type affinity, and their
        // lengths are not enforced. An id declared as INTEGER primary key aliases the rowid.
        String sql_chat = "create table if not exists t_msg(id INTEGER primary key,userid int(60),toUserid int(60)," +
                "type int(1),text varchar(600),picUrl varchar(300),audioUrl varchar(300),is_read int(1)," +
                "longitude varchar(30),latitude varchar(30),createtime varchar(60),address varchar(300)," +
                "distance varchar(300),state int(1),orderNum varchar(300),addressName varchar(300)," +
                "isreturn int(1),isdim int(1) DEFAULT 0,during varchar(30),otherid int(60),dynamicstime varchar(100),isListen int(1) default 0)";
        String sql_contact = "create table if not exists t_contact(id INTEGER primary key AUTOINCREMENT,userid int(60),toUserid int(60),nickname varchar(60),msg varchar(300),head_url varchar(300)," +
                "level int(1),updateTime datetime default CURRENT_TIMESTAMP)";

        db.execSQL(sql_chat);
        db.execSQL(sql_contact);
    }

    /**
     * @param oldVersion 表示原来老版本的数据库版本
     * @param newVersion 表示现在新版本的数据库版本
     *                   <p/>
     *                   一般进行数据库的版本更新时，会根据老数据库版本进行操作
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each case applies every step from that version up to 3 without falling through. For
        // example, a version 1 database gets both isdim and level, while a version 2 database gets
        // only level.
        switch (oldVersion) {
            case 1:
                db.execSQL("alter table t_msg add column isdim int(1) DEFAULT 0");
                db.execSQL("alter table t_contact add column level int(1) DEFAULT 0");
                break;
            case 2:
                db.execSQL("alter table t_contact add column level int(1) DEFAULT 0");
                break;
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }
}
