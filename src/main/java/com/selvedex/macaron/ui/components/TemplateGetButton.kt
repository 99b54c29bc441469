package com.selvedex.macaron.ui.components

import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.StringManager

/**
 * The "Get" button on a template card, in the app's primary button style. It is enabled only
 * when [canInstall]; a tap calls [onClick]. [projectTemplateId], [coinProductAmount], [projectId],
 * [obtainStatus] and [onObtainSuccess] are the card's template data, taken as the callers pass them.
 */
@Composable
fun TemplateGetButton(
    projectTemplateId: String,
    coinProductAmount: Long,
    projectId: String,
    obtainStatus: String,
    modifier: Modifier = Modifier,
    height: Dp = 32.dp,
    canInstall: Boolean = true,
    onClick: () -> Unit = {},
    onObtainSuccess: () -> Unit = {}
) {
    PrimaryButton(
        text = StringManager.getString(StringKey.CommunityPageGet),
        onClick = onClick,
        modifier = modifier.height(height),
        enabled = canInstall,
        fontSize = 14.sp
    )
}
