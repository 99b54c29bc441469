/*
 * Keeps the arguments for one of two screen calls and replays that call when invoked. It takes a
 * composer as the first argument and never reads the second. The first constructor stores
 * arguments for a_2.h, and the second stores arguments for CategoryDetailScreen. Because payload
 * and handler hold values of different types in each variant, invoke casts them back according to
 * variant. Both paths pass changed to d_2.M with its lowest bit set.
 */
package app.auth

import W.d_2
import android.support.v4.media.a_2
import app.categorydetail.CategoryDetailScreenKt

/**
 * Re-invokes a screen with its captured arguments.
 * Variant 0 is the email/password screen, variant 1 the category detail screen.
 */
class AuthContentLambda : (Any?, Any?) -> Unit {
    /**
     * Fixed by the constructor: 0 for the first one, 1 for the second. invoke treats any value
     * other than 0 the same as 1.
     */
    val variant: Int
    val title: String
    val subtitle: String?
    val flag: Boolean
    val onBack: () -> Unit
    /**
     * Holds onPasswordSuccess in variant 0 and the templates list in variant 1.
     */
    val payload: Any
    /**
     * Holds a no-argument callback in variant 0 and a one-argument callback in variant 1. The cast
     * in invoke must match the variant.
     */
    val handler: Function<*>
    val changed: Int

    constructor(
        title: String,
        subtitle: String?,
        flag: Boolean,
        onBack: () -> Unit,
        onPasswordSuccess: () -> Unit,
        onForgotPasswordClick: () -> Unit,
        changed: Int,
    ) {
        variant = 0
        this.title = title
        this.subtitle = subtitle
        this.flag = flag
        this.onBack = onBack
        this.payload = onPasswordSuccess
        this.handler = onForgotPasswordClick
        this.changed = changed
    }

    constructor(
        title: String,
        templates: List<*>,
        flag: Boolean,
        subtitle: String?,
        onBack: () -> Unit,
        onGetButtonClick: (Any?) -> Unit,
        changed: Int,
    ) {
        variant = 1
        this.title = title
        this.payload = templates
        this.flag = flag
        this.subtitle = subtitle
        this.onBack = onBack
        this.handler = onGetButtonClick
        this.changed = changed
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?) {
        // OR-ing 1 into changed always sets its lowest bit, so 6 becomes 7 and 7 stays 7.
        when (variant) {
            0 -> {
                a_2.h(
                    title, subtitle, flag, onBack,
                    payload as () -> Unit, handler as () -> Unit,
                    p1 as W.m, d_2.M(changed or 1)
                )
            }
            else -> {
                CategoryDetailScreenKt.CategoryDetailScreen(
                    title, payload as List<*>, flag, subtitle, onBack,
                    handler as (Any?) -> Unit,
                    p1 as W.m, d_2.M(changed or 1)
                )
            }
        }
    }
}
