/*
 * Releases the MediaPlayer as soon as playback completes, so that player cannot be used again
 * after this listener fires.
 */
package com.selvedex.macaron.ui.components;

import android.media.MediaPlayer;

public final class MediaPlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.release();
    }
}
