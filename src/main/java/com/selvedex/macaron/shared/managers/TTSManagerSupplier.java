/*
 * Wraps three TTSManager calls that take only the manager as zero-argument Kotlin functions, for
 * service creation and playback notifications.
 */
package com.selvedex.macaron.shared.managers;

import kotlin.jvm.functions.Function0;

public final class TTSManagerSupplier implements Function0 {
    // selects which callback this instance forwards to
    public final int kind;
    public final TTSManager manager;

    public TTSManagerSupplier(TTSManager tTSManager, int i) {
        this.kind = i;
        this.manager = tTSManager;
    }

    @Override
    public final Object invoke() {
        // Kind 0 creates the TTS service, 1 reports playback ended, and any other value reports
        // playback started.
        switch (this.kind) {
            case 0:
                return TTSManager.createTtsService(this.manager);
            case 1:
                return TTSManager.handlePlaybackEnded(this.manager);
            default:
                return TTSManager.handlePlaybackStarted(this.manager);
        }
    }
}
