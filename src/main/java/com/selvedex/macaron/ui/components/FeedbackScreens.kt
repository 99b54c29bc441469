/*
 * Builds feedback screen pieces in Compose: a form drawn from a FeedbackUiState, a retry card and
 * a loading indicator. The form keeps no state of its own. The caller holds uiState, applies each
 * change that the callbacks report and passes the new state back, so every value on screen comes
 * from uiState. Submitting is a single call to onSubmit, and the button's loading and enabled
 * flags read submissionState and canSubmit from that same state.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import android.net.Uri
import app.theme.AppFontFamily
import feedback.ImageUploadStatus
import feedback2.FeedbackUiState
import feedback2.ProjectSubmissionSubmitting

/**
 * Lays out four labelled sections (rating, description, photos and contact email) in a scrolling
 * column, with the submit button fixed below it.
 */
@Composable
fun FeedbackForm(
    uiState: FeedbackUiState,
    onDescriptionChange: (String) -> Unit,
    onEmailChange: (String) -> Unit,
    onRatingChange: (Int) -> Unit,
    onSubmit: () -> Unit,
    onImagesSelected: (List<Uri>) -> Unit,
    getImageUploadStatus: (Uri) -> ImageUploadStatus?,
    onRemoveLog: ((Uri) -> Unit)?,
    onRemoveImage: ((Uri) -> Unit)?,
    modifier: Modifier,
) {
    // Fills the space the caller's modifier gives, so the inner column's weight has a bounded
    // height to divide.
    Column(
        modifier = modifier.fillMaxSize(),
    ) {
        // weight(1f) gives the scrolling column all the height left after the button, so the
        // button stays on screen however long the form grows. verticalScroll also needs this
        // bounded height.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(32.dp),
        ) {
            // A zero-height spacer still counts as an item for spacedBy, so it adds a 32dp gap
            // above the first section.
            Spacer(modifier = Modifier.height(0.dp))
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                Text(
                    text = stringResource(StringKey.FeedbackPageProjectRatingRequired),
                    color = Color(0xFFABAAA6),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = AppFontFamily,
                    letterSpacing = (-0.4).sp,
                )
                // The 36dp height limits the star row, and each tap is reported as an Int through
                // onRatingChange.
                StarRatingBar(
                    rating = uiState.projectRating,
                    onRatingChange = onRatingChange,
                    modifier = Modifier.height(36.dp),
                )
            }
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                Text(
                    text = stringResource(StringKey.FeedbackPageIssueDescriptionRequired),
                    color = Color(0xFFABAAA6),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = AppFontFamily,
                    letterSpacing = (-0.4).sp,
                )
                // The box is fixed at 120dp, while minLines 4 and maxLines 8 bound how many text
                // lines the field lays out inside it.
                FeedbackTextField(
                    value = uiState.issueDescription,
                    onValueChange = onDescriptionChange,
                    placeholder = stringResource(StringKey.FeedbackPageIssueDescriptionPlaceholder),
                    modifier = Modifier.fillMaxWidth().height(120.dp),
                    singleLine = false,
                    minLines = 4,
                    maxLines = 8,
                )
            }
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                Text(
                    text = stringResource(StringKey.FeedbackPageUploadPhoto),
                    color = Color(0xFFABAAA6),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = AppFontFamily,
                    letterSpacing = (-0.4).sp,
                )
                // The arguments are positional, so their order must follow ImagePickerSection's
                // parameter order. Only the gallery option is offered, and either remove callback
                // may be null.
                ImagePickerSection(
                    uiState.selectedImages,
                    onImagesSelected,
                    getImageUploadStatus,
                    onRemoveLog,
                    onRemoveImage,
                    Modifier.fillMaxWidth(),
                    listOf(ImagePickerOption.GALLERY),
                )
            }
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                Text(
                    text = stringResource(StringKey.FeedbackPageEmailToContact),
                    color = Color(0xFFABAAA6),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = AppFontFamily,
                    letterSpacing = (-0.4).sp,
                )
                // Single-line entry with an email keyboard. Nothing here checks the address
                // format; it only goes back through onEmailChange.
                FeedbackTextField(
                    value = uiState.contactEmail,
                    onValueChange = onEmailChange,
                    placeholder = stringResource(StringKey.FeedbackPageEmailPlaceholder),
                    placeholderColor = Color(0xFFABAAA6),
                    modifier = Modifier.fillMaxWidth().height(50.dp),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                    singleLine = true,
                )
            }
            // With the 32dp spacing before it, this gives 48dp of space below the email field at
            // the end of the scroll.
            Spacer(modifier = Modifier.height(16.dp))
        }
        // The button sits outside the scrolling column. It shows loading only while submissionState is
        // Submitting and is enabled only when canSubmit holds.
        PrimaryButton(
            text = stringResource(StringKey.FeedbackPageSubmit),
            onClick = onSubmit,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 16.dp)
                .height(50.dp),
            loading = uiState.submissionState is ProjectSubmissionSubmitting,
            enabled = uiState.canSubmit,
        )
    }
}

/**
 * Centres a 120dp rounded card holding the retry label inside the caller's modifier area. The Card
 * has no onClick and the function takes no click callback, so any tap handling must come through
 * modifier.
 */
@Composable
fun RetryButton(
    modifier: Modifier,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        Card(
            modifier = Modifier.size(120.dp),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(
                containerColor = Color(0xFFFEEFE8),
            ),
            elevation = CardDefaults.cardElevation(
                defaultElevation = 8.dp,
            ),
        ) {
            // The text takes the Card's default placement, at its top-start corner.
            Text(stringResource(StringKey.FeedbackRetry))
        }
    }
}

/**
 * Centres a 48dp spinner above a loading label, both in the same brown. The label uses the
 * settings page's loading string key.
 */
@Composable
fun LoadingContent(
    modifier: Modifier,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // With no progress value given, this is the indeterminate spinner, which keeps turning
            // until the composable leaves the screen.
            CircularProgressIndicator(
                modifier = Modifier.size(48.dp),
                color = Color(0xFF664033),
            )
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = stringResource(StringKey.SettingsPageLoading),
                color = Color(0xFF664033),
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}
