/*
 * Presents a two-option membership purchase screen and runs the payment through WeChat or Alipay.
 * initData requests the membership types with tag 0. onSuccess keeps only ids 25 and 24, fills the
 * two option cards and preselects option 1 with WeChat. Tapping pay posts an order with tag 2, and
 * the response is turned into either a WeChat PayReq or an Alipay payV2 call on a worker thread,
 * whose outcome comes back through mHandler. A successful Alipay payment, or an isPay flag of 1
 * found in the shared preferences on resume, triggers a user-info reload with tag 3 that saves the
 * user, returns RESULT_OK and closes the screen.
 */
package com.chat.robot.ui.activity;

import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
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

import com.beldetec.common.utils.UtilList;
import com.beldetec.common.utils.UtilString;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

public class Member4Activity extends BaseDataActivity implements View.OnClickListener {
    private LinearLayout llMember1;
    private TextView tvMember1Name;
    private TextView tvMember1Money;
    private LinearLayout llMember2;
    private TextView tvMember2Name;
    private TextView tvMember2Money;
    private TextView tvTag1;
    private TextView tvTag2;
    private LinearLayout llWx;
    private LinearLayout llZfb;
    private TextView tvPay;
    private ImageView mIvClose;

    /**
     * Only the two option taps and the tag 0 response change this; the pay step maps it back to an
     * id when it searches mList.
     */
    private int mSelectMember = 1;//1:id为25的会员 2:id为24的会员
    /**
     * Sent as the way field of the order, and read again when the order response arrives, so the
     * branch taken in onSuccess follows the value at that moment rather than at request time.
     */
    private int mSelectPayWay = 1;//1:微信 2:支付宝
    private SharedPreferences mSp;
    private IWXAPI api;
    /**
     * Unset until the tag 0 response arrives; the pay branch posts an order only when UtilList
     * reports this list non-empty.
     */
    private List<Vip.VipBean> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member4);
        // Stretches the window to full width and height after the content view is set.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        // The same preference file is read in onResume for the isPay flag.
        mSp = getSharedPreferences("SP_CHAT", MODE_PRIVATE);
        // Created before initData and the first onResume, so the later show and dismiss calls
        // always find a dialog.
        mDialog = DialogLoading.createDialog(this, false, false);
        initView();
        initData();

    }

    private void initView() {
        llMember1 = findViewById(R.id.ll_member1);
        tvMember1Name = findViewById(R.id.tv_member1_name);
        tvMember1Money = findViewById(R.id.tv_member1_money);
        llMember2 = findViewById(R.id.ll_member2);
        tvMember2Name = findViewById(R.id.tv_member2_name);
        tvMember2Money = findViewById(R.id.tv_member2_money);
        tvTag1 = findViewById(R.id.tv_tag1);
        tvTag2 = findViewById(R.id.tv_tag2);
        llWx = findViewById(R.id.ll_wx);
        llZfb = findViewById(R.id.ll_zfb);
        tvPay = findViewById(R.id.tv_pay);
        mIvClose = findViewById(R.id.iv_close);
        // setFlags replaces the paint's whole flag set with strike-through, which is used for the
        // original-price tags.
        tvTag1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线
        tvTag2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        llMember1.setOnClickListener(this);
        llMember2.setOnClickListener(this);
        llWx.setOnClickListener(this);
        llZfb.setOnClickListener(this);
        tvPay.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
    }

    private void initData() {
        // The handle is kept for api.sendReq in the WeChat branch of the tag 2 response.
        api = WXAPIFactory.createWXAPI(this,"WX_APP_ID");
        FormBody.Builder builder = new FormBody.Builder();
        // The form is empty; tag 0 marks the response as the membership-type list in onSuccess.
        mNet.postAuth(this, "https://api.example:8443/chat/vip/getVipType", builder, 0);
    }

    @Override
    protected void onResume() {
        // When the stored flag is 1, it is reset to 0 and committed before the reload, so the
        // user-info request runs once for each time the flag is set.
        int isPay = mSp.getInt("isPay", 0);
        if (isPay == 1) {
            SharedPreferences.Editor edit = mSp.edit();
            edit.putInt("isPay", 0);
            edit.commit();
            // The tag 3 response saves the user, sets RESULT_OK and closes the screen.
            mNet.postAuth(this, "https://api.example:8443/chat/user/getUserInfoByToken", null, 3);//获取个人资料
            mDialog.show();
        } else {
            // Otherwise this hides any loading dialog still showing, such as the one shown after
            // posting an order.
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            // Each card shows its selection by swapping the selected and normal backgrounds on
            // both of its text views; the other card gets the normal ones.
            case R.id.ll_member1:
                mSelectMember = 1;
                tvMember1Name.setBackgroundResource(R.drawable.shape_member4_opt_sel);
                tvMember1Money.setBackgroundResource(R.drawable.shape_member4_opt_sel);
                tvMember2Name.setBackgroundResource(R.drawable.shape_member4_opt_nor);
                tvMember2Money.setBackgroundResource(R.drawable.shape_member4_opt_nor);
                break;
            case R.id.ll_member2:
                mSelectMember = 2;
                tvMember2Name.setBackgroundResource(R.drawable.shape_member4_opt_sel);
                tvMember2Money.setBackgroundResource(R.drawable.shape_member4_opt_sel);
                tvMember1Name.setBackgroundResource(R.drawable.shape_member4_opt_nor);
                tvMember1Money.setBackgroundResource(R.drawable.shape_member4_opt_nor);
                break;
            // The pay-method rows work the same way, with one row selected and the other reset.
            case R.id.ll_wx:
                mSelectPayWay = 1;
                llWx.setBackgroundResource(R.drawable.shape_member4_pay_sel);
                llZfb.setBackgroundResource(R.drawable.shape_member4_pay_nor);
                break;
            case R.id.ll_zfb:
                mSelectPayWay = 2;
                llWx.setBackgroundResource(R.drawable.shape_member4_pay_nor);
                llZfb.setBackgroundResource(R.drawable.shape_member4_pay_sel);
                break;
            case R.id.tv_pay:

                if (mSelectMember == 0) {
                    Toast.makeText(this, "请选择购买会员", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mSelectPayWay == 0) {
                    Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A linear scan maps option 1 to id 25 and option 2 to id 24; if an id appears
                // twice, the last match wins.
                Vip.VipBean selectVipBean = null;
                if (!UtilList.isEmpty(mList)) {
                    for (int i = 0; i < mList.size(); i++) {
                        if (mSelectMember == 1) {
                            if (mList.get(i).getId()==25){
                                selectVipBean = mList.get(i);
                            }
                        } else if(mSelectMember == 2) {
                            if (mList.get(i).getId()==24){
                                selectVipBean = mList.get(i);
                            }
                        }

                    }
                    // The order body carries the chosen bean's id as vid and the pay way, 1 or 2,
                    // as way; tag 2 routes the response to the payment branch.
                    FormBody.Builder builder = new FormBody.Builder();
                    builder.add("vid", selectVipBean.getId() + "");
                    builder.add("way", mSelectPayWay + "");
                    mNet.postAuth(this, "https://api.example:8443/chat/vip/vipMakeOrder", builder, 2);//创建订单
                    mDialog.show();
                }
                break;
        }
    }

    @Override
    public void onSuccess(final String result, String msg, int tag) {
        if (tag == 0) {
            Vip vipTypeBean = JSON.parseObject(result, Vip.class);
            mList = vipTypeBean.getVip();
            //只保留id为24和25的会员类型
            Iterator<Vip.VipBean> iterator = mList.iterator();
            // Removing through the iterator drops entries while walking the list; for example ids
            // [23, 24, 25, 26] leave [24, 25].
            while (iterator.hasNext()) {
                Vip.VipBean vipBean = iterator.next();
                if (vipBean.getId() != 25 && vipBean.getId() != 24) {
                    iterator.remove(); // 删除元素
                }
            }

            // Card 1 is filled from id 25 and card 2 from id 24, whatever their order in the list;
            // a card whose id is absent keeps its layout text.
            for (int i = 0; i < mList.size(); i++) {
                Vip.VipBean vipBean = mList.get(i);
                if (vipBean.getId() == 25) {
                    tvMember1Name.setText(vipBean.getMname());
                    tvMember1Money.setText(vipBean.getTotalPrice() + "元");
                    // The struck-through original price shows only when oriPrice is non-empty;
                    // INVISIBLE keeps the tag's space in the layout.
                    if (!UtilString.isEmpty(vipBean.getOriPrice())) {
                        tvTag1.setVisibility(View.VISIBLE);
                        tvTag1.setText("原价" + vipBean.getOriPrice() + "元");
                    } else {
                        tvTag1.setVisibility(View.INVISIBLE);
                    }
                } else if (vipBean.getId() == 24) {
                    tvMember2Name.setText(vipBean.getMname());
                    tvMember2Money.setText(vipBean.getTotalPrice() + "元");
                    if (!UtilString.isEmpty(vipBean.getOriPrice())) {
                        tvTag2.setVisibility(View.VISIBLE);
                        tvTag2.setText("原价" + vipBean.getOriPrice() + "元");
                    } else {
                        tvTag2.setVisibility(View.INVISIBLE);
                    }
                }
            }
            // This resets to option 1 with WeChat, matching the field defaults, so the visible
            // selection and the fields agree after every list load.
            mSelectMember = 1;
            tvMember1Name.setBackgroundResource(R.drawable.shape_member4_opt_sel);
            tvMember1Money.setBackgroundResource(R.drawable.shape_member4_opt_sel);
            tvMember2Name.setBackgroundResource(R.drawable.shape_member4_opt_nor);
            tvMember2Money.setBackgroundResource(R.drawable.shape_member4_opt_nor);
            mSelectPayWay = 1;
            llWx.setBackgroundResource(R.drawable.shape_member4_pay_sel);
            llZfb.setBackgroundResource(R.drawable.shape_member4_pay_nor);
        } else if (tag == 2) {
            // For WeChat, the order response is parsed as a map of signed prepay fields that are
            // copied into a PayReq, with packageValue fixed to Sign=WXPay.
            if (mSelectPayWay == 1) {
                //微信
                Map map = JSON.parseObject(result, Map.class);
                PayReq request = new PayReq();
                request.appId = (String) map.get("appid");
                request.partnerId = (String) map.get("partnerid");
                request.prepayId = (String) map.get("prepayid");
                request.nonceStr = (String) map.get("noncestr");
                request.timeStamp = (String) map.get("timestamp");
                request.packageValue = "Sign=WXPay";
                request.sign = (String) map.get("sign");
                request.extData = "app data";
                api.sendReq(request);
            } else if (mSelectPayWay == 2) {
                // For Alipay, the raw order response string is passed to payV2 on a new thread,
                // and its result map is handed back through mHandler.
                final Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(Member4Activity.this);
                        Map<String, String> result2 = alipay.payV2(result, true);
                        Message msg = new Message();
                        msg.what = mSelectPayWay;
                        msg.obj = result2;
                        mHandler.sendMessage(msg);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }
        } else if (tag == 3) {
            // The reloaded user is saved before RESULT_OK is set and the screen closes.
            saveUser(result);
            setResult(RESULT_OK);
            finish();
        }

    }


    /**
     * Built with the no-argument constructor while the activity is constructed, so it binds to the
     * main thread's looper and handleMessage can show toasts and touch the dialog; only the Alipay
     * thread posts to it.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                Toast.makeText(Member4Activity.this, "支付成功!", Toast.LENGTH_SHORT).show();
                // On success, the user info is reloaded with tag 3, and that response ends the
                // screen.
                mNet.postAuth(Member4Activity.this, "https://api.example:8443/chat/user/getUserInfoByToken", null, 3);//获取个人资料
                mDialog.show();
            } else {
                // Any status other than 9000 is reported as a failure and only hides the dialog.
                Toast.makeText(Member4Activity.this, "支付失败!", Toast.LENGTH_SHORT).show();
                mDialog.dismiss();
            }
        }

        ;
    };


    /**
     * The exit animation pair runs each time the screen closes, whether from the close button or
     * after the tag 3 response.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_from_right_exit, R.anim.out_to_bottom);
    }
}
