package app.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.selvedex.macaron.ui.components.DetailTopBar
import com.selvedex.macaron.ui.components.settingsItem

/** The developer_settings route: back pops the page, the demo entry opens developer_demo. */
@Composable
fun DeveloperSettingsScreen(navController: NavHostController) {
    DeveloperSettingsScreen(
        onNavigateBack = { navController.popBackStack() },
        onNavigateToDeveloperDemo = { navController.navigate("developer_demo") }
    )
}

/**
 * Developer settings: a header with the back button and the title, then the three toggle cards
 * (developer mode, project list menu feedback, force beginner mode) and the demo entry.
 */
@Composable
fun DeveloperSettingsScreen(
    onNavigateBack: () -> Unit,
    onNavigateToDeveloperDemo: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: DevSettingsPrefsViewModel = viewModel()
) {
    val uiState = viewModel.mutableUiState
    DeveloperPage("\u5f00\u53d1\u8005\u8bbe\u7f6e", onNavigateBack, modifier) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(bottom = 34.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            item { DevSettingsItemRenderer(0, uiState, viewModel) }
            item { DevSettingsItemRenderer(1, uiState, viewModel) }
            item { DevSettingsItemRenderer(2, uiState, viewModel) }
            item {
                settingsItem(title = "\u5f00\u53d1\u8005Demo", showArrow = true, onClick = onNavigateToDeveloperDemo)
            }
        }
    }
}

/**
 * One toggle card of the developer settings: 0 developer mode, 1 project list menu feedback, any
 * other index force beginner mode. A tap flips it through uiStateCheck.
 */
@Composable
fun DevSettingsItemRenderer(index: Int, uiState: MutableState<DevSettingsUiState>, viewModel: DevSettingsPrefsViewModel?) {
    val state = uiState.value
    val (title, checked) = when (index) {
        0 -> "\u5f00\u53d1\u8005\u6a21\u5f0f" to state.isDeveloperModeEnabled
        1 -> "\u9879\u76ee\u5217\u8868\u83dc\u5355\u53cd\u9988" to state.isFeedbackEnabled
        else -> "\u5f3a\u5236\u65b0\u624b\u95ee\u5377\u6a21\u5f0f" to state.isForceBeginnerModeEnabled
    }
    val onToggle: () -> Unit = { if (viewModel != null) uiStateCheck(viewModel, index, uiState) }
    settingsItem(
        title = title,
        trailing = { Switch(checked = checked, onCheckedChange = { onToggle() }) },
        showArrow = false,
        onClick = onToggle
    )
}

/** The developer_demo route: back pops the page. */
@Composable
fun DemoScreen(navController: NavHostController) {
    DeveloperPage("\u5f00\u53d1\u8005Demo", { navController.popBackStack() }, Modifier) { }
}

/** The developer pages' frame: the top bar with the back button and the title, then the content. */
@Composable
private fun DeveloperPage(title: String, onBack: () -> Unit, modifier: Modifier, content: @Composable () -> Unit) {
    Column(modifier.fillMaxSize()) {
        DetailTopBar(title, onBack, false, Modifier.fillMaxWidth())
        content()
    }
}
