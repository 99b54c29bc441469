/*
 * Wraps two-argument handlers of VoiceChatManager and TTSManager as Kotlin Function2 objects,
 * casting the stored target and both arguments at call time.
 */
package com.selvedex.macaron.shared.managers;

import kotlin.jvm.functions.Function2;

public final class ManagerBiFunction implements Function2 {
    // selects which callback this instance forwards to
    public final int kind;
    public final Object target;

    public ManagerBiFunction(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Kinds 0 and 1 need a VoiceChatManager target and two Strings; any other kind needs a
        // TTSManager and two Integers, else invoke throws ClassCastException.
        switch (this.kind) {
            case 0:
                return VoiceChatManager.onAsrResult((VoiceChatManager) this.target, (String) obj, (String) obj2);
            case 1:
                return VoiceChatManager.onAsrError((VoiceChatManager) this.target, (String) obj, (String) obj2);
            default:
                return TTSManager.handleBufferStatus((TTSManager) this.target, (Integer) obj, (Integer) obj2);
        }
    }
}
