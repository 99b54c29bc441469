package com.selvedex.macaron.shared.config

/**
 * 应用版本与渠道信息
 *
 * The channel is read from the system property "macaron.channel" (china, google or unlimited,
 * any case), so the same build can be started as the China or the Google variant. An absent or
 * unknown value means GOOGLE.
 */
object AppVersion {
    const val packageName: String = "com.selvedex.macaron"

    // Same as android:versionName / android:versionCode in AndroidManifest.xml.
    const val versionName: String = "1.0"
    const val versionCode: Int = 1

    val channelEnum: Channel
        get() = when (System.getProperty("macaron.channel")?.trim()?.lowercase()) {
            "china" -> Channel.CHINA
            "unlimited" -> Channel.UNLIMITED
            else -> Channel.GOOGLE
        }

    /**
     * 渠道名（小写），如 "google"
     */
    val channel: String
        get() = channelEnum.name.lowercase()

    /**
     * Kotlin callers use both the property and the function form; the JVM name keeps them apart.
     */
    val isChinaInland: Boolean
        @JvmName("getIsChinaInland") get() = channelEnum == Channel.CHINA

    fun isChinaInland(): Boolean = channelEnum == Channel.CHINA

    /**
     * 请求头 Request-Version 的值，如 "1.0"
     */
    val requestVersion: String
        get() = versionName

    /**
     * 请求头 User-Agent 的值，如 "Macaron/1.0 (Android; 1)"
     */
    val userAgent: String
        get() = "Macaron/$versionName (Android; $versionCode)"
}
