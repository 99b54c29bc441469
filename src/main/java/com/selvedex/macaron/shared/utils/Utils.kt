/*
 * Reports the platform's region code and time zone id, reading the defaults on each access and
 * returning fixed fallback strings when a read throws.
 */
package com.selvedex.macaron.shared.utils

import java.time.ZoneId
import java.util.Locale

object Utils {
    val regionCode: String
        get() {
            return try {
                getPlatformRegionCode()
            } catch (e: Exception) {
                "unknown"
            }
        }

    val timeZone: String
        get() {
            return try {
                ZoneId.systemDefault().id
            } catch (e: Exception) {
                "UTC"
            }
        }
}

fun getPlatformRegionCode(): String {
    return try {
        // An empty country code also maps to "unknown".
        Locale.getDefault().country.takeIf { it.isNotEmpty() } ?: "unknown"
    } catch (e: Exception) {
        "unknown"
    }
}
