/*
 * Keeps one logged-in user's chat history and conversation list in a local SQLite database, using
 * a single writable handle that is opened through DbHelper at construction. Incoming message
 * batches are written to t_msg and de-duplicated by orderNum, or by otherid for dynamics. A repeat
 * only refreshes its read, return and state flags. Most write paths also upsert a t_contact row
 * seen from the receiver's side, so the conversation list has a preview and a time. Reads turn
 * cursors back into Msg and Contact objects. For contacts, the preview is re-derived from the
 * newest message in either direction.
 */
package com.chat.robot.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.chat.robot.model.Contact;
import com.chat.robot.model.Msg;
import com.beldetec.common.utils.LogUtils;
import com.beldetec.common.utils.UtilString;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance shares its db handle with every method, and its userid decides whether a message
 * counts as sent by someone else when contact rows are written.
 */
public class DBAdapter {

	/**
	 * Created in the constructor and used again to reopen db in the methods that check db for
	 * null.
	 */
	DbHelper DBHelper;
	
	/**
	 * Opened eagerly in the constructor. Only some methods check it for null before use; the
	 * others use it directly.
	 */
	SQLiteDatabase db;
	Context context;
	/**
	 * Local user's id. Contacts are upserted only for messages whose sender differs from it.
	 */
	private int userid;
	
	/**
	 * A null userid throws NullPointerException when it is unboxed into the int field.
	 */
	public DBAdapter(Context context ,Integer userid){
		this.userid=userid;
		this.context =context;
		DBHelper= new DbHelper(this.context);
		// Opens or creates the database file now, so a failure to open surfaces in the constructor
		// rather than on the first query.
		db=DBHelper.getWritableDatabase();
	}
	/**
	 * Releases the database through the helper that opened it; the db field keeps its reference.
	 */
	public void close(){
		DBHelper.close();	
	}
	
