/*
 * Groups unrelated top-level helpers, with the fields decryptTag and desKeySeed holding mutable
 * decryption state between calls. Image import runs compressImage → decodeWithOrientation
 * (rotateBitmap or flipBitmap chosen by the orientation tag) → compressToSize →
 * saveCompressedImage, and each step recycles bitmaps it no longer needs. Durations are packed
 * Longs: durationOfNanos shifts nanoseconds left one bit (low bit 0) and durationOfMillis shifts
 * milliseconds left with the low bit set, and parseIsoDuration, toDuration and millisToDuration
 * all build values in that form. The composables follow one slot pattern: read a remembered value,
 * rebuild it when the changed bits or a comparison say so, and register a restart lambda in the
 * recompose scope. sdkDecrypt picks DES or AES from decryptTag, falls back to the other scheme and
 * persists whichever worked, with getDesKey deriving the DES key from desKeySeed.
 */
@file:Suppress("UNCHECKED_CAST")

package app.utils

import C.X_2
import E0.z0_2
import F.Q
import F.Y_2
import F.b0_2
import F.u_2
import I.S
import I.s_2
import K0.t
import Q6.C_2
import T1.M_2
import W.K_2
import W.Q0_2
import W.W_2
import W.c0_2
import W.q_2
import W.z_2
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.text.TextUtils
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.material3.N0_2
import androidx.compose.material3.u1_2
import androidx.compose.material3.y0_2
import androidx.compose.ui.node.w0_2
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.compose.ui.text.L_2
import androidx.compose.ui.text.input.A_2
import androidx.compose.ui.text.p_2
import androidx.compose.ui.unit.LayoutDirection
import com.selvedex.macaron.im.database.LocalDatabase
import com.selvedex.macaron.ui.components.DismissAction
import com.selvedex.macaron.ui.components.ImageComponents
import com.selvedex.macaron.ui.components.SharedHelpers
import com.selvedex.macaron.ui.components.SheetComponents
import com.selvedex.macaron.ui.screens.actionsheet.ActionSheetStyle
import dialogs.DialogComposables
import dialogs.DialogHandler
import app.util.classvalue.I_2
import app.compose.ui.o_2
import images.CompressedImage
import modals.ActionSheetModal
import modals.DismissCallback
import app.modal.ModalManager
import navigation.BackHandling
import navigation.NavigationHolder
import navigation.w_2
import o0.G_2
import o0.x_2
import scaffold.ScaffoldConfig
import scaffold.ScaffoldHost
import screen.ScreenComposables
import screen.ScreenUiState
import screen.ScreenViewModel
import screen.r_2
import app.templates.ui.ActionSheetBuilder
import sheets.ActionSheetCallback
import app.templates.ui.ActionSheetItem
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.math.RoundingMode
import java.nio.charset.Charset
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.internal.LinkedHashMapSerializer
import kotlinx.serialization.internal.NullableSerializer
import kotlinx.serialization.internal.StringSerializer
import y.N_2
import y.O_2

@JvmField
var cachedInstance: u0.f_2? = null

/**
 * Names the scheme sdkDecrypt tries first, "DES" or "AES". While it is null or empty, sdkDecrypt
 * reloads it from the "decryptTag" preference, defaulting to "DES". A successful fallback
 * overwrites it here and in preferences, so later calls start with the scheme that last worked.
 */
@JvmField
var decryptTag: String? = null

/**
 * Starts as an empty string, so the first getDesKey call replaces it with a decoded constant and
 * later calls reuse the cached value. Setting it back to null or empty makes getDesKey decode it
 * again.
 */
@JvmField
var desKeySeed: String? = ""

/** Blends two ARGB colors, interpolating the color channels in linear space. */
fun evaluateArgb(fraction: Float, startColor: Int, endColor: Int): Int {
    // Equal colors or a fraction at or below 0 return startColor unchanged, and a fraction at or
    // above 1 returns endColor. The endpoints therefore come back bit-exact instead of passing
    // through the gamma round trip and rounding.
    if (startColor == endColor || fraction <= 0.0f) {
        return startColor
    }
    if (fraction >= 1.0f) {
        return endColor
    }
    // Alpha is scaled to 0..1 but not gamma-decoded, so it is blended directly; only red, green
    // and blue are moved into linear light by srgbToLinear before blending.
    val startAlpha = (startColor shr 24 and 0xff) / 255.0f
    val startRed = srgbToLinear((startColor shr 16 and 0xff) / 255.0f)
    val startGreen = srgbToLinear((startColor shr 8 and 0xff) / 255.0f)
    val startBlue = srgbToLinear((startColor and 0xff) / 255.0f)
    val endRed = srgbToLinear((endColor shr 16 and 0xff) / 255.0f)
    val endGreen = srgbToLinear((endColor shr 8 and 0xff) / 255.0f)
    val endBlue = srgbToLinear((endColor and 0xff) / 255.0f)
    val alpha = SharedHelpers.interpolate((endColor shr 24 and 0xff) / 255.0f, startAlpha, fraction, startAlpha)
    val red = SharedHelpers.interpolate(endRed, startRed, fraction, startRed)
    val green = SharedHelpers.interpolate(endGreen, startGreen, fraction, startGreen)
    val blue = SharedHelpers.interpolate(endBlue, startBlue, fraction, startBlue)
    // Blended channels go back through linearToSrgb before scaling to 0..255. If interpolate
    // yields the linear midpoint, black and white at fraction 0.5 give linear 0.5, which maps to
    // about 0.735 sRGB and channel value 188, not the 128 a plain sRGB average would give.
    val redScaled = linearToSrgb(red) * 255.0f
    val greenScaled = linearToSrgb(green) * 255.0f
    val blueScaled = linearToSrgb(blue) * 255.0f
    // Each channel is rounded to an integer and packed with alpha in bits 24-31, red in 16-23,
    // green in 8-15 and blue in 0-7.
    val alphaBits = Math.round(alpha * 255.0f) shl 24
    val argb = (Math.round(redScaled) shl 16) or alphaBits or (Math.round(greenScaled) shl 8)
    return Math.round(blueScaled) or argb
}

/**
 * Mirrors the image. A scale of -1 on the chosen axis, pivoted at the bitmap's center, reflects it
 * in place, so the result keeps the same width and height; filtering is on. With both flags false
 * the matrix is identity.
 */
fun flipBitmap(bitmap: Bitmap, horizontal: Boolean, vertical: Boolean): Bitmap {
    val matrix = Matrix()
    matrix.postScale(
        if (horizontal) -1.0f else 1.0f,
        if (vertical) -1.0f else 1.0f,
        bitmap.width / 2.0f,
        bitmap.height / 2.0f
    )
    val result: Bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    // When a new bitmap is returned, the input is recycled, so callers must drop their reference
    // to it. When createBitmap hands back the source itself, recycling is skipped so the returned
    // bitmap stays usable.
    if (result != bitmap) {
        bitmap.recycle()
    }
    return result
}

/** Binary GCD of two non-negative values. */
fun gcd(first: Long, second: Long): Long {
    y0.c_2.o("a", first)
    y0.c_2.o("b", second)
    // Zero is the identity: gcd(0, b) is b and gcd(a, 0) is a, which also makes gcd(0, 0) zero.
    // The loop below needs both values nonzero, since numberOfTrailingZeros(0) is 64.
    if (first == 0L) {
        return second
    }
    if (second == 0L) {
        return first
    }
    // Both values are made odd by shifting out their factors of two. The common power of two,
    // min(firstTwos, secondTwos), is shifted back in at the end.
    val firstTwos = java.lang.Long.numberOfTrailingZeros(first)
    var u = first shr firstTwos
    val secondTwos = java.lang.Long.numberOfTrailingZeros(second)
    var v = second shr secondTwos
    // Each round keeps both values odd: v becomes min(u, v) and u becomes |u - v| with its twos
    // stripped. delta shr 63 is all ones only for a negative delta, so minDeltaOrZero is delta or
    // 0 without a branch. Example gcd(12, 18): u = 3 and v = 9; delta -6 gives v = 3 and u = 6 >>
    // 1 = 3. The loop then stops, and 3 shl min(2, 1) returns 6.
    while (u != v) {
        val delta = u - v
        val minDeltaOrZero = delta shr 63 and delta
        val absDelta = delta - minDeltaOrZero - minDeltaOrZero
        v += minDeltaOrZero
        u = absDelta shr java.lang.Long.numberOfTrailingZeros(absDelta)
    }
    return u shl Math.min(firstTwos, secondTwos)
}

/**
 * Unwraps until a d7.b_2 is found and returns its b property. An I_2 delegates to its a property
 * recursively, so any chain of I_2 wrappers ending in a d7.b_2 resolves. Any other receiver gives
 * null.
 */
fun d7.g_2.capturedKClass(): Q6.c_2<*>? {
    if (this is d7.b_2) {
        return this.b
    }
    if (this is I_2) {
        return this.a.capturedKClass()
    }
    return null
}

/**
 * Reads the system property io.ktor.utils.io.<name>. The default is kept when the property is
 * absent, when a SecurityException blocks reading it, or when its text is not a valid Int, e.g.
 * "abc" or "3000000000", both of which toIntOrNull rejects.
 */
fun ioIntProperty(defaultValue: Int, name: String): Int {
    var result = defaultValue
    var property: String? = null
    try {
        property = System.getProperty("io.ktor.utils.io.$name")
    } catch (e: SecurityException) {
        // property access denied: fall back to the default
    }
    if (property != null) {
        val parsed = property.toIntOrNull()
        if (parsed != null) {
            result = parsed
        }
    }
    return result
}

