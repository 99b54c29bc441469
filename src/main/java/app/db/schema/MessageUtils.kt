/*
 * Helpers for the messaging code: copying header entries between builders, building a Bundle by
 * each value's runtime type, releasing pooling-container listeners kept in a view tag, formatting
 * floats to one decimal, and appending bytes between Segments. getPoolingContainerListenerHolder
 * creates the holder on first access, and disposePoolingListeners reads holders through it. The
 * segment append copies bytes, then consumes them from the source, then commits them on the
 * destination.
 */
package app.db.schema

import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.util.Size
import android.util.SizeF
import android.view.View
import androidx.core.view.U_2
import app.compose.locals.PoolingListenerEntry
import app.http.HeaderValuesBuilder
import app.im.entity.MessageEntity
import app.io.Segment
import app.memory.MemoryCopier
import app.sequences.SequenceIterators
import chat.message.CustomMessagePayload
import chat.message.MessageContentItem
import chat.message.MessageData
import chat.message.MentionedMember
import chat.message.ProjectIconColor
import chat.message.ShareProjectInfo
import chat.message.SystemNotice
import com.selvedex.macaron.R
import com.selvedex.macaron.im.database.entity.MessageStatus
import com.selvedex.macaron.shared.network.models.GetGroupChatMessageListReplyGroupChatMessage
import app.graphics.ComposerSentinel
import app.compose.ui.Modifier2
import app.pooling.PoolingContainerListenerHolder
import java.util.Locale
import java.util.TimeZone
import kotlin.Pair
import kotlin.math.pow
import app.os.BundleSizeApi
import java.io.Serializable

object MessageUtils {
    /**
     * Copies each entry of builder into this one through appendAll, casting keys to String and
     * values to List<String>.
     */
    fun HeaderValuesBuilder.putAll(builder: HeaderValuesBuilder) {
        for (entry in builder.entries()) {
            appendAll(entry.key as String, entry.value as List<String>)
        }
    }


    /**
     * Sizes the Bundle to the pair count and stores each value with the putter for its runtime
     * type; branches are tried top to bottom and the first match wins, so bundleOf("id" to 5,
     * "tags" to arrayOf("a")) stores an Int and a String array.
     */
    fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle = Bundle(pairs.size).apply {
        for ((key, value) in pairs) {
            when (value) {
                null -> putString(key, null) // Any nullable type will suffice.

                // Scalars
                is Boolean -> putBoolean(key, value)
                is Byte -> putByte(key, value)
                is Char -> putChar(key, value as Char)
                is Double -> putDouble(key, value)
                is Float -> putFloat(key, value)
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is Short -> putShort(key, value)

                // References
                is Bundle -> putBundle(key, value)
                is CharSequence -> putCharSequence(key, value)
                is Parcelable -> putParcelable(key, value)

                // Scalar arrays
                is BooleanArray -> putBooleanArray(key, value)
                is ByteArray -> putByteArray(key, value)
                is CharArray -> putCharArray(key, value)
                is DoubleArray -> putDoubleArray(key, value)
                is FloatArray -> putFloatArray(key, value)
                is IntArray -> putIntArray(key, value)
                is LongArray -> putLongArray(key, value)
                is ShortArray -> putShortArray(key, value)

                // Reference arrays
                is Array<*> -> {
                    // The array's element class, not its contents, picks the putter, so an empty
                    // Array<String> is still stored as a String array.
                    val componentType = value::class.java.componentType
                    @Suppress("UNCHECKED_CAST") // Checked by reflection.
                    when {
                        Parcelable::class.java.isAssignableFrom(componentType) -> {
                            putParcelableArray(key, value as Array<Parcelable>)
                        }
                        // String is tested before CharSequence so String arrays go to
                        // putStringArray rather than the CharSequence form.
                        String::class.java.isAssignableFrom(componentType) -> {
                            putStringArray(key, value as Array<String>)
                        }
                        CharSequence::class.java.isAssignableFrom(componentType) -> {
                            putCharSequenceArray(key, value as Array<CharSequence>)
                        }
                        // Any other Serializable element type stores the whole array as one
                        // Serializable value.
                        Serializable::class.java.isAssignableFrom(componentType) -> {
                            putSerializable(key, value as Serializable)
                        }
                        else -> {
                            val valueType = componentType.canonicalName
                            throw IllegalArgumentException(
                                "Illegal value array type $valueType for key \"$key\"",
                            )
                        }
                    }
                }

                // Last resort. Also we must check this after Array<*> as all arrays are serializable.
                is Serializable -> putSerializable(key, value)

                is IBinder -> putBinder(key, value)

                is Size -> BundleSizeApi.putSize(this, key, value)

                is SizeF -> BundleSizeApi.putSizeF(this, key, value)

                else -> {
                    // A value matching no branch, such as a plain object that is not Serializable,
                    // is rejected rather than dropped.
                    val valueType = value::class.java.canonicalName
                    throw IllegalArgumentException(
                        "Illegal value type $valueType for key \"$key\"",
                    )
                }
            }
        }
    }

