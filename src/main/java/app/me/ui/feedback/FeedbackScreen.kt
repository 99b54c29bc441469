package app.me.ui.feedback

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import app.auth.locals.AppComponentImpl
import app.auth.locals.ViewModelComponentImpl
import app.database.tasks.DependencyHolder
import app.feedback.viewmodel.FeedbackViewModelFactory
import app.settings.SettingsTopBar
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.components.FeedbackForm
import com.selvedex.macaron.ui.components.FeedbackSubmittedContent
import com.selvedex.macaron.ui.components.ImagePickerOption
import com.selvedex.macaron.ui.screens.feedback.FeedbackViewModel
import dagger.hilt.internal.GeneratedComponentManager
import feedback2.FeedbackSubmitAction
import feedback2.Priority2

/**
 * The feedback route: the rating, description, photo and email form (FeedbackForm), sent by
 * FeedbackSubmitAction; once the server has it, the submitted view. The view model comes from the
 * app's feedback view model factory over the application's component.
 */
@Composable
fun FeedbackScreen(navController: NavHostController) {
    val context = LocalContext.current
    val factory = remember {
        val appComponent = (context.applicationContext as GeneratedComponentManager<*>).generatedComponent() as AppComponentImpl
        FeedbackViewModelFactory(DependencyHolder(appComponent, ViewModelComponentImpl(appComponent)))
    }
    val viewModel: FeedbackViewModel = viewModel(factory = factory)
    val uiState by viewModel.uiState.collectAsState()
    val onSubmit = remember(viewModel) { FeedbackSubmitAction(viewModel, 0) }

    Scaffold(
        topBar = { SettingsTopBar(stringResource(StringKey.FeedbackPageTitle)) { navController.popBackStack() } },
        containerColor = Color(0xFFFFFDF7)
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            if (uiState.submissionState is Priority2) {
                FeedbackSubmittedContent(Modifier.fillMaxSize().padding(16.dp))
            } else {
                FeedbackForm(
                    uiState,
                    viewModel::updateDescription,
                    viewModel::updateEmail,
                    viewModel::updateRating,
                    { onSubmit() },
                    viewModel::addImages,
                    viewModel::getImageUploadStatus,
                    viewModel::retryImageUpload,
                    viewModel::removeImage,
                    Modifier.fillMaxSize()
                )
            }
        }
    }
}
