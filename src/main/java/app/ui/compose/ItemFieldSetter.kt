/*
 * Sends edited text to the view model: kind 0 updates the name, and any other kind updates the
 * description.
 */
package app.ui.compose

import com.selvedex.macaron.ui.viewmodels.GroupEditViewModel

internal class ItemFieldSetter(
    private val viewModel: GroupEditViewModel,
    private val kind: Int,
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        when (kind) {
            0 -> viewModel.updateName(it)
            else -> viewModel.updateDescription(it)
        }
    }
}