/**
 * When descriptor.c() returns true, the receiver itself is returned through an unchecked cast,
 * which the file-level suppression covers. Otherwise a new NullableSerializer wraps it.
 */
fun <T : Any> b7.a_2<T>.nullableSerializer(): b7.a_2<T?> {
    if (descriptor.c()) {
        return this as b7.a_2<T?>
    }
    return NullableSerializer(this)
}

fun getOrNull(config: K0.i_2, key: t<*>): Any? {
    return config.a.get(key)
}

/**
 * The three text helpers cut adjacent ranges. getTextBeforeCursor ends at L_2.e(selection), this
 * one spans L_2.e to L_2.d, and getTextAfterCursor starts at L_2.d, so the before, selected and
 * after slices never overlap.
 */
fun getSelectedText(value: A_2): androidx.compose.ui.text.g_2 {
    val text = value.a
    val selection = value.b
    return text.subSequence(L_2.e(selection), L_2.d(selection))
}

fun getSelectionHandleCoordinates(
    layoutResult: androidx.compose.ui.text.I_2,
    offset: Int,
    isStart: Boolean,
    areHandlesCrossed: Boolean
): Long {
    // Lines at or past multiParagraph.f get the fixed sentinel below rather than a position, so
    // callers must check for that exact value before using the result as coordinates.
    val line = layoutResult.f(offset)
    val size = layoutResult.c
    val multiParagraph = layoutResult.b
    if (line >= multiParagraph.f) {
        // unspecified offset
        return 9205357640488583168L
    }
    // Decides which character sets the direction. The start handle of an uncrossed selection, or
    // the end handle of a crossed one, uses offset itself. The other two cases use the character
    // before it, clamped to 0 so offset 0 stays valid. sameDirection then chooses between h and i
    // on the paragraph layout.
    val useOffset = isStart && !areHandlesCrossed || !isStart && areHandlesCrossed
    val sameDirection = layoutResult.a(if (useOffset) offset else Math.max(offset - 1, 0)) == layoutResult.j(offset)
    val paragraphs = multiParagraph.h
    multiParagraph.j(offset)
    // An offset equal to the full text length lies past the last character, so it is mapped
    // straight to the last paragraph; all other offsets are located by C_2.y. paragraphInfo.b then
    // turns the global offset into one local to that paragraph.
    val paragraphInfo = paragraphs.get(
        if (offset == (multiParagraph.a_5.b as androidx.compose.ui.text.g_2).a.length) paragraphs.lastIndex
        else C_2.y(offset, paragraphs)
    ) as p_2
    val paragraph = paragraphInfo.a
    val localOffset = paragraphInfo.b(offset)
    val textLayout = paragraph.d
    // The size Long packs two ints. The high 32 bits bound the horizontal coordinate and the low
    // 32 bits the vertical one, each passed to P6.l_2.b with 0 as the lower bound.
    return l0.m.a(
        P6.l_2.b(
            if (sameDirection) textLayout.h(localOffset, false) else textLayout.i(localOffset, false),
            0.0f,
            (size shr 32).toInt().toFloat()
        ),
        P6.l_2.b(multiParagraph.b(line), 0.0f, (size and 0xffffffffL).toInt().toFloat())
    )
}

fun getTextAfterCursor(value: A_2, maxChars: Int): androidx.compose.ui.text.g_2 {
    val text = value.a
    val selection = value.b
    // The end is capped at the text length, so the slice shrinks near the end. With 10 characters,
    // L_2.d at 8 and maxChars 5, it covers indices 8 until 10.
    return text.subSequence(L_2.d(selection), Math.min(L_2.d(selection) + maxChars, value.a.a.length))
}

fun getTextBeforeCursor(value: A_2, maxChars: Int): androidx.compose.ui.text.g_2 {
    val text = value.a
    val selection = value.b
    // The start is floored at 0. With L_2.e at 3 and maxChars 5, the slice covers indices 0 until
    // 3 instead of starting at -2.
    return text.subSequence(Math.max(0, L_2.e(selection) - maxChars), L_2.e(selection))
}

/**
 * Holds one wrapper per refHolder. It is reused only while it wraps a database equal (==) to the
 * one passed. A different database replaces the cached wrapper, and the new one is stored back in
 * refHolder.a before being returned.
 */
fun getOrCreateWrapper(refHolder: b2.c_2, sqLiteDatabase: SQLiteDatabase): b2.b_2 {
    val wrapper = refHolder.a
    if (wrapper != null) {
        if (wrapper.a == sqLiteDatabase) {
            return wrapper
        }
    }
    return b2.b_2(sqLiteDatabase).also { refHolder.a = it }
}

fun invalidateLayoutNode(node: w0_2) {
    androidx.compose.ui.node.n.f(node).C()
}

fun lazyLayoutBeyondBounds(
    modifier: o_2,
    state: I.t,
    beyondBoundsInfo: I.o_2,
    reverseLayout: Boolean,
    layoutDirection: LayoutDirection,
    orientation: Orientation,
    enabled: Boolean,
    composer: W.m,
    changed: Int
): o_2 {
    // When disabled, the modifier is returned as passed. The function still opens and closes a
    // group whose key differs from the enabled branch's, so toggling enabled swaps the group's
    // content instead of misreading slots the other branch left behind.
    if (!enabled) {
        val composerImpl = composer as q_2
        composerImpl.R(-1890658823)
        composerImpl.p(false)
        return modifier
    }
    val composerImpl = composer as q_2
    composerImpl.R(-1890632411)
    // changed holds a 3-bit field per parameter (state at 0x70, beyondBoundsInfo at 0x380, and so
    // on). A field of 2 in its position, e.g. 0x20 for state, forces a rebuild, and fields 1 and 3
    // mean no change. Other values such as 0 make composerImpl.f or g compare the argument with
    // the one remembered last time.
    val invalid = ((changed and 0x70 xor 0x30) > 32 && composerImpl.f(state) || (changed and 0x30) == 32) or
        ((changed and 0x380 xor 0x180) > 256 && composerImpl.f(beyondBoundsInfo) || (changed and 0x180) == 256) or
        ((changed and 0x1c00 xor 0xc00) > 2048 && composerImpl.g(reverseLayout) || (changed and 0xc00) == 2048) or
        ((0xe000 and changed xor 0x6000) > 16384 && composerImpl.f(layoutDirection) || (changed and 0x6000) == 16384) or
        ((0x70000 and changed xor 0x30000) > 131072 && composerImpl.f(orientation) || (changed and 0x30000) == 131072)
    // G reads the next remembered slot, and W.l_2.a marks an empty slot on first composition. A
    // new s_2 is built and stored with b0 only when a parameter changed or nothing is stored yet.
    // Otherwise the same element instance is reused, so the modifier chain stays equal.
    var cached = composerImpl.G()
    if (invalid || cached === W.l_2.a) {
        val element = s_2(state, beyondBoundsInfo, reverseLayout, layoutDirection, orientation)
        composerImpl.b0(element)
        cached = element
    }
    val result = modifier.k(cached as s_2)
    composerImpl.p(false)
    return result
}

/** Parses a numeric component, saturating values too long to fit in a Long. */
fun parseOverLongIsoComponent(value: String): Long {
    val length = value.length
    val start: Int
    // An optional leading '+' or '-' is skipped when counting digits.
    if (length > 0 && "+-".contains(value[0])) {
        start = 1
    } else {
        start = 0
    }
    // More than 16 digits after the sign, all decimal, saturates instead of overflowing:
    // "-12345678901234567" (17 digits) returns Long.MIN_VALUE, and a 17-digit unsigned string
    // returns Long.MAX_VALUE. 16 digits always fit in a Long. Everything else reaches parseLong,
    // which throws NumberFormatException for anything malformed, including long strings with a
    // '.'.
    if (length - start > 16 && (start..value.lastIndex).all { value[it] in '0'..'9' }) {
        if (value[0] == '-') {
            return Long.MIN_VALUE
        }
        return Long.MAX_VALUE
    }
    // A leading '+' is cut off before parseLong; a leading '-' stays and is handled by parseLong
    // itself.
    if (value.startsWith("+")) {
        return java.lang.Long.parseLong(value.substring(1))
    }
    return java.lang.Long.parseLong(value)
}

fun query(db: LocalDatabase, sqLiteQuery: a2.d_2): Cursor {
    return db.w(sqLiteQuery)
}

/**
 * Rotates about the origin. createBitmap fits the output to the rotated bounds, so 90 or 270
 * degrees swaps width and height. The input is recycled under the same rule as in flipBitmap.
 */
fun rotateBitmap(bitmap: Bitmap, degrees: Float): Bitmap {
    val matrix = Matrix()
    matrix.postRotate(degrees)
    val result: Bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    if (result != bitmap) {
        bitmap.recycle()
    }
    return result
}

