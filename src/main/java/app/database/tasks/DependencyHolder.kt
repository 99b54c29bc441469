package app.database.tasks

/**
 * The components FeedbackViewModelFactory builds a feedback view model's component from: the
 * application's component (AppComponentImpl) and the retained view model component
 * (ViewModelComponentImpl).
 */
class DependencyHolder(
    val appComponent: Any,
    val viewModelComponent: Any
)
