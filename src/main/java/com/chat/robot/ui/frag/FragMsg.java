/*
 * Shows a two-tab message screen. The recent tab lists contacts read from a local DBAdapter, with
 * a built-in system-message row kept at index 0, and the letter tab lists PersonLetter entries
 * fetched with the Global latitude and longitude. Replies to mNet requests come back in onSuccess
 * by tag: 0 fills the letter list, and 5 updates the system row with the latest system message. A
 * long press on a recent row opens a confirm dialog whose delete button sends a type 5 message
 * through MainActivity and removes the contact from the database and the list. The tab field,
 * mListRecent and the system row are shared by the click handlers, the loaders and the public
 * hasNewMsg and setItemReaded methods.
 */
package com.chat.robot.ui.frag;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chat.robot.R;
import com.chat.robot.model.PersonLetter;
import com.chat.robot.model.SystemMsgLast;
import com.chat.robot.ui.activity.ChatActivity;
import com.chat.robot.ui.activity.MainActivity;
import com.chat.robot.ui.activity.SystemMsgActivity;
import com.chat.robot.ui.adapter.AdapterLetter;
import com.chat.robot.ui.adapter.AdapterRecent;
import com.chat.robot.ui.dialog.DialogAsk;
import com.chat.robot.ui.view.MyRefreshAnimHeader;
import com.chen.im.entity.Msg;
import com.chen.im.model.Contact;
import com.chen.im.sqlite.DBAdapter;
import com.chat.robot.util.MsgUtil;
import com.beldetec.common.constant.Global;
import com.beldetec.common.frag.FragmentBase;
import com.beldetec.common.utils.LogUtils;
import com.beldetec.common.utils.UtilString;
import com.beldetec.common.utils.UtilTime;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import okhttp3.FormBody;

/**
 * 消息
 */
public class FragMsg extends FragmentBase implements View.OnClickListener {
    private LinearLayout llTitle;
    private LinearLayout llRecent;
    private TextView tvRecent;
    private View vRecentLine;
    private LinearLayout llLetter;
    private TextView tvLetter;
    private View vLetterLine;
    private SmartRefreshLayout smartRefreshLayoutRecent;
    private ListView lvRecent;
    private SmartRefreshLayout smartRefreshLayoutLetter;
    private ListView lvLetter;
    private AdapterRecent mAdapterRecent;
    private List<Contact> mListRecent;
    private AdapterLetter mAdapterLetter;
    private List<PersonLetter> mListLetter;
    private int start = 1;
    private int limit = 10;
    /**
     * The current tab, 0 for recent and 1 for letter, which setItemReaded also reads; the tag
     * parameter of onSuccess shadows it inside that method.
     */
    private int tag = 0;
    /**
     * Opened lazily with the login user's id by the first loader that needs it.
     */
    private DBAdapter dbAdapter;
    /**
     * One Contact object that is inserted again at index 0 after every reload of mListRecent; the
     * tag 5 reply edits it in place.
     */
    private Contact mSystemMsgItem;
    private DialogAsk mDialogDel;
    private TextView tvDeleteChatDialog;
    private TextView tvCancleChatDialog;
    /**
     * Written by the long press and read later by the delete button, because the dialog and its
     * listeners are shared.
     */
    private int delPosition;

