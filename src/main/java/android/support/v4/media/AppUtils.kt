/*
 * Collects standalone helpers: Room trigger names, lenient string formatting, media-type and
 * Cache-Control header parsing, text ranges packed into a Long, logging wrappers, and a set of
 * Compose composable functions. The composable functions share one shape. Each casts the composer
 * to W.q_2 and folds a comparison result for each argument into a dirty bitmask. When the masked
 * bits show no change and x() returns true, it takes a short branch through L(); otherwise it
 * builds its content, keeping lambdas and state objects read with G() and written with b0(), with
 * W.l_2.a as the empty marker. Each then stores a closure over its arguments and original changed
 * mask in the d field of the non-null object r() returns.
 */
package android.support.v4.media

import A.d0_2
import A.f0_2
import A.u_2
import A4.x_2
import C.X_2
import C.v0_2
import E0.O0_2
import E0.g1_2
import E0.s_2
import E0.z0_2
import F.S
import I.B_2
import I.L_2
import I.M_2
import J.D_2
import O4.G_2
import Q4.J_2
import Q4.N_2
import Q4.O_2
import Q4.Z_2
import Q6.C_2
import S4.E0_2
import S4.j1
import T1.n
import T1.w_2
import W.K_2
import W.c0_2
import W.m
import X.E_2
import Z1.g_2
import android.content.Context
import android.util.Log
import android.view.View
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.text.selection.Direction
import androidx.compose.material3.N0_2
import androidx.compose.material3.T0_2
import androidx.compose.ui.layout.Q
import androidx.compose.ui.layout.j_2
import androidx.compose.ui.node.U_2
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.core.view.H_2
import androidx.lifecycle.Lifecycle
import app.settings.k_2
import com.google.common.reflect.d_2
import com.selvedex.macaron.R
import e0.h_2
import app.snapshot.p_2
import g6.e_2
import g6.i_2
import app.compose.ui.o_2
import j7.q_2
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.logging.Level
import java.util.logging.Logger
import o0.y_2
import y.I_2

/**
 * Backticks quote the identifier for SQL. For example, table "users" and type "INSERT" give
 * `room_table_modification_trigger_users_INSERT` with the backticks included.
 */
public fun roomTriggerName(
    tableName: String,
    triggerType: String,
): String = "`room_table_modification_trigger_${tableName}_$triggerType`"

/**
 * Any velocity that is not greater than zero counts as stationary, so -120 gives true and a NaN
 * velocity also gives true, because the comparison with NaN is false.
 */
public fun D_2.isStationary(): Boolean {
    getMainAxisVelocity()
    return !(getMainAxisVelocity() > 0.0f)
}

// Replaces each "%s" with the next argument; arguments left over are appended in square brackets.
public fun lenientFormat(string: String, vararg args: Any?): String {
    // Each element of the argument array is overwritten in place with its string form before any
    // formatting happens.
    @Suppress("UNCHECKED_CAST")
    val argsString = args as Array<Any?>
    for (i in argsString.indices) {
        val arg = argsString[i]
        argsString[i] = if (arg == null) {
            "null"
        } else {
            try {
                arg.toString()
            } catch (e: Exception) {
                // When toString throws, the argument is shown by class name and identity hash, for
                // example "<com.x.Foo@1b6d3586 threw java.lang.IllegalStateException>". A warning
                // is logged instead of the exception propagating.
                val objectToString = arg.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(arg))
                Logger.getLogger("com.google.common.base.Strings")
                    .log(Level.WARNING, "Exception during lenientFormat for $objectToString", e)
                "<$objectToString threw ${e.javaClass.name}>"
            }
        }
    }
    // Capacity is a guess of 16 characters per argument plus the template length; the builder
    // still grows if it is exceeded.
    val builder = StringBuilder(argsString.size * 16 + string.length)
    var i = 0
    var j = 0
    // Walks placeholders and arguments together. For example, "a %s b %s" with the single argument
    // 1 gives "a 1 b %s", because the loop stops when the arguments run out.
    while (i < argsString.size) {
        val placeholderStart = string.indexOf("%s", j)
        // When there are fewer placeholders than arguments, the loop ends here and the remaining
        // arguments fall through to the bracketed list below.
        if (placeholderStart == -1) {
            break
        }
        builder.append(string, j, placeholderStart)
        builder.append(argsString[i])
        j = placeholderStart + 2
        i++
    }
    // Copies the template text after the last consumed placeholder, including any "%s" left
    // unmatched.
    builder.append(string, j, string.length)
    // Extra arguments are listed after the text. For example, "x %s" with 1, 2 and 3 gives "x 1
    // [2, 3]".
    if (i < argsString.size) {
        builder.append(" [")
        builder.append(argsString[i])
        i++
        while (i < argsString.size) {
            builder.append(", ")
            builder.append(argsString[i])
            i++
        }
        builder.append(']')
    }
    return builder.toString()
}

public fun parseMediaType(value: String): e_2 {
    // A blank value, including the empty string, yields the shared e_2.f instance rather than
    // throwing.
    if (value.isBlank()) {
        return e_2.f
    }

    // single() throws unless d_2.R yields exactly one element, so a value that produces zero or
    // several entries fails here before any validation.
    val headerParts = d_2.R(value).single() as i_2
    val headerValue = headerParts.a
    val headerParameters = headerParts.b

    // A value without a slash is accepted only if it is exactly "*" after trimming; any other
    // slash-free value throws Z5.a_2.
    val slash = headerValue.indexOf('/')
    if (slash == -1) {
        if (headerValue.trim() != "*") {
            throw Z5.a_2(value, 1)
        }
        return e_2.f
    }

    // Type and subtype are each trimmed, so " text / html " becomes type "text" and subtype
    // "html".
    val type = headerValue.substring(0, slash).trim()
    if (type.isEmpty()) {
        throw Z5.a_2(value, 1)
    }

    val subtype = headerValue.substring(slash + 1).trim()
    // Spaces left inside a part after trimming are rejected; for example, "te xt/html" throws.
    if (type.contains(' ') || subtype.contains(' ')) {
        throw Z5.a_2(value, 1)
    }
    // A second slash ends up in the subtype, so "a/b/c" throws here, and so does "text/" with its
    // empty subtype.
    if (subtype.isEmpty() || subtype.contains('/')) {
        throw Z5.a_2(value, 1)
    }

    return e_2(type, subtype, headerParameters)
}

