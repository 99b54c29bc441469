/*
 * Bundles a project and its click callback into a no-argument function that calls onProjectClick
 * with that project.
 */
package com.selvedex.macaron.ui.components.chat

import com.selvedex.macaron.shared.models.GiftProjectInfo

class ProjectClickAction(
    val onProjectClick: (GiftProjectInfo) -> Unit,
    val giftProject: GiftProjectInfo
) : () -> Unit {
    override operator fun invoke() = onProjectClick(giftProject)
}
