/*
 * Composable lambda that calls ButtonLayoutHelpers.TemplateSection again with the composer it is
 * given, plus the title, optional texts, recommended template, items, callbacks and Modifier2 it
 * captured.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.compose.ui.Modifier2
import com.selvedex.macaron.shared.network.models.GetAppProjectTemplateRecommendationReplyProjectTemplate

class TemplatePickerLambda(
    val title: String,
    val subtitle: String?,
    val description: String?,
    val template: GetAppProjectTemplateRecommendationReplyProjectTemplate?,
    val items: List<Any>?,
    val onAction: ((Composer?, Int) -> Unit)?,
    val onSelect: ((Any) -> Unit)?,
    val onDismiss: ((Any) -> Unit)?,
    val onEdit: ((Any) -> Unit)?,
    val onConfirm: ((Any) -> Unit)?,
    val style: Modifier2?,
    val flags: Int,
    val changedBits: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, i: Int) {
        // The incoming int is not used; the stored flags are ORed with 1 and passed through
        // updateChangedFlags, while changedBits is forwarded unchanged.
        ButtonLayoutHelpers.TemplateSection(
            title,
            subtitle,
            description,
            template,
            items,
            onAction,
            onSelect,
            onDismiss,
            onEdit,
            onConfirm,
            style,
            composer,
            updateChangedFlags(flags or 1),
            changedBits
        )
    }
}
