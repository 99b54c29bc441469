/*
 * Immutable holder of three chat list flags: whether the top menu is shown, and whether a group is
 * being created or joined. New states come from copy, which takes each flag from the source or
 * from its argument according to a bit mask, and equals, hashCode and toString all work over the
 * same three fields.
 */
package com.selvedex.macaron.ui.viewmodels;

import com.selvedex.macaron.ui.components.ComponentHelpers;

/**
 * 聊天列表 UI 状态
 */
public final class ChatListUiState {

    public final boolean showTopMenu;

    public final boolean isCreatingGroup;

    public final boolean isJoiningGroup;

    public ChatListUiState(boolean showTopMenu, boolean isCreatingGroup, boolean isJoiningGroup) {
        this.showTopMenu = showTopMenu;
        this.isCreatingGroup = isCreatingGroup;
        this.isJoiningGroup = isJoiningGroup;
    }

    /**
     * A set mask bit keeps the source's value and a clear bit takes the argument: 0x1 is
     * showTopMenu, 0x2 isCreatingGroup and 0x4 isJoiningGroup. Example: mask 0x5 keeps showTopMenu
     * and isJoiningGroup from source and uses the passed isCreatingGroup, while mask 0 uses all
     * three arguments.
     */
    public static ChatListUiState copy(ChatListUiState source, boolean showTopMenu, boolean isCreatingGroup, boolean isJoiningGroup, int mask) {
        boolean newShowTopMenu = (mask & 0x1) != 0 ? source.showTopMenu : showTopMenu;
        boolean newIsCreatingGroup = (mask & 0x2) != 0 ? source.isCreatingGroup : isCreatingGroup;
        boolean newIsJoiningGroup = (mask & 0x4) != 0 ? source.isJoiningGroup : isJoiningGroup;
        return new ChatListUiState(newShowTopMenu, newIsCreatingGroup, newIsJoiningGroup);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ChatListUiState)) {
            return false;
        }
        ChatListUiState that = (ChatListUiState) other;
        if (this.showTopMenu != that.showTopMenu) {
            return false;
        }
        if (this.isCreatingGroup != that.isCreatingGroup) {
            return false;
        }
        return this.isJoiningGroup == that.isJoiningGroup;
    }

    @Override
    public final int hashCode() {
        int hash = ComponentHelpers.combineHashBoolean(Boolean.hashCode(this.showTopMenu) * 31, 31, this.isCreatingGroup);
        return Boolean.hashCode(this.isJoiningGroup) + hash;
    }

    @Override
    public final String toString() {
        return ComponentHelpers.appendBooleanString(
                new StringBuilder("ChatListUiState(showTopMenu=").append(this.showTopMenu)
                        .append(", isCreatingGroup=").append(this.isCreatingGroup).append(", isJoiningGroup="),
                this.isJoiningGroup,
                ")");
    }
}
