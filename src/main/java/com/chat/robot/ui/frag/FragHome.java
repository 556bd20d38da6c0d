/*
 * Shows the home screen: the coin balance, the per-use coin price of three match entries, and a
 * recharge button. Taps post match requests through mNet.postFragAuth, each with a numeric tag,
 * and onSuccess, onError and onFailure tell the replies apart by that tag: 2 for home data, 0 for
 * the text match, 45 for the user count that follows it, and 1 for the shared video and audio
 * match. Each match row is disabled when its request is sent and is enabled again in the
 * callbacks. A successful match saves the returned coin balance into the stored user before the
 * next activity opens.
 */
package com.chat.robot.ui.frag;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.chat.robot.R;
import com.chat.robot.model.HomeData2;
import com.chat.robot.model.Wallet;
import com.chat.robot.ui.activity.ChatMatchActivity;
import com.chat.robot.ui.activity.CoinRecharge2Activity;
import com.chat.robot.ui.activity.RTCActivity;
import com.chat.robot.ui.dialog.DialogCoinTip;
import com.beldetec.common.frag.FragmentBase;
import com.beldetec.common.model.User;

import okhttp3.FormBody;

/**
 * 首页
 */
public class FragHome extends FragmentBase implements View.OnClickListener {
    private LinearLayout llTitle;
    private TextView tvCoin;
    private ImageView ivRecharge;
    private RelativeLayout rlChat;
    private ImageView ivHome1;
    private LinearLayout llChatMatch;
    private TextView tvChatCoin;
    private RelativeLayout rlRtc;
    private LinearLayout llRtcMatch;
    private TextView tvRtcCoin;
    private RelativeLayout rlAudio;
    private LinearLayout llAudioMatch;
    private TextView tvAudioCoin;
    /**
     * Created on the first call to showRechargeCoin and reused after that.
     */
    private DialogCoinTip mDialogCoinTip;//提示充值金币的弹窗


    @Override
    public View initView() {

        // initView binds the views, registers this fragment as their click listener and then calls
        // initData, so home data is requested each time the view is built.
        view = View.inflate(mActivity, R.layout.frag_home, null);
        llTitle = view.findViewById(R.id.ll_title);
        tvCoin = view.findViewById(R.id.tv_coin);
        ivRecharge = view.findViewById(R.id.iv_recharge);
        rlChat = view.findViewById(R.id.rl_chat);
        ivHome1 = view.findViewById(R.id.iv_home_1);
        llChatMatch = view.findViewById(R.id.ll_chat_match);
        tvChatCoin = view.findViewById(R.id.tv_chat_coin);
        rlRtc = view.findViewById(R.id.rl_rtc);
        llRtcMatch = view.findViewById(R.id.ll_rtc_match);
        tvRtcCoin = view.findViewById(R.id.tv_rtc_coin);
        rlAudio = view.findViewById(R.id.rl_audio);
        llAudioMatch = view.findViewById(R.id.ll_audio_match);
        tvAudioCoin = view.findViewById(R.id.tv_audio_coin);
        setStatusBarHeiht(view);
        ivRecharge.setOnClickListener(this);
        rlChat.setOnClickListener(this);
        rlRtc.setOnClickListener(this);
        rlAudio.setOnClickListener(this);
        initData();
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_recharge:
                startActivity(new Intent(mActivity, CoinRecharge2Activity.class));
                break;
            case R.id.rl_chat:
                // The row stays disabled until a tag 0 or tag 45 callback enables it again, so
                // repeated taps during a request send no duplicates.
                rlChat.setEnabled(false);
                FormBody.Builder builder = new FormBody.Builder();
                // The text match sends type "2", while the video and audio rows send type "1" to
                // the same endpoint.
                builder.add("type", "2");
                mNet.postFragAuth(mActivity, "https://api.example:8443/chat/match/match", builder, 0);
                break;
            case R.id.rl_rtc:
            // Both rows share one request, tag 1 and one result path, so both are disabled
            // together whichever one was tapped.
            case R.id.rl_audio:
                rlRtc.setEnabled(false);
                rlAudio.setEnabled(false);
                FormBody.Builder builder1 = new FormBody.Builder();
                builder1.add("type", "1");
                mNet.postFragAuth(mActivity, "https://api.example:8443/chat/match/match", builder1, 1);
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        FormBody.Builder builder = new FormBody.Builder();
        // The request has an empty form body; the tag 2 reply fills the price labels and the
        // balance.
        mNet.postFragAuth(mActivity, "https://api.example:8443/chat/home/getHomeData", builder, 2);
    }

