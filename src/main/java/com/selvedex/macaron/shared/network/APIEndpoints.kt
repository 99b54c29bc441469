/*
 * Maps each backend API endpoint to a relative path, an HTTP verb and an authentication flag, and
 * builds its absolute URL from the environment's current base address. The sealed Endpoint
 * hierarchy has one singleton object per fixed route and one data class per route that carries an
 * identifier in its path. Each of the three properties path, method and requiresAuthentication
 * switches over every subtype. A caller picks an endpoint value and reads those properties to
 * build its request. The base address is looked up on every access rather than stored, so fullURL
 * follows whatever EnvironmentManager currently reports.
 */
package com.selvedex.macaron.shared.network

import com.selvedex.macaron.shared.environment.EnvironmentManager
import io.ktor.http.HttpMethod

/**
 * API endpoints definition
 */
object APIEndpoints {

    // API version
    const val API_VERSION = "v1"

    // Current API base URL
    val baseURL: String
        get() = EnvironmentManager.shared.currentAPIBaseURL

    // MARK: - Endpoint types

    sealed class Endpoint {

        /**
         * Joins baseURL and path with no separator, so with base "B" and GetProject("42") the
         * result is "B/projects/42". Every path here begins with "/", so a base ending in a slash
         * would give a double slash. Because baseURL is a getter, switching environments between
         * two reads gives different URLs for the same endpoint.
         */
        val fullURL: String
            get() = "$baseURL$path"

