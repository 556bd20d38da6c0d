/*
 * Keeps a local SQLite store of chat messages (t_msg) and conversation rows (t_contact) for one
 * local user, and turns rows back into Msg and Contact objects. The constructor opens a writable
 * database once, and the methods reuse that handle. The userid given at construction is compared
 * with each message's sender to set read flags and to decide whether a contact row is written.
 * Incoming messages go through insert, which skips duplicates by orderNum, refreshes the delivery
 * fields of a known row, and then upserts the matching contact through insertOrUpdateContact.
 * Contact reads rebuild each preview from the newest message and count unread incoming messages
 * with a correlated subquery, while the status updates key a single message by orderNum or a
 * conversation by its two user ids.
 */
package com.chen.im.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.chen.im.entity.Msg;
import com.chen.im.model.Contact;
import com.beldetec.common.utils.LogUtils;
import com.beldetec.common.utils.UtilString;

import java.util.ArrayList;
import java.util.List;

public class DBAdapter {
    /**
     * Id of the local user, fixed at construction. insert() and insertContact() compare it with a
     * message's sender, so it decides which rows get is_read forced to 1 and which messages create
     * contact rows.
     */
    private int userid;
    DbHelper DBHelper;
    /**
     * Opened in the constructor and shared by every query. A few methods reopen it through
     * DBHelper when it is null, while most use it directly.
     */
    SQLiteDatabase db;
    Context context;

    /**
     * Unboxes userid, so a null Integer throws NullPointerException before any database work. The
     * writable database is opened here, on the calling thread.
     */
    public DBAdapter(Context context, Integer userid) {
        this.userid = userid;
        this.context = context;
        DBHelper = new DbHelper(context);

        db = DBHelper.getWritableDatabase();
    }

    /**
     * Closes the helper, which closes the database it opened; the db field keeps its reference.
     */
    public void close() {
        DBHelper.close();
    }

    public void readedMsg(String touserid) {

    }

    /**
     * Reports whether a row with this orderNum exists. When UtilString.isEmpty accepts ordernum it
     * returns false without querying, so insert() and insert2() treat such a message as new and
     * insert it each time.
     */
    public boolean isExistMsg(String ordernum) {
        if (UtilString.isEmpty(ordernum)) {
            return false;
        }
        // Reopens through the helper only when db is null; the constructor normally sets it.
        if (db == null) {
            db = DBHelper.getWritableDatabase();
        }
        Cursor cursor = db.rawQuery("SELECT * FROM t_msg where orderNum=?", new String[]{ordernum});
        // Only the presence of a first row matters, and the cursor is closed on both paths before
        // returning.
        if (cursor.moveToFirst()) {
            cursor.close();
            return true;
        }

        cursor.close();
        return false;
    }

    public boolean isExistContact(Contact contact) {
        if (db == null) {
            db = DBHelper.getWritableDatabase();
        }
        // Matches exactly userid and toUserid in this orientation only; both ints are bound as
        // decimal strings.
        Cursor cursor = db.rawQuery("select * from t_contact where userid=? and toUserid=?", new String[]{contact.getUserid() + "", contact.getToUserid() + ""});
        if (cursor.moveToFirst()) {
            cursor.close();
            return true;
        }

        cursor.close();
        return false;
    }

    /**
     * Inserts the pair if absent, otherwise updates nickname, head_url, msg, level, chatBg and
     * updateTime.
     */
    public void insertOrUpdateContact(Contact contact) {
        LogUtils.e("插入联系人==========>" + contact.toString());
        ContentValues values;
        if (db == null) {
            db = DBHelper.getWritableDatabase();
        }
        // Existence decides between a full insert and an update of the descriptive columns, keyed
        // by the (userid, toUserid) pair.
        if (!isExistContact(contact)) {
            values = new ContentValues();
            values.put("userid", contact.getUserid());
            values.put("toUserid", contact.getToUserid());
            values.put("nickname", contact.getNickname());
            values.put("head_url", contact.getHead_url());
            values.put("msg", contact.getMsg());
            values.put("chatBg", contact.getChatBg());
            values.put("updateTime", contact.getUpdateTime());
            values.put("level", contact.getLevel());
            // SQLiteDatabase.insert returns the new row id or -1 on failure; that value is not
            // used here.
            db.insert("t_contact", null, values);
        } else {
            // The update binds level as text and leaves the key columns as they are; the contact's
            // id is not used by either path.
            db.execSQL("update t_contact set nickname=?,head_url=?,msg=?,level=?,chatBg=?,updateTime=? where userid=? and toUserid=?", new String[]{contact.getNickname(), contact.getHead_url(), contact.getMsg(), contact.getLevel() + "", contact.getChatBg(), contact.getUpdateTime(), contact.getUserid() + "", contact.getToUserid() + ""});
        }
    }

