/*
 * Declares five constants with no stored codes, so each constant's name and ordinal are its only
 * identity.
 */
package com.selvedex.macaron.im.model

/**
 * 消息类型枚举
 */
enum class GroupChatMessageType {
    SELF_MESSAGE,
    OTHER_USER_MESSAGE,
    MACARON_MESSAGE,
    MY_MACARON_MESSAGE,
    SYSTEM_MESSAGE,
}
