/*
 * Builds the body of the playbook screen from the current PlaybookUiState and picks one of three
 * layouts: a centered spinner while the first load runs, an empty-state view when there are no
 * projects, or a category row above a scrolling list. The list shows the optional main template
 * card, one TemplateSection per project and a closing no-more header. Each click target is a small
 * callback object wired to the shared PlaybookViewModel, so UI events flow back into that handler
 * while state flows in through the State holder.
 */
package app.categorydetail

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.MacaronGradientTheme
import callbacks.ProjectTemplateAction
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.components.common.NoDataIconType
import com.selvedex.macaron.ui.components.categoryRow
import com.selvedex.macaron.ui.components.ProjectTemplateCard
import com.selvedex.macaron.ui.components.TemplateSection
import com.selvedex.macaron.ui.components.SectionHeader
import app.state.ResultMapper
import app.nodata.NoDataView
import templatecard.ProjectTemplateUsedCount
import app.ui.compose.TrackingAction

/**
 * The constructor values are captured once, but state is read through the holder on each invoke.
 * The caller owns the ScrollState, so the scroll position is not created or reset here.
 */
internal class PlaybookScreenContent(
    private val stateHolder: State<PlaybookUiState>,
    private val theme: MacaronGradientTheme,
    private val scrollState: androidx.compose.foundation.ScrollState,
    private val handler: PlaybookViewModel,
) {
    @Composable
    operator fun invoke(
        paddingValues: Any?,
    ): Any? {
        // Reading value inside the composable subscribes this scope to the state, so each change
        // triggers recomposition.
        val state = stateHolder.value

        // paddingValues arrives untyped and is cast to PaddingValues; any other type throws
        // ClassCastException.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues as PaddingValues),
        ) {
            when {
                // The spinner appears only while loading with nothing to show yet; a reload that
                // already has projects goes to the list branch, so the existing content stays
                // visible.
                state.isLoading && state.projects.isEmpty() -> {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center,
                    ) {
                        CircularProgressIndicator(color = theme.primaryColor)
                    }
                }
                // Reached only when isLoading is false and projects is empty, for example
                // isLoading=false with projects=[] shows the no-data view.
                state.projects.isEmpty() -> {
                    NoDataView(
                        iconType = NoDataIconType.GUIDE,
                        title = stringResource(StringKey.CommunityPageNoProjects),
                        size = 10f,
                        modifier = Modifier.fillMaxSize(),
                    )
                }
                else -> {
                    Column {
                        // The category row sits outside the scrolling Column, so it stays fixed
                        // while the sections scroll beneath it.
                        categoryRow(
                            categories = state.categories,
                            onCategoryClick = PlaybookCategoryClick(handler),
                            modifier = Modifier.fillMaxWidth().padding(bottom = 10.dp),
                        )

                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .verticalScroll(scrollState),
                        ) {
                            Spacer(modifier = Modifier.height(10.dp))

                            // The main template card is drawn only when mainTemplate is non-null.
                            state.mainTemplate?.let { template ->
                                ProjectTemplateCard(
                                    template = template,
                                    getProjectTemplateUsedCountText = ProjectTemplateUsedCount(handler, template),
                                    onProjectTemplateClick = ProjectTemplateAction(template),
                                    modifier = Modifier.fillMaxWidth(),
                                )
                            }
                            // index is the project's position in state.projects and is passed to
                            // the tracking and recommendation callbacks, so the third section
                            // passes 2. A project without a category shows "Unknown Category" as
                            // its name but passes a null code and title. TemplateSelectAction
                            // kinds 1 and 2 both load projects for the tapped template.
                            state.projects.forEachIndexed { index, project ->
                                TemplateSection(
                                    sectionName = project.firstLevelCategory?.name ?: "Unknown Category",
                                    sectionCode = project.firstLevelCategory?.firstLevelCategoryCode,
                                    sectionTitle = project.firstLevelCategory?.name,
                                    mainTemplate = project.firstLevelMainTemplate,
                                    templates = project.templateList ?: emptyList(),
                                    onViewMoreClick = TrackingAction(handler, index),
                                    getProjectTemplateUsedCountText = ResultMapper(handler),
                                    onProjectTemplateClick = TemplateSelectAction(handler, 1),
                                    onRecommendationItemClick = RecommendationAction(
                                        handler,
                                        index,
                                    ),
                                    onMainTemplateClick = TemplateSelectAction(handler, 2),
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(top = 18.dp),
                                )
                            }

                            // The closing header marks the end of the list after the last section.
                            if (state.projects.isNotEmpty()) {
                                SectionHeader(
                                    title = stringResource(StringKey.CommunityPageNoMore),
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(vertical = 24.dp),
                                )
                            }
                        }
                    }
                }
            }
        }
        return Unit
    }
}
