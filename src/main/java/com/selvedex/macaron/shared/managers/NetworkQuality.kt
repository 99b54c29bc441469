/*
 * Grades network quality; each grade yields a minimum buffer size and a buffer multiplier, both
 * shrinking as quality improves.
 */
package com.selvedex.macaron.shared.managers

/**
 * 网络状态质量
 */
enum class NetworkQuality {
    POOR,    // 差
    FAIR,    // 一般
    GOOD,    // 良好
    EXCELLENT, // 优秀
    ;

    /**
     * Each better grade lowers the minimum by 4096, from 16384 down to 4096.
     */
    fun getMinBufferSize(): Int {
        return when (this) {
            POOR -> 16384
            FAIR -> 12288
            GOOD -> 8192
            EXCELLENT -> 4096
        }
    }

    fun getBufferMultiplier(): Double {
        return when (this) {
            POOR -> 2.0
            FAIR -> 1.5
            GOOD -> 1.0
            EXCELLENT -> 0.8
        }
    }
}