// Reads the Cache-Control and Pragma headers into a cache policy.
public fun parseCacheControl(headers: q_2): j7.c_2 {
    var canUseHeaderValue = true
    var headerValue: String? = null

    var noCache = false
    var noStore = false
    var maxAgeSeconds = -1
    var sMaxAgeSeconds = -1
    var isPrivate = false
    var isPublic = false
    var mustRevalidate = false
    var maxStaleSeconds = -1
    var minFreshSeconds = -1
    var onlyIfCached = false
    var noTransform = false
    var immutable = false

    // Every header is scanned in order, and directives from all matching headers accumulate into
    // the same flags, so a later max-age overwrites an earlier one.
    for (i in 0 until headers.size()) {
        val name = headers.d(i)
        val value = headers.f(i)

        when {
            name.equals("Cache-Control", ignoreCase = true) -> {
                // Only the first Cache-Control value is kept as the raw text; a repeated header
                // makes that text unusable, although its directives are still parsed.
                if (headerValue != null) {
                    canUseHeaderValue = false
                } else {
                    headerValue = value
                }
            }

            name.equals("Pragma", ignoreCase = true) -> {
                canUseHeaderValue = false
            }

            else -> continue
        }

        // Tokenizes, for example, "max-age=60, no-cache" into directive "max-age" with parameter
        // "60", then directive "no-cache" with no parameter.
        var pos = 0
        while (pos < value.length) {
            val tokenStart = pos
            while (pos < value.length && !"=,;".contains(value[pos])) {
                pos++
            }

            // The directive is everything up to the next '=', ',' or ';', trimmed, so " public "
            // matches "public".
            val directive = value.substring(tokenStart, pos).trim()
            val parameter: String?

            if (pos == value.length || value[pos] == ',' || value[pos] == ';') {
                // At the end of the value this moves pos one past the length; the outer loop
                // condition then stops, so nothing is read out of range.
                pos++ // Consume ',' or ';' (if necessary).
                parameter = null
            } else {
                pos++ // Consume '='.
                while (pos < value.length && (value[pos] == ' ' || value[pos] == '\t')) {
                    pos++
                }

                // Quoted string.
                if (pos < value.length && value[pos] == '"') {
                    pos++ // Consume '"' open quote.
                    val parameterStart = pos
                    // An unterminated quote takes the rest of the value as the parameter; the
                    // close-quote step then moves pos past the end, which ends the loop.
                    pos = value.indexOf('"', pos).let { if (it == -1) value.length else it }
                    parameter = value.substring(parameterStart, pos)
                    pos++ // Consume '"' close quote (if necessary).

                    // Unquoted string.
                } else {
                    val parameterStart = pos
                    while (pos < value.length && !",;".contains(value[pos])) {
                        pos++
                    }
                    // An unquoted parameter stops at ',' or ';' and is trimmed, so "max-age = 60
                    // ;" yields "60".
                    parameter = value.substring(parameterStart, pos).trim()
                }
            }

            when {
                "no-cache".equals(directive, ignoreCase = true) -> {
                    noCache = true
                }

                "no-store".equals(directive, ignoreCase = true) -> {
                    noStore = true
                }

                "max-age".equals(directive, ignoreCase = true) -> {
                    // Directive names match case-insensitively, and names not listed in this when
                    // are skipped without error.
                    maxAgeSeconds = k7.c_2.w(-1, parameter)
                }

                "s-maxage".equals(directive, ignoreCase = true) -> {
                    sMaxAgeSeconds = k7.c_2.w(-1, parameter)
                }

                "private".equals(directive, ignoreCase = true) -> {
                    isPrivate = true
                }

                "public".equals(directive, ignoreCase = true) -> {
                    isPublic = true
                }

                "must-revalidate".equals(directive, ignoreCase = true) -> {
                    mustRevalidate = true
                }

                "max-stale".equals(directive, ignoreCase = true) -> {
                    // max-stale passes Int.MAX_VALUE to k7.c_2.w where the other numeric
                    // directives pass -1.
                    maxStaleSeconds = k7.c_2.w(Int.MAX_VALUE, parameter)
                }

                "min-fresh".equals(directive, ignoreCase = true) -> {
                    minFreshSeconds = k7.c_2.w(-1, parameter)
                }

                "only-if-cached".equals(directive, ignoreCase = true) -> {
                    onlyIfCached = true
                }

                "no-transform".equals(directive, ignoreCase = true) -> {
                    noTransform = true
                }

                "immutable".equals(directive, ignoreCase = true) -> {
                    immutable = true
                }
            }
        }
    }

    // Numeric fields left unset stay at -1 and boolean flags stay false when no matching directive
    // appears.
    return j7.c_2(
        noCache,
        noStore,
        maxAgeSeconds,
        sMaxAgeSeconds,
        isPrivate,
        isPublic,
        mustRevalidate,
        maxStaleSeconds,
        minFreshSeconds,
        onlyIfCached,
        noTransform,
        immutable,
        when {
            canUseHeaderValue -> headerValue
            else -> null
        },
    )
}

public fun View.setViewTreeSavedStateRegistryOwner(owner: g_2?) {
    // Stores the owner under the view_tree_saved_state_registry_owner tag; passing null stores
    // null under that tag.
    setTag(R.id.view_tree_saved_state_registry_owner, owner)
}

public fun E_2.pushIntArgument(index: Int, value: Int) {
    // The index is a bit position in an Int, so only indices 0 to 31 get distinct bits; the shift
    // amount wraps above that.
    val offset = 1 shl index
    val presentMask = h
    // Pushing the same index twice logs through W.d_2.L and throws NullPointerException, leaving h
    // unchanged.
    if ((presentMask and offset) != 0) {
        W.d_2.L("Already pushed argument " + U().b(index))
        throw NullPointerException()
    }
    h = offset or presentMask
    // The value is written at e minus U().a plus the index; the presence bit is set first.
    d[e - U().a + index] = value
}

public fun E_2.pushObjectArgument(index: Int, value: Any?) {
    // Object arguments use a separate mask i and array f, so an int and an object argument at the
    // same index do not conflict.
    val offset = 1 shl index
    val presentMask = i
    if ((presentMask and offset) != 0) {
        W.d_2.L("Already pushed argument " + U().c(index))
        throw NullPointerException()
    }
    i = offset or presentMask
    f[g - U().b + index] = value
}

// Sums the elevation of all parent views into the drawable's parent elevation.
public fun View.updateOffsetFromParents(eventHandler: J3.g_2) {
    // Nothing happens unless the overlay object exists and its a flag is true.
    val elevationOverlay = eventHandler.a.b
    if (elevationOverlay != null && elevationOverlay.a) {
        var current = this.parent
        var offset = 0.0f
        // Stops at the first parent that is not a View, such as the null parent above the root, so
        // only View ancestors are summed.
        while (current is View) {
            offset += H_2.e(current)
            current = current.parent
        }
        val callbackHelper = eventHandler.a
        // m() is called only when the summed value differs from the stored l, so repeated calls
        // with unchanged parents do not trigger it.
        if (callbackHelper.l != offset) {
            callbackHelper.l = offset
            eventHandler.m()
        }
    }
}

public fun getResourceIdFromAttr(attr: Int, context: Context): Int {
    // The attribute is resolved against the fixed platform style Animation_Activity, not the
    // context's theme defaults, and index 0 refers to the single requested attribute.
    val array = context.obtainStyledAttributes(android.R.style.Animation_Activity, intArrayOf(attr))
    // Yields -1 when the style does not define the attribute; the array is recycled before
    // returning.
    val attributeResId = array.getResourceId(0, -1)
    array.recycle()
    return attributeResId
}

