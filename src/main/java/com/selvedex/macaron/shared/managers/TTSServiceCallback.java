/*
 * Wraps TTSService's data and error handlers for its two audio sources as one-argument Kotlin
 * functions bound to one service.
 */
package com.selvedex.macaron.shared.managers;

import kotlin.jvm.functions.Function1;

public final class TTSServiceCallback implements Function1 {
    // selects which callback this instance forwards to
    public final int kind;
    public final TTSService service;

    public TTSServiceCallback(TTSService tTSService, int i) {
        this.kind = i;
        this.service = tTSService;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kinds 0 and 2 expect audio as byte[], kinds 1 and 3 an Exception; any kind other than
        // 0–2 goes to the last error handler, and a mismatched argument throws ClassCastException.
        switch (this.kind) {
            case 0:
                return TTSService.onDefaultTtsData(this.service, (byte[]) obj);
            case 1:
                return TTSService.onDefaultTtsError(this.service, (Exception) obj);
            case 2:
                return TTSService.onElevenLabsData(this.service, (byte[]) obj);
            default:
                return TTSService.onElevenLabsError(this.service, (Exception) obj);
        }
    }
}
