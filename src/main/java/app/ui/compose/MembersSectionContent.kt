/*
 * Draws the group header avatar for a title and member list. changedFlags and p1 are ignored, and
 * a fixed 449 goes through W.d_2.M instead.
 */
package app.ui.compose

import androidx.compose.runtime.Composer

class MembersSectionContent(
    val title: String,
    val members: List<Any>,
    val dimension: Float,
    changedFlags: Int
) : (Composer, Int) -> Unit {
    @Override
    override fun invoke(composer: Composer, p1: Int): Unit {
        val updatedFlags = W.d_2.M(449)
        GroupChatComposables.GroupHeaderAvatar(title, members, dimension, composer, updatedFlags)
    }
}