public fun MainMenuScreen(
    onNavigateBack: G_2,
    onNavigateToInviteFriends: G_2,
    onNavigateToFeedback: G_2,
    modifier: o_2?,
    viewModel: k_2?,
    composer: m,
    changed: Int,
) {
    val composerImpl = composer as W.q_2
    composerImpl.T(482052999)
    val currentViewModel: k_2?
    val currentModifier: o_2?
    if (((changed or (if (composerImpl.h(onNavigateBack)) 4 else 2) or 0x2c00) and 0xb40b) == 9218 &&
        composerImpl.x()
    ) {
        // Taken when the masked bits equal 0x2402: bit 1 comes from the 2 added when
        // h(onNavigateBack) is false, bits 10 and 13 come from 0x2c00, and bits 0, 3, 12 and 15
        // must be clear in changed.
        composerImpl.L()
        currentViewModel = viewModel
        currentModifier = modifier
    } else {
        composerImpl.N()
        val resolvedModifier: o_2?
        val resolvedViewModel: k_2?
        if ((changed and 1) != 0 && !composerImpl.w()) {
            composerImpl.L()
            resolvedModifier = modifier
            resolvedViewModel = viewModel
        } else {
            composerImpl.S(1729797275)
            // Default path: a view model of class k_2 is obtained through C_2.o0 from the nearest
            // store owner, and composition fails with IllegalStateException when none is
            // available.
            val owner = N1.b_2.a(composerImpl)
                ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
            // Owners of type androidx.lifecycle.k_2 supply their own default creation extras; any
            // other owner falls back to M1.a_2.b.
            val extras = if (owner is androidx.lifecycle.k_2) {
                owner.defaultViewModelCreationExtras
            } else {
                M1.a_2.b
            }
            val created = C_2.o0(k_2::class, owner, null, extras, composerImpl)
            composerImpl.p(false)
            resolvedViewModel = created as k_2
            resolvedModifier = i0.l_2.a
        }
        composerImpl.q()
        val context = composerImpl.k(AndroidCompositionLocals_androidKt.b) as Context
        // The state is derived from field e of the resolved view model, so the non-null assertion
        // here throws if the caller passed null while skipping defaults.
        val state = a.b_2.b0(resolvedViewModel!!.e, composerImpl)
        K_2.d(composerImpl, Unit, c5.b_2(resolvedViewModel, null, 0))
        val message = (state.value as c5.g_2).d
        com.selvedex.macaron.R(-480235276)
        // The message effect is keyed on the message itself, so a new non-null message starts a
        // new effect and a null message adds none.
        if (message != null) {
            K_2.d(composerImpl, message, x_2(message, resolvedViewModel, null, 16))
        }
        composerImpl.p(false)
        com.selvedex.macaron.R(-480227624)
        // The N0_2.a content is emitted only while field e of the current state is true.
        if ((state.value as c5.g_2).e) {
            N0_2.a(
                c5.a_2(resolvedViewModel, 0),
                h_2.b(-636234348, true, c5.c_2(resolvedViewModel, 0), composerImpl),
                null,
                h_2.b(1933890710, true, c5.c_2(resolvedViewModel, 1), composerImpl),
                null,
                c5.q_2.c,
                c5.q_2.d,
                null,
                0L,
                0L,
                0L,
                0L,
                0.0f,
                null,
                composerImpl,
                1772592,
                16276,
            )
        }
        composerImpl.p(false)
        currentModifier = resolvedModifier
        currentViewModel = resolvedViewModel
        j5.b_2.b(
            false,
            null,
            h_2.b(
                1008233101,
                true,
                Z_2(resolvedModifier, onNavigateBack, state, resolvedViewModel, context, 2),
                composerImpl,
            ),
            composerImpl,
            384,
            3,
        )
    }
    // The closure receives the resolved modifier and view model, not the original parameters, so a
    // later call with this closure uses the defaults chosen here.
    val scope = composerImpl.r()
    if (scope != null) {
        scope.d = E0_2(
            onNavigateBack,
            onNavigateToInviteFriends,
            onNavigateToFeedback,
            currentModifier,
            currentViewModel,
            changed,
        )
    }
}

public fun readChannelOf(content: ByteArray): io.ktor.utils.io.t {
    // ByteBuffer.wrap shares the array instead of copying it, so later changes to content are
    // visible to readers of the returned channel.
    val buffer = ByteBuffer.wrap(content, 0, content.size)
    return io.ktor.utils.io.t(buffer)
}

public fun defaultScale(): V0.c_2 {
    // Equal factors of 1.0 on both axes mean no scaling.
    return V0.c_2(1.0f, 1.0f)
}

// Shows a dialog for every back stack entry that is at least started (or all of them in inspection mode).
public fun DialogNavHost(
    navController: U1.o_2,
    composer: m,
    changed: Int,
) {
    val composerImpl = composer as W.q_2
    composerImpl.T(294589392)
    // Adds 4 when f(navController) is true and 2 otherwise; bit 2 set is later treated as a
    // navController change for the per-entry and effect lambdas.
    val dirty = changed or (if (composerImpl.f(navController)) 4 else 2)
    // The content runs unless the low two bits of dirty equal 2 and x() is true; for example,
    // changed 0 with f false gives 2.
    if ((dirty and 3) != 2 || !composerImpl.x()) {
        val saveableStateHolder = r7.d_2.X(composerImpl)
        val backStackState = W.d_2.p(navController.b().e, composerImpl, 0)
        val backStackEntries = backStackState.value as List<*>
        val inInspection = composerImpl.k(O0_2.a) as Boolean
        val changedEntries = composerImpl.f(backStackEntries)
        var visibleCache = composerImpl.G()
        val empty = W.l_2.a
        // The visible list is rebuilt only when the back-stack list changed or nothing was stored
        // yet; otherwise the stored p_2 instance is reused.
        if (changedEntries || visibleCache === empty) {
            val visible = p_2()
            visibleCache = visible
            val filtered = ArrayList<Any?>()
            for (item in backStackEntries) {
                val backStackEntry = item as n
                // In inspection mode every entry is kept. Otherwise an entry whose lifecycle state
                // is only CREATED is left out, while STARTED and RESUMED entries are shown.
                if (inInspection || backStackEntry.h.d.isAtLeast(Lifecycle.State.STARTED)) {
                    filtered.add(item)
                }
            }
            visible.addAll(filtered)
            composerImpl.b0(visibleCache)
        }
        val visibleEntries = visibleCache as p_2
        // The full back stack, not just the filtered list, is handed over for lifecycle
        // observation, together with the visible list that the observers receive.
        ObserveBackStackEntries(visibleEntries, backStackState.value as List<*>, composerImpl, 0)
        val transitionsState = W.d_2.p(navController.b().f, composerImpl, 0)
        var dialogsCache = composerImpl.G()
        // The dialog-entry collection is created once and kept for the life of this call site; it
        // has no keys that would recreate it.
        if (dialogsCache === empty) {
            dialogsCache = p_2()
            composerImpl.b0(dialogsCache)
        }
        val sheetNavBackStackEntries = dialogsCache as p_2
        com.selvedex.macaron.R(1361037007)
        val iterator = visibleEntries.listIterator()
        while (iterator.hasNext()) {
            val backStackEntry = iterator.next() as n
            val destination = backStackEntry.b as U1.n
            // The dismiss lambda is rebuilt when navController's slot shows a change or
            // h(backStackEntry) is true, so each entry gets its own lambda bound to that entry.
            val changedEntry = ((dirty and 0xe) == 4) or composerImpl.h(backStackEntry)
            var onDismissRequest = composerImpl.G()
            if (changedEntry || onDismissRequest === empty) {
                onDismissRequest = s_2(13, navController, backStackEntry)
                composerImpl.b0(onDismissRequest)
            }
            @Suppress("UNCHECKED_CAST")
            a.b_2.G(
                onDismissRequest as () -> Unit,
                destination.j,
                h_2.b(
                    1129586364,
                    true,
                    U1.l_2(backStackEntry, navController, saveableStateHolder, sheetNavBackStackEntries, destination),
                    composerImpl,
                ),
                composerImpl,
                384,
            )
        }
        composerImpl.p(false)
        val transitions = transitionsState.value as Set<*>
        // The effect is recreated when the transitions state object or navController changes;
        // K_2.e is given the current transitions set and the dialog-entry collection.
        val changedTransitions = composerImpl.f(transitionsState) or ((dirty and 0xe) == 4)
        var effect = composerImpl.G()
        if (changedTransitions || effect === empty) {
            effect = D2.s_2(transitionsState, navController, sheetNavBackStackEntries, null, 8)
            composerImpl.b0(effect)
        }
        K_2.e(transitions, sheetNavBackStackEntries, effect as Function2<*, *, *>, composerImpl)
    } else {
        composerImpl.L()
    }
    // Passes the original changed value, not dirty, so the comparison bits are recomputed on the
    // next call.
    val scope = composerImpl.r()
    if (scope != null) {
        scope.d = v0_2(changed, 12, navController)
    }
}

