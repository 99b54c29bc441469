/*
 * Wraps a NetworkManager so that each template lookup becomes one suspend call that sends a GET
 * request and returns a typed reply. Every method follows the same path: the request object
 * becomes query parameters via convertToQueryParameters, requestJson sends them to a fixed path
 * and returns the raw body as a string, and the manager's shared json instance decodes that string
 * into APIResponse of the matching reply type. The three app-side recommendation endpoints are
 * sent at LEVEL_USER; the other seven are sent at LEVEL_IGNORE. The class holds no state of its
 * own beyond the injected manager, so its methods can be called in any order.
 */
package com.selvedex.macaron.shared.network.api

import com.selvedex.macaron.shared.network.APIResponse
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.convertToQueryParameters
import com.selvedex.macaron.shared.network.models.GetAppFirstLevelTemplateRecommendationReply
import com.selvedex.macaron.shared.network.models.GetAppFirstLevelTemplateRecommendationReq
import com.selvedex.macaron.shared.network.models.GetAppProjectTemplateRecommendationReply
import com.selvedex.macaron.shared.network.models.GetAppProjectTemplateRecommendationReq
import com.selvedex.macaron.shared.network.models.GetAppSecondLevelTemplateRecommendationReply
import com.selvedex.macaron.shared.network.models.GetAppSecondLevelTemplateRecommendationReq
import com.selvedex.macaron.shared.network.models.GetFirstLevelCategoryListReply
import com.selvedex.macaron.shared.network.models.GetFirstLevelCategoryListReq
import com.selvedex.macaron.shared.network.models.GetProjectTemplateListReply
import com.selvedex.macaron.shared.network.models.GetProjectTemplateListReq
import com.selvedex.macaron.shared.network.models.GetProjectTemplateReply
import com.selvedex.macaron.shared.network.models.GetProjectTemplateReq
import com.selvedex.macaron.shared.network.models.GetWebFirstLevelTemplateListReply
import com.selvedex.macaron.shared.network.models.GetWebFirstLevelTemplateListReq
import com.selvedex.macaron.shared.network.models.GetWebHomepageTemplateListReply
import com.selvedex.macaron.shared.network.models.GetWebHomepageTemplateListReq
import com.selvedex.macaron.shared.network.models.GetWebProjectTemplateRecommendationReply
import com.selvedex.macaron.shared.network.models.GetWebProjectTemplateRecommendationReq
import com.selvedex.macaron.shared.network.models.GetWebSecondLevelTemplateListReply
import com.selvedex.macaron.shared.network.models.GetWebSecondLevelTemplateListReq
import io.ktor.http.HttpMethod
import kotlinx.serialization.decodeFromString

/**
 * 项目模板接口
 *
 * 提供项目模板的查询功能
 */
class ProjectTemplate(private val networkManager: NetworkManager) {

    /**
     * 获取应用项目模板一级分类推荐
     *
     * 路径: /project-templates/app/first-level-category/recommendation
     *
     * @param req 获取应用项目模板一级分类推荐请求参数
     * @return API 响应数据
     */
    suspend fun GetAppFirstLevelTemplateRecommendation(
        req: GetAppFirstLevelTemplateRecommendationReq
    ): APIResponse<GetAppFirstLevelTemplateRecommendationReply> {
        // requestJson suspends until the response arrives and hands back the undecoded body as
        // text, which is why decoding is a separate step below; the role level chosen here is
        // passed through unchanged.
        val s = networkManager.requestJson(
            "/project-templates/app/first-level-category/recommendation",
            HttpMethod.Get,
            roleLevel = com.selvedex.macaron.shared.network.RoleLevel.LEVEL_USER, // 需要用户登录
            queryParams = convertToQueryParameters(req)
        )
        // Decoding goes through networkManager.json rather than a fresh Json instance, so it uses
        // whatever parser configuration the manager has set; the type argument must name the
        // APIResponse wrapper, not the bare reply, because the body is decoded as that envelope.
        return networkManager.json.decodeFromString<APIResponse<GetAppFirstLevelTemplateRecommendationReply>>(s)
    }

