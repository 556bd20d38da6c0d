/*
 * Decodes ADTS-framed AAC audio into 16-bit stereo PCM at 48000 Hz and plays each decoded chunk
 * through MyAudioTrack. start or prepare must run before decode, because decode uses mDecoder and
 * mPlayer with no null checks. decode queues one packet and then drains every output buffer ready
 * at that moment, counting the calls where none was ready. stop releases the player and then the
 * codec.
 */
package com.chat.robot.util.aac2;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodec.BufferInfo;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

public class AACDecoderUtil {
    private final static String TAG = "AACDecoderUtil";
    private static final int KEY_SAMPLE_RATE = 48000;
    private static final int KEY_CHANNEL_COUNT = 2;

    private MyAudioTrack mPlayer;
    private MediaCodec mDecoder;
    private int count=0;

    public void start() {
        prepare();
    }

    public boolean prepare() {
        // The player is built with the same rate and a stereo layout so that it matches the PCM
        // the codec is configured to emit.
        mPlayer = new MyAudioTrack(KEY_SAMPLE_RATE, AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT);
        mPlayer.init();
        try {
            mDecoder = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            MediaFormat mMediaFormat = new MediaFormat();
            mMediaFormat.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
            mMediaFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, KEY_CHANNEL_COUNT);
            mMediaFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, KEY_SAMPLE_RATE);
            mMediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 128000);
            // KEY_IS_ADTS set to 1 tells the decoder that each input packet carries its own ADTS
            // header.
            mMediaFormat.setInteger(MediaFormat.KEY_IS_ADTS, 1);
            mMediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE,
                    MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            byte[] data = new byte[]{(byte) 0x11, (byte) 0x90};
            ByteBuffer csd0 = ByteBuffer.wrap(data);
            // The two bytes are handed to the codec as its codec-specific data alongside the
            // format keys above.
            mMediaFormat.setByteBuffer("csd-0", csd0);
            mDecoder.configure(mMediaFormat, null, null, 0);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        if ((mDecoder) == null) {
            return false;
        }
        mDecoder.start();
        return true;
    }

    /**
     * 拆包之后的aac解码
     *
     * @param buffer 输入的数据
     * @param offset 开始的位置
     * @param length 长度
     */
    public void decode(byte[] buffer, int offset, final int length) {
        ByteBuffer[] inputBuffers = mDecoder.getInputBuffers();
        ByteBuffer[] outputBuffers = mDecoder.getOutputBuffers();
        try {
            // A timeout of 0 means the call never waits; if no input slot is free, this packet is
            // not queued.
            int index = mDecoder.dequeueInputBuffer(0);
            if (index >= 0) {
                ByteBuffer buf = inputBuffers[index];
                buf.clear();
                buf.put(buffer, offset, length);
                // The presentation time and flags are both 0, so no timing or end-of-stream
                // information reaches the codec.
                mDecoder.queueInputBuffer(index, 0, length, 0, 0);
            }
            BufferInfo mBufferinfo = new BufferInfo();
            index = mDecoder.dequeueOutputBuffer(mBufferinfo, 0);
            // count grows once per call that finds no decoded output ready right after queueing;
            // getCount exposes the total.
            if (index < 0) {
                count ++;
            }
            while (index >= 0) {
                ByteBuffer buf = outputBuffers[index];
                // The copy is sized from BufferInfo.size, so only the bytes the codec produced are
                // played.
                byte[] tempData = new byte[mBufferinfo.size];
                buf.get(tempData);
                buf.clear();
                mPlayer.playAudioTrack(tempData, 0, mBufferinfo.size);
                // The buffer must go back to the codec before the next dequeue, or the codec runs
                // out of output slots.
                mDecoder.releaseOutputBuffer(index, false);
                index = mDecoder.dequeueOutputBuffer(mBufferinfo, 0);
            }
        } catch (Exception e) {
            Log.e(TAG,e.toString());
            e.printStackTrace();
        }

    }

    public int getCount() {
        return count;
    }

    public void stop() {
        try {
            if (null != mPlayer) {
                mPlayer.release();
                mPlayer = null;
            }
            if (null != mDecoder) {
                mDecoder.stop();
                mDecoder.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
