/*
 * Acts as a single one-argument callback whose behaviour is selected by caseId. The first and
 * second fields hold values specific to each case and are cast on every call, so mismatched values
 * throw ClassCastException. Case 1 maps a push-permission result into the manager's permission
 * state. Case 2 forwards text to one or two callbacks, and case 5 forwards a flag together with an
 * item. All other cases normalise share-code input to at most six characters.
 */
package com.selvedex.macaron.ui.components

import android.app.Activity
import android.content.Context
import android.os.Build
import androidx.core.app.ActivityCompat
import app.core.PushNotificationManager
import com.selvedex.macaron.managers.PushPermissionState
import com.selvedex.macaron.shared.models.AppItemData

class PlaybookAcquisitionManager(
    val caseId: Int,
    val first: Any?,
    val second: Any?
) : (Any?) -> Unit {
    override fun invoke(input: Any?): Unit {
        when (caseId) {
            1 -> {
                val pushNotificationManager = first as PushNotificationManager
                val context = second as Context
                val granted = input as Boolean
                if (granted) {
                    println("✅ GlobalModalContainer: 推送權限已授權")
                    pushNotificationManager.permissionState.value = PushPermissionState.AUTHORIZED
                } else {
                    println("❌ GlobalModalContainer: 推送權限被拒絕")

                    // 檢查是否可以再次請求權限
                    val activity = context as? Activity
                    // Without an Activity the rationale check cannot run, so the state is set
                    // straight to DENIED.
                    if (activity != null) {
                        val permissionState = pushNotificationManager.permissionState
                        // From API 33 onward, POST_NOTIFICATIONS is a runtime permission. A true
                        // rationale result means the user can be asked again, so the state resets
                        // to UNINITIALIZED; otherwise the denial is treated as permanent.
                        if (Build.VERSION.SDK_INT >= 33) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.POST_NOTIFICATIONS")) {
                                println("🔄 PushNotificationManager: 權限被拒絕，但下次還可以請求")
                                permissionState.value = PushPermissionState.UNINITIALIZED
                            } else {
                                println("❌ PushNotificationManager: 權限被永久拒絕")
                                permissionState.value = PushPermissionState.DENIED
                            }
                        } else {
                            // Below API 33 this denied branch still sets AUTHORIZED.
                            permissionState.value = PushPermissionState.AUTHORIZED
                        }
                    } else {
                        pushNotificationManager.permissionState.value = PushPermissionState.DENIED
                        println("❌ PushNotificationManager: 權限被拒絕（簡化標記）")
                        println("\u26a0\ufe0f GlobalModalContainer: 無法獲取Activity上下文，使用簡單拒絕標記")
                    }
                }
                return
            }
            2 -> {
                val onValueChange = first as Function1<String, Unit>
                val onImeActionDone = second as (Function1<String, Unit>)?
                val newText = input as String
                onValueChange(newText)
                // The second callback is optional and, when present, receives the same text right
                // after onValueChange.
                onImeActionDone?.invoke(newText)
            }
            5 -> {
                val onItemSelected = first as (AppItemData, Boolean) -> Unit
                val item = second as AppItemData
                onItemSelected(item, input as Boolean)
                return
            }
            else -> {
                val value = first as String
                val onValueChange = second as (String) -> Unit
                val newValue = input as String
                // Input is treated as a paste when it grew by more than one character and is
                // longer than six. For example, value "AB" with input "code: X7K2P9Q" takes this
                // branch, and the first uppercase run of four or more letters or digits is "CODE",
                // so "CODE" is sent.
                if (newValue.length > value.length + 1 && newValue.length > 6) {
                    // 分享碼長度超過6位且比當前值長超過1個字符時，可能是複製貼上操作
                    // 過濾出字母數字字符並限制為6位
                    val trimmedValue = newValue.trim()
                    // Fallback order: first a run of 4+ letters or digits, then a run of 4+
                    // digits, then every letter or digit kept; each result is cut to its first six
                    // characters.
                    val pastedCode =
                        // 嘗試提取連續的字母數字字符
                        Regex("[A-Z0-9]{4,}").find(trimmedValue.uppercase())?.value?.let { match ->
                            if (match.length <= 6) match else match.substring(0, 6)
                        } ?: run {
                            // 如果找不到連續字符，嘗試從整個字符串中提取純數字
                            Regex("\\d{4,}").find(trimmedValue)?.value?.let { match ->
                                if (match.length <= 6) match else match.substring(0, 6)
                            } ?: run {
                                // 如果都找不到，直接取前6位字母數字字符
                                trimmedValue.uppercase()
                                    .filter { it.isLetterOrDigit() }
                                    .let { filtered ->
                                        if (filtered.length <= 6) filtered else filtered.substring(0, 6)
                                    }
                            }
                        }
                    onValueChange(pastedCode)
                } else {
                    // 正常輸入處理
                    val filteredValue = newValue.uppercase()
                    // Typed input that is longer than six characters after uppercasing sends no
                    // update at all, rather than a truncated value.
                    if (filteredValue.length <= 6) {
                        onValueChange(filteredValue)
                    }
                }
            }
        }
    }
}
