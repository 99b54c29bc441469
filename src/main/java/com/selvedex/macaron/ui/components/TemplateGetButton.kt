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
 * when [canInstall]; a tap calls [onClick]. Without an [onClick] it is the detail page's
 * ObtainTemplateButton for the template ([projectTemplateId], [coinProductAmount], [projectId],
 * [obtainStatus]): the coins dialog, the get, the loading state and Open once the user has it.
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
    onClick: (() -> Unit)? = null,
    onObtainSuccess: () -> Unit = {}
) {
    if (onClick == null) {
        ObtainTemplateButton(
            projectTemplateId, coinProductAmount, projectId, obtainStatus, false, {},
            buttonModifier = modifier.height(height),
            getText = StringKey.CommunityPageGet,
            enabled = canInstall,
            fontSize = 14.sp
        )
        return
    }
    PrimaryButton(
        text = StringManager.getString(StringKey.CommunityPageGet),
        onClick = onClick,
        modifier = modifier.height(height),
        enabled = canInstall,
        fontSize = 14.sp
    )
}
