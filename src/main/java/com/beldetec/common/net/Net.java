/*
 * Wraps one OkHttpClient per callback owner and sends requests asynchronously, reporting through
 * the RequestCallBack given at construction. Form, multipart and prebuilt requests share one flow:
 * the body is read as text, parsed by parse into a BaseBean, then dispatched to onError when
 * parsing gives null, onSuccess on status 200 and onFailure otherwise; post also routes 3001 to
 * onNetRtcOut. post, uploadFile, postBody and downFile's failure path cast the callback to
 * BaseActivity to run on the UI thread. postService, and downFile once a response arrives, call
 * back on OkHttp's thread. The Auth variants append the user's token before delegating.
 */
package com.beldetec.common.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.beldetec.common.activity.BaseActivity;
import com.beldetec.common.constant.Global;
import com.beldetec.common.model.BaseBean;
import com.beldetec.common.utils.LogUtils;
import com.beldetec.common.utils.UtilString;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Net {
    /**
     * The private no-argument constructor ensures every usable instance has a callback and a
     * configured client.
     */
    private Net(){}
    private RequestCallBack mCall;
    private OkHttpClient client;
    public Net(RequestCallBack call) {
        this.mCall = call;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        X509TrustManager xtm = SSLSocketClient.getX509TrustManager();
        SSLSocketFactory socketFactory = SSLSocketClient.getSocketFactory(xtm);
        // The socket factory and trust manager from SSLSocketClient are installed as a pair,
        // together with its hostname verifier and DNS. Each Net builds its own client.
        builder.sslSocketFactory(socketFactory, xtm);
        builder.hostnameVerifier(SSLSocketClient.getHostnameVerifier());
        builder.dns(SSLSocketClient.getDns());
        client = builder.build();
    }

    /** The body as a BaseBean; null where it is empty or not JSON, which the callers report through onError. */
    public static BaseBean parse(String str) {
        try {
            return JSON.parseObject(str, BaseBean.class);
        } catch (JSONException e) {
            LogUtils.e("onResponse========>" + e.getMessage());
            return null;
        }
    }

    /**
     * The token is added only when a user is logged in and the token is non-empty. A null builder
     * becomes an empty form, so the body may hold just the token. Dispatch then follows post,
     * including the 3001 branch.
     */
    public void postAuth(BaseActivity activity,String url, FormBody.Builder builder,int tag){
        // 判断是否有 builder
        if(builder==null){
            builder = new FormBody.Builder();
        }
        // 判断当前是否有token值
        if(activity.getLoginUser()!=null&&!UtilString.isEmpty(activity.getLoginUser().getToken())){
            // The token travels as a form field, not as a header.
            builder.add("token",activity.getLoginUser().getToken());
        }
        post(url,builder,tag);
    }

    /**
     * Uses the same status mapping as the other uploads, without a 3001 branch. Callbacks run
     * directly on OkHttp's thread, so a callback that updates views must switch threads itself.
     */
    public void postService(String url, FormBody.Builder builder, final int tag) {
        if(builder==null){
            builder = new FormBody.Builder();
        }
        Request request = new Request.Builder()
                .addHeader("Connection", "keep-alive")
                .url(url)
                .post(builder.build())
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 请求失败
                LogUtils.e("onFailure=============>"+e.getMessage());
                mCall.onError(tag);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body once and closes it.
                String str = response.body().string();
                LogUtils.e("onResponse========>"+str);
                BaseBean bean = parse(str);
                if (bean==null){
                    mCall.onError(tag);
                }else if (bean.status==200){
                    mCall.onSuccess(bean.data,bean.msg,tag);
                }else{
                    mCall.onFailure(bean.msg,tag);
                }
            }
        });
    }

    /**
     * Callbacks are posted with runOnUiThread, so mCall must be a BaseActivity; any other callback
     * type throws ClassCastException on the network thread.
     */
    public void post(String url, FormBody.Builder builder, int tag) {
        if(builder==null){
            builder = new FormBody.Builder();
        }
        Request request = new Request.Builder()
                .addHeader("Connection", "keep-alive")
                .url(url)
                .post(builder.build())
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("onFailure=============>"+e.getMessage());
                // 请求失败
               ((BaseActivity)mCall).runOnUiThread(new Runnable() {
                   @Override
                   public void run() {
                       mCall.onError(tag);
                   }
               });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //请求成功
                String str = response.body().string();
                LogUtils.e("onResponse========>"+str);
                // Parsing happens on the network thread, and only the dispatch runs on the UI
                // thread. The final variable lets the Runnable capture the result.
                final BaseBean baseBean = parse(str);
                ((BaseActivity)mCall).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cases are checked in order: null, then 200, then 3001, then anything
                        // else. For example, status 500 with msg "x" calls onFailure("x", tag).
                        if(baseBean==null){
                            mCall.onError(tag);
                        }else if(baseBean.status==200){
                            // 请求成功的回调
                            mCall.onSuccess(baseBean.data,baseBean.msg,tag);
                        }else if(baseBean.status==3001){
                            // 网络被挤掉的回调
                            mCall.onNetRtcOut(baseBean.data,baseBean.msg,tag);
                        }else{
                            // 错误回调
                            mCall.onFailure(baseBean.msg,tag);
                        }
                    }
                });
            }
        });
    }

    /**
     * Saves the file to Global.AUDIO_FILE_ADDRESS/fileName, replacing any existing file with that
     * name. position is passed back unchanged so the caller can match the result to an item.
     */
    public void downFile(final String url, final String fileName, final int position, final int tag){
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        final Request request = builder.build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("onFailure=============>"+e.getMessage());
                // 请求失败
               ((BaseActivity)mCall).runOnUiThread(new Runnable() {
                   @Override
                   public void run() {
                       mCall.onError(tag);
                   }
               });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //1.设定一个大小，创建一个读取文件的缓冲区，必须是字节单位,因为流读取数据只能读取字节
                byte[] buffer = new byte[2048];
                // If the directory does not exist, FileOutputStream throws, and the catch below
                // reports onDownloadFailed.
                String filePath = Global.AUDIO_FILE_ADDRESS +"/" + fileName;
                //3.得到输入流，就是拿到这个文件内容
                InputStream inputStream = null;
                FileOutputStream outputStream = null;
                // A non-2xx response closes the response and reports failure without creating a
                // file. These download callbacks run on OkHttp's thread.
                if (!response.isSuccessful()) {
                    response.close();
                    mCall.onDownloadFailed(position,tag);// 下载失败
                    return;
                }
                try {
                    inputStream = response.body().byteStream();
                    long total = response.body().contentLength();
                    File file = new File(filePath);
                    outputStream = new FileOutputStream(file);
                    long sum = 0;
                    int len=0;
                    while ((len=inputStream.read(buffer))!=-1){
                        outputStream.write(buffer,0,len);
                        sum+=len;
                        // Progress uses float math; for example, 1024 of 4096 bytes gives 25. If
                        // contentLength is -1 (unknown) or 0, progress stays 0 until
                        // onDownloadSuccess.
                        int progress = total > 0 ? (int) (sum*1.0f/total*100) : 0;
                        // 下载中
                        mCall.onDownProgressListener(progress,position,tag);
                    }
                    // 下载完成
                    outputStream.flush();
                    // Success is reported only after end-of-stream is reached and the stream is
                    // flushed.
                    mCall.onDownloadSuccess(position,tag);
                } catch (Exception e) {
                    // Any exception during reading or writing reports failure, and the partly
                    // written file is not deleted.
                    mCall.onDownloadFailed(position,tag);// 下载失败
                } finally {
                    // Errors while closing are swallowed so they cannot replace the result already
                    // reported.
                    if(inputStream!=null){
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                        }
                    }
                    if(outputStream!=null){
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        });
    }

    /**
     * Requires a logged-in user and a non-null builder, since both are dereferenced. The token is
     * added as a multipart form field only when it is non-empty.
     */
    public void uploadFileAuth(BaseActivity activity, String url, MultipartBody.Builder builder, int tag) {
        // 判断当前是否有token值
        if(!UtilString.isEmpty(activity.getLoginUser().getToken())){
            builder.addFormDataPart("token",activity.getLoginUser().getToken());
        }
        uploadFile(url,builder,tag);
    }

    public void uploadFile(String url, MultipartBody.Builder builder, final int tag){
        // OkHttp's MultipartBody.Builder throws IllegalStateException on build when no part was
        // added.
        MultipartBody requestBody = builder.build();
        //request
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.post(requestBody);
        Request request = requestBuilder.build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("onFailure=============>"+e.getMessage());
                // 请求失败
                ((BaseActivity)mCall).runOnUiThread(new Runnable() {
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
                LogUtils.e("onResponse========>"+str);
                // Same mapping as post but without the 3001 branch, so status 3001 goes to
                // onFailure.
                BaseBean baseBean = parse(str);
                ((BaseActivity)mCall).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(baseBean==null){
                            mCall.onError(tag);
                        }else if(baseBean.status==200){
                            mCall.onSuccess(baseBean.data,baseBean.msg,tag);
                        }else{
                            mCall.onFailure(baseBean.msg,tag);
                        }
                    }
                });
            }
        });
    }

    /**
     * Takes a fully built request, so the caller sets the method, headers and body. No keep-alive
     * header or token is added here.
     */
    public void postBody(Request request,final int tag){
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 失败
                LogUtils.e("onFailure=============>"+e.getMessage());
                // 请求失败
                ((BaseActivity)mCall).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCall.onError(tag);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String str = response.body().string();
                LogUtils.e("onResponse========>"+str);
                // Null goes to onError, status 200 to onSuccess, and any other status, including
                // 3001, to onFailure.
                BaseBean baseBean = parse(str);
                ((BaseActivity)mCall).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(baseBean==null){
                            mCall.onError(tag);
                        }else if(baseBean.status==200){
                            mCall.onSuccess(baseBean.data,baseBean.msg,tag);
                        }else{
                            mCall.onFailure(baseBean.msg,tag);
                        }
                    }
                });

            }
        });
    }

}
