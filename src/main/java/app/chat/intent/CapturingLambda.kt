/*
 * Bundles the captured values of three different Compose callbacks into one function object and
 * picks the behavior by kind when it is invoked with its receiver. Kind 0 is a DisposableEffect
 * body that ties a photo-permission lifecycle observer to the effect's lifetime. Kind 1 builds the
 * LazyList content for group chat messages, and any other kind builds a page from a Context. Each
 * public constructor fixes the kind and writes its arguments into the five shared slots, which
 * invoke casts back, so slot assignments and casts must change together.
 */
package app.chat.intent

import android.content.Context
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import app.navigation.MappingLambda
import app.ui.compose.ContentTypeSelector
import app.ui.compose.GroupChatSectionContent
import app.ui.compose.ItemListContent
import app.ui.compose.MessageItemContent
import app.utils.view.MarkdownPageFactory
import app.webview.PageLoadClient
import com.selvedex.macaron.ui.components.chat.photo.PhotoPermissionState
import com.selvedex.macaron.ui.viewmodels.GroupChatViewModel
import com.selvedex.macaron.ui.viewmodels.UiState
import kotlinx.coroutines.CoroutineScope

class CapturingLambda private constructor(
    private val kind: Int,
    private val primary: Any?,
    private val secondary: Any?,
    private val state: Any?,
    private val scope: Any?,
    private val extra: Any?,
) : (Any?) -> Any? {

    /**
     * Kind 0 slots: owner in primary, context in secondary, permission state in state, coroutine
     * scope in scope, photo list in extra.
     */
    constructor(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        coroutineScope: CoroutineScope,
        permissionState: MutableState<PhotoPermissionState>,
        photos: MutableState<List<*>>,
    ) : this(0, lifecycleOwner, context, permissionState, coroutineScope, photos)

    /**
     * Kind 2 slots are shuffled: url in primary, canGoBack in secondary, isLoading in state,
     * webView in scope, currentUrl in extra; the factory call in invoke restores constructor
     * order.
     */
    constructor(
        url: String,
        isLoading: MutableState<Boolean>,
        currentUrl: MutableState<String?>,
        canGoBack: MutableState<Boolean>,
        webView: MutableState<WebView?>,
    ) : this(2, url, canGoBack, isLoading, webView, currentUrl)

    /**
     * Kind 1 slots: messages in primary, context in secondary, uiState in state, listState in
     * scope, view model in extra.
     */
    constructor(
        displayedMessages: List<Any?>,
        context: Context,
        listState: LazyListState,
        viewModel: GroupChatViewModel,
        uiState: MutableState<UiState>,
    ) : this(1, displayedMessages, context, uiState, listState, viewModel)

    override fun invoke(receiver: Any?): Any? {
        return when (kind) {
            0 -> {
                val owner = primary as LifecycleOwner
                val context = secondary as Context
                val coroutineScope = scope as CoroutineScope
                val permissionState = state as MutableState<PhotoPermissionState>
                val photos = extra as MutableState<List<*>>
                val scope = receiver as DisposableEffectScope
                val observer = LifecycleEventHandler(0, context, coroutineScope, permissionState, photos)
                owner.lifecycle.addObserver(observer)
                // Removing the observer on dispose stops the owner's lifecycle from calling a
                // handler whose captured state belongs to a disposed composition.
                return scope.onDispose { owner.lifecycle.removeObserver(observer) }
            }
            1 -> {
                val displayedMessages = primary as List<Any?>
                val context = secondary as Context
                val listState = scope as LazyListState
                val viewModel = extra as GroupChatViewModel
                val uiState = state as MutableState<UiState>
                val scope = receiver as LazyListScope
                val messageKey = MappingLambda(23)
                val messageContentType = ContentTypeSelector.MESSAGE
                // Each message is keyed through MappingLambda(23), and its content type comes from
                // ListItemMapper looking up the element at the index and passing it to the MESSAGE
                // selector.
                scope.items(
                    count = displayedMessages.size,
                    key = { index -> messageKey(displayedMessages[index]) },
                    contentType = ListItemMapper(3, displayedMessages, messageContentType),
                    itemContent = MessageItemContent(displayedMessages, context, listState, viewModel, displayedMessages),
                )
                // Footer items are added after the messages, so the loading item and then the
                // locked-to-bottom item always sit at the end of the list.
                if (uiState.value.isLoadingMore) {
                    scope.item(content = GroupChatSectionContent(uiState, viewModel))
                }
                if (uiState.value.isLockedToBottom) {
                    scope.item(content = ItemListContent(1, viewModel))
                }
                return Unit
            }
            // Every other kind, the markdown page's factory, is MarkdownPageFactory (app/utils/view/WebPages.kt).
            else -> MarkdownPageFactory(primary, state, extra, secondary, scope)(receiver as Context)
        }
    }
}
