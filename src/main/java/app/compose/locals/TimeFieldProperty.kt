/*
 * Bound mutable property references whose caseIndex picks both the receiver type and the property
 * that get and set touch. The (i, o) constructor also gives MutablePropertyReference0Impl the
 * owner class, property name and getter descriptor for that index. The five-argument constructor
 * takes those from the caller and selects case 0, the host view's layout direction. Indices 1 to 9
 * are nullable Int fields; 10 and any other index use MutableValue's generic accessors.
 */
package app.compose.locals

import androidx.compose.ui.unit.LayoutDirection
import datetime.DateFormatSymbols
import datetime.SegmentedProgressBarStyle
import datetime.TimeFormatSymbols
import kotlin.jvm.internal.MutablePropertyReference0Impl
import state.MutableValue

class TimeFieldProperty : MutablePropertyReference0Impl {

    val caseIndex: Int

    /**
     * Example: i = 7 records SegmentedProgressBarStyle.minutesOfHour with getter
     * getMinutesOfHour()Ljava/lang/Integer;, and get and set use case 7. Index 1 and unlisted
     * values are labelled dayOfMonth on DateFormatSymbols.
     */
    constructor(i: Int, o: Any?) : super(
        o,
        when (i) {
            2, 3, 4, 9 -> TimeFormatSymbols::class.java
            5 -> DateFormatSymbols::class.java
            6, 7, 8 -> SegmentedProgressBarStyle::class.java
            10 -> MutableValue::class.java
            else -> DateFormatSymbols::class.java
        },
        when (i) {
            2 -> "hour"
            3 -> "hourOfAmPm"
            4 -> "minute"
            5 -> "monthNumber"
            6 -> "totalHoursAbs"
            7 -> "minutesOfHour"
            8 -> "secondsOfMinute"
            9 -> "second"
            10 -> "value"
            else -> "dayOfMonth"
        },
        when (i) {
            2 -> "getHour()Ljava/lang/Integer;"
            3 -> "getHourOfAmPm()Ljava/lang/Integer;"
            4 -> "getMinute()Ljava/lang/Integer;"
            5 -> "getMonthNumber()Ljava/lang/Integer;"
            6 -> "getTotalHoursAbs()Ljava/lang/Integer;"
            7 -> "getMinutesOfHour()Ljava/lang/Integer;"
            8 -> "getSecondsOfMinute()Ljava/lang/Integer;"
            9 -> "getSecond()Ljava/lang/Integer;"
            10 -> "getValue()Ljava/lang/Object;"
            else -> "getDayOfMonth()Ljava/lang/Integer;"
        },
        0
    ) {
        caseIndex = i
    }

    constructor(o: Any?, c: Class<*>, s: String, s1: String, i: Int) : super(o, c, s, s1, i) {
        caseIndex = 0
    }

    override fun get(): Any? = when (caseIndex) {
        0 -> (receiver as ComposeHostView).layoutDirection
        1 -> (receiver as DateFormatSymbols).dayOfMonth
        2 -> (receiver as TimeFormatSymbols).hour
        3 -> (receiver as TimeFormatSymbols).hourOfAmPm
        4 -> (receiver as TimeFormatSymbols).minute
        5 -> (receiver as DateFormatSymbols).monthNumber
        6 -> (receiver as SegmentedProgressBarStyle).totalHoursAbs
        7 -> (receiver as SegmentedProgressBarStyle).minutesOfHour
        8 -> (receiver as SegmentedProgressBarStyle).secondsOfMinute
        9 -> (receiver as TimeFormatSymbols).second
        else -> (receiver as MutableValue).getValue()
    }

    override fun set(value: Any?) {
        when (caseIndex) {
            // Layout direction is the only value written through a ComposeHostView helper rather
            // than by assigning a property.
            0 -> ComposeHostView.updateLayoutDirection(receiver as ComposeHostView, value as LayoutDirection)
            1 -> (receiver as DateFormatSymbols).dayOfMonth = value as Int?
            2 -> (receiver as TimeFormatSymbols).hour = value as Int?
            3 -> (receiver as TimeFormatSymbols).hourOfAmPm = value as Int?
            4 -> (receiver as TimeFormatSymbols).minute = value as Int?
            5 -> (receiver as DateFormatSymbols).monthNumber = value as Int?
            6 -> (receiver as SegmentedProgressBarStyle).totalHoursAbs = value as Int?
            7 -> (receiver as SegmentedProgressBarStyle).minutesOfHour = value as Int?
            8 -> (receiver as SegmentedProgressBarStyle).secondsOfMinute = value as Int?
            9 -> (receiver as TimeFormatSymbols).second = value as Int?
            else -> (receiver as MutableValue).setValue(value)
        }
    }

}
