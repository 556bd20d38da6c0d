package com.chat.robot.net;

import com.beldetec.common.model.BaseBean;
import com.beldetec.common.net.Net;
import com.beldetec.common.net.SSLSocketClient;
import com.chat.robot.ui.activity.BaseActivity;
import com.chat.robot.ui.frag.FragmentBase;
import com.beldetec.common.utils.LogUtils;
import com.beldetec.common.utils.UtilString;

import java.io.IOException;

import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts forms asynchronously and hands results to mCall on the UI thread. mCall must be a
 * FragmentBase, because its mActivity is used to post to the UI thread. The client trusts and finds the server as
 * the common library's NetFrag does (SSLSocketClient).
 */
public class NetFrag {
    private OkHttpClient client;
    private RequestCallBack mCall;

    public NetFrag(RequestCallBack call) {
        mCall=call;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        X509TrustManager xtm = SSLSocketClient.getX509TrustManager();
        builder.sslSocketFactory(SSLSocketClient.getSocketFactory(xtm), xtm);
        builder.hostnameVerifier(SSLSocketClient.getHostnameVerifier());
        builder.dns(SSLSocketClient.getDns());
        client=builder.build();
    }

    public NetFrag() {

    }

    // Adds the current user's token (if any) to the form before posting
    public void postFragAuth(BaseActivity activity, String url, FormBody.Builder body, final int tag) {
        if (body == null) {
            body = new FormBody.Builder();
        }
        // The token is sent only when a stored user has a non-empty token. Otherwise the form goes
        // out without one.
        if (activity.getLoginUser() != null && !UtilString.isEmpty(activity.getLoginUser().getToken())) {
            body.add("token", activity.getLoginUser().getToken());
        }
        postFrag(url, body, tag);
    }

    public void postFrag(String url, FormBody.Builder body, final int tag) {
        if (body == null) {
            body = new FormBody.Builder();
        }
        Request request = new Request.Builder()
                .addHeader("Connection", "keep-alive")
                .url(url)
                .post(body.build())
                .build();
        Call call = client.newCall(request);

        // OkHttp calls back on a background thread, so every mCall callback is posted through
        // runOnUiThread.
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, final IOException e) {
                LogUtils.e("onFailure=============>" + e.getMessage());
                ((FragmentBase) mCall).mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCall.onError(tag);
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = response.body().string();
                LogUtils.e("onResponse========>" + str);
                // Parsing happens on the background thread; only the dispatch runs on the UI
                // thread.
                final BaseBean baseBean = Net.parse(str);
                ((FragmentBase) mCall).mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Success is decided by the status field in the body, not the HTTP code.
                        // Any value other than 200 reports msg as a failure; an empty or non-JSON
                        // body reports an error.
                        if (baseBean == null) {
                            mCall.onError(tag);
                        } else if (baseBean.status == 200) {
                            mCall.onSuccess(baseBean.data, baseBean.msg, tag);
                        } else {
                            mCall.onFailure(baseBean.msg, tag);
                        }


                    }
                });

            }
        });
    }
}
