package feedback2

/** Which body the project feedback page shows: loading, the form, or the already-submitted view. */
sealed class ProjectFeedbackPageState

/** Asking the server whether this project's feedback was already sent. */
object LoadingPageState : ProjectFeedbackPageState()

/** Not sent yet: the form. */
object NotSubmittedPageState : ProjectFeedbackPageState()

/** Already sent: the submitted view. */
object SubmittedPageState : ProjectFeedbackPageState()
