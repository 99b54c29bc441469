/*
 * Holds a loaded subscription reply, which may be null, together with a coin amount as one
 * SubscriptionStatus case.
 */
package app.core

import com.selvedex.macaron.shared.network.models.GetUserSubscriptionReply

internal data class Loaded(
    val subscription: GetUserSubscriptionReply?,  // 用户订阅信息
    val coinAmount: Long                         // 金币数量
) : SubscriptionStatus() {
    override fun getExpiryTime(): Long = coinAmount
}
