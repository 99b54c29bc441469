// updateChangedFlags is internal to the Compose runtime
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.selvedex.macaron.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.selvedex.macaron.shared.models.ProjectGenerationInfo

/**
 * Stores a status and a mode that selects one of four composables; the changed constructor
 * argument is not kept.
 */
class ProjectStatusLambda(
    val status: ProjectGenerationInfo,
    changed: Int,
    val mode: Int
) : Function2<Composer, Int, Unit> {
    /**
     * The incoming changed value is ignored, and each branch passes updateChangedFlags(1) instead.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // Modes 0 to 2 pick fixed composables, and any other mode, negative ones included, falls
        // through to ProjectTitleRow.
        when (mode) {
            0 -> ProjectGenerationCards.ProjectTitle(status, composer, updateChangedFlags(1))
            1 -> ProjectGenerationCards.ReadyByCard(status, composer, updateChangedFlags(1))
            2 -> ProjectGenerationCards2.ReadyByTimeRow(status, composer, updateChangedFlags(1))
            else -> ProjectGenerationCards2.ProjectTitleRow(status, composer, updateChangedFlags(1))
        }
    }
}
