/*
 * Sells VIP plans through two payment channels. initData loads the plan types (tag 0), and
 * onSuccess fills three slots by plan id. Tapping a slot sets payItem; tapping Alipay or WeChat
 * sets mPayWay and requests an order (tag 2). The order reply goes to the WeChat SDK, or for
 * Alipay to PayTask on a new thread, whose result returns through mHandler. A confirmed payment,
 * or the stored isPay flag in onResume, fetches the user (tag 3), which is saved, updated,
 * reported as RESULT_OK and the screen closed.
 */
package com.chat.robot.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.chat.robot.R;
import com.chat.robot.model.AliPayResult;
import com.chat.robot.model.Vip;
import com.beldetec.common.dialog.DialogLoading;
import com.beldetec.common.model.User;
import com.beldetec.common.utils.UtilList;
import com.beldetec.common.utils.UtilString;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

public class Member3Activity extends BaseDataActivity implements View.OnClickListener {

    /**
     * Preferences file "SP_CHAT", read in onResume for the "isPay" flag.
     */
    private SharedPreferences mSp;
    /**
     * WeChat API handle created in initData and used to send the payment request built from the
     * order reply.
     */
    private IWXAPI api;

    /**
     * Declared in this class, so every mDialog reference here uses the loading dialog created in
     * onCreate.
     */
    private DialogLoading mDialog;

    private ImageView icCloseDialog;
    private LinearLayout llItem1;
    private TextView tvNum1Dialog;
    private TextView tvMonthNum1Dialog;
    private TextView tvMonthMoney1Dialog;
    private TextView tvMoney1Dialog;
    private LinearLayout llItem2;
    private TextView tvNum2Dialog;
    private TextView tvMonthNum2Dialog;
    private TextView tvMonthMoney2Dialog;
    private TextView tvMoney2Dialog;
    private LinearLayout llItem3;
    private TextView tvNum3Dialog;
    private TextView tvMonthNum3Dialog;
    private TextView tvMonthMoney3Dialog;
    private TextView tvMoney3Dialog;
    private TextView tvMonthTag1Dialog;
    private TextView tvMonthTag2Dialog;
    private TextView tvMonthTag3Dialog;
    private LinearLayout llPayZfbDialog;
    private LinearLayout llPayWxDialog;
    /**
     * Index into mList of the chosen plan, from 0 to 2. It stays 0 until a slot is tapped, so
     * paying without a choice orders the first plan in the list.
     */
    private int payItem = 0;

