/*
 * Draws one primary button labelled with the AuthPageLogin string. Its click action comes from
 * ChannelInfo.clickAction over channelInfo and onSubmit, it is enabled by enabled, and its loading
 * flag is the current value of isLoading.
 */
package app.auth

import app.auth.model.ChannelInfo
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.components.ComponentHelpers

/** Content of the bottom action container: the login button. */
class LoginButtonBar(
    val channelInfo: ChannelInfo,
    val onSubmit: (Any?) -> Unit,
    val enabled: Boolean,
    val isLoading: W.c0_2<Boolean>,
) : (Any?, Any?, Any?) -> Unit {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        val composer = p2 as W.m
        val changed = (p3 as Number).toInt()
        // When changed masked with 0x51 equals 16 and the composer's x() returns true, only L() is
        // called and no button is drawn. p1 is never read.
        if ((changed and 0x51) == 16 && (composer as W.q_2).x()) {
            (composer as W.q_2).L()
        } else {
            val label = stringResource(StringKey.AuthPageLogin, composer, 6)
            val onClick = ChannelInfo.clickAction(channelInfo, onSubmit)
            val loading = isLoading.value
            ComponentHelpers.PrimaryButton(label, onClick, null, enabled, loading, 0L, 0L, composer, 0, 100)
        }
    }
}
