/*
 * Stand-in for Umeng push (com.umeng.message): the answer to setting a device's alias.
 */
package com.umeng.message;

public class UTrack {
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
