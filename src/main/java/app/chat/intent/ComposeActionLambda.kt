/*
 * Packs a numeric kind and two stored values into one two-argument function. On each invoke, it
 * routes by kind to a composable or a plain callback. For most kinds, first and second become the
 * target's first two parameters, arg1 is cast to the Composer and arg2 is not read. Kinds 15 and
 * 18 instead read arg1 and arg2 as event data. The secondary constructors fix the kind, so the
 * values they store must match what that branch casts them to.
 */
package app.chat.intent

import android.net.Uri
import android.util.Log
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import app.auth.BindPhoneScreen
import app.auth.model.ActivationEffect
import app.auth2.BindPhoneViewModel
import app.auth2.VerificationViewModel
import app.beginner.BeginnerPage
import app.beginner.BeginnerViewModel
import app.categorydetail.FeatureItem
import app.categorydetail.ProjectTemplateHeader
import app.categorydetail.ScreenshotGallery
import app.home.showLoadError
import app.home.showPasteLinkButton
import app.settings.DevSettingsViewModel
import app.settings.SettingsScreen
import app.sheet.SheetAction
import app.ui.compose.ConversationRow
import app.ui.compose.GroupInfoHeader
import app.ui.compose.LabeledText
import app.ui.compose.MemberListItem
import app.ui.compose.iconActionButton
import app.ui.compose.intentItem
import app.ui.compose.intentList
import app.utils.ActionSheet
import app.templates.ui.ActionSheetItem
import app.utils.PhotoPreview
import app.verify.VerifyCodeScreen
import chat.message.ChatConversationItem
import chat.message.GroupInfo
import chat.message.GroupMember
import com.selvedex.macaron.shared.models.AppItemData
import com.selvedex.macaron.shared.network.models.GetProjectTemplateReply
import com.selvedex.macaron.shared.network.models.GetProjectTemplateReplyProjectTemplateFeature
import com.selvedex.macaron.ui.components.chat.photo.PhotoIntentBarStyle
import com.selvedex.macaron.ui.viewmodels.AgentChatViewModel
import com.selvedex.macaron.ui.viewmodels.ProjectListViewModel

/**
 * Compose 動作 Lambda - 依 kind 分派到對應的組件或回調
 */
