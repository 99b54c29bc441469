package com.selvedex.macaron.ui.viewmodels

/**
 * Carries used and shared-with-me project items together, with untyped elements.
 */
data class MergedDataResult(
    val usedProjectItems: List<*>,
    val sharedWithMeItems: List<*>
)
