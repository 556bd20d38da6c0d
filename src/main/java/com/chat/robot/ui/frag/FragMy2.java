/*
 * Profile screen that also shows a coin balance, a recharge button and a recharge-record row, and
 * picks between two membership screens by asking the server about first payment. initView binds
 * the frag_my2 views, registers this fragment as the click listener and calls initData itself.
 * initData fills the views from the stored user and posts a tag-0 user-info refresh without a
 * loading dialog. onSuccess branches on the tag: tag 0 saves a non-empty reply and redraws, and
 * tag 3 answers the first-pay check sent from the membership row or from the dialog's buy button.
 * The visitor row is gated by a lazily built membership dialog for level-0 users.
 */
package com.chat.robot.ui.frag;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chat.robot.R;
import com.chat.robot.ui.activity.CoinRecharge2Activity;
import com.chat.robot.ui.activity.CoinRecordActivity;
import com.chat.robot.ui.activity.LookMeActivity;
import com.chat.robot.ui.activity.Member4Activity;
import com.chat.robot.ui.activity.Member3Activity;
import com.chat.robot.ui.activity.MyDynamicsActivity;
import com.chat.robot.ui.activity.MyFocusActivity;
import com.chat.robot.ui.activity.PersonDetailActivity;
import com.chat.robot.ui.activity.SetActivity;
import com.chat.robot.ui.dialog.DialogAsk;
import com.beldetec.common.frag.FragmentBase;
import com.beldetec.common.utils.LogUtils;
import com.beldetec.common.utils.UtilGlide;
import com.beldetec.common.utils.UtilString;
import com.beldetec.common.view.CircularImage;

import okhttp3.FormBody;

public class FragMy2 extends FragmentBase implements View.OnClickListener {

     private CircularImage ciHead;
     private TextView tvNickname;
     private TextView tvFocusNum;
     private TextView tvFansNum;
     private LinearLayout llTop;
     private LinearLayout llDynamics;
     private LinearLayout llFocus;
     private LinearLayout llMyFunsTop;
     private LinearLayout llMyFousTop;
     private LinearLayout llLookMe;
     private TextView tvNumLook;
     private TextView tvNumNewLook;
     private LinearLayout llMember;
     private LinearLayout llSet;
     private LinearLayout llMore;

     private TextView tvLeave;
     private TextView tvBuy;
     private TextView tvTextDialog;
     private LinearLayout llWallet;
     private TextView tvCoin;
     private ImageView ivRecharge;
     private LinearLayout llRechargeRecord;
     /**
      * Created on the first visitor-row tap by a level-0 user and reused afterwards. While it is
      * null, its tv_leave and tv_buy buttons cannot be tapped.
      */
     private DialogAsk mDialogVip;

     @Override
     public View initView() {
          view = View.inflate(mActivity, R.layout.frag_my2, null);
          tvNickname = view.findViewById(R.id.tv_nickname);
          ciHead = view.findViewById(R.id.ci_head);
          tvFocusNum = view.findViewById(R.id.tv_focus_num);
          tvFansNum = view.findViewById(R.id.tv_fans_num);
          llTop = view.findViewById(R.id.ll_top);

          llWallet = view.findViewById(R.id.ll_wallet);
          llDynamics = view.findViewById(R.id.ll_dynamics);
          llFocus = view.findViewById(R.id.ll_focus);
          llMyFunsTop = view.findViewById(R.id.ll_my_funs_top);
          llMyFousTop = view.findViewById(R.id.ll_my_focus_top);
          llLookMe = view.findViewById(R.id.ll_look_me);
          tvNumLook = view.findViewById(R.id.tv_num_look);
          tvNumNewLook = view.findViewById(R.id.tv_num_new_look);
          llMember = view.findViewById(R.id.ll_member);
          llSet = view.findViewById(R.id.ll_set);
          llMore = view.findViewById(R.id.ll_more);

          tvCoin = view.findViewById(R.id.tv_coin);
          ivRecharge = view.findViewById(R.id.iv_recharge);
          llRechargeRecord = view.findViewById(R.id.ll_recharge_record);

          ivRecharge.setOnClickListener(this);
          llDynamics.setOnClickListener(this);
          llRechargeRecord.setOnClickListener(this);
          llMore.setOnClickListener(this);
          llMyFunsTop.setOnClickListener(this);
          llMyFousTop.setOnClickListener(this);
          llFocus.setOnClickListener(this);
          llLookMe.setOnClickListener(this);
          llTop.setOnClickListener(this);
          llSet.setOnClickListener(this);
          llMember.setOnClickListener(this);
          llWallet.setOnClickListener(this);
          // Called only after every view is bound, because setData writes into tvCoin and the
          // other labels.
          initData();
          return view;
     }

