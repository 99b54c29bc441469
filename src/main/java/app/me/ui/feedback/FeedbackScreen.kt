package app.me.ui.feedback

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import app.auth.locals.AppComponentImpl
import app.auth.locals.ViewModelComponentImpl
import app.database.tasks.DependencyHolder
import app.feedback.viewmodel.FeedbackViewModelFactory
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.components.DetailTopBar
import com.selvedex.macaron.ui.screens.feedback.FeedbackViewModel
import dagger.hilt.internal.GeneratedComponentManager
import feedback2.FeedbackScaffoldContent
import feedback2.FeedbackSubmitAction
import feedback2.ProjectSubmissionSubmitting

/**
 * The feedback route: the rating, description, photo and email form (FeedbackForm) in the feedback
 * frame (FeedbackScaffoldContent: header, rounded panel, overlay while sending), sent by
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
        topBar = { DetailTopBar(stringResource(StringKey.FeedbackPageTitle), { navController.popBackStack() }, false, Modifier.fillMaxWidth()) }
    ) { padding ->
        FeedbackScaffoldContent(
            uiState.submissionState is ProjectSubmissionSubmitting,
            uiState,
            viewModel::updateDescription,
            viewModel::updateEmail,
            { onSubmit() },
            viewModel::addImages,
            viewModel::getImageUploadStatus,
            viewModel::retryImageUpload,
            viewModel::removeImage,
            viewModel::updateRating
        )(padding)
    }
}