class ComposeActionLambda(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : Function2<Any?, Any?, Unit> {

    /**
     * Builds the same instance as the primary constructor from its last three arguments.
     */
    constructor(unused: Int, kind: Int, first: Any?, second: Any?) : this(kind, first, second)

    /**
     * Fixes kind 14 and stores photoUri as first and onCancel as second, which is the order branch
     * 14 casts them back in for PhotoPreview.
     */
    constructor(
        photoUri: Uri,
        onCancel: () -> Unit,
        viewModel: AgentChatViewModel,
        style: PhotoIntentBarStyle,
        changed: Int
    ) : this(14, photoUri, onCancel)

    /**
     * Fixes kind 22 with settings as first and modifier as second; branch 22 swaps them back so
     * SettingsScreen gets the Modifier first, so changing one side alone breaks the casts.
     */
    constructor(modifier: Modifier, settings: DevSettingsViewModel, changed: Int) : this(22, settings, modifier)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg1: Any?, arg2: Any?) {
        // Kinds 0 to 22 each have a branch, and any other value, negatives included, falls to
        // ActivationEffect. A stored value of the wrong class throws ClassCastException here, but
        // casts to generic types such as List<SheetAction> check only the raw class, so wrong
        // element types fail later inside the target. Each composable gets a fixed constant
        // through updateChangedFlags as its changed flags.
        when (kind) {
            0 -> LimitedAccessBanner(first as () -> Unit, second as Modifier, arg1 as Composer, updateChangedFlags(1))
            1 -> PermissionDeniedView(first as () -> Unit, second as Modifier, arg1 as Composer, updateChangedFlags(1))
            2 -> ActionSheet(first as List<SheetAction>, second as () -> Unit, arg1 as Composer, updateChangedFlags(9))
            3 -> ActionSheetItem(first as SheetAction, second as () -> Unit, arg1 as Composer, updateChangedFlags(1))
            4 -> BindPhoneScreen(first as BindPhoneViewModel, second as () -> Unit, arg1 as Composer, updateChangedFlags(9))
            5 -> VerifyCodeScreen(first as VerificationViewModel, second as () -> Unit, arg1 as Composer, updateChangedFlags(9))
            6 -> BeginnerPage(first as () -> Unit, second as BeginnerViewModel?, arg1 as Composer, updateChangedFlags(7))
            7 -> ConversationRow(first as ChatConversationItem, second as () -> Unit, arg1 as Composer, updateChangedFlags(9))
            8 -> LabeledText(first as String?, second as String?, arg1 as Composer, updateChangedFlags(1))
            9 -> MemberListItem(first as GroupMember, second as Modifier, arg1 as Composer, updateChangedFlags(1))
            10 -> GroupInfoHeader(first as GroupInfo, second as List<GroupMember>, arg1 as Composer, updateChangedFlags(65))
            11 -> iconActionButton(first as () -> Unit, second as Modifier, arg1 as Composer, updateChangedFlags(1))
            12 -> intentList(first as List<String>, second as (String) -> Unit, arg1 as Composer, updateChangedFlags(9))
            13 -> intentItem(first as String, second as () -> Unit, arg1 as Composer, updateChangedFlags(1))
            14 -> PhotoPreview(first as Uri, second as () -> Unit, arg1 as Composer, updateChangedFlags(9))
            // Records one project item's visibility in two places: the title set held by second
            // and the id set in the view model's visibleItemIds.
            15 -> {
                val visibleItemIds = (first as ProjectListViewModel).visibleItemIds
                val visibleItems = second as MutableState<Set<String>>
                val item = arg1 as AppItemData
                val isVisible = arg2 as Boolean
                val current = visibleItems.value
                val title = item.title
                // Titles are the key here, so items sharing a title share one entry, and hiding
                // either one removes it even if the other is still visible.
                visibleItems.value = if (isVisible) current + title else current - title
                if (isVisible) {
                    val itemId = item.id
                    // The id set is copied, changed and assigned back rather than edited in place,
                    // so the earlier set object is left untouched; ids {a, b} with item c turning
                    // visible become {a, b, c} and the log reports 3.
                    val ids = visibleItemIds.value.toMutableSet()
                    ids.add(itemId)
                    visibleItemIds.value = ids
                    Log.d(
                        "ProjectListVM",
                        "\ud83d\udc41\ufe0f \u6dfb\u52a0\u53ef\u898b\u9805\u76ee: $itemId, \u7576\u524d\u53ef\u898b\u6578\u91cf: ${ids.size}"
                    )
                } else {
                    // Removing an id that is not present leaves the contents unchanged but still
                    // assigns a new set and logs.
                    val itemId = item.id
                    val ids = visibleItemIds.value.toMutableSet()
                    ids.remove(itemId)
                    visibleItemIds.value = ids
                    Log.d(
                        "ProjectListVM",
                        "\ud83d\udc41\ufe0f \u79fb\u9664\u53ef\u898b\u9805\u76ee: $itemId, \u7576\u524d\u53ef\u898b\u6578\u91cf: ${ids.size}"
                    )
                }
            }
            16 -> showPasteLinkButton(first as () -> Unit, second as Modifier, arg1 as Composer, updateChangedFlags(1))
            17 -> showLoadError(first as String, second as () -> Unit, arg1 as Composer, updateChangedFlags(1))
            // Not a composable: arg1 is a category code and arg2 its name, and first is called
            // with the code before second gets both.
            18 -> {
                val categoryCode = arg1 as String
                val categoryName = arg2 as String
                (first as (String) -> Unit)(categoryCode)
                (second as (String, String) -> Unit)(categoryCode, categoryName)
            }
            19 -> ScreenshotGallery(first as List<String>, second as Modifier, arg1 as Composer, updateChangedFlags(57))
            20 -> ProjectTemplateHeader(first as GetProjectTemplateReply, second as Modifier, arg1 as Composer, updateChangedFlags(57))
            21 -> FeatureItem(
                first as GetProjectTemplateReplyProjectTemplateFeature,
                second as Modifier,
                arg1 as Composer,
                updateChangedFlags(1)
            )
            22 -> SettingsScreen(second as Modifier, first as DevSettingsViewModel, arg1 as Composer, updateChangedFlags(1))
            else -> ActivationEffect(first as () -> Unit, second as () -> Unit, arg1 as Composer, updateChangedFlags(1))
        }
    }
}
