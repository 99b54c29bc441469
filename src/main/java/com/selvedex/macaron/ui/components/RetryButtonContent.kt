/*
 * Fills a button's row with a 16 dp icon, a 4 dp gap and the localized retry label at 14 sp.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource

/**
 * A single stateless object that implements the RowScope content lambda type, so it can be passed
 * wherever a row content block is expected. The scope receiver arrives as the invoke parameter and
 * is not read.
 */
internal object RetryButtonContent : @Composable RowScope.() -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        Icon(
            imageVector = Q6.C_2.P(),
            contentDescription = "重试",
            modifier = Modifier.size(16.dp),
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = stringResource(StringKey.NoteAppHomeViewRetry),
            fontSize = 14.sp,
        )
    }
}
