package com.selvedex.macaron.shared.utils

import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Build
import android.util.DisplayMetrics
import android.view.Display
import android.view.WindowManager

/**
 * 设备信息工具类 (Android)
 * 提供设备型号、屏幕尺寸等信息
 */
object DeviceInfo {
    /**
     * This stays null until initialize runs. Only the application context is kept, so no Activity
     * is held here.
     */
    private var context: Context? = null

    /**
     * 初始化 DeviceInfo，必须在使用前调用
     * @param context Context 实例
     */
    fun initialize(context: Context) {
        this.context = context.applicationContext
    }

    /**
     * 获取当前平台操作系统名称
     * @return "Android"
     */
    fun getPlatformOS(): String = "Android"

    /**
     * 获取设备品牌
     * @return 设备品牌名称
     */
    fun getPlatformBrand(): String = Build.BRAND

    /**
     * 获取设备制造商
     * @return 设备制造商名称
     */
    fun getPlatformManufacturer(): String = Build.MANUFACTURER

    /**
     * 获取设备型号
     * @return 设备型号名称
     */
    fun getPlatformModel(): String = Build.MODEL

    /**
     * 获取系统版本
     * @return 系统版本号
     */
    fun getPlatformVersion(): String = Build.VERSION.RELEASE

    /**
     * 获取屏幕DPI
     * @return 屏幕DPI值
     */
    fun getScreenDpi(): Int {
        return try {
            val metrics = getDisplayMetrics()
            // 160 is the Android baseline density. It is used when metrics cannot be read, such as
            // before initialize.
            metrics?.densityDpi ?: 160
        } catch (e: Exception) {
            160 // 默认值
        }
    }

    /**
     * 获取屏幕宽度（像素）
     * @return 屏幕宽度（像素）
     */
    fun getScreenWidth(): Int {
        return try {
            val metrics = getDisplayMetrics()
            // 0 means the width could not be read. Callers must treat it as unknown, not as a real
            // size.
            metrics?.widthPixels ?: 0
        } catch (e: Exception) {
            0 // 返回0表示无法获取
        }
    }

    /**
     * 获取屏幕高度（像素）
     * @return 屏幕高度（像素）
     */
    fun getScreenHeight(): Int {
        return try {
            val metrics = getDisplayMetrics()
            metrics?.heightPixels ?: 0
        } catch (e: Exception) {
            0 // 返回0表示无法获取
        }
    }

    /**
     * 获取 DisplayMetrics
     * 对于 Android 11+ (API 30+)，通过 DisplayManager 获取默认显示器的真实尺寸
     * 对于旧版本 Android，使用传统的 WindowManager API
     * 未初始化或出错时返回 null
     */
    private fun getDisplayMetrics(): DisplayMetrics? {
        try {
            // Without initialize this returns null, and each getter falls back to its default.
            val app = context ?: return null

            // On API 30+ the real metrics include the system bars. The older path reports the
            // app's usable area, so sizes can differ by OS version.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Android 11 (API 30) 及以上版本
                val displayManager = app.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
                // 使用默认显示器 ID 0 获取 Display
                val display = displayManager.getDisplay(Display.DEFAULT_DISPLAY)
                val metrics = DisplayMetrics()
                display?.getRealMetrics(metrics)
                metrics
            } else {
                // 旧版本 Android 使用传统 API
                @Suppress("DEPRECATION")
                val windowManager = app.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                @Suppress("DEPRECATION")
                val metrics = DisplayMetrics()
                @Suppress("DEPRECATION")
                windowManager.defaultDisplay.getMetrics(metrics)
                metrics
            }
        } catch (e: Exception) {
        }
        // This is reached only when an exception above was swallowed.
        return null
    }
}