    private List<Vip.VipBean> mList;
    /**
     * Payment channel sent as "way" and read again when the order reply arrives: 1 is WeChat and 2
     * is Alipay, matching WX_PAY and ALI_PAY.
     */
    private int mPayWay = 1;
    /**
     * Used as the message code when the Alipay result is posted to mHandler.
     */
    private final int ALI_PAY = 2;
    private final int WX_PAY = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member3);
        mSp = getSharedPreferences("SP_CHAT", Context.MODE_PRIVATE);
        // Created before initView and initData, so onResume and the reply handlers can show or
        // dismiss it.
        mDialog = DialogLoading.createDialog(this, false, false);
        initView();
        initData();
    }

    private void initView() {
        icCloseDialog = findViewById(R.id.ic_close_dialog);
        llItem1 = findViewById(R.id.ll_item_1);
        tvNum1Dialog = findViewById(R.id.tv_num1_dialog);
        tvMonthNum1Dialog = findViewById(R.id.tv_month_num1_dialog);
        tvMonthMoney1Dialog = findViewById(R.id.tv_month_money1_dialog);
        tvMoney1Dialog = findViewById(R.id.tv_money1_dialog);
        llItem2 = findViewById(R.id.ll_item_2);
        tvNum2Dialog = findViewById(R.id.tv_num2_dialog);
        tvMonthNum2Dialog = findViewById(R.id.tv_month_num2_dialog);
        tvMonthMoney2Dialog = findViewById(R.id.tv_month_money2_dialog);
        tvMoney2Dialog = findViewById(R.id.tv_money2_dialog);
        llItem3 = findViewById(R.id.ll_item_3);
        tvNum3Dialog = findViewById(R.id.tv_num3_dialog);
        tvMonthNum3Dialog = findViewById(R.id.tv_month_num3_dialog);
        tvMonthMoney3Dialog = findViewById(R.id.tv_month_money3_dialog);
        tvMoney3Dialog = findViewById(R.id.tv_money3_dialog);
        tvMonthTag1Dialog = findViewById(R.id.tv_month_tag1_dialog);
        tvMonthTag2Dialog = findViewById(R.id.tv_month_tag2_dialog);
        tvMonthTag3Dialog = findViewById(R.id.tv_month_tag3_dialog);
        llPayZfbDialog = findViewById(R.id.ll_pay_zfb_dialog);
        llPayWxDialog = findViewById(R.id.ll_pay_wx_dialog);

        llItem1.setOnClickListener(this);
        llItem2.setOnClickListener(this);
        llItem3.setOnClickListener(this);
        llPayZfbDialog.setOnClickListener(this);
        llPayWxDialog.setOnClickListener(this);
        icCloseDialog.setOnClickListener(this);

    }

    private void initData() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        FormBody.Builder builder = new FormBody.Builder();
        // Sends an empty form; the reply is handled in onSuccess under tag 0.
        mNet.postAuth(this, "https://service.example:8443/chat/vip/getVipType", builder, 0);

    }

    @Override
    protected void onResume() {
        // When the stored flag is 1, it is cleared first so later resumes do not fetch again, and
        // then the user info is requested with tag 3.
        int aliPay = mSp.getInt("isPay", 0);
        if (aliPay==1){
            SharedPreferences.Editor edit = mSp.edit();
            edit.putInt("isPay", 0);
            // commit writes synchronously, so the flag is already 0 before the request starts.
            edit.commit();
            mNet.postAuth(this, "https://service.example:8443/chat/user/getUserInfoByToken", null, 3);
            mDialog.show();
        }else {
            // On any other resume, such as coming back after another screen covered this one, a
            // loading dialog left open by an order request is closed.
            mDialog.dismiss();
        }

        MobclickAgent.onResume(this);
        super.onResume();

    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ic_close_dialog:
                finish();
                break;
            case R.id.ll_item_1:
                selectPayItem(1);
                break;
            case R.id.ll_item_2:
                selectPayItem(2);
                break;
            case R.id.ll_item_3:
                selectPayItem(3);
                break;
            case R.id.ll_pay_zfb_dialog:
                mPayWay = 2;
                // If the plan list has not loaded yet, the tap only records the channel and sends
                // nothing.
                if (!UtilList.isEmpty(mList)) {
                    Vip.VipBean vipBean = mList.get(payItem);
                    FormBody.Builder builder = new FormBody.Builder();
                    builder.add("vid", "" + vipBean.getId());
                    builder.add("way", "" + mPayWay);
                    // Tag 2 sends the reply to the payment branch of onSuccess, which reads
                    // mPayWay again to choose the SDK.
                    mNet.postAuth(this, "https://service.example:8443/chat/vip/vipMakeOrder", builder, 2);
                    mDialog.show();
                }
                break;
            case R.id.ll_pay_wx_dialog:
                mPayWay = 1;
                if (!UtilList.isEmpty(mList)) {
                    Vip.VipBean vipBean = mList.get(payItem);
                    FormBody.Builder builder = new FormBody.Builder();
                    builder.add("vid", "" + vipBean.getId());
                    builder.add("way", "" + mPayWay);
                    mNet.postAuth(this, "https://service.example:8443/chat/vip/vipMakeOrder", builder, 2);
                    mDialog.show();
                }
                break;
        }

    }

    /**
     * Converts the one-based slot to the zero-based payItem, highlights that slot with the
     * selection drawable and paints the other two opaque white, replacing any earlier highlight.
     */
    private void selectPayItem(int pos) {
        switch (pos) {
            case 1:
                payItem = 0;
                llItem1.setBackgroundResource(R.drawable.shape_yuyin_item_sel);
                llItem2.setBackgroundColor(Color.parseColor("#ffffffff"));
                llItem3.setBackgroundColor(Color.parseColor("#ffffffff"));
                break;
            case 2:
                payItem = 1;
                llItem2.setBackgroundResource(R.drawable.shape_yuyin_item_sel);
                llItem1.setBackgroundColor(Color.parseColor("#ffffffff"));
                llItem3.setBackgroundColor(Color.parseColor("#ffffffff"));
                break;
            case 3:
                payItem = 2;
                llItem3.setBackgroundResource(R.drawable.shape_yuyin_item_sel);
                llItem2.setBackgroundColor(Color.parseColor("#ffffffff"));
                llItem1.setBackgroundColor(Color.parseColor("#ffffffff"));
                break;
        }
    }

    @Override
    public void onSuccess(String result, String msg, int tag) {
        switch (tag) {
            case 0:
                // Plans are matched by id, not by list order: id 17 fills slot 1, id 18 slot 2 and
                // id 24 slot 3. Other ids are skipped, and a slot with no match keeps its layout
                // text.
                Vip vip = JSON.parseObject(result, Vip.class);
                mList = vip.getVip();
                for (int i = 0; i < mList.size(); i++) {
                    Vip.VipBean vipBean = mList.get(i);
                    if (mList.get(i).getId() == 17) {
                        tvNum1Dialog.setText(""+vipBean.getMonths());
                        // The total price has a space after the currency sign; the unit price has
                        // none and ends with a per-month suffix.
                        tvMoney1Dialog.setText("¥ " + vipBean.getTotalPrice());
                        tvMonthMoney1Dialog.setText("¥" + vipBean.getUnitPrice() + "/月");
                        // An empty tag hides the badge, so a plan without a tag shows no blank
                        // label.
                        if (UtilString.isEmpty(vipBean.getTag())) {
                            tvMonthTag1Dialog.setVisibility(View.GONE);
                        } else {
                            tvMonthTag1Dialog.setText(vipBean.getTag());
                            tvMonthTag1Dialog.setVisibility(View.VISIBLE);
                        }

                    } else if (mList.get(i).getId() == 24) {
                        tvNum3Dialog.setText(""+vipBean.getMonths());
                        tvMoney3Dialog.setText("¥ " + vipBean.getTotalPrice());
                        tvMonthMoney3Dialog.setText("¥" + vipBean.getUnitPrice() + "/月");
                        if (UtilString.isEmpty(vipBean.getTag())) {
                            tvMonthTag3Dialog.setVisibility(View.GONE);
                        } else {
                            tvMonthTag3Dialog.setText(vipBean.getTag());
                            tvMonthTag3Dialog.setVisibility(View.VISIBLE);
                        }

                    } else if (mList.get(i).getId() == 18) {
                        tvNum2Dialog.setText(""+vipBean.getMonths());
                        tvMoney2Dialog.setText("¥ " + vipBean.getTotalPrice());
                        tvMonthMoney2Dialog.setText("¥" + vipBean.getUnitPrice() + "/月");
                        if (UtilString.isEmpty(vipBean.getTag())) {
                            tvMonthTag2Dialog.setVisibility(View.GONE);
                        } else {
                            tvMonthTag2Dialog.setText(vipBean.getTag());
                            tvMonthTag2Dialog.setVisibility(View.VISIBLE);
                        }

                    }
                }

                break;
            case 2:
                // The channel is whatever the last pay tap set, so the reply is parsed for that
                // SDK.
                switch (mPayWay) {
                    case 1:
                        // The reply is a flat JSON object whose fields are copied one for one into
                        // the PayReq. packageValue is a fixed value, not read from the reply.
                        Map wxPayMap = JSON.parseObject(result, Map.class);
                        PayReq request = new PayReq();
                        request.appId = (String) wxPayMap.get("appid");
                        request.partnerId = (String) wxPayMap.get("partnerid");
                        request.prepayId = (String) wxPayMap.get("prepayid");
                        request.nonceStr = (String) wxPayMap.get("noncestr");
                        request.timeStamp = (String) wxPayMap.get("timestamp");
                        request.packageValue = "Sign=WXPay";
                        request.sign = (String) wxPayMap.get("sign");
                        request.extData = "app data"; // optional
                        api.sendReq(request);
                        break;
                    case 2:
                        //后台返回的即为支付宝支付需要的orderInfo
                        final String orderInfo = result;
                        //在子线程中发起支付
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(Member3Activity.this);
                                // payV2 runs on the new thread started below. Its result map is
                                // posted to mHandler, so the toast and the follow-up request run
                                // on the thread that owns mHandler.
                                Map<String, String> result = alipay.payV2(orderInfo, true);
                                Message msg = new Message();
                                msg.what = ALI_PAY;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                        break;
                }

                break;
            case 3:
                // The fresh user JSON is saved first and then read back, so the changes below
                // start from the server copy.
                saveUser(result);
                User user = getUserNoCache();
                user.setIslock(0);
                // A level of 0 is raised to 1, and the user is saved again together with the
                // cleared lock flag.
                if (user.getLevel()==0){
                    user.setLevel(1);
                    saveUser(JSON.toJSONString(user));
                }
                // RESULT_OK tells the calling activity that the purchase finished before this
                // screen closes.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
    /**
     * Created in a field initializer, so it binds to the looper of the thread that constructs the
     * activity and runs handleMessage there. msg.what is not checked, since only the Alipay result
     * is posted here.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                Toast.makeText(Member3Activity.this, "支付成功!", Toast.LENGTH_SHORT).show();
                // A successful payment fetches the user with tag 3, the same path the isPay flag
                // takes in onResume.
                mNet.postAuth(Member3Activity.this, "https://service.example:8443/chat/user/getUserInfoByToken", null, 3);
                mDialog.show();
            } else {
                Toast.makeText(Member3Activity.this, "支付失败!", Toast.LENGTH_SHORT).show();
                // On failure the dialog from the order request is closed and the screen stays open
                // for another try.
                mDialog.dismiss();
            }
        }
    };
}
