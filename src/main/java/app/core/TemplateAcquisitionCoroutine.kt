/*
 * Runs one template purchase: it marks the template PROCESSING with a 12-second expected finish,
 * asks the API to create a project from the template, and on success starts a polling job in the
 * manager's scope. Every failure path writes a FAILED status for the same template id before
 * calling onError, or onInsufficientCoins when coins run short. onComplete is not called here; it
 * is passed on to pollProjectAndCleanup. The function returns once polling has been launched, not
 * when it ends.
 */
package app.core

import android.util.Log
import app.core.PlaybookAcquisitionManager.AcquisitionState
import com.selvedex.macaron.shared.network.models.CreateProjectFromTemplateReq
import app.settings.SettingsClickAction
import kotlinx.coroutines.launch

internal suspend fun templateAcquisitionCoroutine(
    templateId: String,
    manager: PlaybookAcquisitionManager,
    onError: (String) -> Unit,
    onInsufficientCoins: SettingsClickAction,
    onComplete: (String) -> Unit
) {
    try {
        Log.d("PlaybookAcquisitionManager", "Starting acquisition for template: $templateId")

        val startTimeMs = System.currentTimeMillis()
        // The expected finish is the start plus 12000 ms, so a start of 1000 gives 13000. Both
        // times go to polling, so progress is measured from the same baseline.
        val expectedFinishTimeMs = startTimeMs + 12000L

        manager.updateState(
            templateId,
            AcquisitionStatus(
                state = AcquisitionState.PROCESSING,
                createdTimestampAt = startTimeMs,
                expectedFinishTime = expectedFinishTimeMs
            )
        )

        val request = CreateProjectFromTemplateReq(projectTemplateId = templateId)
        // This is a suspending network call. Any exception it throws is handled by the catch
        // below.
        val response = manager.lazyApi.value.CreateProjectFromTemplate(request)

        if (!response.success) {
            Log.w("PlaybookAcquisitionManager", "Template acquisition failed: ${response.message}")

            manager.updateState(
                templateId,
                AcquisitionStatus(
                    state = AcquisitionState.FAILED,
                    errorMessage = response.message
                )
            )

            // A null server message falls back to a generic text for the callback, while the
            // stored status keeps the null.
            onError(response.message ?: "Unknown error")
            return
        }

        val replyData = response.metadata
        if (replyData == null) {
            Log.w("PlaybookAcquisitionManager", "Template acquisition failed: No response data")

            manager.updateState(
                templateId,
                AcquisitionStatus(
                    state = AcquisitionState.FAILED,
                    errorMessage = "No response data"
                )
            )

            onError("No response data")
            return
        }

        // The coin check runs only after the response was successful and its metadata was present.
        if (!replyData.isCoinEnough) {
            Log.w("PlaybookAcquisitionManager", "Insufficient coins for template: $templateId")

            manager.updateState(
                templateId,
                AcquisitionStatus(
                    state = AcquisitionState.FAILED,
                    errorMessage = "Insufficient coins"
                )
            )

            onInsufficientCoins()
            return
        }

        val projectId = replyData.projectId

        Log.d("PlaybookAcquisitionManager", "Template creation successful: $templateId -> $projectId, starting polling")

        // The job is launched in manager.scope rather than the caller's coroutine, so polling
        // keeps running after this function returns.
        val pollingJob = manager.scope.launch {
            manager.pollProjectAndCleanup(
                templateId = templateId,
                projectId = projectId,
                startTimeMillis = startTimeMs,
                expectedFinishTimeMillis = expectedFinishTimeMs,
                action = onComplete
            )
        }

        // The job is recorded after launch, so it may already be running when it is stored under
        // the template id.
        manager.activeJobs[templateId] = pollingJob

    } catch (e: Exception) {
        // Because CancellationException is also an Exception, cancelling the caller records FAILED
        // here as well.
        Log.e("PlaybookAcquisitionManager", "Template acquisition error for $templateId", e)

        manager.updateState(
            templateId,
            AcquisitionStatus(
                state = AcquisitionState.FAILED,
                errorMessage = e.message
            )
        )

        onError(e.message ?: "Unknown error")
    }
}
