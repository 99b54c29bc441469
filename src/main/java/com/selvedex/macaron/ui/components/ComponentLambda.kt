/*
 * A single Function1 class chooses one of many small, unrelated bodies by the integer id given at
 * construction. These bodies configure a Json builder, open a project through ProjectRouter, set
 * navigation pop-up options, build a keyframe animation, create a Lottie view, format a JSON map
 * entry and pick dispatchers out of a coroutine context element. Ids 17 and 18 create nested
 * instances with ids 20 and 21 to configure popUpTo. Any id without its own branch falls through
 * to the default Json-builder setup.
 */
package com.selvedex.macaron.ui.components

import android.content.Context
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.animation.core.LinearEasing
import androidx.compose.ui.geometry.Offset
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import com.airbnb.lottie.LottieAnimationView
import com.selvedex.macaron.shared.models.AppItemData
import com.selvedex.macaron.ui.components.chat.ChatLottieContext
import com.selvedex.macaron.ui.viewmodels.ProjectListViewModel
import com.selvedex.macaron.ui.viewmodels.ProjectState
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import app.navigation.ProjectRouter

/** Shared function object; [id] selects which body [invoke] runs. */
class ComponentLambda(@JvmField val id: Int) : Function1<Any?, Any?> {
  /**
   * Each branch first casts p1 to the type it expects, so an argument of the wrong type throws
   * ClassCastException; ids 3, 4, 12, 13 and 14 return a value and the rest return Unit.
   */
  override fun invoke(p1: Any?): Any? {
    return when (id) {
      22 -> {
        p1 as JsonBuilder
        p1.ignoreUnknownKeys = true
        p1.prettyPrint = true
        Unit
      }
      0 -> {
        p1 as String
        ProjectRouter.openProject(p1)
        Unit
      }
      20 -> {
        p1 as PopUpToBuilder
        // With inclusive false, the main_page destination itself stays on the back stack and only
        // the entries above it are popped.
        p1.inclusive = false
        Unit
      }
      21 -> {
        p1 as PopUpToBuilder
        p1.inclusive = false
        Unit
      }
      17 -> {
        p1 as NavOptionsBuilder
        @Suppress("UNCHECKED_CAST")
        p1.popUpTo("main_page", ComponentLambda(id = 20) as PopUpToBuilder.() -> Unit)
        p1.launchSingleTop = true
        Unit
      }
      18 -> {
        p1 as NavOptionsBuilder
        @Suppress("UNCHECKED_CAST")
        p1.popUpTo("main_page", ComponentLambda(id = 21) as PopUpToBuilder.() -> Unit)
        p1.launchSingleTop = true
        Unit
      }
      1 -> {
        p1 as String
        // An empty string skips navigation, whereas id 0 passes any string straight to
        // openProject.
        if ((p1 as? String)?.isNotEmpty() == true) {
          ProjectRouter.openProject(p1)
        }
        Unit
      }
      2 -> {
        @Suppress("UNCHECKED_CAST")
        p1 as KeyframesSpec.KeyframesSpecConfig<Float>
        // The value rests at 0 until 330 ms, eases to -8 at 660 ms and returns to 0 at 1000 ms,
        // giving a one-second dip of 8 units.
        p1.durationMillis = 1000
        val restValue = 0.0f
        with(p1) {
          restValue at 0 using LinearEasing
          restValue at 330 using LinearEasing
          -8.0f at 660 using FastOutSlowInEasing
          restValue at 1000 using FastOutSlowInEasing
        }
        Unit
      }
      3 -> {
        p1 as AppItemData
        // Returns the item's id rather than Unit.
        p1.id
      }
      4 -> {
        p1 as Context
        val viewContext = p1
        val animationView = LottieAnimationView(viewContext)
        // Fonts that the animation asks for are resolved through a ChatLottieContext built from
        // the same context.
        animationView.setFontAssetDelegate(ChatLottieContext(p1))
        animationView.setAnimation("lottie/KeywordSearch.json")
        animationView
      }
      5 -> {
        p1 as JsonBuilder
        // Touches ProjectListViewModel so that its static initializer has run.
        ProjectListViewModel.shared
        val config = p1
        config.ignoreUnknownKeys = true
        // Unlike id 22 and the default branch, this configuration turns pretty printing off.
        config.prettyPrint = false
        Unit
      }
      19 -> {
        p1 as JsonBuilder
        val config = p1
        config.ignoreUnknownKeys = true
        Unit
      }
      16 -> {
        p1 as JsonBuilder
        val config = p1
        config.ignoreUnknownKeys = true
        Unit
      }
      6 -> {
        p1 as ProjectState
        // Ids 6 through 10 only check the argument's type and have no other effect.
        Unit
      }
      7 -> {
        p1 as Offset
        Unit
      }
      8 -> {
        p1 as Offset
        Unit
      }
      9 -> {
        p1 as Offset
        Unit
      }
      10 -> {
        p1 as ClassSerialDescriptorBuilder
        Unit
      }
      // Ids 11 and 15 are not handled here: they were kotlinx.serialization's JsonElement
      // descriptor builder and kotlinx.coroutines' debug-probe filter, both library internals
      // that those libraries supply themselves.
      12 -> {
        @Suppress("UNCHECKED_CAST")
        p1 as Map.Entry<String, JsonElement>
        val (key, value) = p1
        val builder = StringBuilder()
        // A string JsonPrimitive prints as the quoted, escaped key.
        builder.append(JsonPrimitive(key).toString())
        // For an entry with key a and value JsonPrimitive(1), the result is "a":1, with the key
        // quoted.
        builder.append(':').append(value).toString()
      }
      13 -> {
        p1 as CoroutineContext.Element
        // Yields the element when it is a CoroutineDispatcher and null otherwise; id 14 does the
        // same for ExecutorCoroutineDispatcher.
        p1 as? CoroutineDispatcher
      }
      14 -> {
        p1 as CoroutineContext.Element
        p1 as? ExecutorCoroutineDispatcher
      }
      else -> {
        p1 as JsonBuilder
        val config = p1
        config.ignoreUnknownKeys = true
        config.prettyPrint = true
        Unit
      }
    }
  }
}
