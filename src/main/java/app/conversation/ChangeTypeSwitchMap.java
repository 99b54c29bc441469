/*
 * Holds a switch table from GroupMembershipChangeEvent.ChangeType ordinal to case number:
 * MEMBER_JOINED 1, MEMBER_LEFT 2, GROUP_RENAMED 3.
 */
package app.conversation;

import com.selvedex.macaron.im.notifier.GroupMembershipChangeEvent;

public abstract class ChangeTypeSwitchMap {
    public static final int[] $SwitchMap$com$selvedex$macaron$im$notifier$GroupMembershipChangeEvent$ChangeType;

    static {
        // Slots start at 0. A NoSuchFieldError for a constant absent at run time is swallowed, so
        // that slot stays 0 and the remaining entries are still filled.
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
