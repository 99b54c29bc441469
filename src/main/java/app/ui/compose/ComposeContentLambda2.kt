/*
 * Builds composable content lambdas for several screens from one class: typeId selects the branch,
 * and param1 carries the single captured object, cast to the type that branch needs. Invoke reads
 * the Composer from its second argument and the change flags from its third. Branch 3 wires
 * remembered states, a coroutine scope and a keyed effect so that a load-more element can report
 * when it becomes visible.
 */
package app.ui.compose

import android.content.res.Configuration
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import app.callbacks.ArgumentCallback
import app.compose.ComposerOutlines
import app.feature.FeatureEffectLambda
import app.feature.FeatureItem
import app.items.ItemComposables
import app.items.VisibilityEffectLambda
import app.items.VisibilityPositionLambda
import app.navigation.ClickAction
import app.navigation.NavigationAction
import app.state.UpdateHistoryLoadAction
import com.selvedex.macaron.shared.models.SubscriptionPlan
import com.selvedex.macaron.ui.components.ComposeScopes
import com.selvedex.macaron.ui.components.SettingsComponents
import com.selvedex.macaron.ui.viewmodels.GroupChatViewModel
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope

class ComposeContentLambda2(
    private val typeId: Int,
    private val param1: Any,
) : (Any?, Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        val composer = p2 as Composer
        // The flags arrive boxed, so any Number is accepted and converted to Int.
        val flags = (p3 as Number).toInt()
        when (typeId) {
            // Unlike the other branches, this one never checks the skip flags and re-emits on
            // every call.
            0 -> {
                androidx.compose.material3.N0_2.f(
                    param1 as ClickAction,
                    androidx.compose.foundation.layout.d_2.g(Modifier, 24f),
                    false,
                    null,
                    ComposableLambdas.buttonContent,
                    composer,
                    196656,
                    28
                )
            }
            1 -> {
                if ((flags and 0x51) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Both callbacks capture the same view model and differ only in their action
                    // id, 2 and 3.
                    val viewModel = param1 as GroupChatViewModel
                    android.support.v4.media.a_2.j(
                        GroupChatActionLambda(viewModel, 2),
                        GroupChatActionLambda(viewModel, 3),
                        null,
                        composer,
                        6
                    )
                }
            }
            2 -> {
                val action = param1 as UpdateHistoryLoadAction
                if ((flags and 0x51) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    composer.startReplaceGroup(1525986072)
                    val changed = composer.changed(action)
                    var effect = composer.rememberedValue()
                    // The effect block is rebuilt only when the action differs from the last one
                    // seen or nothing is remembered yet; otherwise the stored instance is reused,
                    // so W.K_2.d receives the same block across recompositions.
                    if (changed || effect === Composer.Empty) {
                        effect = FeatureEffectLambda(action, null, 4)
                        composer.updateRememberedValue(effect)
                    }
                    val block = effect as Function2<*, *, *>
                    composer.endReplaceGroup()
                    W.K_2.d(composer, Unit, block)
                    F.p_2.a(androidx.compose.foundation.layout.d_2.c(Modifier, 16f), composer, 6)
                }
            }
            3 -> {
                val loadMoreHandler = param1 as LoadMoreHandler
                if ((flags and 0x51) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val modifier = androidx.compose.foundation.layout.d_2.b(
                        androidx.compose.foundation.layout.d_2.c(Modifier, 1f),
                        1.0f
                    )
                    composer.startReplaceGroup(-1817362570)
                    val handlerChanged = composer.changed(loadMoreHandler)
                    var callback = composer.rememberedValue()
                    // ArgumentCallback 9 over the handler is cached the same way, keyed on
                    // loadMoreHandler, and later serves as the visibility-change callback.
                    if (handlerChanged || callback === Composer.Empty) {
                        callback = ArgumentCallback(9, loadMoreHandler)
                        composer.updateRememberedValue(callback)
                    }
                    val onVisibilityChanged = callback as Function1<*, *>
                    composer.endReplaceGroup()

                    // Visibility tracking for the "load_more_trigger" key
                    composer.startReplaceGroup(-395867274)
                    composer.startReplaceGroup(312329090)
                    var visibleValue = composer.rememberedValue()
                    // The visibility flag starts false and is created once; it has no key, so it
                    // keeps its value while this group stays in the composition.
                    if (visibleValue === Composer.Empty) {
                        visibleValue = mutableStateOf(false)
                        composer.updateRememberedValue(visibleValue)
                    }
                    val isVisible = visibleValue as MutableState<*>
                    var pendingValue = ComposerOutlines.restartGroup(composer, false, 312331905)
                    // The pending state starts as null and is created only when the slot returned
                    // by ComposerOutlines.restartGroup is still empty.
                    if (pendingValue === Composer.Empty) {
                        pendingValue = mutableStateOf<Any?>(null)
                        composer.updateRememberedValue(pendingValue)
                    }
                    val pending = pendingValue as MutableState<*>
                    composer.endReplaceGroup()

                    val scopeHolder = composer.rememberedValue()
                    // When no scope holder is remembered yet, one is made through
                    // ComposeScopes.rememberScopeCanceller from an EmptyCoroutineContext; in
                    // either case its a field is read as the CoroutineScope handed to the position
                    // lambda.
                    val coroutineScope: CoroutineScope = ((if (scopeHolder === Composer.Empty)
                        ComposeScopes.rememberScopeCanceller(
                            W.K_2.h(EmptyCoroutineContext, composer),
                            composer
                        )
                    else scopeHolder) as W.z_2).a
                    val configuration = composer.consume(LocalConfiguration) as Configuration
                    // screenHeight is derived from the configuration's screenHeightDp through the
                    // current Density and is passed to the position lambda.
                    val screenHeight = (composer.consume(LocalDensity) as Density).W(configuration.screenHeightDp)

                    composer.startReplaceGroup(312342425)
                    // Using or rather than || calls changed for all three values, so each one is
                    // recorded on every pass; a new effect is built if any of them changed.
                    val effectChanged = composer.changed(isVisible) or
                            composer.changed(onVisibilityChanged) or composer.changed(pending)
                    var effect = composer.rememberedValue()
                    if (effectChanged || effect === Composer.Empty) {
                        effect = VisibilityEffectLambda(onVisibilityChanged, isVisible, pending, 0)
                        composer.updateRememberedValue(effect)
                    }
                    val disposableEffect = effect as Function1<*, *>
                    composer.endReplaceGroup()
                    // The effect is registered under the fixed key load_more_trigger together with
                    // the remembered block.
                    W.K_2.b("load_more_trigger", disposableEffect, composer)
                    val trackedModifier = androidx.compose.ui.layout.s_2.k(
                        modifier,
                        VisibilityPositionLambda(coroutineScope, pending, screenHeight, onVisibilityChanged, isVisible)
                    )
                    // This closes the group opened before the visibility states, so the states,
                    // the effect and the modifier share one replaceable group. The
                    // startReplaceGroup and endReplaceGroup calls must stay paired and in this
                    // order, or the composer's group structure breaks.
                    composer.endReplaceGroup()
                    F.p_2.a(trackedModifier, composer, 0)
                }
            }
            4 -> {
                if ((flags and 0x51) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    ItemComposables.itemCard(param1 as FeatureItem, null, composer, 0)
                }
            }
            5 -> {
                if ((flags and 0x51) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The captured NavigationAction is the only dynamic argument; the title and
                    // the three booleans are fixed.
                    SettingsComponents.settingsItem(
                        null, null, null, "\u5f00\u53d1\u8005Demo", null, null, true, false, false, null,
                        param1 as NavigationAction, null, composer, 1575936, 0, 6071
                    )
                }
            }
            else -> {
                if ((flags and 0x51) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Only localizedName comes from the captured SubscriptionPlan; every other
                    // argument is constant.
                    androidx.compose.material3.u1_2.a(
                        (param1 as SubscriptionPlan).localizedName, null, 0L,
                        y0.c_2.I(16), P0.s_2.f, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
                        199680, 0, 131030
                    )
                }
            }
        }
    }
}
