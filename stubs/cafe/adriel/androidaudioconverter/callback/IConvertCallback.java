/*
 * Stand-in for AndroidAudioConverter (cafe.adriel), which no registry serves. It converts audio through FFmpeg
 * binaries for the device, which this host lacks: a plain stand-in that hands the recording on under the target
 * format's name, unconverted.
 */
package cafe.adriel.androidaudioconverter.callback;

import java.io.File;

public interface IConvertCallback {
    void onSuccess(File convertedFile);

    void onFailure(Exception error);
}
