/*
 * Bundles the feedback form's UI state and callbacks into an object that Compose can call as a
 * composable function. Calling it with a Composer and change flags renders FeedbackPageContent
 * with the values stored here, so the form's look and behaviour come entirely from the fields
 * given at construction.
 */
package com.selvedex.macaron.ui.components

import android.net.Uri
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import feedback2.FeedbackUiState

/**
 * 发布表单内容
 */
class PublishFormContent(
    val uiState: FeedbackUiState,
    val onDescriptionChange: (String) -> Unit,
    val onEmailChange: (String) -> Unit,
    val onSubmit: () -> Unit,
    val onImagesSelected: (List<Uri>) -> Unit,
    val getImageUploadStatus: (Uri) -> ImageUploadStatus,
    val onTitleChange: (String) -> Unit,
    val onTagChange: (String?) -> Unit,
    val modifier: Modifier,
    variant: Int
) : Function2<Composer, Int, Unit> {
    /**
     * Passes every stored field to FeedbackPageContent unchanged, together with the given composer
     * and a flag value computed through updateChangedFlags.
     */
    override fun invoke(composer: Composer, changed: Int) {
        FeedbackPageContent(
            uiState = uiState,
            onDescriptionChange = onDescriptionChange,
            onEmailChange = onEmailChange,
            onSubmit = onSubmit,
            onImagesSelected = onImagesSelected,
            getImageUploadStatus = getImageUploadStatus,
            onTitleChange = onTitleChange,
            onTagChange = onTagChange,
            modifier = modifier,
            composer,
            updateChangedFlags(100663305)
        )
    }
}
