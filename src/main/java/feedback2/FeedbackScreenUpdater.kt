/*
 * Stores every input of FeedbackContent in private vals when constructed, and invoke draws
 * FeedbackContent from them unchanged. Because the values never change after construction, a new
 * instance is needed to show a new uiState or isSubmitting value.
 */
package feedback2

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import feedback.ImageUploadStatus

/**
 * Holds every argument of [FeedbackContent] so that the content can be drawn again with the same values.
 */
class FeedbackScreenUpdater(
    private val uiState: FeedbackUiState,
    private val onNavigateBack: () -> Unit,
    private val onDescriptionChange: (String) -> Unit,
    private val onEmailChange: (String) -> Unit,
    private val onSubmit: () -> Unit,
    private val onImagesSelected: (List<Uri>) -> Unit,
    private val getImageUploadStatus: (Uri) -> ImageUploadStatus,
    private val onRetryImageUpload: (Uri) -> Unit,
    private val onRemoveImage: (Uri) -> Unit,
    private val isSubmitting: Boolean,
    private val modifier: Modifier,
) {
    /**
     * This can only be called from a composable context, since FeedbackContent is composable.
     */
    @Composable
    operator fun invoke() {
        // The non-null getImageUploadStatus can be passed where FeedbackContent expects a nullable
        // result, because function return types are covariant.
        FeedbackContent(
            this.uiState,
            this.onNavigateBack,
            this.onDescriptionChange,
            this.onEmailChange,
            this.onSubmit,
            this.onImagesSelected,
            this.getImageUploadStatus,
            this.onRetryImageUpload,
            this.onRemoveImage,
            this.isSubmitting,
            this.modifier,
        )
    }
}
