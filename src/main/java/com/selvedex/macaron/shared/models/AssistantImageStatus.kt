/*
 * Lists the states of an assistant image's generation, written as lowercase names when serialized,
 * and maps raw strings back to a state.
 */
package com.selvedex.macaron.shared.models

/**
 * 助手图片生成状态。
 */
@kotlinx.serialization.Serializable
enum class AssistantImageStatus {
    @kotlinx.serialization.SerialName("init") INIT,
    @kotlinx.serialization.SerialName("success") SUCCESS,
    @kotlinx.serialization.SerialName("failed") FAILED;

    companion object {
        /**
         * Matches on the constant name ignoring case, so "failed" and "FAILED" both give FAILED;
         * null or unknown text gives null.
         */
        fun fromValue(value: String?): AssistantImageStatus? =
            entries.find { it.name.equals(value, ignoreCase = true) }

        fun fromValueOrDefault(value: String?, defaultValue: AssistantImageStatus = INIT): AssistantImageStatus =
            fromValue(value) ?: defaultValue
    }
}
