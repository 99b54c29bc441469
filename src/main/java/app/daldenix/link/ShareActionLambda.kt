/*
 * Provides one click handler with two behaviours, chosen by the constructor used. Case 0 validates
 * typed share-link text and hands its id and password on, and case 1 launches the upgrade prompt
 * action in a coroutine. Each constructor sets only its own lateinit fields plus context and case,
 * so invoke reads only its branch's fields; reading the other set would throw
 * UninitializedPropertyAccessException. The current MutableState values are read on every
 * invocation.
 */
package app.daldenix.link

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState
import app.modal.ToastHelper
import app.ui.compose.ComposeActionLambda2
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.StringManager
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.shared.network.api.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 分享链接提交按钮与升级提示的点击处理
 */
class ShareActionLambda : () -> Unit {
        // case 0 字段
        private lateinit var linkTextState: MutableState<String>
        private lateinit var isLoadingState: MutableState<Boolean>
        private lateinit var handleDismiss: () -> Unit
        private lateinit var onSubmitSuccess: (String, String) -> Unit
        private lateinit var projectService: Lazy<Project>
        private val context: Context

        // case 1 额外字段
        private lateinit var isVisibleState: MutableState<Boolean>
        private lateinit var coroutineScope: CoroutineScope
        private lateinit var infoText: String
        private lateinit var onDismiss: () -> Unit
        private lateinit var onUpgrade: () -> Unit

        /**
         * This is fixed at construction: 0 for the link-submit constructor and 1 for the upgrade
         * constructor.
         */
        private val case: Int

        // case 0 构造器
        constructor(
            linkTextState: MutableState<String>,
            isLoadingState: MutableState<Boolean>,
            context: Context,
            handleDismiss: () -> Unit,
            onSubmitSuccess: (String, String) -> Unit,
            projectService: Lazy<Project>
        ) {
            this.linkTextState = linkTextState
            this.isLoadingState = isLoadingState
            this.handleDismiss = handleDismiss
            this.onSubmitSuccess = onSubmitSuccess
            this.projectService = projectService
            this.context = context
            this.case = 0
        }

        // case 1 构造器
        constructor(
            coroutineScope: CoroutineScope,
            context: Context,
            infoText: String,
            onUpgrade: () -> Unit,
            onDismiss: () -> Unit,
            isVisibleState: MutableState<Boolean>
        ) {
            this.coroutineScope = coroutineScope
            this.context = context
            this.infoText = infoText
            this.onUpgrade = onUpgrade
            this.onDismiss = onDismiss
            this.isVisibleState = isVisibleState
            this.case = 1
        }

        override fun invoke() {
            if (case == 0) {
                val isLoading = isLoadingState.value
                // Blank text, or a request already in flight, makes the click a no-op, so taps are
                // ignored while isLoadingState is true.
                if (linkTextState.value.isNotBlank() && !isLoading) {
                    val input = linkTextState.value.trim()
                    val actionShareLink = ComposeActionLambda2(
                        isLoadingState,
                        context,
                        handleDismiss,
                        onSubmitSuccess,
                        projectService
                    )
                    // The whole cleaned string must match: https scheme, an optional alpha host
                    // prefix, a lowercase hex id after /share/, and an optional ?pwd= of uppercase
                    // letters and digits. An uppercase hex id or a lowercase password fails.
                    val shareLinkPattern = Regex("^https://(?:alpha\\.)?links\\.example/share/[a-f0-9]+(?:\\?pwd=[A-Z0-9]+)?$")
                    // C0 and C1 control characters are stripped after trimming, so a link pasted
                    // with an embedded tab or newline still validates.
                    val cleanInput = input.replace(Regex("[\u0000-\u001F\u007F-\u009F]"), "")
                    if (shareLinkPattern.matches(cleanInput)) {
                        // For an input ending in /share/ab12?pwd=X9, the id group yields ab12 and
                        // the password group yields X9. Without ?pwd= the password is empty.
                        val linkIdMatch = Regex("/share/([a-f0-9]+)").find(cleanInput)
                        val linkId = linkIdMatch?.groupValues?.get(1).orEmpty()
                        val passwordMatch = Regex("\\?pwd=([A-Z0-9]+)").find(cleanInput)
                        val password = passwordMatch?.groupValues?.getOrNull(1).orEmpty()
                        // Only whether a password exists is logged, and its value is masked with
                        // asterisks.
                        Log.d("ShareLinkValidation", "解析結果 - linkId: '$linkId', password: '${if (password.isEmpty()) "" else "***"}'")
                        if (linkId.isNotEmpty()) {
                            actionShareLink(linkId, password)
                        } else {
                            MixpanelManager.shared.trackEvent(MixpanelEvent.SharePasswordValidate(true))
                            ToastHelper.showError(StringManager.getString(StringKey.MyDaldeNixViewTheLinkIsInvalid))
                        }
                    } else {
                        // A failed pattern match is tracked as SharePasswordValidate(false) before
                        // the invalid-link toast is shown.
                        MixpanelManager.shared.trackEvent(MixpanelEvent.SharePasswordValidate(false))
                        ToastHelper.showError(StringManager.getString(StringKey.MyDaldeNixViewTheLinkIsInvalid))
                    }
                }
            } else {
                // The upgrade action is built and invoked inside a new coroutine on the supplied
                // scope, and it also receives that same scope.
                coroutineScope.launch {
                    ShowToastAndUpgradeAction(
                        context,
                        infoText,
                        onUpgrade,
                        coroutineScope,
                        onDismiss,
                        isVisibleState
                    )()
                }
            }
        }
}
