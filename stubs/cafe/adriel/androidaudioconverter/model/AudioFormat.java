/*
 * Stand-in for AndroidAudioConverter (cafe.adriel), which no registry serves. It converts audio through FFmpeg
 * binaries for the device, which this host lacks: a plain stand-in that hands the recording on under the target
 * format's name, unconverted.
 */
package cafe.adriel.androidaudioconverter.model;

public enum AudioFormat {
    AAC, MP3, M4A, WAV;

    public String getFormat() {
        return name().toLowerCase();
    }
}
