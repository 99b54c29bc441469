/*
 * Holds temporary ASR credentials and decides whether they are still usable.
 */
package com.selvedex.macaron.shared.managers

/**
 * ASR临时计算密钥信息模型
 */
data class AsrTemporaryInfo(
    val tmpSecretId: String,
    val tmpSecretKey: String,
    val token: String,
    val expiredTimestampAt: Long,
    val appId: String,
) {
    /**
     * 检查密钥是否有效
     */
    fun isValid(): Boolean {
        // Milliseconds divided by 1000 give seconds to match expiredTimestampAt; with expiry 1000
        // and now 700, 1000 > 1000 is false, so invalid.
        val currentTimestamp = System.currentTimeMillis() / 1000
        val expiryTimestamp = expiredTimestampAt
        
        // 提前5分钟认为过期
        return expiryTimestamp > currentTimestamp + 300
    }
}
