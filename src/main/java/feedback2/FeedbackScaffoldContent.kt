/*
 * Lays out the feedback screen body inside a Scaffold's content slot. An outer Box paints the
 * peach background and applies the Scaffold's start, top and end padding plus the keyboard inset.
 * Inside it, a Column holds a fixed header above a rounded panel that fills the rest of the
 * height. The panel shows one of three contents, chosen from uiState and onRatingChange. A loading
 * overlay covers everything while isSubmitting is true, and callers build a new instance on each
 * recomposition and invoke it with the Scaffold's padding.
 */
package feedback2

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.selvedex.macaron.ui.components.FeedbackForm
import com.selvedex.macaron.ui.components.FeedbackPageContent
import com.selvedex.macaron.ui.components.FeedbackSubmittedContent
import com.selvedex.macaron.ui.components.LoadingContent
import feedback.ImageUploadStatus

/**
 * Scaffold content for the feedback page. It draws a fixed header, then either the form or the
 * submitted view, with an overlay while submitting. Given [onRatingChange], the form is the feedback
 * page's FeedbackForm with its rating; without, the report form (FeedbackPageContent).
 */
class FeedbackScaffoldContent(
    private val isSubmitting: Boolean,
    private val uiState: FeedbackUiState,
    private val onDescriptionChange: (String) -> Unit,
    private val onEmailChange: (String) -> Unit,
    private val onSubmit: () -> Unit,
    private val onImagesSelected: (List<Uri>) -> Unit,
    private val getImageUploadStatus: (Uri) -> ImageUploadStatus?,
    private val onRetryImageUpload: (Uri) -> Unit,
    private val onRemoveImage: (Uri) -> Unit,
    private val onRatingChange: ((Int) -> Unit)? = null,
) {

    /**
     * This must run inside a composition, and paddingValues are the insets that Scaffold hands to
     * its content lambda.
     */
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // Start and end are resolved for the current layout direction, so in a right-to-left
        // layout the left and right insets swap.
        val layoutDirection = LocalLayoutDirection.current
        val start = paddingValues.calculateStartPadding(layoutDirection)
        val top = paddingValues.calculateTopPadding()
        val end = paddingValues.calculateEndPadding(layoutDirection)

        // The background is applied before the padding, so the peach color also fills the area
        // behind the top bar. The Scaffold's bottom padding is dropped and the IME inset takes its
        // place, which lifts the content above an open keyboard. With no keyboard, that inset is
        // zero.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0xFFFEEAE3))
                .padding(start = start, top = top, end = end)
                .padding(bottom = WindowInsets.ime.asPaddingValues().calculateBottomPadding()),
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
            ) {
                // The header has a fixed height and the panel's weight(1f) takes whatever remains.
                // For example, a Column 800dp tall leaves 663dp for the panel, or 363dp once a
                // 300dp keyboard inset is subtracted.
                HelpHeader(Modifier.fillMaxWidth().height(137.dp))
                // Only the top corners are rounded, so the peach background shows through at the
                // panel's two upper corners.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .background(Color(0xFFFFFDF7), RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)),
                ) {
                    // The submitted view takes priority over both forms. Priority2 is the state
                    // that a successful submit writes, so once it is set the form is hidden even
                    // when onRatingChange is given.
                    if (this@FeedbackScaffoldContent.uiState.submissionState is Priority2) {
                        FeedbackSubmittedContent(Modifier.fillMaxSize().padding(16.dp))
                    } else if (onRatingChange != null) {
                        // The feedback page's form, with its rating
                        FeedbackForm(uiState, onDescriptionChange, onEmailChange, onRatingChange, onSubmit, onImagesSelected,
                            getImageUploadStatus, onRetryImageUpload, onRemoveImage, Modifier.fillMaxSize())
                    } else {
                        // The report form is used whenever onRatingChange is null, which is the
                        // case for every call from FeedbackContent.
                        FeedbackPageContent(
                            this@FeedbackScaffoldContent.uiState,
                            this@FeedbackScaffoldContent.onDescriptionChange,
                            this@FeedbackScaffoldContent.onEmailChange,
                            this@FeedbackScaffoldContent.onSubmit,
                            this@FeedbackScaffoldContent.onImagesSelected,
                            this@FeedbackScaffoldContent.getImageUploadStatus,
                            this@FeedbackScaffoldContent.onRetryImageUpload,
                            this@FeedbackScaffoldContent.onRemoveImage,
                            Modifier.fillMaxSize(),
                        )
                    }
                }
            }

            // The overlay is declared after the Column in the same Box, so it already draws on
            // top, and zIndex(1000f) keeps it there regardless of sibling order. The 30% black
            // scrim covers the header and the panel.
            if (this@FeedbackScaffoldContent.isSubmitting) {
                LoadingContent(
                    Modifier
                        .fillMaxSize()
                        .zIndex(1000f)
                        .background(Color.Black.copy(alpha = 0.3f)),
                )
            }
        }
    }
}
