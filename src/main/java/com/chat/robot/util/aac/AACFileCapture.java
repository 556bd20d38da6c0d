package com.chat.robot.util.aac;

import android.media.MediaRecorder;

import java.io.IOException;

/**
 * Records the microphone to an AAC file, from start(path) to stop().
 */
public class AACFileCapture {
    private MediaRecorder recorder;

    public void start(String path) {
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(path);
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            // No microphone to record from: nothing is recorded.
            recorder.release();
            recorder = null;
        }
    }

    public void stop() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // Stopped before any sound was taken: the file stays empty.
            }
            recorder.release();
            recorder = null;
        }
    }
}