    /**
     * Looks for any t_msg row with this otherid, whatever its type or participants, so one stored
     * row with the same otherid is enough to block insertDynamics.
     */
    public boolean isExistDynamics(int otherid) {
        if (db == null) {
            db = DBHelper.getWritableDatabase();
        }
        Cursor cursor = db.rawQuery("SELECT * FROM t_msg where otherid=?", new String[]{otherid + ""});
        if (cursor.moveToFirst()) {
            cursor.close();
            return true;
        }

        cursor.close();
        return false;
    }

    /**
     * Stores a message keyed by otherid rather than orderNum. If any row already has that otherid,
     * nothing is written and nothing is updated. Any exception, including one from the existence
     * query, is caught and dropped, so callers get no sign of failure.
     */
    public void insertDynamics(Msg msg) {
        try {
            if (!isExistDynamics(msg.getOtherid())) {
                // No contact row is created here, unlike in insert().
                ContentValues values = new ContentValues();
                values.put("userid", msg.getUserid());
                values.put("toUserid", msg.getTouserid());
                values.put("type", msg.getType());
                values.put("text", msg.getText());
                values.put("picUrl", msg.getPicurl());
                values.put("audioUrl", msg.getAudiourl());
                values.put("is_read", msg.getIsRead());
                values.put("longitude", msg.getLongitude());
                values.put("latitude", msg.getLatitude());
                values.put("createtime", msg.getCreatetime());
                values.put("during", msg.getDuring());
                values.put("address", msg.getAddress());
                values.put("distance", msg.getDistance());
                values.put("state", msg.getState());
                values.put("otherid", msg.getOtherid());
                values.put("orderNum", msg.getOrdernum());
                values.put("addressName", msg.getAddressname());
                values.put("isreturn", msg.getIsreturn());
                values.put("dynamicstime", msg.getDynamicstime());
                values.put("coin", msg.getCoin());
                db.insert("t_msg", null, values);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Stores or refreshes a received or synced message and keeps the conversation list in step. A
     * new orderNum is inserted with every field as given, while a known orderNum only has is_read,
     * isreturn and state rewritten. Any exception, including one from the contact upsert, is
     * caught and dropped.
     */
    public void insert(Msg msg) {
        try {
            if (!isExistMsg(msg.getOrdernum())) {
                ContentValues values = new ContentValues();
                values.put("userid", msg.getUserid());
                values.put("toUserid", msg.getTouserid());
                values.put("type", msg.getType());
                values.put("text", msg.getText());
                values.put("picUrl", msg.getPicurl());
                values.put("audioUrl", msg.getAudiourl());
                values.put("is_read", msg.getIsRead());
                values.put("longitude", msg.getLongitude());
                values.put("latitude", msg.getLatitude());
                values.put("createtime", msg.getCreatetime());
                values.put("during", msg.getDuring());
                values.put("address", msg.getAddress());
                values.put("distance", msg.getDistance());
                values.put("state", msg.getState());
                values.put("orderNum", msg.getOrdernum());
                values.put("addressName", msg.getAddressname());
                values.put("isreturn", msg.getIsreturn());
                values.put("otherid", msg.getOtherid());
                values.put("dynamicstime", msg.getDynamicstime());
                values.put("coin", msg.getCoin());
                db.insert("t_msg", null, values);
            } else {
                // On the update path a message sent by the local user is forced to read, and the
                // caller's Msg object is changed too. Example: userid 7, msg.getUserid() 7,
                // incoming is_read 0 gives is_read 1 in both the row and the object. The insert
                // path stores is_read as given.
                if (msg.getUserid() == userid) {
                    msg.setIsRead(1);
                }

                // Only these three columns change; text, type, times and the rest keep their first
                // stored values.
                db.execSQL("update t_msg set is_read=?,isreturn=?,state=? where orderNum=?", new String[]{msg.getIsRead() + "", msg.getIsreturn() + "", msg.getState() + "", msg.getOrdernum()});
            }
            // Runs for both new and existing rows of messages not sent by the local user. The
            // contact is keyed with the fields swapped: its userid is the message's touserid, and
            // its toUserid is the message's userid.
            if (userid != msg.getUserid()) {
                Contact contact = new Contact();
                contact.setUserid(msg.getTouserid());
                contact.setToUserid(msg.getUserid());
                contact.setMsg(msg.getText());
                contact.setHead_url(msg.getHead_url());
                contact.setLevel(msg.getLevel());
                contact.setNickname(msg.getNickname());
                contact.setUpdateTime(msg.getCreatetime());
                insertOrUpdateContact(contact);
            }

        } catch (Exception e) {

        }
    }

    /**
     * Skips duplicates by orderNum as insert() does, but returns true only when a new row was
     * written. It returns false when an existing row's is_read, isreturn and state were updated,
     * or when an exception was caught. It neither forces is_read for the local user nor touches
     * t_contact.
     */
    public boolean insert2(Msg msg) {
        try {
            if (!isExistMsg(msg.getOrdernum())) {
                ContentValues values = new ContentValues();
                values.put("userid", msg.getUserid());
                values.put("toUserid", msg.getTouserid());
                // Type 33 is stored as type 1, so later reads treat it like type 1; for example
                // the contact previews show its text column. Every other type is kept as given.
                if (msg.getType() == 33) {
                    values.put("type", 1);
                } else {
                    values.put("type", msg.getType());
                }
                values.put("text", msg.getText());
                values.put("picUrl", msg.getPicurl());
                values.put("audioUrl", msg.getAudiourl());
                values.put("is_read", msg.getIsRead());
                values.put("longitude", msg.getLongitude());
                values.put("latitude", msg.getLatitude());
                values.put("createtime", msg.getCreatetime());
                values.put("during", msg.getDuring());
                values.put("address", msg.getAddress());
                values.put("distance", msg.getDistance());
                values.put("state", msg.getState());
                values.put("orderNum", msg.getOrdernum());
                values.put("addressName", msg.getAddressname());
                values.put("isreturn", msg.getIsreturn());
                values.put("otherid", msg.getOtherid());
                values.put("dynamicstime", msg.getDynamicstime());
                values.put("coin", msg.getCoin());
                // Reaching this line means the row is new, so the caller gets true.
                db.insert("t_msg", null, values);
                return true;
            } else {
                db.execSQL("update t_msg set is_read=?,isreturn=?,state=? where orderNum=?", new String[]{msg.getIsRead() + "", msg.getIsreturn() + "", msg.getState() + "", msg.getOrdernum()});
                return false;
            }

        } catch (Exception e) {
            return false;
        }
    }

    public void insertContact(Msg msg) {
        // The same check as in insert(). A contact is written only for messages not sent by the
        // local user, with the same swapped userid and toUserid.
        if (userid != msg.getUserid()) {
            Contact contact = new Contact();
            contact.setUserid(msg.getTouserid());
            contact.setToUserid(msg.getUserid());
            contact.setMsg(msg.getText());
            contact.setHead_url(msg.getHead_url());
            contact.setNickname(msg.getNickname());
            contact.setUpdateTime(msg.getCreatetime());
            contact.setLevel(msg.getLevel());
            insertOrUpdateContact(contact);
        }
    }

    /**
     * Marks every message between the two users in msg as read in either direction, except type 14
     * rows, which keep their is_read. Because both orientations are matched, the order of sender
     * and receiver in msg does not matter.
     */
    public void updateMsgRead(Msg msg) {
        db.execSQL("update t_msg set is_read=1 where ((userid=? and toUserid=?) or (toUserid=? and userid=?)) and type != 14", new String[]{msg.getUserid() + "", msg.getTouserid() + "", msg.getUserid() + "", msg.getTouserid() + ""});
    }

    /**
     * Runs the same statement as the Msg overload, with the two ids passed directly.
     */
    public void updateMsgRead(int userid, int touserid) {
        db.execSQL("update t_msg set is_read=1 where ((userid=? and toUserid=?) or (toUserid=? and userid=?)) and type != 14", new String[]{userid + "", touserid + "", userid + "", touserid + ""});
    }

    /**
     * Sets isdim on the row with this orderNum; an unknown orderNum matches nothing and is not
     * reported.
     */
    public void updateMsgDim(Msg msg) {
        db.execSQL("update t_msg set isdim=1 where orderNum=?", new String[]{msg.getOrdernum()});
    }

    /**
     * Like updateMsgRead(Msg) but with no type filter, so type 14 rows are marked read too.
     */
    public void updateAllMsgRead(Msg msg) {
        db.execSQL("update t_msg set is_read=1 where ((userid=? and toUserid=?) or (toUserid=? and userid=?))", new String[]{msg.getUserid() + "", msg.getTouserid() + "", msg.getUserid() + "", msg.getTouserid() + ""});
    }

    public void updateMsgRead2(Msg msg, int userid, int touserid) {
        db.execSQL("update t_msg set is_read=1 where ((userid=? and toUserid=?) or (toUserid=? and userid=?)) and type != 14", new String[]{msg.getUserid() + "", msg.getTouserid() + "", msg.getUserid() + "", msg.getTouserid() + ""});
    }

    /**
     * Stores an outgoing message as already read, with its isListen value. Types 0, 5, 6, 8 and 9
     * are dropped without a write. There is no orderNum check, so two calls for one message store
     * two rows, and both isExistMsg and getMsgByOrdernum then match them.
     */
    public void insertSendMsg(Msg msg) {
        if (msg.getType() != 0 && msg.getType() != 5 && msg.getType() != 6 && msg.getType() != 8 && msg.getType() != 9) {
            ContentValues values = new ContentValues();
            values.put("userid", msg.getUserid());
            values.put("toUserid", msg.getTouserid());
            values.put("type", msg.getType());
            values.put("text", msg.getText());
            values.put("picUrl", msg.getPicurl());
            values.put("audioUrl", msg.getAudiourl());
            // Outgoing rows are stored as read whatever is_read the Msg carries.
            values.put("is_read", 1);
            values.put("longitude", msg.getLongitude());
            values.put("latitude", msg.getLatitude());
            values.put("createtime", msg.getCreatetime());
            values.put("address", msg.getAddress());
            values.put("distance", msg.getDistance());
            values.put("during", msg.getDuring());
            values.put("state", msg.getState());
            values.put("orderNum", msg.getOrdernum());
            values.put("addressName", msg.getAddressname());
            values.put("isreturn", msg.getIsreturn());
            values.put("isListen", msg.getIsListen());
            values.put("otherid", msg.getOtherid());
            values.put("dynamicstime", msg.getDynamicstime());
            values.put("coin", msg.getCoin());
            db.insert("t_msg", null, values);
        }
    }

    /**
     * Returns one page of a conversation, newest createtime first, limited to the listed display
     * types and matched in both orientations. pageIndex is 1-based: pageIndex 3 with pageSize 20
     * gives offset (3-1)*20 = 40, so rows 41 to 60 come back. A null Integer argument throws
     * NullPointerException while the offset is computed.
     */
    public List<Msg> getListMsg(Integer sender, Integer receiver, Integer pageIndex, Integer pageSize) {
        Cursor cursor = db.rawQuery("select * from t_msg where ((userid=? and toUserid=?) or ((toUserid=? and userid=?))) and type in (1,2,3,4,10,11,14,32,41,200)order by createtime desc limit  ?,? ", new String[]{sender + "", receiver + "",
                sender + "", receiver + "", ((pageIndex - 1) * pageSize) + "", pageSize + ""});
        List<Msg> listMsg = new ArrayList<Msg>();
        // Each row is copied column by column. getColumnIndex returns -1 for a name that select *
        // did not return, and the getter then fails, so t_msg needs every column named here, isdim
        // and isListen included.
        while (cursor.moveToNext()) {
            Msg msg = new Msg();
            msg.setId(cursor.getInt(cursor.getColumnIndex("id")));
            msg.setUserid(cursor.getInt(cursor.getColumnIndex("userid")));
            msg.setTouserid(cursor.getInt(cursor.getColumnIndex("toUserid")));
            msg.setType(cursor.getInt(cursor.getColumnIndex("type")));
            msg.setText(cursor.getString(cursor.getColumnIndex("text")));
            msg.setDuring(cursor.getString(cursor.getColumnIndex("during")));
            msg.setPicurl(cursor.getString(cursor.getColumnIndex("picUrl")));
            msg.setAudiourl(cursor.getString(cursor.getColumnIndex("audioUrl")));
            msg.setIsRead(cursor.getInt(cursor.getColumnIndex("is_read")));
            msg.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
            msg.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
            msg.setCreatetime(cursor.getString(cursor.getColumnIndex("createtime")));
            msg.setAddress(cursor.getString(cursor.getColumnIndex("address")));
            msg.setDistance(cursor.getString(cursor.getColumnIndex("distance")));
            msg.setState(cursor.getInt(cursor.getColumnIndex("state")));
            msg.setOrdernum(cursor.getString(cursor.getColumnIndex("orderNum")));
            msg.setAddressname(cursor.getString(cursor.getColumnIndex("addressName")));
            msg.setIsreturn(cursor.getInt(cursor.getColumnIndex("isreturn")));
            msg.setIsdim(cursor.getInt(cursor.getColumnIndex("isdim")));
            msg.setIsListen(cursor.getInt(cursor.getColumnIndex("isListen")));
            msg.setOtherid(cursor.getInt(cursor.getColumnIndex("otherid")));
            msg.setDynamicstime(cursor.getString(cursor.getColumnIndex("dynamicstime")));
            msg.setCoin(cursor.getInt(cursor.getColumnIndex("coin")));
            listMsg.add(msg);
        }

        // An empty page gives an empty list, never null.
        cursor.close();
        return listMsg;
    }

    /**
     * Returns the newest message of any type between the two users, or null when they have none.
     * LIMIT 0,1 means the loop runs at most once.
     */
    public Msg getLastMsg(Integer sender, Integer receiver) {
        Cursor cursor = db.rawQuery("select * from t_msg where (userid=? and toUserid=?) or (userid=? and toUserid=?) order by createtime desc limit  0,1 ", new String[]{sender + "", receiver + "",
                receiver + "", sender + "",});
        Msg msg = null;
        while (cursor.moveToNext()) {
            msg = new Msg();
            msg.setId(cursor.getInt(cursor.getColumnIndex("id")));
            msg.setUserid(cursor.getInt(cursor.getColumnIndex("userid")));
            msg.setTouserid(cursor.getInt(cursor.getColumnIndex("toUserid")));
            msg.setType(cursor.getInt(cursor.getColumnIndex("type")));
            msg.setText(cursor.getString(cursor.getColumnIndex("text")));
            msg.setDuring(cursor.getString(cursor.getColumnIndex("during")));
            msg.setPicurl(cursor.getString(cursor.getColumnIndex("picUrl")));
            msg.setAudiourl(cursor.getString(cursor.getColumnIndex("audioUrl")));
            msg.setIsRead(cursor.getInt(cursor.getColumnIndex("is_read")));
            msg.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
            msg.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
            msg.setCreatetime(cursor.getString(cursor.getColumnIndex("createtime")));
            msg.setAddress(cursor.getString(cursor.getColumnIndex("address")));
            msg.setDistance(cursor.getString(cursor.getColumnIndex("distance")));
            msg.setState(cursor.getInt(cursor.getColumnIndex("state")));
            msg.setIsdim(cursor.getInt(cursor.getColumnIndex("isdim")));
            msg.setOrdernum(cursor.getString(cursor.getColumnIndex("orderNum")));
            msg.setAddressname(cursor.getString(cursor.getColumnIndex("addressName")));
            msg.setIsreturn(cursor.getInt(cursor.getColumnIndex("isreturn")));
            msg.setIsListen(cursor.getInt(cursor.getColumnIndex("isListen")));
            msg.setOtherid(cursor.getInt(cursor.getColumnIndex("otherid")));
            msg.setDynamicstime(cursor.getString(cursor.getColumnIndex("dynamicstime")));
            msg.setCoin(cursor.getInt(cursor.getColumnIndex("coin")));
        }

        cursor.close();
        return msg;
    }

    /**
     * Returns the row with this orderNum, or null. If several rows share it, each pass overwrites
     * msg, so the row the cursor yields last is returned.
     */
    public Msg getMsgByOrdernum(String ordernum) {
        Cursor cursor = db.rawQuery("select * from t_msg where orderNum=?", new String[]{ordernum});
        Msg msg = null;
        while (cursor.moveToNext()) {
            msg = new Msg();
            msg.setId(cursor.getInt(cursor.getColumnIndex("id")));
            msg.setUserid(cursor.getInt(cursor.getColumnIndex("userid")));
            msg.setTouserid(cursor.getInt(cursor.getColumnIndex("toUserid")));
            msg.setType(cursor.getInt(cursor.getColumnIndex("type")));
            msg.setText(cursor.getString(cursor.getColumnIndex("text")));
            msg.setDuring(cursor.getString(cursor.getColumnIndex("during")));
            msg.setPicurl(cursor.getString(cursor.getColumnIndex("picUrl")));
            msg.setAudiourl(cursor.getString(cursor.getColumnIndex("audioUrl")));
            msg.setIsRead(cursor.getInt(cursor.getColumnIndex("is_read")));
            msg.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
            msg.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
            msg.setCreatetime(cursor.getString(cursor.getColumnIndex("createtime")));
            msg.setAddress(cursor.getString(cursor.getColumnIndex("address")));
            msg.setDistance(cursor.getString(cursor.getColumnIndex("distance")));
            msg.setState(cursor.getInt(cursor.getColumnIndex("state")));
            msg.setIsdim(cursor.getInt(cursor.getColumnIndex("isdim")));
            msg.setOrdernum(cursor.getString(cursor.getColumnIndex("orderNum")));
            msg.setAddressname(cursor.getString(cursor.getColumnIndex("addressName")));
            msg.setIsreturn(cursor.getInt(cursor.getColumnIndex("isreturn")));
            msg.setIsListen(cursor.getInt(cursor.getColumnIndex("isListen")));
            msg.setOtherid(cursor.getInt(cursor.getColumnIndex("otherid")));
            msg.setDynamicstime(cursor.getString(cursor.getColumnIndex("dynamicstime")));
            msg.setCoin(cursor.getInt(cursor.getColumnIndex("coin")));
        }

        cursor.close();
        return msg;
    }

    /**
     * Builds the conversation list for one user from every t_contact row whose userid is receiver,
     * newest stored updateTime first. noRead counts unread display-type messages sent from the
     * contact's toUserid to its userid, so only incoming messages count. Each contact then runs a
     * second query for its newest message in either direction, which replaces the stored preview
     * and time.
     */
    public List<Contact> getListContact(int receiver) {
        Cursor cursor = db.rawQuery("select c.*,(select count(id) from t_msg m where is_read=0 and type in (1,2,3,4,10,11,14,32,41,200) and m.userid=c.toUserid and m.toUserid=c.userid) as noRead from t_contact c where c.userid=? order by c.updateTime desc", new String[]{receiver + ""});
        List<Contact> listContact = new ArrayList<Contact>();
        while (cursor.moveToNext()) {
            Contact contact = new Contact();
            contact.setId(cursor.getInt(cursor.getColumnIndex("id")));
            contact.setUserid(cursor.getInt(cursor.getColumnIndex("userid")));
            contact.setToUserid(cursor.getInt(cursor.getColumnIndex("toUserid")));
            contact.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
            contact.setUpdateTime(cursor.getString(cursor.getColumnIndex("updateTime")));
            contact.setMsg(cursor.getString(cursor.getColumnIndex("msg")));
            contact.setHead_url(cursor.getString(cursor.getColumnIndex("head_url")));
            contact.setNoRead(cursor.getInt(cursor.getColumnIndex("noRead")));
            contact.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
            // Runs one extra query per contact. The newest message of any type decides the
            // preview, without the type filter used for noRead.
            Cursor cursor2 = db.rawQuery("select * from t_msg where (userid=? and toUserid=?) or (userid=? and toUserid=?) order by createtime desc limit 0,1", new String[]{contact.getUserid() + "", contact.getToUserid() + "", contact.getToUserid() + "", contact.getUserid() + ""});
            if (cursor2.moveToNext()) {
                int type = cursor2.getInt(cursor2.getColumnIndex("type"));
                // Types 1, 10 and 14 show the message text, and 2, 3, 4 and 200 show fixed
                // bracketed labels; 30 and 41 share one label. Any other type keeps the msg stored
                // in t_contact, yet updateTime is still taken from that newest message. Example: a
                // last message of type 3 shows the type 3 label and its createtime, whatever the
                // contact row held.
                if (type == 1 || type == 10) {
                    contact.setMsg(cursor2.getString(cursor2.getColumnIndex("text")));
                } else if (type == 14) {
                    contact.setMsg(cursor2.getString(cursor2.getColumnIndex("text")));
                } else if (type == 2) {
                    contact.setMsg("[图片]");
                } else if (type == 3) {
                    contact.setMsg("[语音]");
                } else if (type == 4) {
                    contact.setMsg("[位置]");
                } else if (type == 30) {
                    contact.setMsg("[视频]");
                } else if (type == 41) {
                    contact.setMsg("[视频]");
                } else if (type == 200) {
                    contact.setMsg("[礼物]");
                }
                // The list order was set in SQL by the stored updateTime before this replacement,
                // so a replaced time does not reorder the list.
                contact.setUpdateTime(cursor2.getString(cursor2.getColumnIndex("createtime")));
            }
            cursor2.close();
            listContact.add(contact);
        }

        cursor.close();
        return listContact;
    }

    /**
     * Sets isreturn to 1 for one orderNum; updateMsgFail stores -1 in the same column.
     */
    public void updateMsgReturn(Msg msg) {
        db.execSQL("update t_msg set isreturn=1 where orderNum=?", new String[]{msg.getOrdernum()});
    }

    /**
     * Sets isreturn and state to 1 in one statement for this orderNum.
     */
    public void updateMsgStateAndReturn(Msg msg) {
        db.execSQL("update t_msg set isreturn=1,state=1 where orderNum=?", new String[]{msg.getOrdernum()});
    }

    /**
     * Runs one UPDATE per message with no surrounding transaction; an empty list does nothing.
     */
    public void updateMsgReturn(List<Msg> listMsg) {
        for (Msg msg : listMsg) {
            db.execSQL("update t_msg set isreturn=1 where orderNum=?", new String[]{msg.getOrdernum()});
        }

    }

    /**
     * Marks delivery failed by storing -1 in isreturn, beside the 1 that updateMsgReturn writes;
     * state is left unchanged.
     */
    public void updateMsgFail(Msg msg) {
        db.execSQL("update t_msg set isreturn=-1 where orderNum=?", new String[]{msg.getOrdernum()});
    }

    /**
     * Finds the contact row for the pair in either orientation and returns null when none matches.
     * When both orientations exist, the loop keeps the row the cursor returns last. Here noRead
     * counts unread messages of any type from toUserid to userid, and level is not read.
     */
    public Contact getContactById(Integer sender, Integer receiver) {
        Cursor cursor = db.rawQuery("select c.*,(select count(id) from t_msg m where is_read=0 and m.userid=c.toUserid and m.toUserid=c.userid) as noRead from t_contact c where (c.userid=? and c.toUserid=?) or (c.userid=? and c.toUserid=?)", new String[]{sender + "", receiver + "", receiver + "", sender + ""});
        Contact contact = null;
        while (cursor.moveToNext()) {
            contact = new Contact();
            contact.setId(cursor.getInt(cursor.getColumnIndex("id")));
            contact.setUserid(cursor.getInt(cursor.getColumnIndex("userid")));
            contact.setToUserid(cursor.getInt(cursor.getColumnIndex("toUserid")));
            contact.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
            contact.setUpdateTime(cursor.getString(cursor.getColumnIndex("updateTime")));
            contact.setMsg(cursor.getString(cursor.getColumnIndex("msg")));
            contact.setHead_url(cursor.getString(cursor.getColumnIndex("head_url")));
            contact.setNoRead(cursor.getInt(cursor.getColumnIndex("noRead")));
            // The newest text, picture, voice or location in either direction.
            Cursor cursor2 = db
                    .rawQuery(
                            "select * from t_msg where (type=1 or type=2 or type=3 or type=4) and ((userid=? and toUserid=?) or (userid=? and toUserid=?)) order by createtime desc limit 0,1",
                            new String[]{contact.getUserid() + "", contact.getToUserid() + "",
                                    contact.getToUserid() + "", contact.getUserid() + ""});
            // The query above returns only types 1 to 4, so the preview becomes the text for type
            // 1 or a label for 2, 3 or 4. When the pair has none of those types, the stored msg
            // and updateTime stay.
            if (cursor2.moveToNext()) {
                int type = cursor2.getInt(cursor2.getColumnIndex("type"));
                if (type == 1 || type == 10) {
                    contact.setMsg(cursor2.getString(cursor2.getColumnIndex("text")));
                } else if (type == 14) {
                    contact.setMsg(cursor2.getString(cursor2.getColumnIndex("text")));
                } else if (type == 2) {
                    contact.setMsg("[图片]");
                } else if (type == 3) {
                    contact.setMsg("[语音]");
                } else if (type == 4) {
                    contact.setMsg("[位置]");
                } else if (type == 30) {
                    contact.setMsg("[视频]");
                } else if (type == 41) {
                    contact.setMsg("[视频]");
                } else if (type == 200) {
                    contact.setMsg("[礼物]");
                }
                contact.setUpdateTime(cursor2.getString(cursor2.getColumnIndex("createtime")));
            }
            cursor2.close();
        }

        cursor.close();
        LogUtils.e("获取最近联系人列==========>" + contact);
        return contact;
    }

    /**
     * Like getContactById, but it matches only userid=sender and toUserid=receiver and reads the
     * newest message of any type for the preview. The preview message's createtime is not copied
     * here, so updateTime stays as stored.
     */
    public Contact getContactById2(Integer sender, Integer receiver) {
        Cursor cursor = db.rawQuery("select c.*,(select count(id) from t_msg m where is_read=0 and m.userid=c.toUserid and m.toUserid=c.userid) as noRead from t_contact c where c.userid=? and c.toUserid=?", new String[]{sender + "", receiver + ""});
        Contact contact = null;
        while (cursor.moveToNext()) {
            contact = new Contact();
            contact.setId(cursor.getInt(cursor.getColumnIndex("id")));
            contact.setUserid(cursor.getInt(cursor.getColumnIndex("userid")));
            contact.setToUserid(cursor.getInt(cursor.getColumnIndex("toUserid")));
            contact.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
            contact.setUpdateTime(cursor.getString(cursor.getColumnIndex("updateTime")));
            contact.setMsg(cursor.getString(cursor.getColumnIndex("msg")));
            contact.setHead_url(cursor.getString(cursor.getColumnIndex("head_url")));
            contact.setNoRead(cursor.getInt(cursor.getColumnIndex("noRead")));
            Cursor cursor2 = db
                    .rawQuery(
                            "select * from t_msg where (userid=? and toUserid=?) or (userid=? and toUserid=?) order by createtime desc limit 0,1",
                            new String[]{contact.getUserid() + "", contact.getToUserid() + "",
                                    contact.getToUserid() + "", contact.getUserid() + ""});
            if (cursor2.moveToNext()) {
                int type = cursor2.getInt(cursor2.getColumnIndex("type"));
                if (type == 1 || type == 10) {
                    contact.setMsg(cursor2.getString(cursor2.getColumnIndex("text")));
                } else if (type == 14) {
                    contact.setMsg(cursor2.getString(cursor2.getColumnIndex("text")));
                } else if (type == 2) {
                    contact.setMsg("[图片]");
                } else if (type == 3) {
                    contact.setMsg("[语音]");
                } else if (type == 4) {
                    contact.setMsg("[位置]");
                } else if (type == 30) {
                    contact.setMsg("[视频]");
                } else if (type == 41) {
                    contact.setMsg("[视频]");
                } else if (type == 200) {
                    contact.setMsg("[礼物]");
                }
            }
            cursor2.close();
        }

        cursor.close();
        return contact;
    }

    /**
     * Sets isListen to 1 for the row with this orderNum. Among the insert methods, only
     * insertSendMsg writes isListen.
     */
    public void updateMsgAudioListen(String ordernum) {
        db.execSQL("update t_msg set isListen=1 where orderNum=?", new String[]{ordernum});
    }

    /**
     * Counts unread display-type messages where the user is sender or receiver, so outgoing rows
     * left with is_read 0 also count. A COUNT query always yields one row, so after moveToFirst
     * column 0 reads 0 when nothing matches.
     */
    public long getUnReadMsgNum(int userid) {
        Cursor cursor = db.rawQuery("select count(id) from t_msg where is_read=? and  (userid=? or toUserid=?) and type in (1,2,3,4,10,11,14,32,41,200)", new String[]{0 + "", userid + "", userid + ""});
        cursor.moveToFirst();
        long count = cursor.getLong(0);
        cursor.close();
        return count;
    }

    /**
     * Deletes every message between the pair in both directions, then only the contact row keyed
     * userid = msg userid and toUserid = msg touserid. The ints are bound through an Object array.
     */
    public void delContact(Msg msg) {
        db.execSQL("delete from t_msg where userid=? and toUserid=?", new Object[]{msg.getTouserid(), msg.getUserid()});
        db.execSQL("delete from t_msg where userid=? and toUserid=?", new Object[]{msg.getUserid(), msg.getTouserid()});
        db.execSQL("delete from t_contact  where userid=? and toUserid=?", new Object[]{msg.getUserid(), msg.getTouserid()});
    }

    /**
     * Deletes by orderNum; SQLite column names are not case-sensitive, so ordernum here names the
     * orderNum column.
     */
    public void delMsg(Msg msg) {
        db.execSQL("delete from t_msg where ordernum=?", new Object[]{msg.getOrdernum()});
    }

    /**
     * Sets state to 1 for this orderNum; updateMsgStateFail stores -1 in the same column.
     */
    public void updateMsgState(Msg msg) {
        db.execSQL("update t_msg set state=1 where orderNum=?", new String[]{msg.getOrdernum()});
    }

    /**
     * Takes the orderNum string directly instead of a Msg; an unknown orderNum updates nothing.
     */
    public void updateMsgStateFail(String ordernum) {
        db.execSQL("update t_msg set state=-1 where orderNum=?", new String[]{ordernum});
    }
}
