/*
 * Serves as a single callback for two unrelated uses, chosen by which constructor builds it: kind
 * 0 fills an action sheet with image-source items, and kind 1 handles a share on/off toggle. Each
 * constructor stores its arguments by position in the generic fields first to seventh plus state.
 * The matching branch of invoke casts them back in the same order, so a constructor's slot order
 * and its branch must change together.
 */
package com.selvedex.macaron.ui.components

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.StringManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import sheet.ActionSheetScope
import theme.AppColors

/**
 * Callback shared by the image picker sheet (kind 0, invoked with the sheet scope)
 * and the share toggle (kind 1, invoked with the new enabled flag).
 */
@Suppress("UNCHECKED_CAST")
class ComponentAction : (Any?) -> Unit {
    /**
     * Set only by the constructors, to 0 or 1. invoke sends every value other than 0 to the share
     * branch.
     */
    @JvmField val kind: Int
    /**
     * The meaning of first to seventh depends on kind. For example, fourth is the gallery launcher
     * for kind 0 but the lazy project service for kind 1, so a slot is only read through the
     * branch matching the kind set in the same constructor.
     */
    @JvmField val first: Any?
    @JvmField val second: Any?
    @JvmField val third: Any?
    @JvmField val fourth: Any?
    @JvmField val fifth: Any?
    @JvmField val sixth: Any?
    @JvmField val seventh: Any?
    @JvmField val state: MutableState<*>

    /**
     * For kind 0, state is not read by invoke itself. It is passed through to openCamera when the
     * camera item is tapped.
     */
    constructor(
        options: List<*>,
        colors: AppColors,
        context: Context,
        galleryLauncher: ManagedActivityResultLauncher<*, *>,
        galleryPermissionLauncher: ManagedActivityResultLauncher<*, *>,
        cameraLauncher: ManagedActivityResultLauncher<*, *>,
        cameraPermissionLauncher: ManagedActivityResultLauncher<*, *>,
        state: MutableState<*>
    ) {
        kind = 0
        first = options
        second = colors
        third = context
        fourth = galleryLauncher
        fifth = galleryPermissionLauncher
        sixth = cameraLauncher
        seventh = cameraPermissionLauncher
        this.state = state
    }

    /**
     * componentState is stored in state rather than a numbered slot. invoke checks it for
     * ShareComponentReady before acting.
     */
    constructor(
        coroutineScope: CoroutineScope,
        componentState: MutableState<*>,
        isProcessing: MutableState<*>,
        projectId: String,
        projectService: Lazy<*>,
        isShareEnabled: MutableState<*>,
        shareUrl: MutableState<*>,
        password: MutableState<*>
    ) {
        kind = 1
        first = coroutineScope
        state = componentState
        second = isProcessing
        third = projectId
        fourth = projectService
        fifth = isShareEnabled
        sixth = shareUrl
        seventh = password
    }

    /**
     * value must be an ActionSheetScope for kind 0 and a Boolean for kind 1; any other type makes
     * the cast throw ClassCastException.
     */
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val options = first as List<*>
                val colors = second as AppColors
                val context = third as Context
                val galleryLauncher = fourth as ManagedActivityResultLauncher<*, *>
                val galleryPermissionLauncher = fifth as ManagedActivityResultLauncher<*, *>
                val cameraLauncher = sixth as ManagedActivityResultLauncher<*, *>
                val cameraPermissionLauncher = seventh as ManagedActivityResultLauncher<*, *>
                val sheetScope = value as ActionSheetScope
                // Items are added only for options in the list, always gallery first and camera
                // second, whatever the list order; an empty list adds no items.
                if (options.contains(ImagePickerOption.GALLERY)) {
                    sheetScope.item(
                        title = StringManager.getString(StringKey.FeedbackPageSelectFromPhotoLibrary),
                        icon = { ImagePickerOptionIcon(ImagePickerOption.GALLERY, colors) },
                        onClick = { openImageGallery(context, galleryLauncher, galleryPermissionLauncher) }
                    )
                }
                if (options.contains(ImagePickerOption.CAMERA)) {
                    sheetScope.item(
                        title = StringManager.getString(StringKey.FeedbackPageTakePhoto),
                        icon = { ImagePickerOptionIcon(ImagePickerOption.CAMERA, colors) },
                        onClick = { openCamera(context, cameraLauncher, cameraPermissionLauncher, state) }
                    )
                }
            }
            else -> {
                val coroutineScope = first as CoroutineScope
                val isProcessing = second as MutableState<Boolean>
                val projectId = third as String
                val projectService = fourth as Lazy<*>
                val isShareEnabled = fifth as MutableState<*>
                val shareUrl = sixth as MutableState<*>
                val password = seventh as MutableState<*>
                val enabled = value as Boolean
                // Ignore toggles until the component is ready or while a request is running
                if (state.value is ShareComponentReady && !isProcessing.value) {
                    // Set before launching, so a toggle that arrives while the request runs fails
                    // the check above and is dropped. isProcessing is handed to
                    // updateShareSettings, and toggles stay ignored until it is false again.
                    isProcessing.value = true
                    // The request runs on the caller's scope, so it lives only as long as that
                    // scope.
                    coroutineScope.launch {
                        updateShareSettings(
                            enabled,
                            projectId,
                            projectService,
                            isShareEnabled,
                            shareUrl,
                            password,
                            isProcessing
                        )
                    }
                }
            }
        }
    }
}
