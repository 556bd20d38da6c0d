/*
 * Settings screen that shows password and phone-binding state, opens sub-screens, and checks for,
 * downloads and launches an app update. onCreate binds the views and then fills them from the
 * logged-in user and stored preferences, and every tap is routed through onClick. The version row
 * posts a request whose reply reaches onSuccess with tag 0. That branch compares the server
 * version with the installed versionName and either shows a toast or opens showDialog. The dialog
 * downloads the APK on an OkHttp background thread, sends percentage updates through mHandler to
 * the main thread, and when the download completes shows an install button and starts the package
 * installer.
 */
package com.chat.robot.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.chat.robot.R;
import com.beldetec.common.constant.Global;
import com.beldetec.common.model.Version;
import com.beldetec.common.utils.CommonUtil;
import com.beldetec.common.utils.UtilString;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SetActivity extends BaseDataActivity implements View.OnClickListener {

    private LinearLayout llTitle;
    private ImageView ivBack;
    private LinearLayout llPwd, llBind, llMsg, llVersion, llAbout;
    private TextView tvSetPwd, tvBindPhone, tvBindState, tvExit;
    private ImageView ivBindState;
    private Dialog mUpdateDialog;
    private TextView mTvOkUpdateDialog;
    private TextView tv_progress;
    private ProgressBar pb;
    /**
     * Main-thread handler for download progress: message 9 carries the percentage in arg1 and the
     * bar maximum in arg2, and other codes are ignored. It writes to tv_progress and pb, which are
     * only assigned once showDialog has inflated the dialog layout.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 9:
                    int progress = msg.arg1;
                    int max = msg.arg2;
                    tv_progress.setText(progress + "%");
                    pb.setMax(max);
                    pb.setProgress(progress);
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Reports resume and pause to the MobclickAgent analytics agent around the superclass calls.
     */
    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        // initView must run first, because initData writes into the views that initView looks up.
        initView();
        initData();
    }

    /**
     * Fills labels from the logged-in user. An empty password relabels the row as setting a
     * password. An empty phone shows the unbound state, the marker icon and a bind label;
     * otherwise the bound state and a change-number label are shown.
     */
    private void initData() {
        if (UtilString.isEmpty(getLoginUser().getPassword())) {
            tvSetPwd.setText("设置密码");
        }
        if (UtilString.isEmpty(getLoginUser().getPhone())) {
            tvBindState.setText("未绑定");
            ivBindState.setVisibility(View.VISIBLE);
            tvBindPhone.setText("手机绑定");
        } else {
            tvBindState.setText("已绑定");
            ivBindState.setVisibility(View.GONE);
            tvBindPhone.setText("更改手机号");
        }
        // The exit button is hidden only when the stored SP_TYPE is "1" and Global.screenShow
        // equals 1. A missing SP_TYPE defaults to "2", which always shows the button.
        SharedPreferences sp = getSharedPreferences("SP_CHAT", Context.MODE_PRIVATE);
        String type = sp.getString("SP_TYPE", "2");
        if (type.equals("1")) {
            if (Global.screenShow == 1) {
                tvExit.setVisibility(View.GONE);
            } else {
                tvExit.setVisibility(View.VISIBLE);
            }
        } else {
            tvExit.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        llTitle = findViewById(R.id.ll_title);
        ivBack = findViewById(R.id.iv_back);
        llPwd = findViewById(R.id.ll_pwd);
        tvSetPwd = findViewById(R.id.tv_set_pwd);
        llBind = findViewById(R.id.ll_bind);
        tvBindPhone = findViewById(R.id.tv_bind_phone);
        tvBindState = findViewById(R.id.tv_bind_state);
        ivBindState = findViewById(R.id.iv_bind_state);
        llMsg = findViewById(R.id.ll_msg);
        llVersion = findViewById(R.id.ll_version);
        llAbout = findViewById(R.id.ll_about);
        tvExit = findViewById(R.id.tv_exit);
        setStatusBarHeiht();
        // All clickable rows share this activity as their listener, and onClick dispatches on the
        // view id.
        llAbout.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        llPwd.setOnClickListener(this);
        llBind.setOnClickListener(this);
        llMsg.setOnClickListener(this);
        llVersion.setOnClickListener(this);
        tvExit.setOnClickListener(this);
    }

    /**
     * 检测版本
     */
    private void checkVersion() {
        // Tag 0 selects the version branch in onSuccess; the request body is null.
        mNet.post("https://api.example:8443/chat/system/getVersion", null, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_pwd:
                startActivity(new Intent(this, UpdatePwdActivity.class));
                break;
            case R.id.ll_msg:
                startActivity(new Intent(this, MsgActivity.class));
                break;
            case R.id.ll_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.ll_version:
                checkVersion();
                break;
            // Unlike the back arrow, which finishes without setting a result, exit returns
            // RESULT_OK to the launching activity.
            case R.id.tv_exit:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * Only tag 0 is handled. The result is parsed into Version, and a positive
     * CommonUtil.compareVersion of the server's Android version against getApplicationVersion
     * opens the update dialog with its text and download URL. Any other comparison result shows an
     * up-to-date toast.
     */
    @Override
    public void onSuccess(String result, String msg, int tag) {
        if (tag == 0) {
            Version version = JSON.parseObject(result, Version.class);
            if (CommonUtil.compareVersion(version.getAndroidVersion(), this.getApplicationVersion()) > 0) {
                showDialog(this, version.getText(), version.getAppUrl());
            } else {
                Toast.makeText(this, "已经是最新版本了,无需更新!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** The update could not be downloaded: the progress dialog closes and says so. */
    private void downloadFailed() {
        // Called from OkHttp callback threads, so the dismiss and the toast are posted to the main
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mUpdateDialog.dismiss();
                Toast.makeText(SetActivity.this, "下载失败,请稍后重试!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds and shows the update dialog. The Dialog is created once and reused, but each call
     * inflates a fresh layout, which also reassigns tv_progress and pb to the new views. The APK
     * directory is created up front so the download has a place to write.
     */
    public void showDialog(final Activity context,String text, String downUrl) {

        if (mUpdateDialog == null) {
            mUpdateDialog = new Dialog(context, R.style.DialogSty);
        }
        File file = new File(Global.APK_FILE_ADDRESS);

        if (!file.exists()) {
            file.mkdirs();
        }

        // Back presses and outside touches cannot close the dialog; only the cancel button or a
        // download failure dismisses it.
        mUpdateDialog.setCancelable(false);
        View view = View.inflate(context, R.layout.dialog_update, null);

        mTvOkUpdateDialog = view.findViewById(R.id.tv_ok_dialog);
        final TextView mTvTextDialog = view.findViewById(R.id.tv_text_dialog);
        final TextView tv_update = view.findViewById(R.id.tv_update);
        final TextView tvLine = view.findViewById(R.id.tv_line);
        final TextView tvCancleDialog = view.findViewById(R.id.tv_cancle_dialog);
        tv_progress = view.findViewById(R.id.tv_progress);
        pb = view.findViewById(R.id.pb);
        final LinearLayout ll_progress = view.findViewById(R.id.ll_progress);
        final View viewLine = view.findViewById(R.id.view_line);
        tvCancleDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUpdateDialog.dismiss();
            }
        });

        // The progress area stays hidden until the user confirms the update.
        ll_progress.setVisibility(View.GONE);
        mTvTextDialog.setText(text);
        mUpdateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {

            }
        });
        // Confirming switches the dialog into progress mode. The text, buttons and dividers are
        // hidden, leaving no cancel control, and the download starts on a new OkHttpClient.
        mTvOkUpdateDialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ll_progress.setVisibility(View.VISIBLE);
                mTvTextDialog.setVisibility(View.GONE);
                mTvOkUpdateDialog.setVisibility(View.GONE);
                tvLine.setVisibility(View.INVISIBLE);
                viewLine.setVisibility(View.GONE);
                tvCancleDialog.setVisibility(View.GONE);
                OkHttpClient client = new OkHttpClient();
                Request.Builder builder = new Request.Builder();
                builder.url(downUrl);
                // enqueue runs the request asynchronously, and both callbacks run off the main
                // thread.
                client.newCall(builder.build()).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        downloadFailed();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        InputStream is = null;
                        byte[] buf = new byte[2048];
                        int len = 0;
                        FileOutputStream fos = null;
                        // A status outside 200–299 closes the response and reports failure without
                        // creating the file.
                        if (!response.isSuccessful()) {
                            response.close();
                            downloadFailed();
                            return;
                        }
                        try {
                            is = response.body().byteStream();
                            // contentLength is -1 when the server sends no length, and the
                            // progress formula then reports 0 throughout.
                            long total = response.body().contentLength();
                            // The download is always written to app.apk under
                            // Global.APK_FILE_ADDRESS, and FileOutputStream truncates any earlier
                            // copy.
                            final String apkPath = Global.APK_FILE_ADDRESS + "/app.apk";
                            File file = new File(apkPath);
                            fos = new FileOutputStream(file);
                            long sum = 0;
                            // Copies the body in 2048-byte chunks until read returns -1.
                            while ((len = is.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                                sum += len;
                                // Percentage of bytes received so far: with total 4,000,000 and
                                // sum 1,000,000 this is 0.25 * 100 = 25.
                                int progress = total > 0 ? (int) (sum * 1.0f / total * 100) : 0;
                                // 下载中
                                pb.setMax((int) total);
                                pb.setProgress(progress);
                                // arg2 is 100 because arg1 is a percentage; the handler applies it
                                // as the bar's maximum on the main thread.
                                Message message = new Message();
                                message.what = 9;
                                message.arg1 = progress;
                                message.arg2 = 100;
                                mHandler.sendMessage(message);
                            }
                            fos.flush();
                            // 下载完成

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Shows an install button so the installer can be relaunched,
                                    // then opens the installer immediately.
                                    tv_update.setVisibility(View.VISIBLE);
                                    tvLine.setVisibility(View.VISIBLE);
                                    tv_update.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                Uri uri = FileProvider.getUriForFile(SetActivity.this, "com.chat.robot.fileprovider", new File(apkPath));
                                                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                startActivity(intent);
                                            } else {
                                                intent.setDataAndType(Uri.fromFile(new File(apkPath)),
                                                        "application/vnd.android.package-archive");
                                                startActivity(intent);
                                            }
                                        }
                                    });
                                    // Same installer launch as the button, run once as soon as the
                                    // download finishes.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        Uri uri = FileProvider.getUriForFile(SetActivity.this, "com.chat.robot.fileprovider", new File(apkPath));
                                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setDataAndType(Uri.fromFile(new File(apkPath)),
                                                "application/vnd.android.package-archive");
                                        startActivity(intent);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            // Any read, write or posting error reports failure through the same
                            // path as a network error.
                            e.printStackTrace();
                            downloadFailed();
                        } finally {
                            // Each stream is closed in its own try block, so a failed input close
                            // still lets the output close; close errors are ignored.
                            try {
                                if (is != null) {
                                    is.close();
                                }
                            } catch (IOException e) {

                            }
                            try {
                                if (fos != null) {
                                    fos.close();
                                }
                            } catch (IOException e) {

                            }
                        }

                    }
                });
            }
        });

        mUpdateDialog.setCanceledOnTouchOutside(false);
        mUpdateDialog.setOnCancelListener(null);
        mUpdateDialog.setContentView(view);
        mUpdateDialog.show();
        // Stretches the dialog window to the full display width after it is shown.
        WindowManager m = context.getWindowManager();
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = mUpdateDialog.getWindow()
                .getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度为屏幕的宽度
        mUpdateDialog.getWindow().setAttributes(p); // 设置生效

    }

    /**
     * 获取版本名称
     *
     * @return 当前应用的版本名称
     */
    public String getApplicationVersion() {
        // Returns the installed versionName used in the update comparison, or "1.0.0" if the
        // package lookup fails.
        String version;
        PackageManager manager = getApplicationContext().getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            int versionCode = info.versionCode;
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "1.0.0";
        }

        return version;
    }
}
