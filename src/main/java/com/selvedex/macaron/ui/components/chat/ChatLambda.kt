/*
 * Packs several unrelated callbacks into one Function1, with branch choosing which one runs. first
 * and second hold that callback's captured values and p1 holds its argument. Branch 0 drives an
 * existing Lottie view from a state value, 1 builds and starts a Lottie view from a Context, 2
 * runs an action and bumps a counter, 3 reports a measured height in Dp, and any other branch
 * retries an assistant image. All casts are unchecked, so the captured values must match the
 * branch or a ClassCastException follows. Only branch 1 returns something other than Unit.
 */
package com.selvedex.macaron.ui.components.chat

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import com.airbnb.lottie.LottieAnimationView
import com.selvedex.macaron.shared.models.MessageRenderItem
import app.ui.compose.ComposeSwitchLambda
import app.chat.intent.DispatchAction

class ChatLambda(
    val branch: Int,
    val first: Any?,
    val second: Any?,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (branch) {
            0 -> {
                val keywords = first as List<String>
                val animationState = second as MutableState<AnimationState>
                val lottieView = p1 as LottieAnimationView
                when (animationState.value) {
                    AnimationState.LOADING -> {
                        // The loading state plays at a slowed speed; -1 repeats without end.
                        lottieView.speed = 0.133f
                        lottieView.repeatCount = -1
                        lottieView.playAnimation()
                    }
                    AnimationState.PLAYING -> {
                        if (lottieView.composition != null) {
                            // Texts can only be bound once a composition exists.
                            ChatComposables.bindLottieTexts(lottieView, keywords)
                        } else {
                            // Binds right away if the composition is ready, otherwise once it has loaded
                            lottieView.addLottieOnCompositionLoadedListener(AnimationAssets(lottieView, keywords))
                        }
                        lottieView.speed = 1f
                        lottieView.repeatCount = -1
                        lottieView.playAnimation()
                    }
                    AnimationState.HIDDEN -> {
                        // Pausing keeps the current frame instead of resetting.
                        lottieView.pauseAnimation()
                    }
                }
            }
            1 -> {
                val imageAssetDelegate = first as SearchImageProvider
                val isFirstAnimationComplete = second as MutableState<Boolean>
                val ctx = p1 as Context

                val lottieView = LottieAnimationView(ctx)
                lottieView.setImageAssetDelegate(imageAssetDelegate)
                lottieView.setAnimation("lottie/SearchMiniApp.json")
                // A repeat count of 0 plays the animation once, so the listener sees a single run.
                lottieView.repeatCount = 0
                lottieView.addAnimatorListener(
                    SearchAnimationListener(isFirstAnimationComplete)
                )
                lottieView.playAnimation()
                return lottieView
            }
            2 -> {
                val focus = first as DispatchAction
                val selectedModelIndex = second as MutableState<Int>
                focus.invoke()
                // The counter grows by one on each call, with no upper bound.
                selectedModelIndex.value = selectedModelIndex.value + 1
            }
            3 -> {
                val density = first as Density
                val callback = second as (Dp) -> Unit
                val coordinates = p1 as LayoutCoordinates
                // Converts the pixel height using the screen density, e.g. 300 px at density 2
                // gives 150 dp.
                val height = with(density) { coordinates.size.height.toDp() }

                callback.invoke(height)
            }
            else -> {
                val onRetryAssistantImage = first as ComposeSwitchLambda
                val item = second as MessageRenderItem
                val imageId = p1 as String
                onRetryAssistantImage(
                    imageId,
                    (item as MessageRenderItem.AssistantImageItem).lastUserInputText
                )
            }
        }
        return Unit
    }
}
