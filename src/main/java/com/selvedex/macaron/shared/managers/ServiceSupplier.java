/*
 * Turns provider methods of TTSService and UserSettingsManager into zero-argument Kotlin functions
 * over a stored, untyped target.
 */
package com.selvedex.macaron.shared.managers;

import kotlin.jvm.functions.Function0;

public final class ServiceSupplier implements Function0 {
    // selects which provider this instance forwards to
    public final int kind;
    public final Object target;

    public ServiceSupplier(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 and 1 cast the target to TTSService; any other kind casts it to
        // UserSettingsManager, so a mismatched target fails only when invoke runs.
        switch (this.kind) {
            case 0:
                return TTSService.provideAudioPlayer((TTSService) this.target);
            case 1:
                return TTSService.provideHttpClient((TTSService) this.target);
            default:
                return UserSettingsManager.provideSettingsStore((UserSettingsManager) this.target);
        }
    }
}
