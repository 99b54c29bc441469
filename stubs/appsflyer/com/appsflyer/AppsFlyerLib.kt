package com.appsflyer

import android.content.Context
import android.util.Log

/**
 * Stand-in for the AppsFlyer SDK (install attribution and ad measurement, an outside service). The served SDK
 * does not load on a JVM host without optional modules the registry doesn't serve. This one keeps what the app
 * sets and writes each event to the log; it sends nothing anywhere.
 */
class AppsFlyerLib private constructor() {
    private var debugLog = false
    private var devKey: String? = null
    private var customerUserId: String? = null
    private var started = false

    fun setDebugLog(enabled: Boolean) {
        debugLog = enabled
    }

    fun init(devKey: String, conversionListener: Any?, context: Context): AppsFlyerLib {
        this.devKey = devKey
        return this
    }

    fun start(context: Context) {
        check(devKey != null) { "AppsFlyer: init() must run before start()" }
        started = true
    }

    fun setCustomerUserId(id: String?) {
        customerUserId = id
    }

    fun logEvent(context: Context?, eventName: String, eventValues: Map<String, Any>?) {
        if (debugLog) Log.d("AppsFlyer", "event $eventName $eventValues (user $customerUserId, started $started)")
    }

    companion object {
        private val instance = AppsFlyerLib()

        @JvmStatic
        fun getInstance(): AppsFlyerLib = instance
    }
}
