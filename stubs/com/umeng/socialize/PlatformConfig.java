/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves. It is a sign-in and share
 * service reached through the WeChat app, so it is not rebuilt here: this records the WeChat app id and secret.
 */
package com.umeng.socialize;

public class PlatformConfig {
    public static String weixinAppId;
    public static String weixinAppSecret;

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
        weixinAppSecret = appSecret;
    }
}
