package app.categorydetail

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.theme.LocalMacaronGradientTheme

/**
 * The playbook page (route playbook and the Playbook tab): the playbook header over
 * PlaybookScreenContent; the page loads once when it enters the composition.
 */
@Composable
fun PlaybookScreen(viewModel: PlaybookViewModel = viewModel()) {
    val theme = LocalMacaronGradientTheme.current
    val state = viewModel.uiState.collectAsState()
    val scrollState = rememberScrollState()
    DisposableEffect(Unit) { TemplateSelectAction(viewModel, 0).invoke(this) as DisposableEffectResult }
    Scaffold(
        modifier = Modifier.padding(bottom = 50.dp),
        topBar = { OurPlaybookHeader(theme)() },
        containerColor = Color.Transparent,
    ) { paddingValues: PaddingValues ->
        PlaybookScreenContent(state, theme, scrollState, viewModel)(paddingValues)
    }
}

/** The playbook's load effect has nothing to undo when it leaves the composition. */
class PlaybookEffectResult : DisposableEffectResult {
    override fun dispose() {}
}
