package com.selvedex.macaron.ui.components

import actions.ActionBuilder
import android.content.Context
import app.theme2.Interpolators
import app.theme2.KeyframesBuilder
import app.theme2.ThemeColors
import com.airbnb.lottie.LottieAnimationView
import com.selvedex.macaron.shared.models.AppItemData
import com.selvedex.macaron.ui.components.chat.ChatLottieContext
import com.selvedex.macaron.ui.viewmodels.ChatEntryBase
import com.selvedex.macaron.ui.viewmodels.ProjectListViewModel
import com.selvedex.macaron.ui.viewmodels.ViewModelLambda
import descriptors.SerialDescriptorBuilder
import json.DeferredDescriptor
import json.JsonConfigBuilder
import json.JsonElement
import jsonwriter.JsonQuoting
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.debug.internal.DebugProbesImpl
import navigation.NavigateBuilder
import navigation.PopUpToBuilder
import app.navigation.ProjectRouter

/** Shared function object; [id] selects which body [invoke] runs. */
class ComponentLambda(@JvmField val id: Int) : Function1<Any?, Any?> {
  /**
   * Picks the body by id; unknown ids fall to the final branch, and an argument of the wrong type
   * throws ClassCastException at the cast.
   */
  override fun invoke(p1: Any?): Any? {
    return when (id) {
      22 -> {
        p1 as JsonConfigBuilder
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
        p1.inclusive = false
        Unit
      }
      21 -> {
        p1 as PopUpToBuilder
        p1.inclusive = false
        Unit
      }
      17 -> {
        p1 as NavigateBuilder
        // Pops back to "main_page" using builder id 20, which is non-inclusive, so "main_page"
        // itself stays on the stack.
        p1.popUpTo("main_page", ComponentLambda(id = 20))
        p1.launchSingleTop = true
        Unit
      }
      18 -> {
        p1 as NavigateBuilder
        p1.popUpTo("main_page", ComponentLambda(id = 21))
        p1.launchSingleTop = true
        Unit
      }
      1 -> {
        p1 as String
        // p1 is already a non-null String here, so this check only skips the empty string.
        if ((p1 as? String)?.isNotEmpty() == true) {
          ProjectRouter.openProject(p1)
        }
        Unit
      }
      2 -> {
        p1 as KeyframesBuilder
        // Holds at 0 until 330 ms, dips to -8 at 660 ms, then returns to 0 at 1000 ms.
        p1.durationMillis = 1000
        val restValue = 0.0f
        p1.addKeyframe(restValue, 0).easing = ThemeColors.defaultEasing
        p1.addKeyframe(restValue, 330).easing = ThemeColors.defaultEasing
        p1.addKeyframe(-8.0f, 660).easing = Interpolators.easing
        p1.addKeyframe(restValue, 1000).easing = Interpolators.easing
        Unit
      }
      3 -> {
        p1 as AppItemData
        p1.id
      }
      4 -> {
        p1 as Context
        val viewContext = p1
        val animationView = LottieAnimationView(viewContext)
        animationView.setFontAssetDelegate(ChatLottieContext(p1))
        animationView.setAnimation("lottie/KeywordSearch.json")
        animationView
      }
      5 -> {
        p1 as JsonConfigBuilder
        // Touches ProjectListViewModel so that its static initializer has run.
        ProjectListViewModel.instance
        val config = p1
        // Same as ids 22 and the fallback, except output is compact, not pretty-printed.
        config.ignoreUnknownKeys = true
        config.prettyPrint = false
        Unit
      }
      19 -> {
        p1 as JsonConfigBuilder
        val config = p1
        config.ignoreUnknownKeys = true
        Unit
      }
      16 -> {
        p1 as JsonConfigBuilder
        val config = p1
        config.ignoreUnknownKeys = true
        Unit
      }
      6 -> {
        // Ids 6 to 10 only check the argument type and do nothing else.
        p1 as ChatEntryBase
        Unit
      }
      7 -> {
        p1 as ActionBuilder
        Unit
      }
      8 -> {
        p1 as ActionBuilder
        Unit
      }
      9 -> {
        p1 as ActionBuilder
        Unit
      }
      10 -> {
        p1 as SerialDescriptorBuilder
        Unit
      }
      11 -> {
        p1 as SerialDescriptorBuilder
        // Elements are added in this order, so each name's index follows its position here.
        SerialDescriptorBuilder.addElement(p1, "JsonPrimitive", DeferredDescriptor(ViewModelLambda(5)))
        SerialDescriptorBuilder.addElement(p1, "JsonNull", DeferredDescriptor(ViewModelLambda(6)))
        SerialDescriptorBuilder.addElement(p1, "JsonLiteral", DeferredDescriptor(kotlinx.serialization.json.a_2()))
        SerialDescriptorBuilder.addElement(p1, "JsonObject", DeferredDescriptor(ViewModelLambda(7)))
        SerialDescriptorBuilder.addElement(p1, "JsonArray", DeferredDescriptor(ViewModelLambda(8)))
        Unit
      }
      12 -> {
        p1 as Map.Entry<String, JsonElement>
        val (key, value) = p1
        val builder = StringBuilder()
        JsonQuoting.appendQuoted(builder, key)
        // Gives the quoted key, a colon, then the value's string form.
        builder.append(':').append(value).toString()
      }
      13 -> {
        p1 as CoroutineContext.Element
        CoroutineDispatcher.Key.a(p1)
      }
      15 -> {
        p1 as DebugProbesImpl.CoroutineOwner<*>
        DebugProbesImpl.b(p1)
      }
      14 -> {
        p1 as CoroutineContext.Element
        ExecutorCoroutineDispatcher.Key.a(p1)
      }
      else -> {
        // Shared by every id without its own branch.
        p1 as JsonConfigBuilder
        val config = p1
        config.ignoreUnknownKeys = true
        config.prettyPrint = true
        Unit
      }
    }
  }
}
