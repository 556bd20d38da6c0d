/*
 * Keeps peer profiles in t_user through a DbHelper whose writable database is opened lazily by
 * getDb and released by close. The Msg overload upserts head_url, nickname and level after
 * checking isExistPeople, while the Person overload does a single insert of the full profile.
 */
package com.chen.im.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.chen.im.entity.Msg;
import com.chen.im.model.Person;

public class DbPersonAdapter {
    Context context;
    SQLiteDatabase mDb;
    DbHelper DBHelper;
    private int userid;

    /**
     * Every query goes through here, so the first call opens the database and later calls reuse
     * the same handle.
     */
    private SQLiteDatabase getDb() {
        if (mDb == null) {
            mDb = DBHelper.getWritableDatabase();
        }
        return mDb;
    }

    /**
     * No database work happens here; the file is first opened on the first query.
     */
    public DbPersonAdapter(Context context, Integer userid) {
        this.userid = userid;
        this.context = context;
        DBHelper = new DbHelper(this.context);
    }

    public void close() {
        // the database is opened lazily, so it may not exist yet
        if (mDb != null) {
            mDb.close();
        }
    }

    /**
     * 插入或替换
     *
     * @param msg
     */
    public void insertOrReplace(Msg msg, int ownid) {
        // Messages sent by the local account are skipped, so the local account is not stored from
        // its own messages.
        if (msg.getUserid() == ownid) {
            return;
        }
        // Example: the first message from user 42 inserts id 42 with its head_url, nickname, level
        // and ownid; later messages from 42 only update those three fields, leaving ownid and the
        // other columns as they were.
        if (!isExistPeople(msg.getUserid())) {
            ContentValues values = new ContentValues();
            values.put("id", msg.getUserid());
            values.put("head_url", msg.getHead_url());
            values.put("nickname", msg.getNickname());
            values.put("level", msg.getLevel());
            values.put("ownid", ownid);
            getDb().insert("t_user", null, values);
        } else {
            getDb().execSQL("update t_user set head_url=?,nickname=?,level=? where id=?", new Object[]{msg.getHead_url(), msg.getNickname(), msg.getLevel(), msg.getUserid()});
        }
    }

    /**
     * 判断是否存在该好友
     *
     * @return
     */
    public boolean isExistPeople(int id) {
        // The id is bound as text, and the column's int affinity compares it numerically.
        // moveToFirst is true when at least one row matches, and the cursor is closed on both
        // paths.
        Cursor cursor = getDb().rawQuery("SELECT * FROM t_user where id=?", new String[]{id + ""});
        if (cursor.moveToFirst()) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    /**
     * Plain insert on the primary key: an id that already exists is not replaced. Only the columns
     * that t_user has are written.
     */
    public void insertOrReplace(Person person, int ownid) {
        ContentValues values = new ContentValues();
        values.put("id", person.getId());
        values.put("phone", person.getPhone());
        values.put("type", person.getType());
        values.put("source", person.getSource());
        values.put("nickname", person.getNickname());
        values.put("sex", person.getSex());
        values.put("age", person.getAge());
        values.put("birthday", person.getBirthday());
        // provinceid goes in as decimal text, which the int-affinity column stores back as an
        // integer when the text is numeric.
        values.put("provinceid", person.getProvinceid() + "");
        values.put("cityid", person.getCityid());
        values.put("height", person.getHeight());
        values.put("weight", person.getWeight());
        values.put("blood_type", person.getBloodType());
        values.put("constellation", person.getConstellation());
        values.put("createtime", person.getCreatetime());
        values.put("sign", person.getSign());
        values.put("level", person.getLevel());
        values.put("isagree", person.getIsagree());
        values.put("head_url", person.getHeadUrl());
        values.put("yuyin", person.getYuyin());
        values.put("chat_bg", person.getChatBg());
        values.put("cname", person.getCname());
        values.put("ownid", ownid);
        getDb().insert("t_user", null, values);
    }
}
