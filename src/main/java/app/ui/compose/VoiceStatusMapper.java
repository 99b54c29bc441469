/*
 * Maps VoiceChatStatus ordinals to case numbers: IS_USER_SPEAK to 1, IDLE to 2, IS_AI_SPEAK to 3.
 * Any other constant stays 0, and a constant missing at run time is skipped through the caught
 * NoSuchFieldError, leaving its slot at 0.
 */
package app.ui.compose;

import com.selvedex.macaron.shared.managers.VoiceChatStatus;

public abstract class VoiceStatusMapper {
    public static final int[] $SwitchMap$com$selvedex$macaron$shared$managers$VoiceChatStatus;

    static {
        int[] iArr = new int[VoiceChatStatus.values().length];
        try {
            iArr[VoiceChatStatus.IS_USER_SPEAK.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[VoiceChatStatus.IDLE.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[VoiceChatStatus.IS_AI_SPEAK.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        $SwitchMap$com$selvedex$macaron$shared$managers$VoiceChatStatus = iArr;
    }
}
