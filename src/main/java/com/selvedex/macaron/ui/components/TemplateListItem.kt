/*
 * Returns the item lambda for a lazy list. Each item index picks one group of templates and stacks
 * them in a column of fixed width and full height. Clicks and selections go to the caller's
 * callbacks together with the template that raised them.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.selvedex.macaron.shared.network.models.GetAppProjectTemplateRecommendationReplyProjectTemplate
import java.util.ArrayList

/**
 * Lazy list item content: one column of templates for each group index.
 */
fun templateListItem(
    padding: Dp,
    templateGroups: ArrayList<List<GetAppProjectTemplateRecommendationReplyProjectTemplate>>,
    onTemplateClick: (GetAppProjectTemplateRecommendationReplyProjectTemplate) -> Unit,
    onTemplateSelect: (GetAppProjectTemplateRecommendationReplyProjectTemplate) -> Unit,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    Column(
        modifier = Modifier
            .width(padding)
            .fillMaxHeight(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // index must lie within templateGroups, or the lookup throws IndexOutOfBoundsException. An
        // empty group gives an empty column.
        for (template in templateGroups[index]) {
            // Each item's lambdas capture its own template, so onTemplateClick and
            // onTemplateSelect receive the item that was tapped, not the last one in the loop.
            TemplateItem(
                project = template,
                onClick = { onTemplateClick(template) },
                onSelect = { onTemplateSelect(template) },
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
