/*
 * Stand-in for the zlw audio recorder (com.zlw.main.recorderlib): the formats it records in.
 */
package com.zlw.main.recorderlib.recorder;

public class RecordConfig {
    public enum RecordFormat {
        MP3, WAV, PCM
    }
}
