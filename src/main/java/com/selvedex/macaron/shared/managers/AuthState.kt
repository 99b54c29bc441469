package com.selvedex.macaron.shared.managers

/**
 * 认证状态枚举
 */
enum class AuthState {
    /** 新手 */
    BEGINNER,
    
    /** 普通用户（已认证） */
    AUTHENTICATED,
    
    /** 临时用户 */
    TEMPORARY_USER,
    
    /** 未登录 */
    UNAUTHENTICATED,
    
    /** 加载中 */
    LOADING
}
