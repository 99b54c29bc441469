/*
 * Holds the agreement screen's callbacks plus a changed-flags value so that, when invoked with a
 * Composer, it calls AgreementScreen, passing the flags with their lowest bit set.
 */
package app.auth.components

import agreement.AgreementScreen
import androidx.compose.runtime.Composer
import app.core.AcquisitionUpdate

// Recomposes the agreement screen with the captured arguments.
class ScreenContentLambda(
  val onAgree: () -> Unit,
  val onDisagree: AcquisitionUpdate,
  val onNavigateToWebView: (String, String) -> Unit,
  val `$changed`: Int,
) : (Composer, Int) -> Unit {
  override operator fun invoke(
    composer: Composer,
    force: Int,
  ) {
    AgreementScreen(onAgree, onDisagree, onNavigateToWebView, composer, W.d_2.M(this.`$changed` or 1))
  }
}
