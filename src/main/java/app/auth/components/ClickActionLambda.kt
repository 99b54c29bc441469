/*
 * Wraps a click callback so that a group-chat more-menu analytics event is tracked before the
 * callback runs.
 */
package app.auth.components

import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.MixpanelManager

class ClickActionLambda(
  val onClick: () -> Unit,
) : () -> Unit {
  override operator fun invoke() {
    MixpanelManager.shared.trackEvent(MixpanelEvent.ClickGroupChatMoreMenu)
    onClick()
  }
}
