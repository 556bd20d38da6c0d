/*
 * Callbacks for a request's outcome, each carrying the int tag the request was sent with, plus
 * download results and progress.
 */
package com.chat.robot.net;

public interface RequestCallBack {
    void onSuccess(String result, String msg, int tag);

    void onFailure(String msg, int tag);

    void onError(int tag);

    void onLogin();

    void onDownloadSuccess(int position, int tag);

    void onDownloadFailed(int position, int tag);

    void onDownProgressListener(int progress, int position, int tag);
}
