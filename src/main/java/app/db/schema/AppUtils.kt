/*
 * Small stateless helpers: packing floats or an int into a Long, picking a network observer with a
 * fallback, printing an array slice, and shims for header iteration, typed Bundle reads and
 * clearing an array range.
 */
package app.db.schema

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.core.content.ContextCompat
import app.activity.ActivityResult
import app.auth.model.ChatSdkHelper
import app.compose.ui.Modifier2
import app.http.HeaderValues
import app.image.ImageLoaderCallbacks
import app.image.ImageLogger
import app.network.ConnectivityNetworkObserver
import app.network.NetworkObserver
import app.os.BundleApi34

object AppUtils {
    /**
     * Puts the raw IEEE bits of f in the high 32 bits and those of s in the low 32, so 1.0f and
     * 2.0f give 0x3F80000040000000.
     */
    fun packFloatPair(f: Float, s: Float): Long {
        val firstBits = f.toRawBits().toLong()

        val secondBits = s.toRawBits().toLong()

        // The mask stops a negative bit pattern of s, sign-extended by toLong, from overwriting
        // the high half.
        return (firstBits shl 32) or (secondBits and 0xFFFFFFFF)
    }

    /**
     * Stores value in the high half with a zero low half, so 3 becomes 0x0000000300000000.
     */
    fun packIntToLong(value: Int): Long {
        val high = value.toLong()
        val low = 0L
        return (high shl 32) or (low and 0xFFFFFFFF)
    }

    fun createNetworkObserver(context: Context, callbacks: ImageLoaderCallbacks, logger: ImageLogger?): NetworkObserver {
        val connectivityManager = ContextCompat.getSystemService(context, ConnectivityManager::class.java)

        // A missing ConnectivityManager or an ungranted network-state permission yields the
        // ChatSdkHelper(12) fallback instead of a live observer; the message is logged only when a
        // logger is supplied.
        if (connectivityManager == null || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
            if (logger != null) {
                ImageLogger.log(5, "NetworkObserver", "Unable to register network observer.", null)
            }
            return ChatSdkHelper(12)
        }

        // Construction failures fall back the same way, so callers always receive some
        // NetworkObserver.
        return try {
            ConnectivityNetworkObserver(connectivityManager, callbacks)
        } catch (e: Exception) {
            if (logger != null) {
                ImageLogger.log(6, "NetworkObserver", null, RuntimeException("Failed to register network observer.", e))
            }

            ChatSdkHelper(12)
        }
    }

    /**
     * Formats length items starting at offset as "[a, b]", and length 0 gives "[]"; an item that
     * is the collection itself prints as a marker, so its own toString is never entered.
     */
    fun arrayToString(array: Array<Any?>, offset: Int, length: Int, thisCollection: kotlin.collections.m<*>): String {
        val sb = StringBuilder(length * 3 + 2)
        sb.append("[")

        for (i in 0 until length) {
            if (i > 0) {
                sb.append(", ")
            }
            val item = array[offset + i]

            if (item === thisCollection) {
                sb.append("(this Collection)")
            } else {
                sb.append(item)
            }
        }

        sb.append("]")
        return sb.toString()
    }

    fun withAlpha(o_: Modifier2, f: Float): Modifier2 {
        return if (f == 1.0f) o_ else androidx.compose.ui.graphics.a_2.b(o_, 0.0f, 0.0f, f, 0.0f, 0.0f, null, true, 126971)
    }

    fun HeaderValues.forEachEntry(body: (String, List<String>) -> Unit) {
        for (entry in entries()) {
            body(entry.key as String, entry.value as List<String>)
        }
    }

    /**
     * From API 34 it reads through BundleApi34; older versions read untyped and return null unless
     * the value is an ActivityResult.
     */
    fun Bundle.getParcelableCompat(key: String): Any? {
        return if (Build.VERSION.SDK_INT >= 34) {
            BundleApi34.getParcelable(this, key)
        } else {
            val v = getParcelable<Parcelable>(key) as Any?
            if (!ActivityResult::class.java.isInstance(v)) null else v
        }
    }

    /**
     * Clears the half-open range [fromIndex, toIndex); an empty or reversed range changes nothing.
     */
    fun <T> fillNull(array: Array<T?>, fromIndex: Int, toIndex: Int) {
        for (i in fromIndex until toIndex) {
            array[i] = null
        }
    }
}