        /**
         * The when is an expression over a sealed class with no else branch, so the compiler
         * requires a case for every subtype. Adding a subtype without entries here, in method and
         * in requiresAuthentication will not compile. Objects are matched by equality; data
         * classes are matched with is so their fields can be read. Those fields go into the
         * template verbatim with no URL encoding: GetChatMessageList("abc") gives
         * "/chats/abc/messages", and an id containing "/" or "?" would change the route itself.
         */
        val path: String
            get() = when (this) {
                // Fixed routes like this one carry no identifier in the path, so the same string
                // comes back on every access.
                GetChatSelf -> "/chats/self"
                is GetChatMessageList -> "/chats/$chatId/messages"
                GetCoinSelf -> "/coins/self"
                SendCoin -> "/coins/send"
                GetReferralRewardList -> "/coin-products/referral-rewards"
                ObtainReferralReward -> "/coin-products/referral-rewards/obtain"
                GetJoiningReward -> "/coin-products/joining-rewards"
                ObtainJoiningReward -> "/coin-products/joining-rewards/obtain"
                GetCoinRecordListSelf -> "/coin-records/self"
                CreateOrder -> "/orders/create"
                is GetOrderSelf -> "/orders/$orderId/self"
                GetProductListByCoin -> "/products/coin"
                GetProductListBySubscription -> "/products/subscription"
                GetProjectListSelf -> "/projects/self"
                GetActiveProjectSelf -> "/projects/active/self"
                is GetProject -> "/projects/$projectId"
                CreateProjectFromTemplate -> "/projects/from-template"
                // DeleteProject sits on the bare collection route "/projects" with no id segment;
                // only its DELETE verb in method marks it as a removal.
                DeleteProject -> "/projects"
                GetPinnedProjectListSelf -> "/projects/pinned/self"
                GetUnpinnedProjectListSelf -> "/projects/unpinned/self"
                // Pinning and unpinning are separate routes, so the action is chosen by which
                // endpoint object is used.
                PinProject -> "/projects/pin"
                UnpinProject -> "/projects/unpin"
                RenewProject -> "/projects/renew"
                CancelProject -> "/projects/cancel"
                ContinuePausedActiveProject -> "/projects/continue-paused-active"
                RetryActiveProject -> "/projects/retry-active"
                SummarizeProjectMemory -> "/projects/summarize-memory"
                GetProjectTemplateList -> "/project-templates"
                GetFirstLevelCategoryList -> "/project-templates/first-level-categories"
                GetWebHomepageTemplateList -> "/project-templates/web/homepage"
                GetWebFirstLevelTemplateList -> "/project-templates/web/first-level-category"
                GetWebSecondLevelTemplateList -> "/project-templates/web/second-level-category"
                GetWebProjectTemplateRecommendation -> "/project-templates/web/recommendation"
                GetAppProjectTemplateRecommendation -> "/project-templates/app/recommendation"
                GetAppFirstLevelTemplateRecommendation -> "/project-templates/app/first-level-category/recommendation"
                GetAppSecondLevelTemplateRecommendation -> "/project-templates/app/second-level-category/recommendation"
                is GetProjectTemplate -> "/project-templates/$projectTemplateId"
                GetSitemapIndex -> "/sitemaps/index"
                is GetSitemap -> "/sitemaps/$sitemapType"
                GetUserSubscription -> "/subscriptions/user"
                CreateUserSurvey -> "/user-surveys"
                GetDefaultSurvey -> "/surveys/default"
                GetToggleList -> "/toggles"
                BatchReportTracking -> "/trackings"
                BatchReportClientTracking -> "/trackings/client-report"
                PostUserLogin -> "/users/login"
                UserLogout -> "/users/logout"
                CheckEmail -> "/users/check-email"
                ResetPassword -> "/users/reset-password"
                SendEmailVerificationCode -> "/users/verification-codes"
                CheckEmailVerificationCode -> "/users/verification-codes/check"
                PostUserUpload -> "/users/upload"
                PutUserPassword -> "/users/password"
                GoogleAuth -> "/users/google-auth"
                AppleAuth -> "/users/apple-auth"
                DiscordAuth -> "/users/discord-auth"
                GetAccessToken -> "/users/access-token"
                GetCountryFromIp -> "/users/ip"
                GetUserSelf -> "/users/self"
                is GetUser -> "/users/$userId"
                UserDestruction -> "/users/destruction"
                // The only route under "/temporary-users", and the one endpoint whose
                // requiresAuthentication is false.
                TemporaryUserLogin -> "/temporary-users/login"
                SubmitFeedback -> "/users/feedbacks"
                // SubmitProjectFeedback and GetProjectFeedback share this exact path, so only
                // method tells them apart (POST versus GET). Giving both the same verb would make
                // the two indistinguishable on the wire.
                SubmitProjectFeedback -> "/users/feedbacks/project"
                GetProjectFeedback -> "/users/feedbacks/project"
                CheckContentRestricted -> "/users/content-restricted"
                GetInvitationTokenListSelf -> "/users/invitation-tokens/self"
                CheckInvitationToken -> "/users/invitation-tokens/check"
                AddUserLoginDevice -> "/users/login-devices"
                GetUserSettingSelf -> "/user-settings/self"
                SetLanguage -> "/user-settings/language"
                SetTtsVoiceId -> "/user-settings/tts-voice-id"
                GetVoiceList -> "/voices/list"
                AddWaitListUser -> "/wait-list-user"
            }

