package com.beldetec.common.constant;

import android.os.Environment;

import java.io.File;

public class Global {
    /**
     * The setting that points every server address in the code (the https names on 8443, the file server on 9000,
     * the IM socket) at one host; null keeps the addresses as written. Read from the system property
     * chat.server.host.
     */
    public static String SERVER_HOST = System.getProperty("chat.server.host");
    /** 1 blocks screenshots of every screen (FLAG_SECURE). */
    public static int screenShow = 0;
    /** The user's last known position; "0" until one is known, as forms need a value. */
    public static String latitude = "0";
    public static String longitude = "0";

    public static final String FILE_ADDRESS = Environment.getExternalStorageDirectory() + "/chat";
    public static final String AUDIO_FILE_ADDRESS = FILE_ADDRESS + "/audio";
    public static final String APK_FILE_ADDRESS = FILE_ADDRESS + "/apk";
    public static final String PIC_FILE_ADDRESS = FILE_ADDRESS + "/pic";

    static {
        new File(AUDIO_FILE_ADDRESS).mkdirs();
        new File(APK_FILE_ADDRESS).mkdirs();
        new File(PIC_FILE_ADDRESS).mkdirs();
    }
}
