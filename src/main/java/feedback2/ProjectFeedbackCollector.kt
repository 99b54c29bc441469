package feedback2

import com.selvedex.macaron.ui.screens.feedback.ProjectFeedbackViewModel
import kotlinx.coroutines.CoroutineScope

class ProjectFeedbackCollector(private val viewModel: ProjectFeedbackViewModel, private val caseIndex: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Index 0 loads the submission state. Index 1 collects repository events. Any other index
        // collects the view-model state. Each collect suspends until its flow ends.
        when (caseIndex) {
            0 -> ProjectFeedbackViewModel.loadSubmissionState(viewModel)
            1 -> {
                viewModel.repository.events.collect(FeedbackFlowCollector(viewModel, 0));
            }
            else -> {
                viewModel.state.collect(FeedbackFlowCollector(viewModel, 1));
            }
        }
    }
}
