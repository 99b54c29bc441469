/*
 * Click handler for legal links. Kind 0 opens the terms page and any other kind opens the privacy
 * page, each with a localized title that is looked up when the click happens.
 */
package app.subscription

import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.StringManager
import app.navigation.RouteNavigation

class LegalLinkHandler(
    private val kind: Int,
    private val onNavigateToWebView: RouteNavigation,
) : () -> Unit {
  override fun invoke(): Unit {
    when (kind) {
      0 -> {
        onNavigateToWebView.invoke("https://www.legal-site.example/terms", StringManager.getString(StringKey.PriceCardViewTermsOfService))
      }
      else -> onNavigateToWebView.invoke("https://www.legal-site.example/privacy", StringManager.getString(StringKey.PriceCardViewPrivacyPolicy))
    }
  }
}
