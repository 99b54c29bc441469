package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import app.auth.locals.AppComponentImpl
import app.auth.locals.ViewModelComponentImpl
import app.database.tasks.DependencyHolder
import app.feedback.viewmodel.FeedbackViewModelFactory
import com.selvedex.macaron.ui.screens.feedback.GroupChatReportViewModel
import dagger.hilt.internal.GeneratedComponentManager
import feedback2.GroupChatReport

/**
 * The route group_chat_report/{groupChatId}: the group chat report form (GroupChatReport). Its view
 * model comes from the app's feedback view model factory over the application's component, with the
 * route's saved state (groupChatId) of this back stack entry.
 */
@Composable
fun GroupChatReportScreen(navController: NavHostController) {
    val context = LocalContext.current
    val factory = remember {
        val appComponent = (context.applicationContext as GeneratedComponentManager<*>).generatedComponent() as AppComponentImpl
        FeedbackViewModelFactory(DependencyHolder(appComponent, ViewModelComponentImpl(appComponent)))
    }
    val viewModel: GroupChatReportViewModel = viewModel(factory = factory)
    GroupChatReport(onNavigateBack = { navController.popBackStack() }, viewModel = viewModel)
}
