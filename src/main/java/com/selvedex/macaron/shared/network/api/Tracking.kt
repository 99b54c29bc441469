/*
 * Reports batches of tracking records to the server through the shared NetworkManager. Each method
 * POSTs its request object as the body with RoleLevel.LEVEL_IGNORE. It then decodes the JSON text
 * that comes back, using the manager's json instance, into an APIResponse holding the typed reply.
 * Nothing is cached or retried here.
 */
package com.selvedex.macaron.shared.network.api

import com.selvedex.macaron.shared.network.APIResponse
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.RoleLevel
import com.selvedex.macaron.shared.network.models.BatchReportClientTrackingReply
import com.selvedex.macaron.shared.network.models.BatchReportClientTrackingReq
import com.selvedex.macaron.shared.network.models.BatchReportTrackingReply
import com.selvedex.macaron.shared.network.models.BatchReportTrackingReq
import io.ktor.http.HttpMethod

class Tracking(private val networkManager: NetworkManager) {
    /**
     * Posts to "/trackings/client-report", separate from BatchReportTracking's "/trackings".
     * Exceptions from the request or from decoding reach the caller unchanged.
     */
    suspend fun BatchReportClientTracking(req: BatchReportClientTrackingReq): APIResponse<BatchReportClientTrackingReply> {
        return networkManager.requestJson(
            url = "/trackings/client-report",
            method = HttpMethod.Post,
            body = req,
            roleLevel = RoleLevel.LEVEL_IGNORE
        ).let { networkManager.json.decodeFromString(APIResponse.serializer(BatchReportClientTrackingReply.serializer()), it) }
    }
    /**
     * Same flow as BatchReportClientTracking, but with the plain tracking request and reply types.
     */
    suspend fun BatchReportTracking(req: BatchReportTrackingReq): APIResponse<BatchReportTrackingReply> {
        return networkManager.requestJson(
            url = "/trackings",
            method = HttpMethod.Post,
            body = req,
            roleLevel = RoleLevel.LEVEL_IGNORE
        ).let { networkManager.json.decodeFromString(APIResponse.serializer(BatchReportTrackingReply.serializer()), it) }
    }
}
