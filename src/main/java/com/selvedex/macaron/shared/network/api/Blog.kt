/*
 * Wraps five read-only blog endpoints around a shared NetworkManager. Each method builds a path,
 * turns the whole request object into query parameters, sends a GET through requestJson, and
 * decodes the returned text with the manager's json instance into an APIResponse that wraps the
 * endpoint's own reply type. The methods keep no state beyond the injected manager, so they can be
 * called in any order and at the same time.
 */
package com.selvedex.macaron.shared.network.api

import com.selvedex.macaron.shared.network.APIResponse
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.RoleLevel
import com.selvedex.macaron.shared.network.convertToQueryParameters
import com.selvedex.macaron.shared.network.models.GetBlogCalendarReply
import com.selvedex.macaron.shared.network.models.GetBlogCalendarRequest
import com.selvedex.macaron.shared.network.models.GetBlogListReply
import com.selvedex.macaron.shared.network.models.GetBlogListRequest
import com.selvedex.macaron.shared.network.models.GetBlogReply
import com.selvedex.macaron.shared.network.models.GetBlogRequest
import com.selvedex.macaron.shared.network.models.GetRecentBlogDateReply
import com.selvedex.macaron.shared.network.models.GetRecentBlogDateRequest
import com.selvedex.macaron.shared.network.models.GetRelatedBlogListReply
import com.selvedex.macaron.shared.network.models.GetRelatedBlogListRequest
import io.ktor.http.HttpMethod

/**
 * Blog 相关API
 */
class Blog(private val networkManager: NetworkManager) {
    
    /**
     * 获取单篇博文内容
     * /blogs/{urlBlogName}
     */
    suspend fun GetBlog(request: GetBlogRequest): APIResponse<GetBlogReply> {
        // urlBlogName goes into the path exactly as given, with no encoding in this method, and is
        // the only value here placed in the path.
        val url = "/blogs/${request.urlBlogName}"
        
        // 转换请求参数为查询参数
        val params = convertToQueryParameters(request)
        
        // Every call in this class uses GET and the same role level. A new blog
        // endpoint should keep both unless it is meant to differ.
        val responseText = networkManager.requestJson(
            url,
            HttpMethod.Get,
            roleLevel = RoleLevel.LEVEL_IGNORE,
            queryParams = params
        )
        
        // The generic APIResponse serializer must be built from the reply's serializer, because
        // the type argument is not available at runtime; decodeFromString throws if the text is
        // not valid JSON for that shape.
        return networkManager.json.decodeFromString(APIResponse.serializer(GetBlogReply.serializer()), responseText)
    }
    
    /**
     * 获取 calendar 列表
     * /blogs/calendar
     */
    suspend fun GetBlogCalendar(request: GetBlogCalendarRequest): APIResponse<GetBlogCalendarReply> {
        // This is a fixed path, so every filter for the calendar travels in the query string built
        // from the request.
        val url = "/blogs/calendar"
        
        // 转换请求参数为查询参数
        val params = convertToQueryParameters(request)
        
        val responseText = networkManager.requestJson(
            url,
            HttpMethod.Get,
            roleLevel = RoleLevel.LEVEL_IGNORE,
            queryParams = params
        )
        
        // The serializer passed here must match the endpoint's reply type; if another reply type's
        // serializer is used, decoding fails or fills the wrong fields.
        return networkManager.json.decodeFromString(APIResponse.serializer(GetBlogCalendarReply.serializer()), responseText)
    }
    
    /**
     * 获取博客文章列表
     * /blogs
     */
    suspend fun GetBlogList(request: GetBlogListRequest): APIResponse<GetBlogListReply> {
        // The list endpoint is the bare collection path, so any paging or filter fields come only
        // from the request's query parameters.
        val url = "/blogs"
        
        // 转换请求参数为查询参数
        val params = convertToQueryParameters(request)
        
        val responseText = networkManager.requestJson(
            url,
            HttpMethod.Get,
            roleLevel = RoleLevel.LEVEL_IGNORE,
            queryParams = params
        )
        
        return networkManager.json.decodeFromString(APIResponse.serializer(GetBlogListReply.serializer()), responseText)
    }
    
    /**
     * 获取最新博文日期
     * /blogs/recent-date
     */
    suspend fun GetRecentBlogDate(request: GetRecentBlogDateRequest): APIResponse<GetRecentBlogDateReply> {
        // The recent-date request still goes through the same query conversion, even though this
        // endpoint is only for fetching a single date.
        val url = "/blogs/recent-date"
        
        // 转换请求参数为查询参数
        val params = convertToQueryParameters(request)
        
        val responseText = networkManager.requestJson(
            url,
            HttpMethod.Get,
            roleLevel = RoleLevel.LEVEL_IGNORE,
            queryParams = params
        )
        
        return networkManager.json.decodeFromString(APIResponse.serializer(GetRecentBlogDateReply.serializer()), responseText)
    }
    
    /**
     * 获取某个 blog 的相关文章
     * /blogs/related-blogs
     */
    suspend fun GetRelatedBlogList(request: GetRelatedBlogListRequest): APIResponse<GetRelatedBlogListReply> {
        // Which blog the related posts belong to is sent in the query parameters, not in the path
        // as it is for GetBlog.
        val url = "/blogs/related-blogs"
        
        // 转换请求参数为查询参数
        val params = convertToQueryParameters(request)
        
        val responseText = networkManager.requestJson(
            url,
            HttpMethod.Get,
            roleLevel = RoleLevel.LEVEL_IGNORE,
            queryParams = params
        )
        
        // The decoded reply is returned as is, with no extra checks or changes in this class.
        return networkManager.json.decodeFromString(APIResponse.serializer(GetRelatedBlogListReply.serializer()), responseText)
    }
    
}
