/*
 * Lookup table from GroupChatMessageType ordinals to case numbers 1 through 5, in the order
 * SELF_MESSAGE, OTHER_USER_MESSAGE, MACARON_MESSAGE, MY_MACARON_MESSAGE, SYSTEM_MESSAGE; any other
 * type keeps 0. The array length follows values().length, so there is one slot per runtime
 * constant.
 */
package app.ui.compose;

import com.selvedex.macaron.im.model.GroupChatMessageType;

// Maps GroupChatMessageType ordinals to switch case indices.
public abstract class MessageTypeOrdinalMap {
    public static final int[] $SwitchMap$com$selvedex$macaron$im$model$GroupChatMessageType;

    static {
        int[] is = new int[GroupChatMessageType.values().length];
        // Each assignment is guarded on its own, so one missing constant does not stop the rest
        // from being filled.
        try {
            is[GroupChatMessageType.SELF_MESSAGE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[GroupChatMessageType.OTHER_USER_MESSAGE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[GroupChatMessageType.MACARON_MESSAGE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[GroupChatMessageType.MY_MACARON_MESSAGE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[GroupChatMessageType.SYSTEM_MESSAGE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$selvedex$macaron$im$model$GroupChatMessageType = is;
    }
}
