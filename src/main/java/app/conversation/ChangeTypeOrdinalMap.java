/*
 * Turns GroupMembershipChangeEvent.ChangeType ordinals into case numbers: MEMBER_JOINED becomes 1,
 * MEMBER_LEFT 2 and GROUP_RENAMED 3.
 */
package app.conversation;

import com.selvedex.macaron.im.notifier.GroupMembershipChangeEvent;

public abstract class ChangeTypeOrdinalMap {
    public static final int[] $SwitchMap$com$selvedex$macaron$im$notifier$GroupMembershipChangeEvent$ChangeType;

    static {
        // There is one slot per enum value. Each store is guarded, so a constant absent at run
        // time leaves 0, which matches no case number, instead of failing class initialisation.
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