// Lays out a painter in a layout node, adding the content description as semantics when present.
public fun ContentBox(
    painter: t0.c_2,
    contentDescription: String?,
    modifier: o_2?,
    alignment: i0.c_2?,
    contentScale: androidx.compose.ui.layout.k_2?,
    alpha: Float,
    colorFilter: y_2?,
    composer: m,
    changed: Int,
    defaults: Int,
) {
    val composerImpl = composer as W.q_2
    composerImpl.T(1142754848)
    // Each argument takes a group of bits in dirty, filled from a comparison only when the caller
    // did not already supply that group in changed: 0x6 for painter, 0x30 for description, 0x180
    // for modifier, and so on.
    var dirty = if ((changed and 6) == 0) {
        (if (composerImpl.h(painter)) 4 else 2) or changed
    } else {
        changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composerImpl.f(contentDescription)) 32 else 16)
    }
    // Bits 4, 8, 0x10, 0x20 and 0x40 of defaults mark modifier, alignment, contentScale, alpha and
    // colorFilter as omitted; an omitted argument fills its group, for example 0x180, so it reads
    // as unchanged.
    val modifierDefault = defaults and 4
    var currentModifier = modifier
    if (modifierDefault != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composerImpl.f(modifier)) 256 else 128)
    }
    val alignmentDefault = defaults and 8
    var currentAlignment = alignment
    if (alignmentDefault != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composerImpl.f(alignment)) 2048 else 1024)
    }
    val contentScaleDefault = defaults and 0x10
    var currentContentScale = contentScale
    if (contentScaleDefault != 0) {
        dirty = dirty or 0x6000
    } else if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composerImpl.f(contentScale)) 16384 else 8192)
    }
    val alphaDefault = defaults and 0x20
    var currentAlpha = alpha
    if (alphaDefault != 0) {
        dirty = dirty or 0x30000
    } else if ((0x30000 and changed) == 0) {
        dirty = dirty or (if (composerImpl.c(alpha)) 131072 else 65536)
    }
    val colorFilterDefault = defaults and 0x40
    var currentColorFilter = colorFilter
    if (colorFilterDefault != 0) {
        dirty = dirty or 0x180000
    } else if ((0x180000 and changed) == 0) {
        dirty = dirty or (if (composerImpl.f(colorFilter)) 1048576 else 524288)
    }
    // 0x92493 keeps bits 0 and 1 and the middle bit of each later group. 599186 needs bit 0 clear
    // and bits 1, 4, 7, 10, 13, 16 and 19 set, which are the values written when each comparison
    // returned false or the argument was defaulted.
    if ((dirty and 0x92493) == 599186 && composerImpl.x()) {
        composerImpl.L()
    } else {
        // Omitted arguments are replaced here: the modifier by i0.l_2.a, alignment by i0.b_2.e,
        // scale by j_2.b, alpha by 1.0 and the color filter by null.
        var semanticsModifier: o_2 = i0.l_2.a
        if (modifierDefault != 0) {
            currentModifier = semanticsModifier
        }
        if (alignmentDefault != 0) {
            currentAlignment = i0.b_2.e
        }
        if (contentScaleDefault != 0) {
            currentContentScale = j_2.b
        }
        if (alphaDefault != 0) {
            currentAlpha = 1.0f
        }
        if (colorFilterDefault != 0) {
            currentColorFilter = null
        }
        // Semantics are added only for a non-null description. The two R calls with different
        // numbers keep the two branches apart in the composer.
        if (contentDescription != null) {
            com.selvedex.macaron.R(1040258775)
            // The properties lambda is rebuilt only when the description group equals 32, which is
            // the value written when f(contentDescription) was true.
            val changedDescription = (dirty and 0x70) == 32
            var properties = composerImpl.G()
            if (changedDescription || properties === W.l_2.a) {
                properties = f0_2(contentDescription, 0)
                composerImpl.b0(properties)
            }
            // The description semantics are attached to a fresh modifier, which is then appended
            // to the caller's modifier through k.
            semanticsModifier = K0.k_2.a(semanticsModifier, false, properties as Function1<*, *>)
            composerImpl.p(false)
        } else {
            com.selvedex.macaron.R(1040398089)
            composerImpl.p(false)
        }
        val painted = androidx.compose.ui.draw.a_2.d(
            l0.f_2.e(currentModifier!!.k(semanticsModifier)),
            painter,
            currentAlignment,
            currentContentScale,
            currentAlpha,
            currentColorFilter,
            2,
        )
        // P is read before any node work so the hash written below matches this call site.
        val compositeKeyHash = composerImpl.P
        val materialized = i0.a_2.c(composerImpl, painted)
        val localMap = composerImpl.m()
        val constructor = androidx.compose.ui.node.j_2.b
        composerImpl.V()
        // When O is true a node is created with the constructor; otherwise e0() is called instead.
        // Either way, the three H calls then apply the measure policy, local map and modifier.
        if (composerImpl.O) {
            composerImpl.l(constructor)
        } else {
            composerImpl.e0()
        }
        W.d_2.H(composerImpl, d0_2.a, androidx.compose.ui.node.j_2.e)
        W.d_2.H(composerImpl, localMap, androidx.compose.ui.node.j_2.d)
        W.d_2.H(composerImpl, materialized, androidx.compose.ui.node.j_2.c)
        val setCompositeKeyHash = androidx.compose.ui.node.j_2.f
        // The hash is written only on the O path or when G() returns something other than the hash
        // read earlier.
        if (composerImpl.O || composerImpl.G() != compositeKeyHash) {
            A.j_2.s(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
        }
        composerImpl.p(true)
    }
    // The closure keeps the resolved defaults along with the original changed and defaults masks.
    val scope = composerImpl.r()
    if (scope != null) {
        scope.d = A.e0_2(
            painter,
            contentDescription,
            currentModifier,
            currentAlignment,
            currentContentScale,
            currentAlpha,
            currentColorFilter,
            changed,
            defaults,
        )
    }
}

