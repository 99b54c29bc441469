/*
 * Carries the page number and page size for requesting a user's project push-notification list;
 * the size goes under the JSON key page_size.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetUserProjectPushNotificationListReq (
    val page: Long = 0L,

    @SerialName("page_size")
    val pageSize: Long = 0L
)
