/*
 * Holds every argument for StarRatingBar so the rating bar can be composed again later as a
 * (Composer, Int) function.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

class RatingBarContent(
    private val starCount: Int,
    private val onRatingChange: (Int) -> Unit,
    private val modifier: Modifier,
    private val stepCount: Int,
    private val spacing: Float,
    private val activeColor: Long,
    private val inactiveColor: Long,
    private val strokeWidth: Float,
    private val changedFlags: Int
) : (Composer, Int) -> Unit {
    /**
     * The changed value passed in is ignored; the stored changedFlags with bit 0 set are passed on
     * through updateChangedFlags.
     */
    override operator fun invoke(composer: Composer, changed: Int) {
        StarRatingBar(
            starCount, onRatingChange, modifier,
            stepCount, spacing, activeColor,
            inactiveColor, strokeWidth,
            composer, updateChangedFlags(changedFlags or 1)
        )
    }
}
