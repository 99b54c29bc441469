/*
 * Captures one rating and reports it to onRatingChange when invoked.
 */
package com.selvedex.macaron.ui.components

class RatingChangeAction(
    private val rating: Int,
    private val onRatingChange: (Int) -> Unit
) : () -> Unit {
    override operator fun invoke() = onRatingChange(rating)
}
