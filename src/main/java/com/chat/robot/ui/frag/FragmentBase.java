/*
 * A base fragment that keeps its host BaseActivity, a loading dialog and a NetFrag that reports
 * back to this fragment through the RequestCallBack methods, which are all left empty here. There
 * are two ways to build it: the activity constructor sets these up at once, while with the no-arg
 * constructor they are set up in onCreateView. Subclasses supply their layout through initView,
 * which runs once for each view creation. The user profile is stored as JSON in the "SP_CHAT"
 * preferences and kept in one cached field shared by getUser, getUserNoCache and saveUser. The
 * helpers open screens with a slide animation and size a title bar to sit below the status bar.
 */
package com.chat.robot.ui.frag;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.chat.robot.R;
import com.chat.robot.model.User;
import com.chat.robot.net.NetFrag;
import com.chat.robot.net.RequestCallBack;
import com.chat.robot.ui.activity.BaseActivity;
import com.chat.robot.ui.view.DialogLoading;
import com.beldetec.common.utils.UtilPx;

public abstract class FragmentBase extends Fragment implements RequestCallBack {
    public BaseActivity mActivity;

    public NetFrag mNet;
    /**
     * Parsed user, null until getUser, getUserNoCache or saveUser fills it.
     */
    private User user;
    public View view;
    public DialogLoading mDialog;

    /**
     * Builds the dialog and network helper at once; onCreateView then skips its own setup because
     * mActivity is already set.
     */
    public FragmentBase(BaseActivity mActivity) {
        this.mActivity = mActivity;
        mDialog = DialogLoading.createDialog(mActivity);
        mNet = new NetFrag(this);
    }

    /** The one the system uses when it restores the fragment: the host is taken when the view is made. */
    public FragmentBase() {
    }

    /**
     * 获取用户信息
     *
     * @return 用户
     */
    public User getUser() {
        // Preferences are read only while the cache is null, so a parse that yields null makes the
        // next call read them again.
        if (user == null) {
            SharedPreferences preferences = mActivity.getSharedPreferences("SP_CHAT", Activity.MODE_PRIVATE);
            String userJson = preferences.getString("SP_USRRINFO_JSON", "");
            user = JSON.parseObject(userJson, User.class);
        }
        return user;
    }

    /**
     * 获取用户信息,不走缓存
     *
     * @return User 用户
     */
    public User getUserNoCache() {
        // Always re-reads preferences and replaces the cache, so later getUser calls return this
        // fresh value.
        SharedPreferences preferences = mActivity.getSharedPreferences("SP_CHAT", Activity.MODE_PRIVATE);
        String userJson = preferences.getString("SP_USRRINFO_JSON", "");
        user = JSON.parseObject(userJson, User.class);
        return user;
    }

    /**
     * 保存用户信息
     *
     * @param json 用户信息JSON
     */
    @SuppressLint("ApplySharedPref")
    public void saveUser(String json) {
        SharedPreferences.Editor editor = mActivity.getSharedPreferences("SP_CHAT", Activity.MODE_PRIVATE).edit();
        editor.putString("SP_USRRINFO_JSON", json);
        // commit writes synchronously, which is why the lint warning is suppressed, so the JSON is
        // stored before the cache is updated.
        editor.commit();
        user = JSON.parseObject(json, User.class);
    }

    /**
     * 填充布局
     *
     * @return 布局view
     */
    public abstract View initView();

    /**
     * These empty defaults let a subclass override only the callbacks it needs.
     */
    @Override
    public void onFailure(String msg, int tag) {

    }

    @Override
    public void onError(int tag) {

    }

    @Override
    public void onDownProgressListener(int progress, int position, int tag) {

    }

    @Override
    public void onDownloadFailed(int position, int tag) {

    }

    @Override
    public void onDownloadSuccess(int position, int tag) {

    }

    @Override
    public void onLogin() {

    }

    /**
     * 绑定数据
     */
    public void initData() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Taken when the fragment came from the no-arg constructor; the host must be a
        // BaseActivity or the cast throws.
        if (mActivity == null) {
            mActivity = (BaseActivity) getActivity();
            mDialog = DialogLoading.createDialog(mActivity);
            mNet = new NetFrag(this);
        }
        // Called on every view creation, so initView must build a new view each time; the result
        // is also kept in view.
        view = initView();
        return view;
    }

    /**
     * Launched through the host activity, so the result reaches the activity's onActivityResult,
     * not this fragment's; the transition override must follow the start call.
     */
    public void startActivityForResult2(Intent intent, Integer requestCode) {
        mActivity.startActivityForResult(intent, requestCode);
        mActivity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public void startActivity2(Intent intent) {
        mActivity.startActivity(intent);
        mActivity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Needs an ll_title in v whose first child is a LinearLayout. If dip2px gives 120 px and the
     * status bar is 72 px, the bar is 192 px tall and its first child's top margin is 72 px, so
     * that child starts below the status bar.
     */
    public void setStatusBarHeiht(View v) {
        LinearLayout ll_title = v.findViewById(R.id.ll_title); //标题栏布局
        int statusBarHeight = getStatusBarHeight();           //状态栏高度
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UtilPx.dip2px(mActivity, 40) + statusBarHeight);
        ll_title.setLayoutParams(lp);
        ll_title.setBackgroundColor(mActivity.getResources().getColor(R.color.theme));
        LinearLayout linearLayout = (LinearLayout) ll_title.getChildAt(0);
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        lp2.setMargins(0, statusBarHeight, 0, 0);
    }

    /**
     * Same sizing as setStatusBarHeiht, but the first child can be any View, as long as its params
     * are LinearLayout.LayoutParams.
     */
    public void setStatusBarHeihtDynamics(View v) {
        LinearLayout ll_title = v.findViewById(R.id.ll_title); //标题栏布局
        int statusBarHeight = getStatusBarHeight();           //状态栏高度
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UtilPx.dip2px(mActivity, 40) + statusBarHeight);
        ll_title.setLayoutParams(lp);
        ll_title.setBackgroundColor(mActivity.getResources().getColor(R.color.theme));
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) ll_title.getChildAt(0).getLayoutParams();
        lp2.setMargins(0, statusBarHeight, 0, 0);
    }


    /**
     * Looks up the platform dimen by name; returns 0 when the identifier is not found, and a 0
     * height leaves only the 40 dp bar.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resId = mActivity.getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resId > 0) {
            result = mActivity.getResources().getDimensionPixelSize(resId);
        }
        return result;
    }
}