fun saturatedMultiply(first: Long, second: Long): Long {
    // Counting leading zeros of each value and of its complement measures how many significant
    // bits the pair needs. A sum above 65 means the product fits, so the plain multiply is
    // returned without further checks.
    val leadingZeros = java.lang.Long.numberOfLeadingZeros(first) +
        java.lang.Long.numberOfLeadingZeros(first.inv()) +
        java.lang.Long.numberOfLeadingZeros(second) +
        java.lang.Long.numberOfLeadingZeros(second.inv())
    if (leadingZeros > 65) {
        return first * second
    }
    // Sets the saturation target. Equal signs give Long.MAX_VALUE; differing signs give MAX_VALUE
    // + 1, which wraps to Long.MIN_VALUE. Example: -2 and 3 differ in sign, so the limit is
    // Long.MIN_VALUE.
    val limit = ((first xor second) ushr 63) + Long.MAX_VALUE
    // A sum below 64 means overflow is certain, and Long.MIN_VALUE times a negative number
    // overflows too; both go straight to limit. Otherwise the product is checked by dividing back.
    // Example 2^32 × 2^32: the sum is 31 + 0 + 31 + 0 = 62, which is below 64, so Long.MAX_VALUE
    // is returned.
    if (!((leadingZeros < 64) or ((second == Long.MIN_VALUE) and (first < 0L)))) {
        val result = first * second
        if (first == 0L || result / first == second) {
            return result
        }
    }
    return limit
}

