/*
 * Packs several UI callbacks into one Function1 whose integer kind picks the behaviour. The stored
 * target and the call argument are both cast to the types that branch expects, so a mismatched
 * pair fails with ClassCastException when invoked rather than when built.
 */
package com.selvedex.macaron.ui.components

import android.util.Log
import androidx.compose.runtime.DisposableEffectScope
import com.selvedex.macaron.ui.viewmodels.GroupChatProjectGenerationCardViewModel
import com.selvedex.macaron.ui.viewmodels.OverlayViewModel
import com.selvedex.macaron.ui.viewmodels.PasswordVerificationViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

class ActionLambda(
    val kind: Int,
    val target: Any,
) : Function1<Any?, Any> {

    /**
     * Fixes kind 3; the argument must be a function reference, because any other Function1 fails
     * the FunctionReferenceImpl cast.
     */
    constructor(onImagesSelected: Function1<*, *>) : this(3, onImagesSelected as FunctionReferenceImpl)

    override fun invoke(it: Any?): Any = when (this.kind) {
        0 -> {
            val viewModel = target as GroupChatProjectGenerationCardViewModel
            it as DisposableEffectScope
            viewModel.start()
            // Kind 0 is the only branch that returns something other than Unit: an object holding
            // the view model that was just started.
            ViewModelDisposer(viewModel, 0)
        }

        1 -> {
            val onValueChange = target as Function1<String, Unit>
            val extractedLink = it as String
            // Empty text is dropped, so for example "" never reaches onValueChange.
            if (extractedLink.isNotEmpty()) {
                onValueChange(extractedLink)
            }
            Unit
        }

        2 -> {
            val viewModel = target as PasswordVerificationViewModel
            val password = it as String
            // copy keeps every other field and clears error, so an earlier error stops showing
            // once new input arrives.
            viewModel.updateState(
                viewModel.getUiState().copy(
                    passwordValue = password,
                    error = null
                )
            )
            Unit
        }

        3 -> {
            val onImagesSelected = target as FunctionReferenceImpl
            val newUris = it as List<*>
            (onImagesSelected as Function1<List<*>, Unit>).invoke(newUris)
            Unit
        }

        else -> {
            // Reached for every kind outside 0–3, negatives included.
            val viewModel = target as OverlayViewModel
            val projectId = it as String
            Log.d("OverlayViewModel", "Password verification success, refreshing project: $projectId")
            viewModel.webBrowserViewModel.refreshProject(projectId)
            Unit
        }
    }
}
