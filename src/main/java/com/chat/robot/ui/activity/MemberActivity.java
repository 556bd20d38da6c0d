/*
 * Shows the VIP plan list and carries a purchase through ordering and payment. initData asks the
 * server for plan types under tag 0, and onSuccess fills the list. Each plan's buy callback stores
 * the plan id in vid and opens a shared payment dialog, where the Alipay or WeChat choice is kept
 * in mPayWay. Pressing pay posts an order under tag 2, and its reply goes either to Alipay on a
 * worker thread or to the WeChat API. A successful payment, or a stored isPay flag of 1 found in
 * onResume, leads to a user-info request under tag 3, which saves the user, sets RESULT_OK and
 * finishes.
 */
package com.chat.robot.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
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
import com.chat.robot.model.Vip;
import com.chat.robot.ui.adapter.AdapterVipType;
import com.chat.robot.ui.dialog.DialogBottom;
import com.chat.robot.ui.listener.OnBuyVipListener;
import com.chat.robot.ui.dialog.DialogAsk;
import com.chat.robot.ui.view.NoScrollListView;
import com.beldetec.common.utils.UtilString;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

public class MemberActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout llTitle;
    private ImageView ivBack;
    private NoScrollListView lvList;
    private TextView tvDesc;
    private DialogAsk mDialogVip;
    private TextView tvLeave;
    private TextView tvBuy;
    private SharedPreferences mSp;
    private AdapterVipType mAdapter;
    private List<Vip.VipBean> mList;
    private DialogBottom mDialogPay;
    private LinearLayout llZfbDialog;
    private ImageView ivZfbDialog;
    private LinearLayout llWxDialog;
    private ImageView ivWxDialog;
    private TextView tvPayDialog;
    private TextView tvMoneyDialog;
    private IWXAPI api;
    /**
     * Starts equal to ALI_PAY, so Alipay is preselected the first time the payment dialog opens.
     * The value is sent as the order's "way" field and is read again when the order reply arrives.
     */
    private int mPayWay=2;
    /**
     * These two codes are what the server receives as "way"; ALI_PAY is also put in the Alipay
     * result message's what field.
     */
    private final int ALI_PAY=2;
    private final int WX_PAY=1;
    /**
     * Id of the plan whose buy button was tapped last. It stays 0 until a buy callback runs, and
     * the order form sends it as "vid".
     */
    private int vid;

    /**
     * Built by a field initializer, so it is attached to the thread creating the activity, the
     * main thread. handleMessage can therefore touch views, although the Alipay result is produced
     * on a worker thread. msg.obj is the map returned by payV2.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            AliPayResult alipayResult = new AliPayResult((Map<String, String>) msg.obj);
            alipayResult.getResult();//同步返回需要验证的信息
            String resultStatus = alipayResult.getResultStatus();
            // Only status "9000" counts as success; any other status shows the failure toast and
            // leaves the payment dialog open.
            if (TextUtils.equals(resultStatus, "9000")) {
                Toast.makeText(MemberActivity.this, "支付成功!", Toast.LENGTH_SHORT).show();
                mDialogPay.dismiss();
                // Tag 3 routes the reply to the save-and-finish branch of onSuccess, which also
                // dismisses this loading dialog.
                mNet.postAuth(MemberActivity.this, "https://app.example:8443/chat/user/getUserInfoByToken",null,3);
                mDialog.show();
            } else {
                Toast.makeText(MemberActivity.this, "支付失败!", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member2);
        // Opened before initView and initData, because onResume reads it and runs after onCreate.
        mSp = getSharedPreferences("SP_CHAT", Context.MODE_PRIVATE);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        // The flag is cleared before the request is posted, so the refresh happens once per stored
        // flag; commit writes synchronously.
        if (mSp.getInt("isPay",0)==1) {
            //支付完成之后刷新数据
            SharedPreferences.Editor edit = mSp.edit();
            edit.putInt("isPay",0);
            edit.commit();
            mNet.postAuth(this,"https://app.example:8443/chat/user/getUserInfoByToken",null,3);
            mDialog.show();
        }
        super.onResume();
    }

    private void initData() {
        // The WeChat API object is created before any order can be placed, because the tag-2
        // WeChat branch needs it.
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        FormBody.Builder form = new FormBody.Builder();
        // An empty form; tag 0 tells onSuccess to build the plan list from the reply.
        mNet.postAuth(this,"https://app.example:8443/chat/vip/getVipType",form,0);
    }

    private void initView() {
        llTitle = findViewById(R.id.ll_title);
        ivBack = findViewById(R.id.iv_back);
        lvList = findViewById(R.id.lv_list);
        tvDesc = findViewById(R.id.tv_desc);
        setStatusBarHeiht();
        ivBack.setOnClickListener(this);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            // Leaving through the retention dialog finishes without setting a result.
            case R.id.tv_leave:
                mDialogVip.dismiss();
                finish();
                break;
            // Only closes the retention dialog, so the user stays on the plan list.
            case R.id.tv_buy:
                mDialogVip.dismiss();
                break;
            // Choosing a method only moves the check mark and sets mPayWay; nothing is sent until
            // pay is pressed.
            case R.id.ll_zfb_dialog://支付宝支付
                mPayWay = ALI_PAY;
                ivWxDialog.setVisibility(View.GONE);
                ivZfbDialog.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_wx_dialog://微信支付
                mPayWay = WX_PAY;
                ivWxDialog.setVisibility(View.VISIBLE);
                ivZfbDialog.setVisibility(View.GONE);
                break;
            // The branch taken when the reply arrives follows mPayWay at that moment, not at the
            // moment pay was pressed.
            case R.id.tv_pay_dialog:
                FormBody.Builder form = new FormBody.Builder();
                form.add("vid",vid+"");
                form.add("way",mPayWay+"");
                mNet.postAuth(this,"https://app.example:8443/chat/vip/vipMakeOrder",form,2);
                mDialog.show();
                break;
        }
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        if (mDialogVip==null) {
            mDialogVip = new DialogAsk(this, View.inflate(this,R.layout.dialog_vip,null),false,false);
            tvLeave = (TextView) mDialogVip.getViewById(R.id.tv_leave);
            tvBuy = (TextView) mDialogVip.getViewById(R.id.tv_buy);
            tvLeave.setOnClickListener(this);
            tvBuy.setOnClickListener(this);
        }
        mDialogVip.show();
    }

    @Override
    public void onSuccess(String data, String msg, int tag) {
        mDialog.dismiss();
        if (!UtilString.isEmpty(data)) {
            switch (tag) {
                case 0://会员获取数据
                    Vip vip = JSON.parseObject(data, Vip.class);
                    mList = vip.getVip();
                    mAdapter = new AdapterVipType(this, mList, R.layout.item_vip_type);
                    lvList.setAdapter(mAdapter);

                    // The callback's pos indexes mList, the same list the adapter was built from.
                    mAdapter.setOnBuyVipListener(new OnBuyVipListener() {
                        @Override
                        public void buy(int pos) {
                            Vip.VipBean vipBean = mList.get(pos);
                            vid = vipBean.getId();
                            // The payment dialog, its views and its listeners are created once, on
                            // the first buy tap, and reused afterwards.
                            if (mDialogPay==null) {
                                mDialogPay = new DialogBottom(MemberActivity.this, R.layout.dialog_pay, false, true);
                                tvMoneyDialog = (TextView) mDialogPay.getViewById(R.id.tv_money_dialog);
                                llZfbDialog = (LinearLayout) mDialogPay.getViewById(R.id.ll_zfb_dialog);
                                ivZfbDialog = (ImageView) mDialogPay.getViewById(R.id.iv_zfb_dialog);
                                llWxDialog = (LinearLayout) mDialogPay.getViewById(R.id.ll_wx_dialog);
                                ivWxDialog = (ImageView) mDialogPay.getViewById(R.id.iv_wx_dialog);
                                tvPayDialog = (TextView) mDialogPay.getViewById(R.id.tv_pay_dialog);
                                llZfbDialog.setOnClickListener(MemberActivity.this);
                                tvPayDialog.setOnClickListener(MemberActivity.this);
                                llWxDialog.setOnClickListener(MemberActivity.this);
                            }
                            // The check marks are set again from mPayWay on every opening, because
                            // the chosen method persists between openings.
                            if (mPayWay==ALI_PAY) {
                                ivWxDialog.setVisibility(View.GONE);
                                ivZfbDialog.setVisibility(View.VISIBLE);
                            }else {
                                ivWxDialog.setVisibility(View.VISIBLE);
                                ivZfbDialog.setVisibility(View.GONE);
                            }
                            // For example, a total price of 30 shows as "30元".
                            tvMoneyDialog.setText(vipBean.getTotalPrice()+"元");
                            mDialogPay.show();
                        }
                    });
                    tvDesc.setText(vip.getDesc().getText());
                    break;
                case 2://下单成功，调起支付
                    // For Alipay the reply body is the order string itself. payV2 blocks until
                    // payment ends, so it runs on a new thread; its true argument asks the SDK to
                    // show its loading UI.
                    if (mPayWay==ALI_PAY) {
                        final String orderInfo = data;
                        Thread payThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(MemberActivity.this);
                                Map<String, String> result = alipay.payV2(orderInfo, true);
                                Message msg = new Message();
                                msg.what = ALI_PAY;
                                msg.obj = result;
                                // Hands the result to mHandler on the main thread, where the
                                // status is checked.
                                mHandler.sendMessage(msg);
                            }
                        });
                        payThread.start();
                    }else if(mPayWay==WX_PAY){//微信支付
                        // For WeChat the reply is a JSON object of prepay fields. Each field is
                        // cast to String, so it must arrive as a JSON string; a numeric timestamp,
                        // for example, would fail the cast.
                        Map<String,Object> map = JSON.parseObject(data, Map.class);
                        PayReq req = new PayReq();
                        req.appId = (String) map.get("appid");
                        req.partnerId = (String) map.get("partnerid");
                        req.prepayId = (String) map.get("prepayid");
                        req.nonceStr = (String) map.get("noncestr");
                        req.timeStamp = (String) map.get("timestamp");
                        req.packageValue = "Sign=WXPay";
                        req.sign = (String) map.get("sign");
                        req.extData = "app data"; // optional
                        api.sendReq(req);
                    }
                    break;
                case 3://刷新用户信息
                    // RESULT_OK lets the calling screen know the user data was refreshed after
                    // payment.
                    saveUser(data);
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

}
