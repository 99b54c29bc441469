package com.selvedex.macaron

import android.os.Looper
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Taps and typing on MainActivity's screen, as a user does. */
class Screen(private val compose: AndroidComposeTestRule<*, *>) {
    /** Waits until [condition] holds, letting the app's delayed work on the main looper run meanwhile. */
    fun until(condition: () -> Boolean) = compose.waitUntil(20_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        condition()
    }

    /** Waits until [text] is on screen (a part of a text counts). */
    fun show(text: String) = until { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /** Taps the first clickable node showing [text], or else the first node showing it. */
    fun tap(text: String) {
        show(text)
        val clickable = compose.onAllNodes(hasText(text, substring = true) and hasClickAction())
        (if (clickable.fetchSemanticsNodes().isNotEmpty()) clickable else compose.onAllNodesWithText(text, substring = true))
            .onFirst().performClick()
    }

    /** Taps the [index]th clickable node that shows no text (an icon button). */
    fun tapIcon(index: Int = 0) = compose.onAllNodes(hasClickAction() and !hasAnyDescendant(hasText("", substring = true)) and !hasText("", substring = true))[index].performClick()

    /** Scrolls the list on screen until [text] is shown. */
    fun scrollTo(text: String) {
        compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText(text, substring = true))
    }

    /** Types into the [index]th text field on screen. */
    fun type(text: String, index: Int = 0) = compose.onAllNodes(hasSetTextAction())[index].performTextInput(text)
}
