/*
 * Builds the login screen as two overlapping columns in a Box: a logo image, then a title, the
 * sign-in buttons and an agreement sentence placed below it. The phone button appears only in the
 * China inland build, while the email button is shown in every build. On first entry in that build
 * a privacy dialog opens, driven by showPrivacyDialog. Agreeing runs LoginCallback tag 0, which
 * stores consent and sets that same state to false, so the screen recomposes without the dialog.
 * In the agreement sentence, the terms and privacy phrases are annotated so that
 * AgreementLinkClickHandler can forward taps to onNavigateToWebView.
 */
package app.auth

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.core.UpdateInstallAction
import app.privacy.PrivacyPolicyDialog
import com.selvedex.macaron.R
import com.selvedex.macaron.shared.config.AppVersion
import com.selvedex.macaron.shared.config.Channel
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.shared.managers.StorageManager
import app.auth.components.AgreementLinkClickHandler
import com.selvedex.macaron.ui.components.auth.LoginComponentProvider

@Composable
fun LoginScreen(
    onLoginSuccess: () -> Unit,
    onEmailLoginClick: () -> Unit,
    onNavigateToWebView: (String, String) -> Unit
) {
    // In an IDE preview this is true. Because the check below short-circuits on it, a preview
    // never reads StorageManager.
    val isInspectionMode = LocalInspectionMode.current
    val context = LocalContext.current
    // This is read once per entry into composition. A preview counts as already agreed, so its
    // dialog starts closed. The key must match the one LoginCallback tag 0 writes.
    val hasAgreed = remember {
        isInspectionMode || StorageManager.shared.getBool("com.macaron.hasAgreedToPrivacyPolicy", false)
    }
    // The dialog starts open only when no consent was stored. LoginCallback tag 0 later writes
    // false into this holder.
    val showPrivacyDialog = remember { mutableStateOf(!hasAgreed) }

    val showTermsSheet = remember { mutableStateOf(false) }
    val pendingLogin = remember { mutableStateOf<Any?>(null) }

    // On the Google channel the provider is loaded by reflection; a failed load falls back to the default provider.
    val loginComponent = remember {
        // Only the Google channel, and not in a preview, loads it; otherwise the result is null.
        if (AppVersion.channelEnum == Channel.GOOGLE && !isInspectionMode) {
            try {
                // The provider class is named only by string, and the cast requires the loaded
                // class to extend LoginComponentProvider.
                val providerClass = Class.forName("com.selvedex.macaron.ui.components.auth.GoogleLoginComponentProvider")
                providerClass.getDeclaredConstructor().newInstance() as LoginComponentProvider
            } catch (e: Exception) {
                LoginComponentProvider()
            }
        } else {
            null
        }
    }

    // The privacy dialog is only shown in the China inland build.
    if (showPrivacyDialog.value && AppVersion.isChinaInland()) {
        @Suppress("UNCHECKED_CAST")
        val onAgree = remember { LoginCallback(showPrivacyDialog, 0) } as () -> Unit
        PrivacyPolicyDialog(onAgree, UpdateInstallAction(context, 3), onNavigateToWebView)
    }

    // The second column is drawn over the first. Its top spacer must therefore repeat the first
    // column's full height, or the title would land on the logo.
    Box(modifier = Modifier.fillMaxSize().background(Color.White)) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The status-bar inset plus 24dp keeps the logo clear of the system bar. The spacer in
            // the second column adds this same sum.
            Spacer(Modifier.height(WindowInsets.statusBars.asPaddingValues().calculateTopPadding() + 24.dp))
            Image(
                painter = painterResource(id = R.drawable.login_logo),
                contentDescription = "Background",
                modifier = Modifier.fillMaxWidth().height(430.dp),
                contentScale = ContentScale.Crop
            )
        }
        // Worked example: with a 24dp status bar, the logo spans 48dp to 478dp, so the title row
        // starts 33dp later, at 511dp.
        Column(
            modifier = Modifier.fillMaxSize().padding(horizontal = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // Places the title just below the logo image.
            Spacer(
                Modifier.height(
                    WindowInsets.statusBars.asPaddingValues().calculateTopPadding() + 24.dp + 430.dp + 33.dp
                )
            )
            Row(
                modifier = Modifier.fillMaxWidth().height(34.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The letter spacing of -1.12sp is -0.04 times the 28sp font size. The 34dp height
                // matches the enclosing row.
                Text(
                    text = stringResource(StringKey.AuthPageWelcomeToMacaron),
                    modifier = Modifier.height(34.dp).padding(bottom = 0.dp),
                    color = Color.Black,
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = (-1.12).sp
                )
            }
            Spacer(Modifier.height(33.dp))
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    if (AppVersion.isChinaInland()) {
                        // The onClick is a bound reference to invoke on a new ActionDispatcher
                        // with tag 3.
                        Button(
                            onClick = ActionDispatcher(3)::invoke,
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(48.dp),
                            enabled = true,
                            shape = RoundedCornerShape(22),
                            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFF5F5F5))
                        ) {
                            Text(text = stringResource(StringKey.AuthPageContinueWithPhone), color = Color.Black)
                        }
                    }
                    Button(
                        onClick = onEmailLoginClick,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp),
                        enabled = true,
                        shape = RoundedCornerShape(22),
                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFF5F5F5))
                    ) {
                        Text(text = stringResource(StringKey.AuthPageContinueWithEmail), color = Color.Black)
                    }
                }

                val termsText = stringResource(StringKey.AuthPageTermsOfService)
                val privacyText = stringResource(StringKey.AuthPagePrivacyPolicy)
                val agreementText =
                    stringResource(StringKey.AuthPageByContinuingYouAgreeToOurTermsOfServiceAndPrivacyPolicy)
                // Tags and underlines the terms and privacy links inside the agreement sentence.
                val annotatedText = buildAnnotatedString {
                    append(agreementText)
                    // The search ignores case, and it tags only the first match. If the phrase is
                    // missing, indexOf gives -1 and that link stays plain and unclickable. For
                    // example, in "By continuing you agree to our Terms of Service and Privacy
                    // Policy" with termsText "terms of service", termsStart is 31 and the span
                    // covers 31 until 47.
                    val termsStart = agreementText.indexOf(termsText, ignoreCase = true)
                    if (termsStart >= 0) {
                        addStringAnnotation("TERMS", "terms_clicked", termsStart, termsStart + termsText.length)
                        addStyle(
                            SpanStyle(textDecoration = TextDecoration.Underline),
                            termsStart,
                            termsStart + termsText.length
                        )
                    }
                    val privacyStart = agreementText.indexOf(privacyText, ignoreCase = true)
                    if (privacyStart >= 0) {
                        // The handler is given annotatedText. These tag and item strings are
                        // therefore what it has to tell the two links apart.
                        addStringAnnotation("PRIVACY", "privacy_clicked", privacyStart, privacyStart + privacyText.length)
                        addStyle(
                            SpanStyle(textDecoration = TextDecoration.Underline),
                            privacyStart,
                            privacyStart + privacyText.length
                        )
                    }
                }
                // 0x80000000 is black at roughly half opacity. The agreement line is centred at
                // 13sp.
                val agreementStyle = MaterialTheme.typography.bodySmall.copy(
                    color = Color(0x80000000),
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center
                )
                // The handler is rebuilt only when the annotated text or the navigation callback
                // changes, for example after a language switch. Otherwise recompositions reuse the
                // same instance.
                val onAgreementClick = remember(annotatedText, onNavigateToWebView) {
                    AgreementLinkClickHandler(annotatedText, onNavigateToWebView)
                }
                // The horizontal padding of 48dp narrows the sentence inside the column's 24dp
                // padding, so lines wrap earlier. Taps reach the handler as a character offset
                // into annotatedText.
                ClickableText(
                    text = annotatedText,
                    modifier = Modifier.padding(horizontal = 48.dp),
                    style = agreementStyle,
                    onClick = onAgreementClick
                )
            }
        }
    }
}
