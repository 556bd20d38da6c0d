/*
 * Runs a one-to-one chat screen with a single peer. Earlier messages page in from a local
 * database, outgoing messages go through a bound SocketService, and incoming ones arrive through
 * SocketListener callbacks registered with ObserverManager. onCreate binds the service and asks
 * for the peer's details, but the database adapter, mList and mAdapter only exist once
 * onServiceConnected runs initData and then updateReaded, which sends the read, location and
 * status requests. Text, voice, image and location messages start from getMsg, are appended to
 * mList and recorded as a contact; images and voice are uploaded first, and onSuccess sends them
 * over the socket once the server URL is back. A handler loop resends pending messages every 5 s
 * and marks those older than a minute as failed, while free-level users spend the isReply counter
 * on each send and are routed to the membership screen when it runs out.
 */
package com.chat.robot.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.core.PoiItem;
import com.chat.robot.R;
import com.chat.robot.common.Global;
import com.chen.im.model.Contact;
import com.chen.im.entity.Msg;
import com.chen.im.model.Person;
import com.chat.robot.model.UploadChat;
import com.chat.robot.services.ObserverManager;
import com.chen.im.services.OnServiceConnectListener;
import com.chat.robot.services.SocketListener;
import com.chen.im.services.SocketService;
import com.chen.im.services.SocketServiceConnection;
import com.chen.im.sqlite.DBAdapter;
import com.chat.robot.ui.adapter.AdapterChat;
import com.chat.robot.ui.adapter.AdapterEmijoVp;
import com.chat.robot.ui.dialog.DialogBottom;
import com.chat.robot.ui.dialog.DialogTransparent;
import com.chat.robot.ui.listener.OnAudioPlayListener;
import com.chat.robot.ui.listener.OnChatClickListener;
import com.chat.robot.ui.view.ChatRefreshAnimHeader;
import com.chat.robot.ui.dialog.DialogAsk;
import com.chat.robot.ui.view.recycleview.DefaultItemAnimator;
import com.chat.robot.ui.view.recycleview.SmoothScrollLayoutManager;
import com.chat.robot.util.ImageUtil;
import com.beldetec.common.utils.LogUtils;
import com.chat.robot.util.MP3Player;
import com.chat.robot.util.OnMediaPlayerListener;
import com.chat.robot.util.RealPathFromUriUtils;
import com.chat.robot.util.SoftKeyboardUtil;
import com.chat.robot.util.UtilChatTIme;
import com.beldetec.common.utils.UtilDistance;
import com.beldetec.common.utils.UtilList;
import com.beldetec.common.utils.UtilRandom;
import com.beldetec.common.utils.UtilString;
import com.beldetec.common.utils.UtilTime;
import com.chat.robot.util.aac.AACFileCapture;
import com.chat.robot.util.keyboard.KeyboardHeightObserver;
import com.chat.robot.util.keyboard.KeyboardHeightProvider;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;
import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The adapter's click callbacks, view clicks, socket events, touches on the hold-to-talk button,
 * player callbacks, the service-connect callback and both keyboard observers all land on this one
 * instance; the socket read callbacks shown here hop to the main thread with runOnUiThread before
 * touching views or mList.
 */