fun saveCompressedImage(context: Context, bytes: ByteArray): String? {
    return try {
        // Writes under cacheDir/compressed_images and creates the folder when needed. The file
        // name comes from the current time in milliseconds, so a second save within the same
        // millisecond targets the same path. Any exception is printed and turned into null, so
        // callers get either an absolute path or null.
        val dir = File(context.cacheDir, "compressed_images")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val fileName = "compressed_" + System.currentTimeMillis() + ".jpg"
        val file = File(dir, fileName)
        FileOutputStream(file).use { stream ->
            stream.write(bytes)
            stream.flush()
        }
        file.absolutePath
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun scaleFadeIn(): N_2 {
    // Both parts get identical z.e_2.l(300, 0, null, 6) specs and are joined with .a, so they
    // share timing. The slide helpers below use the same spec, with 1 or 0 as the direction
    // argument.
    return y.I_2.f(z.e_2.l(300, 0, null, 6), 0.6f, 4).a(y.I_2.d(z.e_2.l(300, 0, null, 6), 2))
}

fun scaleFadeOut(): O_2 {
    return y.I_2.g(z.e_2.l(300, 0, null, 6), 4).a(y.I_2.e(z.e_2.l(300, 0, null, 6), 2))
}

fun registerDefaultComponent(registry: W6.e_2) {
    registry.o(Y6.c_2(W6.C_2()))
}

fun String.Companion.stringSerializer() {
    StringSerializer
}

fun slideInRight(scope: y.n): N_2 {
    return y.n.f(scope, 1, z.e_2.l(300, 0, null, 6))
}

fun slideInLeft(scope: y.n): N_2 {
    return y.n.f(scope, 0, z.e_2.l(300, 0, null, 6))
}

/**
 * Emits one sheet row: an outer node holding an inner node, which contains an optional 24-unit
 * icon and then a column with the title. The icon comes from item.icon when set, else from
 * item.iconUrl as a network image tinted by style, else nothing. The title color also follows
 * style, and a click runs a lambda built from onClick.
 */
fun ActionSheetRow(item: ActionSheetItem, onClick: ActionSheetCallback, composer: W.m, changed: Int) {
    val composerImpl = composer as q_2
    composerImpl.T(-1356167123)
    // dirty gives item bit 4 or 2 and onClick bit 32 or 16, depending on whether the composer
    // reports a change. (dirty and 0x5b) == 18 means both fields read unchanged (2 + 16). In that
    // case, and only when the composer allows skipping, the body is skipped.
    val dirty = changed or (if (composerImpl.f(item)) 4 else 2) or (if (composerImpl.h(onClick)) 32 else 16)
    if ((dirty and 0x5b) == 18 && composerImpl.x()) {
        composerImpl.L()
    } else {
        val companion = i0.l_2.a
        val rowModifier = androidx.compose.foundation.layout.d_2.e(
            65, 0.0f, 2,
            androidx.compose.foundation.layout.d_2.b(companion, 1.0f)
        )
        composerImpl.R(-1007365940)
        // The click lambda is rebuilt only when onClick's bits say it changed or the slot is
        // empty, so the clickable modifier receives the same instance across recompositions.
        val onClickChanged = (dirty and 0x70) == 32
        var cachedClick = composerImpl.G()
        if (onClickChanged || cachedClick === W.l_2.a) {
            cachedClick = A4.t(7, onClick)
            composerImpl.b0(cachedClick)
        }
        val clickAction = cachedClick as Function0<Unit>
        composerImpl.p(false)
        val clickableModifier = androidx.compose.foundation.layout.a_2.m(
            0.0f, 10, 1,
            androidx.compose.foundation.c_2.c(rowModifier, false, null, clickAction, 7)
        )
        val arrangement = F.j_2.g
        val verticalAlignment = i0.b_2.k
        val rowPolicy = Y_2.a(arrangement, verticalAlignment, composerImpl, 54)
        val rowHash = composerImpl.P
        val rowLocals = composerImpl.m()
        val rowModifierMaterialized = i0.a_2.c(composerImpl, clickableModifier)
        val constructor = androidx.compose.ui.node.j_2.b
        // Every layout node in this file is emitted the same way. V starts the node, and while O
        // is true (inserting) a node is created from constructor; otherwise e0 reuses the existing
        // one. Measure policy, locals and modifier are then set, and the hash only when inserting
        // or when the stored one differs. Each node opened this way must be closed with p(true),
        // in reverse order.
        composerImpl.V()
        if (composerImpl.O) {
            composerImpl.l(constructor)
        } else {
            composerImpl.e0()
        }
        val setMeasurePolicy = androidx.compose.ui.node.j_2.e
        W.d_2.H(composerImpl, rowPolicy, setMeasurePolicy)
        val setLocals = androidx.compose.ui.node.j_2.d
        W.d_2.H(composerImpl, rowLocals, setLocals)
        val setHash = androidx.compose.ui.node.j_2.f
        if (composerImpl.O || composerImpl.G() != rowHash) {
            A.j_2.s(rowHash, composerImpl, rowHash, setHash)
        }
        val setModifier = androidx.compose.ui.node.j_2.c
        W.d_2.H(composerImpl, rowModifierMaterialized, setModifier)

        val innerModifier = b0_2.a(companion)
        val innerPolicy = Y_2.a(F.j_2.g(8), verticalAlignment, composerImpl, 54)
        val innerHash = composerImpl.P
        val innerLocals = composerImpl.m()
        val innerModifierMaterialized = i0.a_2.c(composerImpl, innerModifier)
        composerImpl.V()
        if (composerImpl.O) {
            composerImpl.l(constructor)
        } else {
            composerImpl.e0()
        }
        W.d_2.H(composerImpl, innerPolicy, setMeasurePolicy)
        W.d_2.H(composerImpl, innerLocals, setLocals)
        if (composerImpl.O || composerImpl.G() != innerHash) {
            A.j_2.s(innerHash, composerImpl, innerHash, setHash)
        }
        W.d_2.H(composerImpl, innerModifierMaterialized, setModifier)

        val icon = item.icon
        val style = item.style
        // Each icon branch runs inside its own group key (R … p(false)). Switching between slot
        // icon, URL image and no icon therefore replaces that group's content without disturbing
        // the column that follows.
        if (icon != null) {
            composerImpl.R(-354968280)
            val boxModifier = androidx.compose.foundation.layout.d_2.g(companion, 24)
            val boxPolicy = F.p_2.e(i0.b_2.a, false)
            val boxHash = composerImpl.P
            val boxLocals = composerImpl.m()
            val boxModifierMaterialized = i0.a_2.c(composerImpl, boxModifier)
            composerImpl.V()
            if (composerImpl.O) {
                composerImpl.l(constructor)
            } else {
                composerImpl.e0()
            }
            W.d_2.H(composerImpl, boxPolicy, setMeasurePolicy)
            W.d_2.H(composerImpl, boxLocals, setLocals)
            if (composerImpl.O || composerImpl.G() != boxHash) {
                A.j_2.s(boxHash, composerImpl, boxHash, setHash)
            }
            W.d_2.H(composerImpl, boxModifierMaterialized, setModifier)
            icon.invoke(composerImpl, 0)
            composerImpl.p(true)
            composerImpl.p(false)
        } else if (item.iconUrl != null) {
            composerImpl.R(-354729332)
            val iconUrl = item.iconUrl
            val title = item.title
            val imageModifier = androidx.compose.foundation.layout.d_2.g(companion, 24)
            // DESTRUCTIVE and DEFAULT each map to one fixed color, and the same pair is used again
            // for the title text, so icon and title match. The when covers both enum values, so no
            // else branch is needed.
            val tint = when (style) {
                ActionSheetStyle.DESTRUCTIVE -> o0.s_2.e(4293147393L)
                ActionSheetStyle.DEFAULT -> o0.s_2.e(4280953385L)
            }
            ImageComponents.NetworkImage(
                iconUrl, "images", title, imageModifier, null, x_2(tint), false,
                composerImpl, 3120, 0, 8144
            )
            composerImpl.p(false)
        } else {
            composerImpl.R(-353709339)
            composerImpl.p(false)
        }

        val columnModifier = b0_2.a(companion)
        val columnPolicy = u_2.a(F.j_2.c, i0.b_2.m, composerImpl, 0)
        val columnHash = composerImpl.P
        val columnLocals = composerImpl.m()
        val columnModifierMaterialized = i0.a_2.c(composerImpl, columnModifier)
        composerImpl.V()
        if (composerImpl.O) {
            composerImpl.l(constructor)
        } else {
            composerImpl.e0()
        }
        W.d_2.H(composerImpl, columnPolicy, setMeasurePolicy)
        W.d_2.H(composerImpl, columnLocals, setLocals)
        if (composerImpl.O || composerImpl.G() != columnHash) {
            A.j_2.s(columnHash, composerImpl, columnHash, setHash)
        }
        W.d_2.H(composerImpl, columnModifierMaterialized, setModifier)
        val title = item.title
        val fontSize = y0.c_2.I(18)
        val fontWeight = P0.s_2.f
        val textColor = when (style) {
            ActionSheetStyle.DESTRUCTIVE -> o0.s_2.e(4293147393L)
            ActionSheetStyle.DEFAULT -> o0.s_2.e(4280953385L)
        }
        u1_2.a(
            title, null, textColor, fontSize, fontWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
            composerImpl, 199680, 0, 131026
        )
        // Closing order matters. An empty group is opened and closed, then p(true) twice closes
        // the column and then the inner node. Another empty group follows, and the final p(true)
        // closes the outer node opened first.
        composerImpl.R(311656717)
        composerImpl.p(false)
        composerImpl.p(true)
        composerImpl.p(true)
        composerImpl.R(-690591297)
        composerImpl.p(false)
        composerImpl.p(true)
    }
    // r returns the recompose scope, which is null when nothing can restart this function. When a
    // scope exists, the lambda stored in d captures the original changed value, item and onClick,
    // so the scope can run this composable again with the same arguments.
    val scope = composerImpl.r()
    if (scope != null) {
        scope.d = images.h_2(changed, 3, item, onClick)
    }
}

fun slideOutLeft(scope: y.n): O_2 {
    return y.n.g(scope, 0, z.e_2.l(300, 0, null, 6))
}

fun ActionSheet(actions: List<*>, onDismiss: DismissAction, composer: W.m, changed: Int) {
    val composerImpl = composer as q_2
    composerImpl.T(-981221269)
    // A coroutine scope holder is built once, when its slot is empty, and reused afterwards.
    // Together with the sheet state, actions and onDismiss, it is handed to the content lambda
    // passed to ModalSheet. There is no skip check, so the body runs on every call.
    val sheetState = y0_2.f(0, 3, composerImpl)
    val cached = composerImpl.G()
    val coroutineScope = ((if (cached === W.l_2.a)
        SharedHelpers.createScopeHolder(K_2.h(EmptyCoroutineContext, composerImpl), composerImpl) else cached) as z_2).a
    SheetComponents.ModalSheet(
        onDismiss,
        sheetState,
        e0.h_2.b(-946329258, true, sheets.f_2(0, actions, coroutineScope, sheetState, onDismiss), composerImpl),
        composerImpl,
        3072
    )
    val scope = composerImpl.r()
    if (scope != null) {
        scope.d = images.h_2(changed, 2, actions, onDismiss)
    }
}

fun slideOutRight(scope: y.n): O_2 {
    return y.n.g(scope, 1, z.e_2.l(300, 0, null, 6))
}

fun HandlerAlertDialog(handler: DialogHandler, composer: W.m, changed: Int) {
    val composerImpl = composer as q_2
    composerImpl.T(-171800295)
    // visible is read on every composition. When it is false no dialog is emitted, but the restart
    // lambda is still registered, so a later run can show it. The two dialogs.d_2 lambdas differ
    // only in their index, 0 and 1, and fill separate slots.
    if (handler.visible.getValue() as Boolean) {
        N0_2.a(
            dialogs.c_2(handler, 0),
            e0.h_2.b(1800325542, true, dialogs.d_2(handler, 0), composerImpl),
            null,
            e0.h_2.b(852273576, true, dialogs.d_2(handler, 1), composerImpl),
            null,
            DialogComposables.title,
            DialogComposables.text,
            null, 0L, 0L, 0L, 0L, 0.0f, null,
            composerImpl, 1772592, 16276
        )
    }
    val scope = composerImpl.r()
    if (scope != null) {
        scope.d = F4.b_2(changed, 19, handler)
    }
}

fun throwIllegalArgument(message: String) {
    throw IllegalArgumentException(message)
}

fun srgbToLinear(component: Float): Float {
    // Standard sRGB decoding: a linear segment up to 0.04045, then the 2.4 power curve. Example:
    // 0.5 becomes ((0.5 + 0.055) / 1.055)^2.4 ≈ 0.214.
    if (component <= 0.04045f) {
        return component / 12.92f
    }
    return Math.pow(((component + 0.055f) / 1.055f).toDouble(), 2.4000000953674316).toFloat()
}

fun throwIllegalState(message: String) {
    throw IllegalStateException(message)
}

fun failIllegalState(message: String) {
    throw IllegalStateException(message)
}

fun LazyList(
    modifier: o_2,
    state: G.A_2,
    contentPadding: Q,
    reverseLayout: Boolean,
    isVertical: Boolean,
    flingBehavior: X_2,
    userScrollEnabled: Boolean,
    horizontalAlignment: i0.e_2?,
    verticalArrangement: F.h_2?,
    verticalAlignment: i0.f_2?,
    horizontalArrangement: F.f_2?,
    content: Function1<*, *>,
    composer: W.m,
    changed: Int,
    changed1: Int,
    defaults: Int
) {
    val composerImpl = composer as q_2
    // Builds dirty with one 3-bit field per parameter. Where the caller's field in changed is 0,
    // the composer compares the argument with the remembered one and sets the "changed" or "same"
    // bit. A nonzero caller field is taken as is.
    composerImpl.T(620764179)
    // collect which parameters changed since the last composition
    var dirty: Int
    if ((changed and 6) == 0) {
        dirty = (if (composerImpl.f(modifier)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composerImpl.f(state)) 32 else 16)
    }
    val unchangedBits = 128
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composerImpl.f(contentPadding)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composerImpl.g(reverseLayout)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composerImpl.g(isVertical)) 16384 else 8192)
    }
    if ((0x30000 and changed) == 0) {
        dirty = dirty or (if (composerImpl.f(flingBehavior)) 131072 else 65536)
    }
    if ((changed and 0x180000) == 0) {
        dirty = dirty or (if (composerImpl.g(userScrollEnabled)) 1048576 else 524288)
    }
    // Field 7 (0xc00000) is set unconditionally. For the four optional parameters, a set bit in
    // defaults (0x100 horizontalAlignment, 0x200 verticalArrangement, 0x400 verticalAlignment,
    // 0x800 horizontalArrangement) marks the field static instead of comparing. In the body below,
    // that argument is then replaced by null.
    var dirtyAll = dirty or 0xc00000
    val horizontalAlignmentDefault = defaults and 0x100
    if (horizontalAlignmentDefault != 0) {
        dirtyAll = dirty or 0x6c00000
    } else if ((changed and 0x6000000) == 0) {
        dirtyAll = dirtyAll or (if (composerImpl.f(horizontalAlignment)) 67108864 else 33554432)
    }
    val verticalArrangementDefault = defaults and 0x200
    var arrangement: F.h_2?
    if (verticalArrangementDefault != 0) {
        dirtyAll = dirtyAll or 0x30000000
        arrangement = verticalArrangement
    } else {
        arrangement = verticalArrangement
        if ((changed and 0x30000000) == 0) {
            dirtyAll = dirtyAll or (if (composerImpl.f(verticalArrangement)) 536870912 else 268435456)
        }
    }
    val verticalAlignmentDefault = defaults and 0x400
    var dirty1: Int
    if (verticalAlignmentDefault != 0) {
        dirty1 = changed1 or 6
    } else if ((changed1 and 6) == 0) {
        dirty1 = changed1 or (if (composerImpl.f(verticalAlignment)) 4 else 2)
    } else {
        dirty1 = changed1
    }
    val horizontalArrangementDefault = defaults and 0x800
    if (horizontalArrangementDefault != 0) {
        dirty1 = dirty1 or 0x30
    } else if ((changed1 and 0x30) == 0) {
        dirty1 = dirty1 or (if (composerImpl.f(horizontalArrangement)) 32 else 16)
    }
    val dirty2 = if ((changed1 and 0x180) == 0) dirty1 or (if (composerImpl.h(content)) 256 else unchangedBits) else dirty1
    val resolvedVerticalAlignment: i0.f_2?
    val resolvedHorizontalAlignment: i0.e_2?
    var resolvedHorizontalArrangement: F.f_2?
    if ((dirtyAll and 0x12492493) == 306783378 && (dirty2 and 0x93) == 146 && composerImpl.x()) {
        // The body is skipped only when every field of both masks reports no change and the
        // composer allows skipping. The arguments are then kept as given, so the restart lambda
        // sees them.
        composerImpl.L()
        resolvedVerticalAlignment = verticalAlignment
        resolvedHorizontalAlignment = horizontalAlignment
        resolvedHorizontalArrangement = horizontalArrangement
    } else {
        // Defaults resolve to null: a set bit in defaults discards the argument for that
        // parameter. horizontalArrangement starts as null and takes the argument only when its
        // default bit is clear.
        resolvedHorizontalArrangement = null
        if (horizontalAlignmentDefault != 0) {
            resolvedHorizontalAlignment = null
        } else {
            resolvedHorizontalAlignment = horizontalAlignment
        }
        if (verticalArrangementDefault != 0) {
            arrangement = null
        }
        if (verticalAlignmentDefault != 0) {
            resolvedVerticalAlignment = null
        } else {
            resolvedVerticalAlignment = verticalAlignment
        }
        if (horizontalArrangementDefault == 0) {
            resolvedHorizontalArrangement = horizontalArrangement
        }
        // stateBits moves state's field into the lowest position so the same bit test can be
        // reused. The item provider is rebuilt only when state changed or the slot is empty.
        // content reaches the provider through latestContent, captured in contentState, instead of
        // forcing a rebuild.
        val stateBits = dirtyAll shr 3 and 0xe
        val itemProviderBits = stateBits or (dirty2 shr 3 and 0x70)
        val latestContent = W.d_2.F(content, composerImpl)
        val itemProviderChanged = (itemProviderBits and 0xe xor 6) > 4 && composerImpl.f(state) || (itemProviderBits and 6) == 4
        var itemProvider = composerImpl.G()
        val empty = W.l_2.a
        if (itemProviderChanged || itemProvider === empty) {
            val nearestRange = G.c_2()
            nearestRange.a = W.d_2.y(Int.MAX_VALUE)
            nearestRange.b = W.d_2.y(Int.MAX_VALUE)
            W.d_2.D()
            val policy = W_2.d
            val contentState = W.d_2.t(policy, G.m(latestContent, 0))
            W.d_2.D()
            val providerState = W.d_2.t(policy, C.k_2(contentState, state, nearestRange, 2))
            itemProvider = G.l_2(0, providerState, Q0_2::class.java, "value", "getValue()Ljava/lang/Object;", 0)
            composerImpl.b0(itemProvider)
        }
        val itemProviderLambda = itemProvider as Q6.p_2
        // Semantics state depends only on state and isVertical and is recreated when either
        // changed.
        val semanticsBits = stateBits or (dirtyAll shr 9 and 0x70)
        val semanticsStateChanged = (semanticsBits and 0xe xor 6) > 4 && composerImpl.f(state) || (semanticsBits and 6) == 4
        val semanticsInvalid = ((semanticsBits and 0x70 xor 0x30) > 32 && composerImpl.g(isVertical) ||
            (semanticsBits and 0x30) == 32) or semanticsStateChanged
        var semanticsCached = composerImpl.G()
        if (semanticsInvalid || semanticsCached === empty) {
            semanticsCached = G.d_2(state, isVertical, 0)
            composerImpl.b0(semanticsCached)
        }
        val semanticState = semanticsCached as S
        val cachedScope = composerImpl.G()
        // The coroutine scope is created once per slot and reused; it is later handed to the
        // measure policy.
        val coroutineScope = ((if (cachedScope === empty)
            SharedHelpers.createScopeHolder(K_2.h(EmptyCoroutineContext, composerImpl), composerImpl) else cachedScope) as z_2).a
        // graphicsContext and the negated z0_2.t value are read from composition locals and
        // compared every time below. A change in either rebuilds the measure policy even when no
        // parameter changed.
        val graphicsContext = composerImpl.k(z0_2.e) as G_2
        val isInteractive = !(composerImpl.k(z0_2.t) as Boolean)
        val shiftedDirty = dirtyAll shr 6
        val shiftedDirty2 = dirty2 shl 21
        val reverseLayoutBits = dirtyAll and 0x1c00
        // measureBits repacks the dirty fields so each value checked for the measure policy sits
        // at a known position. state, contentPadding, reverseLayout and isVertical stay in place;
        // horizontal alignment moves to 0x380000, vertical alignment to 0x1c00000 and horizontal
        // arrangement to 0xe000000, while vertical arrangement stays at 0x70000000.
        val measureBits = (dirtyAll and 0xfff0) or (shiftedDirty and 0x70000) or (shiftedDirty and 0x380000) or
            (shiftedDirty2 and 0x1c00000) or (shiftedDirty2 and 0xe000000) or (dirtyAll and 0x70000000)
        val measureChanged = ((measureBits and 0x70 xor 0x30) > 32 && composerImpl.f(state) || (measureBits and 0x30) == 32) or
            ((measureBits and 0x380 xor 0x180) > 256 && composerImpl.f(contentPadding) || (measureBits and 0x180) == 256) or
            ((measureBits and 0x1c00 xor 0xc00) > 2048 && composerImpl.g(reverseLayout) || (measureBits and 0xc00) == 2048) or
            ((0xe000 and measureBits xor 0x6000) > 16384 && composerImpl.g(isVertical) || (measureBits and 0x6000) == 16384)
        val measureInvalid = ((measureBits and 0x380000 xor 0x180000) > 1048576 && composerImpl.f(resolvedHorizontalAlignment) ||
            (measureBits and 0x180000) == 1048576) or measureChanged or
            ((measureBits and 0x1c00000 xor 0xc00000) > 8388608 && composerImpl.f(resolvedVerticalAlignment) ||
                (measureBits and 0xc00000) == 8388608) or
            ((measureBits and 0xe000000 xor 0x6000000) > 67108864 && composerImpl.f(resolvedHorizontalArrangement) ||
                (measureBits and 0x6000000) == 67108864) or
            ((measureBits and 0x70000000 xor 0x30000000) > 536870912 && composerImpl.f(arrangement) ||
                (measureBits and 0x30000000) == 536870912) or
            composerImpl.f(graphicsContext) or composerImpl.g(isInteractive)
        var measurePolicy = composerImpl.G()
        if (measureInvalid || measurePolicy === empty) {
            // The measure policy captures every resolved layout value plus the item provider,
            // scope and graphics context. Any change among the compared values creates a new one;
            // otherwise the remembered policy is reused.
            measurePolicy = G.q_2(
                state, isVertical, contentPadding, reverseLayout, itemProviderLambda, arrangement,
                resolvedHorizontalArrangement, isInteractive, coroutineScope, graphicsContext,
                resolvedHorizontalAlignment, resolvedVerticalAlignment
            )
            composerImpl.b0(measurePolicy)
        }
        val measure = measurePolicy as Function2<*, *, *>
        val orientation = if (isVertical) Orientation.Vertical else Orientation.Horizontal
        val semanticsModifier = androidx.compose.foundation.lazy.layout.c_2.a(
            modifier.k(state.l).k(state.m_2), itemProviderLambda, semanticState, orientation, userScrollEnabled, reverseLayout
        )
        val beyondBoundsBits = stateBits or (dirtyAll shr 18 and 0x70)
        val beyondBoundsStateChanged = (beyondBoundsBits and 0xe xor 6) > 4 && composerImpl.f(state) || (beyondBoundsBits and 6) == 4
        var beyondBoundsChanged = false
        if ((beyondBoundsBits and 0x70 xor 0x30) > 32) {
            if (composerImpl.d(0)) {
                beyondBoundsChanged = true
            }
        }
        var beyondBoundsCached = composerImpl.G()
        if ((beyondBoundsChanged or beyondBoundsStateChanged) || beyondBoundsCached === empty) {
            beyondBoundsCached = G.e_2(state)
            composerImpl.b0(beyondBoundsCached)
        }
        // The semantics modifier is extended by lazyLayoutBeyondBounds and state.n.i, then passed
        // to U with state, orientation and flingBehavior. The changed value forwarded to
        // lazyLayoutBeyondBounds reuses the reverseLayout (0x1c00) and userScrollEnabled
        // (0x380000) fields unchanged, because those parameters sit at the same field positions in
        // both functions.
        a.b_2.I(
            itemProviderLambda,
            com.google.common.reflect.d_2.U(
                lazyLayoutBeyondBounds(
                    semanticsModifier, beyondBoundsCached as G.e_2, state.o, reverseLayout,
                    composerImpl.k(z0_2.l) as LayoutDirection, orientation, userScrollEnabled, composerImpl,
                    0x200 or reverseLayoutBits or (dirtyAll and 0x380000)
                ).k(state.n.i),
                state, orientation, userScrollEnabled, reverseLayout, flingBehavior, state.g, null, composerImpl, 64
            ),
            state.p,
            measure,
            composerImpl,
            0
        )
    }
    // The restart lambda receives the resolved values, so nulls applied for defaults in this pass
    // are passed back on restart, together with the original changed and defaults masks.
    val scope = composerImpl.r()
    if (scope != null) {
        scope.d = G.n(
            modifier, state, contentPadding, reverseLayout, isVertical, flingBehavior, userScrollEnabled,
            resolvedHorizontalAlignment, arrangement, resolvedVerticalAlignment, resolvedHorizontalArrangement,
            content, changed, changed1, defaults
        )
    }
}

