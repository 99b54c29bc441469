/*
 * Lookup table indexed by MemberRole ordinal: OWNER gives 1, ADMIN gives 2, and every other role
 * keeps the default 0.
 */
package app.ui.compose;

import com.selvedex.macaron.im.model.MemberRole;

// Maps MemberRole ordinals to switch case indices.
public abstract class MemberRoleOrdinalMap {
    public static final int[] $SwitchMap$com$selvedex$macaron$im$model$MemberRole;

    static {
        int[] is = new int[MemberRole.values().length];
        // A NoSuchFieldError for a missing constant is swallowed, so that entry simply stays 0.
        try {
            is[MemberRole.OWNER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[MemberRole.ADMIN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$selvedex$macaron$im$model$MemberRole = is;
    }
}
