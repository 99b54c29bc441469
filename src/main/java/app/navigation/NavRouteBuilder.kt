/*
 * Maps a route index to a navigation configuration block. Nearly every index casts its argument to
 * ComposableScope and returns one of four transition specs from app.utils: fade in, fade out,
 * slide in or slide out. Index 26 alone configures a NavArgumentBuilder and returns Unit, so an
 * instance built with 26 must be given an argument builder, not a transition scope. Indices 29 and
 * above, and negative ones, share the slide-in default.
 */
package app.navigation

import navigation.NavArgument
import navigation.NavArgumentBuilder
import com.selvedex.macaron.ui.screens.tabbar.TabItem
import app.utils.getFadeInSpec
import app.utils.getFadeOutSpec
import app.utils.getSlideInSpec
import app.utils.getSlideOutSpec
import animation.ComposableScope

/**
 * 路由构建器配置块
 */
class NavRouteBuilder(val routeIndex: Int) : Function1<Any?, Any?> {
    /**
     * Transition indices return the spec object and index 26 returns Unit. For example, routeIndex
     * 4 yields getSlideOutSpec(scope), and routeIndex 29 yields getSlideInSpec(scope) through
     * else. A builder whose type does not match the branch throws ClassCastException.
     */
    override fun invoke(builder: Any?): Any? = when (routeIndex) {
        0 -> {
            val scope = builder as ComposableScope
            getFadeOutSpec(scope)
        }
        1 -> {
            val scope = builder as ComposableScope
            getSlideInSpec(scope)
        }
        2 -> {
            val scope = builder as ComposableScope
            getFadeInSpec(scope)
        }
        3 -> {
            val scope = builder as ComposableScope
            getSlideInSpec(scope)
        }
        4 -> {
            val scope = builder as ComposableScope
            getSlideOutSpec(scope)
        }
        5 -> {
            val scope = builder as ComposableScope
            getFadeOutSpec(scope)
        }
        6 -> {
            val scope = builder as ComposableScope
            getSlideInSpec(scope)
        }
        7 -> {
            val scope = builder as ComposableScope
            getFadeInSpec(scope)
        }
        8 -> {
            val scope = builder as ComposableScope
            getSlideOutSpec(scope)
        }
        9 -> {
            val scope = builder as ComposableScope
            getFadeOutSpec(scope)
        }
        10 -> {
            val scope = builder as ComposableScope
            getSlideInSpec(scope)
        }
        11 -> {
            val scope = builder as ComposableScope
            getFadeInSpec(scope)
        }
        12 -> {
            val scope = builder as ComposableScope
            getSlideOutSpec(scope)
        }
        13 -> {
            val scope = builder as ComposableScope
            getFadeOutSpec(scope)
        }
        14 -> {
            val scope = builder as ComposableScope
            getFadeInSpec(scope)
        }
        15 -> {
            val scope = builder as ComposableScope
            getSlideInSpec(scope)
        }
        16 -> {
            val scope = builder as ComposableScope
            getFadeInSpec(scope)
        }
        17 -> {
            val scope = builder as ComposableScope
            getSlideOutSpec(scope)
        }
        18 -> {
            val scope = builder as ComposableScope
            getFadeOutSpec(scope)
        }
        19 -> {
            val scope = builder as ComposableScope
            getSlideInSpec(scope)
        }
        20 -> {
            val scope = builder as ComposableScope
            getFadeInSpec(scope)
        }
        21 -> {
            val scope = builder as ComposableScope
            getSlideOutSpec(scope)
        }
        22 -> {
            val scope = builder as ComposableScope
            getFadeOutSpec(scope)
        }
        23 -> {
            val scope = builder as ComposableScope
            getSlideInSpec(scope)
        }
        24 -> {
            val scope = builder as ComposableScope
            getFadeInSpec(scope)
        }
        25 -> {
            val scope = builder as ComposableScope
            getSlideOutSpec(scope)
        }
        26 -> {
            // Only this branch casts to NavArgumentBuilder, so an index-26 instance that is given
            // a ComposableScope fails here.
            val navArgumentBuilder = builder as NavArgumentBuilder
            navArgumentBuilder.resetDefault()
            // The argument's name comes from the chat tab's routeKey, which ties this argument to
            // that tab's route.
            val routeKey = TabItem.Chat.routeKey
            val argument: NavArgument = navArgumentBuilder.argument
            argument.name = routeKey
            argument.nullable = true
            // This branch returns Unit rather than a spec, unlike every other branch in this when.
            Unit
        }
        27 -> {
            val scope = builder as ComposableScope
            getSlideOutSpec(scope)
        }
        28 -> {
            val scope = builder as ComposableScope
            getFadeOutSpec(scope)
        }
        else -> {
            // Any index not listed, such as 29 or -1, gets the slide-in spec, the same as indices
            // 1, 3, 6, 10, 15, 19 and 23.
            val scope = builder as ComposableScope
            getSlideInSpec(scope)
        }
    }
}