fun toDuration(value: Long, unit: DurationUnit): Long {
    // Keeps nanosecond precision when possible. If value lies within maxInUnit, derived from the
    // nanosecond limit, it is stored in nanosecond form (low bit 0): 5 seconds become
    // 5,000,000,000 ns, packed as 10,000,000,000. Larger magnitudes are converted to milliseconds
    // through TimeUnit, clamped to ±4611686018427387903 and stored in millisecond form.
    val nanoseconds = DurationUnit.NANOSECONDS
    val maxInUnit = S6.d_2.b(4611686018426999999L, nanoseconds, unit)
    if (-maxInUnit <= value && value <= maxInUnit) {
        return durationOfNanos(S6.d_2.b(value, unit, nanoseconds))
    }
    val milliseconds = DurationUnit.MILLISECONDS
    return durationOfMillis(
        P6.l_2.d(
            milliseconds.toTimeUnit().convert(value, unit.toTimeUnit()),
            -4611686018427387903L,
            4611686018427387903L
        )
    )
}

fun <E> listSerializer(elementSerializer: b7.a_2<E>): ArrayListSerializer<E> {
    return ArrayListSerializer(elementSerializer)
}

fun repackIntPair(packed: Long): Long {
    // Splits packed into its high and low 32-bit halves, in that order, and passes them to
    // l1.g_2.a.
    return l1.g_2.a((packed shr 32).toInt(), (packed and 0xffffffffL).toInt())
}

