/*
 * Lays out the voice selection page as a fixed heading above a lazy list. The list items come from
 * SelectVoiceList, which receives both the UI state holder and the view model, so selection and
 * demo playback are handled there and not in this layout.
 */
package app.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource

@Composable
fun VoiceSelectionSection(
    contentPadding: PaddingValues,
    uiState: State<VoiceSettingsUiState>,
    viewModel: VoiceDemoViewModel,
) {
    // contentPadding goes on the outer Column, so both the heading and the list sit inside the
    // insets the caller passes.
    Column(modifier = Modifier.fillMaxSize().padding(contentPadding)) {
        Text(
            text = stringResource(StringKey.VoiceSettingsPageMacaronVoiceSelection),
            modifier = Modifier.padding(horizontal = 24.dp, vertical = 32.dp),
            color = Color(0xFFABAAA6),
            fontSize = 18.sp, fontWeight = FontWeight.Medium,
            fontFamily = FontFamily.SansSerif
        )
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Called inside the LazyColumn's item scope, so SelectVoiceList adds items spaced 12dp
            // apart. It is passed the State object itself, so the read of its value happens there.
            SelectVoiceList(
                uiState = uiState,
                viewModel = viewModel
            )
        }
    }
}
