/*
 * Base fragment that, in onCreateView, takes its host as a BaseActivity, creates a loading dialog
 * and a NetFrag bound to itself, then asks the subclass for its view through initView. The
 * logged-in user is read as JSON from the private SP_CHAT preferences and cached in a field that
 * getUserNoCache and saveUser overwrite. Default callbacks toast the server message on failure and
 * a fixed text on errors, and ignore download and login events. Subclasses must supply onSuccess.
 * Helpers start activities with a slide-in transition and size a title bar to include the status
 * bar height.
 */
package com.beldetec.common.frag;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.beldetec.common.R;
import com.beldetec.common.activity.BaseActivity;
import com.beldetec.common.dialog.DialogLoading;
import com.beldetec.common.model.User;
import com.beldetec.common.net.NetFrag;
import com.beldetec.common.net.RequestCallBack;
import com.beldetec.common.utils.UtilPx;

public abstract class FragmentBase extends Fragment implements RequestCallBack {
    public NetFrag mNet;
    public DialogLoading mDialog;
    public BaseActivity mActivity;
    private User user;

    /**
     * Preferences are read only while the cache is null, so a null parse result makes the next
     * call read again. It needs mActivity, so it works only after onCreateView.
     */
    public User getUser() {
        if (user == null) {
            SharedPreferences mSharedPreferences = mActivity.getSharedPreferences("SP_CHAT", Context.MODE_PRIVATE);
            String loginuser_str = mSharedPreferences.getString("SP_USRRINFO_JSON", "");
            user = JSON.parseObject(loginuser_str,User.class);
        }
        return user;
    }
    /**
     * Always rereads the stored JSON and replaces the cache, picking up a user saved elsewhere
     * since the last read.
     */
    public User getUserNoCache() {
        SharedPreferences mSharedPreferences = mActivity.getSharedPreferences("SP_CHAT", Context.MODE_PRIVATE);
        String loginuser_str = mSharedPreferences.getString("SP_USRRINFO_JSON", "");
        user = JSON.parseObject(loginuser_str,User.class);
        return user;
    }
    /**
     * commit writes synchronously before the cache is rebuilt from the same JSON, so the stored
     * copy and getUser agree.
     */
    public void saveUser(String obj) {
        SharedPreferences mSharedPreferences = mActivity.getSharedPreferences("SP_CHAT", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString("SP_USRRINFO_JSON", obj);
        mEditor.commit();
        user = JSON.parseObject(obj,User.class);
    }
    public View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 初始化
        mActivity = (BaseActivity) getActivity();
        // A new dialog is built on every view creation and uses the activity as its context.
        mDialog =DialogLoading.createDialog(mActivity);
        // NetFrag posts its callbacks through this fragment's mActivity, so mActivity must be
        // assigned before any request is sent.
        mNet = new NetFrag(this);
        view = initView();
        return view;
    }

    public abstract View initView();

    public void initData() {

    }

    /**
     * 封装两个方法用来取代Fragment启动新的Activity
     * @param intent Intent.
     * @param requestCode 请求Code，不知道设置什么可以自行填写.
     */
    public void startActivityForResult2(Intent intent, Integer requestCode){
        // The request goes through the activity, so the result arrives in the activity's
        // onActivityResult. requestCode is unboxed and must not be null.
        mActivity.startActivityForResult(intent,requestCode);
        mActivity.overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
    }

    public void startActivity2(Intent intent){
        mActivity.startActivity(intent);
        mActivity.overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
    }

    // 侵入式 设置状态栏高度
    public void setStatusBarHeiht(View viewById) {
        // Expects an ll_title LinearLayout whose first child is also a LinearLayout. The height is
        // 40dp plus the status bar; for example, if 40dp converts to 120px and the status bar is
        // 72px, the bar is 192px tall.
        LinearLayout title_ll = viewById.findViewById(R.id.ll_title);
        int stateH = getStatusBarHeight();// 获取状态栏高度
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, UtilPx.dip2px(mActivity, 40) + stateH);
        title_ll.setLayoutParams(layoutParams);
        title_ll.setBackgroundColor(mActivity.getResources().getColor(R.color.theme));
        LinearLayout child = (LinearLayout) title_ll.getChildAt(0);
        LinearLayout.LayoutParams prms = (LinearLayout.LayoutParams) child
                .getLayoutParams();
        // A top margin equal to the status bar height places the child below the status bar, while
        // its left and right margins are kept.
        prms.setMargins(prms.leftMargin, stateH, prms.rightMargin,
                0);
    }

    // 设置状态栏高度
    public void setStatusBarHeihtDynamics(View viewById) {
        LinearLayout title_ll = viewById.findViewById(R.id.ll_title);
        int stateH = getStatusBarHeight();// 获取状态栏高度
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, UtilPx.dip2px(mActivity, 40) + stateH);
        title_ll.setLayoutParams(layoutParams);
        title_ll.setBackgroundColor(mActivity.getResources().getColor(R.color.theme));
        // Unlike the method above, the first child may be any View, but its params must still be
        // LinearLayout.LayoutParams. Its side margins are reset to 0.
        View child = title_ll.getChildAt(0);
        LinearLayout.LayoutParams prms = (LinearLayout.LayoutParams) child
                .getLayoutParams();
        prms.setMargins(0,stateH,0, 0);
    }

    /**
     * 获取状态栏的高度
     * @return 获取状态栏高度
     */
    public int getStatusBarHeight(){
        int result = 0;
        // 获得状态栏高度
        int resourceId = mActivity.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        // When the system resource is not found, the result stays 0 and the title bar is just
        // 40dp.
        if (resourceId > 0) {
            result = mActivity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onFailure(String msg, int tag) {
        // Shows the server's msg for any non-success status.
        Toast.makeText(mActivity,msg,Toast.LENGTH_SHORT).show();
    }

    /**
     * Download and login callbacks are no-ops here; subclasses override only those they need.
     */
    @Override
    public void onDownloadSuccess(int position, int tag) {

    }

    @Override
    public void onDownloadFailed(int position, int tag) {

    }

    @Override
    public void onDownProgressListener(int progress, int position, int tag) {

    }

    @Override
    public void onError(int tag) {
        // The same timeout text is shown for both network failures and response bodies that could
        // not be parsed.
        Toast.makeText(mActivity,"请求超时,请稍后重试!",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLogin() {

    }

    @Override
    public void onNetRtcOut(String result, String msg, int tag) {
    }
}
