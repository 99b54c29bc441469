/*
 * Renders one of two composables from the captured string, iconUrl and modifier. Variant 0 calls
 * GroupChatComposables.AvatarWithRoleBadge, and any other variant calls
 * ChatComponentsKt.ProjectItem.
 */
package app.ui.compose

import com.selvedex.macaron.ui.components.chat.ChatComponentsKt

class ProjectItemLambda(
    val capturedStr: String,
    val iconUrl: String,
    val modifier: i0.o_2,
    changed: Int,
    val variant: Int
) : Function2<W.m, Int, Unit> {

    override fun invoke(aParam: W.m, i: Int) {
        val composer = aParam
        when (variant) {
            0 -> {
                // Both branches pass W.d_2.M(1), never the incoming i.
                val changedFlags = W.d_2.M(1)
                GroupChatComposables.AvatarWithRoleBadge(capturedStr, iconUrl, modifier, composer, changedFlags)
            }
            else -> {
                val changedFlags = W.d_2.M(1)
                ChatComponentsKt.ProjectItem(capturedStr, iconUrl, modifier, composer, changedFlags)
            }
        }
    }
}