fun MainNavHost(navController: M_2?, isReady: Boolean, composer: W.m, changed: Int) {
    var controller = navController
    val composerImpl = composer as q_2
    composerImpl.T(-1194413353)
    if (((changed or 2 or (if (composerImpl.g(isReady)) 32 else 16)) and 0x5b) == 18 && composerImpl.x()) {
        composerImpl.L()
    } else {
        composerImpl.N()
        // The navController argument is kept only when bit 0 of changed is set and w() returns
        // false. Every other path uses a controller from q6.i_2.T instead.
        if ((changed and 1) != 0 && !composerImpl.w()) {
            composerImpl.L()
        } else {
            controller = q6.i_2.T(arrayOf<T1.c0_2>(), composerImpl)
        }
        val activeController = controller
        composerImpl.q()
        val context = composerImpl.k(AndroidCompositionLocals_androidKt.b) as Context
        K_2.g(navigation.h_2(activeController, 8), composerImpl)
        K_2.b(activeController, navigation.v_2(5), composerImpl)
        K_2.b(activeController, navigation.f_2(activeController, 2), composerImpl)
        K_2.d(composerImpl, isReady, navigation.A_2(isReady, activeController, null, 0))
        // The content node is emitted with the same pattern as in ActionSheetRow. Inside it, the
        // graph with route "tabbar" gets a w_2 builder capturing the controller, context and
        // isReady, and SheetComponents.Overlays is emitted last.
        val boxPolicy = F.p_2.e(i0.b_2.a, false)
        val boxHash = composerImpl.P
        val boxLocals = composerImpl.m()
        val boxModifier = i0.a_2.c(composerImpl, i0.l_2.a)
        val constructor = androidx.compose.ui.node.j_2.b
        composerImpl.V()
        if (composerImpl.O) {
            composerImpl.l(constructor)
        } else {
            composerImpl.e0()
        }
        W.d_2.H(composerImpl, boxPolicy, androidx.compose.ui.node.j_2.e)
        W.d_2.H(composerImpl, boxLocals, androidx.compose.ui.node.j_2.d)
        val setHash = androidx.compose.ui.node.j_2.f
        if (composerImpl.O || composerImpl.G() != boxHash) {
            A.j_2.s(boxHash, composerImpl, boxHash, setHash)
        }
        W.d_2.H(composerImpl, boxModifier, androidx.compose.ui.node.j_2.c)
        android.support.v4.media.a_2.l(activeController, composerImpl, 8)
        d_2.g(
            activeController, "tabbar", null, null, null, null, null, null,
            w_2(activeController, context, isReady), composerImpl, 56
        )
        SheetComponents.Overlays(composerImpl, 0)
        composerImpl.p(true)
        controller = activeController
    }
    val scope = composerImpl.r()
    if (scope != null) {
        // The restart lambda captures the resolved controller rather than the original argument,
        // so a restarted pass reuses the same controller.
        scope.d = navigation.y_2(controller, isReady, changed, 0)
    }
}

/**
 * Returns the index just after the last non-whitespace character in [start, end), or start when
 * that range is all whitespace. Together with skipLeadingWhitespace it trims a span without
 * allocating a new string.
 */
fun skipTrailingWhitespace(start: Int, end: Int, text: String): Int {
    var index = end
    while (index > start && text[index - 1].isWhitespace()) {
        index--
    }
    return index
}

fun <K, V> mapSerializer(keySerializer: b7.a_2<K>, valueSerializer: b7.a_2<V>): LinkedHashMapSerializer<K, V> {
    return LinkedHashMapSerializer(keySerializer, valueSerializer)
}

/**
 * Returns the index of the first non-whitespace character in [start, end), or end when there is
 * none.
 */
fun skipLeadingWhitespace(start: Int, end: Int, text: String): Int {
    var index = start
    while (index < end && text[index].isWhitespace()) {
        index++
    }
    return index
}

fun linearToSrgb(component: Float): Float {
    // Inverse of srgbToLinear. Below 0.0031308 it uses a linear slope of 12.92 (0.0031308 × 12.92
    // ≈ 0.04045, the decoding break point); above it, the 1/2.4 power times 1.055 minus 0.055.
    // Example: 0.214 maps back to about 0.5.
    if (component <= 0.0031308f) {
        return component * 12.92f
    }
    return (Math.pow(component.toDouble(), 0.4166666567325592) * 1.0549999475479126 - 0.054999999701976776).toFloat()
}

fun ViewModelScreen(viewModel: ScreenViewModel?, composer: W.m, changed: Int) {
    val composerImpl = composer as q_2
    composerImpl.T(-1202435541)
    // The body is skipped when the viewModel field reads unchanged and the composer allows it.
    // Otherwise the passed viewModel is kept only when bit 0 of changed is set and w() is false;
    // every other path obtains one from the nearest ViewModelStoreOwner.
    var resolvedViewModel: ScreenViewModel?
    if (((changed or 2) and 0xb) == 2 && composerImpl.x()) {
        composerImpl.L()
        resolvedViewModel = viewModel
    } else {
        composerImpl.N()
        if ((changed and 1) != 0 && !composerImpl.w()) {
            composerImpl.L()
            resolvedViewModel = viewModel
        } else {
            composerImpl.S(1729797275)
            // With no owner in composition, an IllegalStateException is thrown. Creation extras
            // come from the owner when it is an androidx.lifecycle.k_2; otherwise M1.a_2.b is
            // used.
            val owner = N1.b_2.a(composerImpl)
                ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
            val extras = if (owner is androidx.lifecycle.k_2) owner.defaultViewModelCreationExtras else M1.a_2.b
            val created = C_2.o0(ScreenViewModel::class, owner, null, extras, composerImpl)
            composerImpl.p(false)
            resolvedViewModel = created as ScreenViewModel
        }
        composerImpl.q()
        val activeViewModel = resolvedViewModel!!
        val scaffoldConfig = composerImpl.k(ScaffoldHost.LocalScaffoldConfig) as ScaffoldConfig
        // uiState becomes a composition state, and each getValue read below ties this body to it.
        // loadTrigger and syncTrigger are passed as the key arguments of K_2.d, paired with r_2
        // lambdas of index 0 and 1 respectively.
        val uiState = a.b_2.b0(activeViewModel.uiState, composerImpl)
        val scrollState = android.support.v4.media.session.b_2.K(composerImpl)
        K_2.b(Unit, screen.o_2(activeViewModel, 0), composerImpl)
        BackHandling.BackPressEffect(screen.p_2(activeViewModel, 0), composerImpl, 0)
        K_2.d(composerImpl, (uiState.getValue() as ScreenUiState).loadTrigger, r_2(activeViewModel, uiState, null, 0))
        K_2.d(composerImpl, (uiState.getValue() as ScreenUiState).syncTrigger, r_2(activeViewModel, uiState, null, 1))
        // alertMessage and noticeMessage each show their own dialog while non-null, and both can
        // appear at once. Each sits in its own group key, so whether one is present does not shift
        // the slots of the other or of the scaffold.
        val alertMessage = (uiState.getValue() as ScreenUiState).alertMessage
        composerImpl.R(-729785164)
        if (alertMessage != null) {
            val onDismiss = screen.p_2(activeViewModel, 1)
            val confirmButton = e0.h_2.b(-2030439263, true, screen.s_2(activeViewModel, 0), composerImpl)
            val dismissButton = e0.h_2.b(-1558099617, true, screen.s_2(activeViewModel, 1), composerImpl)
            val title = ScreenComposables.alertTitle
            val text = e0.h_2.b(-849590148, true, S4.y0_2(alertMessage, 4), composerImpl)
            N0_2.a(
                onDismiss, confirmButton, null, dismissButton, null, title, text,
                null, 0L, 0L, 0L, 0L, 0.0f, null, composerImpl, 1772592, 16276
            )
        }
        composerImpl.p(false)
        val noticeMessage = (uiState.getValue() as ScreenUiState).noticeMessage
        composerImpl.R(-729750875)
        if (noticeMessage != null) {
            N0_2.a(
                screen.p_2(activeViewModel, 2),
                e0.h_2.b(16440586, true, screen.s_2(activeViewModel, 2), composerImpl),
                null, null, null,
                ScreenComposables.noticeTitle,
                e0.h_2.b(941073957, true, S4.y0_2(noticeMessage, 5), composerImpl),
                null, 0L, 0L, 0L, 0L, 0.0f, null, composerImpl, 1769520, 16284
            )
        }
        composerImpl.p(false)
        // The scaffold content lambda captures scaffoldConfig, uiState, scrollState and the view
        // model, so it renders from the same state object the dialogs read.
        ScaffoldHost.ScreenScaffold(
            true, null,
            e0.h_2.b(887186993, true, S4.n(1, scaffoldConfig, uiState, scrollState, activeViewModel), composerImpl),
            composerImpl, 390, 2
        )
    }
    val scope = composerImpl.r()
    if (scope != null) {
        scope.d = screen.q_2(resolvedViewModel, changed)
    }
}

