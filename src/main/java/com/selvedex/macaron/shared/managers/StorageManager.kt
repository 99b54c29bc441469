/*
 * Wraps one MMKV key-value store in typed getters and setters, reached through a process-wide
 * shared accessor. initialize(context) must run before shared is read, or shared hands out a
 * lazily built fallback over MMKV.defaultMMKV(). The nullable setters for strings and byte arrays
 * treat null as a delete, so a later read returns null rather than an empty value.
 */
package com.selvedex.macaron.shared.managers

import android.content.Context
import com.tencent.mmkv.MMKV

/**
 * KMM 共享的存储管理器，基于 MMKV 实现
 */
class StorageManager private constructor(
    private val mmkv: MMKV,
) {
    fun getString(key: String): String? = mmkv.decodeString(key)

    /**
     * A null value removes the key instead of storing anything.
     */
    fun setString(key: String, value: String?) {
        if (value != null) {
            mmkv.encode(key, value)
        } else {
            mmkv.removeValueForKey(key)
        }
    }

    /**
     * The default comes back when the key is absent, e.g. getInt("x") on an empty store gives 0.
     */
    fun getInt(key: String, default: Int = 0): Int = mmkv.decodeInt(key, default)

    fun setInt(key: String, value: Int) {
        mmkv.encode(key, value)
    }

    fun getLong(key: String, default: Long = 0L): Long = mmkv.decodeLong(key, default)

    fun setLong(key: String, value: Long) {
        mmkv.encode(key, value)
    }

    fun getFloat(key: String, default: Float = 0f): Float = mmkv.decodeFloat(key, default)

    fun setFloat(key: String, value: Float) {
        mmkv.encode(key, value)
    }

    fun getDouble(key: String, default: Double = 0.0): Double = mmkv.decodeDouble(key, default)

    fun setDouble(key: String, value: Double) {
        mmkv.encode(key, value)
    }

    fun getBool(key: String, default: Boolean = false): Boolean = mmkv.decodeBool(key, default)

    fun setBool(key: String, value: Boolean) {
        mmkv.encode(key, value)
    }

    fun getData(key: String): ByteArray? = mmkv.decodeBytes(key)

    fun setData(key: String, value: ByteArray?) {
        if (value != null) {
            mmkv.encode(key, value)
        } else {
            mmkv.removeValueForKey(key)
        }
    }

    fun remove(key: String) = mmkv.removeValueForKey(key)

    fun contains(key: String): Boolean = mmkv.containsKey(key)

    fun clear() = mmkv.clearAll()

    companion object {
        // Fallback used when initialize() has not been called (e.g. Compose Preview)
        private val mockInstance by lazy {
            StorageManager(MMKV.defaultMMKV()!!)
        }
        private var instance: StorageManager? = null

        // While instance is still null, reads go to mockInstance instead of failing here.
        val shared: StorageManager
            get() = instance ?: run {
                println("⚠️ StorageManager: Using mock for Compose Preview.")
                mockInstance
            }

        fun initialize(context: Context) {
            // Calls after the first success do nothing. MMKV.initialize must come before
            // defaultMMKV(), and a null default store aborts with RuntimeException.
            if (instance == null) {
                MMKV.initialize(context)
                val defaultMMKV = MMKV.defaultMMKV()
                if (defaultMMKV != null) {
                    instance = StorageManager(defaultMMKV)
                    println("✅ StorageManager initialized with MMKV")
                } else {
                    throw RuntimeException("Failed to initialize MMKV")
                }
            }
        }
    }
}