// Keeps the item pinned while its parent is pinned and provides it to the content.
public fun ProvideLocalState(
    key: Any?,
    initState: Int,
    saveableStateRegistry: M_2,
    content: e0.c_2,
    composer: m,
    changed: Int,
) {
    val composerImpl = composer as W.q_2
    composerImpl.T(-2079116560)
    // Groups are 0x6 for key, 0x30 for initState, 0x180 for the registry and 0xc00 for content;
    // 1170 below needs bits 1, 4, 7 and 10, the value written when each check returned false.
    var dirty = if ((changed and 6) == 0) {
        (if (composerImpl.h(key)) 4 else 2) or changed
    } else {
        changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composerImpl.d(initState)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composerImpl.h(saveableStateRegistry)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composerImpl.h(content)) 2048 else 1024)
    }
    if ((dirty and 0x493) == 1170 && composerImpl.x()) {
        composerImpl.L()
    } else {
        // The holder is recreated when key or registry changes; initState alone does not recreate
        // it.
        val changedInputs = composerImpl.f(key) or composerImpl.f(saveableStateRegistry)
        var cached = composerImpl.G()
        val empty = W.l_2.a
        if (changedInputs || cached === empty) {
            cached = L_2(key, saveableStateRegistry)
            composerImpl.b0(cached)
        }
        val saveableStateHolder = cached as L_2
        val indexState = saveableStateHolder.c
        val pinnedState = saveableStateHolder.e
        val parentState = saveableStateHolder.f
        // initState is written into the holder's index state on every call, not only when the
        // holder is created.
        indexState.i(initState)
        val localPinnable = Q.a
        // The parent is read from the composition local that this function later provides with the
        // holder itself, so nested calls see the enclosing holder.
        val parent = composerImpl.k(localPinnable) as L_2?
        val snapshot = g0.q_2.c()
        val readObserver = snapshot?.f()
        // The reads and writes below run between g0.q_2.d and g0.q_2.f, and the finally block
        // calls f even if a write throws.
        val previous = g0.q_2.d(snapshot)
        try {
            if (parent !== (parentState.value as L_2?)) {
                parentState.value = parent
                // The pinned value is swapped only while d.h() is positive. b is called on the old
                // pinned holder and a on the new parent, and with a zero count only the parent
                // reference is updated.
                if (saveableStateHolder.d.h() > 0) {
                    (pinnedState.value as L_2?)?.b()
                    parent?.a()
                    pinnedState.value = parent
                }
            }
        } finally {
            g0.q_2.f(snapshot, previous, readObserver)
        }
        // The disposal lambda from u_2 is rebuilt whenever the holder instance changes and is
        // passed to K_2.b with the holder as key.
        val changedHolder = composerImpl.f(saveableStateHolder)
        var dispose = composerImpl.G()
        if (changedHolder || dispose === empty) {
            dispose = u_2(17, saveableStateHolder)
            composerImpl.b0(dispose)
        }
        K_2.b(saveableStateHolder, dispose as Function1<*, *>, composerImpl)
        // Shifting right by 6 moves the content group from bits 10 to 12 down to bits 4 to 6, and
        // 8 is added as a further flag for the W.d_2.a call.
        W.d_2.a(localPinnable.a(saveableStateHolder), content, composerImpl, ((dirty shr 6) and 0x70) or 8)
    }
    val scope = composerImpl.r()
    if (scope != null) {
        scope.d = B_2(key, initState, saveableStateRegistry, content, changed)
    }
}

