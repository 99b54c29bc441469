/*
 * Holds the arguments of AddPhotoTile so the tile can be replayed as a composable lambda. The
 * colors are kept as raw Long values, and the composer comes from the caller.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

/**
 * Wrapper class for lambda expressions that call AddPhotoTile composable.
 */
class StyledButtonLambda(
    val iconRes: Int,
    val elevation: Float,
    val backgroundColor: Long,
    val contentColor: Long,
    val onClick: Function0<Unit>,
    changed: Int,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, realChanged: Int) {
        // Only the lowest changed bit is passed, the force bit of Compose restart lambdas, so the
        // constructor's changed argument has no effect on the call.
        val realChanged = updateChangedFlags(1)
        AddPhotoTile(
            iconRes,
            elevation = elevation,
            backgroundColor = backgroundColor,
            contentColor = contentColor,
            onClick = onClick,
            composer = composer,
            changedFlags = realChanged,
        )
    }
}