    @Override
    public void onResume() {
        // The coin is read from the user record written by saveUser, so a balance changed by a
        // match reply shows here on resume. The concatenation with "" matters, because
        // setText(int) would treat the number as a string resource id.
        tvCoin.setText(mActivity.getUserNoCache().getCoin() + "");
        super.onResume();
    }

    @Override
    public void onSuccess(String result, String msg, int tag) {
        if (tag == 0) {
            rlChat.setEnabled(true);
            // Tag 0: the reply is a Wallet whose coin replaces the stored user's coin. The user
            // count (tag 45) is requested only after that save.
            Wallet wallet = JSON.parseObject(result, Wallet.class);
            User user = getUserNoCache();
            user.setCoin(wallet.getCoin());
            saveUser(JSON.toJSONString(user));

            FormBody.Builder builder = new FormBody.Builder();
            mNet.postFragAuth(mActivity, "https://api.example:8443/chat/user/getUserNum", builder, 45);

        } else if (tag == 45) {
            // A reply that is not a plain decimal integer makes Integer.valueOf throw
            // NumberFormatException.
            Integer num = Integer.valueOf(result);
            Intent intent = new Intent(mActivity, ChatMatchActivity.class);
            intent.putExtra("num", num);
            // Started for a result with request code 124 and the user count as the "num" extra.
            mActivity.startActivityForResult(intent, 124);

            rlChat.setEnabled(true);
        } else if (tag == 1) {
            // Tag 1 saves the wallet coin the same way as tag 0. It then opens RTCActivity with
            // fixed extras: toUserId -1, nickname "Ta" and the default head image.
            Wallet wallet = JSON.parseObject(result, Wallet.class);
            User user = getUserNoCache();
            user.setCoin(wallet.getCoin());
            saveUser(JSON.toJSONString(user));
            rlAudio.setEnabled(true);
            rlRtc.setEnabled(true);
            Intent intent = new Intent(mActivity, RTCActivity.class);
            intent.putExtra("toUserId", -1);
            intent.putExtra("toUserNickname", "Ta");
            intent.putExtra("toUserHead", "default_head.png");
            mActivity.startActivity(intent);
        } else if (tag == 2) {
            // Tag 2: the three price rows become visible only once this reply arrives. Video and
            // audio both show COIN_RTC; for example, COIN_MATCH_CHAT 5 and COIN_RTC 3 give
            // "5金币/次", "3金币/分钟" and "3金币/分钟".
            HomeData2 homeData = JSON.parseObject(result, HomeData2.class);
            llChatMatch.setVisibility(View.VISIBLE);
            llRtcMatch.setVisibility(View.VISIBLE);
            llAudioMatch.setVisibility(View.VISIBLE);
            tvChatCoin.setText(homeData.getCoinReduce().getCOIN_MATCH_CHAT() + "金币/次");
            tvRtcCoin.setText(homeData.getCoinReduce().getCOIN_RTC() + "金币/分钟");
            tvAudioCoin.setText(homeData.getCoinReduce().getCOIN_RTC() + "金币/分钟");
            tvCoin.setText(homeData.getCoin() + "");
        }
    }

    @Override
    public void onError(int tag) {
        // Enables again the rows that the failed request disabled, so the buttons do not stay dead
        // after an error.
        super.onError(tag);
        if (tag == 0) {
            rlChat.setEnabled(true);
        } else if (tag == 1) {
            rlAudio.setEnabled(true);
            rlRtc.setEnabled(true);
        } else if (tag == 45) {
            rlChat.setEnabled(true);
        }
    }

    @Override
    public void onFailure(String msg, int tag) {
        // A refused match (tag 0 or 1) enables its rows again and opens the coin tip dialog; tag
        // 45 shows the reply message in a toast.
        if (tag == 0) {
            rlChat.setEnabled(true);
            showRechargeCoin();
        } else if (tag == 1) {
            rlAudio.setEnabled(true);
            rlRtc.setEnabled(true);
            showRechargeCoin();
        } else if (tag == 45) {
            rlAudio.setEnabled(true);
            rlRtc.setEnabled(true);
            Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 提示充值金币
     */
    public void showRechargeCoin() {
        // The dialog is built once against mActivity and shown again on later calls.
        if (mDialogCoinTip == null)
            mDialogCoinTip = new DialogCoinTip(mActivity);
        mDialogCoinTip.show();
    }
}
