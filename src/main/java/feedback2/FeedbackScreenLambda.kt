/*
 * Re-runs FeedbackScaffold with screen arguments and change flags captured at construction, so it
 * can be invoked again later with only a composer. The changed argument of invoke is not used. The
 * first captured flag word gets bit 1 set before both words pass through updateChangedFlags.
 */
package feedback2

import android.net.Uri
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

class FeedbackScreenLambda(private val uiState: FeedbackUiState, private val onNavigateBack: () -> Unit, private val onDescriptionChange: (String) -> Unit, private val onEmailChange: (String) -> Unit, private val onRatingChange: (Int) -> Unit, private val onSubmit: FeedbackSubmitAction, private val onImagesSelected: (List<ImagePickerResult>) -> Unit, private val getImageUploadStatus: (Uri) -> ImageUploadStatus, private val onPhotoAdded: (Uri) -> Unit, private val onPhotoRemoved: (Int) -> Unit, private val isLoading: Boolean, private val modifier: Modifier?, private val changedFlags: Int, private val changedFlags1: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        FeedbackScaffold(uiState, onNavigateBack, onDescriptionChange, onEmailChange, onRatingChange, onSubmit, onImagesSelected, getImageUploadStatus, onPhotoAdded, onPhotoRemoved, isLoading, modifier, composer, updateChangedFlags(changedFlags or 1), updateChangedFlags(changedFlags1));
    }
}
