package com.selvedex.macaron

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import com.selvedex.macaron.shared.managers.AgentChatManager
import com.selvedex.macaron.shared.models.AgentStatus
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Taps and typing on MainActivity's screen, as a user does. */
class Screen(private val compose: AndroidComposeTestRule<*, *>) {
    /**
     * Waits until [condition] holds, letting the app's delayed work on the main looper run meanwhile (50 ms of looper
     * time a poll, so a slow machine needs more wall time for the same app time).
     */
    fun until(condition: () -> Boolean) = compose.waitUntil(60_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        condition()
    }

    /** Waits until [text] is on screen (a part of a text counts). */
    fun show(text: String) = until { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Taps the last enabled clickable node showing exactly [text], or else one showing it in part, or else the text
     * itself. A button that is there but not enabled yet (its form still taking the input) is waited for.
     */
    fun tap(text: String) {
        show(text)
        val clickable = listOf(hasText(text) and hasClickAction(), hasText(text, substring = true) and hasClickAction())
        fun found(matcher: SemanticsMatcher) = compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty()
        until { clickable.none(::found) || clickable.any { found(it and isEnabled()) } }
        val node = (clickable.map { it and isEnabled() } + hasText(text, substring = true)).first(::found)
        compose.onAllNodes(node).onLast().performClick()
    }

    /** Taps the [index]th clickable node that shows no text (an icon button). */
    fun tapIcon(index: Int = 0) = compose.onAllNodes(hasClickAction() and !hasAnyDescendant(hasText("", substring = true)) and !hasText("", substring = true))[index].performClick()

    /** Taps the [index]th clickable node that shows no text and is not described as [except] (an icon button). */
    fun tapIconExcept(except: String, index: Int = 0) = compose.onAllNodes(
        hasClickAction() and !hasAnyDescendant(hasText("", substring = true)) and !hasText("", substring = true) and
            !hasContentDescription(except)
    )[index].performClick()

    /** Scrolls the list on screen until [text] is shown. */
    fun scrollTo(text: String) {
        compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText(text, substring = true))
    }

    /** Types into the [index]th text field on screen. */
    fun type(text: String, index: Int = 0) = compose.onAllNodes(hasSetTextAction())[index].performTextInput(text)

    /** Types [text] into the chat input and, once the agent is idle, taps send: the icon button before the microphone (the last). */
    fun send(text: String) {
        type(text)
        until { AgentChatManager.shared.getAgentStatusFlow().value == AgentStatus.IDLE }
        val icons = compose.onAllNodes(hasClickAction() and !hasAnyDescendant(hasText("", substring = true)) and !hasText("", substring = true))
        icons[icons.fetchSemanticsNodes().size - 2].performClick()
    }

    /** The WebView on screen, once there is one. */
    fun webView(): WebView {
        fun webViews(view: View): List<WebView> = when (view) {
            is WebView -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { webViews(view.getChildAt(it)) }
            else -> emptyList()
        }
        until { webViews(compose.activity.window.decorView).isNotEmpty() }
        return webViews(compose.activity.window.decorView).single()
    }
}
