/*
 * Serves as the composable body for two kinds of tap target. Kind 0 renders
 * AssistantImageCards.ClickableImageCard and any other kind renders TapTargets.TapArea; both
 * receive the stored modifier and tap callback.
 */
package com.selvedex.macaron.ui.components.chat

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

class TapClickHandler private constructor(
    val kind: Int,
    val modifier: Modifier,
    val onTap: () -> Unit
) : (Composer, Int) -> Unit {

    /**
     * Parameter order selects the kind: modifier first gives the image card (kind 0), and callback
     * first gives the tap area (kind 1).
     */
    constructor(modifier: Modifier, onClick: () -> Unit, changed: Int) : this(0, modifier, onClick)

    constructor(onTap: () -> Unit, modifier: Modifier, changed: Int) : this(1, modifier, onTap)

    override fun invoke(composer: Composer, i: Int) {
        when (kind) {
            0 -> AssistantImageCards.ClickableImageCard(
                updateChangedFlags(1),
                composer,
                modifier,
                onTap
            )
            else -> TapTargets.TapArea(
                updateChangedFlags(1),
                composer,
                modifier,
                onTap
            )
        }
    }
}