        /**
         * HTTP verb per endpoint, as ktor HttpMethod constants, exhaustive in the same way as
         * path. Most entries are GET or POST. PutUserPassword is the only PUT, and DeleteProject
         * and UserDestruction are the only DELETEs. Several check-style calls, such as CheckEmail,
         * CheckEmailVerificationCode, CheckInvitationToken and CheckContentRestricted, are POST,
         * so the verb cannot be read off the name.
         */
        val method: HttpMethod
            get() = when (this) {
                GetChatSelf -> HttpMethod.Get
                is GetChatMessageList -> HttpMethod.Get
                GetCoinSelf -> HttpMethod.Get
                SendCoin -> HttpMethod.Post
                GetReferralRewardList -> HttpMethod.Get
                ObtainReferralReward -> HttpMethod.Post
                GetJoiningReward -> HttpMethod.Get
                ObtainJoiningReward -> HttpMethod.Post
                GetCoinRecordListSelf -> HttpMethod.Get
                CreateOrder -> HttpMethod.Post
                is GetOrderSelf -> HttpMethod.Get
                GetProductListByCoin -> HttpMethod.Get
                GetProductListBySubscription -> HttpMethod.Get
                GetProjectListSelf -> HttpMethod.Get
                GetActiveProjectSelf -> HttpMethod.Get
                is GetProject -> HttpMethod.Get
                CreateProjectFromTemplate -> HttpMethod.Post
                DeleteProject -> HttpMethod.Delete
                GetPinnedProjectListSelf -> HttpMethod.Get
                GetUnpinnedProjectListSelf -> HttpMethod.Get
                PinProject -> HttpMethod.Post
                UnpinProject -> HttpMethod.Post
                RenewProject -> HttpMethod.Post
                CancelProject -> HttpMethod.Post
                ContinuePausedActiveProject -> HttpMethod.Post
                RetryActiveProject -> HttpMethod.Post
                SummarizeProjectMemory -> HttpMethod.Post
                GetProjectTemplateList -> HttpMethod.Get
                GetFirstLevelCategoryList -> HttpMethod.Get
                GetWebHomepageTemplateList -> HttpMethod.Get
                GetWebFirstLevelTemplateList -> HttpMethod.Get
                GetWebSecondLevelTemplateList -> HttpMethod.Get
                GetWebProjectTemplateRecommendation -> HttpMethod.Get
                GetAppProjectTemplateRecommendation -> HttpMethod.Get
                GetAppFirstLevelTemplateRecommendation -> HttpMethod.Get
                GetAppSecondLevelTemplateRecommendation -> HttpMethod.Get
                is GetProjectTemplate -> HttpMethod.Get
                GetSitemapIndex -> HttpMethod.Get
                is GetSitemap -> HttpMethod.Get
                GetUserSubscription -> HttpMethod.Get
                CreateUserSurvey -> HttpMethod.Post
                GetDefaultSurvey -> HttpMethod.Get
                GetToggleList -> HttpMethod.Get
                BatchReportTracking -> HttpMethod.Post
                BatchReportClientTracking -> HttpMethod.Post
                PostUserLogin -> HttpMethod.Post
                UserLogout -> HttpMethod.Post
                CheckEmail -> HttpMethod.Post
                ResetPassword -> HttpMethod.Post
                SendEmailVerificationCode -> HttpMethod.Post
                CheckEmailVerificationCode -> HttpMethod.Post
                PostUserUpload -> HttpMethod.Post
                // PUT here, while SetLanguage and SetTtsVoiceId, which also change stored
                // settings, use POST.
                PutUserPassword -> HttpMethod.Put
                GoogleAuth -> HttpMethod.Post
                AppleAuth -> HttpMethod.Post
                DiscordAuth -> HttpMethod.Post
                // GetAccessToken is a POST despite its Get prefix.
                GetAccessToken -> HttpMethod.Post
                GetCountryFromIp -> HttpMethod.Get
                GetUserSelf -> HttpMethod.Get
                is GetUser -> HttpMethod.Get
                // The second DELETE; like DeleteProject, its path has no id segment.
                UserDestruction -> HttpMethod.Delete
                TemporaryUserLogin -> HttpMethod.Post
                SubmitFeedback -> HttpMethod.Post
                SubmitProjectFeedback -> HttpMethod.Post
                // GET on the same path that SubmitProjectFeedback POSTs to; this entry is what
                // separates them.
                GetProjectFeedback -> HttpMethod.Get
                CheckContentRestricted -> HttpMethod.Post
                GetInvitationTokenListSelf -> HttpMethod.Get
                CheckInvitationToken -> HttpMethod.Post
                AddUserLoginDevice -> HttpMethod.Post
                GetUserSettingSelf -> HttpMethod.Get
                SetLanguage -> HttpMethod.Post
                SetTtsVoiceId -> HttpMethod.Post
                GetVoiceList -> HttpMethod.Get
                AddWaitListUser -> HttpMethod.Post
            }

