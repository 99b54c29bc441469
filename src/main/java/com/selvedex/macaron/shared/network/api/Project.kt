/*
 * Wraps the project endpoints of the backend as suspend methods, one per endpoint, and each one
 * runs the same three steps. It builds a path, sends the request through the shared NetworkManager
 * at user role level, and decodes the returned JSON text into an APIResponse around that
 * endpoint's reply type. There are two request shapes: POST calls pass the whole request object to
 * requestJson as the body, while GET and DELETE calls flatten it with convertToQueryParameters and
 * send it as query parameters. When a path contains a project ID, it is taken from req.projectId,
 * and the full request object is still sent, so the ID travels in the URL and again in the body or
 * query. The class holds no state beyond its NetworkManager reference, so calls need no particular
 * order, and nothing here retries, caches or catches errors.
 */
package com.selvedex.macaron.shared.network.api

import io.ktor.http.HttpMethod

import com.selvedex.macaron.shared.network.APIResponse
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.RoleLevel
import com.selvedex.macaron.shared.network.convertToQueryParameters
import com.selvedex.macaron.shared.network.models.AddShareProjectReply
import com.selvedex.macaron.shared.network.models.AddShareProjectReq
import com.selvedex.macaron.shared.network.models.CancelProjectReply
import com.selvedex.macaron.shared.network.models.CancelProjectReq
import com.selvedex.macaron.shared.network.models.CloseProjectTemplateReply
import com.selvedex.macaron.shared.network.models.CloseProjectTemplateReq
import com.selvedex.macaron.shared.network.models.CloseShareProjectReply
import com.selvedex.macaron.shared.network.models.CloseShareProjectReq
import com.selvedex.macaron.shared.network.models.ContinuePausedActiveProjectReply
import com.selvedex.macaron.shared.network.models.ContinuePausedActiveProjectReq
import com.selvedex.macaron.shared.network.models.CreateProjectFromTemplateReply
import com.selvedex.macaron.shared.network.models.CreateProjectFromTemplateReq
import com.selvedex.macaron.shared.network.models.DeleteProjectReply
import com.selvedex.macaron.shared.network.models.DeleteProjectReq
import com.selvedex.macaron.shared.network.models.GetActiveProjectInGroupChatSelfReply
import com.selvedex.macaron.shared.network.models.GetActiveProjectInGroupChatSelfReq
import com.selvedex.macaron.shared.network.models.GetActiveProjectSelfReply
import com.selvedex.macaron.shared.network.models.GetActiveProjectSelfReq
import com.selvedex.macaron.shared.network.models.GetPinnedProjectListSelfReply
import com.selvedex.macaron.shared.network.models.GetPinnedProjectListSelfReq
import com.selvedex.macaron.shared.network.models.GetPreloadProjectListReply
import com.selvedex.macaron.shared.network.models.GetPreloadProjectListReq
import com.selvedex.macaron.shared.network.models.GetProjectListSelfReply
import com.selvedex.macaron.shared.network.models.GetProjectListSelfReq
import com.selvedex.macaron.shared.network.models.GetProjectReply
import com.selvedex.macaron.shared.network.models.GetProjectReq
import com.selvedex.macaron.shared.network.models.GetProjectShareStatusReply
import com.selvedex.macaron.shared.network.models.GetProjectShareStatusReq
import com.selvedex.macaron.shared.network.models.GetSharedProjectListSelfReply
import com.selvedex.macaron.shared.network.models.GetSharedProjectListSelfReq
import com.selvedex.macaron.shared.network.models.GetUnpinnedProjectListSelfReply
import com.selvedex.macaron.shared.network.models.GetUnpinnedProjectListSelfReq
import com.selvedex.macaron.shared.network.models.OpenProjectTemplateReply
import com.selvedex.macaron.shared.network.models.OpenProjectTemplateReq
import com.selvedex.macaron.shared.network.models.PinProjectReply
import com.selvedex.macaron.shared.network.models.PinProjectReq
import com.selvedex.macaron.shared.network.models.PinSharedProjectReply
import com.selvedex.macaron.shared.network.models.PinSharedProjectReq
import com.selvedex.macaron.shared.network.models.RemoveSharedProjectReply
import com.selvedex.macaron.shared.network.models.RemoveSharedProjectReq
import com.selvedex.macaron.shared.network.models.RenewProjectReply
import com.selvedex.macaron.shared.network.models.RenewProjectReq
import com.selvedex.macaron.shared.network.models.RetryActiveProjectReply
import com.selvedex.macaron.shared.network.models.RetryActiveProjectReq
import com.selvedex.macaron.shared.network.models.ShareProjectReply
import com.selvedex.macaron.shared.network.models.ShareProjectReq
import com.selvedex.macaron.shared.network.models.SummarizeProjectMemoryReply
import com.selvedex.macaron.shared.network.models.SummarizeProjectMemoryReq
import com.selvedex.macaron.shared.network.models.UnpinProjectReply
import com.selvedex.macaron.shared.network.models.UnpinProjectReq
import com.selvedex.macaron.shared.network.models.UnpinSharedProjectReply
import com.selvedex.macaron.shared.network.models.UnpinSharedProjectReq
import com.selvedex.macaron.shared.network.models.UpdateProjectTemplateToActiveInstanceReply
import com.selvedex.macaron.shared.network.models.UpdateProjectTemplateToActiveInstanceReq
import com.selvedex.macaron.shared.network.models.VerifyShareProjectPasswordReply
import com.selvedex.macaron.shared.network.models.VerifyShareProjectPasswordReq

