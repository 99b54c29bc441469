/*
 * Packs several small Compose content callbacks and one coroutine-context fold step into a single
 * two-argument function, and the index picks which one runs. Indices 0 to 5 treat the first
 * argument as the Composer, ignore the second, call a composable with the captured value and flag,
 * and return Unit. Every other index treats the arguments as a CoroutineContext and an Element and
 * returns whatever CoroutineContextKt.a produces. The captured value's type must match what the
 * chosen branch casts it to.
 */
package app.navigation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.compose.ui.Modifier2
import app.home.banner.ClickActionHandler
import app.utils.BottomTabBar
import com.selvedex.macaron.ui.components.ReferralRewardComponents
import com.selvedex.macaron.ui.components.chat.ChatComposables
import app.ui.compose.VoiceChatScreen
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineContextKt
import navigation.AppNavController

/**
 * 组合函数的重组回调；默认分支将协程上下文元素折叠进结果
 */
class ComposeContentLambda : Function2<Any?, Any?, Any?> {
    /**
     * Chooses the branch in invoke, and any value outside 0 to 5 reaches the coroutine-context
     * branch.
     */
    val index: Int
    val capturedValue: Any?
    val flag: Boolean

    /**
     * The Int parameter named ignored is never stored or read, so only index, capturedValue and
     * flag reach invoke.
     */
    constructor(capturedValue: Any?, flag: Boolean, ignored: Int, index: Int) {
        this.index = index
        this.capturedValue = capturedValue
        this.flag = flag
    }

    /**
     * Fixes index at 6, which falls to the else branch, and that branch casts the captured value
     * back to an ObjectRef.
     */
    constructor(objectRef: Ref.ObjectRef<*>, flag: Boolean) {
        this.index = 6
        this.capturedValue = objectRef
        this.flag = flag
    }

    constructor(flag: Boolean, capturedValue: Any?, ignored: Int, index: Int) {
        this.index = index
        this.flag = flag
        this.capturedValue = capturedValue
    }

    /**
     * A capturedValue of the wrong type for its branch, or a first argument that is not a Composer
     * in branches 0 to 5, fails with ClassCastException at the cast.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        when (index) {
            0 -> {
                val navController = capturedValue as AppNavController
                val composer = first as Composer
                BottomTabBar(navController, flag, composer, updateChangedFlags(1))
                return Unit
            }
            1 -> {
                val onClick = capturedValue as () -> Unit
                val composer = first as Composer
                VoiceChatScreen.BackButton(onClick, flag, composer, updateChangedFlags(1))
                return Unit
            }
            2 -> {
                val onClick = capturedValue as ClickActionHandler
                val composer = first as Composer
                VoiceChatScreen.MicToggle(flag, onClick, composer, updateChangedFlags(1))
                return Unit
            }
            3 -> {
                val modifier = capturedValue as Modifier2
                val composer = first as Composer
                ReferralRewardComponents.inviteStatusIcon(flag, modifier, composer, updateChangedFlags(49))
                return Unit
            }
            4 -> {
                val keywords = capturedValue as List<String>
                val composer = first as Composer
                ChatComposables.KeywordSuggestions(keywords, flag, composer, updateChangedFlags(9))
                return Unit
            }
            5 -> {
                val content = capturedValue as String
                val composer = first as Composer
                ChatComposables.TagLabel(content, flag, composer, updateChangedFlags(1))
                return Unit
            }
            else -> {
                val objectRef = capturedValue as Ref.ObjectRef<*>
                val context = first as CoroutineContext
                val element = second as CoroutineContext.Element
                return CoroutineContextKt.a(objectRef, flag, context, element)
            }
        }
    }
}
