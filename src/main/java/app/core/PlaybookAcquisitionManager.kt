package app.core

import android.content.Context
import android.util.Log
import app.auth.locals.WebBrowserLauncher
import app.modal.ToastHelper
import app.settings.SettingsClickAction
import com.selvedex.macaron.shared.managers.ProjectTemplateCreationManager
import com.selvedex.macaron.shared.managers.ProjectTemplateCreationState
import com.selvedex.macaron.shared.managers.ProjectTemplateCreationStatus
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.api.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 模板获取管理器: gets a playbook template for the user. POST /projects/from-template (the server
 * takes the template's coins; isCoinEnough false calls the insufficient-coins action), then polls
 * GET /projects/{id} (ProjectTemplateCreationManager's polling) until the project is ready and opens it. Each template's acquisition state is
 * kept here, so the template pages show it while the user stays in the playbook pages
 * (NavigationTracker clears it when the user leaves them).
 */
class PlaybookAcquisitionManager private constructor() {
    enum class AcquisitionState { PROCESSING, COMPLETED, FAILED }

    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    val lazyApi: Lazy<Project> = lazy { Project(NetworkManager.shared) }

    /** Keyed by template id. */
    val acquisitionStates = MutableStateFlow<Map<String, AcquisitionStatus>>(emptyMap())
    val activeJobs: MutableMap<String, Job> = ConcurrentHashMap()
    /** Template id -> id of the project being built from it. */
    val pendingProjects: MutableMap<String, String> = ConcurrentHashMap()

    fun updateState(templateId: String, status: AcquisitionStatus) {
        acquisitionStates.update { it + (templateId to status) }
    }

    /**
     * Polls the new project through ProjectTemplateCreationManager.startPolling (every 2 s, at most 60
     * times, until it is "normal"), then records COMPLETED and calls [action] with the project id on
     * the main thread. A deleted project or the time running out records FAILED.
     */
    suspend fun pollProjectAndCleanup(
        templateId: String,
        projectId: String,
        startTimeMillis: Long,
        expectedFinishTimeMillis: Long,
        action: (String) -> Unit
    ) {
        pendingProjects[templateId] = projectId
        updateState(templateId, AcquisitionStatus(AcquisitionState.PROCESSING, projectId, null, startTimeMillis, expectedFinishTimeMillis))
        try {
            val creation = ProjectTemplateCreationManager.shared
            creation.updateState(templateId) {
                ProjectTemplateCreationState(templateId, ProjectTemplateCreationStatus.PROCESSING, projectId)
            }
            creation.startPolling(templateId, projectId)
            val result = creation.getCreationState(templateId)
            if (result?.status == ProjectTemplateCreationStatus.COMPLETED) {
                Log.d("PlaybookAcquisitionManager", "Template project ready: $templateId -> $projectId")
                updateState(templateId, AcquisitionStatus(AcquisitionState.COMPLETED, projectId))
                withContext(Dispatchers.Main) { action(projectId) }
            } else {
                updateState(templateId, AcquisitionStatus(AcquisitionState.FAILED, projectId, result?.errorMessage))
            }
        } finally {
            pendingProjects.remove(templateId)
            activeJobs.remove(templateId)
        }
    }

    companion object {
        @Volatile
        private var instance: PlaybookAcquisitionManager? = null

        fun getInstance(): PlaybookAcquisitionManager =
            instance ?: synchronized(this) { instance ?: PlaybookAcquisitionManager().also { instance = it } }

        /**
         * Gets [templateId] for the user; a failure shows its message as a toast, too few coins runs
         * [onInsufficientCoins], and the ready project opens in the project viewer.
         */
        fun startAcquisition(
            manager: PlaybookAcquisitionManager,
            context: Context,
            templateId: String,
            onInsufficientCoins: SettingsClickAction,
        ) {
            manager.activeJobs.remove(templateId)?.cancel()
            // The request and its callbacks run on the main thread; the polling moves to the manager's scope.
            manager.scope.launch(Dispatchers.Main) {
                templateAcquisitionCoroutine(
                    templateId,
                    manager,
                    onError = { message -> ToastHelper.showError(message) },
                    onInsufficientCoins = onInsufficientCoins,
                    onComplete = { projectId -> WebBrowserLauncher.launchProject(context, projectId) },
                )
            }
        }
    }
}
