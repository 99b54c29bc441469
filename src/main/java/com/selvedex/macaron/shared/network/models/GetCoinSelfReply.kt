/*
 * Reply holding a single coin amount, decoded as zero when the key is absent.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class GetCoinSelfReply(
    val amount: Long = 0L
)
