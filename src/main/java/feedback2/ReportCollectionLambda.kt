/*
 * A suspending block that collects one view-model flow. Mode 0 collects repository.imageItems and
 * any other mode collects uiState, each into a ReportStateCollector with the matching mode.
 */
package feedback2

import com.selvedex.macaron.ui.screens.feedback.GroupChatReportViewModel
import kotlinx.coroutines.CoroutineScope

class ReportCollectionLambda(
    private val model: GroupChatReportViewModel,
    private val mode: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (mode) {
            0 -> {
                model.repository.imageItems.collect(
                    ReportStateCollector(model, 0)
                )
            }

            else -> {
                model.uiState.collect(ReportStateCollector(model, 1))
            }
        }
    }
}
