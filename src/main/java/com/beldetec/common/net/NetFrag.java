/*
 * Fragment counterpart of Net: same client setup and form-post flow, but callbacks reach the UI
 * thread through the FragmentBase's mActivity. The callback must therefore be a FragmentBase whose
 * onCreateView has already run. The response goes through Net.parse and is dispatched to onError,
 * onSuccess on status 200 or onFailure, with no 3001 branch. postFragAuth adds the user's token
 * first.
 */
package com.beldetec.common.net;

import com.beldetec.common.activity.BaseActivity;
import com.beldetec.common.frag.FragmentBase;
import com.beldetec.common.model.BaseBean;
import com.beldetec.common.utils.LogUtils;
import com.beldetec.common.utils.UtilString;

import java.io.IOException;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetFrag {
    private RequestCallBack mCall;
    private OkHttpClient client;
    public NetFrag(RequestCallBack mCall) {
        this.mCall = mCall;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        X509TrustManager xtm = SSLSocketClient.getX509TrustManager();
        SSLSocketFactory socketFactory = SSLSocketClient.getSocketFactory(xtm);
        builder.sslSocketFactory(socketFactory, xtm);
        builder.hostnameVerifier(SSLSocketClient.getHostnameVerifier());
        builder.dns(SSLSocketClient.getDns());
        client = builder.build();
    }

    /**
     * Leaves mCall and client null, so an instance built this way cannot send; postFrag would
     * throw NullPointerException at newCall.
     */
    public NetFrag() {

    }
    /**
     * The token is read from the activity passed in, not from the fragment's cached user.
     */
    public void postFragAuth(BaseActivity activity,String url, FormBody.Builder builder,int tag){
        // 判断是否有 builder
        if(builder==null){
            builder = new FormBody.Builder();
        }
        // 判断当前是否有token值
        if(activity.getLoginUser()!=null&&!UtilString.isEmpty(activity.getLoginUser().getToken())){
            builder.add("token",activity.getLoginUser().getToken());
        }
        postFrag(url,builder,tag);
    }

    public void postFrag(String url, FormBody.Builder builder, final int tag) {
        if(builder==null){
            builder = new FormBody.Builder();
        }
        Request request = new Request.Builder()
                .addHeader("Connection", "keep-alive")
                .url(url)
                .post(builder.build())
                .build();
        // enqueue returns at once; the response is handled later on an OkHttp thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("onFailure=============>" + e.getMessage());
                // 请求失败
                ((FragmentBase) mCall).mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCall.onError(tag);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //请求成功
                final String str = response.body().string();
                LogUtils.e("onResponse========>" + str);
                // Reuses Net.parse, so an empty or non-JSON body becomes null and goes to onError.
                BaseBean baseBean = Net.parse(str);
                ((FragmentBase) mCall).mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // For example, status 401 with msg "x" calls onFailure("x", tag); only 200
                        // counts as success.
                        if (baseBean == null) {
                            mCall.onError(tag);
                        } else if (baseBean.status == 200) {
                            mCall.onSuccess(baseBean.data, baseBean.msg, tag);
                        }else{
                            mCall.onFailure(baseBean.msg,tag);
                        }
                    }
                });
            }
        });
    }
}
