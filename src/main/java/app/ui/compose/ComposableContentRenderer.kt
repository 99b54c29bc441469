/*
 * Adapts a Compose content slot to one of two avatar composables, chosen by kind. Kind 0 casts
 * value to a String and draws a single member avatar; any other kind casts it to a list and draws
 * a stacked avatar group.
 */
package app.ui.compose

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class ComposableContentRenderer(
    val value: Any?,
    val dimension: Float,
    val modifier: Modifier,
    val flags: Int,
    val kind: Int
) : (Composer, Int) -> Unit {
    @Override
    override fun invoke(composer: Composer, changed: Int): Unit {
        when (kind) {
            0 -> {
                val avatarUrl = value as String
                val updatedFlags = W.d_2.M(flags or 0x00000001)
                GroupChatComposables.DefaultMemberAvatar(avatarUrl, dimension, modifier, composer, updatedFlags)
            }
            else -> {
                // Every kind other than 0 reaches this cast, so value must be a List or it throws
                // ClassCastException.
                val members = value as List<*>
                val updatedFlags = W.d_2.M(flags or 0x00000001)
                GroupChatComposables.MemberAvatarStack(members, dimension, modifier, composer, updatedFlags)
            }
        }
    }
}