    /**
     * 获取应用项目模板推荐
     *
     * 路径: /project-templates/app/recommendation
     *
     * @param req 获取应用项目模板推荐请求参数
     * @return API 响应数据
     */
    suspend fun GetAppProjectTemplateRecommendation(
        req: GetAppProjectTemplateRecommendationReq
    ): APIResponse<GetAppProjectTemplateRecommendationReply> {
        // Same request shape as the first-level call; only the path and the reply type differ.
        val s = networkManager.requestJson(
            "/project-templates/app/recommendation",
            HttpMethod.Get,
            roleLevel = com.selvedex.macaron.shared.network.RoleLevel.LEVEL_USER, // 需要用户登录
            queryParams = convertToQueryParameters(req)
        )
        // If the body does not fit APIResponse<GetAppProjectTemplateRecommendationReply>,
        // decodeFromString throws instead of returning null, and the exception propagates to the
        // caller of this suspend function.
        return networkManager.json.decodeFromString<APIResponse<GetAppProjectTemplateRecommendationReply>>(s)
    }

    /**
     * 获取应用项目模板二级分类推荐
     *
     * 路径: /project-templates/app/second-level-category/recommendation
     *
     * @param req 获取应用项目模板二级分类推荐请求参数
     * @return API 响应数据
     */
    suspend fun GetAppSecondLevelTemplateRecommendation(
        req: GetAppSecondLevelTemplateRecommendationReq
    ): APIResponse<GetAppSecondLevelTemplateRecommendationReply> {
        // This is the last of the three endpoints sent at LEVEL_USER; the app first-level, app
        // project and app second-level recommendations are the only ones here that ask for a
        // logged-in role.
        val s = networkManager.requestJson(
            "/project-templates/app/second-level-category/recommendation",
            HttpMethod.Get,
            roleLevel = com.selvedex.macaron.shared.network.RoleLevel.LEVEL_USER, // 需要用户登录
            queryParams = convertToQueryParameters(req)
        )
        // The reply type here must stay paired with the second-level path above; a type from a
        // sibling endpoint would decode against the wrong field set.
        return networkManager.json.decodeFromString<APIResponse<GetAppSecondLevelTemplateRecommendationReply>>(s)
    }

    /**
     * 获取一级分类列表
     *
     * 路径: /project-templates/first-level-categories
     *
     * @param req 获取一级分类列表请求参数
     * @return API 响应数据
     */
    suspend fun GetFirstLevelCategoryList(
        req: GetFirstLevelCategoryListReq
    ): APIResponse<GetFirstLevelCategoryListReply> {
        // From this method on, every call in the class uses LEVEL_IGNORE.
        val s = networkManager.requestJson(
            "/project-templates/first-level-categories",
            HttpMethod.Get,
            roleLevel = com.selvedex.macaron.shared.network.RoleLevel.LEVEL_IGNORE, // 无需Token
            queryParams = convertToQueryParameters(req)
        )
        // The generic argument fixes which serializer decodeFromString uses, so changing the reply
        // class here changes how the same JSON body is read.
        return networkManager.json.decodeFromString<APIResponse<GetFirstLevelCategoryListReply>>(s)
    }

    /**
     * 获取模板详情
     *
     * 路径: /project-templates/{projectTemplateId}
     *
     * @param req 获取模板详情请求参数
     * @return API 响应数据
     */
    suspend fun GetProjectTemplate(
        req: GetProjectTemplateReq
    ): APIResponse<GetProjectTemplateReply> {
        // The id is joined to the path by plain string concatenation, for example
        // projectTemplateId 42 gives "/project-templates/42"; the same req is also passed to
        // convertToQueryParameters, so whatever that helper extracts from it is sent alongside the
        // path segment.
        val s = networkManager.requestJson(
            "/project-templates/" + req.projectTemplateId,
            HttpMethod.Get,
            roleLevel = com.selvedex.macaron.shared.network.RoleLevel.LEVEL_IGNORE, // 无需Token
            queryParams = convertToQueryParameters(req)
        )
        // Decodes the detail body into the single-template reply wrapper.
        return networkManager.json.decodeFromString<APIResponse<GetProjectTemplateReply>>(s)
    }

    /**
     * 获取模板列表
     *
     * 路径: /project-templates
     *
     * @param req 获取模板列表请求参数
     * @return API 响应数据
     */
    suspend fun GetProjectTemplateList(
        req: GetProjectTemplateListReq
    ): APIResponse<GetProjectTemplateListReply> {
        // Uses the bare collection path with no suffix, so anything that narrows the list can only
        // arrive through the query parameters built from req.
        val s = networkManager.requestJson(
            "/project-templates",
            HttpMethod.Get,
            roleLevel = com.selvedex.macaron.shared.network.RoleLevel.LEVEL_IGNORE, // 无需Token
            queryParams = convertToQueryParameters(req)
        )
        // The list reply is decoded with the same shared json instance as every other method here.
        return networkManager.json.decodeFromString<APIResponse<GetProjectTemplateListReply>>(s)
    }

