/*
 * Maps a tap offset in the agreement text to navigation: annotations tagged TERMS or PRIVACY that
 * cover that offset each trigger the callback with a fixed URL and a localized title.
 */
package app.auth.components

import androidx.compose.ui.text.AnnotatedString
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.StringManager
import kotlin.collections.firstOrNull

class AgreementLinkClickHandler(
  val agreementText: AnnotatedString,
  val onNavigateToWebView: (String, String) -> Unit,
) : (Int) -> Unit {
  override operator fun invoke(offset: Int) {
    // 查找点击位置的链接标签
    val linkAnnotation = agreementText
      .getStringAnnotations("TERMS", offset, offset)
      .firstOrNull()

    linkAnnotation?.let {
      onNavigateToWebView("https://www.service.example/terms", StringManager.getString(
        StringKey.AuthPageTermsOfService
      ))
    }

    // Checked separately from TERMS, so an offset inside both tagged ranges navigates twice.
    val privacyAnnotation =
      agreementText
        .getStringAnnotations("PRIVACY", offset, offset)
        .firstOrNull()

    privacyAnnotation?.let {
      onNavigateToWebView(
        "https://www.service.example/privacy",
        StringManager.getString(StringKey.AuthPagePrivacyPolicy)
      )
    }
  }
}
