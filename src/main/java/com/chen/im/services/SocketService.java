/*
 * Runs a bound Android service that keeps an OkSocket TCP connection to the chat server and
 * carries the app's chat traffic over it. Outgoing messages go through sendMsg, sendMsgNoSave or
 * putMsg into mMapMsg, keyed by ordernum. A Handler loop (what 254) resends, expires or drops them
 * every three seconds and also triggers a heartbeat. Incoming bytes are parsed as JSON Msg objects
 * in the socket listener and handed to dealMsg, which updates the local databases, the cached
 * login user in shared preferences and the ObserverManager listeners according to message type. On
 * Wi-Fi, onCreate also asks the server for its version; if it is newer, an APK is downloaded, its
 * signer is checked and the installer is opened through the Handler (what 0).
 */
package com.chen.im.services;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.SubPoiItem;
import com.chen.im.R;
import com.chen.im.entity.BaseMsg;
import com.chen.im.entity.Msg;
import com.chen.im.entity.SendMsg;
import com.chen.im.model.Contact;
import com.chen.im.model.IMsg;
import com.chen.im.model.PulseData;
import com.chen.im.sqlite.DBAdapter;
import com.chen.im.sqlite.DbPersonAdapter;
import com.chat.robot.util.MsgUtil;
import com.beldetec.common.constant.Global;
import com.beldetec.common.model.User;
import com.beldetec.common.model.Version;
import com.beldetec.common.net.Net;
import com.beldetec.common.net.RequestCallBack;
import com.beldetec.common.route.Router;
import com.beldetec.common.utils.CommonUtil;
import com.beldetec.common.utils.LogUtils;
import com.beldetec.common.utils.NetworkUtils;
import com.beldetec.common.utils.UtilRandom;
import com.beldetec.common.utils.UtilString;
import com.beldetec.common.utils.UtilTime;
import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;
import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.socket.client.impl.client.PulseManager;
import com.xuhao.didi.socket.client.sdk.OkSocket;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;
import com.xuhao.didi.socket.client.sdk.client.connection.AbsReconnectionManager;
import com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SocketService extends Service implements RequestCallBack {

    /**
     * Tag given to mNet.postService for the version request; onSuccess compares against it to pick
     * the version-check branch.
     */
    private static final int checkVersionTag = 999;
    private IConnectionManager mManager;
    /**
     * Returned from onBind so a bound client can reach this instance through getMyService.
     */
    private SocketBuild binder = new SocketBuild();
    private ObserverManager observerManager = ObserverManager.getInstance();
    private Net mNet = new Net(this);
    /**
     * Notification sound loaded from R.raw.msg. It is started for some incoming message types when
     * the MSG_CHAT preference is false and released in onDestroy.
     */
    private MediaPlayer mMediaPlayer;
    private DBAdapter mDb;
    private DbPersonAdapter mDbPersonAdapter;
    private SharedPreferences sharedPreferences;
    private static final int downVersionTag = 1000;
    /**
     * Holds only the most recent URL, so a voice file is skipped only when the same URL arrives
     * right after itself.
     */
    private String audioUrlLast = "";// 防止语音重复下载

    /**
     * Heartbeat payload. onCreate builds it from a type 0 BaseMsg carrying the user id, and
     * onPulseSend replaces it with the object the pulse manager reports sending.
     */
    private PulseData mPulseData;


    /**
     * Pending outgoing messages keyed by ordernum. putMsg adds or refreshes entries, the what-254
     * loop resends or removes them through its iterator, and dealMsg marks or removes them when
     * the server returns them.
     */
    private ConcurrentHashMap<String, SendMsg> mMapMsg = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, SendMsg> mMapMsgTemp = new ConcurrentHashMap<>();

    /**
     * Incoming type 21 requests waiting for a POI search. dealMsg keeps at most one per
     * userid/touserid pair, and sendMyPoiData removes each one after a successful search.
     */
    private List<Msg> mListLocation = new ArrayList<>();

    private int isStop = 0;
    /**
     * Set to 1 once the what-254 loop is scheduled; onCreate checks it together with
     * hasMessages(254) before starting the loop.
     */
    private int isSendMsg = 0;
    /**
     * Connection target built in initSocket. sendMsgToServer and the connect callback pass it to
     * OkSocket.open to reach the manager for this connection.
     */
    private ConnectionInfo info;
    private SocketActionAdapter mSocketListener;
    /**
     * Created while the service is constructed on the main thread. what 0 opens the downloaded APK
     * installer, what 21 runs the POI search and re-posts itself every 3 s, and what 254 is the
     * resend loop, also repeating every 3 s.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String url = (String) msg.obj;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri apkUri = FileProvider.getUriForFile(
                                SocketService.this, "com.chat.robot.fileprovider",
                                new File(url));//在AndroidManifest中的android:authorities值
                        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(new File(url)), "application/vnd.android.package-archive");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                    break;
                case 21:
                    // Re-posts itself even when mListLocation is empty, so once started the POI
                    // loop keeps ticking until onDestroy clears the handler.
                    sendMyPoiData();
                    mHandler.sendEmptyMessageDelayed(21, 3000);
                    break;
                case 254:
                    // Reconnects on each tick if the socket is down, then triggers an immediate
                    // heartbeat before walking the queue.
                    if (!mManager.isConnect()) {
                        mManager.connect();
                    }
                    isSendMsg = 1;
                    sendHeartMsg();
                    // Each entry is checked in a fixed order: confirmed entries are dropped first,
                    // then the per-type time limits apply, then ownership, then the per-type
                    // resend rule. The first rule that matches ends that entry's turn for this
                    // tick.
                    Iterator iterator = mMapMsg.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        SendMsg sendMsg = (SendMsg) entry.getValue();
                        if (sendMsg.getState() == 1) {//消息已经发送成功
                            iterator.remove();
                        } else {
                            Msg msg1 = sendMsg.getMsg();
                            // Type 30 expires 6 s after putMsg last stamped it. For example, an
                            // entry stamped at t=0 and checked at t=6.2 s is dropped without being
                            // marked failed or reported.
                            if (msg1.getType() == 30 && System.currentTimeMillis() - sendMsg.getTimeMillins() > 1000 * 6) {
                                iterator.remove();
                                continue;
                            }
                            // Types 5 and 11 get 5 s before they are dropped, also silently.
                            if ((msg1.getType() == 5 || msg1.getType() == 11)
                                    && System.currentTimeMillis() - sendMsg.getTimeMillins() > 1000 * 5) {
                                iterator.remove();
                                continue;
                            }
                            // Any other entry still unconfirmed 30 s after its stamp is marked -1,
                            // reported to observers and written as failed in the database before
                            // removal. With the 3 s tick this happens within about 33 s.
                            if (System.currentTimeMillis() - sendMsg.getTimeMillins() > 1000 * 30 && sendMsg.getState() == 0) {
                                msg1.setState(-1);
                                observerManager.onSocketMsgState(msg1);

                                mDb.updateMsgStateFail(msg1.getOrdernum());
                                iterator.remove();
                                continue;
                            }

                            // Entries whose ownid differs from the current login user's id are
                            // dropped, because sendMsgToServer would otherwise restamp them with
                            // the current id.
                            if (msg1.getOwnid() != getLoginUser().getId()) {
                                iterator.remove();
                                continue;
                            }

                            // Chat-like types resend only while the Msg itself is still state 0
                            // and isreturn is 0. They stay queued until confirmed or until the 30
                            // s limit above fails them.
                            if (msg1.getType() == 1
                                    || msg1.getType() == 2
                                    || msg1.getType() == 3
                                    || msg1.getType() == 4
                                    || msg1.getType() == 10
                                    || msg1.getType() == 11) {
                                if (msg1.getState() == 0 && msg1.getIsreturn() == 0) {
                                    sendMsgToServer(msg1);
                                }
                                continue;
                            }

                            // Types 30 and 31 resend on every tick whatever their Msg state. Type
                            // 30 is bounded by the 6 s limit above and type 31 by the 30 s limit.
                            if (msg1.getType() == 30) {
                                sendMsgToServer(msg1);
                                continue;
                            }

                            if (msg1.getType() == 31) {
                                sendMsgToServer(msg1);
                                continue;
                            }
                            // Types 19 and 20 follow the same state and isreturn rule as the chat
                            // types.
                            if (msg1.getType() == 19) {
                                if (msg1.getState() == 0 && msg1.getIsreturn() == 0) {
                                    sendMsgToServer(msg1);
                                }
                                continue;
                            }

                            if (msg1.getType() == 20) {
                                if (msg1.getState() == 0 && msg1.getIsreturn() == 0) {
                                    sendMsgToServer(msg1);
                                }
                                continue;
                            }

                            // Types 32, 34, 35 and 36 measure age from the Msg's own timestamp
                            // rather than the queue stamp. They are resent while in state 0 and
                            // under 60 s old and removed otherwise; a message created 61 s ago is
                            // dropped on this tick.
                            if (msg1.getType() == 32) {
                                if (msg1.getOwnid() == getLoginUser().getId()) {
                                    if (msg1.getState() == 0) {
                                        if (System.currentTimeMillis() - msg1.getTimeMillions() < 60 * 1000) {
                                            sendMsgToServer(msg1);
                                        } else {
                                            iterator.remove();
                                        }
                                    } else {
                                        iterator.remove();
                                    }
                                }
                                continue;
                            }

                            if (msg1.getType() == 34) {
                                if (msg1.getState() == 0) {
                                    if (System.currentTimeMillis() - msg1.getTimeMillions() < 60 * 1000) {
                                        sendMsgToServer(msg1);
                                    } else {
                                        iterator.remove();
                                    }
                                } else {
                                    iterator.remove();
                                }
                                continue;
                            }

                            if (msg1.getType() == 35) {
                                if (msg1.getState() == 0) {
                                    if (System.currentTimeMillis() - msg1.getTimeMillions() < 60 * 1000) {
                                        sendMsgToServer(msg1);
                                    } else {
                                        iterator.remove();
                                    }
                                } else {
                                    iterator.remove();
                                }
                                continue;
                            }

                            if (msg1.getType() == 36) {
                                if (msg1.getState() == 0) {
                                    if (System.currentTimeMillis() - msg1.getTimeMillions() < 60 * 1000) {
                                        sendMsgToServer(msg1);
                                    } else {
                                        iterator.remove();
                                    }
                                } else {
                                    iterator.remove();
                                }
                                continue;
                            }

                            // Types 41, 5 and 43 are sent once and removed straight away, so they
                            // get no retry.
                            if (msg1.getType() == 41 || msg1.getType() == 5) {
                                sendMsgToServer(msg1);
                                iterator.remove();
                                continue;
                            }


                            if (msg1.getType() == 43) {
                                sendMsgToServer(msg1);
                                iterator.remove();
                                continue;
                            }
                        }
                    }
                    // Types not matched above stay queued until the 30 s limit fails them.
                    // Re-posting here gives a fixed 3 s cycle that only onDestroy stops.
                    mHandler.sendEmptyMessageDelayed(254, 3000);
                    break;
            }
        }

    };

    /**
     * Asks the pulse manager to send a heartbeat now instead of waiting for the 5 s interval. It
     * does nothing until initSocket has created the manager.
     */
    private void sendHeartMsg(){
        if(mManager!=null){
            PulseManager pulseManager = mManager.getPulseManager();
            if(pulseManager!=null){
                pulseManager.trigger();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }


    /**
     * Writes the user JSON synchronously with commit and replaces the cached user, so later
     * getLoginUser calls see the new values at once. The string must parse to a User.
     */
    public void saveUser(String user) {
        SharedPreferences.Editor editor = getSharedPreferences("SP_CHAT", MODE_PRIVATE).edit();
        editor.putString("SP_USRRINFO_JSON", user);
        editor.commit();
        this.user = JSON.parseObject(user, User.class);
    }

    private User user;

    /**
     * Returns the cached user and reloads it from preferences when the cache is empty or its
     * ismatch is 0. Callers call getId on the result, so a user has to be saved before the service
     * is created.
     */
    private User getLoginUser() {
        if (user == null || user.getIsmatch() == 0) {
            SharedPreferences sp = getSharedPreferences("SP_CHAT", MODE_PRIVATE);
            String userJson = sp.getString("SP_USRRINFO_JSON", "");
            if (!UtilString.isEmpty(userJson)) {
                user = JSON.parseObject(userJson, User.class);
            }
        }
        return user;
    }

    /**
     * Sends at once without queueing and stamps ownid with the current user. Unlike reSendMsg, it
     * sends without first checking isConnect.
     */
    public void sendMsgToServer(Msg msg) {
        msg.setOwnid(getLoginUser().getId());
        OkSocket.open(info).send(new IMsg(msg));
    }


    /**
     * Clears every key in the SP_CHAT file, not only the user JSON, and drops the cached user.
     */
    public void clearUser() {
        SharedPreferences sp = getSharedPreferences("SP_CHAT", MODE_PRIVATE);
        sp.edit().clear().commit();
        this.user = null;
    }

    /**
     * Always rereads the stored JSON and refreshes the cache, skipping the ismatch check. The coin
     * updates use it so the write starts from the stored values. If nothing is stored, the current
     * cached user is returned unchanged.
     */
    private User getUserNoCache() {
        SharedPreferences sp = getSharedPreferences("SP_CHAT", MODE_PRIVATE);
        String userJson = sp.getString("SP_USRRINFO_JSON", "");
        if (!UtilString.isEmpty(userJson)) {
            user = JSON.parseObject(userJson, User.class);
        }
        return user;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.e("socketService服务启动======>");
        mDb = new DBAdapter(this, getLoginUser().getId());
        mDbPersonAdapter = new DbPersonAdapter(this, getLoginUser().getId());
        mPulseData=new PulseData();
        BaseMsg baseMsg=new BaseMsg();
        baseMsg.setType(0);
        baseMsg.setUserid(getLoginUser().getId());
        mPulseData.setMsg(baseMsg);//心跳消息设置
        initSocket();
        mMediaPlayer = MediaPlayer.create(this, R.raw.msg);
        mMediaPlayer.setLooping(false);
        sharedPreferences = getSharedPreferences("SP_CHAT", MODE_PRIVATE);
        if (NetworkUtils.isWifi(this)) {
            LogUtils.e("当前网络是wifi");
            // The version check runs only on Wi-Fi; its result comes back through onSuccess with
            // checkVersionTag.
            mNet.postService("https://chat-server.example:8443/chat/system/getVersion", null, checkVersionTag);
        } else {
            LogUtils.e("当前网络不是wifi");
        }
        mHandler.sendEmptyMessageDelayed(1, 30000);
        // Starts the resend loop 3 s after creation; the guard keeps a second copy of the 254
        // message from being queued.
        if (!mHandler.hasMessages(254) && isSendMsg == 0) {
            isSendMsg = 1;
            mHandler.sendEmptyMessageDelayed(254, 3000);
        }
    }


    @Override
    public void onNetRtcOut(String result, String msg, int tag) {

    }


    @Override
    public void onFailure(String msg, int tag) {

    }


    @Override
    public void onError(int tag) {
    }


    @Override
    public void onDownProgressListener(int progress, int position, int tag) {
    }

    @Override
    public void onDownloadSuccess(int position, int tag) {
    }

    @Override
    public void onDownloadFailed(int position, int tag) {
    }


    @Override
    public void onSuccess(String result, String msg, int tag) {
        if (tag == checkVersionTag) {
            Version version = JSON.parseObject(result, Version.class);
            String androidVersion = version.getAndroidVersion();

            String newServerVersionCode = androidVersion.replace(".", "");
            if (CommonUtil.compareVersion(androidVersion, getApplicationVersion()) > 0) {
                final String url = Global.APK_FILE_ADDRESS + "/apk" + newServerVersionCode + ".apk";
                OkHttpClient client = new OkHttpClient();

                Request.Builder builder = new Request.Builder();
                builder.url(version.getAppUrl());
                Call call = client.newCall(builder.build());
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        InputStream is = null;
                        byte[] buf = new byte[2048];
                        int len = 0;
                        FileOutputStream fos = null;
                        long sum = 0;
                        try {
                            is = response.body().byteStream();
                            long total = response.body().contentLength();

                            File file = new File(url + 11);//临时文件
                            // Any existing file at the temporary path is deleted first so the
                            // write starts from an empty file.
                            if (file.exists()) {
                                file.delete();
                            }
                            fos = new FileOutputStream(file);

                            while ((len = is.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                                sum += len;
                                LogUtils.e("apk下载中..." + sum);
                            }
                            fos.flush();
                            file.renameTo(new File(url));
                            if (!hasSameSigner(url)) {
                                new File(url).delete();
                                return;
                            }
                            Message msg = new Message();
                            msg.what = 0;
                            msg.obj = url;
                            mHandler.sendMessageDelayed(msg, 2000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                if (is != null) {
                                    is.close();
                                }
                            } catch (IOException e) {
                            }
                            try {
                                if (fos != null) {
                                    fos.close();
                                }
                            } catch (IOException e) {
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns true only when the archive parses, has this app's package name, and its signature
     * set equals the installed package's signature set. Comparing as sets means order and
     * duplicates don't matter. Any missing piece returns false.
     */
    private boolean hasSameSigner(String apkPath) {
        PackageManager pm = getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || !getPackageName().equals(archiveInfo.packageName)
                || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] installed = installedInfo.signatures;
            if (installed == null || installed.length == 0) {
                return false;
            }
            return new HashSet<>(Arrays.asList(installed)).equals(new HashSet<>(Arrays.asList(archiveInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Falls back to 1.0.0 when the package lookup throws, which makes any server version above
     * 1.0.0 count as newer.
     */
    public String getApplicationVersion() {
        String versionName = "1.0.0";
        PackageManager packageManager = getApplicationContext().getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    public void onLogin() {
    }

    /**
     * Passes a message straight to observers without storing it or touching the queue.
     */
    public void updateNewMsg(Msg msg) {
        observerManager.onSocketReadResponse(msg);
    }

    private void initSocket() {
        //连接参数设置
        String ip = Global.SERVER_HOST == null ? "203.0.113.10" : Global.SERVER_HOST;
        info = new ConnectionInfo(ip, 8081);
        mManager = OkSocket.open(info);
        OkSocketOptions option = mManager.getOption();
        OkSocketOptions.Builder builder = new OkSocketOptions.Builder(option);
        //心跳间隔
        builder.setPulseFrequency(5000);
        //连接超时
        builder.setConnectTimeoutSecond(10);
        builder.setReconnectionManager(new AbsReconnectionManager() {
            @Override
            public void onSocketDisconnection(ConnectionInfo info, String action, Exception e) {
            }

            @Override
            public void onSocketConnectionSuccess(ConnectionInfo info, String action) {
            }

            @Override
            public void onSocketConnectionFailed(ConnectionInfo info, String action, Exception e) {
            }
        });
        mManager.option(builder.build());
        //注册Socket行为监听器,SocketActionAdaptor是回调的Simple类,其他回调方法请参阅类文档
        mSocketListener = new SocketActionAdapter() {
            @Override
            public void onSocketIOThreadStart(String action) {
                //socket读写线程开始,可以发送额外数据
                LogUtils.e("onSocketIOThreadStart===>" + action);
            }

            @Override
            public void onSocketIOThreadShutdown(String action, Exception e) {
                LogUtils.e("onSocketIOThreadShutdown===>" + e.getMessage());
            }

            @Override
            public void onSocketConnectionSuccess(ConnectionInfo info, String action) {
                //响应连接成功,通道可用,可以开始通讯
                //心跳开始工作
                OkSocket.open(info).getPulseManager().setPulseSendable(mPulseData).pulse();
                Msg msg = new Msg();
                msg.setType(22);
                long ordernum = System.currentTimeMillis();
                // The ordernum string is the epoch millis followed by UtilRandom.get6Code(), and
                // createtime is formatted from the same millis.
                msg.setOrdernum(ordernum + UtilRandom.get6Code());
                msg.setCreatetime(UtilTime.getTimeMilliSecond(ordernum));
                msg.setUserid(getLoginUser().getId());
                msg.setOwnid(getLoginUser().getId());
                OkSocket.open(info).send(new IMsg(msg));
                observerManager.onSocketConnectionSuccess(msg);
            }

            @Override
            public void onSocketDisconnection(ConnectionInfo info, String action, Exception e) {
                LogUtils.e("onSocketDisconnection===>" + e.getMessage());
                observerManager.onSocketDisconnection(info, action, e);
            }

            @Override
            public void onSocketConnectionFailed(ConnectionInfo info, String action, Exception e) {
                super.onSocketConnectionFailed(info, action, e);
                LogUtils.e("onSocketConnectionFailed===>" + e.getMessage());
                observerManager.onSocketConnectionFailed(info, action, e);
            }


            @Override
            public void onSocketReadResponse(ConnectionInfo info, String action, OriginalData data) {
                //socket数据响应
                byte[] bodyBytes = data.getBodyBytes();//字节流=====》转为字符串
                // Decodes the body with the platform default charset and parses it as a Msg. A
                // type 0 reply to a heartbeat feeds the pulse manager, which resets its
                // missed-beat count instead of counting toward a disconnect.
                String string = new String(bodyBytes);
                Msg msg = JSON.parseObject(string, Msg.class);
                if (msg.getType() == 0 && mManager != null) {//服务器返回心跳的反馈
                    mManager.getPulseManager().feed();
                } else {
                    // Any other message triggers an extra heartbeat before it is dispatched.
                    sendHeartMsg();
                    dealMsg(msg);
                }

            }

            @Override
            public void onSocketWriteResponse(ConnectionInfo info, String action, ISendable data) {
                super.onSocketWriteResponse(info, action, data);
            }

            @Override
            public void onPulseSend(ConnectionInfo info, IPulseSendable data) {
                //心跳发送
                mPulseData = (PulseData) data;
                observerManager.onPulseSend(info, data);
            }

        };
        mManager.registerReceiver(mSocketListener);
        mManager.connect();
    }


    /**
     * Works in two stages. First, types 33, 32, 40, 41, 43, 44 and 200 are handled whatever the
     * sender; 41, 43 and 200 return there, while 33, 32, 40 and 44 fall through. The second stage
     * splits on whether the current user is the sender.
     */
    public void dealMsg(Msg msg) {
        LogUtils.e("im消息聊天接收" + "userid=" + msg.getUserid()+",touserid="+msg.getTouserid()+",type=" + msg.getType() + ",state=" + msg.getState() + ",coin=" + msg.getCoin());
        // Stores the message, marks the pending entry with the same ordernum as state 1 so the
        // next loop tick removes it, and notifies observers.
        if (msg.getType() == 33) {
            mDb.insert2(msg);
            Set<Map.Entry<String, SendMsg>> entrySet = mMapMsg.entrySet();
            for (Map.Entry<String, SendMsg> entry : entrySet) {
                if (entry.getKey().equals(msg.getOrdernum())) {
                    entry.getValue().setState(1);
                    mMapMsg.put(entry.getValue().getMsg().getOrdernum(), entry.getValue());
                    break;
                }
            }
            observerManager.onSocketReadResponse(msg);
        } else if (msg.getType() == 32) {
            observerManager.onSocketReadResponse(msg);
        } else if (msg.getType() == 40) {
            observerManager.onSocketReadResponse(msg);
        } else if (msg.getType() == 41) {
            Msg msg1 = mDb.getMsgByOrdernum(msg.getOrdernum());
            // Acts only when there is no stored copy or the stored copy is still in state 0. If
            // RTCActivity is in the foreground, the message is sent back through the queue with
            // state -1 and a busy text, and observers are skipped. Otherwise RTC2Activity is
            // started unless it is already showing.
            if (msg1 == null || msg1.getState() == 0) {
                boolean rtcRunning = CommonUtil.isForeground(this, "com.chat.robot.ui.activity.RTCActivity");
                boolean rtc2Running = CommonUtil.isForeground(this, "com.chat.robot.ui.activity.RTC2Activity");
                if (rtcRunning) {  //当前正在通话中
                    msg.setState(-1);
                    msg.setText("对方正在通话中...");
                    sendMsgNoSave(msg);
                    return;
                } else {
                    if (!rtc2Running) {
                        Intent intent = new Intent();
                        // When the current user sent it, the peer is touserid; otherwise the peer
                        // is the sender, userid.
                        if (msg.getUserid() == getLoginUser().getId()) {
                            intent.putExtra("toUserId", msg.getTouserid());
                        } else {
                            intent.putExtra("toUserId", msg.getUserid());
                        }
                        intent.putExtra("orderNum", msg.getOrdernum());
                        intent.putExtra("toNickname",msg.getNickname());
                        intent.putExtra("toUserHead",msg.getHead_url());
                        intent.putExtra("flag", 2);
                        Router.startActivity(this, "RTC2Activity", intent);
                    }
                }
            }
            observerManager.onSocketReadResponse(msg);
            return;
        } else if (msg.getType() == 43) {//一对一视频挂断
            LogUtils.e("一对一视频挂断===========》" + msg.getType());
            observerManager.onSocketReadResponse(msg);
            return;
        } else if (msg.getType() == 44) {
            if(msg.getUserid()!=getLoginUser().getId()){//不是自己发出的消息才通知
                observerManager.onSocketReadResponse(msg);
            }
        } else if (msg.getType() == 200) {
            LogUtils.e("礼物===========》" + msg.getType());
            if (msg.getUserid() == getLoginUser().getId()) {//自己发出的消息，表明送礼成功，扣除金币
                mDb.insert(msg);
                User user = getUserNoCache();
                // For example, a stored balance of 100 and a msg coin of 30 leaves 70 saved in
                // preferences.
                user.setCoin(user.getCoin() - msg.getCoin());
                saveUser(JSON.toJSONString(user));
            } else {
                mDb.insert(msg);
            }
            observerManager.onSocketReadResponse(msg);
            return;
        }


        // From here on, ownid is set to the current user so stored and echoed copies belong to
        // this login.
        msg.setOwnid(getLoginUser().getId());

        if (getLoginUser().getId() == msg.getUserid()) {//自己发出的消息
            // A state 1 copy of our own message confirms it. For types 1 to 4 the server's coin
            // value replaces the stored balance outright. The pending entry is then removed, and
            // the database row and observers get the new state.
            if (msg.getState() == 1) {//更新数据库
                if (msg.getType() == 1
                        || msg.getType() == 2
                        || msg.getType() == 3
                        || msg.getType() == 4) {
                    if (getLoginUser().getId() == msg.getUserid()) {
                        User user = getUserNoCache();
                        user.setCoin(msg.getCoin());
                        saveUser(JSON.toJSONString(user));
                    }
                }
                SendMsg sendMsg = mMapMsg.get(msg.getOrdernum());
                if (sendMsg != null) {
                    sendMsg.setState(1);
                }
                mMapMsg.remove(msg.getOrdernum());
                mDb.updateMsgState(msg);
                observerManager.onSocketMsgState(msg);
            }

            // Types 19 to 20 here are replies to our own lock request. Only success updates the
            // saved user's islock and informs observers; failure just shows a toast.
            if (msg.getType() == 19) {//上锁
                if (msg.getState() == 1) {
                    Toast.makeText(this, "上锁成功!", Toast.LENGTH_SHORT).show();
                    User user = getLoginUser();
                    user.setIslock(1);
                    saveUser(JSON.toJSONString(user));
                    observerManager.onSocketReadResponse(msg);
                } else {
                    Toast.makeText(this, "上锁失败!", Toast.LENGTH_SHORT).show();
                }
            }

            // Types 34, 35 and 37 sent by us reach observers whatever their state; type 33 was
            // already reported in the first stage.
            if (msg.getType() == 34
                    || msg.getType() == 37
                    || msg.getType() == 35) {
                observerManager.onSocketReadResponse(msg);
            }
        } else {//别人发出的消息
            // Messages from others are sent back with isreturn 1 unless their type is in this
            // excluded set. The echo goes out directly through sendMsgToServer, with no queueing
            // or retry.
            if (msg.getType() != 30
                    && msg.getType() != 31
                    && msg.getType() != 32
                    && msg.getType() != 33
                    && msg.getType() != 34
                    && msg.getType() != 35
                    && msg.getType() != 36
                    && msg.getType() != 37
                    && msg.getType() != 38
                    && msg.getType() != 40
            ) {
                msg.setIsreturn(1);
                sendMsgToServer(msg);
            }

            // Chat-like types are recorded as unread in the person table and added to the contact
            // list before the per-type handling below.
            if (msg.getType() == 1
                    || msg.getType() == 2
                    || msg.getType() == 3
                    || msg.getType() == 4
                    || msg.getType() == 10
                    || msg.getType() == 11) {
                msg.setIsRead(0);
                mDbPersonAdapter.insertOrReplace(msg, getLoginUser().getId());
                mDb.insertContact(msg);
            }
            if (msg.getType() == 9) {
                observerManager.onSocketReadResponse(msg);
            } else if (msg.getType() == 10) {
                mDb.insert(msg);
                observerManager.onSocketReadResponse(msg);
                // The sound plays only when the MSG_CHAT preference is false or absent.
                boolean isOpen = sharedPreferences.getBoolean("MSG_CHAT", false);
                if (!isOpen) {
                    mMediaPlayer.start();
                }
            } else if (msg.getType() == 14) {
                // A type 14 is turned into a new type 1 text, only if its ordernum hasn't been
                // stored. The new ordernum is the incoming number minus 1000 with
                // UtilRandom.get6Code() appended; for example, 5000 becomes 4000 followed by the
                // code. createtime uses the same shifted millis. The incoming ordernum must be
                // purely numeric or Long.valueOf throws.
                if (!mDb.isExistMsg(msg.getOrdernum())) {
                    Msg msg1 = new Msg();
                    msg1.setUserid(msg.getUserid());
                    msg1.setTouserid(msg.getTouserid());
                    msg1.setNickname(msg.getNickname());
                    msg1.setHead_url(msg.getHead_url());
                    msg1.setType(1);
                    msg1.setIsRead(0);
                    msg1.setLevel(msg.getLevel());
                    msg1.setText(msg.getText());
                    long ordernum = Long.valueOf(msg.getOrdernum());
                    msg1.setOrdernum(ordernum - 1000 + UtilRandom.get6Code());
                    msg1.setCreatetime(UtilTime.getTimeMilliSecond(ordernum - 1000));
                    mDb.insert(msg1);
                    observerManager.onSocketReadResponse(msg);
                    boolean isOpen = sharedPreferences.getBoolean("MSG_CHAT", false);
                    if (!isOpen) {
                        mMediaPlayer.start();
                    }
                }
            } else if (msg.getType() == 11) {
                // Dynamics are deduplicated by otherid, so a repeat is neither stored nor
                // reported.
                if (!mDb.isExistDynamics(msg.getOtherid())) {
                    mDb.insertDynamics(msg);
                    observerManager.onSocketReadResponse(msg);
                }
            } else if (msg.getType() == 1
                    || msg.getType() == 2
                    || msg.getType() == 3
                    || msg.getType() == 4) {
                boolean isOpen = sharedPreferences.getBoolean("MSG_CHAT", false);
                if (msg.getType() == 1) {//文字
                    // The ${city} placeholder is replaced with the user's city name with the 市 and
                    // 县 characters removed.
                    if (msg.getText().contains("${city}")) {
                        msg.setText(msg.getText().replace("${city}", getLoginUser().getCname().replace("市", "").replace("县", "")));
                    }
                }
                mDb.insertContact(msg);
                // Observers and the sound fire only when insert2 returns true, so a message
                // already stored stays silent.
                if (mDb.insert2(msg)) {
                    observerManager.onSocketReadResponse(msg);
                    if (!isOpen) {
                        mMediaPlayer.start();
                    }
                }
                if (msg.getType() == 3) {//语音
                    String url = msg.getAudiourl();
                    // A voice file is downloaded from the fixed media host, saved under its own
                    // audiourl, when the URL is non-empty and differs from the last one handled.
                    if (!UtilString.isEmpty(url) && !audioUrlLast.equals(url)) {
                        audioUrlLast = url;
                        LogUtils.e("语音自动下载");
                        mNet.downFile("http://203.0.113.10:9000/" + msg.getAudiourl(), msg.getAudiourl(), 0, 0);
                    }
                }


            } else if (msg.getType() == 8) {

            } else if (msg.getType() == 5) {
                observerManager.onSocketIsReply(msg.getChatNum());
            } else if (msg.getType() == 12) {//视频打招呼
                boolean helloVideoRunning = CommonUtil.isForeground(this, "com.chat.robot.ui.activity.HelloVideoActivity");
                boolean member2Running = CommonUtil.isForeground(this, "com.chat.robot.ui.activity.Member2Activity");
                boolean rtcRunning = CommonUtil.isForeground(this, "com.chat.robot.ui.activity.RTCActivity");
                boolean helloVideoVipRunning = CommonUtil.isForeground(this, "com.chat.robot.ui.activity.HelloVideoVipActivity");
                boolean memberVideoInfoRunning = CommonUtil.isForeground(this, "com.chat.robot.ui.activity.MemberVideoActivity");
                // The greeting screen opens only when none of the listed activities is in the
                // foreground, so it never covers a call or another greeting screen.
                if (!helloVideoRunning
                        && !member2Running
                        && !rtcRunning
                        && !helloVideoVipRunning
                        && !memberVideoInfoRunning
                ) {
                    String videoUrl = msg.getText();
                    String video_pic = msg.getPicurl();
                    String nickname = msg.getNickname();
                    String head_url = msg.getHead_url();
                    Intent intent = new Intent("com.chat.robot.ui.activity.HelloVideoActivity");
                    intent.putExtra("nickname", nickname);
                    intent.putExtra("picurl", video_pic);
                    intent.putExtra("head_url", head_url);
                    intent.putExtra("video_url", videoUrl);
                    Router.startActivity(this, "HelloVideoActivity", intent);
                }

            } else if (msg.getType() == 13) {//VIP视频打招呼
                // Same foreground check as type 12; this screen also receives the sender's id.
                boolean helloVideoVipRunning = CommonUtil.isForeground(this, "com.chat.robot.ui.activity.HelloVideoVipActivity");
                boolean member2Running = CommonUtil.isForeground(this, "com.chat.robot.ui.activity.Member2Activity");
                boolean rtcRunning = CommonUtil.isForeground(this, "com.chat.robot.ui.activity.RTCActivity");
                boolean helloVideoRunning = CommonUtil.isForeground(this, "com.chat.robot.ui.activity.HelloVideoActivity");
                boolean memberVideoInfoRunning = CommonUtil.isForeground(this, "com.chat.robot.ui.activity.MemberVideoActivity");
                if (!helloVideoVipRunning
                        && !member2Running
                        && !rtcRunning
                        && !helloVideoRunning
                        && !memberVideoInfoRunning
                ) {
                    String videoUrl = msg.getText();
                    String video_pic = msg.getPicurl();
                    String nickname = msg.getNickname();
                    int userId = msg.getUserid();
                    String head_url = msg.getHead_url();
                    Intent intent = new Intent("com.chat.robot.ui.activity.HelloVideoVipActivity");
                    intent.putExtra("id", userId);
                    intent.putExtra("nickname", nickname);
                    intent.putExtra("picurl", video_pic);
                    intent.putExtra("head_url", head_url);
                    intent.putExtra("video_url", videoUrl);
                    Router.startActivity(this, "HelloVideoVipActivity", intent);
                }

            } else if (msg.getType() == 19) {
                // A type 19 or 20 from someone else sets the saved user's islock to 1 or 0
                // respectively and informs observers.
                User user = getLoginUser();
                user.setIslock(1);
                saveUser(JSON.toJSONString(user));
                observerManager.onSocketReadResponse(msg);

            } else if (msg.getType() == 20) {
                User user = getLoginUser();
                user.setIslock(0);
                saveUser(JSON.toJSONString(user));
                observerManager.onSocketReadResponse(msg);

            } else if (msg.getType() == 21) {
                // Keeps one request per sender and receiver pair. The POI loop starts 300 ms later
                // if it isn't already scheduled, and after that the handler repeats it every 3 s.
                boolean isRepeat = false;
                for (int i = 0; i < mListLocation.size(); i++) {
                    Msg msg1 = mListLocation.get(i);
                    if (msg1.getUserid() == msg.getUserid()
                            && msg1.getTouserid() == msg.getTouserid()) {
                        isRepeat = true;
                        break;
                    }
                }
                if (!isRepeat) {
                    mListLocation.add(msg);
                }
                if (!mHandler.hasMessages(21)) {
                    mHandler.sendEmptyMessageDelayed(21, 300);
                }
            } else if (msg.getType() == 37) {
                observerManager.onSocketReadResponse(msg);
            }


        }
    }


    /**
     * For each queued request, starts an asynchronous search for the keyword 小区 within 2000 m of
     * the requester's coordinates, asking for 50 results on page 1. The callback sends the chosen
     * result back as a type 21 with userid and touserid swapped and the same ordernum. A request
     * leaves the list after any successful search, even when nothing qualified. On failure it
     * stays in the list and is searched again on the next tick.
     */
    public void sendMyPoiData() {
        Iterator<Msg> it = mListLocation.iterator();
        while (it.hasNext()) {
            Msg m = it.next();
            String mCity = "";
            PoiSearch.Query query = new PoiSearch.Query("小区", "", mCity);
            query.setPageSize(50);
            query.setPageNum(1);
            PoiSearch poiSearch = new PoiSearch(this, query);

            // Latitude and longitude are kept as strings on Msg and parsed here; a non-numeric
            // value throws NumberFormatException.
            LatLonPoint centerLatLonPoint = new LatLonPoint(Double.valueOf(m.getLatitude()), Double
                    .valueOf(m.getLongitude()));
            poiSearch.setBound(new PoiSearch.SearchBound(centerLatLonPoint, 2000));

            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {

                @Override
                public void onPoiSearched(PoiResult result, int rCode) {
                    if (rCode == 1000) {
                        LogUtils.e("检索到的城市==>成功");
                        ArrayList<PoiItem> poiItems = result.getPois();
                        int maxDistance = 0;
                        int maxIndex = -1;
                        for (int i = 0; i < poiItems.size(); i++) {
                            PoiItem poiItem = poiItems.get(i);
                            LogUtils.e("检索到的城市==>" + poiItem.getTitle() + "," + poiItem.getSnippet() + ",距离:" + poiItem.getDistance());
                            // A result qualifies only if its type description contains 住宅小区, it
                            // lies more than 500 m away, and its title contains none of the listed
                            // words. Among qualifying results, the farthest one wins.
                            if (poiItem.getTypeDes().contains("住宅小区") && poiItem.getDistance() > 500
                                    && !poiItem.getTitle().contains("警")
                                    && !poiItem.getTitle().contains("兵")
                                    && !poiItem.getTitle().contains("炮")
                                    && !poiItem.getTitle().contains("党")
                                    && !poiItem.getTitle().contains("检察")
                                    && !poiItem.getTitle().contains("海关")
                                    && !poiItem.getTitle().contains("单位")
                                    && !poiItem.getTitle().contains("政法")
                                    && !poiItem.getTitle().contains("支队")
                                    && !poiItem.getTitle().contains("军")
                                    && !poiItem.getTitle().contains("高炮")
                                    && !poiItem.getTitle().contains("人民")
                                    && !poiItem.getTitle().contains("公安")
                                    && !poiItem.getTitle().contains("民政")
                            ) {
                                if (maxDistance < poiItem.getDistance()) {
                                    maxDistance = poiItem.getDistance();
                                    maxIndex = i;
                                }
                            }
                        }

                        // maxDistance stays 0 when nothing qualified, so no reply is sent. For
                        // example, with qualifying results at 600 m and 800 m, index of the 800 m
                        // one is used.
                        if (poiItems.size() > 0 && maxDistance > 0) {
                            PoiItem poiItem = poiItems.get(maxIndex);
                            LogUtils.e("使用的周边=======>POI的名称:" + poiItem.getTitle() + ",POI 的类型描述:" + poiItem.getTypeDes() + ",兴趣点类型编码:" + poiItem.getTypeCode());
                            Msg msg = new Msg();
                            msg.setType(21);
                            msg.setLatitude(poiItem.getLatLonPoint().getLatitude() + "");
                            msg.setLongitude(poiItem.getLatLonPoint().getLongitude() + "");
                            msg.setAddress(poiItem.getSnippet());
                            msg.setAddressname(poiItem.getTitle());
                            msg.setOrdernum(m.getOrdernum());

                            msg.setUserid(m.getTouserid());
                            msg.setTouserid(m.getUserid());
                            msg.setState(0);
                            msg.setIsreturn(0);
                            //过滤出一个距离最远的
                            reSendMsg(msg);
                        }
                        mListLocation.remove(m);
                    } else {
                        LogUtils.e("检索到的城市==>失败:" + rCode);
                    }
                }

                @Override
                public void onPoiItemSearched(PoiItem poiItem, int rCode) {
                    // Only logs sub-POIs; this callback never fires for the area search above.
                    List<SubPoiItem> subPoiItems = poiItem.getSubPois();
                    for (SubPoiItem subPoiItem : subPoiItems) {
                        LogUtils.e("onPoiItemSearched==>" + subPoiItem.getTitle() + "," + subPoiItem.getSnippet());
                    }
                }
            });
            poiSearch.searchPOIAsyn();
        }
    }


    /**
     * Binder handed out by onBind; getMyService gives bound clients direct calls such as sendMsg.
     */
    public class SocketBuild extends Binder {
        public SocketService getMyService() {
            return SocketService.this;
        }
    }


    /**
     * Reads the first four bytes as a big-endian signed int. For example, {0,0,1,2} gives 258 and
     * four 0xFF bytes give -1. The array needs at least four bytes.
     */
    public int byteArrayToInt(byte[] bytes) {
        int b0 = bytes[0] & 0xFF;
        int b1 = bytes[1] & 0xFF;
        int b2 = bytes[2] & 0xFF;
        int b3 = bytes[3] & 0xFF;
        return (b0 << 24) | (b1 << 16) | (b2 << 8) | b3;
    }


    /**
     * For our own messages, fills the sender profile fields from the login user; yuyin and islock
     * both take islock. Every type except 11, 14 and 30 is stored before queueing. Nothing is sent
     * here, so the what-254 loop sends it on its next tick, up to 3 s later.
     */
    public void sendMsg(final Msg msg) {
        if (msg.getUserid() == getLoginUser().getId()) {
            msg.setLevel(getLoginUser().getLevel());
            msg.setHead_url(getLoginUser().getHeadUrl());
            msg.setNickname(getLoginUser().getNickname());
            msg.setYuyin(getLoginUser().getIslock());
            msg.setIslock(getLoginUser().getIslock());
            msg.setOwnid(getLoginUser().getId());
        }

        if (msg.getType() != 11 && msg.getType() != 14 && msg.getType() != 30) {
            mDb.insertSendMsg(msg);
        }

        putMsg(msg);

    }




    /**
     * Builds a type 200 message through MsgUtil and sends it right away, bypassing the queue and
     * the database. The coin deduction happens later in dealMsg, when a type 200 arrives with the
     * current user as sender.
     */
    public Msg sendGiftMsg(int otherId, int toUserId, String text, String audioUrl, String address, String picUrl, int coin) {
        Msg msg = MsgUtil.getMsg(getLoginUser(), toUserId, "-1");
        msg.setType(200);
        msg.setText(text);
        msg.setCoin(coin);
        msg.setPicurl(picUrl);
        msg.setAddress(address);
        msg.setAudiourl(audioUrl);
        msg.setOtherid(otherId);
        sendMsgToServer(msg);
        return msg;
    }


    /**
     * Same sender fill-in as sendMsg, but skips the database insert; it is used for the busy reply
     * to an incoming call.
     */
    public void sendMsgNoSave(Msg msg) {
        if (msg.getUserid() == getLoginUser().getId()) {
            msg.setLevel(getLoginUser().getLevel());
            msg.setHead_url(getLoginUser().getHeadUrl());
            msg.setNickname(getLoginUser().getNickname());
            msg.setYuyin(getLoginUser().getIslock());
            msg.setIslock(getLoginUser().getIslock());
            msg.setOwnid(getLoginUser().getId());
        }
        putMsg(msg);
    }

    /**
     * Re-putting an ordernum that is already pending keeps the existing SendMsg and its Msg and
     * only restarts its timeout clock. The passed msg is not stored in that case.
     */
    public void putMsg(Msg msg) {
        SendMsg sendMsg = mMapMsg.get(msg.getOrdernum());
        if (sendMsg == null) {
            sendMsg = new SendMsg();
            sendMsg.setMsg(msg);
            sendMsg.setTimeMillins(System.currentTimeMillis());
            sendMsg.setIsUsed(0);
            mMapMsg.put(msg.getOrdernum(), sendMsg);
        } else {
            sendMsg.setTimeMillins(System.currentTimeMillis());
            mMapMsg.put(msg.getOrdernum(), sendMsg);
        }
    }


    public void insertContact(Contact contact) {
        mDb.insertOrUpdateContact(contact);
    }

    /**
     * Sends only when connected and otherwise drops the message without queueing, so POI replies
     * get no retry.
     */
    public void reSendMsg(Msg msg) {
        if (msg.getUserid() == getLoginUser().getId()) {
            msg.setLevel(getLoginUser().getLevel());
            msg.setHead_url(getLoginUser().getHeadUrl());
            msg.setNickname(getLoginUser().getNickname());
        }
        msg.setOwnid(getLoginUser().getId());
        if (mManager.isConnect()) {
            mManager.send(new IMsg(msg));
        }
    }


    /**
     * onDestroy, which does the actual disconnect, runs once stopSelf takes effect and no client
     * is still bound.
     */
    public void disConnect() {
        stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.e("SocketSerivce=========>onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        LogUtils.e("SocketService=========>销毁");
        mHandler.removeCallbacksAndMessages(null);
        mManager.unRegisterReceiver(mSocketListener);
        mManager.disconnect();
        mMediaPlayer.release();
        super.onDestroy();
    }
}
