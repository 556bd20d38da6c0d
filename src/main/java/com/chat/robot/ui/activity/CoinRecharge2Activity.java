/*
 * Coin top-up screen that loads the recharge packages, lets the user pick a package and a payment
 * channel, creates an order on the server, then pays through WeChat or Alipay. Every server reply
 * reaches onSuccess with a tag naming the request it answers: 0 is the package list, 1 is the new
 * order and 3 is the refreshed wallet. A WeChat order goes straight to the WeChat SDK. An Alipay
 * order is paid on a worker thread whose result returns through mHandler; on success mHandler
 * requests the balance, which is then saved into the stored user before the screen closes.
 */
package com.chat.robot.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.chat.robot.R;
import com.chat.robot.model.AliPayResult;
import com.chat.robot.model.Wallet;
import com.chat.robot.model.WalletCharge;
import com.chat.robot.ui.adapter.AdapterCoinRecharge2;
import com.chat.robot.ui.view.NonScrollGridView;
import com.beldetec.common.model.User;
import com.beldetec.common.utils.UtilString;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

public class CoinRecharge2Activity extends BaseDataActivity implements View.OnClickListener {
    private NonScrollGridView gridview;
    private List<WalletCharge> mList;
    private AdapterCoinRecharge2 mAdapter;

    private LinearLayout llWx;
    private ImageView ivClose;
    private ImageView ivWxIcon;
    private TextView tvWxText;
    private ImageView ivWxOption;
    private LinearLayout llAli;
    private ImageView ivAliIcon;
    private TextView tvAliText;
    private ImageView ivAliOption;
    private TextView tvCoin;
    private TextView tvRecharge;
    /**
     * Chosen channel: 1 is WeChat and 2 is Alipay. It is sent as the order's "way" and decides
     * which SDK onSuccess uses for the tag 1 reply.
     */
    private int payWay = 1;
    private IWXAPI api;
    /**
     * Index in mList of the selected package, which is the one makeOrder orders.
     */
    private int mPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_recharge2);
        initView();
        initData();
    }

    private void initData() {
        // WeChat API handle that onSuccess later uses to send the payment request.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // The balance shown at first comes from the logged-in user, before any server call.
        tvCoin.setText("" + getLoginUser().getCoin());
        FormBody.Builder from = new FormBody.Builder();
        // The package list request carries no parameters; its reply arrives as tag 0.
        postAuth("https://api.chat.example:8443/chat/wallet/getWalletChargeList", from, 0);
    }

    private void initView() {
        gridview = findViewById(R.id.gridview);

        llWx = findViewById(R.id.ll_wx);
        ivClose = findViewById(R.id.iv_close);
        ivWxIcon = findViewById(R.id.iv_wx_icon);
        tvWxText = findViewById(R.id.tv_wx_text);
        ivWxOption = findViewById(R.id.iv_wx_option);
        llAli = findViewById(R.id.ll_ali);
        ivAliIcon = findViewById(R.id.iv_ali_icon);
        tvAliText = findViewById(R.id.tv_ali_text);
        ivAliOption = findViewById(R.id.iv_ali_option);
        tvCoin = findViewById(R.id.tv_coin);
        tvRecharge = findViewById(R.id.tv_recharge);

        mList = new ArrayList<>();
        mAdapter = new AdapterCoinRecharge2(this, mList, R.layout.item_coin_recharge2);
        gridview.setAdapter(mAdapter);

        tvRecharge.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        llAli.setOnClickListener(this);
        llWx.setOnClickListener(this);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears the old pick before setting the new one. For example, tapping position 3
                // while 0 is selected sets item 0 to 0, item 3 to 1 and mPosition to 3. Tapping
                // the same item ends with it still selected.
                mList.get(mPosition).setIsSelect(0);
                mList.get(position).setIsSelect(1);
                mPosition = position;
                mAdapter.setList(mList);
            }
        });
    }

    @Override
    public void onSuccess(String result, String message, int tag) {

        // An empty result leaves the screen unchanged for every tag.
        if (!UtilString.isEmpty(result)) {
            switch (tag) {
                case 0:
                    // Replaces the list object itself; the grid listener and makeOrder read the
                    // field, so they see the new list. The first package is marked selected.
                    mList = JSON.parseArray(result, WalletCharge.class);
                    mList.get(0).setIsSelect(1);
                    mAdapter.setList(mList);
                    break;
                case 1:
                    if (payWay == 1) {
                        // For WeChat, the order reply is a flat JSON map whose fields are copied
                        // into the PayReq. packageValue is the fixed string the WeChat SDK expects
                        // for app payments.
                        Map<String, String> map = JSON.parseObject(result, Map.class);
                        PayReq request = new PayReq();
                        request.appId = map.get("appid");
                        request.partnerId = map.get("partnerid");
                        request.prepayId = map.get("prepayid");
                        request.nonceStr = map.get("noncestr");
                        request.timeStamp = map.get("timestamp");
                        request.packageValue = "Sign=WXPay";
                        request.sign = map.get("sign");
                        request.extData = "app data"; // optional
                        // sendReq only hands the request to the WeChat app. No payment result for
                        // it is handled in this class.
                        api.sendReq(request);
                    } else if (payWay == 2) {
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(CoinRecharge2Activity.this);
                                // payV2 blocks until the Alipay flow ends, so it must stay off the
                                // main thread. The server's order string is passed through as it
                                // is.
                                Map<String, String> payResult = alipay.payV2(result, true);
                                Message msg = new Message();
                                msg.what = payWay;
                                // The result map travels in obj back to the main thread through
                                // mHandler.
                                msg.obj = payResult;
                                mHandler.sendMessage(msg);
                            }
                        };
                        // 必须异步调用
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                    break;
                case 3:
                    // Tag 3 only follows a successful Alipay payment, which showed mDialog before
                    // requesting the balance.
                    mDialog.dismiss();
                    Wallet wallet = JSON.parseObject(result, Wallet.class);
                    tvCoin.setText("" + wallet.getCoin());
                    // The fresh balance is written into the stored user, so other screens that
                    // read it see the new value. RESULT_OK is then returned to the caller, as on
                    // back press.
                    User u = getUserNoCache();
                    u.setCoin(wallet.getCoin());
                    saveUser(JSON.toJSONString(u));
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    /**
     * Created on the main thread, so handleMessage can update views and show toasts after payV2
     * returns on the worker thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            AliPayResult aliPayResult = new AliPayResult((Map<String, String>) msg.obj);
            // 同步返回需要验证的信息
            String resultStatus = aliPayResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                Toast.makeText(CoinRecharge2Activity.this, "支付成功!", Toast.LENGTH_SHORT).show();
                // Success only triggers a balance reload with tag 3; that reply updates the view
                // and closes the screen.
                String url = "https://api.chat.example:8443/chat/wallet/getWalletCoin";
                mNet.postAuth(CoinRecharge2Activity.this, url, null, 3);
                mDialog.show();
            } else {
                // 判断resultStatus 为非"9000"则代表支付失败
                Toast.makeText(CoinRecharge2Activity.this, "支付失败!", Toast.LENGTH_SHORT).show();
                mDialog.dismiss();
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back, including the close icon through onClick, reports RESULT_OK whether or not a
        // payment happened.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    /**
     * Stores the channel and restyles both rows. The chosen row gets its highlighted background,
     * selected icon, white text and checked mark, and the other row gets the normal style.
     */
    private void setPayWay(int payWay) {
        this.payWay = payWay;

        if (payWay == 1) {
            llWx.setBackgroundResource(R.drawable.bg_coin_recharge_wx);
            ivWxIcon.setImageResource(R.drawable.icon_wx3_sel);
            tvWxText.setTextColor(Color.parseColor("#ffffff"));
            ivWxOption.setImageResource(R.drawable.icon_ok3_sel);

            llAli.setBackgroundResource(R.drawable.bg_coin_recharge_nor);
            ivAliIcon.setImageResource(R.drawable.icon_ali3_nor);
            tvAliText.setTextColor(Color.parseColor("#333333"));
            ivAliOption.setImageResource(R.drawable.icon_ok3_nor);
        } else {
            llWx.setBackgroundResource(R.drawable.bg_coin_recharge_nor);
            ivWxIcon.setImageResource(R.drawable.icon_wx3_nor);
            tvWxText.setTextColor(Color.parseColor("#333333"));
            ivWxOption.setImageResource(R.drawable.icon_ok3_nor);

            llAli.setBackgroundResource(R.drawable.bg_coin_recharge_ali);
            ivAliIcon.setImageResource(R.drawable.icon_ali3_sel);
            tvAliText.setTextColor(Color.parseColor("#ffffff"));
            ivAliOption.setImageResource(R.drawable.icon_ok3_sel);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_ali:
                setPayWay(2);
                break;
            case R.id.iv_close:
                onBackPressed();
                break;
            case R.id.ll_wx:
                setPayWay(1);
                break;
            case R.id.tv_recharge:
                makeOrder();
                break;
        }
    }

    /**
     * Orders the package at mPosition with the current channel, and the reply arrives as tag 1.
     * For example, index 2 with Alipay sends the id of item 2 as "wid" and "2" as "way".
     */
    private void makeOrder() {
        FormBody.Builder from = new FormBody.Builder();
        from.add("wid", "" + mList.get(mPosition).getId());
        from.add("way", "" + payWay);
        postAuth("https://api.chat.example:8443/chat/wallet/makeOrder", from, 1);
    }
}
