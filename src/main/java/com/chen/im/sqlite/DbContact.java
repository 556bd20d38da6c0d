/*
 * Records a latest-message summary for a chat partner in t_contact, using a writable database
 * opened once in the constructor. Both insert methods map a message type to display text the same
 * way and write rows the same way round, with userid as the receiving account and toUserid as the
 * other party.
 */
package com.chen.im.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.chen.im.entity.Msg;
import com.beldetec.common.utils.UtilTime;

public class DbContact {
    private int userid;
    Context context;
    SQLiteDatabase db;
    DbHelper DBHelper;

    public DbContact(Context context, Integer userid) {
        this.userid = userid;
        this.context = context;
        DBHelper = new DbHelper(this.context);
        db = DBHelper.getWritableDatabase();
    }

    /**
     * 插入或替换 发给我的消息
     *
     * @param data
     * @param ownid
     */
    public void insertToMeMsg(Msg data, int ownid) {
        // The local user's own message is skipped here; insertMySendMsg records that direction.
        if (ownid == data.getUserid()) {
            return;
        }
        ContentValues values = new ContentValues();
        // Sender and receiver are swapped so the row matches insertMySendMsg's layout: the
        // message's touserid goes into userid and its sender into toUserid.
        values.put("userid", data.getTouserid());
        values.put("toUserid", data.getUserid());
        values.put("nickname", data.getNickname());
        values.put("head_url", data.getHead_url());
        // Types 1 and 10 keep the text, while 2, 3, 4 and 200 become fixed labels; any other type
        // puts no msg value, so that column stays NULL.
        if (data.getType() == 1 || data.getType() == 10) {
            values.put("msg", data.getText());
        } else if (data.getType() == 2) {
            values.put("msg", "图片");
        } else if (data.getType() == 3) {
            values.put("msg", "语音");
        } else if (data.getType() == 4) {
            values.put("msg", "位置");
        } else if (data.getType() == 200) {
            values.put("msg", "礼物");
        }
        values.put("updateTime", data.getCreatetime());
        // Plain insert: t_contact has an autoincrement id and no unique index, so each call adds a
        // new row; on failure insert returns -1 rather than throwing.
        db.insert("t_contact", null, values);
    }

    /**
     * 插入或替换 自己发送的消息
     *
     * @param ownid
     * @param sendUserid
     * @param nickname
     * @param headUrl
     * @param text
     * @param type
     */
    public void insertMySendMsg(int ownid, int sendUserid, String nickname, String headUrl, String text, int type, int level) {
        ContentValues values = new ContentValues();
        values.put("userid", ownid);
        values.put("toUserid", sendUserid);
        values.put("nickname", nickname);
        values.put("head_url", headUrl);
        if (type == 1 || type == 10) {
            values.put("msg", text);
        } else if (type == 2) {
            values.put("msg", "图片");
        } else if (type == 3) {
            values.put("msg", "语音");
        } else if (type == 4) {
            values.put("msg", "位置");
        } else if (type == 200) {
            values.put("msg", "礼物");
        }
        values.put("updateTime", UtilTime.getTime());
        db.insert("t_contact", null, values);
    }
}
