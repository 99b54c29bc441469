/*
 * Renders a full-width, horizontally centred "submitting" state: a 36dp spinner above a localized
 * label, both drawn in the fixed color 0xFF664033. Because it is private, only code in this file
 * can call it.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource

@Composable
private fun FeedbackSubmittingContent() {
    // With fillMaxWidth, the children are centred against the parent's full width rather than the
    // width of the widest child.
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // No progress value is passed, so the indicator is indeterminate and spins until it leaves
        // composition.
        CircularProgressIndicator(
            modifier = Modifier.size(36.dp),
            color = Color(0xFF664033)
        )
        
        Spacer(modifier = Modifier.height(12.dp))
        
        // The wording is looked up by StringKey, so it follows the app's language.
        // TextAlign.Center keeps wrapped lines centred as well.
        Text(
            text = stringResource(StringKey.FeedbackPageSubmitting),
            color = Color(0xFF664033),
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center,
        )
    }
}
