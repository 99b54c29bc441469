/*
 * Wraps one of several composable calls in a (Composer, Int) lambda object, chosen by an integer
 * kind. invoke switches on kind, casts the stored value and modifier slots back to the types that
 * branch expects, and passes the received Composer through. The secondary constructors fix the
 * kind for the progress-bar and bottom-sheet cases. Every other kind must be built through the
 * primary constructor, with a value/modifier pair that matches it.
 */
package com.selvedex.macaron.ui.components

import com.selvedex.macaron.ui.components.ComponentClickAction
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import chat.ChatResourceItem
import com.selvedex.macaron.ui.viewmodels.ButtonUiState
import com.selvedex.macaron.ui.viewmodels.OverlayViewModel
import com.selvedex.macaron.ui.viewmodels.VerificationState
import app.invitation.InviteProgress
import app.ui.compose.ReferenceItemHandler

/**
 * Value and modifier are stored as Any, so a pair that does not match the kind fails with
 * ClassCastException only when invoke runs, not at construction.
 */
class ComposableLambdaCase(
    flags: Int,
    private val kind: Int,
    private val value: Any,
    private val modifier: Any,
) : (Composer, Int) -> Unit {

    /**
     * Builds kind 1. Only progress and modifier are kept; width and changed are not stored.
     */
    constructor(progress: InviteProgress, modifier: Modifier, width: Float, changed: Int) :
        this(0, 1, progress, modifier)

    /**
     * Builds kind 3. The content lambda goes into the value slot and the modifier into the
     * modifier slot.
     */
    constructor(modifier: Modifier, content: ComposableLambda, changed: Int) :
        this(0, 3, content, modifier)

    override fun invoke(composer: Composer, changed: Int) {
        // In kinds 4 to 6 the modifier slot carries a callback or handler, not a Modifier. The
        // else branch catches every kind above 8 and any negative kind.
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                ItemListContent(value as List<Int>, modifier as Modifier, composer, updateChangedFlags(57))
            }
            1 -> StepProgressBar(value as InviteProgress, modifier as Modifier, composer, updateChangedFlags(57))
            2 -> showVerificationMacaron(value as VerificationState, modifier as Modifier, composer, updateChangedFlags(1))
            3 -> bottomSheet(modifier as Modifier, value as ComposableLambda, composer, updateChangedFlags(49))
            4 -> showErrorTextPlaceholder(
                value as String,
                modifier as NullResultLambda,
                composer,
                updateChangedFlags(1),
            )
            5 -> {
                @Suppress("UNCHECKED_CAST")
                ResourceList(
                    value as List<ChatResourceItem>,
                    modifier as ReferenceItemHandler,
                    composer,
                    updateChangedFlags(9),
                )
            }
            6 -> @Suppress("UNCHECKED_CAST") ResourceItemButton(
                value as ChatResourceItem,
                modifier as () -> Unit,
                composer,
                updateChangedFlags(1),
            )
            7 -> inviteFriendsBanner(value as ComponentClickAction, modifier as Modifier, composer, updateChangedFlags(7))
            8 -> ActionButton(value as ButtonUiState, modifier as Modifier, composer, updateChangedFlags(1))
            else -> ProjectContent(value as OverlayViewModel, modifier as Modifier, composer, updateChangedFlags(9))
        }
    }
}
