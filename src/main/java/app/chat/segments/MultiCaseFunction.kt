/*
 * Packs many small callbacks into one two-argument function class whose branch is chosen by kind.
 * Most kinds treat the first argument as a Composer and call a composable. Others return Unit,
 * navigate to a project page, log an analytics event, call short-named helpers with a key and a
 * parameter list, scan text for a share link, or pass context elements to CoroutineContextKt. Each
 * branch casts p1 and p2 to the types it expects, so arguments of other types throw a
 * ClassCastException.
 */
package app.chat.segments

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.home.HomeScreenComponents
import app.home.showLoading
import app.home.showNoApps
import app.home.showProgressIndicator
import app.navigation.ProjectRouter
import app.reader.ChunkReader
import app.subscription.showLoadingOverlay
import app.ui.compose.ConversationListScreen
import app.ui.compose.GroupChatComposables
import app.ui.compose.IntentPanel
import app.ui.compose.VoiceChatScreen
import chat.message.ChatConversationItem
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.shared.network.models.GetAppFirstLevelTemplateRecommendationReplyProjectTemplate
import com.selvedex.macaron.ui.components.CategoryComponents
import com.selvedex.macaron.ui.components.LoadingOverlay
import com.selvedex.macaron.ui.components.PasswordScreens
import com.selvedex.macaron.ui.components.ProjectListComponents
import com.selvedex.macaron.ui.components.ScreenComponents
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineContextKt

class MultiCaseFunction(val kind: Int) : (Any?, Any?) -> Any? {

    /**
     * kind is fixed at construction and selects the branch on every call. Any kind outside 0 to 28
     * falls through to the last branch.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            // Composable branches take p1 as the Composer, ignore p2, and pass changed flags 1
            // through updateChangedFlags.
            0 -> MeBubble(p1 as Composer, updateChangedFlags(1))
            // Kinds 1, 3, 9 and 23 do nothing and return Unit.
            1 -> Unit
            2 -> VoiceChatScreen.ConnectingDots(p1 as Composer, updateChangedFlags(1))
            3 -> Unit
            4 -> ConversationListScreen(p1 as Composer, updateChangedFlags(1))
            5 -> {
                // Returns the conversation's imGroupId taken from p2; p1 is unused here.
                val conversation = p2 as ChatConversationItem
                conversation.imGroupId
            }
            6 -> GroupChatComposables.EmptyMembersHint(p1 as Composer, updateChangedFlags(1))
            7 -> IntentPanel.loadingDots(p1 as Composer, updateChangedFlags(1))
            8 -> HomeScreenComponents.EmptyStateContent(p1 as Composer, updateChangedFlags(1))
            9 -> Unit
            10 -> HomeScreenComponents.LoadingIndicator(p1 as Composer, updateChangedFlags(1))
            11 -> showProgressIndicator(p1 as Composer, updateChangedFlags(1))
            12 -> showNoApps(p1 as Composer, updateChangedFlags(1))
            13 -> showLoading(p1 as Composer, updateChangedFlags(1))
            14 -> {
                val projectTemplate = p1 as GetAppFirstLevelTemplateRecommendationReplyProjectTemplate
                val id = projectTemplate.projectTemplateId
                // For template id 42 the route is project_detail/42/PLAYBOOK_PAGE. A null
                // navController skips navigation, and Unit is returned either way.
                ProjectRouter.navController?.navigate("project_detail/$id/PLAYBOOK_PAGE")
                Unit
            }
            15 -> {
                val sourcePage = p1 as String
                val projectId = p2 as String
                // Logs the detail-page view with the source page from p1 and the project id from
                // p2.
                MixpanelManager.shared.trackEvent(
                    MixpanelEvent.ViewProjectDetailPage(
                        sourcePage,
                        projectId,
                    )
                )
                Unit
            }
            16 -> {
                val key = p1 as Q6.c_2
                val params = p2 as List<*>
                // The !! throws a NullPointerException if f0 returns null, before a0 runs. Kinds
                // 16 and 17 differ only in the second argument to H4.b_2 and in what happens to
                // the result.
                val serializers = Q6.C_2.f0(i7.a_2.a, params, true)!!
                Q6.C_2.a0(key, serializers, H4.b_2(params, 1))
            }
            17 -> {
                val key = p1 as Q6.c_2
                val params = p2 as List<*>
                val serializers = Q6.C_2.f0(i7.a_2.a, params, true)!!
                val serializer = Q6.C_2.a0(key, serializers, H4.b_2(params, 2))
                // A null result from a0 is returned as null instead of being passed on.
                if (serializer != null) r7.l_2.F(serializer) else null
            }
            18 -> CategoryComponents.GlobalModalHost(p1 as Composer, updateChangedFlags(1))
            19 -> LoadingOverlay.renderOverlay(p1 as Composer, updateChangedFlags(1))
            20 -> PasswordScreens.showSuccessContent(p1 as Composer, updateChangedFlags(1))
            21 -> ScreenComponents.LoadingNotice(p1 as Composer, updateChangedFlags(1))
            22 -> ScreenComponents.EmptyProjectState(p1 as Composer, updateChangedFlags(1))
            23 -> Unit
            24 -> ProjectListComponents.ThemedContainer(p1 as Composer, updateChangedFlags(1))
            25 -> {
                val content = p1 as String
                val onShareLinkDetected = p2 as (String) -> Unit
                // The pattern accepts https links with an optional alpha. subdomain, a lowercase
                // hex id after /share/, and an optional pwd query of capitals and digits. It is
                // compiled anew on every call.
                val shareUrlPattern = Regex("""https://(?:alpha\.)?chatapp\.example/share/[a-f0-9]+(?:\?pwd=[A-Z0-9]+)?""")
                // find takes only the first match, so the callback runs at most once per call.
                // Text holding two share links reports only the earlier one, and text with none
                // leaves the callback uncalled.
                val shareUrlMatch = shareUrlPattern.find(content)
                if (shareUrlMatch != null) {
                    onShareLinkDetected(shareUrlMatch.value)
                }
                Unit
            }
            26 -> ChunkReader.render(p1 as Composer, updateChangedFlags(1))
            27 -> showLoadingOverlay(p1 as Composer, updateChangedFlags(1))
            // Both this kind and the fallback pass the element in p2 to CoroutineContextKt. Kind
            // 28 expects p1 to be a Boolean, and the fallback expects a CoroutineContext.
            28 -> CoroutineContextKt.c(p1 as Boolean, p2 as CoroutineContext.Element)
            else -> CoroutineContextKt.b(p1 as CoroutineContext, p2 as CoroutineContext.Element)
        }
    }
}
