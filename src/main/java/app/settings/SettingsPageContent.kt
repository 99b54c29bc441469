package app.settings

import android.content.Context
import androidx.compose.foundation.layout.FillElement
import java.util.WeakHashMap
import model.ScreenModel
import outline.Outlines
import rating.RateAppAction
import screens.ScreenContent

/**
 * Body of the settings page: a full-size box holding the scrolling list of settings entries,
 * padded below the status bar.
 */
class SettingsPageContent(
    val modifier: i0.o_2,
    val state: SettingsState,
    val model: ScreenModel,
    val callback: SettingsCallback,
    val rateAction: RateAppAction,
    val context: Context,
    val secondCallback: SettingsCallback
) : Function2<Any?, Any?, Any?> {
    override fun invoke(
        composerObject: Any?,
        changedObject: Any?,
    ): Any? {
        val composer = composerObject as W.m
        // This lambda has two parameters, so it checks mask 0xb against 2. The three-parameter
        // entries check 0x51 against 16.
        if (((changedObject as Number).toInt() and 0xb) == 2 && (composer as W.q_2).x()) {
            composer.L()
        } else {
            // The same fill element is used for both the box and the list below.
            val fillMaxSize: FillElement = androidx.compose.foundation.layout.d_2.c
            // The given modifier is filled first. In the padding call only the fourth value, 50,
            // is non-zero.
            val boxModifier = androidx.compose.foundation.layout.a_2.o(modifier.k(fillMaxSize), 0.0f, 0f, 0.0f, 50f, 5)
            val measurePolicy = F.p_2.e(i0.b_2.a, false)
            val composerImpl = composer as W.q_2
            val compositeKeyHash = composerImpl.P
            val localMap = composerImpl.m()
            val materialized = i0.a_2.c(composer, boxModifier)
            val constructor = androidx.compose.ui.node.j_2.b
            composerImpl.V()
            if (composerImpl.O) {
                composerImpl.l(constructor)
            } else {
                composerImpl.e0()
            }
            W.d_2.H(composer, measurePolicy, androidx.compose.ui.node.j_2.e)
            W.d_2.H(composer, localMap, androidx.compose.ui.node.j_2.d)
            val setCompositeKeyHash = androidx.compose.ui.node.j_2.f
            // The key hash is written only on first creation or when the stored value differs.
            if (composerImpl.O || composerImpl.G() != compositeKeyHash) {
                Outlines.updateCompositeKeyHash(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
            }
            W.d_2.H(composer, materialized, androidx.compose.ui.node.j_2.c)
            val viewMap: WeakHashMap<*, *> = F.j0_2.v
            // The top offset is the value read through F.d_2 plus 10, so a read of 24 gives 34.
            // ScreenContent receives every constructor value plus 2.
            r7.d_2.d(
                androidx.compose.foundation.layout.a_2.o(
                    fillMaxSize, 0.0f, F.d_2.d(F.c_2.e(composer).k, composer).d() + 10, 0.0f, 0.0f, 13
                ), null, androidx.compose.foundation.layout.a_2.c(0.0f, 34f, 7), false, F.j_2.g(12f), null, null,
                false, ScreenContent(state, model, callback, rateAction, context, secondCallback, 2), composer, 24960, 234
            )
            // Closes the box opened by V, after the list has been added inside it.
            composerImpl.p(true)
        }
        return Unit
    }
}