public fun ModalSheet(
    modifier: H.c_2,
    listener: o_2,
    context: H.F_2?,
    view: F.Q?,
    docked: F.h_2,
    center: F.f_2,
    cursor: X_2?,
    overlay: Boolean,
    block: Function1<*, *>,
    composer: m,
    changed: Int,
    defaults: Int,
) {
    val composerImpl = composer as W.q_2
    composerImpl.T(1485410512)
    // Groups: modifier 0xe, listener 0x70, context 0x380, view 0x1c00, docked 0x70000 and center
    // 0x380000, with the cursor and overlay groups filled with fixed values below.
    var dirty = if ((changed and 6) == 0) {
        (if (composerImpl.f(modifier)) 4 else 2) or changed
    } else {
        changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composerImpl.f(listener)) 32 else 16)
    }
    var defaultContext = context
    if ((changed and 0x180) == 0) {
        // When bit 4 of defaults is set, context is not compared and its group is written as 128;
        // its bits are cleared again below once the default is resolved.
        dirty = dirty or (if ((defaults and 4) == 0 && composerImpl.f(context)) 256 else 128)
    }
    val paddingDefault = defaults and 8
    var defaultView = view
    if (paddingDefault != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composerImpl.f(view)) 2048 else 1024)
    }
    // Group 0x6000 and the later 0x400000 and 0x6000000 values are set unconditionally, so those
    // slots never count as changed.
    var dirty1 = dirty or 0x6000
    if ((changed and 0x30000) == 0) {
        dirty1 = dirty1 or (if (composerImpl.f(docked)) 131072 else 65536)
    }
    if ((0x180000 and changed) == 0) {
        dirty1 = dirty1 or (if (composerImpl.f(center)) 1048576 else 524288)
    }
    var dirty2 = (if ((0xc00000 and changed) == 0) dirty1 or 0x400000 else dirty1) or 0x6000000
    if ((0x30000000 and changed) == 0) {
        dirty2 = dirty2 or (if (composerImpl.h(block)) 536870912 else 268435456)
    }
    val defaultCursor: X_2?
    var defaultOverlay = overlay
    // 306783378 is 0x12492492, so this branch needs bit 0 clear and the middle bit of every group
    // set.
    if ((0x12492493 and dirty2) == 306783378 && composerImpl.x()) {
        composerImpl.L()
        defaultCursor = cursor
    } else {
        composerImpl.N()
        val empty = W.l_2.a
        val resolvedDirty: Int
        // With bit 0 of changed set and w() false, the cursor and overlay arguments are kept, and
        // the 0x1c00000 bits are cleared to match the other path.
        if ((changed and 1) != 0 && !composerImpl.w()) {
            composerImpl.L()
            defaultCursor = cursor
            resolvedDirty = (if ((defaults and 4) != 0) dirty2 and 0x380.inv() else dirty2) and 0xfe3fffff.toInt()
        } else {
            // The default context comes from H.H_2.a and its group is cleared with 0x380.inv(),
            // which zeroes bits 7 to 9.
            if ((defaults and 4) != 0) {
                defaultContext = H.H_2.a(composerImpl)
                dirty2 = dirty2 and 0x380.inv()
            }
            if (paddingDefault != 0) {
                val zero = 0.0f
                defaultView = S(zero, zero, zero, zero)
            }
            // The default cursor is a C.q_2 built from y.X_2.a, rebuilt only when that value
            // changes; the overlay default on this path is true.
            val overscroll = y.X_2.a(composerImpl)
            val changedOverscroll = composerImpl.f(overscroll)
            var fling = composerImpl.G()
            if (changedOverscroll || fling === empty) {
                fling = C.q_2(overscroll)
                composerImpl.b0(fling)
            }
            defaultCursor = fling as C.q_2
            resolvedDirty = dirty2 and 0xfe3fffff.toInt()
            defaultOverlay = true
        }
        composerImpl.q()
        // shifted moves every group down by 3, so view bits 10 to 12 become 0x380 and listener
        // bits 4 to 6 become 0xe for the calls below.
        val shifted = resolvedDirty shr 3
        // Packs the three inputs of the item provider into one mask: modifier at 0xe, center from
        // bits 19 to 21 moved to 0x70, and view at 0x380.
        val stateDirty = (shifted and 0x380) or ((resolvedDirty and 0xe) or ((resolvedDirty shr 15) and 0x70))
        // For each group, a value of 4 (or 32, or 256 after shifting) counts as changed directly,
        // 2 or 6 count as unchanged, and other values such as 0 compare the argument again with f.
        val changedState =
            (if (((stateDirty and 0xe) xor 6) > 4 && composerImpl.f(modifier) || (stateDirty and 6) == 4) 1 else 0) or
                (if (((stateDirty and 0x70) xor 0x30) > 32 && composerImpl.f(center) || (stateDirty and 0x30) == 32) 1 else 0) or
                (if ((((stateDirty and 0x380) xor 0x180) <= 256 || !composerImpl.f(defaultView)) &&
                    (stateDirty and 0x180) != 256
                ) 0 else 1)
        var cachedProvider = composerImpl.G()
        if (changedState != 0 || cachedProvider === empty) {
            cachedProvider = H.e_2(E0.c0_2(defaultView, modifier, center, 2))
            composerImpl.b0(cachedProvider)
        }
        val itemProvider = cachedProvider as H.e_2
        val shiftedUp = resolvedDirty shl 9
        // The last mask moves groups to the callee's argument positions; for example, listener and
        // context drop by three bits because modifier is not passed on.
        android.support.v4.media.session.b_2.d(
            listener,
            defaultContext,
            itemProvider,
            defaultView,
            defaultCursor,
            defaultOverlay,
            docked,
            center,
            block,
            composerImpl,
            (shifted and 0xe) or 0x30000 or (shifted and 0x70) or (resolvedDirty and 0x1c00) or
                (0xe000 and resolvedDirty) or (shifted and 0x1c00000) or (0xe000000 and shiftedUp) or
                (shiftedUp and 0x70000000),
            (resolvedDirty shr 27) and 0xe,
        )
    }
    // The closure stores the resolved context, view, cursor and overlay, so later calls do not
    // resolve these defaults again.
    val scope = composerImpl.r()
    if (scope != null) {
        scope.d = H.h_2(
            modifier,
            listener,
            defaultContext,
            defaultView,
            docked,
            center,
            defaultCursor,
            defaultOverlay,
            block,
            changed,
            defaults,
        )
    }
}

public fun EmailPasswordForm(
    email: String,
    password: String?,
    isPasswordVisible: Boolean,
    onBackClick: () -> Unit,
    onPasswordSuccess: () -> Unit,
    onForgotPasswordClick: () -> Unit,
    composer: m,
    changed: Int,
) {
    val composerImpl = composer as W.q_2
    composerImpl.T(143915141)
    // Groups are 0xe for email, 0x70 for password, 0x1c00, 0xe000 and 0x70000 for the three
    // callbacks; isPasswordVisible gets no comparison, so its 0x380 group comes only from changed.
    var dirty = if ((changed and 0xe) == 0) {
        (if (composerImpl.f(email)) 4 else 2) or changed
    } else {
        changed
    }
    if ((changed and 0x70) == 0) {
        dirty = dirty or (if (composerImpl.f(password)) 32 else 16)
    }
    if ((changed and 0x1c00) == 0) {
        dirty = dirty or (if (composerImpl.h(onBackClick)) 2048 else 1024)
    }
    if ((changed and 0xe000) == 0) {
        dirty = dirty or (if (composerImpl.h(onPasswordSuccess)) 16384 else 8192)
    }
    if ((0x70000 and changed) == 0) {
        dirty = dirty or (if (composerImpl.h(onForgotPasswordClick)) 131072 else 65536)
    }
    // 74898 is 0x12492, which needs bits 1, 4, 7, 10, 13 and 16. Bit 7 lies in isPasswordVisible's
    // group, so skipping is possible only when changed already carries it.
    if ((0x5b6db and dirty) == 74898 && composerImpl.x()) {
        composerImpl.L()
    } else {
        com.selvedex.macaron.R(-1908707601)
        var cachedPassword = composerImpl.G()
        val empty = W.l_2.a
        // The new-password text and both visibility flags are created only when nothing is stored
        // yet; they have no keys, so they persist across argument changes.
        if (cachedPassword === empty) {
            cachedPassword = W.d_2.A("")
            composerImpl.b0(cachedPassword)
        }
        val newPassword = cachedPassword as c0_2
        var cachedNewVisible = Y5.G_2.c(composerImpl, false, -1908705646)
        if (cachedNewVisible === empty) {
            cachedNewVisible = W.d_2.A(false)
            composerImpl.b0(cachedNewVisible)
        }
        val isNewPasswordVisible = cachedNewVisible as c0_2
        var cachedConfirmVisible = Y5.G_2.c(composerImpl, false, -1908703854)
        if (cachedConfirmVisible === empty) {
            cachedConfirmVisible = W.d_2.A(false)
            composerImpl.b0(cachedConfirmVisible)
        }
        val isConfirmPasswordVisible = cachedConfirmVisible as c0_2
        composerImpl.p(false)
        // The view model and keyboard controller come from composition locals rather than
        // parameters, so they can differ between call sites.
        val viewModel = composerImpl.k(r4.p_2.a) as k5.q_2
        val keyboardController = composerImpl.k(z0_2.n) as g1_2
        // At least six characters, none of them a non-alphanumeric whitespace character.
        var isValidPassword = false
        // "abc123" passes and "abc 123" fails because of the space; symbols such as "ab!@#$" pass,
        // since letters, digits and non-whitespace characters are all accepted.
        if ((newPassword.value as String).length > 0 && (newPassword.value as String).length >= 6) {
            val value = newPassword.value as String
            isValidPassword = value.all { it.isLetterOrDigit() || !it.isWhitespace() }
        }
        com.selvedex.macaron.R(-1908687146)
        // The submit handler is rebuilt when onPasswordSuccess changed (16384), validity flips,
        // email (4) or password (32) changed, or the keyboard controller differs.
        val changedSubmit = ((dirty and 0xe000) == 16384) or
            (composerImpl.g(isValidPassword) or ((dirty and 0xe) == 4) or ((dirty and 0x70) == 32) or
                composerImpl.f(keyboardController))
        var cachedSubmit = composerImpl.G()
        if (changedSubmit || cachedSubmit === empty) {
            cachedSubmit = O_2(
                isValidPassword,
                email,
                password,
                keyboardController,
                onPasswordSuccess,
                isConfirmPasswordVisible,
                newPassword,
                null,
            )
            composerImpl.b0(cachedSubmit)
        }
        val onSubmit = cachedSubmit as Function1<*, *>
        composerImpl.p(false)
        val background = o0.x_2.e
        val shape = o0.s_2.a
        // The background color and shape are applied to the root modifier and the background is
        // passed again as a separate argument, so both use the same color.
        T0_2.a(
            androidx.compose.foundation.a_2.b(i0.l_2.a, background, shape),
            h_2.b(-1711095743, true, Q4.s_2(3, onBackClick), composerImpl),
            h_2.b(
                -2016730272,
                true,
                Q4.B_2(viewModel, onSubmit, isValidPassword, isConfirmPasswordVisible, 1),
                composerImpl,
            ),
            null,
            null,
            0,
            background,
            0L,
            null,
            h_2.b(
                1997428182,
                true,
                N_2(
                    isPasswordVisible,
                    newPassword,
                    viewModel,
                    onSubmit,
                    isNewPasswordVisible,
                    isConfirmPasswordVisible,
                    onForgotPasswordClick,
                ),
                composerImpl,
            ),
            composerImpl,
            806879670,
            440,
        )
    }
    // The closure captures the original arguments and changed mask; the locally stored password
    // state is not part of it.
    val scope = composerImpl.r()
    if (scope != null) {
        scope.d = J_2(email, password, isPasswordVisible, onBackClick, onPasswordSuccess, onForgotPasswordClick, changed)
    }
}

