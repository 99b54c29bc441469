/*
 * Passes the stored image to onExpandImage each time it is invoked.
 */
package com.selvedex.macaron.ui.components.chat

import com.selvedex.macaron.shared.models.AssistantImageInfo

class ExpandImageAction (
    val onExpandImage: (AssistantImageInfo) -> Unit,
    val image: AssistantImageInfo,
    val kind: Int
) : () -> Unit {
    override fun invoke() {
        onExpandImage(image)
    }
}