    /**
     * For each view the iterator yields, runs onRelease on its listeners from last to first; a
     * view without a holder gets an empty one attached by the lookup.
     */
    fun disposePoolingListeners(target: View) {
        val iterator = SequenceIterators.create(U_2(target, null))
        while (iterator.hasNext()) {
            val listeners = getPoolingContainerListenerHolder(iterator.next() as View).listeners
            for (i in listeners.indices.reversed()) {
                (listeners[i] as PoolingListenerEntry).listener.onRelease()
            }
        }
    }

    fun withShape(o_: Modifier2, w_: ComposerSentinel): Modifier2 {
        return androidx.compose.ui.graphics.a_2.b(o_, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, w_, true, 124927)
    }

    fun withoutShape(o_: Modifier2): Modifier2 {
        return androidx.compose.ui.graphics.a_2.b(o_, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, null, true, 126975)
    }

    /**
     * Lazily attaches a holder under a fixed tag, so repeated calls on one view return the same
     * instance.
     */
    fun getPoolingContainerListenerHolder(target: View): PoolingContainerListenerHolder {
        var resultOrNull = target.getTag(R.id.pooling_container_listener_holder_tag) as PoolingContainerListenerHolder?

        if (resultOrNull == null) {
            resultOrNull = PoolingContainerListenerHolder()
            target.setTag(R.id.pooling_container_listener_holder_tag, resultOrNull)
        }

        return resultOrNull
    }

    /**
     * Rounds to one decimal, half away from zero: 2.46f scales to 24.6, truncates to 24, and the
     * 0.6 remainder lifts it to 25, giving "2.5"; -2.46f becomes -25 and "-2.5". NaN and
     * infinities return fixed text before any scaling.
     */
    fun formatFloat(value: Float): String {
        if (value.isNaN()) return "NaN"
        if (value.isInfinite()) {
            return if (value < 0) "-Infinity" else "Infinity"
        }

        val digits = maxOf(1, 0)
        val multiplier = 10.0.pow(digits).toFloat()
        val rounded = (value * multiplier).let { scaled ->
            val floored = scaled.toInt()
            if (scaled - floored >= 0.5f) floored + 1 else if (floored - scaled >= 0.5f) floored - 1 else floored
        } / multiplier

        return if (digits > 0) {
            rounded.toString()
        } else {
            rounded.toInt().toString()
        }
    }

    /**
     * Copies up to length bytes, bounded by what buffer holds, into this segment at limit, then
     * consumes them from buffer and commits them here, returning the count.
     */
    fun Segment.appendFromBuffer(buffer: Segment, length: Int): Int {
        val toCopy = minOf(buffer.limit - buffer.start, length)
        val end = endLimit
        val dstStart = limit
        val remaining = end - dstStart

        // When the copy reaches endLimit it may use space up to capacity: with capacity 100,
        // endLimit 90, limit 80 and 15 bytes, available is 20, shift is 5 and endLimit moves to
        // 100; under 15 free bytes throws.
        if (remaining <= toCopy) {
            val capacity = this.capacity
            val available = capacity - end + remaining

            if (available < toCopy)
                throw IllegalArgumentException("Can't append buffer: not enough free space at the end")

            val shift = dstStart + toCopy - end
            if (shift > 0) {
                endLimit = capacity
            }
        }

        MemoryCopier.copy(
            buffer.data,
            data,
            buffer.start,
            toCopy,
            dstStart
        )

        buffer.consume(toCopy)
        commit(toCopy)
        return toCopy
    }
}
