/*
 * Base activity for the app's screens. In onCreate it sets up screenshot blocking, an immersive
 * status bar, a Net helper, a loading dialog and push start-up, and it serves as its own
 * RequestCallBack. It caches the logged-in User read from SharedPreferences, adds slide
 * transitions when starting and finishing activities, and unbinds any socket service connection on
 * destroy. The default onFailure and onError dismiss the loading dialog and show a toast, while
 * onSuccess and the download callbacks are empty for subclasses to override.
 */
package com.chat.robot.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.chat.robot.R;
import com.chat.robot.common.Global;
import com.chat.robot.model.User;
import com.beldetec.common.net.Net;
import com.chat.robot.net.RequestCallBack;
import com.chen.im.services.SocketServiceConnection;
import com.beldetec.common.dialog.DialogLoading;
import com.chat.robot.util.StatusBarUtil2;
import com.beldetec.common.utils.UtilPx;
import com.beldetec.common.utils.UtilString;
import com.umeng.message.PushAgent;

import okhttp3.FormBody;

public  abstract class BaseActivity extends com.beldetec.common.activity.BaseActivity implements RequestCallBack {
    /**
     * Created in onCreate with this activity, so it can only be used after super.onCreate has run.
     */
    public Net mNet;
    public DialogLoading mDialog;
    /**
     * Set by subclasses that bind the IM socket service. onDestroy unbinds it only when it is
     * non-null.
     */
    public SocketServiceConnection connection;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When Global.screenShow is 1, FLAG_SECURE blocks screenshots. It is set before subclasses
        // inflate content.
        if (Global.screenShow == 1) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        StatusBarUtil2.setImmersiveStatusBar(this,true);
        mNet = new Net(this);
        mDialog = DialogLoading.createDialog(this);
        PushAgent.getInstance(this).onAppStart();
    }

    public int getStatusBarHeight() {
        // 获取status_bar_height资源的ID
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform has no status_bar_height dimen, which leaves layouts without
        // a top inset.
        if (resourceId > 0) {
            // 根据资源ID获取响应的尺寸值
            return getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public void setStatusBarHeiht() {
        LinearLayout ll_title = findViewById(R.id.ll_title);
        int height = getStatusBarHeight();
        // The title bar height is the status bar height plus 40dp. For example, a 72px status bar
        // at density 3 gives 72 + 120 = 192px. The layout must contain ll_title, and its first
        // child must be a RelativeLayout.
        ll_title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height + UtilPx.dip2px(this, 40)));
        ll_title.setBackgroundColor(getResources().getColor(R.color.theme));
        RelativeLayout rl = (RelativeLayout) ll_title.getChildAt(0);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl.getLayoutParams();
        // Pushes the title content below the status bar so that it is not drawn underneath it.
        params.setMargins(0, height, 0, 0);
    }

    /**
     * 按钮统计
     *
     * @param position
     */
    public void statisticsBt(int position) {
        FormBody.Builder body = new FormBody.Builder();
        body.add("position", "" + position);
        // Tag 742 identifies this response in the onSuccess, onFailure and onError callbacks.
        mNet.postAuth(this, "https://chat-robot.example:8443/chat/statistics/bt", body, 742);
    }

    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_from_right_exit, R.anim.out_to_left_exit);
    }

    /**
     * Cache for getLoginUser, which saveUser and getUserNoCache also refresh.
     */
    private User user;

    public User getLoginUser() {
        // SharedPreferences is read only while no user is cached. An empty stored JSON leaves the
        // user null, so callers must handle a null result.
        if (user == null) {
            SharedPreferences p = getSharedPreferences("SP_CHAT", MODE_PRIVATE);
            String json = p.getString("SP_USRRINFO_JSON", "");
            if (!UtilString.isEmpty(json)) {

                user = JSON.parseObject(json, User.class);
            }
        }
        return user;
    }

    public User getUserNoCache() {
        SharedPreferences p = getSharedPreferences("SP_CHAT", MODE_PRIVATE);
        String json = p.getString("SP_USRRINFO_JSON", "");
        // If the stored JSON is empty, the previously cached user is kept and returned.
        if (!UtilString.isEmpty(json)) {

            user = JSON.parseObject(json, User.class);
        }
        return user;
    }

    public void saveUser(String json) {
        SharedPreferences sp = getSharedPreferences("SP_CHAT", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();// 获取编辑器
        editor.putString("SP_USRRINFO_JSON", json);
        // commit writes synchronously, and the cache is refreshed right after, so later
        // getLoginUser calls see the new user.
        editor.commit();
        user = JSON.parseObject(json, User.class);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // The enter transition runs after every start, including the one made by goPhoneHome.
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public void goPhoneHome() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        // NEW_TASK is needed to launch the home screen. This activity is not finished and stays in
        // its task.
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
    }

    public void onFailure(String msg, int tag) {
        // The dialog is dismissed first so a failed request does not leave the loading spinner up.
        mDialog.dismiss();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void onError(int tag) {
        mDialog.dismiss();
        // The same fixed toast is shown for every tag. Subclasses override this method to react to
        // each request separately.
        Toast.makeText(this, "请求超时,请稍后重试!", Toast.LENGTH_SHORT).show();
    }

    public void onLogin() {

    }

    public void onSuccess(String result, String msg, int tag) {

    }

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
    protected void onDestroy() {
        // The unbind happens before super.onDestroy, while the activity context is still alive.
        if (connection != null)
            unbindService(connection);
        super.onDestroy();
    }
}
