package app.privacy

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.auth.components.PrivacyConsentContent
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.StringManager

/**
 * Privacy consent dialog shown before sign-in in the China build. It cannot be dismissed: the user
 * either agrees ([onAgree]) or declines ([onDisagree]). The two links open the terms and privacy
 * pages through [onNavigateToWebView] as (url, title).
 */
@Composable
fun PrivacyPolicyDialog(
    onAgree: () -> Unit,
    onDisagree: () -> Unit,
    onNavigateToWebView: (String, String) -> Unit
) {
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        PrivacyConsentContent(
            onLinkClick = { tag, _ ->
                when (tag) {
                    "TERMS" -> onNavigateToWebView(
                        "https://www.service.example/terms",
                        StringManager.getString(StringKey.AuthPageTermsOfService)
                    )
                    "PRIVACY" -> onNavigateToWebView(
                        "https://www.service.example/privacy",
                        StringManager.getString(StringKey.AuthPagePrivacyPolicy)
                    )
                }
            },
            onAgree = onAgree,
            onContinue = onDisagree
        )
    }
}
