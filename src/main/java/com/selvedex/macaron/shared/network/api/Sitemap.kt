/*
 * Fetches either one sitemap or the sitemap index. Each call builds a path, turns the request into
 * query parameters, passes both to networkManager.requestJson and decodes the text into an
 * APIResponse around the matching reply type. The two calls share only networkManager and can be
 * made in any order.
 */
package com.selvedex.macaron.shared.network.api

import com.selvedex.macaron.shared.network.APIResponse
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.RoleLevel
import com.selvedex.macaron.shared.network.convertToQueryParameters
import com.selvedex.macaron.shared.network.models.GetSitemapIndexReply
import com.selvedex.macaron.shared.network.models.GetSitemapIndexReq
import com.selvedex.macaron.shared.network.models.GetSitemapReply
import com.selvedex.macaron.shared.network.models.GetSitemapReq

import com.selvedex.macaron.ui.components.ComponentHelpers
import io.ktor.http.HttpMethod

/**
 * Both sitemap calls are GETs with roleLevel LEVEL_IGNORE.
 */
class Sitemap(private val networkManager: NetworkManager) {

    suspend fun GetSitemap(req: GetSitemapReq): APIResponse<GetSitemapReply> {
        // Unlike the other calls, this path depends on the request, because req.sitemapType is
        // joined after "/sitemaps/". The same req is still turned into query parameters on the
        // next line.
        val path = ComponentHelpers.concatStrings("/sitemaps/", req.sitemapType)
        val queryParams = convertToQueryParameters(req)
        val response = networkManager.requestJson(
            url = path,
            method = HttpMethod.Get,
            roleLevel = RoleLevel.LEVEL_IGNORE,
            queryParams = queryParams
        )
        return networkManager.json.decodeFromString(APIResponse.serializer(GetSitemapReply.serializer()), response)
    }

    suspend fun GetSitemapIndex(req: GetSitemapIndexReq): APIResponse<GetSitemapIndexReply> {
        // This is a fixed path that takes no value from the request, so every index lookup hits
        // the same route and differs only in its query parameters.
        val path = "/sitemaps/index"
        val queryParams = convertToQueryParameters(req)
        val response = networkManager.requestJson(
            url = path,
            method = HttpMethod.Get,
            roleLevel = RoleLevel.LEVEL_IGNORE,
            queryParams = queryParams
        )
        return networkManager.json.decodeFromString(APIResponse.serializer(GetSitemapIndexReply.serializer()), response)
    }
}
