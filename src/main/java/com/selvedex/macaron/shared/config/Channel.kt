package com.selvedex.macaron.shared.config

/**
 * 渠道：国内版、Google Play 版、不限渠道
 */
enum class Channel {
    CHINA,
    GOOGLE,
    UNLIMITED,
}
