package feedback2

import com.selvedex.macaron.ui.screens.feedback.ProjectFeedbackViewModel
import kotlinx.coroutines.CoroutineScope

class ProjectFeedbackCollector(private val viewModel: ProjectFeedbackViewModel, private val caseIndex: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Index 0 loads the submission state. Index 1 collects the repository's form state (email,
        // images). Any other index collects the view-model state. Each collect suspends until its flow ends.
        when (caseIndex) {
            0 -> viewModel.loadSubmissionState()
            1 -> {
                viewModel.repository.state.collect { viewModel.updateForm { copy(contactEmail = it.userEmail, selectedImages = it.getImageUris()) } }
            }
            else -> {
                viewModel.state.collect { viewModel.updateForm { this } }
            }
        }
    }
}
