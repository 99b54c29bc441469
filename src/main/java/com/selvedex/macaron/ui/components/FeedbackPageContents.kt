/*
 * Lays out the feedback form: a scrolling body with the issue description field, the image picker
 * grid and the contact email field, above a submit button. Every displayed value is read from the
 * FeedbackUiState passed in. Every edit, image selection, retry, removal and submit goes to the
 * caller's callbacks. Apart from the remembered scroll position, the composable holds no state of
 * its own, so the caller must feed updated state back for any input to appear.
 */
package com.selvedex.macaron.ui.components

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import app.theme.AppFontFamily
import feedback.ImageUploadStatus
import feedback2.FeedbackUiState
import feedback2.ProjectSubmissionSubmitting

/**
 * Upload status is looked up per Uri through getImageUploadStatus instead of being read from
 * uiState, and the modifier applies only to the outer column. The description field has a fixed
 * 120dp height, so lines beyond what that height shows, up to maxLines 8, scroll inside the field
 * rather than growing it.
 */
@Composable
fun FeedbackPageContent(
    uiState: FeedbackUiState,
    onDescriptionChange: (String) -> Unit,
    onEmailChange: (String) -> Unit,
    onSubmit: () -> Unit,
    onImagesSelected: (List<Uri>) -> Unit,
    getImageUploadStatus: (Uri) -> ImageUploadStatus?,
    onRetryImageUpload: (Uri) -> Unit,
    onRemoveImage: (Uri) -> Unit,
    modifier: Modifier
) {
    // The scrolling column takes weight(1f), so the submit button below it always stays pinned at
    // the bottom, outside the scroll. The button is enabled only by uiState.canSubmit and shows
    // a spinner while the state is Submitting.
    Column(
        modifier = modifier.fillMaxSize(),
    ) {
        // 滚动区域 - 包含所有主要内容
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(32.dp)
        ) {
            // spacedBy only adds gaps between children, so this zero-height spacer produces one
            // 32dp gap above the first title: 0dp + 32dp = 32dp of top space without extra
            // padding.
            Spacer(modifier = Modifier.height(0.dp))

            // 反馈描述
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // The three section titles repeat the same style inline (gray 0xFFABAAA6, 20sp,
                // SemiBold, -0.4sp tracking), so a style change has to be made in each of them.
                Text(
                    text = stringResource(StringKey.FeedbackPageIssueDescriptionRequired),
                    color = Color(0xFFABAAA6),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = AppFontFamily,
                    letterSpacing = (-0.4).sp,
                )

                // Edits go to onDescriptionChange.
                FeedbackTextField(
                    value = uiState.issueDescription,
                    onValueChange = onDescriptionChange,
                    placeholder = stringResource(StringKey.FeedbackPageIssueDescriptionPlaceholder),
                    singleLine = false,
                    minLines = 4,
                    maxLines = 8,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(120.dp)
                )
            }

            // 图片上传
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // ImagePickerSection below takes positional arguments, so their order must match its
                // parameters. Only the gallery is offered as a picker source.
                Text(
                    text = stringResource(StringKey.FeedbackPageUploadPhoto),
                    color = Color(0xFFABAAA6),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = AppFontFamily,
                    letterSpacing = (-0.4).sp,
                )

                // 图片上传网格
                ImagePickerSection(
                    uiState.selectedImages,
                    onImagesSelected,
                    getImageUploadStatus,
                    onRetryImageUpload,
                    onRemoveImage,
                    Modifier.fillMaxWidth(),
                    listOf(ImagePickerOption.GALLERY)
                )
            }

            // 邮箱输入
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // This title uses the same inline style as the other two sections.
                Text(
                    text = stringResource(StringKey.FeedbackPageEmailToContact),
                    color = Color(0xFFABAAA6),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = AppFontFamily,
                    letterSpacing = (-0.4).sp
                )

                // A single line at a fixed 50dp with an email keyboard; the keyboard type only
                // changes the on-screen keyboard and does not validate what is typed, so nothing
                // here rejects a malformed address.
                FeedbackTextField(
                    value = uiState.contactEmail,
                    onValueChange = onEmailChange,
                    placeholder = stringResource(StringKey.FeedbackPageEmailPlaceholder),
                    placeholderColor = Color(0xFFABAAA6),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                    singleLine = true,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp)
                )
            }

            // Together with the 32dp spacedBy gap before it, this leaves 32 + 16 = 48dp below the
            // email field at the end of the scroll, so the last field does not sit flush against
            // the pinned button.
            Spacer(modifier = Modifier.height(16.dp))
        }

        // 提交按钮
        PrimaryButton(
            text = stringResource(StringKey.FeedbackPageSubmit),
            onClick = onSubmit,
            enabled = uiState.canSubmit,
            loading = uiState.submissionState is ProjectSubmissionSubmitting,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 16.dp)
                .height(50.dp)
        )
    }
}
