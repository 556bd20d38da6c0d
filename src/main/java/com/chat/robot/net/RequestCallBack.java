package com.chat.robot.net;

/**
 * tag tells the receiver which request a result belongs to.
 */
public interface RequestCallBack {
    void onSuccess(String str, String msg, int tag);

    void onFailure(String msg, int tag);

    void onError(int tag);

    void onLogin();

    void onDownloadSuccess(int time, int tag);

    void onDownloadFailed(int time, int tag);

    void onDownProgressListener(int percent, int totalLength, int tag);
}
