/*
 * Builds the group chat report screen. GroupChatReport collects the view model's UI state, derives
 * a submitting flag from submissionState and passes the view model's methods to FeedbackContent.
 * FeedbackContent wraps everything in a Scaffold whose top bar is a single back button. Its
 * content is a FeedbackScaffoldContent built without a rating callback, so the report form is
 * shown. HelpHeader is the header that FeedbackScaffoldContent draws above that form.
 */
package feedback2

import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvedex.macaron.R
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import feedback.ImageUploadStatus
import com.selvedex.macaron.ui.components.DrawableImage
import com.selvedex.macaron.ui.screens.feedback.GroupChatReportViewModel

@Composable
fun GroupChatReport(
    onNavigateBack: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: GroupChatReportViewModel,
) {
    // Each emission from uiState recomposes this function and the FeedbackContent call below.
    val uiState by viewModel.uiState.collectAsState()
    // The flag is kept in remembered state so it survives recomposition, and it starts as false.
    // LaunchedEffect runs only after composition, so the overlay changes one recomposition after
    // submissionState changes.
    val isSubmitting = remember { mutableStateOf(false) }

    // This is keyed on submissionState, so it reruns only when that state changes. Only a running
    // submission sets the flag; ErrorState and every other state clear it.
    LaunchedEffect(uiState.submissionState) {
        when (uiState.submissionState) {
            is ProjectSubmissionSubmitting -> isSubmitting.value = true
            is ErrorState -> isSubmitting.value = false
            else -> isSubmitting.value = false
        }
    }

    // Every callback is a view model method reference, so user input goes straight to the view
    // model. Reading isSubmitting.value here makes a change to the flag recompose this call.
    FeedbackContent(
        uiState = uiState,
        onNavigateBack = onNavigateBack,
        onDescriptionChange = viewModel::updateDescription,
        onEmailChange = viewModel::updateEmail,
        onSubmit = viewModel::submitFeedback,
        onImagesSelected = viewModel::addImages,
        getImageUploadStatus = viewModel::getImageUploadStatus,
        onRetryImageUpload = viewModel::retrySingleImageUpload,
        onRemoveImage = viewModel::removeImageByUri,
        isSubmitting = isSubmitting.value,
        modifier = modifier
    )
}

/**
 * getImageUploadStatus returns a nullable status, so callers with a non-null function type, such
 * as FeedbackScreenUpdater, can pass theirs as well.
 */
@Composable
fun FeedbackContent(
    uiState: FeedbackUiState,
    onNavigateBack: () -> Unit,
    onDescriptionChange: (String) -> Unit,
    onEmailChange: (String) -> Unit,
    onSubmit: () -> Unit,
    onImagesSelected: (List<Uri>) -> Unit,
    getImageUploadStatus: (Uri) -> ImageUploadStatus?,
    onRetryImageUpload: (Uri) -> Unit,
    onRemoveImage: (Uri) -> Unit,
    isSubmitting: Boolean,
    modifier: Modifier,
) {
    // The paddingValues that Scaffold passes to content account for the top bar, and
    // FeedbackScaffoldContent applies them at start, top and end.
    Scaffold(
        modifier = modifier,
        topBar = {
            IconButton(onClick = onNavigateBack) {
                // With a null contentDescription, screen readers get no label for the back button.
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
            }
        },
        content = { paddingValues ->
            FeedbackScaffoldContent(
                isSubmitting = isSubmitting,
                uiState = uiState,
                onDescriptionChange = onDescriptionChange,
                onEmailChange = onEmailChange,
                onSubmit = onSubmit,
                onImagesSelected = onImagesSelected,
                getImageUploadStatus = getImageUploadStatus,
                onRetryImageUpload = onRetryImageUpload,
                onRemoveImage = onRemoveImage
            )(paddingValues)
        }
    )
}

/**
 * The decorative image is pinned to the top-end corner and the headline sits at the start side.
 * The header's height comes from the caller's modifier.
 */
@Composable
fun HelpHeader(modifier: Modifier) {
    Box(
        modifier = modifier
    ) {
        // The area is 151x184dp, taller than the 137dp header height passed by
        // FeedbackScaffoldContent. The 37dp horizontal padding leaves 151 − 2×37 = 77dp of width,
        // and the image keeps its aspect ratio inside it.
        Box(
            modifier = Modifier
                .size(151.dp, 184.dp)
                .align(Alignment.TopEnd)
                .padding(horizontal = 37.dp, vertical = 0.dp)
        ) {
            DrawableImage(
                R.drawable.microphone,
                "Background decoration",
                Modifier.fillMaxSize()
            )
        }
        // The text gets 72% of the width left after the 16dp start padding. On a 360dp header that
        // is 0.72 × 344 ≈ 248dp. At most two lines at a 34sp line height are shown, centred
        // vertically.
        Text(
            text = stringResource(StringKey.GroupChatPageHelpUsKeepTheCommuunitySafe),
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 16.dp, top = 24.dp, bottom = 8.dp)
                .fillMaxWidth(0.72f),
            color = Color(0xFF663300),
            fontSize = 28.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 34.sp,
            maxLines = 2
        )
    }
}