	/**
	 * 查询消息是否已经存在
	 * @param orderNum
	 * @return
	 */
	public boolean isExistMsg(String orderNum){
		// Null or empty orderNum reports "not stored", so callers such as insert(Msg) always
		// insert a new row for such messages.
		if(UtilString.isEmpty(orderNum)){
			return false ;
		}
		if(db==null){
			db=DBHelper.getWritableDatabase();
		}
		Cursor cursor=db.rawQuery("SELECT * FROM t_msg where orderNum=?", new String[]{orderNum});
		// moveToFirst succeeds only if at least one row matched; the row's contents are never
		// read.
		if(cursor.moveToFirst()){
			cursor.close();
			return true ;
		}
		cursor.close();
		return false ;
	}
	/**
	 * 查询联系人是否已经存在
	 * @param contact
	 * @return
	 */
	public boolean isExistContact(Contact contact){
		if(db==null){
			db=DBHelper.getWritableDatabase();
		}
		// The pair is matched in stored direction only: a contact saved as (5, 9) is not found
		// when asking for (9, 5).
		Cursor cursor=db.rawQuery("select * from t_contact where userid=? and toUserid=?", new String[]{contact.getUserid()+"",contact.getToUserid()+""});
		if(cursor.moveToFirst()){
			cursor.close();
			return true ;
		}
		cursor.close();
		return false ;
	}
	/**
	 * 插入或更新一条联系人
	 * @param contact
	 */
	public void insertOrUpdateContact(Contact contact){
		LogUtils.e("插入联系人==========>"+contact.toString());

		if(db==null){
			db=DBHelper.getWritableDatabase();
		}
		ContentValues cv = null;
		// Upsert keyed on the (userid, toUserid) pair: a new pair gets a full insert, while an
		// existing pair keeps its ids and has its display fields overwritten.
		if(!isExistContact(contact)){
			cv = new ContentValues();
			cv.put("userid", contact.getUserid());
			cv.put("toUserid", contact.getToUserid());
			cv.put("nickname", contact.getNickname());
			cv.put("head_url", contact.getHead_url());
			cv.put("msg", contact.getMsg());
			cv.put("updateTime", contact.getUpdateTime());
			cv.put("level", contact.getLevel());
			
			db.insert("t_contact", null, cv);
		}else{
			String sql="update t_contact set nickname=?,head_url=?,msg=?,level=?,updateTime=? where userid=? and toUserid=?";
			// Level is appended to an empty string to become a String bind argument, and the pair
			// goes last to match the WHERE placeholders.
			db.execSQL(sql,new String[]{contact.getNickname(),contact.getHead_url(),contact.getMsg(),contact.getLevel()+"",contact.getUpdateTime(),contact.getUserid()+"",contact.getToUserid()+""});
		}
	}
	
	
	/**
	 * Stores received messages of types 1 to 4 and upserts their contacts, all within one
	 * transaction so the batch commits or rolls back as a whole.
	 */
	public void insertReceive(List<Msg> msgs){
		// All the helper calls below run on this same handle and thread, so their reads and writes
		// take part in this transaction.
		db.beginTransaction();
		try {
			for(Msg msg:msgs){
				//点对点的聊天，userid 是发送方，toUserid是接受方
				//1是文字,2是图片,3是语音,4是位置，其他类型不保存
				if(msg.getType()==1 || msg.getType() ==2  ||  msg.getType() ==3  || msg.getType() ==4 ){
					// Because earlier inserts are visible inside the transaction, a second message
					// in the same list with a repeated orderNum takes the update branch rather
					// than inserting again.
					if(!isExistMsg(msg.getOrdernum())){
						ContentValues cv = new ContentValues();
						cv.put("userid", msg.getUserid());
						cv.put("toUserid", msg.getTouserid());
						cv.put("type", msg.getType());
						cv.put("text", msg.getText());
						cv.put("picUrl", msg.getPicurl());
						cv.put("audioUrl", msg.getAudiourl());
						cv.put("is_read", msg.getIsRead());
						cv.put("longitude", msg.getLongitude());
						cv.put("latitude", msg.getLatitude());
						cv.put("createtime", msg.getCreatetime());
						cv.put("address", msg.getAddress());
						cv.put("distance", msg.getDistance());
						cv.put("during", msg.getDuring());
						cv.put("state", msg.getState());
						cv.put("orderNum", msg.getOrdernum());
						cv.put("addressName", msg.getAddressname());
						cv.put("isreturn", msg.getIsreturn());
						db.insert("t_msg", null, cv);
					}else{
						//修改收到的消息，可能被状态，是否展示等给影响到，这里故进行一下更新
						String sql="update t_msg set is_read=?,isreturn=?,state=? where orderNum=?";
						// Only the three flags change; text, media and location keep the values
						// from the first time this orderNum was stored.
						db.execSQL(sql, new String[]{msg.getIsRead()+"",msg.getIsreturn()+"",msg.getState()+"",msg.getOrdernum()});
					}
					
					// The contact is keyed from the receiver's side: a message from 9 to 5
					// produces the contact row (userid 5, toUserid 9).
					Contact contact = new Contact();
					contact.setHead_url(msg.getHead_url());
					contact.setUpdateTime(msg.getCreatetime());
					contact.setNickname(msg.getNickname());
					contact.setToUserid(msg.getUserid());
					contact.setUserid(msg.getTouserid());
					// Non-text types get a fixed bracketed label as the preview, and type 1 uses
					// the message text.
					if(msg.getType()==2){
						contact.setMsg("[图片]");	
					}else if(msg.getType()==3){
						contact.setMsg("[语音]");	
					}else if(msg.getType()==4){
						contact.setMsg("[位置]");	
					}else{
						contact.setMsg(msg.getText());
					}
					// Level is never set on this Contact, so the contact row receives whatever a
					// new Contact holds for level.
					insertOrUpdateContact(contact);	
				}
				
			}
			
			// Reached only if every message was handled. An exception skips this line and is
			// swallowed by the empty catch, so endTransaction rolls back the whole batch,
			// including messages processed before the failure.
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			// Commits when the transaction was marked successful, otherwise rolls back.
			db.endTransaction();
		}
	}
	
	
	/**
	 * 查询动态消息是否已经存在
	 * @param otherId
	 * @return
	 */
	public boolean isExistDynamics(int otherId){
		if(db==null){
			db=DBHelper.getWritableDatabase();
		}
		// Dynamics are identified by otherid rather than orderNum, passed as its decimal string.
		Cursor cursor=db.rawQuery("SELECT * FROM t_msg where otherid=?", new String[]{otherId+""});
		if(cursor.moveToFirst()){
			cursor.close();
			return true ;
		}
		cursor.close();
		return false ;
	}
	/**
	 * 插入动态消息
	 * @param msgs
	 */
	public void insertDynamics(List<Msg> msgs){
		// No transaction and no type filter. Each insert commits on its own, and an exception
		// stops the loop silently while keeping the rows already written. No contact rows are
		// touched.
		try {
			for(Msg msg:msgs){
				//点对点的聊天，userid 是发送方，toUserid是接受方
				//1是文字,2是图片,3是语音
				if(!isExistDynamics(msg.getOtherid())){
					ContentValues cv = new ContentValues();
					cv.put("userid", msg.getUserid());
					cv.put("toUserid", msg.getTouserid());
					cv.put("type", msg.getType());
					cv.put("text", msg.getText());
					cv.put("picUrl", msg.getPicurl());
					cv.put("audioUrl", msg.getAudiourl());
					cv.put("is_read", msg.getIsRead());
					cv.put("longitude", msg.getLongitude());
					cv.put("latitude", msg.getLatitude());
					cv.put("createtime", msg.getCreatetime());
					cv.put("during", msg.getDuring());
					cv.put("address", msg.getAddress());
					cv.put("distance", msg.getDistance());
					cv.put("state", msg.getState());
					cv.put("otherid", msg.getOtherid());
					cv.put("orderNum", msg.getOrdernum());
					cv.put("addressName", msg.getAddressname());
					cv.put("isreturn", msg.getIsreturn());
					cv.put("dynamicstime", msg.getDynamicstime());
					// Unlike insertReceive, this also stores otherid and dynamicstime.
					db.insert("t_msg", null, cv);
				}
			}
			
		} catch (Exception e) {
		}
	}
	
