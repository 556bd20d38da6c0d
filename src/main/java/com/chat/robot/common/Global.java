package com.chat.robot.common;

import okhttp3.MediaType;

/**
 * The app's name for the common library's Global: its fields are the same fields, so a position set here is read
 * there.
 */
public class Global extends com.beldetec.common.constant.Global {
    public static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    public static final MediaType MEDIA_TYPE_AUDIO = MediaType.parse("audio/mpeg");
}
