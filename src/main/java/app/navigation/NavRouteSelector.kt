/*
 * Maps a route index to one of four transition specs for a ComposableScope, with slide-in as the
 * fallback for unlisted indices. Its index-to-spec table differs from NavRouteBuilder's, so the
 * same number does not give the same transition in both. Index 0, for example, is fade in here but
 * fade out there.
 */
package app.navigation

import app.utils.getFadeInSpec
import app.utils.getFadeOutSpec
import app.utils.getSlideInSpec
import app.utils.getSlideOutSpec
import animation.ComposableScope

/**
 * 路由样式选择器
 */
class NavRouteSelector(val routeIndex: Int) : Function1<Any?, Any?> {
    override fun invoke(scope: Any?): Any? {
        // The cast runs before the when, so an argument that is not a ComposableScope throws for
        // every index, including the default.
        val composableScope = scope as ComposableScope
        return when (routeIndex) {
            0 -> getFadeInSpec(composableScope)
            1 -> getSlideOutSpec(composableScope)
            2 -> getFadeOutSpec(composableScope)
            3 -> getSlideInSpec(composableScope)
            4 -> getFadeInSpec(composableScope)
            5 -> getSlideOutSpec(composableScope)
            6 -> getFadeOutSpec(composableScope)
            7 -> getSlideOutSpec(composableScope)
            8 -> getFadeOutSpec(composableScope)
            9 -> getSlideInSpec(composableScope)
            10 -> getFadeInSpec(composableScope)
            11 -> getSlideOutSpec(composableScope)
            12 -> getFadeOutSpec(composableScope)
            13 -> getSlideInSpec(composableScope)
            14 -> getFadeInSpec(composableScope)
            15 -> getSlideOutSpec(composableScope)
            16 -> getFadeOutSpec(composableScope)
            17 -> getSlideInSpec(composableScope)
            18 -> getFadeOutSpec(composableScope)
            19 -> getFadeInSpec(composableScope)
            20 -> getSlideInSpec(composableScope)
            21 -> getSlideOutSpec(composableScope)
            22 -> getFadeOutSpec(composableScope)
            23 -> getSlideInSpec(composableScope)
            24 -> getFadeInSpec(composableScope)
            25 -> getSlideOutSpec(composableScope)
            26 -> getFadeOutSpec(composableScope)
            27 -> getSlideInSpec(composableScope)
            28 -> getFadeInSpec(composableScope)
            // 默认
            else -> getSlideInSpec(composableScope)
        }
    }
}
