package com.selvedex.macaron.shared.managers

/**
 * 邮箱状态枚举
 */
enum class EmailStatus(val value: String) {
    /** 未注册 */
    UNREGISTERED("unregistered"),
    
    /** 密码未设置 */
    PASSWORD_UNSET("passwordUnset"),
    
    /** 已注册 */
    REGISTERED("registered")
}
