package app.core

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.selvedex.macaron.managers.PushPermissionState
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.api.ProjectPushNotification
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Keeps the push notification permission state and whether the permission prompt is wanted.
 * One instance per process, made by [initialize] from the Application.
 */
class PushNotificationManager private constructor(val context: Context) {
    /** Runs this manager's background work, such as the device binding, for the life of the process. */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** Written by the activity and the permission dialog as the system permission changes. */
    val permissionState = MutableStateFlow(PushPermissionState.UNINITIALIZED)
    val permissionStateFlow: StateFlow<PushPermissionState> = permissionState.asStateFlow()

    /** True once a project with push notifications asks for the permission prompt. */
    val registrationState = MutableStateFlow(false)

    /** True once a push SDK has started. No push SDK is linked into this build, so nothing sets it. */
    val isSDKInitialized = MutableStateFlow(false)

    /** The project push notification API that [CheckProjectPushCoroutine] asks, made on first use. */
    val deferredSecond = lazy { ProjectPushNotification(NetworkManager.shared) }

    /** Push device ID to bind to the logged-in user. Stays null until something sets it. */
    @Volatile
    var deviceId: String? = null

    /** Opens this app's page in the system settings, where notifications can be turned on. */
    fun openAppSettings(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:${context.packageName}"))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    companion object {
        @Volatile
        @get:JvmName("instanceOrNull")
        var instance: PushNotificationManager? = null
            private set

        /** Makes the instance on the first call, with the application context; later calls keep it. */
        @JvmStatic
        fun initialize(context: Context): PushNotificationManager = synchronized(this) {
            instance ?: PushNotificationManager(context.applicationContext ?: context).also { instance = it }
        }

        /** Throws IllegalStateException when [initialize] has not run. */
        @JvmStatic
        fun getInstance(): PushNotificationManager = instance
            ?: throw IllegalStateException("PushNotificationManager not initialized. Call initialize(context) first.")

        @JvmStatic
        fun getInstanceOrNull(): PushNotificationManager? = instance
    }
}
