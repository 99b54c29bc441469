/*
 * Stores every argument of one GlassButton call and replays that call when Compose invokes it with
 * a Composer. Visibility checks are suppressed for the whole file so it can reach the internal
 * updateChangedFlags. The second argument is ignored. The result is always Unit, which satisfies
 * the Function2 return type of Any.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.selvedex.macaron.ui.components

import app.navigation.ClickAction
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import kotlin.jvm.functions.Function2

/** Recomposition entry for [GlassButton]: repeats the call with the captured arguments. */
class TitledActionContent(
    val title: String,
    val onClick: ClickAction,
    val modifier: Modifier,
    val paddingStart: Float,
    val paddingTop: Float,
    val paddingEnd: Float,
    val paddingBottom: Float,
    val cornerRadius: Float,
    val elevation: Float,
    val containerColor: Long,
    val textStyle: FontWeight,
    val maxLines: Int,
    val spacing: Float,
    val iconSize: Float,
    val enabled: Boolean,
    val contentColor: Long,
    val count: Int,
) : Function2<Any?, Any?, Any> {

    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any {
        // The first argument must be a Composer; anything else makes this cast throw
        // ClassCastException.
        val composer = p1 as Composer
        // Setting the lowest bit of the stored flags comes before updateChangedFlags adjusts them;
        // for example, a count of 6 becomes 7.
        val changed = updateChangedFlags(count or 1)
        GlassButton(
            text = title,
            onClick = onClick,
            modifier = modifier,
            paddingStart = paddingStart,
            paddingTop = paddingTop,
            paddingEnd = paddingEnd,
            paddingBottom = paddingBottom,
            cornerRadius = cornerRadius,
            elevation = elevation,
            containerColor = containerColor,
            textStyle = textStyle,
            maxLines = maxLines,
            spacing = spacing,
            iconSize = iconSize,
            enabled = enabled,
            contentColor = contentColor,
            composer = composer,
            changed = changed
        )
        return Unit
    }
}