/** Builds the DES key: the decoded seed with each pair of bytes swapped. */
fun getDesKey(): String {
    // The seed is decoded only while it is empty and is cached afterwards.
    if (TextUtils.isEmpty(desKeySeed)) {
        desKeySeed = String(e4.a_2.c("Y23hDo6dDVUyGX9hC3A="))
    }
    val seed = desKeySeed
    var index = 0
    var bytes: ByteArray? = null
    if (seed != null) {
        try {
            bytes = seed.toByteArray(charset("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            // falls back to an empty key
        }
    }
    if (bytes == null) {
        bytes = ByteArray(0)
    }
    // Swaps neighbouring bytes in place, leaving an odd final byte where it is. Example: bytes b0
    // b1 b2 b3 b4 become b1 b0 b3 b2 b4. A null seed or an encoding failure leaves an empty array,
    // and an empty key is returned.
    val limit = if (bytes.size % 2 == 0) bytes.size else bytes.size - 1
    while (index < limit) {
        val current = bytes[index]
        val next = index + 1
        bytes[index] = bytes[next]
        bytes[next] = current
        index += 2
    }
    return String(bytes, Charset.forName("UTF-8"))
}

/** Parses an ISO-8601 duration string into the raw duration value. */
fun parseIsoDuration(value: String): Long {
    // Accepted shape: optional sign, 'P', an optional day component, then optionally 'T' followed
    // by hour, minute and second components. Each number may carry its own sign, and seconds may
    // have a fraction. An empty string, a missing 'P', 'P' alone and a trailing 'T' ("P1DT") all
    // throw IllegalArgumentException.
    val length = value.length
    if (length == 0) {
        throw IllegalArgumentException("The string is empty")
    }
    val first = value[0]
    val start: Int
    if (first == '+' || first == '-') {
        start = 1
    } else {
        start = 0
    }
    // Only the outer sign is recorded here; it is applied once, at the end, to the summed result.
    val isNegative = start > 0 && value.startsWith('-')
    if (length <= start) {
        throw IllegalArgumentException("No components")
    }
    if (value[start] != 'P') {
        throw IllegalArgumentException()
    }
    var index = start + 1
    if (index == length) {
        throw IllegalArgumentException()
    }
    var prevUnit: DurationUnit? = null
    var result = 0L
    var isTimeComponent = false
    while (index < length) {
        if (value[index] == 'T') {
            if (isTimeComponent || ++index == length) {
                throw IllegalArgumentException()
            }
            isTimeComponent = true
            continue
        }
        var end = index
        // A component is the longest run of digits, '+', '-' and '.'. Whether it is a valid number
        // is checked only later, by parseLong or parseDouble.
        while (end < value.length) {
            val ch = value[end]
            if (ch !in '0'..'9' && !"+-.".contains(ch)) {
                break
            }
            end++
        }
        val component = value.substring(index, end)
        if (component.length == 0) {
            throw IllegalArgumentException()
        }
        index = component.length + index
        // A number that runs to the end of the string, as in "PT5", has no unit letter and is
        // rejected.
        if (index < 0 || index >= value.length) {
            throw IllegalArgumentException("Missing unit for value $component")
        }
        val unitChar = value[index]
        index++
        val unit: DurationUnit
        // Before 'T' only 'D' is accepted, so years, months and weeks ("P1W") throw. After 'T'
        // only H, M and S are accepted.
        if (!isTimeComponent) {
            if (unitChar != 'D') {
                throw IllegalArgumentException("Invalid or unsupported duration ISO non-time unit: $unitChar")
            }
            unit = DurationUnit.DAYS
        } else if (unitChar == 'H') {
            unit = DurationUnit.HOURS
        } else if (unitChar == 'M') {
            unit = DurationUnit.MINUTES
        } else {
            if (unitChar != 'S') {
                throw IllegalArgumentException("Invalid duration ISO time unit: $unitChar")
            }
            unit = DurationUnit.SECONDS
        }
        // DurationUnit orders SECONDS < MINUTES < HOURS < DAYS, so each component must use a
        // strictly smaller unit than the one before. "PT1H30M" passes, while "PT30M1H" or a
        // repeated unit such as "PT1M2M" throws.
        if (prevUnit != null && prevUnit.compareTo(unit) <= 0) {
            throw IllegalArgumentException("Unexpected order of duration components")
        }
        val dotIndex = component.indexOf('.')
        // Fractional seconds are split. The whole part is parsed with saturation; the fraction
        // keeps its leading '.', is parsed as a double, converted to nanoseconds and rounded. A
        // dot at index 0 (".5") skips this path, and parseLong then throws. Example "PT1.5S": the
        // whole part is 1 s and the fraction .5 is 500,000,000 ns, combined by S6.b_2.g.
        if (unit == DurationUnit.SECONDS && dotIndex > 0) {
            val whole = component.substring(0, dotIndex)
            val withWhole = S6.b_2.g(result, toDuration(parseOverLongIsoComponent(whole), unit))
            val fraction = component.substring(dotIndex)
            val fractionValue = java.lang.Double.parseDouble(fraction)
            val fractionNanos = S6.d_2.a(fractionValue, unit, DurationUnit.NANOSECONDS)
            if (java.lang.Double.isNaN(fractionNanos)) {
                throw IllegalArgumentException("Duration value cannot be NaN.")
            }
            // A rounded fraction within the nanosecond range uses the nanosecond form. Anything
            // outside it is recomputed in milliseconds and passed to millisToDuration.
            val roundedNanos = M6.c_2.c(fractionNanos)
            result = S6.b_2.g(
                withWhole,
                if (-4611686018426999999L <= roundedNanos && roundedNanos < 4611686018427000000L) durationOfNanos(roundedNanos)
                else millisToDuration(M6.c_2.c(S6.d_2.a(fractionValue, unit, DurationUnit.MILLISECONDS)))
            )
        } else {
            result = S6.b_2.g(result, toDuration(parseOverLongIsoComponent(component), unit))
        }
        prevUnit = unit
    }
    if (isNegative) {
        // Negation keeps the unit flag: the magnitude (result shr 1) is negated and shifted back,
        // then the low bit is restored. Example: 5 s stored as 10,000,000,000 becomes
        // -10,000,000,000, and a millisecond-form value 2m + 1 becomes -2m + 1.
        return (-(result shr 1) shl 1) + (result.toInt() and 1)
    }
    return result
}

/**
 * Handles one parameter in text[start, end), with equalsIndex at its '=' or -1. Without '=', a
 * non-blank trimmed segment becomes a name with an empty list, and a blank one is ignored. With
 * '=', the trimmed name must be non-empty, and the trimmed value may be empty. Example: " q = 0.5"
 * gives name "q" and value "0.5".
 */
fun addHeaderParameter(builder: g6.x_2, text: String, start: Int, equalsIndex: Int, end: Int) {
    if (equalsIndex == -1) {
        val nameStart = skipLeadingWhitespace(start, end, text)
        val nameEnd = skipTrailingWhitespace(nameStart, end, text)
        if (nameEnd > nameStart) {
            val name = text.substring(nameStart, nameEnd)
            builder.n(name, emptyList())
            return
        }
    } else {
        val nameStart = skipLeadingWhitespace(start, equalsIndex, text)
        val nameEnd = skipTrailingWhitespace(nameStart, equalsIndex, text)
        if (nameEnd > nameStart) {
            val name = text.substring(nameStart, nameEnd)
            val valueStart = skipLeadingWhitespace(equalsIndex + 1, end, text)
            val parameterValue = text.substring(valueStart, skipTrailingWhitespace(valueStart, end, text))
            builder.q(name, parameterValue)
        }
    }
}

fun checkedAdd(first: Long, second: Long): Long {
    val result = first + second
    // Overflow is possible only when both operands share a sign and the result's sign differs from
    // it. Example: in Long.MAX_VALUE + 1, first xor second is non-negative but first xor result is
    // negative, so it throws.
    if (!(((first xor second) < 0L) or ((first xor result) >= 0L))) {
        throw ArithmeticException("overflow: checkedAdd($first, $second)")
    }
    return result
}

/**
 * Uses two consecutive slots, so it must run at a fixed position in composition. It creates, once
 * each, a Boolean state starting at false and an effect lambda that receives that state. The
 * effect is passed to K_2.d with interactionSource as its key.
 */
fun collectInteractionAsState(interactionSource: E.k_2, composer: q_2): c0_2 {
    var cachedState = composer.G()
    val empty = W.l_2.a
    if (cachedState === empty) {
        cachedState = W.d_2.A(false)
        composer.b0(cachedState)
    }
    val interactionState = cachedState as c0_2
    var cachedEffect = composer.G()
    if (cachedEffect === empty) {
        cachedEffect = E.g_2(interactionSource, interactionState, null, 1)
        composer.b0(cachedEffect)
    }
    K_2.d(composer, interactionSource, cachedEffect as Function2<*, *, *>)
    return interactionState
}

/** Compresses to JPEG within maxBytes, first by quality, then by downscaling. */
fun compressToSize(bitmap: Bitmap, maxBytes: Long): ByteArray? {
    // Binary search over JPEG quality 0..100 for the highest quality whose output fits maxBytes. A
    // fitting result moves low up and keeps the bytes; a result that is too large moves high down.
    // Example: if 50 fits and 75 does not, the search narrows to 51..74. At most seven
    // compressions run.
    var low = 0
    var high = 100
    var best: ByteArray? = null
    while (low <= high) {
        val quality = (low + high) / 2
        val stream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)
        val bytes = stream.toByteArray()
        if (bytes.size <= maxBytes) {
            low = quality + 1
            best = bytes
            continue
        }
        high = quality - 1
    }
    // best is set only by a fitting attempt, so a non-null best is returned straight away.
    if (best != null && best.size <= maxBytes) {
        return best
    }
    // When even quality 0 is too large, the original is downscaled in 10% steps starting at 90%,
    // each step compressed at quality 90. The previous scaled copy is recycled before the next is
    // made, and the source bitmap is never recycled here. null means no step fitted.
    var scaled = bitmap
    var scale = 0.9f
    while (scale > 0.1f) {
        val width = (bitmap.width * scale).toInt()
        val height = (bitmap.height * scale).toInt()
        if (scaled != bitmap) {
            scaled.recycle()
        }
        scaled = Bitmap.createScaledBitmap(bitmap, width, height, true)
        val stream = ByteArrayOutputStream()
        scaled.compress(Bitmap.CompressFormat.JPEG, 90, stream)
        val bytes = stream.toByteArray()
        if (bytes.size <= maxBytes) {
            if (scaled != bitmap) {
                scaled.recycle()
            }
            return bytes
        }
        scale -= 0.1f
    }
    if (scaled != bitmap) {
        scaled.recycle()
    }
    return null
}

fun compressImage(context: Context, uri: Uri, maxSizeMb: Float): CompressedImage? {
    val bytesPerKb = 1024f
    // maxSizeMb is taken in units of 1024 × 1024 bytes: 1.5 gives 1,572,864 bytes.
    val maxBytes = (maxSizeMb * bytesPerKb * bytesPerKb).toLong()
    try {
        val stream = context.contentResolver.openInputStream(uri)
        if (stream != null) {
            // decodeWithOrientation consumes this stream and opens a second one for the
            // orientation tag. width and height are read after orientation is applied, so a
            // 90-degree tag swaps them relative to the stored file.
            val bitmap = decodeWithOrientation(context, uri, stream)
            stream.close()
            if (bitmap != null) {
                val width = bitmap.width
                val height = bitmap.height
                val bytes = compressToSize(bitmap, maxBytes)
                // The bitmap is recycled after compression, whatever the result. null is returned
                // when the uri cannot be opened, decoding fails, no size fits or the file cannot
                // be saved; exceptions are printed and also yield null.
                bitmap.recycle()
                if (bytes != null) {
                    val path = saveCompressedImage(context, bytes)
                    if (path != null) {
                        return CompressedImage(bytes, path, width, height, uri)
                    }
                }
            }
        }
        return null
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

fun sdkDecrypt(data: String?): String {
    C7.b_2.j("sdkDecrypt start data $data")
    // The scheme is looked up lazily. An empty decryptTag is filled from preferences, or set to
    // "DES" when i4.a_2.a.d() returns null.
    if (TextUtils.isEmpty(decryptTag)) {
        val preferences = i4.a_2.a.d()
        decryptTag = if (preferences != null) preferences.getString("decryptTag", "DES") else "DES"
    }
    val isDes = "DES" == decryptTag
    var succeeded = true
    var result = ""
    if (isDes) {
        C7.b_2.j("sdkDecrypt start DES")
        // Null or empty data skips decryption entirely and returns an empty string.
        if (!TextUtils.isEmpty(data)) {
            try {
                result = y0.c_2.f(data, getDesKey())
                C7.b_2.j("sdkDecrypt desDecrypt des data")
            } catch (e: Exception) {
                C7.b_2.j("sdkDecrypt DES excepiton $e")
                succeeded = false
            }
            // fall back to AES and remember it for later messages
            if (TextUtils.isEmpty(result) || !succeeded) {
                // The fallback runs when the primary scheme threw or produced an empty result.
                // decryptTag is switched, and written with a synchronous commit, only when the
                // fallback call returns without throwing. If it throws too, the empty string is
                // returned.
                try {
                    result = l4.a_2.h(data)
                    decryptTag = "AES"
                    val sdk: t4.g_2 = i4.a_2.a
                    val tag = decryptTag
                    val preferences = sdk.d()
                    if (preferences != null) {
                        preferences.edit().putString("decryptTag", tag).commit()
                    }
                    C7.b_2.j("sdkDecrypt desDecrypt aes data")
                } catch (e: Exception) {
                    C7.b_2.j("sdkDecrypt AES excepiton $e")
                }
            }
        }
    } else {
        C7.b_2.j("sdkDecrypt start AES")
        if (!TextUtils.isEmpty(data)) {
            try {
                result = l4.a_2.h(data)
                C7.b_2.j("sdkDecrypt aesDecrypt aes data")
            } catch (e: Exception) {
                C7.b_2.j("sdkDecrypt AES excepiton $e")
                succeeded = false
            }
            // fall back to DES and remember it for later messages
            if (TextUtils.isEmpty(result) || !succeeded) {
                // Mirror of the DES branch: the same rules apply with the roles of the two schemes
                // swapped.
                try {
                    result = y0.c_2.f(data, getDesKey())
                    decryptTag = "DES"
                    val sdk: t4.g_2 = i4.a_2.a
                    val tag = decryptTag
                    val preferences = sdk.d()
                    if (preferences != null) {
                        preferences.edit().putString("decryptTag", tag).commit()
                    }
                    C7.b_2.j("sdkDecrypt aesDecrypt des data")
                } catch (e: Exception) {
                    C7.b_2.j("sdkDecrypt DES excepiton $e")
                }
            }
        }
    }
    return result
}

/** Decodes the image and applies its EXIF orientation. */
fun decodeWithOrientation(context: Context, uri: Uri, stream: InputStream): Bitmap? {
    // An undecodable stream returns null before any tag is read. Decoding has consumed the stream
    // passed in, so the tag is read from a fresh stream opened on the same uri.
    var bitmap: Bitmap = BitmapFactory.decodeStream(stream) ?: return null
    var orientation: Int? = null
    try {
        val exifStream = context.contentResolver.openInputStream(uri)
        if (exifStream != null) {
            exifStream.use {
                orientation = F1.h_2(it).c(0)
            }
        }
    } catch (e: Exception) {
        // A failure while reading the tag counts as 0, and a null stream leaves orientation null.
        // Both fall through the when below without changing the bitmap.
        orientation = 0
    }
    // EXIF orientation values: 6, 3 and 8 rotate by 90, 180 and 270 degrees; 2 mirrors
    // horizontally and 4 vertically. Value 1 and any other value, including 5 and 7, leave the
    // bitmap as decoded.
    when (orientation) {
        6 -> bitmap = rotateBitmap(bitmap, 90.0f)
        3 -> bitmap = rotateBitmap(bitmap, 180.0f)
        8 -> bitmap = rotateBitmap(bitmap, 270.0f)
        2 -> bitmap = flipBitmap(bitmap, true, false)
        4 -> bitmap = flipBitmap(bitmap, false, true)
    }
    return bitmap
}

fun divide(dividend: Long, divisor: Long, mode: RoundingMode): Long {
    // Truncating division comes first, and a divisor of 0 makes the JVM throw ArithmeticException
    // here. An exact result is returned without looking at mode.
    val quotient = dividend / divisor
    val remainder = dividend - divisor * quotient
    if (remainder != 0L) {
        // signum is the sign of the true quotient: (dividend xor divisor) shr 63 is -1 when the
        // signs differ, and or 1 turns 0 into 1. Rounding away from zero therefore means adding
        // signum. Example -7 / 2 with FLOOR: quotient -3, remainder -1 and signum -1, so the
        // result is -4.
        val signum = ((dividend xor divisor) shr 63).toInt() or 1
        val increment: Boolean = when (mode) {
            // This branch is reached only with a nonzero remainder, so UNNECESSARY always throws
            // here.
            RoundingMode.UNNECESSARY -> {
                if (remainder != 0L) {
                    throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
                }
                false
            }
            RoundingMode.DOWN -> false
            RoundingMode.FLOOR -> signum < 0
            RoundingMode.UP -> true
            RoundingMode.CEILING -> signum > 0
            RoundingMode.HALF_DOWN, RoundingMode.HALF_UP, RoundingMode.HALF_EVEN -> {
                val absRemainder = Math.abs(remainder)
                // comparedToHalf is 2|remainder| - |divisor|, computed as a difference; its sign
                // says whether the remainder is below, at or above half the divisor. Example 7 / 2
                // with HALF_EVEN: 1 - (2 - 1) = 0 is a tie, and quotient 3 is odd, so the result
                // is 4. For 5 / 2 the tie has even quotient 2, which stays.
                val comparedToHalf = absRemainder - (Math.abs(divisor) - absRemainder)
                if (comparedToHalf == 0L) {
                    mode == RoundingMode.HALF_UP || mode == RoundingMode.HALF_EVEN && (1L and quotient) != 0L
                } else {
                    comparedToHalf > 0L
                }
            }
            else -> throw AssertionError()
        }
        if (!increment) {
            return quotient
        }
        return quotient + signum
    }
    return quotient
}

/**
 * Millisecond form: the value shifted left one bit with the low bit set, so 1500 ms becomes 3001.
 */
fun durationOfMillis(millis: Long): Long {
    return (millis shl 1) + 1L
}

fun millisToDuration(millis: Long): Long {
    // Values within ±4,611,686,018,426 ms still fit the nanosecond range after multiplying by
    // 1,000,000, so they get the nanosecond form: 1500 ms becomes 1,500,000,000 ns, packed as
    // 3,000,000,000. Beyond that, the millisecond form is used with the value clamped.
    if (-4611686018426L <= millis && millis < 4611686018427L) {
        return durationOfNanos(millis * 1000000)
    }
    return durationOfMillis(P6.l_2.d(millis, -4611686018427387903L, 4611686018427387903L))
}

fun durationOfNanos(nanos: Long): Long {
    // Nanosecond form: the value shifted left one bit with the low bit 0, so 1 ns becomes 2.
    return nanos shl 1
}
