/*
 * Exposes VoiceSettingsManager's two providers as zero-argument Kotlin functions bound to one
 * manager.
 */
package com.selvedex.macaron.shared.managers;

import kotlin.jvm.functions.Function0;

public final class VoiceSettingsSupplier implements Function0 {
    // selects which provider this instance forwards to
    public final int kind;
    public final VoiceSettingsManager manager;

    public VoiceSettingsSupplier(VoiceSettingsManager voiceSettingsManager, int i) {
        this.kind = i;
        this.manager = voiceSettingsManager;
    }

    @Override
    public final Object invoke() {
        // Only kind 0 returns the voice store; every other value, including negatives, returns the
        // voice API.
        switch (this.kind) {
            case 0:
                return VoiceSettingsManager.provideVoiceStore(this.manager);
            default:
                return VoiceSettingsManager.provideVoiceApi(this.manager);
        }
    }
}
