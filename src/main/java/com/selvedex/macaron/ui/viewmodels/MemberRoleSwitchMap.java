/*
 * Lookup table indexed by MemberRole ordinal: OWNER gives 1, ADMIN 2 and MEMBER 3, and slots for
 * any other constant stay 0.
 */
package com.selvedex.macaron.ui.viewmodels;

import com.selvedex.macaron.im.database.entity.MemberRole;

/**
 * MemberRole 的 switch 映射表
 */
public abstract class MemberRoleSwitchMap {
    public static final int[] $SwitchMap$com$selvedex$macaron$im$database$entity$MemberRole;

    static {
        int[] roles = new int[MemberRole.values().length];
        // Each constant has its own NoSuchFieldError catch, so a role absent at run time only
        // leaves its slot at 0.
        try {
            roles[MemberRole.OWNER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            roles[MemberRole.ADMIN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            roles[MemberRole.MEMBER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$selvedex$macaron$im$database$entity$MemberRole = roles;
    }
}
