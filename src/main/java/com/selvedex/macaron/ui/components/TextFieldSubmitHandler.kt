// updateChangedFlags is internal to the Compose runtime
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.selvedex.macaron.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

/**
 * Captures the password-field arguments so the call can run later as a composable lambda; the
 * constructor's changed argument is not stored.
 */
class TextFieldSubmitHandler(
    val value: String,
    val onValueChange: ValueChangeHandler,
    val onSubmit: JSReferenceImportViewModelSubmitAction,
    val placeholder: String,
    val enabled: Boolean,
    val modifier: Modifier,
    changed: Int
) : Function2<Composer, Int, Unit> {
    /**
     * Forwards every stored field to PasswordScreens.showPasswordField with the given composer,
     * and ignores the incoming changed value in favor of updateChangedFlags(196609).
     */
    override fun invoke(composer: Composer, changed: Int) {
        PasswordScreens.showPasswordField(
            value,
            onValueChange,
            onSubmit,
            placeholder,
            enabled,
            modifier,
            composer,
            updateChangedFlags(196609)
        )
    }
}
