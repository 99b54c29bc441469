/*
 * Handles broadcasts in one of two ways chosen by the mode given at construction: mode 0 treats
 * the intent as a DownloadManager completion, and any other mode treats it as a notification
 * click. A completion is handled only when its id equals UpdateManager.lastDownloadId;
 * UpdateManager then handles it and unregisters the receiver. A click opens the app's launch
 * activity, then posts a StringRunnable carrying the notification's ext string to the main thread
 * 500 ms later.
 */
package app.core

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.im.push.IMPushManager
import app.im.push.StringRunnable
import com.selvedex.macaron.ui.components.ComponentHelpers

/**
 * 应用事件广播接收器
 *
 * - mode 为 0：处理更新 APK 下载完成事件
 * - 其他 mode：处理通知点击事件
 */
class AppEventReceiver(val mode: Int) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        when (mode) {
            0 -> {
                // Both context and intent are required here; a null for either throws
                // NullPointerException.
                val receiverContext = context!!
                // A missing id extra yields -1.
                val downloadId = intent!!.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
                // Broadcasts for other downloads are ignored, so the receiver stays registered
                // until the tracked download finishes.
                if (downloadId == UpdateManager.lastDownloadId) {
                    Log.d("UpdateManager", "下载完成，downloadId=$downloadId")
                    UpdateManager.handleDownloadComplete(receiverContext, downloadId)
                    // 取消注册下载完成接收器
                    UpdateManager.unregisterDownloadReceiver(receiverContext)
                }
            }
            else -> {
                // A null intent or any other action is dropped without logging.
                if (intent != null && intent.action == "com.selvedex.macaron.im.push.NOTIFICATION_CLICKED") {
                    val ext = intent.getStringExtra("notification_ext")
                    Log.d("IMPushManager", "📱 收到通知点击广播: ext=$ext")

                    // 1. 获取应用上下文（优先使用 IMPushManager 保存的上下文）
                    val appContext = IMPushManager.applicationContext
                        ?: context?.applicationContext
                        ?: context

                    // appContext is null only when IMPushManager's saved context and the broadcast
                    // context are both null.
                    if (appContext != null) {
                        // 2. 打开应用首页（无论是否有配置ext，都应该打开应用首页）
                        try {
                            val packageManager = appContext.packageManager
                            val packageName = appContext.packageName
                            val launchIntent = packageManager.getLaunchIntentForPackage(packageName)
                            if (launchIntent != null) {
                                // NEW_TASK is needed to start an activity from a non-activity
                                // context; CLEAR_TOP clears activities above an existing instance.
                                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                appContext.startActivity(launchIntent)
                                Log.d("IMPushManager", "✅ 已打开应用: packageName=$packageName")
                            } else {
                                Log.w("IMPushManager", "⚠️ 无法获取应用启动Intent")
                            }
                        } catch (e: Exception) {
                            // A failed launch is only logged, and the delayed ext handling below
                            // is still posted.
                            ComponentHelpers.logErrorWithThrowable("❌ 打开应用失败: ", e.message, "IMPushManager", e)
                        }

                        // 3. 延迟 500ms 处理 ext 参数
                        Handler(Looper.getMainLooper()).postDelayed(StringRunnable(ext, 2), 500)
                    } else {
                        Log.e("IMPushManager", "❌ 无法获取应用上下文，无法处理通知点击")
                    }
                }
            }
        }
    }

}
