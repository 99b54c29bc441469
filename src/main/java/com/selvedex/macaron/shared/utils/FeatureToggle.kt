/*
 * Reads developer-facing feature switches from StorageManager.shared boolean storage under fixed
 * keys. Each check catches any exception, prints a warning and reports the switch as off, so
 * callers never see a failure, and a missing key also reads as false.
 */
package com.selvedex.macaron.shared.utils

import com.selvedex.macaron.shared.managers.StorageManager

/**
 * FeatureToggle - 功能开关管理类
 * 用于判断应用的开发者模式等功能开关状态
 */
object FeatureToggle {
    
    /**
     * 判断开发者模式是否开启
     */
    fun isDeveloperModeEnabled(): Boolean {
        return try {
            // The key string must match whatever writes this switch; the default of false means an
            // unset key leaves the mode off.
            StorageManager.shared.getBool("com.macaron.isDeveloperModeEnabled", false)
        } catch (e: Exception) {
            println("⚠️ Failed to get developer mode status: ${e.message}")
            false
        }
    }
    
    /**
     * 判断强制初心者模式是否开启
     */
    fun isForceBeginnermodeEnabled(): Boolean {
        return try {
            StorageManager.shared.getBool("com.macaron.isForceBeginnermodeEnabled", false)
        } catch (e: Exception) {
            println("⚠️ Failed to get force beginner mode status: ${e.message}")
            false
        }
    }
    
    /**
     * 判断项目列表菜单反馈是否开启
     */
    fun isProjectListMenuFeedbackEnabled(): Boolean {
        return try {
            StorageManager.shared.getBool("com.macaron.isProjectListMenuFeedbackEnabled", false)
        } catch (e: Exception) {
            println("⚠️ Failed to get project list menu feedback enabled status: ${e.message}")
            false
        }
    }
}
