/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize): a picture to share, from the app's drawables.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public final int resource;

    public UMImage(Context context, int resource) {
        this.resource = resource;
    }
}
