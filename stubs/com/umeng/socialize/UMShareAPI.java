/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize). Signing in goes through the WeChat app, which this host
 * lacks, so the stand-in answers with the identity that the run sets in weixinIdentity (the fields that the WeChat
 * sign-in hands back: openid, unionid, name, gender, city, iconurl); with none set, WeChat counts as not installed.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    /** The sign-in's action code, as the real SDK reports it for a profile request. */
    public static final int ACTION_GET_PROFILE = 2;
    /** The identity that WeChat hands back; null when no WeChat account is signed in on this host. */
    public static Map<String, String> weixinIdentity;

    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        if (weixinIdentity == null) {
            listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException("WeChat is not installed"));
        } else {
            listener.onComplete(platform, ACTION_GET_PROFILE, new HashMap<>(weixinIdentity));
        }
    }
}
