/*
 * Forwards image add and remove requests to the view model's repository; addImage wraps one Uri in
 * a single-element list.
 */
package feedback2

import android.net.Uri
import com.selvedex.macaron.ui.screens.feedback.ProjectFeedbackViewModel

class ProjectFeedbackUriHandler(
    private val viewModel: ProjectFeedbackViewModel
) {
    fun addImage(uri: Uri) {
        viewModel.repository.addImages(listOf(uri))
    }

    fun removeImage(uri: Uri) {
        viewModel.repository.removeImage(uri)
    }
}
