/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize). Sharing goes through the WeChat app, which this host
 * lacks: a share reaches this stand-in, which keeps it (lastShared) and reports to the callback as WeChat would:
 * done where the run has signed a WeChat account in (UMShareAPI.weixinIdentity), else not installed.
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    /** The last share made on this host. */
    public static ShareAction lastShared;
    public SHARE_MEDIA platform;
    public UMWeb web;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        lastShared = this;
        callback.onStart(platform);
        if (UMShareAPI.weixinIdentity == null) {
            callback.onError(platform, new IllegalStateException("WeChat is not installed"));
        } else {
            callback.onResult(platform);
        }
    }
}
