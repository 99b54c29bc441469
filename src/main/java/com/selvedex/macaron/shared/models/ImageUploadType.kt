/*
 * Maps each image upload kind to its string form and back.
 */
package com.selvedex.macaron.shared.models

/**
 * 图片上传类型
 */
enum class ImageUploadType(val type: String) {
    /** 普通照片 */
    PHOTO("photo"),
    
    /** 个人头像 */
    AVATAR("avatar"),
    
    /** 群聊头像 */
    GROUP_CHAT_AVATAR("group_chat_avatar");
    
    companion object {
        /**
         * 从字符串解析类型
         */
        fun fromString(typeStr: String): ImageUploadType? {
            // Exact, case-sensitive match, so an unknown or empty string yields null rather than
            // an exception.
            return entries.find { it.type == typeStr }
        }
        
        /**
         * 获取所有有效的类型字符串
         */
        fun getValidTypes(): List<String> {
            // Keeps declaration order: photo, avatar, group_chat_avatar.
            return entries.map { it.type }
        }
    }
}
