/*
 * Composes one item of an indexed lazy list by reading items[index] and choosing the rendering by
 * kind: conversation rows with spacing (0), voice options (1), category cards (2) or resource
 * cards (any other kind). Every kind first builds a dirty mask from the scope and index arguments
 * and skips when the mask and the composer allow it. state is cast per kind, to a state holder
 * with a list, VoiceDemoViewModel, PlaybookCategoryClick or ChatInputHandler, so a kind that does
 * not match its state fails with ClassCastException. Cards that need a click callback keep it in
 * the composer slot and rebuild it only when their inputs change.
 */
package app.ui.compose

import callbacks.CallbackAction
import com.selvedex.macaron.shared.network.models.GetAppProjectTemplateRecommendationReplyFirstLevelCategory
import com.selvedex.macaron.ui.components.CategoryClickAction
import com.selvedex.macaron.ui.components.CategoryComponents
import com.selvedex.macaron.ui.components.ScreenComponents
import chat.message.ChatConversationItem
import kotlin.jvm.internal.Lambda
import app.categorydetail.PlaybookCategoryClick
import resources.ResourceItem
import app.settings.LoadVoiceAction
import app.settings.VoiceDemoViewModel
import app.settings.VoiceOption
import voice.VoiceUiState

/**
 * Item content for indexed lazy list items; [kind] selects which list is rendered
 * and what [state] holds.
 */
