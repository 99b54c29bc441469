// Stand-in for Tencent MMKV (com.tencent.mmkv.MMKV), whose native library does not load on a JVM.
// Only the members the app calls. Values are kept in memory and written to
// <root>/<mmapID>.properties on every change, so they survive a restart of the app.
package com.tencent.mmkv

import android.content.Context
import java.io.File
import java.util.Base64
import java.util.Properties

class MMKV private constructor(private val file: File?) {
    private val values = Properties()

    init {
        if (file != null && file.isFile) {
            file.inputStream().use { values.load(it) }
        }
        values.putAll(presets)
    }

    fun encode(key: String, value: String?): Boolean = put(key, value)

    fun encode(key: String, value: Int): Boolean = put(key, value.toString())

    fun encode(key: String, value: Long): Boolean = put(key, value.toString())

    fun encode(key: String, value: Float): Boolean = put(key, value.toString())

    fun encode(key: String, value: Double): Boolean = put(key, value.toString())

    fun encode(key: String, value: Boolean): Boolean = put(key, value.toString())

    fun encode(key: String, value: ByteArray?): Boolean =
        put(key, value?.let { Base64.getEncoder().encodeToString(it) })

    fun decodeString(key: String): String? = get(key)

    fun decodeInt(key: String, defaultValue: Int): Int = get(key)?.toIntOrNull() ?: defaultValue

    fun decodeLong(key: String, defaultValue: Long): Long = get(key)?.toLongOrNull() ?: defaultValue

    fun decodeFloat(key: String, defaultValue: Float): Float = get(key)?.toFloatOrNull() ?: defaultValue

    fun decodeDouble(key: String, defaultValue: Double): Double = get(key)?.toDoubleOrNull() ?: defaultValue

    fun decodeBool(key: String, defaultValue: Boolean): Boolean = get(key)?.toBooleanStrictOrNull() ?: defaultValue

    fun decodeBytes(key: String): ByteArray? =
        get(key)?.let { runCatching { Base64.getDecoder().decode(it) }.getOrNull() }

    fun containsKey(key: String): Boolean = synchronized(this) { values.containsKey(key) }

    fun removeValueForKey(key: String) {
        synchronized(this) {
            values.remove(key)
            save()
        }
    }

    fun clearAll() {
        synchronized(this) {
            values.clear()
            save()
        }
    }

    private fun get(key: String): String? = synchronized(this) { values.getProperty(key) }

    // Like MMKV, encoding a null string or byte array removes the key.
    private fun put(key: String, value: String?): Boolean = synchronized(this) {
        if (value == null) values.remove(key) else values.setProperty(key, value)
        save()
    }

    // Written to a temporary file first and then renamed, so a crash never leaves half a file.
    private fun save(): Boolean {
        val target = file ?: return true
        return try {
            target.parentFile?.mkdirs()
            val tmp = File(target.path + ".tmp")
            tmp.outputStream().use { values.store(it, "MMKV stand-in") }
            tmp.renameTo(target) || (target.delete() && tmp.renameTo(target))
        } catch (e: Exception) {
            false
        }
    }

    companion object {
        private const val DEFAULT_MMAP_ID = "mmkv.default"

        private var rootDir: String? = null
        private val instances = HashMap<String, MMKV>()
        private val presets = HashMap<String, String>()

        /**
         * Not in the real library: a value the device side writes into the store before the app starts (the
         * launcher and the tests point the app at the backend stand-in this way). Applied to every store opened
         * after this call.
         */
        @JvmStatic
        fun preset(key: String, value: String) {
            synchronized(instances) { presets[key] = value; instances.clear() }
        }

        /**
         * Files go to <filesDir>/mmkv, as with the real library. Returns the root directory.
         */
        @JvmStatic
        fun initialize(context: Context): String = initialize(File(context.filesDir, "mmkv").absolutePath)

        @JvmStatic
        fun initialize(rootDir: String): String {
            synchronized(instances) {
                this.rootDir = rootDir
                instances.clear()
            }
            return rootDir
        }

        /**
         * Before initialize the store lives in memory only and nothing is written.
         */
        @JvmStatic
        fun defaultMMKV(): MMKV? = synchronized(instances) {
            instances.getOrPut(DEFAULT_MMAP_ID) {
                MMKV(rootDir?.let { File(it, "$DEFAULT_MMAP_ID.properties") })
            }
        }
    }
}
