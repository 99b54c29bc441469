/*
 * Copies a share message, built from two observed values, to the system clipboard and shows a
 * success toast. The action is a plain function object, so it can be passed directly as a click
 * handler.
 */
package com.selvedex.macaron.ui.components

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.StringManager
import androidx.compose.runtime.State as ObservableState
import app.modal.ToastHelper

// 0：复制分享文本到剪贴板

class ShareDetailsAction(
    val context: Context,
    val urlState: ObservableState<*>, val secondaryState: ObservableState<*>,
    val caseIndex: Int
) : () -> Unit {
    override fun invoke() {
      // Case 0 copies the share text. Another value opened the web view's action sheet (app/dispatch/ScreenLambda
      // kind 12, out of the build); nothing passes one.
      when(caseIndex){
          0->{
              // Both values are cast to String, so a non-String value throws ClassCastException.
              // If either string is empty, nothing is copied and no toast appears.
              val contextLen = (urlState.value as String).length > 0 && (secondaryState.value as String).length > 0
              if (contextLen) {
                  // The copied text is the greeting, a line break, the first value with a trailing
                  // space, a second line break, and the password label directly followed by the
                  // second value.
                  val copyText =  StringManager.getString(StringKey.MyDaldeNixViewIWantToShareSomethingUsefulWithYou) +
                      "\n" +  (urlState.value as String) + " \n" + StringManager.getString(StringKey.MyDaldeNixViewPassword)  +  (secondaryState.value as String)
                  val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                  // The clip is plain text labelled "share", and it replaces whatever was on the
                  // clipboard before.
                  val clip = ClipData.newPlainText("share", copyText)
                  clipboard.setPrimaryClip(clip)
                  val success = StringManager.getString(StringKey.MyDaldeNixViewCopySuccessfully)
                  ToastHelper.showSuccess(success)
              }
          }
      }
    }
}