    /**
     * 获取Web端项目模板一级分类
     *
     * 路径: /project-templates/web/first-level-category
     *
     * @param req 获取Web端项目模板一级分类请求参数
     * @return API 响应数据
     */
    suspend fun GetWebFirstLevelTemplateList(
        req: GetWebFirstLevelTemplateListReq
    ): APIResponse<GetWebFirstLevelTemplateListReply> {
        // The web first-level path is singular ("first-level-category"), unlike the plural
        // "first-level-categories" used by GetFirstLevelCategoryList, so the two methods reach
        // different endpoints.
        val s = networkManager.requestJson(
            "/project-templates/web/first-level-category",
            HttpMethod.Get,
            roleLevel = com.selvedex.macaron.shared.network.RoleLevel.LEVEL_IGNORE, // 无需Token
            queryParams = convertToQueryParameters(req)
        )
        // The decoded reply comes back unchanged; no fields of the APIResponse are inspected here.
        return networkManager.json.decodeFromString<APIResponse<GetWebFirstLevelTemplateListReply>>(s)
    }

    /**
     * 获取Web端主页模板列表
     *
     * 路径: /project-templates/web/homepage
     *
     * @param req 获取Web端主页模板列表请求参数
     * @return API 响应数据
     */
    suspend fun GetWebHomepageTemplateList(
        req: GetWebHomepageTemplateListReq
    ): APIResponse<GetWebHomepageTemplateListReply> {
        // Homepage templates use the same GET-with-query pattern and the same LEVEL_IGNORE role.
        val s = networkManager.requestJson(
            "/project-templates/web/homepage",
            HttpMethod.Get,
            roleLevel = com.selvedex.macaron.shared.network.RoleLevel.LEVEL_IGNORE, // 无需Token
            queryParams = convertToQueryParameters(req)
        )
        // Decodes into the homepage-list reply wrapper.
        return networkManager.json.decodeFromString<APIResponse<GetWebHomepageTemplateListReply>>(s)
    }

    /**
     * 获取Web端项目模板推荐
     *
     * 路径: /project-templates/web/recommendation
     *
     * @param req 获取Web端项目模板推荐请求参数
     * @return API 响应数据
     */
    suspend fun GetWebProjectTemplateRecommendation(
        req: GetWebProjectTemplateRecommendationReq
    ): APIResponse<GetWebProjectTemplateRecommendationReply> {
        // This web recommendation path mirrors the app one at
        // "/project-templates/app/recommendation" but is sent at LEVEL_IGNORE instead of
        // LEVEL_USER.
        val s = networkManager.requestJson(
            "/project-templates/web/recommendation",
            HttpMethod.Get,
            roleLevel = com.selvedex.macaron.shared.network.RoleLevel.LEVEL_IGNORE, // 无需Token
            queryParams = convertToQueryParameters(req)
        )
        // Decodes into the web recommendation reply wrapper.
        return networkManager.json.decodeFromString<APIResponse<GetWebProjectTemplateRecommendationReply>>(s)
    }

    /**
     * 获取 Web 端项目模板二级分类
     *
     * 路径: /project-templates/web/second-level-category
     *
     * @param req 获取 Web 端项目模板二级分类请求参数
     * @return API 响应数据
     */
    suspend fun GetWebSecondLevelTemplateList(
        req: GetWebSecondLevelTemplateListReq
    ): APIResponse<GetWebSecondLevelTemplateListReply> {
        // Like the web first-level call, the path segment is singular ("second-level-category").
        val s = networkManager.requestJson(
            "/project-templates/web/second-level-category",
            HttpMethod.Get,
            roleLevel = com.selvedex.macaron.shared.network.RoleLevel.LEVEL_IGNORE, // 无需Token
            queryParams = convertToQueryParameters(req)
        )
        // Decodes into the web second-level reply wrapper, in the same way as the other nine
        // methods.
        return networkManager.json.decodeFromString<APIResponse<GetWebSecondLevelTemplateListReply>>(s)
    }
}
