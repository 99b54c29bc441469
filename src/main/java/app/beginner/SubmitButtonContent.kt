/*
 * Chooses the submit button's inner content from SubmitState: a small white spinner while
 * submitting, a localized retry label after a failure, and the greeting label for every other
 * state.
 */
package app.beginner

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.screens.beginner.SubmitState
import theme.appFontFamily

/**
 * The else branch covers NOT_SUBMIT, SUBMIT_SUCCEEDED and any other state, so after success the
 * greeting shows again rather than a separate label.
 */
@Composable
internal fun SubmitButtonContent(
    submitState: SubmitState,
) = when (submitState) {
    // The 20dp white spinner replaces the label entirely while SUBMITTING.
    SubmitState.SUBMITTING ->
        CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Color.White)
    // The failure text reuses a retry key from the note home screen's strings.
    SubmitState.SUBMIT_FAILED ->
        Text(
            text = stringResource(StringKey.NoteAppHomeViewRetry),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = appFontFamily,
        )
    else ->
        Text(
            text = stringResource(StringKey.BeginnerPageHiMacaron),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = appFontFamily,
        )
}
