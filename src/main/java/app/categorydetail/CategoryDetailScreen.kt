/*
 * Reads the route's category arguments, asks CategoryDetailViewModel to load that category's
 * templates, and draws either the load error with a retry button or the template list from the
 * view model's state. Tapping a template navigates to its detail route. The Get button runs
 * CategoryGetAction, which sets selectedTemplate, and a non-null selectedTemplate is what makes
 * the get dialog appear. Confirming the dialog clears the selection before handing the template id
 * to PlaybookAcquisitionManager.
 */
package app.categorydetail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import app.core.PlaybookAcquisitionManager
import app.settings.SettingsClickAction
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.components.DetailTopBar
import com.selvedex.macaron.ui.components.GetTemplateDialog
import com.selvedex.macaron.ui.components.TemplateComponents
import com.selvedex.macaron.ui.screens.playbook.DetailSource

/**
 * Route category_detail/{categoryCode}/{categoryName}/{isSecond} (the arguments arrive as strings;
 * isSecond is true only for "true"): the category's name over its templates (TemplateComponents'
 * template list); tapping one opens its template detail page (project_detail/{id}/CATEGORY_PAGE), its
 * Get button opens the get dialog, whose OK gets the template through PlaybookAcquisitionManager.
 * A failed load shows its message with a retry button.
 */
@Composable
fun CategoryDetailScreen(navController: NavHostController, viewModel: CategoryDetailViewModel = viewModel()) {
    // Remembered without keys, so the arguments come from the back stack entry that is current at
    // first composition and are kept across recompositions; missing ones fall back to "" and
    // false.
    val arguments = remember { navController.currentBackStackEntry?.arguments }
    val categoryCode = arguments?.getString("categoryCode") ?: ""
    val categoryName = arguments?.getString("categoryName") ?: ""
    // toBoolean ignores case, so "TRUE" also counts as true; any other text gives false.
    val isSecond = arguments?.getString("isSecond")?.toBoolean() ?: false
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // Keyed on the code and the level only, so a recomposition doesn't reload, and a change of
    // name alone wouldn't either.
    LaunchedEffect(categoryCode, isSecond) { viewModel.loadTemplates(categoryCode, categoryName, isSecond) }
    Column(Modifier.fillMaxSize().background(Color.White)) {
        DetailTopBar(categoryName, { navController.popBackStack() }, false, Modifier.fillMaxWidth())
        val errorMessage = uiState.errorMessage
        // The error replaces the list only when nothing has been loaded; if templates from an
        // earlier load exist, they stay on screen and the message isn't shown.
        if (errorMessage != null && uiState.templates.isEmpty()) {
            Column(Modifier.fillMaxSize(), Arrangement.Center, Alignment.CenterHorizontally) {
                Text(errorMessage, color = Color.Gray)
                // Retry repeats the same load with the arguments read above.
                TextButton(onClick = { viewModel.loadTemplates(categoryCode, categoryName, isSecond) }) {
                    Text(stringResource(StringKey.CommunityPageRetry))
                }
            }
        } else {
            TemplateComponents.showTemplateList(
                uiState.templates.filterNotNull(),
                uiState.isLoading,
                { template -> navController.navigate("project_detail/${template.projectTemplateId}/${DetailSource.CATEGORY_PAGE.name}") },
                CategoryGetAction(viewModel),
                Modifier
            )
        }
    }
    val selected = uiState.selectedTemplate
    if (selected != null) {
        // OK closes the dialog first, then starts the acquisition with the template captured here,
        // so clearing the state doesn't change which id is used.
        GetTemplateDialog(selected.coinProductAmount, onConfirm = {
            viewModel.dismissGetDialog()
            PlaybookAcquisitionManager.startAcquisition(
                PlaybookAcquisitionManager.getInstance(), context, selected.projectTemplateId, SettingsClickAction(16)
            )
        }, onDismiss = viewModel::dismissGetDialog)
    }
}