/**
 * Project API endpoints
 */
class Project(
    private val networkManager: NetworkManager
) {
    /**
     * Serves as the pattern for every POST method below: the project ID is placed into the path by
     * a string template, so a projectId of 42 gives "/projects/42/add-share", and req then goes
     * positionally into requestJson's body slot.
     */
    suspend fun AddShareProject(req: AddShareProjectReq): APIResponse<AddShareProjectReply> {
        val uri = "/projects/${req.projectId}/add-share"
        // requestJson returns the raw response body as a String; any exception it throws reaches
        // the caller unchanged, because no method in this class catches anything.
        val responseString = networkManager.requestJson(uri, HttpMethod.Post, req, RoleLevel.LEVEL_USER)
        // Decoding uses the NetworkManager's own json instance, so that instance's configuration
        // decides how extra or missing fields are treated, and the type argument must match what
        // this endpoint actually returns or decoding fails.
        return networkManager.json.decodeFromString<APIResponse<AddShareProjectReply>>(responseString)
    }

    /**
     * The path carries no project ID, so which project is cancelled is decided only by the fields
     * of req sent in the body.
     */
    suspend fun CancelProject(req: CancelProjectReq): APIResponse<CancelProjectReply> {
        val uri = "/projects/cancel"
        val responseString = networkManager.requestJson(uri, HttpMethod.Post, req, RoleLevel.LEVEL_USER)
        return networkManager.json.decodeFromString<APIResponse<CancelProjectReply>>(responseString)
    }

    /**
     * Pairs with OpenProjectTemplate: both POST the full request to a per-project path and differ
     * only in the last path segment.
     */
    suspend fun CloseProjectTemplate(req: CloseProjectTemplateReq): APIResponse<CloseProjectTemplateReply> {
        val uri = "/projects/${req.projectId}/close-template"
        val responseString = networkManager.requestJson(uri, HttpMethod.Post, req, RoleLevel.LEVEL_USER)
        return networkManager.json.decodeFromString<APIResponse<CloseProjectTemplateReply>>(responseString)
    }

    /**
     * Counterpart of ShareProject's "/share" path; the same projectId value is used in the URL and
     * sent again inside the body.
     */
    suspend fun CloseShareProject(req: CloseShareProjectReq): APIResponse<CloseShareProjectReply> {
        val uri = "/projects/${req.projectId}/close-share"
        val responseString = networkManager.requestJson(uri, HttpMethod.Post, req, RoleLevel.LEVEL_USER)
        return networkManager.json.decodeFromString<APIResponse<CloseShareProjectReply>>(responseString)
    }

    /**
     * Fixed path with no ID in it, so the server must find the paused project from the body's
     * contents alone.
     */
    suspend fun ContinuePausedActiveProject(req: ContinuePausedActiveProjectReq): APIResponse<ContinuePausedActiveProjectReply> {
        val uri = "/projects/continue-paused-active"
        val responseString = networkManager.requestJson(uri, HttpMethod.Post, req, RoleLevel.LEVEL_USER)
        return networkManager.json.decodeFromString<APIResponse<ContinuePausedActiveProjectReply>>(responseString)
    }

    /**
     * Fixed "/projects/from-template" path; whatever identifies the source template has to be a
     * field of req, since nothing is added to the URL.
     */
    suspend fun CreateProjectFromTemplate(req: CreateProjectFromTemplateReq): APIResponse<CreateProjectFromTemplateReply> {
        val uri = "/projects/from-template"
        val responseString = networkManager.requestJson(uri, HttpMethod.Post, req, RoleLevel.LEVEL_USER)
        return networkManager.json.decodeFromString<APIResponse<CreateProjectFromTemplateReply>>(responseString)
    }

    /**
     * Differs from the other mutating calls because it uses HTTP DELETE against the bare
     * "/projects" path and sends no body, so every field of req, including the ID of the project
     * to delete, reaches the server only as query parameters.
     */
    suspend fun DeleteProject(req: DeleteProjectReq): APIResponse<DeleteProjectReply> {
        val uri = "/projects"
        val queryParams = convertToQueryParameters(req)
        // Named arguments are used because the body argument is skipped here; Kotlin only allows
        // that when requestJson declares a default for it, and that default applies to this call.
        val responseString = networkManager.requestJson(uri, HttpMethod.Delete, roleLevel = RoleLevel.LEVEL_USER, queryParams = queryParams)
        return networkManager.json.decodeFromString<APIResponse<DeleteProjectReply>>(responseString)
    }

    /**
     * GET calls carry all of req in the query string, so any field the server needs must survive
     * convertToQueryParameters.
     */
    suspend fun GetActiveProjectInGroupChatSelf(req: GetActiveProjectInGroupChatSelfReq): APIResponse<GetActiveProjectInGroupChatSelfReply> {
        val uri = "/projects/active/self-in-group"
        val queryParams = convertToQueryParameters(req)
        val responseString = networkManager.requestJson(uri, HttpMethod.Get, roleLevel = RoleLevel.LEVEL_USER, queryParams = queryParams)
        return networkManager.json.decodeFromString<APIResponse<GetActiveProjectInGroupChatSelfReply>>(responseString)
    }

    /**
     * Same GET shape as the group variant above, but with the "/active/self" path.
     */
    suspend fun GetActiveProjectSelf(req: GetActiveProjectSelfReq): APIResponse<GetActiveProjectSelfReply> {
        val uri = "/projects/active/self"
        val queryParams = convertToQueryParameters(req)
        val responseString = networkManager.requestJson(uri, HttpMethod.Get, roleLevel = RoleLevel.LEVEL_USER, queryParams = queryParams)
        return networkManager.json.decodeFromString<APIResponse<GetActiveProjectSelfReply>>(responseString)
    }

    /**
     * Pinned and unpinned lists use sibling paths, "/pinned/self" and "/unpinned/self", with
     * identical request handling.
     */
    suspend fun GetPinnedProjectListSelf(req: GetPinnedProjectListSelfReq): APIResponse<GetPinnedProjectListSelfReply> {
        val uri = "/projects/pinned/self"
        val queryParams = convertToQueryParameters(req)
        val responseString = networkManager.requestJson(uri, HttpMethod.Get, roleLevel = RoleLevel.LEVEL_USER, queryParams = queryParams)
        return networkManager.json.decodeFromString<APIResponse<GetPinnedProjectListSelfReply>>(responseString)
    }

    /**
     * Fetches the preload list with req flattened into query parameters; the path has no self
     * suffix, unlike the neighbouring list calls.
     */
    suspend fun GetPreloadProjectList(req: GetPreloadProjectListReq): APIResponse<GetPreloadProjectListReply> {
        val uri = "/projects/preload"
        val queryParams = convertToQueryParameters(req)
        val responseString = networkManager.requestJson(uri, HttpMethod.Get, roleLevel = RoleLevel.LEVEL_USER, queryParams = queryParams)
        return networkManager.json.decodeFromString<APIResponse<GetPreloadProjectListReply>>(responseString)
    }

    /**
     * The project ID goes into the path, and because convertToQueryParameters receives the whole
     * of req, projectId is also passed along with every other field as a query parameter.
     */
    suspend fun GetProject(req: GetProjectReq): APIResponse<GetProjectReply> {
        val uri = "/projects/${req.projectId}"
        val queryParams = convertToQueryParameters(req)
        val responseString = networkManager.requestJson(uri, HttpMethod.Get, roleLevel = RoleLevel.LEVEL_USER, queryParams = queryParams)
        return networkManager.json.decodeFromString<APIResponse<GetProjectReply>>(responseString)
    }

    /**
     * Lists the caller's projects from "/projects/self"; filtering or paging, if any, comes only
     * from the fields of req turned into query parameters.
     */
    suspend fun GetProjectListSelf(req: GetProjectListSelfReq): APIResponse<GetProjectListSelfReply> {
        val uri = "/projects/self"
        val queryParams = convertToQueryParameters(req)
        val responseString = networkManager.requestJson(uri, HttpMethod.Get, roleLevel = RoleLevel.LEVEL_USER, queryParams = queryParams)
        return networkManager.json.decodeFromString<APIResponse<GetProjectListSelfReply>>(responseString)
    }

    /**
     * Reads sharing state for one project; like GetProject, it sends the ID both in the path and
     * among the query parameters.
     */
    suspend fun GetProjectShareStatus(req: GetProjectShareStatusReq): APIResponse<GetProjectShareStatusReply> {
        val uri = "/projects/${req.projectId}/share-status"
        val queryParams = convertToQueryParameters(req)
        val responseString = networkManager.requestJson(uri, HttpMethod.Get, roleLevel = RoleLevel.LEVEL_USER, queryParams = queryParams)
        return networkManager.json.decodeFromString<APIResponse<GetProjectShareStatusReply>>(responseString)
    }

    /**
     * The path is "/projects/shared/list", not the "/self" form used by the other self list calls,
     * even though the method name follows that pattern.
     */
    suspend fun GetSharedProjectListSelf(req: GetSharedProjectListSelfReq): APIResponse<GetSharedProjectListSelfReply> {
        val uri = "/projects/shared/list"
        val queryParams = convertToQueryParameters(req)
        val responseString = networkManager.requestJson(uri, HttpMethod.Get, roleLevel = RoleLevel.LEVEL_USER, queryParams = queryParams)
        return networkManager.json.decodeFromString<APIResponse<GetSharedProjectListSelfReply>>(responseString)
    }

    /**
     * Same handling as GetPinnedProjectListSelf, differing only in the path segment and the reply
     * type.
     */
    suspend fun GetUnpinnedProjectListSelf(req: GetUnpinnedProjectListSelfReq): APIResponse<GetUnpinnedProjectListSelfReply> {
        val uri = "/projects/unpinned/self"
        val queryParams = convertToQueryParameters(req)
        val responseString = networkManager.requestJson(uri, HttpMethod.Get, roleLevel = RoleLevel.LEVEL_USER, queryParams = queryParams)
        return networkManager.json.decodeFromString<APIResponse<GetUnpinnedProjectListSelfReply>>(responseString)
    }

    /**
     * Opens a project as a template by POSTing the full request to
     * "/projects/{projectId}/open-template"; CloseProjectTemplate reverses it via
     * "/close-template".
     */
    suspend fun OpenProjectTemplate(req: OpenProjectTemplateReq): APIResponse<OpenProjectTemplateReply> {
        val uri = "/projects/${req.projectId}/open-template"
        val responseString = networkManager.requestJson(uri, HttpMethod.Post, req, RoleLevel.LEVEL_USER)
        return networkManager.json.decodeFromString<APIResponse<OpenProjectTemplateReply>>(responseString)
    }

    /**
     * Pinning an own project uses a fixed path with the target in the body, while PinSharedProject
     * puts the project ID in the path instead.
     */
    suspend fun PinProject(req: PinProjectReq): APIResponse<PinProjectReply> {
        val uri = "/projects/pin"
        val responseString = networkManager.requestJson(uri, HttpMethod.Post, req, RoleLevel.LEVEL_USER)
        return networkManager.json.decodeFromString<APIResponse<PinProjectReply>>(responseString)
    }

    /**
     * Shared-project pinning addresses the project through the path, e.g. projectId 7 gives
     * "/projects/7/pin-shared", with the full request also sent as the body.
     */
    suspend fun PinSharedProject(req: PinSharedProjectReq): APIResponse<PinSharedProjectReply> {
        val uri = "/projects/${req.projectId}/pin-shared"
        val responseString = networkManager.requestJson(uri, HttpMethod.Post, req, RoleLevel.LEVEL_USER)
        return networkManager.json.decodeFromString<APIResponse<PinSharedProjectReply>>(responseString)
    }

    /**
     * Removes a shared project through its own per-project path; the request shape is the same as
     * every other POST here.
     */
    suspend fun RemoveSharedProject(req: RemoveSharedProjectReq): APIResponse<RemoveSharedProjectReply> {
        val uri = "/projects/${req.projectId}/remove-shared"
        val responseString = networkManager.requestJson(uri, HttpMethod.Post, req, RoleLevel.LEVEL_USER)
        return networkManager.json.decodeFromString<APIResponse<RemoveSharedProjectReply>>(responseString)
    }

    /**
     * Fixed path, so the project to renew comes from the request body.
     */
    suspend fun RenewProject(req: RenewProjectReq): APIResponse<RenewProjectReply> {
        val uri = "/projects/renew"
        val responseString = networkManager.requestJson(uri, HttpMethod.Post, req, RoleLevel.LEVEL_USER)
        return networkManager.json.decodeFromString<APIResponse<RenewProjectReply>>(responseString)
    }

    /**
     * Like ContinuePausedActiveProject, this addresses the active project through a fixed path and
     * relies only on body fields.
     */
    suspend fun RetryActiveProject(req: RetryActiveProjectReq): APIResponse<RetryActiveProjectReply> {
        val uri = "/projects/retry-active"
        val responseString = networkManager.requestJson(uri, HttpMethod.Post, req, RoleLevel.LEVEL_USER)
        return networkManager.json.decodeFromString<APIResponse<RetryActiveProjectReply>>(responseString)
    }

    /**
     * Starts sharing for the project named in the path; AddShareProject, CloseShareProject and
     * VerifyShareProjectPassword use the same per-project prefix.
     */
    suspend fun ShareProject(req: ShareProjectReq): APIResponse<ShareProjectReply> {
        val uri = "/projects/${req.projectId}/share"
        val responseString = networkManager.requestJson(uri, HttpMethod.Post, req, RoleLevel.LEVEL_USER)
        return networkManager.json.decodeFromString<APIResponse<ShareProjectReply>>(responseString)
    }

    /**
     * The summarize call is a POST to a fixed path, so which project's memory is summarized
     * depends only on the body.
     */
    suspend fun SummarizeProjectMemory(req: SummarizeProjectMemoryReq): APIResponse<SummarizeProjectMemoryReply> {
        val uri = "/projects/summarize-memory"
        val responseString = networkManager.requestJson(uri, HttpMethod.Post, req, RoleLevel.LEVEL_USER)
        return networkManager.json.decodeFromString<APIResponse<SummarizeProjectMemoryReply>>(responseString)
    }

    /**
     * Reverses PinProject with the same fixed-path, body-only shape.
     */
    suspend fun UnpinProject(req: UnpinProjectReq): APIResponse<UnpinProjectReply> {
        val uri = "/projects/unpin"
        val responseString = networkManager.requestJson(uri, HttpMethod.Post, req, RoleLevel.LEVEL_USER)
        return networkManager.json.decodeFromString<APIResponse<UnpinProjectReply>>(responseString)
    }

    /**
     * Reverses PinSharedProject, using the same path form with "/unpin-shared" as the last
     * segment.
     */
    suspend fun UnpinSharedProject(req: UnpinSharedProjectReq): APIResponse<UnpinSharedProjectReply> {
        val uri = "/projects/${req.projectId}/unpin-shared"
        val responseString = networkManager.requestJson(uri, HttpMethod.Post, req, RoleLevel.LEVEL_USER)
        return networkManager.json.decodeFromString<APIResponse<UnpinSharedProjectReply>>(responseString)
    }

    /**
     * The path segment names the project whose template is updated to its active instance, and any
     * further choices come from the body.
     */
    suspend fun UpdateProjectTemplateToActiveInstance(req: UpdateProjectTemplateToActiveInstanceReq): APIResponse<UpdateProjectTemplateToActiveInstanceReply> {
        val uri = "/projects/${req.projectId}/update-template-to-active-instance"
        val responseString = networkManager.requestJson(uri, HttpMethod.Post, req, RoleLevel.LEVEL_USER)
        return networkManager.json.decodeFromString<APIResponse<UpdateProjectTemplateToActiveInstanceReply>>(responseString)
    }

    /**
     * Because this is a POST, whatever req holds, including the value being checked, travels in
     * the request body and not in the URL; only projectId appears in the path.
     */
    suspend fun VerifyShareProjectPassword(req: VerifyShareProjectPasswordReq): APIResponse<VerifyShareProjectPasswordReply> {
        val uri = "/projects/${req.projectId}/verify-share-password"
        val responseString = networkManager.requestJson(uri, HttpMethod.Post, req, RoleLevel.LEVEL_USER)
        return networkManager.json.decodeFromString<APIResponse<VerifyShareProjectPasswordReply>>(responseString)
    }

}
