/*
 * Carries a project's share settings: whether sharing is on, its type, URL and password, read from
 * snake_case keys through @SerialName. Any field absent from the input falls back to false or an
 * empty string. Equality checks the four fields in order and stops at the first mismatch, and the
 * hash mixes the same four, so equal objects hash alike.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class GetProjectShareStatusReplyShareData(
    @SerialName(value = "is_share") val isShare: Boolean = false,
    @SerialName(value = "share_type") val shareType: String = "",
    @SerialName(value = "share_url") val shareUrl: String = "",
    val password: String = "",
) {
    override fun equals(other: Any?): Boolean =
        if (this === other) {
            true
        } else if (other !is GetProjectShareStatusReplyShareData) {
            false
        } else {
            val another = other
            if (this.isShare != another.isShare) {
                false
            } else if (this.shareType != another.shareType) {
                false
            } else if (this.shareUrl != another.shareUrl) {
                false
            } else {
                this.password == another.password
            }
        }

    override fun hashCode(): Int {
        // The Boolean's hash is one of two fixed values, so isShare adds one of two starting
        // numbers before the strings are folded in.
        val hash = this.isShare.hashCode() * 31
        return ((hash + this.shareType.hashCode()) * 31 + this.shareUrl.hashCode()) * 31 +
            this.password.hashCode()
    }

    override fun toString(): String =
        "GetProjectShareStatusReplyShareData(isShare=" + this.isShare + ", shareType=" + this.shareType +
            ", shareUrl=" + this.shareUrl + ", password=" + this.password + ")"
}
