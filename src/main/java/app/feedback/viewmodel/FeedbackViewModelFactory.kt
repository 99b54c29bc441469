/*
 * Creates feedback view models for a saved-state owner. It resolves a Hilt entry point that
 * carries the request's SavedStateHandle, then picks a provider by the requested class's fully
 * qualified name. Only three names are mapped, and any other class throws IllegalStateException.
 * Each view model gets a closeable that closes the FetcherFactory made in the same call, so that
 * factory lives until the view model is cleared.
 */
package app.feedback.viewmodel

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.auth.locals.AppComponentImpl
import app.auth.locals.ViewModelComponentImpl
import app.auth.locals.ViewModelFactoryModule
import app.database.tasks.DependencyHolder
import com.google.common.collect.ImmutableMap
import dagger.hilt.EntryPoints
import java.io.Closeable

/**
 * ViewModel factory with Hilt-managed dependencies.
 * Resolves FeedbackViewModel, GroupChatReportViewModel, ProjectFeedbackViewModel.
 */
class FeedbackViewModelFactory(
    private val dependencies: DependencyHolder
) : AbstractSavedStateViewModelFactory() {

    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        // A new FetcherFactory is made on each create call and is closed only through the
        // closeable added below.
        val viewModelProvider = FetcherFactory()
        val component = EntryPoints.get(
            ViewModelFactoryModule(
                dependencies.appComponent as AppComponentImpl,
                dependencies.viewModelComponent as ViewModelComponentImpl,
                handle
            ),
            FeedbackViewModelEntryPoint::class.java
        ) as ViewModelFactoryModule

        // Keys must equal Class.getName exactly, so moving or renaming one of these classes makes
        // lookup fail.
        val viewModelMap = ImmutableMap.of(
            "com.selvedex.macaron.ui.screens.feedback.FeedbackViewModel",
            component.feedbackViewModelProvider,
            "com.selvedex.macaron.ui.screens.feedback.GroupChatReportViewModel",
            component.groupChatReportProvider,
            "com.selvedex.macaron.ui.screens.feedback.ProjectFeedbackViewModel",
            component.projectFeedbackProvider
        )

        val provider = viewModelMap[modelClass.getName()]
            ?: throw IllegalStateException(
                "Expected the @HiltViewModel-annotated class '" + modelClass.getName() +
                    "' to be available in the multi-binding of " +
                    "@HiltViewModelMap but none was found."
            )

        val viewModel = provider.get() as ViewModel
        val closeable = Closeable { viewModelProvider.close() }
        // addCloseable defers closing until the view model is cleared, instead of closing when
        // create returns.
        viewModel.addCloseable(closeable)
        @Suppress("UNCHECKED_CAST")
        return viewModel as T
    }
}