        // Only the temporary user login is sent without authentication
        val requiresAuthentication: Boolean
            get() = when (this) {
                // There is no else branch here either, so each new subtype must state its flag
                // explicitly. Entry points such as PostUserLogin, GoogleAuth, AppleAuth,
                // DiscordAuth, CheckEmail and ResetPassword are all marked true.
                GetChatSelf -> true
                is GetChatMessageList -> true
                GetCoinSelf -> true
                SendCoin -> true
                GetReferralRewardList -> true
                ObtainReferralReward -> true
                GetJoiningReward -> true
                ObtainJoiningReward -> true
                GetCoinRecordListSelf -> true
                CreateOrder -> true
                is GetOrderSelf -> true
                GetProductListByCoin -> true
                GetProductListBySubscription -> true
                GetProjectListSelf -> true
                GetActiveProjectSelf -> true
                is GetProject -> true
                CreateProjectFromTemplate -> true
                DeleteProject -> true
                GetPinnedProjectListSelf -> true
                GetUnpinnedProjectListSelf -> true
                PinProject -> true
                UnpinProject -> true
                RenewProject -> true
                CancelProject -> true
                ContinuePausedActiveProject -> true
                RetryActiveProject -> true
                SummarizeProjectMemory -> true
                GetProjectTemplateList -> true
                GetFirstLevelCategoryList -> true
                GetWebHomepageTemplateList -> true
                GetWebFirstLevelTemplateList -> true
                GetWebSecondLevelTemplateList -> true
                GetWebProjectTemplateRecommendation -> true
                GetAppProjectTemplateRecommendation -> true
                GetAppFirstLevelTemplateRecommendation -> true
                GetAppSecondLevelTemplateRecommendation -> true
                is GetProjectTemplate -> true
                GetSitemapIndex -> true
                is GetSitemap -> true
                GetUserSubscription -> true
                CreateUserSurvey -> true
                GetDefaultSurvey -> true
                GetToggleList -> true
                BatchReportTracking -> true
                BatchReportClientTracking -> true
                PostUserLogin -> true
                UserLogout -> true
                CheckEmail -> true
                ResetPassword -> true
                SendEmailVerificationCode -> true
                CheckEmailVerificationCode -> true
                PostUserUpload -> true
                PutUserPassword -> true
                GoogleAuth -> true
                AppleAuth -> true
                DiscordAuth -> true
                GetAccessToken -> true
                GetCountryFromIp -> true
                GetUserSelf -> true
                is GetUser -> true
                UserDestruction -> true
                // The single false entry. Any other endpoint that should be sent without
                // credentials needs its own line here changed, because there is no default to fall
                // back on.
                TemporaryUserLogin -> false
                SubmitFeedback -> true
                SubmitProjectFeedback -> true
                GetProjectFeedback -> true
                CheckContentRestricted -> true
                GetInvitationTokenListSelf -> true
                CheckInvitationToken -> true
                AddUserLoginDevice -> true
                GetUserSettingSelf -> true
                SetLanguage -> true
                SetTtsVoiceId -> true
                GetVoiceList -> true
                AddWaitListUser -> true
            }

        // Chat
        object GetChatSelf : Endpoint()

        /**
         * As a data class, two instances with the same chatId are equal and share a hashCode, so
         * they behave as one key in maps and sets.
         */
        data class GetChatMessageList(val chatId: String) : Endpoint()

        // Coin
        object GetCoinSelf : Endpoint()

        /**
         * Objects are field-less singletons, so every reference to SendCoin is the same instance
         * and its path, verb and flag never vary.
         */
        object SendCoin : Endpoint()

        object GetReferralRewardList : Endpoint()

        object ObtainReferralReward : Endpoint()

        object GetJoiningReward : Endpoint()

        object ObtainJoiningReward : Endpoint()

        // Coin record
        object GetCoinRecordListSelf : Endpoint()

        // Order
        object CreateOrder : Endpoint()

        /**
         * orderId fills the middle segment, so GetOrderSelf("7") gives "/orders/7/self" under GET.
         */
        data class GetOrderSelf(val orderId: String) : Endpoint()

        // Product
        object GetProductListByCoin : Endpoint()

        object GetProductListBySubscription : Endpoint()

        // Project
        object GetProjectListSelf : Endpoint()

        object GetActiveProjectSelf : Endpoint()

        /**
         * The id forms the last segment: GetProject("p1") gives "/projects/p1". Because the id is
         * not checked, GetProject("pin") would give "/projects/pin", the same path as PinProject,
         * though with GET instead of POST.
         */
        data class GetProject(val projectId: String) : Endpoint()

