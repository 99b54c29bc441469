/*
 * A no-argument callback whose behaviour is picked by variant, with that variant's arguments kept
 * in four untyped slots that invoke casts back. The two secondary constructors fix the slot order
 * for variants 6 and 5, so their arguments land where invoke reads them. Variants 0, 2 and 4 can
 * only be reached through the primary constructor, with the slots filled by the caller. Any other
 * variant does nothing.
 */
package app.auth

import android.content.Context
import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.media.PlayMedia
import app.ui.compose.DelayedCallback
import com.selvedex.macaron.ui.components.ActivateTemplateCoroutine
import com.selvedex.macaron.ui.components.CategoryComponents
import com.selvedex.macaron.ui.components.PublishData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

// Variants 0, 2, 4, 5 and 6 of ModalActionLambda (built): they call VerifyCodeSuspendLambda, PlayMedia and
// CategoryComponents.createImageUri, which exist nowhere, another version's publish pieces and obfuscated library
// members; out of the build.
public class ModalActionCases constructor(
    val variant: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?
) : Function0<Unit> {
    /**
     * Stores its arguments in the slot order that case 6 reads: controller first, then visibility
     * flag, dismiss callback and loading flag.
     */
    public constructor(
        keyboardController: E0.g1_2?,
        isLoading: MutableState<*>,
        isVisible: MutableState<*>,
        onDismiss: Function0<*>
    ) : this(6, keyboardController, isVisible, onDismiss, isLoading)

    /**
     * Stores its arguments in the order case 5 expects: scope, project id, service, publish state.
     */
    public constructor(
        projectId: String,
        scope: CoroutineScope,
        publishData: MutableState<*>,
        projectService: Lazy<*>
    ) : this(5, scope, projectId, projectService, publishData)

    override fun invoke() {
        when (this.variant) {
            0 -> {
                val scope = this.first as CoroutineScope
                val phoneNumber = this.second as State<*>
                val countdown = this.third as W.g0_2
                val canResend = this.fourth as MutableState<*>
                // Launches the code request on the IO dispatcher in the given scope, handing it
                // the phone state, countdown and resend flag.
                scope.launch(Dispatchers.IO, block = VerifyCodeSuspendLambda(phoneNumber, countdown, canResend, null, 1))
            }

            2 -> {
                val scope = this.first as CoroutineScope
                val onSure = this.second as ModalActionLambda
                val onDismiss = this.third as Function0<*>
                val isVisible = this.fourth as MutableState<*>
                scope.launch(block = PlayMedia(onSure, scope, onDismiss, isVisible, null, 9))
            }

            4 -> {
                val androidContext = this.first as Context
                val permissionLauncher = this.second as g.h_2
                val cameraLauncher = this.third as g.h_2
                val photoUri = this.fourth as MutableState<Uri?>
                // 0 is PackageManager.PERMISSION_GRANTED. With camera permission, a new image Uri
                // is stored in photoUri before the camera launcher receives it; without
                // permission, the permission launcher is asked for CAMERA instead.
                if (ContextCompat.checkSelfPermission(androidContext, "android.permission.CAMERA") == 0) {
                    val value = CategoryComponents.createImageUri(androidContext)
                    photoUri.value = value
                    cameraLauncher.a(value)
                } else {
                    permissionLauncher.a("android.permission.CAMERA")
                }
            }

            5 -> {
                val projectId = this.second as String
                val scope = this.first as CoroutineScope
                val publishData = this.fourth as MutableState<PublishData>
                val projectService = this.third as Lazy<*>
                // Ignored while a publish is already running or when the project id is empty.
                // isPublishing is set before the coroutine starts, so a second tap arriving before
                // it runs is refused.
                if (!publishData.value.isPublishing && projectId.length > 0) {
                    publishData.value = publishData.value.copy(isPublishing = true)
                    scope.launch(block = ActivateTemplateCoroutine(projectId, projectService, publishData, null))
                }
            }

            6 -> {
                val keyboardController = this.first as E0.g1_2?
                val isLoading = this.fourth as MutableState<*>
                val isVisible = this.second as MutableState<Boolean>
                val onDismiss = this.third as Function0<*>
                // A dismissal is refused while loading. Otherwise the visibility flag drops at
                // once, and onDismiss is handed to DelayedCallback in a new MainScope, so it runs
                // on the main dispatcher outside this call.
                if (!(isLoading.value as Boolean)) {
                    if (keyboardController != null) {
                        (keyboardController as E0.A0_2).a()
                    }
                    isVisible.value = false
                    MainScope().launch(block = DelayedCallback(onDismiss, null, 3))
                }
            }

        }
    }
}
