/*
 * Stores a numeric selector, two untyped arguments and a changed value, and replays one of several
 * composables with those arguments when invoked. The primary constructor takes any kind, while the
 * secondary constructors fix kinds 8, 2 and 0 for their argument types. Each branch casts first
 * and second to the types its composable takes. The creator therefore has to pair each kind with
 * arguments of matching classes.
 */
package app.chat.segments

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.navigation.ClickAction
import chat.message.MessageListItem
import com.selvedex.macaron.shared.models.AgentStatus
import com.selvedex.macaron.shared.models.AssistantImageInfo
import com.selvedex.macaron.shared.models.AssistantImageMiniAppInfo
import com.selvedex.macaron.shared.models.ProjectTemplateInfo
import com.selvedex.macaron.ui.components.ReferralCodeContent
import com.selvedex.macaron.ui.components.OverlayComposable
import com.selvedex.macaron.ui.components.ProjectTemplateCards
import com.selvedex.macaron.ui.components.AgentStatusOverlay
import com.selvedex.macaron.ui.components.CategoryComponents
import com.selvedex.macaron.ui.components.chat.ActionCallbackHolder
import com.selvedex.macaron.ui.components.chat.AssistantImageCards
import com.selvedex.macaron.ui.screens.invitation.ReferralCodeStatus
import app.ui.compose.GroupInfoComposables
import app.ui.compose.GroupChatComponents
import groupchat.OpenProjectCallback
import app.ui.compose.ProjectListCallback
import app.state.VersionHistoryUi
import app.home.HomeScreenComponents
import app.home.banner.ClickActionHandler
import app.model.VersionItem

/**
 * The changed value reaches only the kind 2 branch. Every other branch ignores it.
 */
class ComposeLambda(
    val changed: Int,
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : (Composer, Int) -> Unit {

    // kind selects which composable is re-invoked with the stored arguments; invoke itself is not
    // composable, so they run in a composable lambda with this composer (as BrowserScreenContent).
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, flags: Int) {
        val content: @Composable () -> Unit = {
            when (kind) {
                // A first or second of the wrong class for its kind fails the cast when this
                // content composes, not when the object is constructed.
                0 -> ChatMessageItem(first as MessageListItem, second as (Any?) -> Unit)

                1 -> GroupInfoComposables.addMembersButton(first as ShareActionCallback, second as Modifier)
                // This is the only branch that passes changed on, as the leading argument of
                // unreadBadge.
                2 -> GroupChatComponents.unreadBadge(changed, first as ClickAction, second as Modifier)
                3 -> VersionHistoryUi.UpdateEmptyState(first as VersionItem, second as Modifier)
                4 -> HomeScreenComponents.LoadingFailedContent(first as String, second as ProjectListCallback)
                5 -> HomeScreenComponents.PasteLinkSection(
                    first as () -> Unit, second as Modifier
                )

                6 -> AgentStatusOverlay.ShowAgentStatus(first as AgentStatus, second as Modifier)
                7 -> CategoryComponents.CategoryRow(
                    first as String, second as () -> Unit
                )

                8 -> ProjectTemplateCards.renderProjectTemplate(first as ProjectTemplateInfo, second as (Any?) -> Unit)
                9 -> ReferralCodeContent.ReferralCodeStatusBanner(
                    first as ReferralCodeStatus,
                    second as () -> Unit
                )

                10 -> OverlayComposable.ConfirmDialog(first as () -> Unit, second as () -> Unit)
                11 -> AssistantImageCards.MiniAppInfoCard(first as AssistantImageMiniAppInfo, second as OpenProjectCallback)
                12 -> AssistantImageCards.SingleImageContent(
                    first as AssistantImageInfo,
                    second as (Any?) -> Unit
                )

                else -> AssistantImageCards.RetryAndSaveActions(first as ActionCallbackHolder, second as ClickActionHandler)
            }
        }
        (content as (Composer, Int) -> Unit).invoke(composer, flags)
    }

    /**
     * Fixes kind 8, so an invoke renders renderProjectTemplate for this template. The callback is
     * taken as any one-argument function and cast to (Any?) -> Unit when it runs.
     */
    constructor(
        first: ProjectTemplateInfo,
        second: Function1<*, *>,
        changed: Int,
    ) : this(changed, 8, first, second)

    /**
     * Fixes kind 2 and forwards the first Int as changed. The trailing Int is not stored.
     */
    constructor(changedFirst: Int, firstArg: ClickAction, secondArg: Modifier, unusedThirdArg: Int) : this(changedFirst, 2, firstArg, secondArg)
    /**
     * Fixes kind 0, so an invoke renders ChatMessageItem for this list item with the given
     * callback.
     */
    constructor(first: MessageListItem, second: Function1<*, *>, changed: Int) : this(changed, 0, first, second)
}