    @Override
    public View initView() {
        view = View.inflate(mActivity, R.layout.frag_msg, null);
        llTitle = view.findViewById(R.id.ll_title);
        llRecent = view.findViewById(R.id.ll_recent);
        tvRecent = view.findViewById(R.id.tv_recent);
        vRecentLine = view.findViewById(R.id.v_recent_line);
        llLetter = view.findViewById(R.id.ll_letter);
        tvLetter = view.findViewById(R.id.tv_letter);
        vLetterLine = view.findViewById(R.id.v_letter_line);
        smartRefreshLayoutRecent = view.findViewById(R.id.smartRefreshLayout_recent);
        lvRecent = view.findViewById(R.id.lv_recent);
        smartRefreshLayoutLetter = view.findViewById(R.id.smartRefreshLayout_letter);
        lvLetter = view.findViewById(R.id.lv_letter);
        setStatusBarHeiht(view);
        llRecent.setOnClickListener(this);
        llLetter.setOnClickListener(this);
        smartRefreshLayoutRecent.setRefreshHeader(new MyRefreshAnimHeader(mActivity));
        // Load more is off, so the recent list only reloads through pull to refresh.
        smartRefreshLayoutRecent.setEnableLoadMoreWhenContentNotFull(false);
        smartRefreshLayoutRecent.setEnableLoadMore(false);
        smartRefreshLayoutRecent.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull reloads contacts from the database and requests the latest system message
                // again.
                initRecent();
            }
        });
        lvRecent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is the system row and opens SystemMsgActivity; every other row opens
                // ChatActivity. Both use request code 3 and pass the row position.
                if (position == 0) {
                    Intent intent = new Intent(mActivity, SystemMsgActivity.class);
                    intent.putExtra("position", position);
                    mActivity.startActivityForResult(intent, 3);
                } else {
                    // The position indexes mListRecent directly, because the system row is part of
                    // that list.
                    Contact contact = mListRecent.get(position);
                    Intent intent = new Intent(mActivity, ChatActivity.class);
                    intent.putExtra("toUserid", contact.getToUserid());
                    intent.putExtra("nickname", contact.getNickname());
                    intent.putExtra("type", 0);
                    intent.putExtra("headUrl", contact.getHead_url());
                    intent.putExtra("position", position);
                    mActivity.startActivityForResult(intent, 3);
                }
            }
        });
        smartRefreshLayoutLetter.setEnableLoadMore(false);
        smartRefreshLayoutLetter.setRefreshHeader(new MyRefreshAnimHeader(mActivity));
        smartRefreshLayoutLetter.setEnableLoadMoreWhenContentNotFull(false);
        smartRefreshLayoutLetter.setEnableLoadMore(false);
        smartRefreshLayoutLetter.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initLetter();
            }
        });
        lvLetter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Letter rows pass the letter's id as toUserid and its update time, and send no
                // "type" extra.
                PersonLetter personLetter = mListLetter.get(position);
                Intent intent = new Intent(mActivity, ChatActivity.class);
                intent.putExtra("toUserid", personLetter.getId());
                intent.putExtra("nickname", personLetter.getNickname());
                intent.putExtra("headUrl", personLetter.getHead_url());
                intent.putExtra("position", position);
                intent.putExtra("time", personLetter.getUpdatetime());
                mActivity.startActivityForResult(intent, 3);
            }
        });


        lvRecent.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The system row at the top can't be deleted.
                if (position == 0) {
                    return true;
                }
                // Long press always returns true, so the press is consumed and no item click
                // follows.
                delPosition = position;
                if (mDialogDel == null) {
                    // The dialog and its two buttons are built on the first long press only, and
                    // their clicks are routed to onClick.
                    mDialogDel = new DialogAsk(mActivity, View.inflate(mActivity, R.layout.dialog_chat_delete, null), true, true);
                    tvDeleteChatDialog = (TextView) mDialogDel.getViewById(R.id.tv_delete_chat_dialog);
                    tvCancleChatDialog = (TextView) mDialogDel.getViewById(R.id.tv_cancle_chat_dialog);
                    tvDeleteChatDialog.setOnClickListener(FragMsg.this);
                    tvCancleChatDialog.setOnClickListener(FragMsg.this);
                }
                mDialogDel.show();
                return true;
            }
        });


        // initData repeats this setup; whichever runs first builds the row, and the null check
        // makes the other skip it.
        if (mSystemMsgItem == null) {
            mSystemMsgItem = new Contact();
            mSystemMsgItem.setNickname("系统消息");
            mSystemMsgItem.setUserid(-1);
            mSystemMsgItem.setUpdateTime("");
            mSystemMsgItem.setToUserid(-1);
            mSystemMsgItem.setMsg("点击查看系统消息");
            mSystemMsgItem.setHead_url("");
            mSystemMsgItem.setNoRead(0);
        }
        initData();
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_recent:
                // The tab index is stored before setTab, since setItemReaded later decides by it
                // which list a position refers to.
                tag = 0;
                setTab(tag);
                break;
            case R.id.ll_letter:
                tag = 1;
                setTab(tag);
                break;
            case R.id.tv_delete_chat_dialog:
                mDialogDel.dismiss();
                Msg msg;
                // The host activity must be a MainActivity for this cast to succeed.
                MainActivity m = (MainActivity) mActivity;
                Contact contact = mListRecent.get(delPosition);
                // A type 5 message for the contact is built and handed to MainActivity, and the
                // chat is deleted from the database, before the row is removed locally.
                msg = MsgUtil.getMsg(getUser(), contact.getToUserid(), "-1");
                // The user id and target id are taken from the contact, overriding what
                // MsgUtil.getMsg set. The creation time is set to now.
                msg.setUserid(contact.getUserid());
                msg.setTouserid(contact.getToUserid());
                msg.setType(5);
                msg.setCreatetime(UtilTime.getTime());
                m.sendType5Msg(msg);
                dbAdapter.delContact(msg);
                // The same index is removed from the list, and the adapter gets the shortened
                // list.
                mListRecent.remove(delPosition);
                mAdapterRecent.setList(mListRecent);
                break;
            case R.id.tv_cancle_chat_dialog:
                mDialogDel.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * setTab only switches text colors, underlines and which refresh layout is visible; it loads
     * no data.
     */
    private void setTab(int tag2) {
        switch (tag2) {
            case 0:
                tvRecent.setTextColor(mActivity.getResources().getColor(R.color.common_new));
                tvLetter.setTextColor(mActivity.getResources().getColor(R.color.tab_nor));
                vLetterLine.setVisibility(View.INVISIBLE);
                vRecentLine.setVisibility(View.VISIBLE);
                smartRefreshLayoutLetter.setVisibility(View.GONE);
                smartRefreshLayoutRecent.setVisibility(View.VISIBLE);
                break;
            case 1:
                tvRecent.setTextColor(mActivity.getResources().getColor(R.color.tab_nor));
                tvLetter.setTextColor(mActivity.getResources().getColor(R.color.common_new));
                vLetterLine.setVisibility(View.VISIBLE);
                vRecentLine.setVisibility(View.INVISIBLE);
                smartRefreshLayoutLetter.setVisibility(View.VISIBLE);
                smartRefreshLayoutRecent.setVisibility(View.GONE);
            default:
                break;
        }
    }

    /**
     * hasNewMsg returns early before initView has bound lvRecent. Otherwise it rebuilds the recent
     * list from the database and creates or attaches the adapter as needed.
     */
    public void hasNewMsg() {
        if (lvRecent == null) {
            return;
        }
        // Opened lazily with getLoginUser's id and then kept for later calls.
        if (dbAdapter == null)
            dbAdapter = new DBAdapter(mActivity, mActivity.getLoginUser().getId());
        mListRecent = dbAdapter.getListContact(getUser().getId());
        // The system row is put back at index 0 after every database read, which keeps the
        // "position 0 is the system row" rule true for the click handlers.
        mListRecent.add(0, mSystemMsgItem);
        if (null != mAdapterRecent) {
            mAdapterRecent.setList(mListRecent);
            if (lvRecent.getAdapter() == null) {
                lvRecent.setAdapter(mAdapterRecent);
            }
        } else {
            mAdapterRecent = new AdapterRecent(mActivity, mListRecent, R.layout.item_recent);
            lvRecent.setAdapter(mAdapterRecent);
        }
    }

    @Override
    public void initData() {
        if (mSystemMsgItem == null) {
            mSystemMsgItem = new Contact();
            mSystemMsgItem.setNickname("系统消息");
            mSystemMsgItem.setUserid(-1);
            mSystemMsgItem.setUpdateTime("");
            mSystemMsgItem.setToUserid(-1);
            mSystemMsgItem.setMsg("点击查看系统消息");
            mSystemMsgItem.setHead_url("");
            mSystemMsgItem.setNoRead(0);
        }
        // initRecent needs mSystemMsgItem to exist, setTab restores the current tab's visibility,
        // and the letter request is sent last.
        initRecent();
        setTab(tag);
        initLetter();
    }

    private void initLetter() {
        FormBody.Builder builder = new FormBody.Builder();
        // The shared Global coordinates are sent with the letter request as they are.
        builder.add("latitude", Global.latitude);
        builder.add("longitude", Global.longitude);
        mNet.postFragAuth(mActivity, "https://api.example:8443/chat/user/getMyPersonLetter", builder, 0);
    }

    private void initRecent() {
        FormBody.Builder builder = new FormBody.Builder();
        // The tag 5 reply later replaces index 0 of the list built below with the updated system
        // row.
        mNet.postFragAuth(mActivity, "https://api.example:8443/chat/system/getLastSystemMsg", builder, 5);
        if (smartRefreshLayoutRecent != null) {
            // The refresh ends right away because the contact list below is read from the database
            // synchronously.
            smartRefreshLayoutRecent.finishRefresh();
        }
        if (dbAdapter == null)
            dbAdapter = new DBAdapter(mActivity, mActivity.getLoginUser().getId());
        mListRecent = dbAdapter.getListContact(getUser().getId());
        for (Contact con : mListRecent) {
            LogUtils.e("获取的联系人========>" + con.toString());
        }
        // The adapter is created once; later reloads only pass it the new list, and attach it if
        // the ListView has none.
        mListRecent.add(0, mSystemMsgItem);
        if (mAdapterRecent == null) {
            mAdapterRecent = new AdapterRecent(mActivity, mListRecent, R.layout.item_recent);
            lvRecent.setAdapter(mAdapterRecent);
        } else {
            mAdapterRecent.setList(mListRecent);
            if (lvRecent.getAdapter() == null) {
                lvRecent.setAdapter(mAdapterRecent);
            }
        }
    }

    /**
     * 将第几条item标记为已读，第0条为系统消息
     */
    public void setItemReaded(int position, int typeTo) {
        // Position 0 of the recent tab is the system row. Instead of a database update, its latest
        // message is requested again.
        if (position != 0 || tag != 0) {
            // Recent tab: the contact is read again from the database. The current user's id is
            // always passed first; for example, user 7 with contact (userid 9, toUserid 7) calls
            // getContactById(7, 9).
            if (tag == 0) {
                LogUtils.e("0==================>");
                Contact contact = mListRecent.get(position);
                Contact c;
                if (getUser().getId() == contact.getUserid()) {
                    c = dbAdapter.getContactById(contact.getUserid(), contact.getToUserid());
                } else {
                    c = dbAdapter.getContactById(contact.getToUserid(), contact.getUserid());
                }
                // The unread count is cleared on the reloaded object; no database write for it
                // happens here.
                c.setNoRead(0);
                mListRecent.remove(position);
                // With typeTo 1 the row moves to index 1, just under the system row; any other
                // value puts it back at the same position.
                if (typeTo == 1) {
                    mListRecent.add(1, c);
                } else {
                    mListRecent.add(position, c);
                }
                mAdapterRecent.setList(mListRecent);
            } else {
                LogUtils.e("1==================>");
                // Letter tab: the position indexes mListLetter. Recent rows whose toUserid equals
                // the letter's id are refreshed the same way.
                PersonLetter personLetter = mListLetter.get(position);
                int tag1 = 0;
                for (int i = 0; i < mListRecent.size(); i++) {
                    Contact contact = mListRecent.get(i);
                    if (contact.getToUserid() == personLetter.getId()) {
                        Contact c;
                        if (getUser().getId() == contact.getUserid()) {
                            LogUtils.e("2==================>");
                            c = dbAdapter.getContactById(contact.getUserid(), contact.getToUserid());
                        } else {
                            c = dbAdapter.getContactById(contact.getToUserid(), contact.getUserid());
                        }
                        c.setNoRead(0);
                        mListRecent.remove(i);
                        if (typeTo == 1) {
                            mListRecent.add(1, c);
                        } else {
                            mListRecent.add(i, c);
                        }
                        mAdapterRecent.setList(mListRecent);
                        // tag1 records that a matching recent row was found; with no match, the
                        // whole recent list is reloaded from the database.
                        tag1 = 1;
                    }
                }
                if (tag1 == 0) {
                    LogUtils.e("3==================>");
                    mListRecent = dbAdapter.getListContact(getUser().getId());
                    mListRecent.add(0, mSystemMsgItem);
                    mAdapterRecent.setList(mListRecent);
                    if (lvRecent.getAdapter() == null) {
                        lvRecent.setAdapter(mAdapterRecent);
                    }
                }
            }
        } else {
            // For the system row nothing is marked locally; its latest message and unread count
            // are requested again under tag 5.
            FormBody.Builder builder = new FormBody.Builder();
            mNet.postFragAuth(mActivity, "https://api.example:8443/chat/system/getLastSystemMsg", builder, 5);
        }
    }

    @Override
    public void onSuccess(String result, String msg, int tag) {
        // The dialog is dismissed for every reply, and an empty result returns before any parsing.
        mDialog.dismiss();
        if (UtilString.isEmpty(result)) {
            return;
        }
        switch (tag) {
            case 0:
                smartRefreshLayoutLetter.finishRefresh();
                // Each letter reply replaces both the list and the adapter.
                mListLetter = JSON.parseArray(result, PersonLetter.class);
                mAdapterLetter = new AdapterLetter(mActivity, mListLetter, R.layout.item_letter);
                lvLetter.setAdapter(mAdapterLetter);
                break;
            case 5:
                SystemMsgLast systemMsgLast = JSON.parseObject(result, SystemMsgLast.class);
                // A reply with no message leaves the system row as it was.
                if (systemMsgLast == null || systemMsgLast.msg == null) {
                    return;
                }
                mSystemMsgItem.setMsg(systemMsgLast.msg.getText());
                // The reply's num becomes the system row's unread count.
                mSystemMsgItem.setNoRead(systemMsgLast.num);
                mSystemMsgItem.setUpdateTime(systemMsgLast.msg.getCreatetime());
                mSystemMsgItem.setMsg(systemMsgLast.msg.getText());
                // Index 0 is swapped for the same updated object, so the other rows keep their
                // order while the adapter refreshes.
                mListRecent.remove(0);
                mListRecent.add(0, mSystemMsgItem);
                mAdapterRecent.setList(mListRecent);
            default:
                break;
        }
    }
}
