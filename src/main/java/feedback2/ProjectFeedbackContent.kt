/*
 * Draws the project feedback screen: a peach header with a two-line title, a subtitle and a
 * microphone image, above a rounded cream panel whose content follows the page state. The panel
 * shows a loader, the submitted confirmation, or the feedback form. The form is wired to the view
 * model's update callbacks, a ProjectFeedbackAction for submit, and the repository's image
 * functions. A dimmed loading overlay covers the whole screen while showSubmittedScreen is true.
 */
package feedback2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import com.selvedex.macaron.R
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.components.FeedbackForm
import com.selvedex.macaron.ui.components.FeedbackSubmittedContent
import com.selvedex.macaron.ui.components.LoadingContent
import com.selvedex.macaron.ui.components.DrawableImage
import com.selvedex.macaron.ui.screens.feedback.ProjectFeedbackViewModel

/**
 * Reading uiState and showSubmittedScreen as State values makes the composable recompose when
 * either one changes. paddingValues supplies the start, top and end insets, while insetsPadding
 * supplies only the bottom.
 */
@Composable
fun ProjectFeedbackContent(
    paddingValues: PaddingValues,
    insetsPadding: PaddingValues,
    viewModel: ProjectFeedbackViewModel,
    uiState: State<ProjectFeedbackUiState>,
    showSubmittedScreen: State<Boolean>
) {
    // Start and end padding depend on layout direction, so right-to-left layouts swap them.
    val layoutDirection = LocalLayoutDirection.current
    // Read once, so every branch below works from the same snapshot of the state.
    val currentState = uiState.value

    // The two padding calls stack: the first applies paddingValues' start, top and end, and the
    // second adds only insetsPadding's bottom, so paddingValues' bottom is never applied.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFFEEAE3))
            .padding(
                start = paddingValues.calculateStartPadding(layoutDirection),
                top = paddingValues.calculateTopPadding(),
                end = paddingValues.calculateEndPadding(layoutDirection)
            )
            .padding(bottom = insetsPadding.calculateBottomPadding())
    ) {
        // The height splits between the fixed 137dp header and the panel, which takes all
        // remaining space through weight(1f).
        Column(modifier = Modifier.fillMaxSize()) {
            // 页面标题
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(137.dp)
                    .padding(horizontal = 16.dp)
            ) {
                // The text column is centred vertically at the start and limited to 72% of the
                // header width, leaving the right side for the image.
                Column(
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(top = 8.dp)
                        .fillMaxWidth(0.72f)
                ) {
                    // Both title keys are joined with a newline, and maxLines = 2 caps the result
                    // at two lines, so a part that wraps on its own gets cut.
                    Text(
                        text = "${stringResource(StringKey.FeedbackPageProjectFeedbackTitle1)}\n${stringResource(StringKey.FeedbackPageProjectFeedbackTitle2)}",
                        color = Color(0xFF663300),
                        fontSize = 28.sp,
                        fontWeight = FontWeight.SemiBold,
                        lineHeight = 34.sp,
                        maxLines = 2
                    )
                    Text(
                        text = stringResource(StringKey.FeedbackPageProjectFeedbackSubtitle),
                        modifier = Modifier.padding(top = 5.dp),
                        color = Color(0xFF663300),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 20.sp
                    )
                }
                // Requests 151 by 184dp anchored top end. Because size() respects incoming
                // constraints, the 137dp header can cap the height. The 37dp horizontal padding
                // leaves 151 - 74 = 77dp of width for the image.
                Box(
                    modifier = Modifier
                        .size(width = 151.dp, height = 184.dp)
                        .align(Alignment.TopEnd)
                        .padding(horizontal = 37.dp, vertical = 0.dp)
                ) {
                    DrawableImage(
                        R.drawable.microphone,
                        "Background decoration",
                        Modifier.fillMaxSize()
                    )
                }
            }
            // The panel fills the space under the header, and only its top corners are rounded so
            // it meets the bottom edge flush.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .background(Color(0xFFFFFDF7), RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            ) {
                // Loading and Submitted get 16dp padding, while the form fills the panel edge to
                // edge.
                when (currentState.pageState) {
                    is LoadingPageState -> LoadingContent(
                        Modifier.fillMaxSize().padding(16.dp)
                    )
                    is SubmittedPageState -> FeedbackSubmittedContent(
                        Modifier.fillMaxSize().padding(16.dp)
                    )
                    // The form covers editing, submitting and error states
                    is NotSubmittedPageState -> {
                        // A Success submission shows the same confirmation as the Submitted page,
                        // even while pageState is still NotSubmitted.
                        if (currentState.submissionState is Priority2) {
                            FeedbackSubmittedContent(Modifier.fillMaxSize().padding(16.dp))
                        } else {
                            // A new handler and a new ProjectFeedbackAction are built on each
                            // recomposition. Both hold only the view model and forward to it, so
                            // recreating them loses nothing. The form's callbacks are positional,
                            // so their order must match FeedbackForm's parameters.
                            val uriHandler = ProjectFeedbackUriHandler(viewModel)
                            // The form takes the same ProjectSubmissionState, so it is passed as
                            // is; ErrorState keeps its message.
                            FeedbackForm(
                                FeedbackUiState(
                                    issueDescription = currentState.issueDescription,
                                    projectRating = currentState.projectRating,
                                    contactEmail = currentState.contactEmail,
                                    selectedImages = currentState.selectedImages,
                                    canSubmit = currentState.canSubmit,
                                    errorMessage = currentState.errorMessage,
                                    submissionState = currentState.submissionState
                                ),
                                viewModel::updateIssueDescription,
                                viewModel::updateContactEmail,
                                viewModel::updateProjectRating,
                                ProjectFeedbackAction(viewModel)::submit,
                                viewModel.repository::addImages,
                                viewModel.repository::getImageStatus,
                                viewModel.repository::startUpload,
                                uriHandler::removeImage,
                                Modifier.fillMaxSize()
                            )
                        }
                    }
                }
            }
        }

        // The overlay is declared after the Column and raised with zIndex(1000f), so it draws
        // above the form. Its 30% black background dims the content beneath.
        if (showSubmittedScreen.value) {
            LoadingContent(
                Modifier
                    .fillMaxSize()
                    .zIndex(1000f)
                    .background(Color.Black.copy(alpha = 0.3f))
            )
        }
    }
}
