/*
 * Stand-in for AndroidAudioConverter (cafe.adriel), which no registry serves. It converts audio through FFmpeg
 * binaries for the device, which this host lacks: a plain stand-in that hands the recording on under the target
 * format's name, unconverted.
 */
package cafe.adriel.androidaudioconverter;

import android.content.Context;

import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class AndroidAudioConverter {
    private File file;
    private AudioFormat format;
    private IConvertCallback callback;

    public static AndroidAudioConverter with(Context context) {
        return new AndroidAudioConverter();
    }

    public AndroidAudioConverter setFile(File file) {
        this.file = file;
        return this;
    }

    public AndroidAudioConverter setFormat(AudioFormat format) {
        this.format = format;
        return this;
    }

    public AndroidAudioConverter setCallback(IConvertCallback callback) {
        this.callback = callback;
        return this;
    }

    public void convert() {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        File converted = new File(file.getParentFile(), (dot < 0 ? name : name.substring(0, dot)) + "." + format.getFormat());
        try {
            Files.copy(file.toPath(), converted.toPath(), StandardCopyOption.REPLACE_EXISTING);
            callback.onSuccess(converted);
        } catch (IOException e) {
            callback.onFailure(e);
        }
    }
}
