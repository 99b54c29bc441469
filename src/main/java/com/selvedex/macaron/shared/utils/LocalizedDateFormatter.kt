/*
 * Turns epoch-millisecond timestamps into short, language-aware time labels for chat messages and
 * conversation lists. Both methods truncate now and the timestamp to midnight in the given time
 * zone, count whole days between them, and pick a pattern by that distance: time only, a localized
 * yesterday word plus time, weekday plus time, then a date with or without the year. The
 * conversation variant also drops timestamps before 2000 and keeps the time on same-year dates.
 */
package com.selvedex.macaron.shared.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * LocalizedDateFormatter - 本地化日期格式化
 * 支持根据用户语言设置显示相应语言的时间文本
 */
object LocalizedDateFormatter {
    
    /**
     * 普通消息时间格式化
     * 当天显示：H:mm (时:分)，如 22:47
     */
    fun formatMessageTime(timestamp: Long, languageCode: String, timeZone: TimeZone = TimeZone.getDefault()): String {
        val date = Date(timestamp)
        val now = Date()
        
        // 手动实现 isDateInToday / isDateInYesterday
        val nowCal = Calendar.getInstance(timeZone)
        nowCal.time = now
        // Zeroing the clock fields makes both calendars point at midnight, so the day difference
        // counts calendar days, not 24-hour spans: 23:50 yesterday versus 00:10 today gives 1.
        nowCal.set(Calendar.HOUR_OF_DAY, 0)
        nowCal.set(Calendar.MINUTE, 0)
        nowCal.set(Calendar.SECOND, 0)
        nowCal.set(Calendar.MILLISECOND, 0)
        
        val dateCal = Calendar.getInstance(timeZone)
        dateCal.time = date
        dateCal.set(Calendar.HOUR_OF_DAY, 0)
        dateCal.set(Calendar.MINUTE, 0)
        dateCal.set(Calendar.SECOND, 0)
        dateCal.set(Calendar.MILLISECOND, 0)
        
        // Rounding absorbs daylight-saving days of 23 or 25 hours, since 25/24 ≈ 1.04 still
        // becomes 1. A future timestamp yields a negative count, which falls past the day branches
        // to the year checks.
        val daysBetween = Math.round((nowCal.time.time - dateCal.time.time) / (1000.0 * 60 * 60 * 24)).toInt()
        
        // The locale from languageCode drives the weekday names printed by EEE; each branch sets
        // its own pattern before formatting.
        val formatter = SimpleDateFormat("", Locale.forLanguageTag(languageCode))
        formatter.timeZone = timeZone
        
        return when {
            daysBetween == 0 -> {
                formatter.applyPattern("H:mm")
                formatter.format(date)
            }
            // 本地化“昨天”
            daysBetween == 1 -> {
                val yesterdayStr = when {
                    // Matched by prefix, so zh-CN and zh-TW both get the same word; unlisted
                    // languages fall back to English.
                    languageCode.startsWith("zh") -> "昨天"
                    languageCode.startsWith("ja") -> "昨日"
                    languageCode.startsWith("ko") -> "어제"
                    languageCode.startsWith("es") -> "Ayer"
                    languageCode.startsWith("pt") -> "Ontem"
                    languageCode.startsWith("de") -> "Gestern"
                    languageCode.startsWith("it") -> "Ieri"
                    languageCode.startsWith("fr") -> "Hier"
                    else -> "Yesterday"
                }
                formatter.applyPattern("H:mm")
                "$yesterdayStr ${formatter.format(date)}"
            }
            // Two to six days back shows the weekday, for example Tue 9:05; a week or more falls
            // through to the date formats.
            daysBetween in 2..6 -> {
                // 显示星期和时间
                formatter.applyPattern("EEE H:mm")
                formatter.format(date)
            }
            // Same-year dates show month and day only, without the time; dates in an earlier year
            // show the full date with the time.
            dateCal.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR) -> {
                // 今年内显示"MM-dd"
                formatter.applyPattern("MM-dd")
                formatter.format(date)
            }
            else -> {
                // 更早显示"yyyy-MM-dd H:mm"
                formatter.applyPattern("yyyy-MM-dd H:mm")
                formatter.format(date)
            }
        }
    }
    
    /**
     * 对话列表时间格式化
     * 显示相对时间和日期，简洁且易于理解
     */
    fun formatConversationTime(
        timestamp: Long,
        languageCode: String,
        timeZone: TimeZone = TimeZone.getDefault()
    ): String {
        // 过滤无效时间戳（< 2000年）
        if (timestamp < 946684800000L) { // 2000-01-01 00:00:00 UTC
            // Zero or negative timestamps, as well as any before the cutoff, yield an empty label.
            return ""
        }
        
        val date = Date(timestamp)
        val now = Date()
        
        val nowCal = Calendar.getInstance(timeZone)
        nowCal.time = now
        nowCal.set(Calendar.HOUR_OF_DAY, 0)
        nowCal.set(Calendar.MINUTE, 0)
        nowCal.set(Calendar.SECOND, 0)
        nowCal.set(Calendar.MILLISECOND, 0)
        
        val dateCal = Calendar.getInstance(timeZone)
        dateCal.time = date
        dateCal.set(Calendar.HOUR_OF_DAY, 0)
        dateCal.set(Calendar.MINUTE, 0)
        dateCal.set(Calendar.SECOND, 0)
        dateCal.set(Calendar.MILLISECOND, 0)
        
        val daysBetween = Math.round((nowCal.time.time - dateCal.time.time) / (1000.0 * 60 * 60 * 24)).toInt()
        
        // Built from fresh calendars because nowCal and dateCal were truncated; truncation leaves
        // the year unchanged, so this matches the year test in formatMessageTime.
        val isSameYear = Calendar.getInstance(timeZone).apply {
            time = now
        }.let { nowCalendar ->
            Calendar.getInstance(timeZone).apply {
                time = date
            }.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR)
        }
        
        val formatter = SimpleDateFormat("", Locale.forLanguageTag(languageCode))
        formatter.timeZone = timeZone
        
        return when {
            // 当天：只显示时间
            daysBetween == 0 -> {
                formatter.applyPattern("H:mm")
                formatter.format(date)
            }
            // 昨天：显示"昨天 H:mm"（根据语言本地化"昨天"文本）
            daysBetween == 1 -> {
                // 根据语言代码获取"昨天"的本地化文本
                val yesterdayText = when {
                    languageCode.startsWith("zh") -> "昨天"
                    languageCode.startsWith("ja") -> "昨日"
                    languageCode.startsWith("ko") -> "어제"
                    languageCode.startsWith("es") -> "Ayer"
                    languageCode.startsWith("pt") -> "Ontem"
                    languageCode.startsWith("de") -> "Gestern"
                    languageCode.startsWith("it") -> "Ieri"
                    languageCode.startsWith("fr") -> "Hier"
                    else -> "Yesterday"
                }
                formatter.applyPattern("H:mm")
                "$yesterdayText ${formatter.format(date)}"
            }
            daysBetween in 2..6 -> {
                // 显示星期和时间
                formatter.applyPattern("EEE H:mm")
                formatter.format(date)
            }
            // Unlike formatMessageTime, same-year dates here keep the time, for example 03-14
            // 9:05.
            isSameYear -> {
                // 今年内显示"MM-dd H:mm"
                formatter.applyPattern("MM-dd H:mm")
                formatter.format(date)
            }
            else -> {
                // 非今年显示"yyyy-MM-dd H:mm"
                formatter.applyPattern("yyyy-MM-dd H:mm")
                formatter.format(date)
            }
        }
    }
}
