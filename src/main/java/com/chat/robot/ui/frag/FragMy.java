/*
 * Shows the current user's profile summary (avatar, nickname, fan and follow counts, visitor
 * counters) and sends taps on its rows to other screens. initView inflates frag_my, binds the
 * views and registers this fragment as the click listener for every row. initData first fills the
 * views from the stored user through setData, then posts a tag-0 user-info request and shows the
 * loading dialog. onSuccess hides the dialog, saves a non-empty reply with saveUser and calls
 * setData again, so stored values appear first and server values replace them. The visitor row is
 * gated by the user's level through a lazily built membership dialog whose buttons also report to
 * onClick.
 */
package com.chat.robot.ui.frag;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chat.robot.R;
import com.chat.robot.ui.activity.LookMeActivity;
import com.chat.robot.ui.activity.Member3Activity;
import com.chat.robot.ui.activity.MyDynamicsActivity;
import com.chat.robot.ui.activity.MyFocusActivity;
import com.chat.robot.ui.activity.PersonDetailActivity;
import com.chat.robot.ui.activity.SetActivity;
import com.chat.robot.ui.dialog.DialogAsk;
import com.beldetec.common.frag.FragmentBase;
import com.beldetec.common.utils.UtilGlide;
import com.beldetec.common.utils.UtilString;
import com.beldetec.common.view.CircularImage;

import okhttp3.FormBody;

public class FragMy extends FragmentBase implements View.OnClickListener {
     private TextView tvNickname;
     private CircularImage ciHead;
     private TextView tvEdit;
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
     /**
      * Built on the first tap on the visitor row by a level-0 user and reused after that; until
      * then it is null, and the tv_leave and tv_buy views in its layout do not exist.
      */
     private DialogAsk mDialogVip;
     private TextView tvLeave;
     private TextView tvBuy;
     private TextView tvTextDialog;

     @Override
     public View initView() {
          view = View.inflate(mActivity, R.layout.frag_my, null);
          tvNickname = view.findViewById(R.id.tv_nickname);
          ciHead = view.findViewById(R.id.ci_head);
          tvEdit = view.findViewById(R.id.tv_edit);
          tvFocusNum = view.findViewById(R.id.tv_focus_num);
          tvFansNum = view.findViewById(R.id.tv_fans_num);
          llTop = view.findViewById(R.id.ll_top);
          llDynamics = view.findViewById(R.id.ll_dynamics);
          llFocus = view.findViewById(R.id.ll_focus);
          llMyFunsTop = view.findViewById(R.id.ll_my_funs_top);
          llMyFousTop = view.findViewById(R.id.ll_my_focus_top);
          llLookMe = view.findViewById(R.id.ll_look_me);
          tvNumLook = view.findViewById(R.id.tv_num_look);
          tvNumNewLook = view.findViewById(R.id.tv_num_new_look);
          llMember = view.findViewById(R.id.ll_member);
          llSet = view.findViewById(R.id.ll_set);

          // Each registered view reports to this fragment, so the single onClick switch on the
          // view id handles every tap.
          llDynamics.setOnClickListener(this);
          llMyFunsTop.setOnClickListener(this);
          llMyFousTop.setOnClickListener(this);
          llFocus.setOnClickListener(this);
          llLookMe.setOnClickListener(this);
          llTop.setOnClickListener(this);
          llSet.setOnClickListener(this);
          llMember.setOnClickListener(this);
          return view;
     }

     /**
      * Copies the user returned by getUser into the views; it runs once with the stored copy and
      * again after each successful refresh.
      */
     private void setData() {
          UtilGlide.setHead(mActivity, getUser().getHeadUrl(), ciHead);
          tvNickname.setText(getUser().getNickname());
          tvFansNum.setText(getUser().getFunsNum() + "");
          tvFocusNum.setText(getUser().getFocusNum() + "");
          // Both visitor labels are hidden only when both counts are 0. If either count is
          // non-zero, both labels show: look 5 and new 0 give "5" and an empty label, and look 5
          // and new 2 give "5" and "+2".
          if (getUser().getLookNum() == 0 && getUser().getNewLookNum() == 0) {
               tvNumLook.setVisibility(View.GONE);
               tvNumNewLook.setVisibility(View.GONE);
          } else {
               tvNumLook.setVisibility(View.VISIBLE);
               tvNumNewLook.setVisibility(View.VISIBLE);
               // Appending an empty string turns the count into text, because TextView.setText
               // with a bare int reads it as a string resource id.
               tvNumLook.setText(getUser().getLookNum() + "");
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
          // The form carries no fields. Tag 0 marks the reply so that onSuccess can handle it.
          FormBody.Builder builder = new FormBody.Builder();
          mNet.postFragAuth(mActivity, "https://chat-api.example:8443/chat/user/getUserInfoByToken", builder, 0);
          // Shown after the request is posted and dismissed in onSuccess.
          mDialog.show();
     }

     @Override
     public void onClick(View v) {
          switch (v.getId()) {
               case R.id.ll_dynamics:
                    mActivity.startActivity(new Intent(mActivity, MyDynamicsActivity.class));
                    break;
               // The top focus counter and the focus row both open the same list.
               case R.id.ll_my_focus_top:
               case R.id.ll_focus:
                    mActivity.startActivity(new Intent(mActivity, MyFocusActivity.class));
                    break;
               case R.id.ll_look_me:
                    // A level of 0 gets the membership prompt instead of the visitor list. The
                    // level comes from getUserNoCache, not the getUser that setData reads.
                    if (getUserNoCache().getLevel() == 0) {
                         if (mDialogVip == null) {
                              // The dialog is inflated and its buttons are wired only on this
                              // first pass; later taps just call show.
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
                    mActivity.startActivity(new Intent(mActivity, Member3Activity.class));
                    break;
               case R.id.ll_top:
                    mActivity.startActivity(new Intent(mActivity, PersonDetailActivity.class));
                    break;
               case R.id.ll_set:
                    // Started through the host activity with request code 1.
                    mActivity.startActivityForResult(new Intent(mActivity, SetActivity.class), 1);
                    break;
               case R.id.tv_leave://离开
                    mDialogVip.dismiss();
                    break;
               // Buy closes the dialog before it opens the membership screen.
               case R.id.tv_buy:
                    mDialogVip.dismiss();
                    mActivity.startActivity(new Intent(mActivity, Member3Activity.class));
                    break;
          }
     }

     @Override
     public void onSuccess(String result, String msg, int tag) {
          // Dismissed for every tag, since this fragment posts only the tag-0 request.
          mDialog.dismiss();
          // An empty reply leaves the stored user and the views unchanged.
          if (!UtilString.isEmpty(result)) {
               saveUser(result);
               setData();
          }
     }

}
