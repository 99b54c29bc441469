package com.selvedex.macaron

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import com.selvedex.macaron.managers.PushPermissionState
import com.selvedex.macaron.shared.config.AppVersion
import app.auth.locals.DomainRefreshCoroutine
import app.navigation.AppCoordinator
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import app.core.ClipboardShareMonitor
import app.core.PushNotificationManager
import app.core.ServerNotificationManager
import app.core.UpdateManager
import app.modal.ModalManager
import app.im.push.IMPushManager

/**
 * Main Activity.
 * App entry point: installs the splash screen, sets up edge-to-edge display,
 * the clipboard share link monitor and the Compose UI, and handles push notification intents.
 */
@AndroidEntryPoint
class MainActivity : ComponentActivity() {

    /**
     * Null until onCreate builds it. onDestroy cancels it, so its work ends with this activity.
     */
    var appCoordinator: AppCoordinator? = null
    /**
     * Obtained when the activity is constructed. Its use is bracketed by initialize in onCreate
     * and cleanup in onDestroy.
     */
    private val clipboardManager = ClipboardShareMonitor.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before super.onCreate, as the AndroidX splash screen API requires.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        
        // Set Edge-to-Edge mode with transparent, light system bars
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.light(
                scrim = Color.TRANSPARENT,
                darkScrim = Color.TRANSPARENT
            ),
            navigationBarStyle = SystemBarStyle.light(
                scrim = Color.TRANSPARENT,
                darkScrim = Color.TRANSPARENT
            )
        )
    
        // Initialize App-level Coordinator
        appCoordinator = AppCoordinator()
        
        // Initialize Clipboard Monitor
        clipboardManager.initialize(this) { }
        android.util.Log.d("ClipboardManager", "✅ ClipboardShareLinkManager initialized")

        // Start the server notification modals; they wait for the update check to need no dialog
        ServerNotificationManager.create()
        
        // Process notification intent (for cold start notification when APP is closed)
        handleNotificationIntent(intent)

        // Set Compose UI content
        setContent {
            MainActivityContent()
        }
    }

    override fun onDestroy() {
        // After super, the modal context is cleared first, so ModalManager keeps no reference to
        // this destroyed activity.
        super.onDestroy()
        // Clear activity reference, prevent memory leak
        ModalManager.setContext(null)
        // Clean up global coordinator
        appCoordinator?.cancel()
        // Clean up Clipboard Monitor
        clipboardManager.cleanup()
    }
    
    /**
     * Handle new Intent when the Activity is in foreground.
     */
    override fun onNewIntent(intent: Intent) {
        // Reached only when an instance already exists. Cold-start intents go through onCreate
        // instead.
        super.onNewIntent(intent)
        android.util.Log.d("MainActivity", "📱 onNewIntent: action=${intent.action}")
        
        // Process notification click Intent
        handleNotificationIntent(intent)
    }
    
    companion object {
        /**
         * Handle push notification click Intent.
         */
        @JvmStatic
        fun handleNotificationIntent(intent: Intent?) {
            // A null intent does nothing. When IMPushManager does not claim the intent, nothing
            // else handles it either.
            intent ?: return
            
            android.util.Log.d("MainActivity", "📱 handleNotificationIntent: action=${intent.action}")
            
            // Process IM SDK notification click
            if (IMPushManager.handleNotificationIntent(intent)) {
                android.util.Log.d("MainActivity", "✅ 通知点击 Intent 已处理")
                
                // IM SDK has already handled the navigation logic
                return
            }
        }
    }
    
    /**
     * 主 UI 内容
     */
    @Composable
    private fun MainActivityContent() {
        app.auth.locals.MainActivityContent(this, 0).invoke(currentComposer, 0)

        // Initialize global modal manager
        LaunchedEffect(Unit) {
            // onStart also sets this context, so ModalManager points at this activity whether or
            // not composition has run yet.
            ModalManager.setContext(this@MainActivity)
        }
        
        LaunchedEffect(Unit) {
            // Runs in lifecycleScope, so it is cancelled on destroy. onResume launches it too, so
            // a fresh start issues it from both places.
            lifecycleScope.launch {
                domainRequest()
            }
        }

        // 非中国区自动检查更新
        if (!AppVersion.isChinaInland) {
            // onStart and onResume call the same check. On a cold start with isChinaInland false,
            // it runs three times.
            LaunchedEffect(Unit) {
                UpdateManager.checkUpdate(this@MainActivity)
            }
        }
    }
    
    /** Refreshes the API domain configuration (DomainRefreshCoroutine). */
    private suspend fun domainRequest() = kotlinx.coroutines.coroutineScope { DomainRefreshCoroutine().invoke(this) }

    override fun onResume() {
        super.onResume()

        // Repeats on every resume, including returns from other apps.
        lifecycleScope.launch {
            domainRequest()
        }

        // 非中国区也进行版本更新检测
        if (!AppVersion.isChinaInland) {
            UpdateManager.checkUpdate(this)
        }
    }
    
    /**
     * PushNotificationManager must be initialized before any onStart. Otherwise getInstance yields
     * null and this throws IllegalStateException.
     */
    override fun onStart() {
        super.onStart()
        
        // Set current activity reference when activity starts
        // This ensures ModalManager is ready for use
        ModalManager.setContext(this)
        
        // 检查并同步当前推送权限状态
        val pushManager = PushNotificationManager.getInstance()
            ?: throw IllegalStateException("PushNotificationManager not initialized. Call initialize(context) first.")
        
        // 检查系统权限状态
        val permissionState = pushManager.permissionState
        // POST_NOTIFICATIONS is a runtime permission only from API 33. Below that no grant is
        // needed, so the state is set to AUTHORIZED.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            // Android 13+ 需要检查运行时权限
            val hasPermission = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
            
            if (hasPermission) {
                // 已授权
                println("✅ PushNotificationManager: 權限已授權")
                permissionState.value = PushPermissionState.AUTHORIZED
            } else {
                // 检查是否之前被拒绝或永久拒绝
                val shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                )
                
                // Both branches store UNINITIALIZED and only the log differs, so any not-granted
                // state stays requestable.
                if (shouldShowRationale) {
                    // 之前被拒绝，但可以再次请求
                    println("🔄 PushNotificationManager: 權限之前被拒絕，但可以再次請求")
                    permissionState.value = PushPermissionState.UNINITIALIZED
                } else {
                    // 已经永久拒绝或未请求过
                    println("❓ PushNotificationManager: 權限未請求或永久拒絕，設為可請求狀態")
                    permissionState.value = PushPermissionState.UNINITIALIZED
                }
            }
        } else {
            // Android 12 及以下版本，默认授权
            permissionState.value = PushPermissionState.AUTHORIZED
            println("✅ PushNotificationManager: Android 12及以下，權限默認授權")
        }
        
        // 满足条件时显示推送权限弹窗
        val manager = PushNotificationManager.getInstance()
            ?: throw IllegalStateException("PushNotificationManager not initialized. Call initialize(context) first.")
        // While registrationState is true, the dialog is shown on every onStart, after the
        // permission state above has been refreshed.
        val isInitialized = manager.registrationState.value
        if (isInitialized) {
            Log.d("MainActivity", "📱 Showing push permission dialog via GlobalModalManager (triggered by onStart)")
            // 显示推送权限弹窗
            ModalManager.showPushPermission(onDismiss = {})
        }

        // 非中国区进行版本更新检测
        if (!AppVersion.isChinaInland) {
            UpdateManager.checkUpdate(this)
        }

        Log.d("MainActivity", "🔄 Activity onStart - 檢查推送權限狀態")
    }
}
