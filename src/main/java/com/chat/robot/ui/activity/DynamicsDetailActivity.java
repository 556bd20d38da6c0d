/*
 * Shows one post's author header, text, up to nine pictures, location, counters and comment list,
 * and lets the user follow the author, praise, comment with @mentions, share, report or delete the
 * post. Every server call goes through mNet.postAuth with an integer tag, and onSuccess switches
 * on that tag: 0 loads the detail, 1 follows, 2 toggles praise, 3 posts a reply and 4 deletes. The
 * detail request is sent once from onCreate, and its response fills the dynamics field and creates
 * mAdapter; the praise click and the praise and reply responses read these later. Mentions flow
 * through mListAt: onActivityResult adds entries, the editor action prunes and sends them, and the
 * tag 3 response clears them.
 */
package com.chat.robot.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.chat.robot.R;
import com.chat.robot.model.AtPeople;
import com.chat.robot.model.Dynamics;
import com.chat.robot.model.DynamicsReply;
import com.chat.robot.ui.adapter.AdapterDynamicsReply;
import com.chat.robot.ui.dialog.DialogBottom;
import com.chat.robot.ui.dialog.DialogAsk;
import com.chat.robot.ui.view.NoScrollListView;
import com.chat.robot.ui.view.UtilTextBitmap;
import com.beldetec.common.constant.Global;
import com.beldetec.common.utils.LogUtils;
import com.beldetec.common.utils.SoftKeyBoardListener;
import com.beldetec.common.utils.UtilGlide;
import com.beldetec.common.utils.UtilPx;
import com.beldetec.common.utils.UtilString;
import com.beldetec.common.view.CircularImage;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.FormBody;

/**
 * 动态详情
 */

public class DynamicsDetailActivity extends BaseDataActivity implements View.OnClickListener {
    /**
     * Id of the shown post, read from the "id" extra; -1 when the extra is missing. It is sent as
     * "did" or "id" in the detail, reply and delete requests and passed to the report screen.
     */
    private int mId;
    /**
     * Id of the post's author from the "userid" extra (-1 if absent). It decides whether the
     * delete button shows, and it is the target of the follow request and the profile screen.
     */
    private int mUserid;
    //标题部分
    private LinearLayout llTitle;
    private ImageView ivBack;
    private TextView tvFocus;
    private TextView tvDel;
    private LinearLayout llPerson;
    private CircularImage ciHead;
    private TextView tvNickname;
    private LinearLayout llSexBg;
    private ImageView ivSex;
    private TextView tvAge;


    //微动态内容部分
    private LinearLayout llBottom;
    private TextView tvText;
    private ImageView ivImgSingle;
    private LinearLayout llImg9;
    private LinearLayout ll1LineImg9;
    private ImageView iv19;
    private ImageView iv29;
    private ImageView iv39;
    private LinearLayout ll2LineImg9;
    private ImageView iv49;
    private ImageView iv59;
    private ImageView iv69;
    private LinearLayout ll3LineImg9;
    private ImageView iv79;
    private ImageView iv89;
    private ImageView iv99;
    private LinearLayout llDingwei;
    private TextView tvDingwei;
    private TextView tvTime;
    private TextView tvReplyNum;
    private TextView tvDistance;
    private TextView tvReadNum;
    //底部
    private TextView tvPraise;
    private TextView tvReply;
    private ImageView ivShare;
    private ImageView ivJubao;

    /**
     * Created on the first delete click and reused after that; its confirm button routes back into
     * onClick as tv_del_dialog.
     */
    private DialogBottom mDialogDel;
    /**
     * Built lazily on the first share click; its close and two share rows are wired to this
     * activity's onClick only once, at creation.
     */
    private DialogAsk mDialogShare;

    private LinearLayout llReply;
    private LinearLayout llReplyBottom;
    private View vReplyTop;
    private EditText etReply;
    private ImageView ivAt;

    //分享
    private ImageView ivCloseDialog;
    private LinearLayout llShareFriend;
    private LinearLayout llShareQuan;
    private UMWeb umWeb;
    private ShareAction shareAction;
    private UMImage thumb;

