/*
 * Packs three suspend jobs into one function object that a caller can hand to a coroutine
 * launcher. Each secondary constructor fixes the action code and fills only the fields its branch
 * reads, leaving the rest null or zero. The private primary constructor keeps code and fields
 * consistent, which the force-unwraps in invoke depend on. The clipboard branch reads the first
 * clip item, looks for an http or https link, passes the text to the monitor and then clears its
 * isChecking flag. The scroll branch shifts the saved index by the inserted item count, then
 * clears isRestoringScroll in the view model's state flow.
 */
package app.core

import android.content.ClipboardManager
import android.content.Context
import android.util.Log

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

import com.selvedex.macaron.ui.viewmodels.AgentChatUiState
import com.selvedex.macaron.ui.viewmodels.AgentChatViewModel

import java.util.regex.Pattern

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Coroutine bodies for clipboard link detection (0), chat scroll restoration (1)
 * and sending an image URL message (2); [action] selects which one runs.
 */
class AsyncActionCoroutine private constructor(
    private val action: Int,
    private val context: Context? = null,
    private val clipboardMonitor: ClipboardMonitor? = null,
    private val listState: LazyListState? = null,
    private val index: Int = 0,
    private val offset: Int = 0,
    private val viewModel: AgentChatViewModel? = null,
    private val uiState: MutableState<AgentChatUiState>? = null,
    private val imageUrl: String? = null,
    private val width: Int = 0,
    private val height: Int = 0,
    private val message: String? = null
) : suspend (CoroutineScope) -> Unit {

    /**
     * Action 0: invoke's first branch reads both values.
     */
    constructor(context: Context, clipboardMonitor: ClipboardMonitor) :
        this(action = 0, context = context, clipboardMonitor = clipboardMonitor)

    /**
     * Action 1: index and offset are the saved position before items were inserted above it, and
     * uiState supplies the count used to shift that index.
     */
    constructor(
        listState: LazyListState,
        index: Int,
        offset: Int,
        viewModel: AgentChatViewModel,
        uiState: MutableState<AgentChatUiState>
    ) : this(
        action = 1,
        listState = listState,
        index = index,
        offset = offset,
        viewModel = viewModel,
        uiState = uiState
    )

    /**
     * Action 2: all other arguments go unchanged to sendImageUrlMessage.
     */
    constructor(viewModel: AgentChatViewModel, imageUrl: String, width: Int, height: Int, message: String) :
        this(action = 2, viewModel = viewModel, imageUrl = imageUrl, width = width, height = height, message = message)

    /**
     * The scope argument is unused; the work runs in the caller's coroutine, so delay suspends
     * rather than blocks.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        when (action) {
            0 -> {
                val monitor = clipboardMonitor!!
                try {
                    val clipboard = context!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    var primaryClip = clipboard.primaryClip
                    val maxAttempts = 3
                    // Polls at most 3 more times, 100 ms apart, so waiting adds about 300 ms at
                    // most before giving up.
                    var attempt = 0
                    // The clipboard may not be readable right away, so retry a few times.
                    while ((primaryClip == null || primaryClip.itemCount == 0) && attempt < maxAttempts) {
                        Log.d("ClipboardManager", "🔄 Clipboard access attempt ${attempt + 1}/$maxAttempts")
                        delay(100L)
                        primaryClip = clipboard.primaryClip
                        attempt++
                    }
                    if (primaryClip != null && primaryClip.itemCount > 0) {
                        // Only the first item is read; an item without text gives null and ends in
                        // the blank branch.
                        val text = primaryClip.getItemAt(0).text?.toString()
                        if (text != null && !text.isBlank()) {
                            Log.d("ClipboardManager", "📋 Clipboard content detected: ${text.take(50)}...")
                            if (Pattern.compile("https?://[^\\s]+", Pattern.CASE_INSENSITIVE).matcher(text).find()) {
                                Log.d("ClipboardManager", "🔗 URL pattern detected, processing content...")
                                // The whole clipboard text is passed, not only the matched link.
                                monitor.processContent(text)
                            } else {
                                Log.d("ClipboardManager", "⚠️ No URL pattern detected in clipboard")
                            }
                        } else {
                            Log.d("ClipboardManager", "⚠️ Clipboard text is null or blank")
                        }
                    } else {
                        Log.d(
                            "ClipboardManager",
                            "⚠️ Clipboard is empty or inaccessible (Android 14+ privacy restriction)"
                        )
                    }
                } catch (e: Exception) {
                    // Any exception, including a failed cast of the system service, is logged and
                    // swallowed.
                    Log.e("ClipboardManager", "❌ Error checking clipboard: ${e.message}", e)
                } finally {
                    // Runs on success, error and cancellation alike, so the monitor is never left
                    // marked as checking.
                    monitor.isChecking = false
                }
            }
            1 -> {
                val state = uiState!!
                // Example: saved index 5 with 3 inserted items scrolls to item 8 at the same pixel
                // offset.
                listState!!.scrollToItem(state.value.insertedItemCount + index, offset)
                println("🎯 [Android] 滚动位置已恢复：新索引=${index + state.value.insertedItemCount}, 偏移=$offset")
                val stateFlow = viewModel!!.uiStateFlow
                // Runs only after scrollToItem returns; copy builds a new state object so the flow
                // emits the change.
                stateFlow.value = stateFlow.value.copy(isRestoringScroll = false)
                println("✅ [ViewModel] 滚动位置恢复完成")
            }
            else -> {
                // Null fields would throw here, but only the matching constructor sets action 2.
                viewModel!!.agentChatManager.sendImageUrlMessage(imageUrl!!, width, height, message!!)
            }
        }
    }
}
