/*
 * Recomposition callback that calls SceneContent.button again with its captured text, enabled
 * flag, scene and click action, setting the low flag bit with flags or 1.
 */
package app.ui

import runtime.Composer
import runtime.RuntimeSupport

class ContentCall(
  val text: String,
  val enabled: Boolean,
  val scene: Scene,
  val content: () -> Unit,
  val flags: Int
) : Function2<Composer, Int, Unit> {
  override fun invoke(composer: Composer, changed: Int) {
    SceneContent.button(
      text,
      enabled,
      scene,
      content,
      composer,
      RuntimeSupport.updateChangedFlags(flags or 1)
    )
  }
}
