package com.chat.robot.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.chat.robot.R;
import com.chat.robot.ui.frag.FragDynamics;
import com.chat.robot.ui.frag.FragHome;
import com.chat.robot.ui.frag.FragMsg;
import com.chat.robot.ui.frag.FragMy2;
import com.chen.im.entity.Msg;
import com.chen.im.services.ObserverManager;
import com.chen.im.services.OnServiceConnectListener;
import com.chen.im.services.SocketService;
import com.chen.im.services.SocketListener;
import com.chen.im.services.SocketServiceConnection;
import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;
import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;

/**
 * The main screen: a bar of four tabs (home, feed, messages, me), each showing its fragment, and the binding to
 * the IM service that keeps the socket open while the user is signed in.
 */
public class MainActivity extends BaseDataActivity implements View.OnClickListener, OnServiceConnectListener {
    private static final int[] TAB_IDS = {R.id.tv_tab_home, R.id.tv_tab_dynamics, R.id.tv_tab_msg, R.id.tv_tab_my};
    /** The tabs' fragments, made when a tab is first shown; a tab whose fragment this build lacks stays empty. */
    private final Fragment[] fragments = new Fragment[TAB_IDS.length];
    private int tab = -1;
    private SocketService mService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        setTab(0);
        connection = SocketServiceConnection.getInstance();
        connection.setOnServiceConnectListener(this);
        bindService(new Intent(this, SocketService.class), connection, BIND_AUTO_CREATE);
        ObserverManager.getInstance().add(newMessages);
    }

    @Override
    protected void onDestroy() {
        ObserverManager.getInstance().remove(newMessages);
        super.onDestroy();
    }

    /** Each message that the IM service takes in or sends refreshes the messages tab. */
    private final SocketListener newMessages = new SocketListener() {
        @Override
        public void onSocketReadResponse(Msg msg) {
            if (fragments[2] != null) {
                ((FragMsg) fragments[2]).hasNewMsg();
            }
        }

        @Override
        public void onSocketMsgState(Msg msg) {
            onSocketReadResponse(msg);
        }

        @Override
        public void onSocketConnectionSuccess(Msg msg) {
        }

        @Override
        public void onSocketDisconnection(ConnectionInfo info, String action, Exception e) {
        }

        @Override
        public void onSocketConnectionFailed(ConnectionInfo info, String action, Exception e) {
        }

        @Override
        public void onReturnReadResponse(Msg msg) {
        }

        @Override
        public void onSocketIsReply(int isReply) {
        }

        @Override
        public void onPulseSend(ConnectionInfo info, IPulseSendable data) {
        }

        @Override
        public void onSocketWriteResponse(ConnectionInfo info, String action, ISendable sendable) {
        }
    };

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                setTab(i);
            }
        }
    }

    /** Shows tab i: its fragment in the container and its title marked. */
    public void setTab(int i) {
        if (i == tab) {
            return;
        }
        tab = i;
        for (int j = 0; j < TAB_IDS.length; j++) {
            TextView tv = findViewById(TAB_IDS[j]);
            tv.setTextColor(getResources().getColor(j == i ? R.color.theme : R.color.hint));
        }
        if (fragments[i] == null) {
            fragments[i] = newFragment(i);
        }
        Fragment fragment = fragments[i];
        androidx.fragment.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (Fragment f : fragments) {
            if (f != null && f != fragment && f.isAdded()) {
                ft.hide(f);
            }
        }
        if (fragment != null) {
            if (fragment.isAdded()) {
                ft.show(fragment);
            } else {
                ft.add(R.id.fl_content, fragment);
            }
        }
        ft.commitNow();
    }

    private Fragment newFragment(int i) {
        switch (i) {
            case 0:
                return new FragHome();
            case 1:
                return new FragDynamics();
            case 2:
                return new FragMsg();
            case 3:
                return new FragMy2();
            default:
                return null;
        }
    }

    /**
     * The tabs start their screens through this activity, so their results come here: a post deleted in its
     * details (444, result 4444) reloads the feed; a chat or the system messages closed (3, result 11) mark their
     * row of the messages tab read, moved to the top when a message was sent; a log out in the settings (1, RESULT_OK) forgets the user, closes
     * the IM service and returns to login.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 444 && resultCode == 4444 && fragments[1] != null) {
            ((FragDynamics) fragments[1]).initData();
        } else if (requestCode == 3 && resultCode == 11 && fragments[2] != null) {
            ((FragMsg) fragments[2]).setItemReaded(data.getIntExtra("position", 0), data.getIntExtra("isSend", 0));
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            getSharedPreferences("SP_CHAT", MODE_PRIVATE).edit().clear().commit();
            if (mService != null) {
                mService.disConnect();
            }
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    /** A chat deleted on the messages tab: the service sends its type 5 message to the server. */
    public void sendType5Msg(Msg msg) {
        if (mService != null) {
            mService.sendMsgNoSave(msg);
        }
    }

    @Override
    public void onServiceConnected(SocketService myService) {
        mService = myService;
    }

    @Override
    public void onServiceDisconnected() {
        mService = null;
    }
}
