/*
 * Plays the app's two feedback signals, each pairing a vibration with a sound: beep vibrates for
 * 400 ms and plays the beep sound, and boop vibrates for 2000 ms and plays the boop sound. One
 * shared instance is created lazily on the first getInstance call, and it holds the vibrator and
 * both media players from then on.
 */
package com.zenvevex.checkinapp.ui.procedure;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.zenvevex.checkinapp.R;

public class Feedback {

    private static Feedback feedback;

    private Vibrator vibrator;
    private MediaPlayer beepMediaPlayer;
    private MediaPlayer boopMediaPlayer;

    private Feedback(Context context) {
        if (context != null) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            beepMediaPlayer = MediaPlayer.create(context, R.raw.beep);
            boopMediaPlayer = MediaPlayer.create(context, R.raw.boop);
        }
    }

    /**
     * Only the first call's context is used, and later contexts are ignored. If that first context
     * is null, the instance has no vibrator or players, and every signal is skipped for the life
     * of the shared instance.
     */
    public static Feedback getInstance(Context context) {
        if (feedback == null) {
            feedback = new Feedback(context);
        }
        return feedback;
    }

    public void beep() {
        // Vibration is skipped on devices without a vibrator. MediaPlayer.create returns null when
        // it cannot create a player, and the null check on the player covers that case.
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(400);
        }
        if (beepMediaPlayer != null) {
            beepMediaPlayer.start();
        }
    }

    public void boop() {
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(2000);
        }
        if (boopMediaPlayer != null) {
            boopMediaPlayer.start();
        }
    }

}
