package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import app.auth.locals.MainActivityContent
import com.selvedex.macaron.MainActivity
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * App-level coordinator that MainActivity builds in onCreate and cancels in onDestroy: work started
 * in its scope ends with the activity.
 */
class AppCoordinator {
    val scope = MainScope()

    fun cancel() {
        scope.cancel()
    }
}

/** The one global nav controller, set by AppNavHost. */
object ProjectRouter {
    var navController: NavHostController? = null

    /** Opens the project viewer (WebBrowserViewActivity) on the project with [projectId]. */
    fun openProject(projectId: String) {
        navController?.context?.let { app.auth.locals.WebBrowserLauncher.launchProject(it, projectId) }
    }
}

/** Hosts the app's UI for the coordinator: the themed navigation host of MainActivityContent. */
fun AppCoordinatorHost(coordinator: AppCoordinator?, composer: Composer, changed: Int) {
    val content: @Composable () -> Unit = {
        val activity = LocalContext.current as MainActivity
        MainActivityContent(activity, 1).invoke(currentComposer, 0)
    }
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit).invoke(composer, changed)
}
