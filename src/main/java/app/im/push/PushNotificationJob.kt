/*
 * Builds and posts one system notification for a push, then suspends briefly to check that the
 * system holds it. A random ID serves as both the notification ID and the request code of the
 * PendingIntent that relaunches the app with the extra payload. Every failure except coroutine
 * cancellation is logged and swallowed; cancellation is rethrown so the calling coroutine still
 * stops.
 */
package app.im.push

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.core.app.s_2
import androidx.core.app.u_2
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import java.util.UUID

/**
 * 显示自定义通知栏
 * 
 * @param context 应用上下文
 * @param notificationManager 通知管理器
 * @param title 通知标题
 * @param body 通知内容
 * @param extra 扩展信息
 */
internal suspend fun showPushNotification(
    context: Context,
    notificationManager: NotificationManager,
    title: String,
    body: String,
    extra: String?,
) {
    try {
        android.util.Log.d("IMPushManager", "🔨 开始创建通知...")
                
                // 确保通知内容不为空
                val safeTitle = title
                // Only the body gets a fallback; the title passes through unchanged, so an empty
                // title stays empty.
                val safeBody = body.ifEmpty {
                    "您收到一条新消息"
                }
        
        // 创建通知ID（基于UUID）
        val notificationId = Math.abs((UUID.randomUUID().hashCode() + 1000) %
            Int.MAX_VALUE)
        // The sum above may overflow and wrap negative, but its remainder by Int.MAX_VALUE stays
        // strictly inside plus or minus Int.MAX_VALUE. Its absolute value is therefore never
        // negative, and only zero, e.g. from a hash of -1000, falls back to the low 32 bits of the
        // clock. Because the ID is random, each call adds a notification rather than replacing
        // one.
        val finalNotificationId = if (notificationId > 0) {
            notificationId
        } else {
            Math.abs(System.currentTimeMillis().toInt())
        }

        // 构建通知的 Extras
        val intentExtras = Bundle().apply {
            putString("source", "TIMPush")
            // 传达通知扩展内容
            if (!extra.isNullOrEmpty()) {
                putString("ext", extra)
            }
        }

        android.util.Log.d("IMPushManager", "=====》 额外的用户信息: $extra")
        android.util.Log.d("IMPushManager", "📝 通知ID: $finalNotificationId")

            // 构建 PendingIntent - 点击通知时的跳转
            val packageName = context.packageName
            // With no launch activity this is an empty Intent; either way, the action set below
            // replaces the launch intent's own action.
            val launcherIntent = context.packageManager
                .getLaunchIntentForPackage(packageName) ?: Intent()

            launcherIntent.apply {
                action = "com.selvedex.macaron.im.push.NOTIFICATION_CLICKED"
                // 传入扩展参数
                putExtra("notification_ext", extra)
                putExtra("android.intent.extra.NOTIFICATION_ID", finalNotificationId)
                addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                            or Intent.FLAG_ACTIVITY_SINGLE_TOP
                            or Intent.FLAG_ACTIVITY_NEW_TASK
                )
            }

            // A distinct request code per notification gives each its own PendingIntent, so
            // FLAG_UPDATE_CURRENT cannot overwrite another notification's extras; FLAG_IMMUTABLE
            // states the mutability that Android 12 and later require.
            val pendingIntent = PendingIntent.getActivity(
                context,
                finalNotificationId,
                launcherIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            // 使用统一的通知渠道 ID
            val channelId = "im_push_notifications"

            // 构建通知对象
            val notificationBuilder = u_2(context, channelId).apply {
                e = u_2.b(safeTitle)
                f = u_2.b(safeBody)
                @Suppress("DEPRECATION")
                E.icon = android.R.drawable.ic_dialog_info

                d(16, true)
                g = pendingIntent
                j = 2
                c(3)
                w = "msg"
                k = true
                E.`when` = System.currentTimeMillis()

                // 通知样式
                val style = s_2(0).apply {
                    b = u_2.b(safeBody)
                }
                f(style)

                x = intentExtras
                d(128, false)
                z = 1
            }

            val notification = notificationBuilder.a()

            android.util.Log.d("IMPushManager", "📤 准备显示通知: notificationId=$finalNotificationId, channelId=$channelId")
            
            // 显示通知
            try {
                // On Android 8 and later, a post to a channel ID that has not been created is not
                // shown, which is one of the cases the check below reports.
                notificationManager.notify(finalNotificationId, notification)
                
                // 🔥 验证通知是否真的显示了 - 关键诊断
                delay(100) // 等待系统处理
                // The lookup runs after a 100 ms suspension and only chooses which log line is
                // written.
                val activeNotifications = notificationManager.activeNotifications
                val foundNotification = activeNotifications.find { it.id == finalNotificationId }
                if (foundNotification != null) {
                    android.util.Log.d("IMPushManager", "✅ 通知已成功添加到系统: notificationId=$finalNotificationId")
                } else {
                    android.util.Log.w("IMPushManager", "⚠️ 通知已调用 notify()，但未在 activeNotifications 中找到")
                    android.util.Log.w("IMPushManager", "💡 可能原因：通知渠道被禁用、重要性不足、或系统拦截了通知")
                }
                
                Log.d("IMPushManager", "✅ 前台横幅通知已显示: title=${safeTitle}, body=${safeBody}, notificationId=$finalNotificationId")
            } catch (e: SecurityException) {
                android.util.Log.e("IMPushManager", "❌ 通知权限不足: ${e.message}", e)
            } catch (e: CancellationException) {
                // Rethrown before the generic catch so a cancelled caller is not logged as a
                // display failure and its coroutine still ends.
                throw e
            } catch (e: Exception) {
                android.util.Log.e("IMPushManager", "❌ 显示通知时发生异常: ${e.message}", e)
                e.printStackTrace()
            }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Covers building the intent and notification too; no failure other than cancellation
        // reaches the caller.
        android.util.Log.e("IMPushManager", "❌ 显示前台横幅通知失败: ${e.message}", e)
        e.printStackTrace()
    }
}