// Registers a lifecycle observer on every entry so that the visible list follows their lifecycle.
public fun ObserveBackStackEntries(
    entry: List<*>,
    sheetNavBackStackEntries: Collection<*>,
    composer: m,
    changed: Int,
) {
    val composerImpl = composer as W.q_2
    composerImpl.T(1537894851)
    // 0x13 keeps bits 0, 1 and 4; 18 needs bits 1 and 4, supplied by the 2 and 16 written when
    // both h checks return false, or already present in changed.
    if ((((if (composerImpl.h(entry)) 4 else 2) or changed or
            (if (composerImpl.h(sheetNavBackStackEntries)) 32 else 16)) and 0x13) == 18 &&
        composerImpl.x()
    ) {
        composerImpl.L()
    } else {
        // Reads the same composition local that DialogNavHost reads as its inspection flag.
        val isResumed = composerImpl.k(O0_2.a) as Boolean
        // Iterates the second argument, which DialogNavHost fills with the full back stack, and
        // hands each observer the first argument, the visible list.
        for (item in sheetNavBackStackEntries) {
            val backStackEntry = item as n
            val lifecycle = backStackEntry.h
            // An observer is rebuilt when the flag changes, the visible list changes or the entry
            // itself changes; otherwise the stored one is passed to K_2.b again.
            val changedEntry = composerImpl.g(isResumed) or composerImpl.h(entry) or composerImpl.h(backStackEntry)
            var observer = composerImpl.G()
            if (changedEntry || observer === W.l_2.a) {
                observer = J.q_2(backStackEntry, entry, isResumed)
                composerImpl.b0(observer)
            }
            K_2.b(lifecycle, observer as Function1<*, *>, composerImpl)
        }
    }
    val scope = composerImpl.r()
    if (scope != null) {
        scope.d = B.h_2(changed, 12, entry, sheetNavBackStackEntries)
    }
}

public fun CreateDialog(
    onCreateClick: j1,
    onDismissClick: j1,
    modifier: o_2?,
    composer: m,
    changed: Int,
) {
    val composerImpl = composer as W.q_2
    composerImpl.T(-2032471790)
    val currentModifier: o_2?
    if (((changed or (if (composerImpl.h(onCreateClick)) 32 else 16) or
            (if (composerImpl.h(onDismissClick)) 256 else 128) or 0xc00) and 0x16db) == 1170 &&
        composerImpl.x()
    ) {
        // 0x16db with target 1170 needs bits 1, 4, 7 and 10: bit 1 only from changed, bits 4 and 7
        // from the 16 and 128 written when the h checks are false, and bit 10 from 0xc00.
        composerImpl.L()
        currentModifier = modifier
    } else {
        // Enter and exit transitions come from I_2.d and I_2.e with a null spec, and the
        // visibility flag passed below is the constant true.
        val enter = I_2.d(null, 3)
        val exit = I_2.e(null, 3)
        val content = h_2.b(-1411160598, true, L4.x_2(onCreateClick, onDismissClick), composerImpl)
        val defaultModifier = i0.l_2.a
        androidx.compose.animation.a_2.c(true, defaultModifier, enter, exit, null, content, composerImpl, 200118, 16)
        currentModifier = defaultModifier
    }
    // The closure is built from changed and both click handlers together with the modifier chosen
    // above.
    val scope = composerImpl.r()
    if (scope != null) {
        scope.d = I4.g_2(changed, 3, onCreateClick, onDismissClick, currentModifier)
    }
}

/**
 * For example, start 2 and end 5 pack to 0x0000000200000005. A negative value fails require with
 * IllegalArgumentException before packing, so the sign bit of the end cannot spill into the start.
 */
public fun packTextRange(start: Int, end: Int): Long {
    require(start >= 0) {
        "start cannot be negative. [start: $start, end: $end]"
    }
    require(end >= 0) {
        "end cannot be negative. [start: $start, end: $end]"
    }
    return (end.toLong() and 0xffffffffL) or (start.toLong() shl 32)
}

public fun NavigationEffect(
    navController: w_2,
    composer: m,
    changed: Int,
) {
    val composerImpl = composer as W.q_2
    composerImpl.T(623281132)
    // The effect gets navController as its key, so a different controller instance leads to a new
    // F4.a_2.
    K_2.b(navController, F4.a_2(0, navController), composerImpl)
    val scope = composerImpl.r()
    if (scope != null) {
        scope.d = F4.b_2(changed, 0, navController)
    }
}

