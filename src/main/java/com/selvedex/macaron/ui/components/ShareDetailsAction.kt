package com.selvedex.macaron.ui.components

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.runtime.State
import app.modal.ToastHelper
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.StringManager

/**
 * Copy action of ProjectSharePanel's link box: copies the share text with the link and the password (as
 * ShareClipboardAction's case 0 does) and shows a toast. Nothing is copied while either is empty.
 */
class ShareDetailsAction(
    val context: Context,
    val linkState: State<String>,
    val passwordState: State<String>
) : () -> Unit {
    override fun invoke() {
        if (linkState.value.isNotEmpty() && passwordState.value.isNotEmpty()) {
            // Layout is greeting, newline, url, space and newline, password label, then code.
            val copyText = StringManager.getString(StringKey.MyDaldeNixViewIWantToShareSomethingUsefulWithYou) +
                "\n" + linkState.value + " \n" + StringManager.getString(StringKey.MyDaldeNixViewPassword) + passwordState.value
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(ClipData.newPlainText("share", copyText))
            ToastHelper.showSuccess(StringManager.getString(StringKey.MyDaldeNixViewCopySuccessfully))
        }
    }
}
