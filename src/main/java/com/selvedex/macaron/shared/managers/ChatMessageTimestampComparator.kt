/*
 * Orders chat messages by timestamp, oldest first; if timestamps are nullable, compareValues
 * places nulls first.
 */
package com.selvedex.macaron.shared.managers

import com.selvedex.macaron.shared.models.SimpleChatMessage

/**
 * 按时间戳升序排序的比较器
 */
class ChatMessageTimestampComparator : kotlin.Comparator<SimpleChatMessage> {
    override fun compare(a: SimpleChatMessage, b: SimpleChatMessage): Int {
        return compareValues(a.timestamp, b.timestamp)
    }
}