public fun getAlignmentLine(node: U_2, line: androidx.compose.ui.layout.n): Int {
    // A missing child is reported through r7.l_2.d0, after which NullPointerException is thrown.
    val nodeChild = node.t0()
    if (nodeChild == null) {
        r7.l_2.d0("Child of $node cannot be null when calculating alignment line")
        throw NullPointerException()
    }

    // A position already stored in the node's map is returned as is; a stored null falls through
    // to Int.MIN_VALUE without measuring.
    if (node.y0().c().containsKey(line)) {
        val position = node.y0().c()[line] as Int?
        if (position != null) {
            return position
        }
    } else {
        // Int.MIN_VALUE from Z means the child has no such line; otherwise both flags stay true
        // only for the C0 call and are reset afterwards.
        val measuredPosition = nodeChild.Z(line)
        if (measuredPosition != Int.MIN_VALUE) {
            nodeChild.g = true
            node.h = true
            node.C0()
            nodeChild.g = false
            node.h = false
            return measuredPosition + (
                if (line is androidx.compose.ui.layout.n) {
                    // The low 32 bits of A0() are added to the child's measured position.
                    nodeChild.A0() and 0xFFFFFFFFL
                } else {
                    nodeChild.A0() shr 32
                }
                ).toInt()
        }
    }
    return Int.MIN_VALUE
}

/**
 * For example, contentSize 101, three rules and gap 5: gaps take 10, the remaining 91 gives 30
 * each with remainder 1, so the result is [31, 30, 30].
 */
fun distributeSizes(contentSize: Int, sharedRulesCount: Int, gapSize: Int): ArrayList<Int> {
    val gapLength = gapSize
    val totalGapsSize = gapLength * (sharedRulesCount - 1)
    // sharedRulesCount 0 divides by zero and throws ArithmeticException. When gaps exceed the
    // content, the remainder is negative, so no cell gets the extra 1.
    val sharedRuleSize = (contentSize - totalGapsSize) / sharedRulesCount
    val extraSize = (contentSize - totalGapsSize) % sharedRulesCount
    val extraDistributedSizes = ArrayList<Int>(sharedRulesCount) // Create an ArrayList

    for (i in 0 until sharedRulesCount) {
        val extraSizeForCell = if (i < extraSize) 1 else 0
        extraDistributedSizes.add(sharedRuleSize + extraSizeForCell)
    }

    return extraDistributedSizes
}

public fun f.D_2.addBackPressCallback(lifecycle: f.o_2?, onBackPressed: Function1<*, *>) {
    // The callback is wrapped in T1.v_2 and registered through a with the given lifecycle, which
    // may be null.
    a(lifecycle, T1.v_2(onBackPressed))
}

fun resolveSelectionDirection(
    currentPullBasedDirection: Direction,
    currentPushBasedDirection: Direction,
    adjustmentAmount: androidx.compose.foundation.text.selection.K_2,
    offset: Long,
    layoutCoordinates: androidx.compose.foundation.text.selection.q_2?,
): Direction {
    // With coordinates, the direction comes from comparing their position c with offset using
    // comparator f of the adjustment; a result of 0 gives ON.
    if (layoutCoordinates != null) {
        val position = layoutCoordinates.c
        val comparison = adjustmentAmount.f.compare(position, offset)
        val direction = when {
            comparison < 0 -> Direction.BEFORE
            comparison > 0 -> Direction.AFTER
            else -> Direction.ON
        }
        return direction
    }
    // Without coordinates, N_2.b combines the two given directions instead.
    return androidx.compose.foundation.text.selection.N_2.b(currentPullBasedDirection, currentPushBasedDirection)
}

fun B.n.resetState() {
    this.a.value = B.k_2.a
}

public fun coerceTextRange(coerceIn: Int, range: Long): Long {
    // Start is the high 32 bits and end the low 32 bits, the reverse of packTextRange's arguments
    // in storage order.
    val start = (range shr 32).toInt()
    val coercedStart = P6.l_2.c(start, 0, coerceIn)
    val end = (range and 0xffffffffL).toInt()
    val coercedEnd = P6.l_2.c(end, 0, coerceIn)
    // An already valid range is returned unchanged. For example, (2, 10) with coerceIn 5 becomes
    // (2, 5) through the bounds 0 and coerceIn passed to P6.l_2.c.
    if (coercedStart == start && coercedEnd == end) return range
    return packTextRange(coercedStart, coercedEnd)
}

/**
 * All four comparisons are inclusive, so points exactly on any edge count as inside.
 */
public fun n0.c_2.rectContains(x: Float, y: Float): Boolean =
    x <= this.c && this.a <= x && y <= this.d && this.b <= y

/**
 * Only 1 selects J3.d_2; 0 and every other value, including negatives, give a new J3.i_2.
 */
public fun createBehavior(i: Int): a.b_2 =
    when (i) {
        0 -> J3.i_2()
        1 -> J3.d_2()
        else -> J3.i_2()
    }

public fun logDebug(tag: String, format: String, arg: Any?) {
    // The prefix makes the checked tag differ from the one callers pass in, so logging must be
    // enabled for the prefixed name.
    val fullTag = "TRuntime.$tag"
    // String.format runs only when debug logging is enabled for the tag, so disabled logging skips
    // formatting.
    if (Log.isLoggable(fullTag, Log.DEBUG)) {
        Log.d(fullTag, String.format(format, arg))
    }
}

public fun D_2.getMainAxisVelocity(): Float {
    // The horizontal orientation reads component e of o(), and every other orientation reads
    // component f.
    return if (k().e == Orientation.Horizontal) n0.b_2.e(o())
    else n0.b_2.f(o())
}

public fun logError(
    tag: String,
    text: String,
    tr: Exception?,
) {
    val fullTag = "TRuntime.$tag"
    // The throwable may be null; it is passed to Log.e together with the text when error logging
    // is enabled for the prefixed tag.
    if (Log.isLoggable(fullTag, Log.ERROR)) {
        Log.e(fullTag, text, tr)
    }
}

public fun findSavedStateRegistryOwner(view: View): g_2? {
    return R6.t.e(
        R6.t.h(
            R6.p_2.d(view, Z1.h_2.b),
            Z1.h_2.c,
        ),
    ) as g_2?
}

public fun computeDragFlags(itemType: Int, direction: P0.s_2): Int {
    // Left needs the comparison of direction against P0.s_2.d to be zero or more, and right needs
    // itemType exactly 1; both together give 3, left alone 1, right alone 2.
    val hasLeftNeighbor = direction.a(P0.s_2.d) >= 0
    val hasRightNeighbor = itemType == 1
    return when {
        hasRightNeighbor && hasLeftNeighbor -> 3
        hasLeftNeighbor -> 1
        hasRightNeighbor -> 2
        else -> 0
    }
}

public fun getOffsetForPosition(position: Long, layoutResult: androidx.compose.ui.text.I_2): Int {
    // Positions at or above the top edge map to offset 0, and positions at or below e of the
    // paragraph map to the full text length.
    if (n0.b_2.f(position) <= 0.0f) {
        return 0
    }
    val y = n0.b_2.f(position)
    val multiParagraph = layoutResult.b
    if (y >= multiParagraph.e) {
        return layoutResult.a.a.a.length
    }
    return multiParagraph.e(position)
}