class TemplateSource(
    @JvmField val items: List<*>,
    @JvmField val state: Any?,
    @JvmField val kind: Int,
) : Lambda<Unit>(4), (G.c_2, Int, W.m, Int) -> Unit {
    override fun invoke(scope: G.c_2, index: Int, composer: W.m, changed: Int) {
        when (kind) {
            0 -> {
                val composerImpl = composer as W.q_2
                var dirty = changed
                // The bits under mask 6 describe scope and those under 0x30 describe index; each
                // is filled from the composer (4 or 2, 32 or 16) only when the caller left it
                // zero.
                if ((changed and 6) == 0) {
                    dirty = (if (composerImpl.f(scope)) 4 else 2) or changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composerImpl.d(index)) 32 else 16)
                }
                // Skip when the arguments are unchanged and the composer allows skipping.
                if ((dirty and 0x93) == 146 && composerImpl.x()) {
                    composerImpl.L()
                } else {
                    // An index outside items throws here, and the element must be a
                    // ChatConversationItem.
                    val item = items[index] as ChatConversationItem
                    composerImpl.R(1052781804)
                    val cardClick = ItemClickAction(0, item)
                    ConversationRow(item, cardClick, composerImpl, 8)
                    // The last index comes from the list held in state, not from items. With a
                    // three-element list, lastIndex is 2, so row 2 takes the 32 branch and rows 0
                    // and 1 take 16; an empty list gives -1, so every row takes 16.
                    val lastIndex = ((state as W.Q0_2).value as List<*>).lastIndex
                    val modifier = i0.l_2.a
                    if (index != lastIndex) {
                        composerImpl.R(1053003236)
                        F.d_2.b(composerImpl, androidx.compose.foundation.layout.d_2.c(modifier, 16))
                        composerImpl.p(false)
                    } else {
                        composerImpl.R(1053113348)
                        F.d_2.b(composerImpl, androidx.compose.foundation.layout.d_2.c(modifier, 32))
                        composerImpl.p(false)
                    }
                    composerImpl.p(false)
                }
            }
            1 -> {
                val composerImpl = composer as W.q_2
                val vm = state as VoiceDemoViewModel
                var dirty = changed
                if ((changed and 6) == 0) {
                    dirty = (if (composerImpl.f(scope)) 4 else 2) or changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composerImpl.d(index)) 32 else 16)
                }
                if ((dirty and 0x93) == 146 && composerImpl.x()) {
                    composerImpl.L()
                } else {
                    val voice = items[index] as VoiceOption
                    composerImpl.R(170173579)
                    val voiceId = voice.voiceId
                    val uiState = vm.uiState
                    // Selection compares the state's selectedVoiceId with this voice's id. Playing
                    // is true only when playingIndex is non-null and equals index; for example,
                    // playingIndex 3 marks only item 3.
                    val isSelected = (uiState.value as VoiceUiState).selectedVoiceId == voiceId
                    val playingIndex = (uiState.value as VoiceUiState).playingIndex
                    // LoadVoiceAction receives the index, while CallbackAction receives the voice
                    // itself.
                    com.google.common.reflect.d_2.l(
                        voice,
                        isSelected,
                        playingIndex != null && playingIndex == index,
                        LoadVoiceAction(vm, index),
                        CallbackAction(6, vm, voice),
                        androidx.compose.foundation.layout.d_2.b(i0.l_2.a, 1.0f),
                        composerImpl,
                        196608,
                    )
                    composerImpl.p(false)
                }
            }
            2 -> {
                val composerImpl = composer as W.q_2
                val vm = state as PlaybookCategoryClick
                var dirty = changed
                if ((changed and 6) == 0) {
                    dirty = (if (composerImpl.f(scope)) 4 else 2) or changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composerImpl.d(index)) 32 else 16)
                }
                if ((dirty and 0x93) == 146 && composerImpl.x()) {
                    composerImpl.L()
                } else {
                    val category = items[index] as GetAppProjectTemplateRecommendationReplyFirstLevelCategory
                    composerImpl.R(1558158562)
                    composerImpl.R(1851380963)
                    // The non-short-circuit or calls f on both vm and category, so both are
                    // checked even when the first is true.
                    val argsChanged = composerImpl.f(vm) or composerImpl.f(category)
                    // Index part of the invalid check: with index bits 16, 16 xor 48 is 32, which
                    // is not above 32, and 16 is not 32, so only argsChanged decides; index bits
                    // of 32 force a rebuild.
                    val invalid = ((((dirty and 0x70) xor 0x30) > 32 && composerImpl.d(index)) ||
                        (dirty and 0x30) == 32) or argsChanged
                    // Remembered click callback, recreated when its inputs change.
                    var remembered = composerImpl.G()
                    // The callback is rebuilt and stored through b0 when inputs changed or when
                    // the slot read by G() holds W.l_2.a; otherwise the earlier instance is
                    // reused.
                    if (invalid || remembered === W.l_2.a) {
                        remembered = CategoryClickAction(vm, category, index, 0)
                        composerImpl.b0(remembered)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val cardClick = remembered as () -> Unit
                    // The two R calls above are matched by this p(false) and the one after the
                    // card, so the card is composed between them.
                    composerImpl.p(false)
                    CategoryComponents.CategoryCard(category, cardClick, null, composerImpl, 0)
                    composerImpl.p(false)
                }
            }
            else -> {
                val composerImpl = composer as W.q_2
                val vm = state as ChatInputHandler
                var dirty = changed
                if ((changed and 6) == 0) {
                    dirty = (if (composerImpl.f(scope)) 4 else 2) or changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composerImpl.d(index)) 32 else 16)
                }
                if ((dirty and 0x93) == 146 && composerImpl.x()) {
                    composerImpl.L()
                } else {
                    val resource = items[index] as ResourceItem
                    composerImpl.R(1539798014)
                    composerImpl.R(1573694085)
                    // Unlike kind 2, the index plays no part here: only vm and resource decide
                    // whether the toggle callback is rebuilt.
                    val invalid = composerImpl.f(vm) or composerImpl.f(resource)
                    var remembered = composerImpl.G()
                    if (invalid || remembered === W.l_2.a) {
                        remembered = CallbackAction(8, vm, resource)
                        composerImpl.b0(remembered)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val toggleClick = remembered as () -> Unit
                    composerImpl.p(false)
                    // ResourceCard receives the remembered toggle, built from CallbackAction kind
                    // 8 with vm and resource.
                    ScreenComponents.ResourceCard(resource, toggleClick, composerImpl, 0)
                    composerImpl.p(false)
                }
            }
        }
    }
}
