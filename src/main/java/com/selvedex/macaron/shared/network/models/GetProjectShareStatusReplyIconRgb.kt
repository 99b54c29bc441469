/*
 * Holds a color as three Long channels decoded by kotlinx.serialization; any channel missing from
 * the input defaults to 0, and equality, hashing and text all use r, g, b.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
public data class GetProjectShareStatusReplyIconRgb(
    val r: Long = 0L,
    val g: Long = 0L,
    val b: Long = 0L,
) {
    override fun equals(other: Any?): Boolean =
        if (this === other) {
            true
        } else if (other !is GetProjectShareStatusReplyIconRgb) {
            false
        } else {
            val another = other
            if (this.r != another.r) {
                false
            } else if (this.g != another.g) {
                false
            } else {
                this.b == another.b
            }
        }

    /**
     * Folds hash codes as (r*31+g)*31+b; for r=1, g=2, b=3 this gives (31+2)*31+3 = 1026.
     */
    override fun hashCode(): Int = (this.r.hashCode() * 31 + this.g.hashCode()) * 31 + this.b.hashCode()

    override fun toString(): String =
        "GetProjectShareStatusReplyIconRgb(r=" + this.r + ", g=" + this.g + ", b=" + this.b + ")"
}
