/*
 * Maps each GroupMembershipChangeEvent.ChangeType ordinal to a small case number for switching:
 * MEMBER_JOINED is 1, MEMBER_LEFT is 2 and GROUP_RENAMED is 3.
 */
package app.conversation;

import com.selvedex.macaron.im.notifier.GroupMembershipChangeEvent;

public abstract class ChangeTypeLookup {
    public static final int[] $SwitchMap$com$selvedex$macaron$im$notifier$GroupMembershipChangeEvent$ChangeType;

    static {
        // The array is sized from values(), so every ordinal has a slot. If a constant is absent
        // from the enum at run time, the NoSuchFieldError is caught and its slot stays 0.
        int[] map = new int[GroupMembershipChangeEvent.ChangeType.values().length];
        try {
            map[GroupMembershipChangeEvent.ChangeType.MEMBER_JOINED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[GroupMembershipChangeEvent.ChangeType.MEMBER_LEFT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[GroupMembershipChangeEvent.ChangeType.GROUP_RENAMED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$selvedex$macaron$im$notifier$GroupMembershipChangeEvent$ChangeType = map;
    }
}
