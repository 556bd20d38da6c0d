/*
 * Shows membership tiers fetched from the server and lets the user buy one with Alipay or WeChat
 * Pay, then refreshes the saved user. Tag 0 loads the tier list into mList and the price labels.
 * Tag 2 creates an order for vid and mPayWay. Tag 3 fetches the user info, which is saved before
 * the activity finishes with RESULT_OK. An Alipay payment runs on a background thread and returns
 * through mHandler. onResume starts the same tag 3 refresh when SP_CHAT holds an isPay value of 1.
 * Back opens a confirmation dialog instead of leaving.
 */
package com.chat.robot.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.chat.robot.R;
import com.chat.robot.model.AliPayResult;
import com.chat.robot.model.User;
import com.chat.robot.model.Vip;
import com.chat.robot.ui.dialog.DialogBottom;
import com.chat.robot.ui.dialog.DialogAsk;
import com.beldetec.common.dialog.DialogLoading;
import com.beldetec.common.utils.UtilString;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

public class Member2Activity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBg;
    private ImageView ivBack;
    private TextView tvBuyVip;
    private TextView tvPriceDay;
    private TextView tvNian;

    private TextView tvMoneyDialog;
    private TextView tvPayDialog;
    private LinearLayout llZfbDialog;
    private ImageView ivZfbDialog;
    private LinearLayout llWxDialog;
    private ImageView ivWxDialog;

    private DialogBottom mDialogPay;
    private DialogAsk mDialogVip;
    private TextView tvLeave;
    private TextView tvBuy;

    /**
     * Selected payment method, sent as the way field of the order. It starts at ALI_PAY (2);
     * WX_PAY is 1.
     */
    private int mPayWay = 2;
    private final int ALI_PAY = 2;
    private final int WX_PAY = 1;

    private IWXAPI api;
    private SharedPreferences mSp;

    /**
     * Id of the tier the payment dialog was last opened for; the order request sends this value.
     */
    private int vid;//传参支付id

    /**
     * Filled by the tag 0 reply; both buy buttons search it by id.
     */
    private List<Vip.VipBean> mList;//会员列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);
        mSp = getSharedPreferences("SP_CHAT", MODE_PRIVATE);
        // Creates the loading dialog shown around each request and dismissed in onSuccess.
        mDialog = DialogLoading.createDialog(this, false, false);

        initView();
        initData();
    }

    @Override
    protected void onPause() {
        //友盟统计
        MobclickAgent.onPause(Member2Activity.this);
        super.onPause();
    }

    private void initData() {
        // Creates the WeChat API object that the tag 2 branch uses to open WeChat Pay.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

        FormBody.Builder builder = new FormBody.Builder();
        // Tag 0 requests the tier list with an empty form.
        mNet.postAuth(this, "https://chat-api.example:8443/chat/vip/getVipType", builder, 0);

        //获取屏幕宽度
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The background height follows the screen width: height = width × 1.352, so a 1080 px
        // wide screen gives 1460 px (1460.16 cut by the int cast).
        double width = wm.getDefaultDisplay().getWidth();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivBg.getLayoutParams();
        layoutParams.height = (int) (width * 1.352);
        ivBg.setLayoutParams(layoutParams);
    }

    @Override
    protected void onResume() {
        //友盟统计
        MobclickAgent.onResume(Member2Activity.this);
        // The flag is reset to 0 before the tag 3 request, so the refresh runs once per flag set
        // rather than on every resume.
        if (mSp.getInt("isPay", 0) == 1) {
            SharedPreferences.Editor edit = mSp.edit();
            edit.putInt("isPay", 0);
            edit.commit();

            mNet.postAuth(this, "https://chat-api.example:8443/chat/user/getUserInfoByToken", null, 3);
            mDialog.show();
        }
        super.onResume();
    }

    private void initView() {
        ivBg = findViewById(R.id.iv_bg);
        ivBack = findViewById(R.id.iv_back);
        tvBuyVip = findViewById(R.id.tv_buy_vip);
        tvPriceDay = findViewById(R.id.tv_price_day);
        tvNian = findViewById(R.id.tv_nian);

        ivBack.setOnClickListener(this);
        tvBuyVip.setOnClickListener(this);
        tvNian.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            // Takes the tier whose id is 24. If several match, the last one wins, and with no
            // match the click does nothing.
            case R.id.tv_buy_vip: {//购买年费VIP
                Vip.VipBean vipBean = null;
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).getId() == 24) {
                        vipBean = mList.get(i);
                    }
                }
                if (vipBean == null) {
                    break;
                }
                vid = vipBean.getId();
                //弹出会员支付方式
                if (mDialogPay == null) {
                    mDialogPay = new DialogBottom(this, R.layout.dialog_pay, false, true);
                    tvMoneyDialog = (TextView) mDialogPay.getViewById(R.id.tv_money_dialog);
                    llZfbDialog = (LinearLayout) mDialogPay.getViewById(R.id.ll_zfb_dialog);
                    ivZfbDialog = (ImageView) mDialogPay.getViewById(R.id.iv_zfb_dialog);
                    llWxDialog = (LinearLayout) mDialogPay.getViewById(R.id.ll_wx_dialog);
                    ivWxDialog = (ImageView) mDialogPay.getViewById(R.id.iv_wx_dialog);
                    tvPayDialog = (TextView) mDialogPay.getViewById(R.id.tv_pay_dialog);

                    llZfbDialog.setOnClickListener(this);
                    tvPayDialog.setOnClickListener(this);
                    llWxDialog.setOnClickListener(this);
                }
                if (mPayWay == ALI_PAY) {
                    ivWxDialog.setVisibility(View.GONE);
                    ivZfbDialog.setVisibility(View.VISIBLE);
                } else {
                    ivWxDialog.setVisibility(View.VISIBLE);
                    ivZfbDialog.setVisibility(View.GONE);
                }
                // The price is set on every open because both buttons share the same dialog.
                tvMoneyDialog.setText(vipBean.getTotalPrice() + "元");
                mDialogPay.show();
            }
            break;
            // Same flow for the tier whose id is 19. The bean is looked up again, so vid and the
            // shown price match the button tapped.
            case R.id.tv_nian: {//购买终身会员
                Vip.VipBean vipBean = null;
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).getId() == 19) {
                        vipBean = mList.get(i);
                    }
                }
                if (vipBean != null) {
                    vid = vipBean.getId();
                    //弹出会员支付方式
                    if (mDialogPay == null) {
                        mDialogPay = new DialogBottom(this, R.layout.dialog_pay, false, true);
                        tvMoneyDialog = (TextView) mDialogPay.getViewById(R.id.tv_money_dialog);
                        llZfbDialog = (LinearLayout) mDialogPay.getViewById(R.id.ll_zfb_dialog);
                        ivZfbDialog = (ImageView) mDialogPay.getViewById(R.id.iv_zfb_dialog);
                        llWxDialog = (LinearLayout) mDialogPay.getViewById(R.id.ll_wx_dialog);
                        ivWxDialog = (ImageView) mDialogPay.getViewById(R.id.iv_wx_dialog);
                        tvPayDialog = (TextView) mDialogPay.getViewById(R.id.tv_pay_dialog);

                        llZfbDialog.setOnClickListener(this);
                        tvPayDialog.setOnClickListener(this);
                        llWxDialog.setOnClickListener(this);
                    }
                    if (mPayWay == ALI_PAY) {
                        ivWxDialog.setVisibility(View.GONE);
                        ivZfbDialog.setVisibility(View.VISIBLE);
                    } else {
                        ivWxDialog.setVisibility(View.VISIBLE);
                        ivZfbDialog.setVisibility(View.GONE);
                    }
                    tvMoneyDialog.setText(vipBean.getTotalPrice() + "元");
                    mDialogPay.show();
                }
            }
            break;
            // Choosing a method only changes mPayWay and the check icons; nothing is sent until
            // the pay button is tapped.
            case R.id.ll_zfb_dialog:
                mPayWay = ALI_PAY;
                ivWxDialog.setVisibility(View.GONE);
                ivZfbDialog.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_wx_dialog:
                mPayWay = WX_PAY;
                ivWxDialog.setVisibility(View.VISIBLE);
                ivZfbDialog.setVisibility(View.GONE);
                break;
            case R.id.tv_pay_dialog:
                //获取支付订单信息
                FormBody.Builder builder = new FormBody.Builder();
                // Tag 2 posts the order for vid with way 1 or 2. onSuccess reads mPayWay again to
                // decide how to pay with the reply.
                builder.add("vid", "" + vid);
                builder.add("way", "" + mPayWay);
                mNet.postAuth(this, "https://chat-api.example:8443/chat/vip/vipMakeOrder", builder, 2);
                mDialog.show();
                break;
            // The leave button closes the dialog and finishes. The buy button only closes it, so
            // the user stays on this screen.
            case R.id.tv_leave:
                mDialogVip.dismiss();
                finish();
                break;
            case R.id.tv_buy:
                mDialogVip.dismiss();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (mDialogVip == null) {
            mDialogVip = new DialogAsk(this, View.inflate(this, R.layout.dialog_vip, null), false, false);
            tvLeave = (TextView) mDialogVip.getViewById(R.id.tv_leave);
            tvBuy = (TextView) mDialogVip.getViewById(R.id.tv_buy);

            tvLeave.setOnClickListener(this);
            tvBuy.setOnClickListener(this);
        }
        mDialogVip.show();
    }

    @Override
    public void onSuccess(final String data, String msg, int tag) {
        mDialog.dismiss();
        // An empty reply is ignored for every tag, after the loading dialog has been dismissed.
        if (UtilString.isEmpty(data))
            return;
        switch (tag) {
            case 0:
                // Parses the tier list and fills labels for ids 19 and 24. Other tiers stay in
                // mList but are not shown.
                Vip vip = JSON.parseObject(data, Vip.class);
                mList = vip.getVip();
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).getId() == 19) {
                        tvNian.setText("终身会员限时优惠     ¥" + mList.get(i).getTotalPrice() + "元");
                    } else if (mList.get(i).getId() == 24) {
                        tvBuyVip.setText("年费限时优惠价     ¥" + mList.get(i).getTotalPrice() + "元/年");
                        tvPriceDay.setText(mList.get(i).getTotalPrice() + "元/年");
                    }
                }
                break;
            case 2:
                // For WeChat Pay the reply is parsed as a map and its fields are copied into
                // PayReq before sendReq hands it to WeChat. No result is handled in this class.
                if (mPayWay == WX_PAY) {
                    Map map = JSON.parseObject(data, Map.class);
                    PayReq req = new PayReq();
                    req.appId = (String) map.get("appid");//微信平台的appid
                    req.partnerId = (String) map.get("partnerid");//微信支付分配的商户号
                    req.prepayId = (String) map.get("prepayid");//预支付交易会话ID 订单号
                    req.nonceStr = (String) map.get("noncestr");//随机字符串
                    req.timeStamp = (String) map.get("timestamp");//时间戳
                    req.packageValue = "Sign=WXPay";//暂填写固定值Sign=WXPay
                    req.sign = (String) map.get("sign");//签名，有后台签名好再给app app部分不进行签名
                    req.extData = "app data"; // optional

                    api.sendReq(req);//调起微信支付
                } else if (mPayWay == ALI_PAY) {
                    // payV2 is called on a separate thread, not the UI thread. The returned map is
                    // posted to mHandler with what = 2, so the result is handled on the main
                    // thread.
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(Member2Activity.this);
                            Map<String, String> result = alipay.payV2(data, true);

                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
                break;
            case 3:
                // Tag 3 saves the refreshed user, returns RESULT_OK to the caller and closes the
                // screen.
                saveUser(data);
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    // 处理支付宝返回的支付结果
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message is read as an Alipay result map; msg.what is not checked.
            AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
            // 同步返回需要验证的信息
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                Toast.makeText(Member2Activity.this, "支付成功!", Toast.LENGTH_SHORT).show();
                // On success the payment dialog closes and the same tag 3 refresh as onResume is
                // started. Any other status only shows the failure toast and leaves the dialog
                // open.
                mDialogPay.dismiss();

                mNet.postAuth(Member2Activity.this, "https://chat-api.example:8443/chat/user/getUserInfoByToken", null, 3);
                mDialog.show();
            } else {
                Toast.makeText(Member2Activity.this, "支付失败!", Toast.LENGTH_SHORT).show();
            }
        }
    };
}