        object CreateProjectFromTemplate : Endpoint()

        /**
         * Uses the path "/projects" with the DELETE verb; see method for the distinction.
         */
        object DeleteProject : Endpoint()

        object GetPinnedProjectListSelf : Endpoint()

        object GetUnpinnedProjectListSelf : Endpoint()

        /**
         * POST to "/projects/pin"; no project id appears in the path.
         */
        object PinProject : Endpoint()

        object UnpinProject : Endpoint()

        object RenewProject : Endpoint()

        object CancelProject : Endpoint()

        object ContinuePausedActiveProject : Endpoint()

        object RetryActiveProject : Endpoint()

        object SummarizeProjectMemory : Endpoint()

        // Project template
        object GetProjectTemplateList : Endpoint()

        object GetFirstLevelCategoryList : Endpoint()

        object GetWebHomepageTemplateList : Endpoint()

        object GetWebFirstLevelTemplateList : Endpoint()

        object GetWebSecondLevelTemplateList : Endpoint()

        object GetWebProjectTemplateRecommendation : Endpoint()

        object GetAppProjectTemplateRecommendation : Endpoint()

        object GetAppFirstLevelTemplateRecommendation : Endpoint()

        object GetAppSecondLevelTemplateRecommendation : Endpoint()

        /**
         * projectTemplateId becomes the last segment: GetProjectTemplate("t9") gives
         * "/project-templates/t9" under GET.
         */
        data class GetProjectTemplate(val projectTemplateId: String) : Endpoint()

        // Sitemap
        object GetSitemapIndex : Endpoint()

        /**
         * sitemapType is any string and is not checked against a set of types; GetSitemap("blog")
         * gives "/sitemaps/blog".
         */
        data class GetSitemap(val sitemapType: String) : Endpoint()

        // Subscription
        object GetUserSubscription : Endpoint()

        // User survey
        object CreateUserSurvey : Endpoint()

        object GetDefaultSurvey : Endpoint()

        // Toggle
        object GetToggleList : Endpoint()

        // Tracking
        object BatchReportTracking : Endpoint()

        object BatchReportClientTracking : Endpoint()

        // User
        object PostUserLogin : Endpoint()

        object UserLogout : Endpoint()

        object CheckEmail : Endpoint()

        object ResetPassword : Endpoint()

        object SendEmailVerificationCode : Endpoint()

        object CheckEmailVerificationCode : Endpoint()

        object PostUserUpload : Endpoint()

        object PutUserPassword : Endpoint()

        /**
         * GoogleAuth, AppleAuth and DiscordAuth each have their own POST route under "/users", and
         * all three are flagged as requiring authentication.
         */
        object GoogleAuth : Endpoint()

        object AppleAuth : Endpoint()

        object DiscordAuth : Endpoint()

        object GetAccessToken : Endpoint()

        object GetCountryFromIp : Endpoint()

        object GetUserSelf : Endpoint()

        /**
         * GetUser("u1") gives "/users/u1". The id is inserted as is, so GetUser("self") would
         * resolve to the same path and verb as GetUserSelf.
         */
        data class GetUser(val userId: String) : Endpoint()

        object UserDestruction : Endpoint()

        // Temporary user
        object TemporaryUserLogin : Endpoint()

        // Feedback
        object SubmitFeedback : Endpoint()

        /**
         * Shares its path with GetProjectFeedback; only the verb separates the two.
         */
        object SubmitProjectFeedback : Endpoint()

        object GetProjectFeedback : Endpoint()

        // Others
        object CheckContentRestricted : Endpoint()

        object GetInvitationTokenListSelf : Endpoint()

        object CheckInvitationToken : Endpoint()

        object AddUserLoginDevice : Endpoint()

        object GetUserSettingSelf : Endpoint()

        object SetLanguage : Endpoint()

        object SetTtsVoiceId : Endpoint()

        object GetVoiceList : Endpoint()

        /**
         * Any subtype declared after this one needs matching entries in all three when expressions
         * above before the code compiles.
         */
        object AddWaitListUser : Endpoint()
    }
}
