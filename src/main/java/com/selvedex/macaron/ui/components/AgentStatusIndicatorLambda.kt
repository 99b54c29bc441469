/*
 * Drives the Lottie view of the agent status indicator from one callable whose kind picks the
 * role. Kind 0 receives an existing LottieAnimationView and loads, plays or pauses the animation
 * that matches the current ViewState. Any other kind receives a Context and builds a new view with
 * the appear animation and a listener holding the same state. Both roles share the image asset
 * delegate and the state holder.
 */
package com.selvedex.macaron.ui.components

import android.util.Log
import androidx.compose.runtime.MutableState
import com.airbnb.lottie.LottieAnimationView

internal class AgentStatusIndicatorLambda(
    val imageAssetDelegate: ThemeLogoLoader,
    val viewState: MutableState<ViewState>,
    val kind: Int
) : (Any) -> Any {
    override fun invoke(p: Any): Any {
        return when (kind) {
            0 -> {
                val view = p as LottieAnimationView
                when (viewState.value) {
                    ViewState.APPEAR -> {
                        Log.d("AgentStatusIndicator", "✨ Performing appear state")
                        view.setAnimation("lottie/MacaronAppear.json")
                        view.setImageAssetDelegate(imageAssetDelegate)
                        // A repeat count of 0 plays the appear animation once, while the thinking
                        // and searching states use -1 to loop until another state replaces them.
                        view.setRepeatCount(0)
                        view.playAnimation()
                    }
                    ViewState.IDLE -> {
                        Log.d("AgentStatusIndicator", "😴 Performing idle state")
                        view.setAnimation("lottie/MacaronAppear.json")
                        view.setImageAssetDelegate(imageAssetDelegate)
                        // Idle reuses the appear animation but stops it on its final frame,
                        // progress 1.0, instead of playing it.
                        view.pauseAnimation()
                        view.setProgress(1.0f)
                    }
                    ViewState.THINKING -> {
                        Log.d("AgentStatusIndicator", "🧠 Performing thinking state")
                        view.setAnimation("lottie/MacaronThinking.json")
                        view.setImageAssetDelegate(imageAssetDelegate)
                        view.setRepeatCount(-1)
                        view.playAnimation()
                    }
                    ViewState.SEARCHING -> {
                        Log.d("AgentStatusIndicator", "🔍 Performing searching state")
                        view.setAnimation("lottie/MacaronSearch.json")
                        view.setImageAssetDelegate(imageAssetDelegate)
                        view.setRepeatCount(-1)
                        view.playAnimation()
                    }

                    // Hidden changes nothing, so the view keeps whatever animation it last showed.
                    ViewState.HIDDEN -> {}
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            else -> {
                val context = p as android.content.Context
                val lottie = LottieAnimationView(context)
                
                // 加载动画
                lottie.setImageAssetDelegate(imageAssetDelegate)
                lottie.setAnimation("lottie/MacaronAppear.json")
                lottie.addAnimatorListener(AppearAnimationListener(viewState))
                lottie
            }
        }
    }
}