	/**
	 * Stores messages of any type without a transaction, de-duplicating by orderNum. Whenever the
	 * sender is someone other than the local user, it upserts the contact. An exception ends the
	 * loop silently and leaves earlier rows stored.
	 */
	public void insert(List<Msg> msgs){
		try {
			for(Msg msg:msgs){
				//点对点的聊天，userid 是发送方，toUserid是接受方
				//1是文字,2是图片,3是语音
				if(!isExistMsg(msg.getOrdernum())){
					ContentValues cv = new ContentValues();
					cv.put("userid", msg.getUserid());
					cv.put("toUserid", msg.getTouserid());
					cv.put("type", msg.getType());
					cv.put("text", msg.getText());
					cv.put("picUrl", msg.getPicurl());
					cv.put("audioUrl", msg.getAudiourl());
					cv.put("is_read", msg.getIsRead());
					cv.put("longitude", msg.getLongitude());
					cv.put("latitude", msg.getLatitude());
					cv.put("createtime", msg.getCreatetime());
					cv.put("during", msg.getDuring());
					cv.put("address", msg.getAddress());
					cv.put("distance", msg.getDistance());
					cv.put("state", msg.getState());
					cv.put("orderNum", msg.getOrdernum());
					cv.put("addressName", msg.getAddressname());
					cv.put("isreturn", msg.getIsreturn());
					cv.put("otherid", msg.getOtherid());
					cv.put("dynamicstime", msg.getDynamicstime());
					db.insert("t_msg", null, cv);
				}else{
					//修改收到的消息，可能被状态，是否展示等给影响到，这里故进行一下更新
					String sql="update t_msg set is_read=?,isreturn=?,state=? where orderNum=?";
					db.execSQL(sql, new String[]{msg.getIsRead()+"",msg.getIsreturn()+"",msg.getState()+"",msg.getOrdernum()});
				}
				
				// With local userid 5, a message from 5 to 9 skips the contact step, while a
				// message from 9 to 5 upserts the contact (5, 9).
				if(this.userid!=msg.getUserid()){
					Contact contact =  new Contact();
					contact.setUserid(msg.getTouserid());
					contact.setToUserid(msg.getUserid());
					// The raw text is used as the preview whatever the type, unlike the bracketed
					// labels in insertReceive.
					contact.setMsg(msg.getText());
					contact.setHead_url(msg.getHead_url());
					contact.setLevel(msg.getLevel());
					contact.setNickname(msg.getNickname());
					contact.setUpdateTime(msg.getCreatetime());
					insertOrUpdateContact(contact);	
				}
				
			}
		} catch (Exception e) {
		}
	}
	/**
	 * 插入一条联系人
	 * @param msg
	 */
	public void insertContact(Msg msg){
		// Applies the same sender rule and contact mapping as insert(List) but leaves t_msg
		// untouched.
		if(this.userid!=msg.getUserid()){
			Contact contact =  new Contact();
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
	 * Returns true once a new row was handed to db.insert, whatever row id that returns. It
	 * returns false when the orderNum already exists (after refreshing flags) or when an exception
	 * occurs.
	 */
	public boolean insert(Msg msg){
		boolean res =false;
		try {
			if(!isExistMsg(msg.getOrdernum())){
				ContentValues cv = new ContentValues();
				cv.put("userid", msg.getUserid());
				cv.put("toUserid", msg.getTouserid());
				cv.put("type", msg.getType());
				cv.put("text", msg.getText());
				cv.put("picUrl", msg.getPicurl());
				cv.put("audioUrl", msg.getAudiourl());
				cv.put("is_read", msg.getIsRead());
				cv.put("longitude", msg.getLongitude());
				cv.put("latitude", msg.getLatitude());
				cv.put("createtime", msg.getCreatetime());
				cv.put("during", msg.getDuring());
				cv.put("address", msg.getAddress());
				cv.put("distance", msg.getDistance());
				cv.put("state", msg.getState());
				cv.put("orderNum", msg.getOrdernum());
				cv.put("addressName", msg.getAddressname());
				cv.put("isreturn", msg.getIsreturn());
				cv.put("otherid", msg.getOtherid());
				cv.put("dynamicstime", msg.getDynamicstime());
				db.insert("t_msg", null, cv);
				res=true;
			}else{
				//修改收到的消息，可能被状态，是否展示等给影响到，这里故进行一下更新
				res=false;
				String sql="update t_msg set is_read=?,isreturn=?,state=? where orderNum=?";
				db.execSQL(sql, new String[]{msg.getIsRead()+"",msg.getIsreturn()+"",msg.getState()+"",msg.getOrdernum()});
			}
		} catch (Exception e) {
			// The exception is not rethrown; the false result is its only sign.
			res=false;
		}
		return res;
	}
	
	/**
	 * 更新消息已读状态 点对点对话
	 * @param msg
	 */
	public void updateMsgRead(Msg msg){
		// Marks every message between the two users read, in both directions, except type 14.
		String sql = "update t_msg set is_read=1 where ((userid=? and toUserid=?) or (toUserid=? and userid=?)) and type != 14";
		db.execSQL(sql,new String[]{msg.getUserid()+"",msg.getTouserid()+"",msg.getUserid()+"",msg.getTouserid()+""});
	}
	public void updateMsgDim(Msg msg){
		// Targets one message by orderNum; other copies of the conversation are not affected.
		String sql = "update t_msg set isdim=1 where orderNum=?";
		db.execSQL(sql,new String[]{msg.getOrdernum()});
	}
	
	/**
	 * 更新消息已读状态 点对多点对话
	 * @param msg
	 */
	public void updateAllMsgRead(Msg msg){
		// Same as updateMsgRead but also covers type 14 messages.
		String sql = "update t_msg set is_read=1 where ((userid=? and toUserid=?) or (toUserid=? and userid=?))";
		db.execSQL(sql,new String[]{msg.getUserid()+"",msg.getTouserid()+"",msg.getUserid()+"",msg.getTouserid()+""});
	}
	/**
	 * 更新消息已读状态 点对点对话
	 * @param msg
	 */
	public void updateMsgRead2(Msg msg,int pageIndex,int pageSize){
		// Runs the same statement as updateMsgRead, so the whole conversation is marked read at
		// once.
		String sql = "update t_msg set is_read=1 where ((userid=? and toUserid=?) or (toUserid=? and userid=?)) and type != 14";
		db.execSQL(sql,new String[]{msg.getUserid()+"",msg.getTouserid()+"",msg.getUserid()+"",msg.getTouserid()+""});
	}
	
	public void readedMsg(String orderNum){
	}
	
	/**
	 * 分页获取消息记录
	 * @param userid 对应本地登录用户userid
	 * @param toUserid 对应对方用户userid
	 * @param page
	 * @param pagesize
	 * @return
	 */
	public List<Msg> getListMsg(Integer userid ,Integer toUserid, Integer page,Integer pagesize){
		// The 1-based page becomes an offset: page 2 with pagesize 20 gives LIMIT 20,20, which is
		// rows 21 to 40 counted from the newest. Both directions of the conversation are included.
		Cursor cursor=db.rawQuery("select * from t_msg where ((userid=? and toUserid=?) or ((toUserid=? and userid=?)))order by createtime desc limit  ?,? ", new String[]{userid+"",toUserid+"",userid+"",toUserid+"",((page-1)*pagesize)+"",pagesize+""});
		List<Msg> list =new  ArrayList<Msg>();
		// Each row becomes a new Msg; head_url, nickname and level are not read from t_msg.
		while(cursor.moveToNext()){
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
			list.add(msg);
		}
		cursor.close();
		return list ;
	}
	
	/**
	 * 插入一条自己发送的消息
	 * @param msg
	 */
	public void insertSendMsg(Msg msg){
		// Types 0, 5, 6, 8 and 9 are not stored. There is no orderNum check and no contact upsert
		// here.
		if(msg.getType() !=0 && msg.getType() !=5 && msg.getType() !=6 && msg.getType() !=8 && msg.getType() !=9){

			ContentValues cv = new ContentValues();
			cv.put("userid", msg.getUserid());
			cv.put("toUserid", msg.getTouserid());
			cv.put("type", msg.getType());
			cv.put("text", msg.getText());
			cv.put("picUrl", msg.getPicurl());
			cv.put("audioUrl", msg.getAudiourl());
			// Forced to 1 because the local user's own messages never count as unread.
			cv.put("is_read", 1);
			cv.put("longitude", msg.getLongitude());
			cv.put("latitude", msg.getLatitude());
			cv.put("createtime", msg.getCreatetime());
			cv.put("address", msg.getAddress());
			cv.put("distance", msg.getDistance());
			cv.put("during", msg.getDuring());
			cv.put("state", msg.getState());
			cv.put("orderNum", msg.getOrdernum());
			cv.put("addressName", msg.getAddressname());
			cv.put("isreturn", msg.getIsreturn());
			cv.put("isListen", msg.getIsListen());
			cv.put("otherid", msg.getOtherid());
			cv.put("dynamicstime", msg.getDynamicstime());
			db.insert("t_msg", null, cv);

		}

	}
	
	/**
	 * 获取最后一条消息
	 * @return
	 */
	public Msg getLastMsg(Integer userid ,Integer toUserid){
		// Newest message in either direction, or null when the two users have no stored messages.
		Cursor cursor=db.rawQuery("select * from t_msg where (userid=? and toUserid=?) or (userid=? and toUserid=?) order by createtime desc limit  0,1 ", new String[]{userid+"",toUserid+"",toUserid+"",userid+""});
		Msg msg = null;
		// LIMIT 0,1 means this loop runs at most once.
		while(cursor.moveToNext()){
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
		}
		cursor.close();
		return msg ;
	}
	
	/**
	 * 获取最新联系人列表
	 * 所有时间都是最后一条消息的时间
	 * 时间倒叙展示，消息未读数,
	 * 最后一条消息以最后消息接收时间和发送时间作为判定
	 * @return
	 */
	public List<Contact> getListContact(int  userid){
			// Contacts owned by userid, newest updateTime first. noRead counts unread messages of
			// types 1, 2, 3, 4 and 10 sent by the peer to the owner; for contact (5, 9) that is
			// rows with userid 9, toUserid 5 and is_read 0.
			String sq = "select c.*,(select count(id) from t_msg m where is_read=0 and type in (1,2,3,4,10) and m.userid=c.toUserid and m.toUserid=c.userid) as noRead from t_contact c  where c.userid=? order by c.updateTime desc";
			
			Cursor cursor=db.rawQuery(sq,new String[]{userid+""});
			List<Contact> list =new  ArrayList<Contact>();
			while(cursor.moveToNext()){
				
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
					//查询最后一条消息的信息，type=10 与文字一样展示
					Cursor cursor0=db.rawQuery("select * from t_msg where (userid=? and toUserid=?) or (userid=? and toUserid=?) order by createtime desc limit 0,1", new String[]{contact.getUserid()+"",contact.getToUserid()+"",contact.getToUserid()+"",contact.getUserid()+""});
					while(cursor0.moveToNext()){
							int type0=cursor0.getInt(cursor0.getColumnIndex("type"));
							// Type 10 is shown like text. Any other type keeps the preview stored
							// in t_contact, but the time below is still replaced.
							if(type0==1 || type0==10){
								contact.setMsg(cursor0.getString(cursor0.getColumnIndex("text")));
							}else if(type0==2 ){
								contact.setMsg("[图片]");
							}else if(type0==3 ){
								contact.setMsg("[语音]");
							}else if(type0==4 ){
								contact.setMsg("[位置]");
							}
							// The list is already ordered by the stored updateTime, so this
							// replaced time does not change the order.
							contact.setUpdateTime(cursor0.getString(cursor0.getColumnIndex("createtime")));
					}
					cursor0.close();
					list.add(contact);
			}
						
			cursor.close();
			return list ;
	}
	
	
	/**
	 * 更改msg状态
	 * @param msg
	 */
	public void updateMsgReturn(Msg msg){
		// isreturn is set to 1 here and to -1 by updateMsgFail; the insert paths copy it from the
		// Msg.
		String sql = "update t_msg set isreturn=1 where orderNum=?";
		db.execSQL(sql,new String[]{msg.getOrdernum()});
	}
	/**
	 * 更改msg状态
	 * @param msgs
	 */
	public void updateMsgReturn(List<Msg> msgs){
		for(Msg msg:msgs){
			// One UPDATE per message with no transaction, so each change commits on its own.
			String sql = "update t_msg set isreturn=1 where orderNum=?";
			db.execSQL(sql,new String[]{msg.getOrdernum()});
		}
	}
	/**
	 * 更改msg状态
	 * @param msg
	 */
	public void updateMsgFail(Msg msg){
		String sql = "update t_msg set isreturn=-1 where orderNum=?";
		db.execSQL(sql,new String[]{msg.getOrdernum()});
	}
	/**
	 * 根据id 获取最新联系人,当前id是接收人ID
	 * @return
	 */
	public Contact getContactById(Integer userid, Integer toUserid){
		// Matches the pair in either direction. If both rows exist, the one read last wins. Here
		// noRead counts unread messages of every type, and level is not read.
		String sql = "select c.*,(select count(id) from t_msg m where is_read=0 and m.userid=c.toUserid and m.toUserid=c.userid) as noRead from t_contact c  where (c.userid=? and c.toUserid=?) or (c.userid=? and c.toUserid=?)";
		Cursor cursor=db.rawQuery(sql,new String[]{userid+"",toUserid+"",toUserid+"",userid+""});
		Contact contact = null;
		while(cursor.moveToNext()){
			contact = new Contact();
			contact.setId(cursor.getInt(cursor.getColumnIndex("id")));
			contact.setUserid(cursor.getInt(cursor.getColumnIndex("userid")));
			contact.setToUserid(cursor.getInt(cursor.getColumnIndex("toUserid")));
			contact.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
			contact.setUpdateTime(cursor.getString(cursor.getColumnIndex("updateTime")));
			contact.setMsg(cursor.getString(cursor.getColumnIndex("msg")));
			contact.setHead_url(cursor.getString(cursor.getColumnIndex("head_url")));
			contact.setNoRead(cursor.getInt(cursor.getColumnIndex("noRead")));

			// Only types 1 to 4 can supply the preview and time here.
			Cursor cursor0=db.rawQuery("select * from t_msg where (type=1 or type=2 or type=3 or type=4) and ((userid=? and toUserid=?) or (userid=? and toUserid=?)) order by createtime desc limit 0,1", new String[]{contact.getUserid()+"",contact.getToUserid()+"",contact.getToUserid()+"",contact.getUserid()+""});
			while(cursor0.moveToNext()){
				int type0=cursor0.getInt(cursor0.getColumnIndex("type"));
				if(type0==1){
					contact.setMsg(cursor0.getString(cursor0.getColumnIndex("text")));
				}else if(type0==2 ){

					contact.setMsg("[图片]");
				}else if(type0==3 ){

					contact.setMsg("[语音]");
				}else if(type0==4 ){

					contact.setMsg("[位置]");
				}
				contact.setUpdateTime(cursor0.getString(cursor0.getColumnIndex("createtime")));
			}
			cursor0.close();
		}
		cursor.close();
		// Logs the result, which is null when no contact row matched.
		LogUtils.e("获取最近联系人列==========>"+contact);
		return contact ;
	}
	/**
	 * 根据id 获取最新联系人,当前id是接收人ID
	 * @return
	 */
	public Contact getContactById2(Integer userid, Integer toUserid){
		// Unlike getContactById, only the exact (userid, toUserid) direction matches.
		String sql = "select c.*,(select count(id) from t_msg m where is_read=0 and m.userid=c.toUserid and m.toUserid=c.userid) as noRead from t_contact c  where c.userid=? and c.toUserid=?";
		Cursor cursor=db.rawQuery(sql,new String[]{userid+"",toUserid+""});
		Contact contact = null;
		while(cursor.moveToNext()){
			contact = new Contact();
			contact.setId(cursor.getInt(cursor.getColumnIndex("id")));
			contact.setUserid(cursor.getInt(cursor.getColumnIndex("userid")));
			contact.setToUserid(cursor.getInt(cursor.getColumnIndex("toUserid")));
			contact.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
			contact.setUpdateTime(cursor.getString(cursor.getColumnIndex("updateTime")));
			contact.setMsg(cursor.getString(cursor.getColumnIndex("msg")));
			contact.setHead_url(cursor.getString(cursor.getColumnIndex("head_url")));
			contact.setNoRead(cursor.getInt(cursor.getColumnIndex("noRead")));
			
			// Newest message of any type. Types other than 1 to 4 keep the stored preview, and
			// updateTime is never replaced here.
			Cursor cursor0=db.rawQuery("select * from t_msg where (userid=? and toUserid=?) or (userid=? and toUserid=?) order by createtime desc limit 0,1", new String[]{contact.getUserid()+"",contact.getToUserid()+"",contact.getToUserid()+"",contact.getUserid()+""});
			while(cursor0.moveToNext()){
				int type0=cursor0.getInt(cursor0.getColumnIndex("type"));
				if(type0==1){
					contact.setMsg(cursor0.getString(cursor0.getColumnIndex("text")));
				}else if(type0==2 ){
					contact.setMsg("[图片]");
				}else if(type0==3 ){
					contact.setMsg("[语音]");
				}else if(type0==4 ){
					contact.setMsg("[位置]");
				}
			}
			cursor0.close();
		}
		cursor.close();
		return contact ;
	}
	
	/**
	 * 标记音频已经点击播放过
	 * @param orderNum
	 */
	public void updateMsgAudioListen(String orderNum){
		String sql = "update t_msg set isListen=1 where orderNum=?";
		db.execSQL(sql,new String[]{orderNum});
	}
	/**
	 * 查询未读消息的数目通过userid
	 * @param userid
	 * @return
	 */
	public long getUnReadMsgNum(int userid){
		// Counts unread messages of types 1 to 4 where the user is either sender or receiver.
		// count always yields one row, so the 0 fallback is for an empty cursor.
		Cursor cursor=db.rawQuery("select count(id) from t_msg where is_read=? and  (userid=? or toUserid=?) and type in (1,2,3,4)", new String[]{0+"",userid+"",userid+""});
		if(cursor.moveToFirst()){
			long num = cursor.getLong(0);
			cursor.close();
			return num;
		}
		cursor.close();
		return 0 ;
	}
	/**
	 * 删除联系人
	 * @param msg
	 */
	public void delContact(Msg msg){
		// Removes messages in both directions, but removes the contact row only for the (userid,
		// toUserid) direction given by the message. The three statements run separately, with no
		// transaction.
		db.execSQL("delete from t_msg where userid=? and toUserid=?", new Object[]{msg.getTouserid(),msg.getUserid()});
		db.execSQL("delete from t_msg where userid=? and toUserid=?", new Object[]{msg.getUserid(),msg.getTouserid()});
		db.execSQL("delete from t_contact  where userid=? and toUserid=?", new Object[]{msg.getUserid(),msg.getTouserid()});
	}
	
	/**
	 * 删除某一条聊天记录
	 * @param msg
	 */
	public void delMsg(Msg msg){
		// SQLite matches column names case-insensitively, so ordernum refers to the orderNum
		// column.
		db.execSQL("delete from t_msg where ordernum=?", new Object[]{msg.getOrdernum()});
	}
	/**
	 * 更改msgState状态为1
	 * @param msg
	 */
	public void updateMsgState(Msg msg){
		// Sets state to 1 for every row with this orderNum.
		String sql = "update t_msg set state=1 where orderNum=?";
		db.execSQL(sql,new String[]{msg.getOrdernum()});
	}

}