    private List<AtPeople> mListAt = new ArrayList<>();
    /**
     * Callback for both share targets. A completed share shows a long toast, a cancel shows a
     * short toast, and an error is only logged, so the user sees nothing on failure.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(DynamicsDetailActivity.this, "分享成功", Toast.LENGTH_LONG).show();
            LogUtils.e("分享成功============>");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            LogUtils.e("分享失败============>" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(DynamicsDetailActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
        }
    };
    //评论相关
    private ScrollView scrollView;
    private NoScrollListView lvList;
    /**
     * Comments shown under the post. It is first taken from the detail response and then replaced
     * by the full list that the reply response returns.
     */
    private List<DynamicsReply> mListReply;
    private AdapterDynamicsReply mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamics_detail);
        // The extras are read before initView and initData because initData sends mId and mUserid
        // in the very first request.
        mId = getIntent().getIntExtra("id", -1);
        mUserid = getIntent().getIntExtra("userid", -1);
        initView();
        initData();
        // The delete button appears only when the author id equals the logged-in user's id. With a
        // missing extra, -1 never matches a real user id, so the button stays hidden.
        if (mUserid == getLoginUser().getId()) {
            tvDel.setVisibility(View.VISIBLE);
        } else {
            tvDel.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the detail request with tag 0, along with the current coordinates from Global and the
     * author id. The loading dialog shown here is dismissed at the top of onSuccess, whatever the
     * tag.
     */
    private void initData() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("did", "" + mId);
        builder.add("latitude", Global.latitude);
        builder.add("longitude", Global.longitude);
        builder.add("toUserid", "" + mUserid);
        mNet.postAuth(this, "https://api.example:8443/chat/dynamics/dynamicsDetail", builder, 0);
        mDialog.show();
    }

    /**
     * Null until the tag 0 response is parsed. The praise click and the praise response both read
     * and change it, so the local praise state lives here rather than in the views.
     */
    private Dynamics dynamics;

    @Override
    protected void onResume() {
        // Umeng analytics session tracking is paired: onResume here and onPause below, each called
        // before the superclass method.
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    /**
     * Binds every view, starts with the reply panel hidden, and registers this activity as the
     * click handler. It also hooks up the keyboard listener and the send action of the reply box.
     */
    private void initView() {
        //标题部分
        llTitle = findViewById(R.id.ll_title);
        ivBack = findViewById(R.id.iv_back);
        tvFocus = findViewById(R.id.tv_focus);
        tvDel = findViewById(R.id.tv_del);
        llPerson = findViewById(R.id.ll_person);
        ciHead = findViewById(R.id.ci_head);
        tvNickname = findViewById(R.id.tv_nickname);
        llSexBg = findViewById(R.id.ll_sex_bg);
        ivSex = findViewById(R.id.iv_sex);
        tvAge = findViewById(R.id.tv_age);


        //微动态内容部分
        llBottom = findViewById(R.id.ll_bottom);
        tvText = findViewById(R.id.tv_text);
        ivImgSingle = findViewById(R.id.iv_img_single);
        llImg9 = findViewById(R.id.ll_img_9);
        ll1LineImg9 = findViewById(R.id.ll_1_line_img_9);
        iv19 = findViewById(R.id.iv_1_9);
        iv29 = findViewById(R.id.iv_2_9);
        iv39 = findViewById(R.id.iv_3_9);
        ll2LineImg9 = findViewById(R.id.ll_2_line_img_9);
        iv49 = findViewById(R.id.iv_4_9);
        iv59 = findViewById(R.id.iv_5_9);
        iv69 = findViewById(R.id.iv_6_9);
        ll3LineImg9 = findViewById(R.id.ll_3_line_img_9);
        iv79 = findViewById(R.id.iv_7_9);
        iv89 = findViewById(R.id.iv_8_9);
        iv99 = findViewById(R.id.iv_9_9);
        llDingwei = findViewById(R.id.ll_dingwei);
        tvDingwei = findViewById(R.id.tv_dingwei);
        tvTime = findViewById(R.id.tv_time);
        tvReplyNum = findViewById(R.id.tv_reply_num);
        tvDistance = findViewById(R.id.tv_distance);
        tvReadNum = findViewById(R.id.tv_read_num);
        //底部
        tvPraise = findViewById(R.id.tv_praise);
        tvReply = findViewById(R.id.tv_reply);
        ivShare = findViewById(R.id.iv_share);
        ivJubao = findViewById(R.id.iv_jubao);
        //评论相关
        lvList = findViewById(R.id.lv_list);
        scrollView = findViewById(R.id.scrollView);
        llReply = findViewById(R.id.ll_reply);
        llReplyBottom = findViewById(R.id.ll_reply_bottom);
        vReplyTop = findViewById(R.id.v_reply_top);
        etReply = findViewById(R.id.et_reply);
        ivAt = findViewById(R.id.iv_at);
        // The reply panel stays hidden until tv_reply is tapped, and tapping its top strip
        // (v_reply_top) hides it again.
        llReply.setVisibility(View.GONE);

       setStatusBarHeiht();

        llPerson.setOnClickListener(this);
        ivJubao.setOnClickListener(this);
        ivAt.setOnClickListener(this);
        vReplyTop.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvFocus.setOnClickListener(this);
        tvReply.setOnClickListener(this);
        tvDel.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        tvPraise.setOnClickListener(this);
        //软键盘监听
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                LogUtils.e("显示=====>" + height);
                // Lifts the reply bar above the soft keyboard by setting its bottom margin to the
                // keyboard height reported by the listener. For example, a 700px keyboard gives a
                // 700px bottom margin, and keyBoardHide resets the margin to 0.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llReplyBottom.getLayoutParams();
                params.setMargins(0, 0, 0, height);
                llReplyBottom.setLayoutParams(params);
            }

            @Override
            public void keyBoardHide(int height) {
                LogUtils.e("隐藏=====>" + height);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llReplyBottom.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                llReplyBottom.setLayoutParams(params);
            }
        });
        //评论监听
        etReply.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {

                    // Any editor action on the reply box sends the comment, not only a specific
                    // IME action id. Returning false for empty input lets the system handle the
                    // action as usual; returning true after sending consumes it.
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        LogUtils.e("监听案件=====>");
                        String text = etReply.getText().toString().trim();
                        if (UtilString.isEmpty(text)) {
                            Toast.makeText(DynamicsDetailActivity.this, "请输入评论内容!", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        // Removes mentions whose "@nickname" text is no longer in the trimmed
                        // reply, for example a chip the user deleted after picking it. The
                        // iterator's own remove is used so the list can shrink while it is being
                        // walked. Only the surviving mentions are serialized into "replaceText".
                        for (Iterator<AtPeople> atPeopleIterator = mListAt.iterator(); atPeopleIterator.hasNext(); ) {
                            AtPeople atPeople = atPeopleIterator.next();
                            if (!text.contains(atPeople.getReplaceText())) {
                                atPeopleIterator.remove();
                            }
                        }
                        FormBody.Builder builder = new FormBody.Builder();
                        builder.add("did", "" + mId);
                        builder.add("text", text);
                        // fastjson serializes the pruned AtPeople list, so each mentioned user's
                        // text and id travel with the plain reply text.
                        builder.add("replaceText", JSON.toJSONString(mListAt));
                        builder.add("latitude",  Global.latitude);
                        builder.add("longitude", Global.longitude);
                        // Tag 3 routes the server's answer to the reply branch of onSuccess, which
                        // expects the refreshed comment list as a JSON array.
                        mNet.postAuth(DynamicsDetailActivity.this,
                                "https://api.example:8443/chat/dynamics/dynamicsReply", builder, 3);
                        mDialog.show();
                        return true;
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the mention picker that was started with request code 1; only result code 2
        // carries the chosen user's "nickname" and "userid".
        if (requestCode == 1 && resultCode == 2) {

            // Renders "@nickname" into a bitmap with UtilTextBitmap, using 100dp, 35dp and 14dp
            // converted to pixels for the current screen density.
            Bitmap bitmap = UtilTextBitmap.createTextImage(UtilPx.dip2px(this, 100), UtilPx.dip2px(this, 35), UtilPx
                    .dip2px(this, 14), "@" + data.getStringExtra("nickname"));
            ImageSpan imageSpan = new ImageSpan(this, bitmap);
            String content = "@" + data.getStringExtra("nickname");
            SpannableString spanString = new SpannableString(content);
            // The image span covers the whole "@nickname" text, so the mention looks like a single
            // chip while the editable still holds the plain characters. That plain text is what
            // the send-time pruning searches for.
            spanString.setSpan(imageSpan, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //将选择的图片追加到EditText中光标所在位置
            int index = etReply.getSelectionStart(); //获取光标所在位置
            Editable edit_text = etReply.getEditableText();//获取EditText的文字
            // A cursor at or past the end, or a negative selection, appends the chip; otherwise it
            // is inserted at the cursor. For example, in an empty box the length is 0 and the
            // index is 0, so the chip is appended.
            if (index < 0 || index >= edit_text.length()) {
                edit_text.append(spanString);//追加到末尾
            } else {
                edit_text.insert(index, spanString);//光标所在位置插入文字
            }
            // The recorded replace text matches the inserted span text exactly, which the pruning
            // in onEditorAction relies on. A missing "userid" extra is stored as -1.
            AtPeople people = new AtPeople();
            people.setReplaceText("@" + data.getStringExtra("nickname"));
            people.setAtUserid(data.getIntExtra("userid", -1));
            mListAt.add(people);
        }
    }

    @Override
    public void onClick(View view) {
        // A single click handler serves the activity's own views and the views inside both
        // dialogs, dispatched on view id.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_focus:
                // Sends the follow request with flag "1" and tag 1, without showing the loading
                // dialog. The button is hidden only when the response arrives.
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("focusUserid", "" + mUserid);
                builder.add("flag", "1");
                mNet.postAuth(DynamicsDetailActivity.this, "https://api.example:8443/chat/user/focus", builder, 1);
                break;
            case R.id.tv_del:
                if (mDialogDel == null) {
                    mDialogDel = new DialogBottom(this, R.layout.item_dynamices_del, true, true);
                    mDialogDel.getViewById(R.id.tv_del_dialog).setOnClickListener(this);
                }
                mDialogDel.show();
                break;
            // This id exists only inside mDialogDel, so the dialog has already been built by the
            // time this case runs.
            case R.id.tv_del_dialog:
                mDialogDel.dismiss();
                // The delete request is sent once the dialog confirms it. Its result arrives as
                // flag 4 in onSuccess.
                FormBody.Builder delBuilder = new FormBody.Builder();
                delBuilder.add("id", "" + mId);
                mNet.postAuth(DynamicsDetailActivity.this, "https://api.example:8443/chat/dynamics/delDynamics", delBuilder, 4);
                break;
            // Opens the author's profile, passing the author id as the "id" extra.
            case R.id.ll_person:
                Intent personIntent = new Intent(DynamicsDetailActivity.this, PersonDetailActivity.class);
                personIntent.putExtra("id", mUserid);
                startActivity(personIntent);
                break;
            case R.id.tv_reply:
                llReply.setVisibility(View.VISIBLE);
                break;
            // Hides the reply panel and calls SoftKeyBoardListener.showOrHide with the reply box
            // so the keyboard state follows the panel.
            case R.id.v_reply_top:
                llReply.setVisibility(View.GONE);
                SoftKeyBoardListener.showOrHide(DynamicsDetailActivity.this, etReply);
                break;
            case R.id.iv_share:
                if (mDialogShare == null) {
                    mDialogShare = new DialogAsk(this, View.inflate(this, R.layout.dialog_share, null), false,
                            false);
                    ivCloseDialog = (ImageView) mDialogShare.getViewById(R.id.iv_close_dialog);
                    llShareFriend = (LinearLayout) mDialogShare.getViewById(R.id.ll_share_friend);
                    llShareQuan = (LinearLayout) mDialogShare.getViewById(R.id.ll_share_quan);
                    llShareFriend.setOnClickListener(this);
                    llShareQuan.setOnClickListener(this);
                    ivCloseDialog.setOnClickListener(this);
                }
                mDialogShare.show();
                break;
            // The two share cases differ only in the platform constant (WEIXIN here, WEIXIN_CIRCLE
            // below). Each builds a fresh ShareAction with a web page, a title, a description and
            // the logo108 drawable as thumbnail, all reported through shareListener.
            case R.id.ll_share_friend: {
                mDialogShare.dismiss();
                ShareAction shareAction = new ShareAction(this);
                UMImage thumb = new UMImage(this, R.drawable.logo108);
                UMWeb umWeb = new UMWeb("https://api.example:8443/chat/share.html");
                umWeb.setTitle("即友");//标题
                umWeb.setDescription("寻找附近怦然心动的TA");//描述
                umWeb.setThumb(thumb);  //缩略图
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(umWeb)
                        .setCallback(shareListener)
                        .share();
                break;
            }
            case R.id.ll_share_quan: {
                mDialogShare.dismiss();
                ShareAction shareAction = new ShareAction(this);
                UMImage thumb = new UMImage(this, R.drawable.logo108);
                UMWeb umWeb = new UMWeb("https://api.example:8443/chat/share.html");
                umWeb.setTitle("即友");//标题
                umWeb.setDescription("寻找附近怦然心动的TA");//描述
                umWeb.setThumb(thumb);  //缩略图
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(umWeb)
                        .setCallback(shareListener)
                        .share();
                break;
            }
            // Opens the report screen for this post, passing the post id rather than the author
            // id.
            case R.id.iv_jubao:
                Intent reportIntent = new Intent(DynamicsDetailActivity.this, ReportActivity.class);
                reportIntent.putExtra("id", mId);
                startActivity(reportIntent);
                break;
            case R.id.tv_praise:
                // Nothing to praise until the detail response (flag 0) has set dynamics.
                if (dynamics == null) {
                    break;
                }
                FormBody.Builder praiseBuilder = new FormBody.Builder();
                // The request asks for the opposite of the current state: "1" when not yet praised,
                // "0" when already praised.
                if (dynamics.getIspraise() == 0) {
                    praiseBuilder.add("flag", "1");
                } else {
                    praiseBuilder.add("flag", "0");
                }
                // The post id comes from the parsed detail, not from mId, so it is the id the
                // server returned.
                praiseBuilder.add("did", "" + dynamics.getId());
                mNet.postAuth(DynamicsDetailActivity.this, "https://api.example:8443/chat/dynamics/praiseDynamics", praiseBuilder, 2);
                mDialog.show();
                break;
            // Opens the followed-users list with flag 1 as a picker; request code 1 is what
            // onActivityResult checks.
            case R.id.iv_at:
                Intent mentionIntent = new Intent(DynamicsDetailActivity.this, MyFocusActivity.class);
                mentionIntent.putExtra("flag", 1);
                startActivityForResult(mentionIntent, 1);
                break;
            case R.id.iv_close_dialog:
                mDialogShare.dismiss();
                break;
        }
    }

    /**
     * Dismisses the loading dialog first, even for follow and delete, which never showed it. Tags
     * 0 to 3 are handled only when the result is non-empty, and the delete branch runs only when
     * the result is empty.
     */
    @Override
    public void onSuccess(String result, String msg, int tag) {
        mDialog.dismiss();
        if (!UtilString.isEmpty(result)) {
            switch (tag) {
                case 0://详情
                    // fastjson maps the detail JSON onto Dynamics; the comment list, pictures and
                    // counters below all come from this one object.
                    dynamics = JSON.parseObject(result, Dynamics.class);
                    mListReply = dynamics.getListReply();
                    // The adapter is created here and reused by the reply branch, which swaps in a
                    // new list through setList.
                    mAdapter = new AdapterDynamicsReply(DynamicsDetailActivity.this, mListReply, R.layout
                            .item_dynamics_reply);
                    lvList.setAdapter(mAdapter);
                    UtilGlide.setHead(DynamicsDetailActivity.this, dynamics.getHead_url(), ciHead);
                    tvNickname.setText(dynamics.getNickname());
                    tvAge.setText("" + dynamics.getAge());
                    // The follow button shows only while isfocus is 0, meaning the current user
                    // does not follow the author yet.
                    if (dynamics.getIsfocus() == 0) {
                        tvFocus.setVisibility(View.VISIBLE);
                    } else {
                        tvFocus.setVisibility(View.GONE);
                    }
                    // Sex 0 gets the male badge and any other value the female badge.
                    if (dynamics.getSex() == 0) {
                        llSexBg.setBackgroundResource(R.drawable.shape_age_male);
                        ivSex.setImageResource(R.drawable.male);
                    } else {
                        llSexBg.setBackgroundResource(R.drawable.shape_age_female);
                        ivSex.setImageResource(R.drawable.female);
                    }
                    tvText.setText(dynamics.getText());
                    // The location row shows only for a non-empty address.
                    if (!UtilString.isEmpty(dynamics.getAddress())) {
                        llDingwei.setVisibility(View.VISIBLE);
                        tvDingwei.setText(dynamics.getAddress());
                    } else {
                        llDingwei.setVisibility(View.GONE);
                    }
                    String createtime = dynamics.getCreatetime();
                    // Keeps the five characters at indices 5 through 9 of createtime. For a value
                    // that starts with a four-digit year, a dash, then month and day, that is the
                    // month-day part. The time view is hidden right after being filled.
                    String substring = createtime.substring(5, 10);
                    tvTime.setText(substring);//获取时间
                    tvTime.setVisibility(View.GONE);
                    tvDistance.setVisibility(View.GONE);
                    tvReadNum.setText("" + dynamics.getNum() + "阅读");
                    tvReply.setText("" + dynamics.getReply_num());
                    tvPraise.setText("" + dynamics.getParise_num());
                    tvReplyNum.setText("最新评论(" + dynamics.getReply_num() + ")");
                    // The view set depends on the picture count. One picture uses the large single
                    // view. Two to nine use the three-row grid, arranged as 2, 2+1, 2+2, 3+2, 3+3,
                    // 3+3+1, 3+3+2 and 3+3+3. Each visible slot gets a viewer click that carries
                    // its index.
                    ArrayList<Dynamics.ListPicBean> listPic = dynamics.getListPic();
                    switch (listPic.size()) {
                        case 0:
                            ivImgSingle.setVisibility(View.GONE);
                            llImg9.setVisibility(View.GONE);
                            break;
                        case 1:
                            ivImgSingle.setVisibility(View.VISIBLE);
                            llImg9.setVisibility(View.GONE);
                            UtilGlide.setImage(DynamicsDetailActivity.this, listPic.get(0).getPicurl(), ivImgSingle);
                            click(ivImgSingle, listPic, 0);
                            break;
                        case 2:
                            ivImgSingle.setVisibility(View.GONE);
                            llImg9.setVisibility(View.VISIBLE);
                            ll1LineImg9.setVisibility(View.VISIBLE);
                            ll2LineImg9.setVisibility(View.GONE);
                            ll3LineImg9.setVisibility(View.GONE);
                            UtilGlide.setImage(DynamicsDetailActivity.this, listPic.get(0).getPicurl(), iv19);
                            UtilGlide.setImage(DynamicsDetailActivity.this, listPic.get(1).getPicurl(), iv29);
                            click(iv19, listPic, 0);
                            click(iv29, listPic, 1);
                            break;
                        // Three pictures fill two rows as 2+1, so the third picture goes into
                        // iv49, the first cell of row two, while iv39, iv59 and iv69 are hidden.
                        case 3:
                            ivImgSingle.setVisibility(View.GONE);
                            llImg9.setVisibility(View.VISIBLE);
                            ll1LineImg9.setVisibility(View.VISIBLE);
                            ll2LineImg9.setVisibility(View.VISIBLE);
                            ll3LineImg9.setVisibility(View.GONE);
                            iv39.setVisibility(View.GONE);
                            iv59.setVisibility(View.GONE);
                            iv69.setVisibility(View.GONE);
                            UtilGlide.setImage(DynamicsDetailActivity.this, listPic.get(0).getPicurl(), iv19);
                            UtilGlide.setImage(DynamicsDetailActivity.this, listPic.get(1).getPicurl(), iv29);
                            UtilGlide.setImage(DynamicsDetailActivity.this, listPic.get(2).getPicurl(), iv49);
                            click(iv19, listPic, 0);
                            click(iv29, listPic, 1);
                            click(iv49, listPic, 2);
                            break;
                        // Four pictures form a 2x2 block in iv19, iv29, iv49 and iv59, with the
                        // third column (iv39, iv69) hidden.
                        case 4:
                            ivImgSingle.setVisibility(View.GONE);
                            llImg9.setVisibility(View.VISIBLE);
                            ll1LineImg9.setVisibility(View.VISIBLE);
                            ll2LineImg9.setVisibility(View.VISIBLE);
                            ll3LineImg9.setVisibility(View.GONE);
                            iv39.setVisibility(View.GONE);
                            iv69.setVisibility(View.GONE);
                            UtilGlide.setImage(DynamicsDetailActivity.this, listPic.get(0).getPicurl(), iv19);
                            UtilGlide.setImage(DynamicsDetailActivity.this, listPic.get(1).getPicurl(), iv29);
                            UtilGlide.setImage(DynamicsDetailActivity.this, listPic.get(2).getPicurl(), iv49);
                            UtilGlide.setImage(DynamicsDetailActivity.this, listPic.get(3).getPicurl(), iv59);
                            click(iv19, listPic, 0);
                            click(iv29, listPic, 1);
                            click(iv49, listPic, 2);
                            click(iv59, listPic, 3);
                            break;
                        case 5:
                            ivImgSingle.setVisibility(View.GONE);
                            llImg9.setVisibility(View.VISIBLE);
                            ll1LineImg9.setVisibility(View.VISIBLE);
                            ll2LineImg9.setVisibility(View.VISIBLE);
                            ll3LineImg9.setVisibility(View.GONE);
                            iv69.setVisibility(View.GONE);
                            UtilGlide.setImage(DynamicsDetailActivity.this, listPic.get(0).getPicurl(), iv19);
                            UtilGlide.setImage(DynamicsDetailActivity.this, listPic.get(1).getPicurl(), iv29);
                            UtilGlide.setImage(DynamicsDetailActivity.this, listPic.get(2).getPicurl(), iv39);
                            UtilGlide.setImage(DynamicsDetailActivity.this, listPic.get(3).getPicurl(), iv49);
                            UtilGlide.setImage(DynamicsDetailActivity.this, listPic.get(4).getPicurl(), iv59);
                            click(iv19, listPic, 0);
                            click(iv29, listPic, 1);
                            click(iv39, listPic, 2);
                            click(iv49, listPic, 3);
                            click(iv59, listPic, 4);
                            break;
                        case 6:
                            ivImgSingle.setVisibility(View.GONE);
                            llImg9.setVisibility(View.VISIBLE);
                            ll1LineImg9.setVisibility(View.VISIBLE);
                            ll2LineImg9.setVisibility(View.VISIBLE);
                            ll3LineImg9.setVisibility(View.GONE);
                            UtilGlide.setImage(DynamicsDetailActivity.this, listPic.get(0).getPicurl(), iv19);
                            UtilGlide.setImage(DynamicsDetailActivity.this, listPic.get(1).getPicurl(), iv29);
                            UtilGlide.setImage(DynamicsDetailActivity.this, listPic.get(2).getPicurl(), iv39);
                            UtilGlide.setImage(DynamicsDetailActivity.this, listPic.get(3).getPicurl(), iv49);
                            UtilGlide.setImage(DynamicsDetailActivity.this, listPic.get(4).getPicurl(), iv59);
                            UtilGlide.setImage(DynamicsDetailActivity.this, listPic.get(5).getPicurl(), iv69);
                            click(iv19, listPic, 0);
                            click(iv29, listPic, 1);
                            click(iv39, listPic, 2);
                            click(iv49, listPic, 3);
                            click(iv59, listPic, 4);
                            click(iv69, listPic, 5);
                            break;
                        // Seven pictures fill rows one and two and only the first cell of row
                        // three; iv89 and iv99 are hidden.
                        case 7:
                            ivImgSingle.setVisibility(View.GONE);
                            llImg9.setVisibility(View.VISIBLE);
                            ll1LineImg9.setVisibility(View.VISIBLE);
                            ll2LineImg9.setVisibility(View.VISIBLE);
                            ll3LineImg9.setVisibility(View.VISIBLE);
                            iv89.setVisibility(View.GONE);
                            iv99.setVisibility(View.GONE);
                            UtilGlide.setImage(DynamicsDetailActivity.this, listPic.get(0).getPicurl(), iv19);
                            UtilGlide.setImage(DynamicsDetailActivity.this, listPic.get(1).getPicurl(), iv29);
                            UtilGlide.setImage(DynamicsDetailActivity.this, listPic.get(2).getPicurl(), iv39);
                            UtilGlide.setImage(DynamicsDetailActivity.this, listPic.get(3).getPicurl(), iv49);
                            UtilGlide.setImage(DynamicsDetailActivity.this, listPic.get(4).getPicurl(), iv59);
                            UtilGlide.setImage(DynamicsDetailActivity.this, listPic.get(5).getPicurl(), iv69);
                            UtilGlide.setImage(DynamicsDetailActivity.this, listPic.get(6).getPicurl(), iv79);
                            click(iv19, listPic, 0);
                            click(iv29, listPic, 1);
                            click(iv39, listPic, 2);
                            click(iv49, listPic, 3);
                            click(iv59, listPic, 4);
                            click(iv69, listPic, 5);
                            click(iv79, listPic, 6);
                            break;
                        case 8:
                            ivImgSingle.setVisibility(View.GONE);
                            llImg9.setVisibility(View.VISIBLE);
                            ll1LineImg9.setVisibility(View.VISIBLE);
                            ll2LineImg9.setVisibility(View.VISIBLE);
                            ll3LineImg9.setVisibility(View.VISIBLE);
                            iv99.setVisibility(View.GONE);
                            UtilGlide.setImage(DynamicsDetailActivity.this, listPic.get(0).getPicurl(), iv19);
                            UtilGlide.setImage(DynamicsDetailActivity.this, listPic.get(1).getPicurl(), iv29);
                            UtilGlide.setImage(DynamicsDetailActivity.this, listPic.get(2).getPicurl(), iv39);
                            UtilGlide.setImage(DynamicsDetailActivity.this, listPic.get(3).getPicurl(), iv49);
                            UtilGlide.setImage(DynamicsDetailActivity.this, listPic.get(4).getPicurl(), iv59);
                            UtilGlide.setImage(DynamicsDetailActivity.this, listPic.get(5).getPicurl(), iv69);
                            UtilGlide.setImage(DynamicsDetailActivity.this, listPic.get(6).getPicurl(), iv79);
                            UtilGlide.setImage(DynamicsDetailActivity.this, listPic.get(7).getPicurl(), iv89);
                            click(iv19, listPic, 0);
                            click(iv29, listPic, 1);
                            click(iv39, listPic, 2);
                            click(iv49, listPic, 3);
                            click(iv59, listPic, 4);
                            click(iv69, listPic, 5);
                            click(iv79, listPic, 6);
                            click(iv89, listPic, 7);
                            break;
                        // Covers nine or more pictures. Only indices 0 to 8 are placed in the
                        // grid, but click builds its URL list from the whole picture list, so the
                        // viewer can page past the ninth.
                        default:
                            ivImgSingle.setVisibility(View.GONE);
                            llImg9.setVisibility(View.VISIBLE);
                            ll1LineImg9.setVisibility(View.VISIBLE);
                            ll2LineImg9.setVisibility(View.VISIBLE);
                            ll3LineImg9.setVisibility(View.VISIBLE);
                            UtilGlide.setImage(DynamicsDetailActivity.this, listPic.get(0).getPicurl(), iv19);
                            UtilGlide.setImage(DynamicsDetailActivity.this, listPic.get(1).getPicurl(), iv29);
                            UtilGlide.setImage(DynamicsDetailActivity.this, listPic.get(2).getPicurl(), iv39);
                            UtilGlide.setImage(DynamicsDetailActivity.this, listPic.get(3).getPicurl(), iv49);
                            UtilGlide.setImage(DynamicsDetailActivity.this, listPic.get(4).getPicurl(), iv59);
                            UtilGlide.setImage(DynamicsDetailActivity.this, listPic.get(5).getPicurl(), iv69);
                            UtilGlide.setImage(DynamicsDetailActivity.this, listPic.get(6).getPicurl(), iv79);
                            UtilGlide.setImage(DynamicsDetailActivity.this, listPic.get(7).getPicurl(), iv89);
                            UtilGlide.setImage(DynamicsDetailActivity.this, listPic.get(8).getPicurl(), iv99);
                            click(iv19, listPic, 0);
                            click(iv29, listPic, 1);
                            click(iv39, listPic, 2);
                            click(iv49, listPic, 3);
                            click(iv59, listPic, 4);
                            click(iv69, listPic, 5);
                            click(iv79, listPic, 6);
                            click(iv89, listPic, 7);
                            click(iv99, listPic, 8);
                            break;
                    }
                    // Jumps the scroll view back to the top once the content is in place.
                    scrollView.fullScroll(ScrollView.FOCUS_UP);//上滑
                    break;
                case 1://关注
                    tvFocus.setVisibility(View.GONE);
                    break;
                case 2://点赞
                    // Mirrors the request that was just sent. For example, ispraise 0 with a count
                    // of 5 becomes ispraise 1 with a count of 6, and a second tap brings it back
                    // to 0 and 5. Only the counter text is refreshed.
                    if (dynamics.getIspraise() == 0) {
                        dynamics.setIspraise(1);
                        dynamics.setParise_num(dynamics.getParise_num() + 1);
                    } else {
                        dynamics.setIspraise(0);
                        dynamics.setParise_num(dynamics.getParise_num() - 1);
                    }
                    tvPraise.setText("" + dynamics.getParise_num());
                    break;
                case 3://评论
                    // After a successful reply the input and the mention list are cleared
                    // together, so old mentions cannot be sent again with the next comment.
                    etReply.setText("");
                    mListAt.clear();
                    // The reply response is the full comment list as a JSON array, which replaces
                    // the adapter's data.
                    mListReply = JSON.parseArray(result, DynamicsReply.class);
                    mAdapter.setList(mListReply);
                    break;
            }
        } else if (tag == 4) {//删除
            Toast.makeText(DynamicsDetailActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
            // Result code 4444 tells the calling screen that this post was deleted before this
            // screen closes.
            setResult(4444);
            finish();
        }
    }

    /**
     * 给图片注册点击
     *
     * @param iv     图片view
     * @param list   全部图片
     * @param choose 点击的图片
     */
    private void click(View iv, final ArrayList<Dynamics.ListPicBean> list, final int choose) {
        // The picture list is captured by the listener and turned into URLs only when the user
        // taps. The tapped index becomes the viewer's "position" and the full URL list its "data".
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects every picture's URL in order, so the list indices match the grid slots
                // and the choose index points at the tapped picture.
                ArrayList<String> ls = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    ls.add(list.get(i).getPicurl());
                }
                Intent intent = new Intent(DynamicsDetailActivity.this, ImgViewPageActivity.class);
                intent.putExtra("position", choose);
                intent.putExtra("data", ls);
                startActivity(intent);
            }
        });
    }
}
