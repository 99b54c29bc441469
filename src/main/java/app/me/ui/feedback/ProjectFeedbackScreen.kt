package app.me.ui.feedback

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.ime
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.auth.locals.AppComponentImpl
import app.auth.locals.ViewModelComponentImpl
import app.database.tasks.DependencyHolder
import app.feedback.viewmodel.FeedbackViewModelFactory
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.components.DetailTopBar
import com.selvedex.macaron.ui.screens.feedback.ProjectFeedbackViewModel
import dagger.hilt.internal.GeneratedComponentManager
import feedback2.ProjectFeedbackCollector
import feedback2.ProjectFeedbackContent
import feedback2.ProjectSubmissionSubmitting
import kotlinx.coroutines.launch

/**
 * The route project_feedback/{projectInstanceId} (the feedback link of a generated project in the
 * agent chat): the project feedback page (ProjectFeedbackContent) for the route's project instance.
 * On entry the view model gets the id, loads whether this project's feedback was already sent
 * (GET /users/feedbacks/project) and the page view is tracked; the form is sent by
 * ProjectFeedbackAction (POST /users/feedbacks/project). The view model comes from the app's
 * feedback view model factory over the application's component, as for the feedback route.
 */
@Composable
fun ProjectFeedbackScreen(navController: NavHostController) {
    val context = LocalContext.current
    // The back stack entry of this route is the composition's view model store owner.
    val entry = LocalViewModelStoreOwner.current as? NavBackStackEntry
    val projectInstanceId = entry?.arguments?.getString("projectInstanceId").orEmpty()
    val factory = remember {
        val appComponent = (context.applicationContext as GeneratedComponentManager<*>).generatedComponent() as AppComponentImpl
        FeedbackViewModelFactory(DependencyHolder(appComponent, ViewModelComponentImpl(appComponent)))
    }
    val viewModel: ProjectFeedbackViewModel = viewModel(factory = factory)
    val uiState = viewModel.uiState.collectAsState()
    val isSubmitting = remember { derivedStateOf { uiState.value.submissionState is ProjectSubmissionSubmitting } }

    LaunchedEffect(projectInstanceId) {
        viewModel.projectId = projectInstanceId
        viewModel.viewModelScope.launch(block = ProjectFeedbackCollector(viewModel, 0))
        viewModel.mixpanelManager.trackEvent(MixpanelEvent.ViewFeedbackAlmondPage)
    }

    Scaffold(
        topBar = { DetailTopBar(stringResource(StringKey.FeedbackPageTitle), { navController.popBackStack() }, false, Modifier.fillMaxWidth()) },
        containerColor = Color(0xFFFEEAE3)
    ) { padding ->
        ProjectFeedbackContent(padding, WindowInsets.ime.asPaddingValues(), viewModel, uiState, isSubmitting)
    }
}