public class ChatActivity extends BaseActivity implements OnChatClickListener, View.OnClickListener, SocketListener,
        View.OnTouchListener,
        OnAudioPlayListener,OnServiceConnectListener, OnMediaPlayerListener,
        ViewTreeObserver.OnGlobalLayoutListener, KeyboardHeightObserver {
    private View vEmoji;
    private LinearLayout root, llTitle, llDesc, llOption,llBottom;
    private RelativeLayout rlChat;
    private ImageView ivBack, ivOnline, ivVoice, ivSpeak, ivImg, ivEmoji, ivDingwei, ivOption,ivLockChat;
    private TextView tvName, tvDesc, tvAudio, tvSend;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout smartRefreshLayoutRecent;
    private EditText etInput;
    private LinearLayout llChat, llIndicator;
    private LinearLayout llFunction;
    private ViewPager vpEmijo;
    private List<View> mListEmijo;
    private String toNickname;
    private String toHeadUrl;
    private String toLatitude;
    private String toLongitude;
    private String distance;
    private int toUserid;
    /**
     * Shared by three paths: it starts as the intent's time extra shown in the header, getData
     * reuses it as the running timestamp label while grouping messages, and a type-9 message
     * replaces it with a time range.
     */
    private String time = "";
    private AdapterChat mAdapter;
    /**
     * Backs the adapter in oldest-to-newest order, so an index here is also the adapter position
     * used by notifyItemChanged and smoothScrollToPosition; it stays null until the service
     * connects and getData runs.
     */
    private List<Msg> mList;
    private DBAdapter mDb;
    /**
     * start is the 1-based page number passed to getListMsg and limit is the page size; initData
     * resets start to 1, and each pull-to-refresh raises it by one before querying.
     */
    private int start = 1;
    private int limit = 10;
    /**
     * Null until onServiceConnected; every send, resend and contact insert goes through it, so
     * those paths need the service to be bound first.
     */
    private SocketService mService = null;
    private AACFileCapture aacFileCapture;
    private DialogTransparent mDialogAudio;
    private ImageView ivStateAudioDialog;
    private TextView tvTextAudioDialog;
    private DialogBottom mDialogImg;
    /**
     * Reused for several paths: it begins as the picture folder, the camera and gallery options
     * set it to a timestamped .jpg target, and onActivityResult replaces it with the picked file's
     * path and then the compressed copy's path.
     */
    private String mPath = Global.PIC_FILE_ADDRESS;
    private TextView tvCameraDialog;
    private TextView tvPictureDialog;
    private TextView tvCancleDialog;
    private Uri uri;
    private boolean mCancelSend;
    /**
     * Input mode flag: 1 shows the text field and 2 shows the hold-to-talk button; the
     * RECORD_AUDIO branch of requestPermisson flips between them.
     */
    private int isInput = 1;
    private DialogAsk mDialogVip;
    private TextView tvLeaveDialog, tvBuyDialog;
    private Person mPerson;
    private int mType;
    private SocketServiceConnection connection;
    private KeyboardHeightProvider keyboardHeightProvider;
    private ConnectionInfo info;

    /**
     * These codes serve both as permission request codes in requestPermisson and as activity
     * result codes in onActivityResult; the membership screen uses the literal 999 and the
     * peer-details request uses network tag 11.
     */
    private static final int CAMERA_PERMISSON = 1;
    private static final int STORAGE_PERMISSON = 2;
    private static final int LOOK_PIC = 3;
    private static final int RECORD_AUDIO = 4;
    private static final int MAP_SEND = 111;

    private int mPlayState = 0;
    private int mPlayStatePosition = 0;
    /**
     * chatHeight is latched by onGlobalLayout from the first nonzero height of rlChat and is the
     * full height restored when the keyboard closes; chatBottomHeight is added back when shrinking
     * for the keyboard.
     */
    private int chatHeight = 0;
    private int chatBottomHeight = 0;

    private MP3Player mMp3Player;
    /**
     * mPosition is the list index of the message chosen for playback, read by onPlayStart and
     * onDownloadSuccess; position is the caller's list index from the intent, handed back in
     * onBackPressed.
     */
    private int mPosition;
    private int position;

    /**
     * Holds the recording's start time in milliseconds as text; it is the stem of the .aac and
     * .MP3 file names and also the voice message's ordernum, which is how the upload reply finds
     * the message in onSuccess.
     */
    private String mAudioPath;
    private int mAudioState;
    private long startAudio, endAudio;

    private Msg mQuestionMsg;
    private String mQuestionText;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so these
     * cases run on the main thread and may touch views and mList.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 0 is the 5 s pending-message check, 3 opens the membership screen, and 1000
            // scrolls to the newest message; case 1 does nothing.
            switch (msg.what) {
                case 0:
                    LogUtils.e("handler=======>检测超时");
                    for (int i = 0; i < mList.size(); i++) {
                        Msg m = mList.get(i);
                        if (m.getState() == 0) {
                            // getMsg builds ordernum as the current milliseconds followed by a
                            // code from UtilRandom, and voice messages use the bare 13-digit start
                            // time, so the first 13 characters give the send time; for example
                            // "1700000000000" plus six more characters yields 1700000000000.
                            Long time = Long.valueOf(m.getOrdernum().length() == 13 ? m.getOrdernum() : m.getOrdernum().substring(0, 13));
                            // Pending (state 0) messages older than 60,000 ms are marked failed in
                            // memory and in the database; younger ones are resent without storing
                            // them again.
                            if (System.currentTimeMillis() - time > 60 * 1000) {
                                //大于超时时间设置为发送失败
                                m.setIsreturn(-1);
                                // Removing and re-adding the same object keeps its index, so the
                                // notifyItemChanged call that follows points at the right row.
                                mList.remove(i);
                                mList.add(i, m);
                                mAdapter.notifyItemChanged(i);
                                mDb.updateMsgFail(m);
                            } else {
                                // A state-0 message is resent on each 5 s tick until a server
                                // confirmation in onSocketReadResponse or onReturnReadResponse
                                // sets its state to 1, or until it passes the one-minute limit.
                                mService.sendMsgNoSave(m);
                            }
                        }
                    }
                    // Started once the service is connected, it reposts itself every 5 s. Only
                    // onDestroy removes it.
                    mHandler.sendEmptyMessageDelayed(0, 5 * 1000);
                    break;
                case 1:

                    break;
                case 3:
                    //跳转到会员页面
                    Intent intent = new Intent(ChatActivity.this, Member3Activity.class);
                    // Request code 999 is handled in onActivityResult, which lifts the input lock
                    // and refills isReply when the result is RESULT_OK.
                    startActivityForResult(intent, 999);
                    break;
                case 1000:
                    //会话消息自动滑动到底部
                    if (!UtilList.isEmpty(mList)) {
                        // Guarded because scrolling to index size - 1 would be -1 on an empty
                        // list.
                        mRecyclerView.smoothScrollToPosition(mList.size() - 1);
                    }
                    break;
            }
        }
    };
    /**
     * Remaining sends for level-0 users: text, the voice toggle, the image dialog and the location
     * picker each take one, and at 0 or below those actions go to buyMember; onSocketIsReply and a
     * membership purchase set it to 999.
     */
    private int isReply = 1000;// 回复剩余数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat3);
        // Missing extras fall back to -1 for position and toUserid, 1 for type and null for the
        // strings; toUserid is used in every query and message, so -1 would address no real peer.
        position = getIntent().getIntExtra("position", -1);
        toUserid = getIntent().getIntExtra("toUserid", -1);
        mType = getIntent().getIntExtra("type", 1);
        toNickname = getIntent().getStringExtra("nickname");
        toHeadUrl = getIntent().getStringExtra("headUrl");
        distance = getIntent().getStringExtra("distance");
        time = getIntent().getStringExtra("time");

        // The connection object is a shared instance, so this screen registers itself as its
        // connect listener right after binding; onServiceConnected then finishes the setup that
        // needs mService.
        connection = SocketServiceConnection.getInstance();
        Intent service = new Intent(this, SocketService.class);
        // BIND_AUTO_CREATE starts the service if needed; onDestroy unbinds it.
        this.bindService(service, connection, BIND_AUTO_CREATE);
        connection.setOnServiceConnectListener(this);
        initView();
        FormBody.Builder params = new FormBody.Builder();
        params.add("toUserid", toUserid + "");
        // Tag 11 marks the peer-details reply, which onSuccess parses into mPerson before
        // refreshing the distance line with setDistance.
        mNet.postAuth(this, "https://chat.example:8443/chat/user/getUserDetailByUserid2", params, 11);
        LogUtils.e("SocketService========>" + mService);
        // Registers for the socket callbacks below; onDestroy removes it so a destroyed screen no
        // longer receives them.
        ObserverManager.getInstance().add(this);
        isInput = 1;
        mAudioState = 0;
        aacFileCapture = new AACFileCapture();
        mMp3Player = new MP3Player();
        mMp3Player.setOnMediaPlayerListener(this);
        // keyHeight is one third of the display height, so a 1920-pixel display gives 640.
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();//获取屏幕高度
        keyHeight = screenHeight / 3;//弹起高度为屏幕高度的1/3
        initEmoji();
    }


    private void initEmoji() {
        // The pager adapter inserts picked emoji into etInput and drives the page dots in
        // llIndicator.
        vpEmijo.setAdapter(new AdapterEmijoVp(this, etInput, vpEmijo, llIndicator));
    }

    @Override
    public void onSocketIsReply(int isReply) {
        this.isReply = 999;
    }

    @Override
    public void onServiceConnected(SocketService service) {
        LogUtils.e("服务连接========onServiceConnected=====>");
        // Order matters: initData builds mDb, mList and mAdapter, which updateReaded then reads
        // and sends with.
        mService = service;
        initData();
        updateReaded();
        // The guard keeps a reconnect from starting a second 5 s loop next to the one already
        // queued.
        if (!mHandler.hasMessages(0)) {
            mHandler.sendEmptyMessageDelayed(0, 5 * 1000);
        }
    }

    @Override
    public void onServiceDisconnected() {
        //服务连接断开
        LogUtils.e("服务断开========onServiceDisconnected=====>");
    }


    @Override
    protected void onResume() {
        // The keyboard observer is attached here and detached in onPause, so height changes only
        // reach this screen while it is in the foreground.
        keyboardHeightProvider.setKeyboardHeightObserver(this);
        MobclickAgent.onResume(this);
        hideFunction();
        LogUtils.e("SocketService========>" + mService);
        hideSoftKeyboard();
        super.onResume();
    }

    @Override
    public void onReturnReadResponse(final List<Msg> msgList) {
        //服务返回已读
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each returned message is matched to list entries by ordernum; a match is marked
                // read (state 1) and redrawn, which also ends the pending checks of the 5 s loop
                // for it.
                if (!UtilList.isEmpty(msgList)) {
                    // Compares every list entry with every returned message, so the work grows
                    // with the product of both sizes.
                    for (int j = 0; j < mList.size(); j++) {
                        for (int i = 0; i < msgList.size(); i++) {
                            Msg msg = msgList.get(i);
                            Msg msg1 = mList.get(j);
                            if (msg.getOrdernum().equals(msg1.getOrdernum())) {
                                msg1.setState(1);
                                mAdapter.notifyItemChanged(j);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Has two modes chosen by whether mList is empty: the first load builds the list and a new
     * adapter, while a later call, made by pull-to-refresh, fetches the next older page and puts
     * it in front; if the first page comes back empty, the next refresh runs the first-load branch
     * again.
     */
    public void getData() {
        // A null or empty mList means nothing has been loaded yet, which is the state initData
        // leaves before calling here.
        if (UtilList.isEmpty(mList)) {
            //第一次加载数据
            mList = mDb.getListMsg(getLoginUser().getId(), toUserid, start, limit);
            // The page order is flipped, and the rest of the code treats the last element as the
            // newest message, marking it read and scrolling to it.
            Collections.reverse(mList);
            if (!UtilList.isEmpty(mList)) {
                Msg last = mList.get(mList.size() - 1);
                mDb.updateMsgRead(last);
            }

            // An unread type-14 message hides the input bar; without one, a locked login user
            // (islock 1) sees the lock icon in its place.
            int type = 0;
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).getType() == 14 && mList.get(i).getIsRead() == 0) {
                    //存在未读的类型14消息
                    type = 1;
                    break;
                }
            }
            //存在未读的类型14消息时隐藏输入栏
            if (type == 1) {
                llBottom.setVisibility(View.GONE);
            }else if(getLoginUser().getIslock() == 1){
                ivLockChat.setVisibility(View.VISIBLE);
                llBottom.setVisibility(View.GONE);
            }
            // Gives each message a LookTime label and sets IsLookTime to 1 only where the label
            // differs from the one before, so a time divider is drawn at each change; with time
            // empty and labels A, A, B the flags come out 0, 0, 1.
            for (Msg msg : mList) {
                if (UtilString.isEmpty(time)) {
                    time = UtilChatTIme.getNewChatTime(Long.valueOf(msg.getOrdernum().length() == 13 ? msg.getOrdernum() : msg.getOrdernum().substring(0, 13)));
                }
                // A type-10 message always starts a new divider, even when its label equals the
                // previous one.
                if (msg.getType() == 10) {
                    time = UtilChatTIme.getNewChatTime(Long.valueOf(msg.getOrdernum().length() == 13 ? msg.getOrdernum() : msg.getOrdernum().substring(0, 13)));
                    msg.setLookTime(time);
                    msg.setIsLookTime(1);
                } else if (!time.equals(UtilChatTIme.getNewChatTime(Long.valueOf(msg.getOrdernum().length() == 13 ? msg.getOrdernum() : msg.getOrdernum().substring(0, 13))))) {
                    time = UtilChatTIme.getNewChatTime(Long.valueOf(msg.getOrdernum().length() == 13 ? msg.getOrdernum() : msg.getOrdernum().substring(0, 13)));
                    msg.setLookTime(time);
                    msg.setIsLookTime(1);
                } else {
                    msg.setLookTime(time);
                    msg.setIsLookTime(0);
                }
            }
            // A new adapter replaces any earlier one on each first load, and the click listener is
            // attached after setAdapter.
            mAdapter = new AdapterChat(this, mList, toNickname, toHeadUrl);
            mAdapter.setHasStableIds(true);
            mRecyclerView.setAdapter(mAdapter);
            if (!UtilList.isEmpty(mList)) {
                mRecyclerView.smoothScrollToPosition(mList.size() - 1);
            }
            mAdapter.setOnChatClickListener(this);
            // Ends the pull indicator too, since a refresh on an empty list lands in this branch.
            smartRefreshLayoutRecent.finishRefresh();
        } else {
            //下拉加载下一页数据
            start++;
            List<Msg> list = mDb.getListMsg(getLoginUser().getId(), toUserid, start, limit);
            Collections.reverse(list);
            for (Msg msg : list) {
                if (UtilString.isEmpty(time)) {
                    time = UtilChatTIme.getNewChatTime(Long.valueOf(msg.getOrdernum().length() == 13 ? msg.getOrdernum() : msg.getOrdernum().substring(0, 13)));
                }

                if (!time.equals(UtilChatTIme.getNewChatTime(Long.valueOf(msg.getOrdernum().length() == 13 ? msg.getOrdernum() : msg.getOrdernum().substring(0, 13))))) {
                    time = UtilChatTIme.getNewChatTime(Long.valueOf(msg.getOrdernum().length() == 13 ? msg.getOrdernum() : msg.getOrdernum().substring(0, 13)));
                    msg.setIsLookTime(1);
                    msg.setLookTime(time);
                } else {
                    msg.setIsLookTime(0);
                    msg.setLookTime(time);
                }
            }
            // Older messages go in front, which shifts every existing index by the size of the
            // page.
            mList.addAll(0, list);
            mAdapter.setList(mList);
            smartRefreshLayoutRecent.finishRefresh();
            // Scrolls to just past the old first message; after 10 older messages are prepended,
            // the old first message sits at index 10 and the scroll target is 11.
            mRecyclerView.smoothScrollToPosition(list.size() + 1);
        }
    }


    /**
     * Picks the header subtitle. Without peer details it shows the time, or time and distance
     * joined by a dot, and hides it when time is empty; peer type 1 always shows a distance; other
     * peers follow the first rule but append "km".
     */
    private void setDistance() {
        ivOnline.setVisibility(View.VISIBLE);
        // mPerson is null until the tag-11 reply arrives in onSuccess, so the first call uses only
        // the intent's time and distance.
        if (mPerson == null) {
            if (!UtilString.isEmpty(time) && UtilString.isEmpty(distance)) {
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(time);
            } else if (!UtilString.isEmpty(time) && !UtilString.isEmpty(distance)) {
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(time + "·" + distance);
            } else {
                tvDesc.setVisibility(View.GONE);
            }
        } else {
            // For type-1 peers the distance comes from UtilDistance.updateDistance for toUserid
            // rather than from the stored distance string.
            if (mPerson.getType() == 1) {
                tvDesc.setVisibility(View.VISIBLE);
                if (mPerson.getId() == 2496) {
                    tvDesc.setText("0.9km");
                } else {
                    tvDesc.setText(UtilDistance.formatDistance(UtilDistance.updateDistance(toUserid)));
                }
            } else {
                // The distance text alone is never shown; an empty time hides the line even when a
                // distance is known.
                if (!UtilString.isEmpty(time) && !UtilString.isEmpty(distance)) {
                    tvDesc.setVisibility(View.VISIBLE);
                    tvDesc.setText(time + "·" + distance + "km");
                } else if (!UtilString.isEmpty(time) && UtilString.isEmpty(distance)) {
                    tvDesc.setVisibility(View.VISIBLE);
                    tvDesc.setText(time);
                } else {
                    tvDesc.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onSocketReadResponse(final List<Msg> msgs) {
        LogUtils.e("消息进入====>ChatActivity");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the first message's type decides the branch: 9 carries coordinates, 5 is
                // ignored, 11 appends every message, 19 locks and 20 unlocks the input, and any
                // other type is handled as a delivery or read update.
                if (msgs.get(0).getType() == 9) {
                    Msg msg = msgs.get(0);
                    String longitude = msg.getLongitude();
                    String latitude = msg.getLatitude();
                    // Both fields hold two comma-separated values, such as "120.1,121.2"; index 0
                    // fills the own position only when Global has none yet, and index 1 is the
                    // peer's.
                    String[] lons = longitude.split(",");
                    String[] lats = latitude.split(",");
                    if (lons.length == 2 && lats.length == 2) {
                        // Once Global.longitude is set it is kept, so a later message cannot
                        // overwrite the own position.
                        if (UtilString.isEmpty(Global.longitude)) {
                            Global.longitude = lons[0];
                            Global.latitude = lats[0];
                        }
                        if (lons.length == 2) {
                            toLongitude = lons[1];
                        }
                        if (lats.length == 2) {
                            toLatitude = lats[1];
                        }

                        time = UtilTime.getTimeRange(msg.getCreatetime());
                        // The distance is first taken in metres; above 1000 it is recomputed with
                        // getDistanceKM, so 2500 m is replaced by the kilometre value.
                        double distance = UtilDistance.getDistanceM(Double.valueOf(toLongitude), Double.valueOf(toLatitude), Double.valueOf(Global.longitude), Double.valueOf(Global.latitude));//toUser经纬度
                        if (distance > 1000) {
                            distance = UtilDistance.getDistanceKM(Double.valueOf(toLongitude), Double.valueOf(toLatitude), Double.valueOf(Global.longitude), Double.valueOf(Global.latitude));//toUser经纬度
                        }
                        // Only runs when both fields split into exactly two parts; other shapes
                        // leave distance unchanged.
                        ChatActivity.this.distance = distance + "";
                    }

                    //收到距离消息进行解析
                    if (!UtilString.isEmpty(Global.latitude) && !UtilString.isEmpty(Global.longitude)) {
                        // When both positions are known, the distance is recomputed in metres and
                        // formatted, which replaces the value stored just above and is pushed to
                        // the adapter for display.
                        if (!UtilString.isEmpty(toLatitude) && !UtilString.isEmpty(toLongitude)) {
                            double distance = UtilDistance.getDistanceM(Double.valueOf(Global.longitude), Double.valueOf(Global.latitude), Double.valueOf(toLongitude), Double.valueOf(toLatitude));//toUser经纬度
                            ChatActivity.this.distance = UtilDistance.formatDistance(distance + "");
                            mAdapter.setDistance(ChatActivity.this.distance);
                        }
                    }
                } else if (msgs.get(0).getType() == 5) {

                } else if (msgs.get(0).getType() == 11) {
                    // Every message in the batch is appended, not just the first one.
                    for (Msg msg : msgs) {
                        updateListLastData(msg);
                    }
                } else if (msgs.get(0).getType() == 19) {
                    //锁定聊天
                    llBottom.setVisibility(View.GONE);
                    // A lock also closes any open panel and the keyboard, so no input surface
                    // stays usable while the bar is hidden.
                    ivLockChat.setVisibility(View.VISIBLE);
                    hideFunction();
                    hideSoftKeyboard();
                } else if (msgs.get(0).getType() == 20) {
                    //解锁
                    llBottom.setVisibility(View.VISIBLE);
                    ivLockChat.setVisibility(View.GONE);
                } else {
                    if (!UtilList.isEmpty(msgs)) {
                        Msg msg = msgs.get(0);
                        // Our own message to this peer coming back confirms delivery: the database
                        // row and the matching list entry are marked returned and read, which also
                        // stops the 5 s resend loop for it.
                        if (getLoginUser().getId() == msg.getUserid() && msg.getTouserid() == toUserid) {
                            mDb.updateMsgReturn(msg);
                            if (!UtilList.isEmpty(msgs)) {
                                for (int i = 0; i < mList.size(); i++) {
                                    Msg m = mList.get(i);
                                    if (m.getOrdernum().equals(msg.getOrdernum())) {
                                        m.setIsreturn(1);
                                        m.setState(1);
                                        mAdapter.notifyItemChanged(i);
                                        break;
                                    }
                                }
                            }
                        } else if (toUserid == msg.getUserid()) {
                            if (msg.getTouserid() == getLoginUser().getId()) {
                                //接收人是自己 更新已读
                                for (Msg msg1 : msgs) {
                                    mDb.updateMsgRead(msg1);
                                    updateListLastData(msg1);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    private void initData() {
        // The page number returns to 1 so a reconnect reloads from the newest page.
        start = 1;
        // The database adapter is scoped to the login user's id and is rebuilt on every service
        // connection.
        mDb = new DBAdapter(this, getLoginUser().getId());
        getData();
    }

    private void updateReaded() {
        // The read receipt reuses the newest message's ordernum, which tells the server how far
        // the user has read; with an empty list it keeps the fresh ordernum from getMsg.
        Msg msg = getMsg();
        if (!UtilList.isEmpty(mList)) {
            Msg last = mList.get(mList.size() - 1);
            msg.setOrdernum(last.getOrdernum());
            mDb.updateMsgRead2(last, getLoginUser().getId(), toUserid);
        }

        msg.setType(5);
        // Sent with sendMsgNoSave, so the type-5 receipt is not stored as a chat message.
        mService.sendMsgNoSave(msg);// 告诉服务器我的消息已读了

        // Without a distance a type-9 message asks for coordinates, and the reply is handled in
        // onSocketReadResponse; a known distance goes straight to the adapter.
        if (UtilString.isEmpty(distance)) {
            Msg msg1 = getMsg();
            msg1.setType(9);
            mService.sendMsg(msg1); // 发送经纬度消息
        } else {
            mAdapter.setDistance(distance);
        }

        // Same unread type-14 scan as in getData: with none, a type-11 request goes out, and its
        // reply messages are appended by onSocketReadResponse.
        int type = 0;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getType() == 14 && mList.get(i).getIsRead() == 0) {
                //存在未读的类型14消息
                type = 1;
                break;
            }
        }
        if (type == 0) {
            Msg msg1 = getMsg();
            msg1.setType(11);
            mService.sendMsg(msg1);
        }else if (getLoginUser().getIslock() == 1) {
            // Reached only when an unread type-14 message exists and the login user is locked.
            ivLockChat.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.GONE);
        }
    }

    private void initView() {
        smartRefreshLayoutRecent = findViewById(R.id.smartRefreshLayout);
        root = findViewById(R.id.root);
        llTitle = findViewById(R.id.ll_title);
        rlChat = findViewById(R.id.rl_chat);
        llChat = findViewById(R.id.ll_chat);
        llBottom = findViewById(R.id.ll_bottom);
        ivBack = findViewById(R.id.iv_back);
        ivLockChat = findViewById(R.id.iv_lock_chat);
        tvName = findViewById(R.id.tv_name);
        tvDesc = findViewById(R.id.tv_desc);
        tvAudio = findViewById(R.id.tv_audio);
        mRecyclerView = findViewById(R.id.rl);
        etInput = findViewById(R.id.et_input);
        // Removing focus keeps the field from holding input focus when the screen opens.
        etInput.clearFocus();
        ivEmoji = findViewById(R.id.iv_emoji);
        ivSpeak = findViewById(R.id.iv_speak);
        ivImg = findViewById(R.id.iv_img);
        llFunction = findViewById(R.id.ll_function);
        llDesc = findViewById(R.id.ll_desc);
        ivOnline = findViewById(R.id.iv_online);
        vpEmijo = findViewById(R.id.vp_emijo);
        llIndicator = findViewById(R.id.ll_indicator);
        tvSend = findViewById(R.id.tv_send);
        ivDingwei = findViewById(R.id.iv_dingwei);
        vEmoji = findViewById(R.id.v_emoji);
        ivOption = findViewById(R.id.iv_option);
        llOption = findViewById(R.id.ll_option);
        ivVoice = findViewById(R.id.iv_voice);

        tvName.setText(toNickname);
        setStatusBarHeiht();
        statusHeight = getStatusBarHeight();
        ivVoice.setOnClickListener(this);
        ivLockChat.setOnClickListener(this);
        ivOption.setOnClickListener(this);
        vEmoji.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivImg.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        ivDingwei.setOnClickListener(this);
        ivSpeak.setOnClickListener(this);
        etInput.setOnClickListener(this);
        ivEmoji.setOnClickListener(this);
        smartRefreshLayoutRecent.setRefreshHeader(new ChatRefreshAnimHeader(this));
        // Load-more is switched off, so the only paging gesture is pull-down refresh, which loads
        // older pages through getData.
        smartRefreshLayoutRecent.setEnableLoadMoreWhenContentNotFull(false);
        smartRefreshLayoutRecent.setEnableLoadMore(false);
        smartRefreshLayoutRecent.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                getData();
            }
        });
        // Returning sendText's result consumes the editor action only when a message was actually
        // sent.
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return sendText();
            }
        });
        tvAudio.setOnTouchListener(this);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // The project's own DefaultItemAnimator replaces the default one.
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        SmoothScrollLayoutManager smoothScrollLayoutManager = new SmoothScrollLayoutManager(this);
        // Not stacking from the end, so the code scrolls to the last index explicitly after
        // loading and sending.
        smoothScrollLayoutManager.setStackFromEnd(false);
        mRecyclerView.setLayoutManager(smoothScrollLayoutManager);
        // The global layout callback latches rlChat's full height, which the keyboard handler
        // compares against.
        root.getViewTreeObserver().addOnGlobalLayoutListener(this);
        keyboardHeightProvider = new KeyboardHeightProvider(this);

        // The send button appears while the field has text, and the options button takes its place
        // when it is empty.
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!UtilString.isEmpty(s.toString())) {
                    tvSend.setVisibility(View.VISIBLE);
                    ivOption.setVisibility(View.GONE);
                } else {
                    tvSend.setVisibility(View.GONE);
                    ivOption.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Posted so the height provider starts only after the root view has been attached and laid
        // out.
        root.post(new Runnable() {
            @Override
            public void run() {
                keyboardHeightProvider.start();
            }
        });
    }

    /**
     * When the keyboard opens, rlChat shrinks by the keyboard height plus chatBottomHeight and the
     * list scrolls to the end after 200 ms; when it closes, rlChat goes back to the latched
     * chatHeight.
     */
    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        // Any positive height counts as open, and the emoji panel is hidden so it never shares
        // space with the keyboard.
        if (height > 0) {
            //弹出软键盘
            llFunction.setVisibility(View.GONE);
            // Shrinks only while rlChat still has its full height, so repeated open events do not
            // shrink it twice.
            if (chatHeight == rlChat.getHeight()) {
                // For example, a 1500-pixel chat area with a 700-pixel keyboard and
                // chatBottomHeight 0 becomes 800 pixels.
                int chatHeightNew = rlChat.getHeight() - height + chatBottomHeight;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, chatHeightNew);
                rlChat.setLayoutParams(layoutParams);
                mHandler.sendEmptyMessageDelayed(1000, 200);
            }
        } else {
            //隐藏软键盘
            if (chatBottomHeight == 0) {
                // chatBottomHeight takes the closed-keyboard height reported here the first time
                // while it is still 0.
                chatBottomHeight = height;
            }
            // The explicit height set next replaces the 0 passed to the constructor.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
            layoutParams.height = chatHeight;
            rlChat.setLayoutParams(layoutParams);
            if (!UtilList.isEmpty(mList)) {
                mRecyclerView.smoothScrollToPosition(mList.size() - 1);
            }

        }
    }

    /**
     * Treats the keyboard as shown when the visible frame ends above two thirds of the decor
     * view's height; with a 1920-pixel decor view the limit is 1280, so a bottom edge at 1100
     * counts as shown, while a navigation bar alone leaving 1800 does not.
     */
    private boolean isSoftShowing() {
        //获取当屏幕内容的高度
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        //DecorView即为activity的顶层view
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        //考虑到虚拟导航栏的情况（虚拟导航栏情况下：screenHeight = rect.bottom + 虚拟导航栏高度）
        // 选取screenHeight*2/3进行判断
        return screenHeight * 2 / 3 > rect.bottom;
    }

    @Override
    public void onPause() {
        // Analytics pause is reported before the superclass call, and the keyboard observer is
        // detached after it.
        MobclickAgent.onPause(this);
        super.onPause();
        // Clearing the observer stops onKeyboardHeightChanged from resizing views while the screen
        // is in the background.
        keyboardHeightProvider.setKeyboardHeightObserver(null);
    }


    @Override
    public void onGlobalLayout() {
        // softKeyHeight is only logged; it does not change any layout.
        int softKeyHeight = 0;
        Rect r = new Rect();
        root.getWindowVisibleDisplayFrame(r);
        softKeyHeight = root.getRootView().getHeight() - (r.bottom - r.top);
        LogUtils.e("Keyboard: " + softKeyHeight);
        // Latches the first nonzero height of rlChat; while rlChat still measures 0 the value
        // stays 0 and the next layout pass tries again.
        if (chatHeight == 0) {
            chatHeight = rlChat.getHeight();
        }
    }

    private int screenHeight = 0;//屏幕高度
    private int keyHeight = 0;//软件盘弹起后所占高度
    private int statusHeight;

    /**
     * Set to 1 once anything is sent and returned to the caller in onBackPressed, so the previous
     * screen can refresh.
     */
    private int isSend = 0;


    /**
     * Returns true only when a message went out: level-0 users with no remaining replies are sent
     * to the membership screen, and an empty trimmed input shows a toast instead.
     */
    private boolean sendText() {
        // The level is read from the cached login user; level 0 is the only level that checks
        // isReply before sending.
        if (getLoginUser().getLevel() == 0) {
            if (isReply < 1) {
                //跳转会员界面
                buyMember();
                return false;
            } else {
                // Leading and trailing spaces are trimmed, so input made only of spaces is
                // refused.
                String input = etInput.getText().toString().trim();
                if (UtilString.isEmpty(input)) {
                    Toast.makeText(this, "请输入内容!", Toast.LENGTH_SHORT).show();
                    return false;
                } else {
                    // A reply is spent only once the input has passed the empty check.
                    isReply--;
                    Msg msg = getMsg();
                    msg.setType(1);
                    msg.setText(input);
                    // The message is handed to sendMsg before updateListLastData appends it to
                    // mList and scrolls to it.
                    sendMsg(msg);
                    etInput.setText("");
                    updateListLastData(msg);
                    return true;
                }
            }
        } else {
            String input = etInput.getText().toString().trim();
            if (UtilString.isEmpty(input)) {
                Toast.makeText(this, "请输入内容!", Toast.LENGTH_SHORT).show();
                return false;
            } else {
                isReply--;
                Msg msg = getMsg();
                msg.setType(1);
                msg.setText(input);
                sendMsg(msg);
                etInput.setText("");
                updateListLastData(msg);
                return true;
            }
        }
    }

    /**
     * The VIP dialog is built once and reused; its two buttons are routed back to onClick as
     * tv_leave and tv_buy.
     */
    private void showPayDialog() {
        if (mDialogVip == null) {
            View view = View.inflate(this, R.layout.dialog_vip3, null);
            // The two false flags are passed to the project's DialogAsk constructor as given.
            mDialogVip = new DialogAsk(this, view, false, false);
            tvLeaveDialog = (TextView) mDialogVip.getViewById(R.id.tv_leave);
            tvBuyDialog = (TextView) mDialogVip.getViewById(R.id.tv_buy);
            tvLeaveDialog.setOnClickListener(this);
            tvBuyDialog.setOnClickListener(this);
        }
        mDialogVip.show();
    }

    /**
     * Appends the message and then redraws and scrolls to the new last index.
     */
    private void updateListLastData(Msg msg) {
        mList.add(msg);
        // notifyItemChanged is called on the new last index rather than an insert notification.
        mAdapter.notifyItemChanged(mList.size() - 1);
        mRecyclerView.smoothScrollToPosition(mList.size() - 1);
    }

    /**
     * Any touch routed here first closes the panels and the keyboard, but only the hold-to-talk
     * view consumes the event; other views return false so their own handling proceeds.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        hideFunction();
        hideSoftKeyboard();
        int id = v.getId();
        // Press starts recording, moving more than 100 pixels switches to the cancel state,
        // release finishes, and a cancelled gesture forces cancel before finishing so the
        // recording is deleted.
        if (id == R.id.tv_audio) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    LogUtils.e("audioButtonDown() MotionEvent.ACTION_DOWN");
                    showAudioDialog();
                    break;
                case MotionEvent.ACTION_MOVE: {
                    // The distance is measured from y = 0, the top edge of the view in its own
                    // coordinates, so a finger at y = 40 keeps the send state while y = 130 or y =
                    // -120 switches to cancel.
                    float y = 0;
                    int instance = (int) Math.abs(event.getY() - y);
                    LogUtils.e("--action move--instance:" + instance);
                    if (instance > 100) {
                        changeAudioDialogCancel(true);
                    } else {
                        changeAudioDialogCancel(false);
                    }
                }
                break;

                case MotionEvent.ACTION_UP:
                    hideAudioDialog();
                    break;
                // Cancel is set before hideAudioDialog so that method takes its delete branch.
                case MotionEvent.ACTION_CANCEL:
                    changeAudioDialogCancel(true);
                    hideAudioDialog();
                    break;
            }
            return true;
        }

        return false;
    }

    /**
     * Builds the recording dialog once and starts a capture only when the dialog is not already
     * showing, so repeated presses do not restart a recording in progress.
     */
    public void showAudioDialog() {
        if (mDialogAudio == null) {
            View view = View.inflate(this, R.layout.dialog_audio, null);
            mDialogAudio = new DialogTransparent(this, view, false, false);
            ivStateAudioDialog = (ImageView) mDialogAudio.getViewById(R.id.iv_state_audio_dialog);
            tvTextAudioDialog = (TextView) mDialogAudio.getViewById(R.id.tv_text_audio_dialog);
            mDialogAudio.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        // The dialog's showing state doubles as the recording-in-progress flag.
        if (!mDialogAudio.isShowing()) {
            mDialogAudio.show();
            // A new recording is sent unless it is cancelled again.
            changeAudioDialogCancel(false);

            ivStateAudioDialog.setImageResource(R.drawable.ani_audio);
            Drawable drawable = ivStateAudioDialog.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).start();
            }
            // The start time is kept for the duration in seconds and doubles as the file stem.
            startAudio = System.currentTimeMillis();
            // The file becomes "<userId>_<millis>.aac" in the audio folder, and hideAudioDialog
            // rebuilds the same path from mAudioPath.
            mAudioPath = startAudio + "";
            aacFileCapture.start(Global.AUDIO_FILE_ADDRESS + "/" + getLoginUser().getId() + "_" + mAudioPath + ".aac");
        }
    }

    /**
     * Stops the capture on every release, whether the recording is sent or deleted, so the file is
     * closed before it is converted or removed.
     */
    private void hideAudioDialog() {
        if (mDialogAudio != null && mDialogAudio.isShowing()) {
            mDialogAudio.dismiss();
        }
        // Runs even if the dialog was already gone, so capture never keeps running after the
        // gesture ends.
        aacFileCapture.stop();
        // Releasing outside the cancel zone converts the AAC file to MP3 and sends it. Releasing
        // inside it deletes the AAC file. A failed conversion deletes it too and says so.
        if (!mCancelSend) {
            LogUtils.e("录制音频地址========>" + mAudioPath + ".aac");
            endAudio = System.currentTimeMillis();
            File file = new File(Global.AUDIO_FILE_ADDRESS + "/" + getLoginUser().getId() + "_" + mAudioPath + ".aac");
            IConvertCallback callback = new IConvertCallback() {
                @Override
                public void onSuccess(File convertedFile) {
                    // The voice message is built only after MP3 conversion succeeds, so a failed
                    // conversion leaves no row in the list.
                    Msg msg = getMsg();
                    msg.setType(3);
                    msg.setAudiourl(getLoginUser().getId() + "_" + mAudioPath + ".MP3");
                    // The duration is whole seconds, truncated: 3900 ms becomes "3" and anything
                    // under one second becomes "0".
                    msg.setDuring((int) ((endAudio - startAudio) / 1000) + "");
                    // ordernum is replaced by the 13-digit start time so the upload reply's
                    // orderNum matches this row in onSuccess.
                    msg.setOrdernum(mAudioPath);
                    mList.add(msg);
                    // The row is appended and the adapter refreshed before the upload; the socket
                    // send waits for the upload reply.
                    mAdapter.setListPosition(mList, mList.size());
                    mService.insertContact(getContact(msg));
                    MultipartBody.Builder builder = new MultipartBody.Builder();
                    builder.addFormDataPart("f", convertedFile.getName(), RequestBody.create(Global.MEDIA_TYPE_AUDIO, convertedFile));
                    builder.addFormDataPart("orderNum", mAudioPath);
                    // Tag 1 routes the reply to the voice branch of onSuccess, which sets the
                    // server URL and sends the message over the socket.
                    mNet.uploadFileAuth(ChatActivity.this, "https://chat.example:8443/chat/upload/uploadAudio", builder, 1);
                }

                @Override
                public void onFailure(Exception error) {
                    file.delete();
                    Toast.makeText(ChatActivity.this, "语音发送失败!", Toast.LENGTH_SHORT).show();
                }
            };
            // The converter is given the .aac file and reports back through the callback above.
            AndroidAudioConverter.with(this)
                    .setFile(file)
                    .setFormat(AudioFormat.MP3)        // 要转换为格式
                    .setCallback(callback)
                    .convert();
        } else {
            LogUtils.e("录制音频地址===delete=====>" + mAudioPath);
            // Cancelled recordings are deleted from the same path they were written to.
            File file = new File(Global.AUDIO_FILE_ADDRESS + "/" + getLoginUser().getId() + "_" + mAudioPath + ".aac");
            file.delete();
        }
    }

    /**
     * Switches between the send and cancel states; the early return means repeated move events
     * with the same state do not reset the icon and text each time.
     */
    private void changeAudioDialogCancel(boolean isLeft) {
        // Because of this check, the reset in showAudioDialog only changes the visuals when the
        // previous gesture ended in the cancel state.
        if (mCancelSend == isLeft) {
            return;
        }
        // The visuals change only while the dialog is showing, but the flag below is updated
        // either way.
        if (mDialogAudio != null && mDialogAudio.isShowing()) {
            if (isLeft) {
                ivStateAudioDialog.setImageResource(R.drawable.img_record_cancle);
                tvTextAudioDialog.setText("松开取消");
            } else {
                ivStateAudioDialog.setImageResource(R.drawable.ani_audio);
                tvTextAudioDialog.setText("松开发送");
                ((AnimationDrawable) ivStateAudioDialog.getDrawable()).start();
            }
        }
        // hideAudioDialog reads this flag to choose between sending and deleting the recording.
        mCancelSend = isLeft;
    }

    /**
     * Closes the options panel, the emoji mask and the emoji panel together; many click paths call
     * it first so only one surface is open at a time.
     */
    public void hideFunction() {
        llOption.setVisibility(View.GONE);
        vEmoji.setVisibility(View.GONE);
        llFunction.setVisibility(View.GONE);
    }

    /**
     * Calls the hide utility only when isSoftShowing's height check says the keyboard is up.
     */
    public void hideSoftKeyboard() {
        if (isSoftShowing()) {
            SoftKeyboardUtil.hideSoftKeyboard(this);
        }
    }

    /**
     * 跳转到会员界面
     */
    private void buyMember() {
        // Panels and keyboard are asked to close first, and the membership screen opens 300 ms
        // later through handler message 3.
        hideFunction();
        hideSoftKeyboard();
        mHandler.sendEmptyMessageDelayed(3, 300);
    }

    /**
     * Handles every click: the input mode toggles, send, the panels, media pickers, location, and
     * the buttons of the VIP and image dialogs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_lock_chat:
                //跳转会员界面
                buyMember();
                break;
            // iv_voice and iv_speak run the same path: a level-0 user spends one reply, then the
            // RECORD_AUDIO permission check toggles between text and voice input.
            case R.id.iv_voice:
                hideFunction();
                hideSoftKeyboard();
                // Switching modes costs a reply even before any voice message is recorded.
                if (getLoginUser().getLevel() == 0) {
                    if (isReply < 1) {
                        //跳转会员界面
                        buyMember();
                    } else {
                        isReply--;
                        requestPermisson(Manifest.permission.RECORD_AUDIO, RECORD_AUDIO);
                    }
                } else {
                    requestPermisson(Manifest.permission.RECORD_AUDIO, RECORD_AUDIO);
                }
                break;
            case R.id.tv_send://发送
                hideFunction();
                sendText();
                break;
            case R.id.et_input:
                hideFunction();
                break;
            case R.id.iv_option:
                hideSoftKeyboard();
                // The options panel toggles on each tap, while the emoji panel and its mask are
                // always closed.
                if (llOption.getVisibility() == View.GONE) {
                    llOption.setVisibility(View.VISIBLE);
                } else {
                    llOption.setVisibility(View.GONE);
                }
                // vEmoji is the mask behind the panels; tapping it runs hideFunction.
                vEmoji.setVisibility(View.GONE);
                llFunction.setVisibility(View.GONE);
                if (mList.size() > 0) {
                    mRecyclerView.smoothScrollToPosition(mList.size() - 1);
                }
                break;
            case R.id.v_emoji://遮罩层
                hideFunction();
                break;
            case R.id.iv_emoji://表情
                hideSoftKeyboard();
                llOption.setVisibility(View.GONE);
                vEmoji.setVisibility(View.GONE);
                // The emoji panel toggles, and the options panel is always closed first.
                if (llFunction.getVisibility() == View.VISIBLE) {
                    llFunction.setVisibility(View.GONE);
                    vEmoji.setVisibility(View.GONE);
                } else {
                    llFunction.setVisibility(View.VISIBLE);
                    // The scroll to the newest message waits 300 ms, the same handler path used
                    // when the keyboard opens.
                    mHandler.sendEmptyMessageDelayed(1000, 300);

                }
                break;
            case R.id.iv_back://返回
                onBackPressed();
                break;
            case R.id.iv_img://照片
                hideFunction();
                if (getLoginUser().getLevel() == 0) {
                    if (isReply < 1) {
                        //跳转会员界面
                        buyMember();
                    } else {
                        isReply--;
                        if (mDialogImg == null) {
                            mDialogImg = new DialogBottom(this, R.layout.dialog_head_upload, true, true);
                            tvCameraDialog = (TextView) mDialogImg.getViewById(R.id.tv_camera_dialog);
                            tvPictureDialog = (TextView) mDialogImg.getViewById(R.id.tv_picture_dialog);
                            tvCancleDialog = (TextView) mDialogImg.getViewById(R.id.tv_cancle_dialog);
                            tvCameraDialog.setOnClickListener(this);
                            tvPictureDialog.setOnClickListener(this);
                            tvCancleDialog.setOnClickListener(this);
                        }
                        mDialogImg.show();
                    }
                } else {
                    if (mDialogImg == null) {
                        mDialogImg = new DialogBottom(this, R.layout.dialog_head_upload, true, true);
                        tvCameraDialog = (TextView) mDialogImg.getViewById(R.id.tv_camera_dialog);
                        tvPictureDialog = (TextView) mDialogImg.getViewById(R.id.tv_picture_dialog);
                        tvCancleDialog = (TextView) mDialogImg.getViewById(R.id.tv_cancle_dialog);
                        tvCameraDialog.setOnClickListener(this);
                        tvPictureDialog.setOnClickListener(this);
                        tvCancleDialog.setOnClickListener(this);
                    }
                    mDialogImg.show();
                }

                break;
            case R.id.tv_camera_dialog:
                // A fresh timestamped target is set for the camera to write into; for the gallery,
                // onActivityResult overwrites mPath with the picked file's path.
                mPath = Global.PIC_FILE_ADDRESS + "/" + System.currentTimeMillis() + ".jpg";
                requestPermisson(Manifest.permission.CAMERA, CAMERA_PERMISSON);
                mDialogImg.dismiss();
                break;
            case R.id.tv_picture_dialog:
                // The storage permission gates the gallery picker, launched in requestPermisson's
                // STORAGE_PERMISSON branch.
                mPath = Global.PIC_FILE_ADDRESS + "/" + System.currentTimeMillis() + ".jpg";
                requestPermisson(Manifest.permission.WRITE_EXTERNAL_STORAGE, STORAGE_PERMISSON);
                mDialogImg.dismiss();
                break;
            case R.id.tv_cancle_dialog:
                mDialogImg.dismiss();
                break;
            case R.id.tv_buy:
                hideFunction();
                buyMember();
                break;
            case R.id.tv_leave:
                mDialogVip.dismiss();
                break;

            case R.id.iv_dingwei://定位
                hideFunction();
                if (getLoginUser().getLevel() == 0) {
                    if (isReply < 1) {
                        //跳转会员界面
                        buyMember();
                    } else {
                        isReply--;
                        Intent intent = new Intent(this, MapSendActivity.class);
                        startActivityForResult(intent, MAP_SEND);
                    }
                } else {
                    Intent intent = new Intent(this, MapSendActivity.class);
                    startActivityForResult(intent, MAP_SEND);
                }
                break;
            case R.id.iv_speak://语音切换
                hideFunction();
                hideSoftKeyboard();
                if (getLoginUser().getLevel() == 0) {
                    if (isReply < 1) {
                        //跳转会员界面
                        buyMember();
                    } else {
                        isReply--;
                        requestPermisson(Manifest.permission.RECORD_AUDIO, RECORD_AUDIO);
                    }
                } else {
                    requestPermisson(Manifest.permission.RECORD_AUDIO, RECORD_AUDIO);
                }
                break;
        }
    }


    /**
     * When the permission is missing, only the system request is made with tag as its request
     * code; when it is granted, the branch for tag runs at once.
     */
    private void requestPermisson(String per, int tag) {
        // All three actions (camera, gallery and input toggle) go through this check.
        if (ContextCompat.checkSelfPermission(this, per) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{per}, tag);
        } else {
            switch (tag) {
                case CAMERA_PERMISSON:
                    //启动拍照应用程序
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        uri = FileProvider.getUriForFile(this, "com.chat.robot.fileprovider", new File(mPath));
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        startActivityForResult(intent, CAMERA_PERMISSON);
                    } else {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mPath)));
                        startActivityForResult(intent, CAMERA_PERMISSON);
                    }
                    break;
                case STORAGE_PERMISSON:
                    // ACTION_GET_CONTENT with an image type lets the user pick one image, handled
                    // under STORAGE_PERMISSON in onActivityResult.
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    //只选图片
                    intent.setType("image/*");
                    startActivityForResult(intent, STORAGE_PERMISSON);
                    break;
                case RECORD_AUDIO:
                    // The audio permission is only checked before toggling the input mode;
                    // recording itself starts in onTouch.
                    if (isInput == 1) {
                        isInput = 2;
                        ivVoice.setImageResource(R.drawable.icon_chat_keyboard);
                        tvAudio.setVisibility(View.VISIBLE);
                        etInput.setVisibility(View.GONE);
                    } else {
                        isInput = 1;
                        ivVoice.setImageResource(R.drawable.icon_voice);
                        tvAudio.setVisibility(View.GONE);
                        etInput.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Marks that something was sent, records the conversation as a contact, refreshes the adapter
     * and hands the message to the service; it does not add the message to mList itself.
     */
    private void sendMsg(Msg msg) {
        isSend = 1;
        mService.insertContact(getContact(msg));
        // Passing mList.size() as the position reaches one past the last index.
        mAdapter.setListPosition(mList, mList.size());
        mService.sendMsg(msg);
    }

    /**
     * Builds the contact-list entry for text, image, voice and location messages, with the text or
     * a bracketed type label as preview; other types return null, and every call shown here passes
     * types 1 to 4.
     */
    private Contact getContact(Msg msg) {
        // Types 1 to 4 are text, image, voice and location, going by the preview labels chosen
        // below.
        if (msg.getType() == 1 || msg.getType() == 2 ||
                msg.getType() == 3 || msg.getType() == 4) {
            Contact contact = new Contact();
            contact.setHead_url(toHeadUrl);
            contact.setNickname(toNickname);
            contact.setToUserid(toUserid);
            // The level comes from the peer details (request code 11); until they arrive, or if
            // they fail, it stays 0.
            if (mPerson != null) {
                contact.setLevel(mPerson.getLevel());
            }
            contact.setUserid(getLoginUser().getId());
            contact.setUpdateTime(msg.getCreatetime());
            if (msg.getType() == 1) {
                contact.setMsg(msg.getText());
            } else if (msg.getType() == 2) {
                contact.setMsg("[图片]");
            } else if (msg.getType() == 3) {
                contact.setMsg("[语音]");
            } else if (msg.getType() == 4) {
                contact.setMsg("[位置]");
            }
            return contact;
        } else {
            // Callers pass this straight to insertContact, so a new message type sent through
            // these paths would need a branch here.
            return null;
        }
    }

    /**
     * Opens the map for a location message; isMe is 1 when the login user sent it and 0 otherwise.
     */
    @Override
    public void onAddressListener(int position) {
        //跳转到地图页
        Msg msg = mList.get(position);
        Intent intent = new Intent(this, MapActivity.class);
        // Ownership is decided by sender id alone.
        if (getLoginUser().getId() == msg.getUserid()) {
            //自己发的
            intent.putExtra("isMe", 1);
        } else {
            intent.putExtra("isMe", 0);
        }
        intent.putExtra("latitude", msg.getLatitude());
        intent.putExtra("longitude", msg.getLongitude());
        intent.putExtra("address", msg.getAddress());
        intent.putExtra("addressName", msg.getAddressname());
        startActivity(intent);
    }

    /**
     * Own images open directly. A received image that is unseen (isdim 0) costs a membership: free
     * users go to buyMember, members mark it seen in memory and in the database and view it once.
     * A seen image only shows a toast.
     */
    @Override
    public void onPicListener(int position) {
        //跳转图片浏览
        Msg msg = mList.get(position);
        // Own means sent by the login user to this peer; other messages take the received-image
        // path.
        if (msg.getUserid() == getLoginUser().getId() && msg.getTouserid() == toUserid) {
            if (msg.getType() == 2) {
                Intent intent = new Intent(this, ImageActivity.class);
                intent.putExtra("url", msg.getPicurl());
                startActivity(intent);
            }
        } else {
            if (msg.getType() == 2) {
                // isdim 0 means the received image has not been opened yet; after one view it
                // becomes 1.
                if (msg.getIsdim() == 0) {
                    // The level is read with getUserNoCache here, not from the cached login user.
                    if (getUserNoCache().getLevel() == 0) {
                        buyMember();
                    } else {
                        // The flag is saved before the viewer opens, so leaving the viewer still
                        // counts as the one view.
                        msg.setIsdim(1);
                        mDb.updateMsgDim(msg);
                        Intent intent = new Intent(this, ImageIsdimActivity.class);
                        intent.putExtra("url", msg.getPicurl());
                        startActivity(intent);
                    }
                } else {
                    //图片已销毁
                    Toast.makeText(mService, "图片已经销毁!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Marks the item as playing, refuses names that resolve outside the audio folder, and then
     * either plays the local file or downloads it first under tag 4, keyed by list position.
     */
    private void playSound(int position) {
        mPosition = position;
        Msg msg = mList.get(position);
        // updateMediaStateAni also stops any current playback before the new file starts.
        updateMediaStateAni(position);
        String audioUrl = msg.getAudiourl();
        // A rejected name clears every playing flag so no row is left animating.
        if (!isInAudioFolder(audioUrl)) {
            stopAllMediaAni();
            return;
        }
        File file = new File(Global.AUDIO_FILE_ADDRESS + "/" + msg.getAudiourl());
        // A missing file is fetched with the name as its local file name; onDownloadSuccess starts
        // playback if the same row is still selected.
        if (!file.exists()) {
            mNet.downFile("http://203.0.113.1:9000/" + msg.getAudiourl(), msg.getAudiourl(), position, 4);
        } else {
            mMp3Player.stop();
            mMp3Player.startPlay(Global.AUDIO_FILE_ADDRESS + "/" + msg.getAudiourl());
        }

    }

    /**
     * Resolves both the folder and the joined path to canonical form, which removes ".." parts and
     * symlinks, and accepts the name only if the result lies inside the folder; an empty name or
     * an IOException gives false.
     */
    private boolean isInAudioFolder(String name) {
        if (UtilString.isEmpty(name)) {
            return false;
        }
        try {
            // For a folder /a/audio, "x.mp3" becomes /a/audio/x.mp3 and is accepted, while "../y"
            // becomes /a/y and is refused.
            String base = new File(Global.AUDIO_FILE_ADDRESS).getCanonicalPath();
            String target = new File(Global.AUDIO_FILE_ADDRESS + "/" + name).getCanonicalPath();
            // Requiring the trailing separator stops a sibling such as /a/audio2/x from passing
            // because it shares the prefix.
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Tapping the row that is playing stops it; tapping another row stops the current one, marks
     * it heard and idle, then plays the new row and stores its heard flag by ordernum.
     */
    @Override
    public void onAudioListener(int position) {
        // Both conditions are needed: mPosition alone still points at the last played row after
        // playback has ended.
        if (mPosition == position && mMp3Player.getIsPlaying()) {
            //正在播放中
            mMp3Player.stop();
            stopAllMediaAni();
        } else {
            // Only the previously playing row is updated here; playSound resets the flags of all
            // the others.
            if (mMp3Player.getIsPlaying()) {
                //->正在播放其他得停止其他得播放
                mMp3Player.stop();
                Msg msg = mList.get(mPosition);
                msg.setIsPlay(0);
                msg.setIsListen(1);
                mList.remove(mPosition);
                mList.add(mPosition, msg);
                mAdapter.setListPosition(mList, mPosition);
            }
            playSound(position);
            // The heard flag is stored even if playSound later refuses the file or its download
            // fails.
            mDb.updateMsgAudioListen(mList.get(position).getOrdernum());
        }

    }


    @Override
    public void onAudioPlaying() {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onAudioPlayStart() {
        LogUtils.e("语音播放开始");
    }

    @Override
    public void onAudioPlayEnd() {

    }

    @Override
    public void onDownloadFailed(int position, int tag) {
        LogUtils.e("下载失败");
    }

    @Override
    public void onPlaying() {

    }

    /**
     * Clearing every row's playing flag ends the animation once the player finishes.
     */
    @Override
    public void onPlayEnd() {
        stopAllMediaAni();
    }

    /**
     * Resets the playing flag on every message and rebinds the whole list.
     */
    private void stopAllMediaAni() {
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setIsPlay(0);
        }
        mAdapter.setList(mList);
    }

    /**
     * Makes the row at position the only one marked playing and marks it heard, stops the player,
     * and rebinds the list.
     */
    private void updateMediaStateAni(int position) {
        for (int i = 0; i < mList.size(); i++) {
            Msg msg = mList.get(i);
            if (position == i) {
                msg.setIsPlay(1);
                msg.setIsListen(1);
            } else {
                msg.setIsPlay(0);
            }
        }
        // Stopping here means playSound always starts from a stopped player.
        mMp3Player.stop();
        mAdapter.setList(mList);
    }

    /**
     * The player confirmed playback, so the selected row is marked playing and heard again in case
     * a rebind cleared it.
     */
    @Override
    public void onPlayStart() {
        Msg msg = mList.get(mPosition);
        msg.setIsPlay(1);
        msg.setIsListen(1);
        mList.remove(mPosition);
        mList.add(mPosition, msg);
        mAdapter.setListPosition(mList, mPosition);
    }

    /**
     * Runs on the UI thread because it reads mList and drives the player.
     */
    @Override
    public void onDownloadSuccess(final int position, int tag) {
        LogUtils.e("下载成功");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Plays only if the user has not picked another row during the download and the
                // name still passes the folder check; otherwise it clears that row's playing flag.
                if (position == mPosition && isInAudioFolder(mList.get(position).getAudiourl())) {
                    Msg msg = mList.get(position);
                    File file = new File(Global.AUDIO_FILE_ADDRESS + "/" + msg.getAudiourl());
                    mMp3Player.startPlay(file.getAbsolutePath());
                } else {
                    // The row is redrawn so its animation stops.
                    mList.get(position).setIsPlay(0);
                    mAdapter.notifyItemChanged(position);
                }
            }
        });

    }

    /**
     * Puts a failed message back into the pending state and resends it through the service.
     */
    @Override
    public void onResendMsg(int position) {
        Msg msg = mList.get(position);
        // isreturn 0 redraws the row as pending instead of failed.
        msg.setIsreturn(0);
        mList.remove(position);
        mList.add(position, msg);
        mAdapter.setListPosition(mList, position);
        // reSendMsg goes to the service; delivery is then confirmed through onSocketReadResponse
        // like any new message.
        mService.reSendMsg(msg);

    }

    @Override
    public void onLeftHeadListener(int position) {
        Intent intent = new Intent(this, PersonDetailActivity.class);
        intent.putExtra("id", toUserid);
        startActivity(intent);
    }

    @Override
    public void onRightHeadListener(int position) {
        Intent intent = new Intent(this, PersonDetailActivity.class);
        intent.putExtra("id", getLoginUser().getId());
        startActivity(intent);
    }

    @Override
    public void onDynamicsListener(int userid) {
        Intent intent = new Intent(this, PersonDetailActivity.class);
        intent.putExtra("id", userid);
        startActivity(intent);
    }

    /**
     * Answers a question message: the server is told with tag 14, the question is deleted from the
     * database and the list, the input bar's visibility is reset, and the chosen text goes out as
     * a type-1 message.
     */
    @Override
    public void onQuestionListener(int position, String text) {
        // Both values are kept in fields so the reply below can use them after the question row is
        // removed.
        mQuestionMsg = mList.get(position);
        mQuestionText = text;
        FormBody.Builder params = new FormBody.Builder();
        params.add("toUserid", toUserid + "");
        // onSuccess has no branch for tag 14, so this reply is not processed.
        mNet.postAuth(this, "https://chat.example:8443/chat/msg/dealQuestion", params, 14);
        // The question is removed by object, not by position, so the index passed in is only used
        // to look it up.
        mDb.delMsg(mQuestionMsg);
        mList.remove(mQuestionMsg);
        // A member always gets the input bar back, a locked free user gets the lock icon, and any
        // other free user gets the input bar.
        if (getUserNoCache().getLevel() != 0) {
            //会员显示输入栏
            llBottom.setVisibility(View.VISIBLE);
        }else if (getLoginUser().getIslock() == 1) {
            //被锁定时显示锁定状态
            ivLockChat.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.GONE);
        } else {
            ivLockChat.setVisibility(View.GONE);
            llBottom.setVisibility(View.VISIBLE);
        }
        // This reply bypasses sendMsg, so no contact is recorded and isSend stays unchanged.
        Msg msg = getMsg();
        msg.setType(1);
        msg.setText(mQuestionText);
        mList.add(msg);
        // A full rebind is used because one row was removed and another added.
        mAdapter.notifyDataSetChanged();
        mService.sendMsg(msg);
    }

    @Override
    public void onSocketConnectionSuccess(Msg msg) {

    }

    @Override
    public void onSocketConnectionFailed(ConnectionInfo info, String action, Exception e) {

    }

    @Override
    public void onSocketDisconnection(ConnectionInfo info, String action, Exception e) {

    }

    @Override
    public void onSocketWriteResponse(ConnectionInfo info, String action, ISendable data) {

    }

    @Override
    public void onPulseSend(ConnectionInfo info, IPulseSendable pulseData) {

    }

    /**
     * Network replies are dispatched by tag: 0 image upload, 1 voice upload, 11 peer details; tag
     * 4 and empty results do nothing.
     */
    @Override
    public void onSuccess(String result, String extra, int tag) {
        // An empty body is ignored whatever the tag.
        if (!UtilString.isEmpty(result)) {
            // Both upload branches find the row by ordernum, store the server URL and only then
            // send the socket message; with no match nothing is sent.
            if (tag == 0) {
                UploadChat uploadChat = JSON.parseObject(result, UploadChat.class);
                for (int i = 0; i < mList.size(); i++) {
                    Msg msg = mList.get(i);
                    // Upload requests carry the row's ordernum as orderNum, and the reply echoes
                    // it back for this match.
                    if (msg.getOrdernum().equals(uploadChat.getOrderNum())) {
                        mList.remove(i);
                        msg.setPicurl(uploadChat.getUrl());
                        mList.add(i, msg);
                        isSend = 1;
                        mService.sendMsg(msg);
                        break;
                    }
                }
            } else if (tag == 1) {
                // Same matching as images, but the URL goes into audiourl.
                UploadChat uploadChat = JSON.parseObject(result, UploadChat.class);
                for (int i = 0; i < mList.size(); i++) {
                    Msg msg = mList.get(i);
                    if (msg.getOrdernum().equals(uploadChat.getOrderNum())) {
                        mList.remove(i);
                        msg.setAudiourl(uploadChat.getUrl());
                        mList.add(i, msg);
                        isSend = 1;
                        mService.sendMsg(msg);
                        break;
                    }
                }
            } else if (tag == 4) {
            } else if (tag == 11) {
                // Peer details replace mPerson and refresh the subtitle; getContact also reads its
                // level from here.
                mPerson = JSON.parseObject(result, Person.class);
                setDistance();
            }
        }
    }

    /**
     * Handles the location picker, camera, gallery and membership results; LOOK_PIC does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked place becomes a type-4 message with its coordinates as text plus the place's
        // snippet and title.
        if (requestCode == MAP_SEND) {
            if (resultCode == RESULT_OK) {
                // The picker returns the place under the "map" extra.
                PoiItem poiItem = data.getParcelableExtra("map");
                Msg msg = getMsg();
                msg.setType(4);
                msg.setLatitude(poiItem.getLatLonPoint().getLatitude() + "");
                msg.setLongitude(poiItem.getLatLonPoint().getLongitude() + "");
                msg.setAddress(poiItem.getSnippet());
                msg.setAddressname(poiItem.getTitle());
                updateListLastData(msg);
                mService.insertContact(getContact(msg));

                sendMsg(msg);
            }
        } else if (requestCode == CAMERA_PERMISSON) {
            if (resultCode == RESULT_OK) {
                try {
                    // The captured file is compressed and mPath switches to the compressed copy,
                    // which is both shown in the row and uploaded.
                    mPath = ImageUtil.compressImage(mPath);
                    Msg msg = getMsg();
                    msg.setPicurl(mPath);
                    msg.setType(2);
                    updateListLastData(msg);
                    mService.insertContact(getContact(msg));
                    // The image is uploaded with the row's ordernum; tag 0 sends the socket
                    // message once the server URL arrives.
                    MultipartBody.Builder builder = new MultipartBody.Builder();
                    File file = new File(mPath);
                    builder.addFormDataPart("f", file.getName(), RequestBody.create(Global.MEDIA_TYPE_PNG, file));
                    builder.addFormDataPart("orderNum", msg.getOrdernum());
                    // Until the upload reply arrives, picurl holds the local path, so the row
                    // shows the local file.
                    mNet.uploadFileAuth(this, "https://chat.example:8443/chat/upload/uploadChatSingleFile", builder, 0);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "图片发送失败!", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == STORAGE_PERMISSON) {
            if (resultCode == RESULT_OK && data != null) {
                try {
                    // The gallery result is a content URI, so it is turned into a file path before
                    // compressing; a failure here is only caught if it throws
                    // FileNotFoundException.
                    mPath = RealPathFromUriUtils.getRealPathFromUri(this, data.getData());
                    mPath = ImageUtil.compressImage(mPath);
                    Msg msg = getMsg();
                    msg.setPicurl(mPath);
                    msg.setType(2);
                    updateListLastData(msg);
                    mService.insertContact(getContact(msg));
                    MultipartBody.Builder builder = new MultipartBody.Builder();
                    File file = new File(mPath);
                    builder.addFormDataPart("f", file.getName(), RequestBody.create(Global.MEDIA_TYPE_PNG, file));
                    builder.addFormDataPart("orderNum", msg.getOrdernum());
                    mNet.uploadFileAuth(this, "https://chat.example:8443/chat/upload/uploadChatSingleFile", builder, 0);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "图片发送失败!", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == LOOK_PIC) {

        } else if (requestCode == 999) {
            //开通会员
            if (resultCode == RESULT_OK) {
                // The fresh user is fetched, so later level checks through getUserNoCache see the
                // new membership.
                getUserNoCache();
                // The reply budget is refilled and the lock is lifted.
                isReply = 999;
                llBottom.setVisibility(View.VISIBLE);
                ivLockChat.setVisibility(View.GONE);
                if (mDialogVip != null) {
                    mDialogVip.dismiss();
                }

            }
        }
    }


    /**
     * Builds an outgoing message from the login user to this peer with the current distance;
     * isRead 1, isreturn 0 and state 0 mark it as own, pending and unconfirmed.
     */
    private Msg getMsg() {
        Msg msg = new Msg();
        msg.setHead_url(getLoginUser().getHeadUrl());
        msg.setNickname(getLoginUser().getNickname());
        msg.setUserid(getLoginUser().getId());
        msg.setTouserid(toUserid);
        msg.setDistance(distance);
        msg.setLevel(getLoginUser().getLevel());
        // Own messages start as read, so the unread type-14 scans never count them.
        msg.setIsRead(1);
        msg.setIsreturn(0);
        msg.setState(0);
        long time = System.currentTimeMillis();
        // The current milliseconds come first in the ordernum, and the timeout and grouping code
        // cut it back to those 13 digits to recover the send time.
        msg.setOrdernum(time + UtilRandom.get6Code());
        msg.setCreatetime(UtilTime.getTimeMilliSecond(time));
        return msg;
    }


    /**
     * The first back press closes the emoji panel or keyboard; only when neither is showing does
     * it finish, returning result code 11 with the caller's position and the isSend flag.
     */
    @Override
    public void onBackPressed() {
        // isSoftShowing's height check decides whether the keyboard counts as shown.
        if (llFunction.getVisibility() == View.VISIBLE || isSoftShowing()) {//隐藏键盘
            hideSoftKeyboard();
            hideFunction();
        } else {
            Intent intent = new Intent();
            intent.putExtra("position", position);
            intent.putExtra("isSend", isSend);
            // Result code 11 is a custom value, not RESULT_OK, so callers must check for 11.
            setResult(11, intent);
            super.onBackPressed();
        }
    }

    /**
     * Releases what the screen set up: the service binding, the 5 s loop, the player, the keyboard
     * provider and the observer registration.
     */
    @Override
    protected void onDestroy() {
        LogUtils.e("chatActivitty==========>onDestroy");
        // Unbinding here matches the bindService call in onCreate.
        this.unbindService(connection);
        // Removing what 0 ends the 5 s loop, which otherwise reposts itself indefinitely.
        if (mHandler.hasMessages(0)) {
            mHandler.removeMessages(0);
        }
        // Clearing the field drops this screen's reference to the handler after its loop messages
        // are removed.
        mHandler = null;
        mMp3Player.destroy();
        keyboardHeightProvider.close();
        ObserverManager.getInstance().remove(this);
        super.onDestroy();
    }
}