     private void setData() {

          UtilGlide.setHead(mActivity, getUser().getHeadUrl(), ciHead);
          tvNickname.setText(getUser().getNickname());
          tvFansNum.setText(getUser().getFunsNum() + "");
          tvFocusNum.setText(getUser().getFocusNum() + "");
          // The coin count is followed by the coin suffix, so 120 becomes "120金币".
          tvCoin.setText(getUser().getCoin() + "金币");
          if (getUser().getLookNum() == 0 && getUser().getNewLookNum() == 0) {
               tvNumLook.setVisibility(View.GONE);
               tvNumNewLook.setVisibility(View.GONE);
          } else {
               tvNumLook.setVisibility(View.GONE);
               tvNumNewLook.setVisibility(View.GONE);
               tvNumLook.setText(getUser().getLookNum() + "");
               // The new-visitor text is "+" plus the count, so 2 gives "+2"; a count of 0 clears
               // the text.
               if (getUser().getNewLookNum() == 0) {
                    tvNumNewLook.setText("");
               } else {
                    tvNumNewLook.setText("+" + getUser().getNewLookNum());
               }
          }
     }

     @Override
     public void initData() {
          setData();
          FormBody.Builder builder = new FormBody.Builder();
          // No dialog is shown here, so onSuccess dismisses nothing. Tag 0 sends the reply to the
          // refresh branch.
          mNet.postFragAuth(mActivity, "https://chat-api.example:8443/chat/user/getUserInfoByToken", builder, 0);
     }

     @Override
     public void onClick(View v) {
          switch (v.getId()) {
               case R.id.iv_recharge:
                    mActivity.startActivity(new Intent(mActivity, CoinRecharge2Activity.class));
                    break;
               case R.id.ll_dynamics:
                    mActivity.startActivity(new Intent(mActivity, MyDynamicsActivity.class));
                    break;
               case R.id.ll_my_focus_top:
               case R.id.ll_focus:
                    mActivity.startActivity(new Intent(mActivity, MyFocusActivity.class));
                    break;
               case R.id.ll_look_me:
                    // A level of 0 shows the membership prompt; any other level opens
                    // LookMeActivity.
                    if (getUserNoCache().getLevel() == 0) {
                         if (mDialogVip == null) {
                              // Inflated and wired only once; later taps only call show.
                              mDialogVip = new DialogAsk(mActivity, View.inflate(mActivity, R.layout.dialog_vip, null), false, false);
                              tvLeave = (TextView) mDialogVip.getViewById(R.id.tv_leave);
                              tvBuy = (TextView) mDialogVip.getViewById(R.id.tv_buy);
                              tvTextDialog = (TextView) mDialogVip.getViewById(R.id.tv_text_dialog);
                              tvLeave.setOnClickListener(this);
                              tvBuy.setOnClickListener(this);
                              tvLeave.setText("取消");
                              tvTextDialog.setText("开通会员，查看谁看过您，配对率更高");
                         }
                         mDialogVip.show();
                    } else {
                         mActivity.startActivity(new Intent(mActivity, LookMeActivity.class));
                    }
                    break;
               case R.id.ll_member:
                    //查看用户是否已经充值
                    FormBody.Builder builder0 = new FormBody.Builder();
                    // No membership screen opens here. The tag-3 reply decides in onSuccess which
                    // screen to start.
                    mNet.postFragAuth(mActivity, "https://chat-api.example:8443/chat/vip/isFirstPay", builder0, 3);
                    break;
               case R.id.ll_more:
               // The more row and the top header both open the profile details.
               case R.id.ll_top:
                    mActivity.startActivity(new Intent(mActivity, PersonDetailActivity.class));
                    break;
               case R.id.ll_set:
                    mActivity.startActivityForResult(new Intent(mActivity, SetActivity.class), 1);
                    break;
               case R.id.tv_leave://离开
                    mDialogVip.dismiss();
                    break;
               case R.id.ll_wallet:
               // The wallet row and the recharge-record row share one destination.
               case R.id.ll_recharge_record:
                    mActivity.startActivity(new Intent(mActivity, CoinRecordActivity.class));
                    break;
               case R.id.tv_buy:
                    mDialogVip.dismiss();
                    //查看用户是否已经充值
                    FormBody.Builder builder1 = new FormBody.Builder();
                    // Buy closes the dialog, then runs the same first-pay check as the membership
                    // row.
                    mNet.postFragAuth(mActivity, "https://chat-api.example:8443/chat/vip/isFirstPay", builder1, 3);
                    break;
          }
     }

     @Override
     public void onSuccess(String result, String msg, int tag) {
          // Tag 0 is the user-info refresh and tag 3 is the first-pay check; other tags are
          // ignored.
          switch (tag) {
               case 0:
                    if (!UtilString.isEmpty(result)) {
                         saveUser(result);
                         setData();
                    }
                    break;
               case 3:
                    LogUtils.e(result);
                    // A reply of exactly "0" opens Member4Activity; any other text, such as "1",
                    // opens Member3Activity.
                    if (result.equals("0")) {
                         mActivity.startActivityVer(new Intent(mActivity, Member4Activity.class));
                    } else {
                         mActivity.startActivityVer(new Intent(mActivity, Member3Activity.class));
                    }
                    break;
          }

     }

}
