/*
 * Wraps the AppsFlyer SDK in a lazily created process-wide singleton that reports attribution and
 * in-app events. A caller first stores a Context through setAppContext, then calls init, which
 * configures and starts the SDK. After that, setUserId and logEvent call the SDK directly. The
 * typed event helpers build an optional parameter map and feed it into logEvent. createProject
 * also reads a StorageManager flag to send a one-time first-create event. SDK calls are skipped
 * when isEnable is false, and exceptions are caught and logged, not thrown.
 */
package com.selvedex.macaron.shared.managers

import android.content.Context
import android.util.Log
import com.appsflyer.AppsFlyerLib
import com.selvedex.macaron.ui.components.ComponentHelpers

class AppsFlyerManager {
    companion object {
        private const val TAG = "AppsFlyerUtil"
        
        /**
         * Volatile so a thread reading it outside the lock sees a fully published instance.
         */
        @Volatile
        private var cachedInstance: AppsFlyerManager? = null
        
        /**
         * Double-checked locking: the fast path returns the cached object without locking.
         * Otherwise the null check repeats inside synchronized, so two racing threads still create
         * only one instance.
         */
        fun getInstance(): AppsFlyerManager {
            cachedInstance?.let { return it }
            return synchronized(this) {
                cachedInstance ?: AppsFlyerManager().also { cachedInstance = it }
            }
        }
        
        /**
         * Checked first by init, setUserId and logEvent; the event helpers are gated only through
         * logEvent.
         */
        private val isEnable: Boolean = true
        
        @Volatile
        private var appContext: Context? = null
        
        /**
         * Must run before init, which otherwise logs an error and returns without starting the
         * SDK.
         */
        fun setAppContext(context: Context) {
            appContext = context
        }
    }
    
    fun init() {
        if (!isEnable) return
        
        // Read once into a local so the whole call uses one reference even if another thread
        // replaces the shared context meanwhile.
        val context = appContext
        if (context == null) {
            Log.e(TAG, "Context is null, cannot initialize AppsFlyer")
            return
        }
        
        try {
            Log.d(TAG, "App package name: ${context.packageName}")
            
            // Enable debug logging
            AppsFlyerLib.getInstance().setDebugLog(true)
            
            // Initialize AppsFlyer
            AppsFlyerLib.getInstance().init(
                "YOUR_APPSFLYER_DEV_KEY",
                null,
                context
            )
            
            // Start tracking
            AppsFlyerLib.getInstance().start(context)
            
            Log.d(TAG, "AppsFlyer initialized successfully")
        } catch (e: Exception) {
            Log.e(TAG, "Failed to initialize AppsFlyer", e)
        }
    }
    
    fun setUserId(userId: String) {
        if (!isEnable) return
        
        try {
            AppsFlyerLib.getInstance().setCustomerUserId(userId)
            Log.d(TAG, "User ID set successfully: $userId")
        } catch (e: Exception) {
            ComponentHelpers.logErrorWithThrowable("Failed to set user ID: ", userId, TAG, e)
        }
    }
    
    fun logEvent(event: AFEvent, values: Map<String, Any>? = null) {
        if (!isEnable) return
        
        val context = appContext
        
        try {
            AppsFlyerLib.getInstance().logEvent(
                context,
                event.eventName,
                values
            )
            Log.d(TAG, "Event logged successfully: ${event.eventName}")
        } catch (e: Exception) {
            ComponentHelpers.logErrorWithThrowable("Failed to log event: ", event.eventName, TAG, e)
        }
    }
    
    // Common event methods
    fun createProject() {
        // The flag defaults to false, so the first call logs FIRST_CREATE, stores true, then logs
        // CREATE_PROJECT; every later call logs only CREATE_PROJECT.
        val isFirstCreate = StorageManager.shared.getBool("com.macaron.isFirstCreate", false)
        if (!isFirstCreate) {
            firstCreate()
            StorageManager.shared.setBool("com.macaron.isFirstCreate", true)
        }
        logEvent(AFEvent.CREATE_PROJECT)
    }
    
    fun registerEvent(method: String) {
        val values = mapOf("af_registration_method" to method)
        logEvent(AFEvent.COMPLETE_REGISTRATION, values)
    }
    
    fun loginEvent(method: String) {
        val values = mapOf("af_login_method" to method)
        logEvent(AFEvent.LOGIN, values)
    }
    
    fun startTrialEvent() {
        logEvent(AFEvent.START_TRIAL)
    }
    
    fun completionTrialEvent() {
        logEvent(AFEvent.TUTORIAL_COMPLETION)
    }
    
    fun reEngageEvent(userId: String) {
        val values = mapOf("af_customer_user_id" to userId)
        logEvent(AFEvent.RE_ENGAGE, values)
    }
    
    fun roleChatEvent() {
        logEvent(AFEvent.ROLE_CHAT)
    }
    
    fun initiatedCheckoutEvent() {
        logEvent(AFEvent.INITIATED_CHECKOUT)
    }
    
    fun shareEvent(shareUrl: String) {
        val values = mapOf("af_description" to shareUrl)
        logEvent(AFEvent.SHARE, values)
    }
    
    fun firstCreate() {
        logEvent(AFEvent.FIRST_CREATE)
    }
    
}
