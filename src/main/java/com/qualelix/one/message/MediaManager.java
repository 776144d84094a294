/*
 * Plays one voice file at a time through a single static MediaPlayer. Each playSound call first
 * releases the previous player.
 */
package com.qualelix.one.message;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * 播放语音消息，同一时间只播放一条
 */
public class MediaManager {

    private static MediaPlayer mediaPlayer;

    public static void playSound(Context context, String filePath, MediaPlayer.OnCompletionListener onCompletionListener) {
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(onCompletionListener);
        try {
            mediaPlayer.setDataSource(filePath);
            // prepare blocks until the file is ready. A bad path or format lands in the catch,
            // which leaves the unstarted player in place until the next release.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
