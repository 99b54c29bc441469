/*
 * Describes a project's template access: an open flag, a passcode and a current flag, read from
 * the keys is_open, passcode and is_current, each defaulting to false or empty when missing.
 * equals, hashCode and toString are written out over the same three fields, so objects that
 * compare equal also hash and print alike.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class GetProjectShareStatusReplyTemplateData(
    @SerialName(value = "is_open") val isOpen: Boolean = false,
    val passcode: String = "",
    @SerialName(value = "is_current") val isCurrent: Boolean = false,
) {
    override fun equals(other: Any?): Boolean =
        if (this === other) {
            true
        } else if (other !is GetProjectShareStatusReplyTemplateData) {
            false
        } else {
            val another = other
            if (this.isOpen != another.isOpen) {
                false
            } else if (this.passcode != another.passcode) {
                false
            } else {
                this.isCurrent == another.isCurrent
            }
        }

    /**
     * Combines the fields as (isOpen*31+passcode)*31+isCurrent over their hash codes.
     */
    override fun hashCode(): Int =
        (this.isOpen.hashCode() * 31 + this.passcode.hashCode()) * 31 + this.isCurrent.hashCode()

    override fun toString(): String =
        "GetProjectShareStatusReplyTemplateData(isOpen=" + this.isOpen + ", passcode=" + this.passcode +
            ", isCurrent=" + this.isCurrent + ")"
}
