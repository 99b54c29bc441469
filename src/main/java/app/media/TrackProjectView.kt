package app.media

import app.categorydetail.PlaybookScreenshotsViewModel
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.ui.screens.playbook.DetailSource

/** Loads the template detail page, then reports its view with the page it was opened from. */
internal suspend fun trackProjectView(
    viewModel: PlaybookScreenshotsViewModel,
    source: DetailSource,
    projectId: String
) {
    viewModel.loadProject(projectId)
    // The source's enum name is lowercased for analytics, e.g. a constant HOME is sent as "home".
    val sourcePage = source.name.lowercase()
    MixpanelManager.shared.trackEvent(
        MixpanelEvent.ViewProjectDetailPage(
            sourcePage = sourcePage,
            projectId = projectId
        )
    )
}
