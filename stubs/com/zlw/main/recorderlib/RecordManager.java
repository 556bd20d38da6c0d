/*
 * Stand-in for the zlw audio recorder (com.zlw.main.recorderlib), which no registry serves. It drives the device's
 * microphone, which this host lacks, so it only keeps the settings that the app gives it.
 */
package com.zlw.main.recorderlib;

import android.app.Application;

import com.zlw.main.recorderlib.recorder.RecordConfig;

public class RecordManager {
    private static RecordManager instance;
    private Application context;
    private boolean showLog;
    private RecordConfig.RecordFormat format = RecordConfig.RecordFormat.WAV;

    public static synchronized RecordManager getInstance() {
        if (instance == null) {
            instance = new RecordManager();
        }
        return instance;
    }

    public void init(Application application, boolean showLog) {
        this.context = application;
        this.showLog = showLog;
    }

    public void changeFormat(RecordConfig.RecordFormat format) {
        this.format = format;
    }
}
