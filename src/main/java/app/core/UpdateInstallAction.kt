/*
 * Runs button actions chosen by an action code. The update path first looks for an APK already
 * downloaded, recorded in storage as a version, path and URL. It installs that file only when the
 * stored version equals UpdateManager.latestVersion and the path names an existing .apk file, and
 * clears the record when the file is missing or not an APK. Otherwise it queues a DownloadManager
 * download into the public Downloads folder, stores the expected path and download id, and
 * registers a receiver for the download-complete broadcast. The other codes open settings, finish
 * the activity or start a manual update check on the main thread.
 */
package app.core

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.Log

import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.shared.managers.StorageManager

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Click actions that need a [Context]:
 * 0 installs a matching downloaded APK or starts the update download,
 * 1 and 2 open this app's page in the system settings, 3 leaves the app after the privacy policy is declined,
 * 4 opens the notification settings, anything else checks for an update.
 */
class UpdateInstallAction(val context: Context, val action: Int) : () -> Unit {

    override fun invoke() {
        when (action) {
            0 -> {
                // Stays null unless every check below passes, and null falls through to a new
                // download.
                var uri: Uri? = null
                val targetVersion = UpdateManager.latestVersion
                if (!targetVersion.isNullOrEmpty()) {
                    val storedVersion = StorageManager.shared.getString("com.macaron.downloadedApkVersion")
                    val storedPath = StorageManager.shared.getString("com.macaron.downloadedApkFilePath")
                    val storedUrl = StorageManager.shared.getString("com.macaron.downloadedApkUrl")
                    Log.d(
                        "UpdateManager",
                        "checkLocalDownloadedApk: 目标版本=$targetVersion, 存储版本=$storedVersion, 存储路径=$storedPath, 存储URL=$storedUrl"
                    )
                    // A version mismatch leaves the old record in place; only a missing or non-APK
                    // file clears it.
                    if (storedVersion != targetVersion) {
                        Log.d(
                            "UpdateManager",
                            "checkLocalDownloadedApk: 版本号不匹配，存储版本=$storedVersion, 目标版本=$targetVersion"
                        )
                    } else if (!storedPath.isNullOrEmpty()) {
                        val file = File(storedPath)
                        if (file.exists() && file.isFile) {
                            // The check ignores case, so "update.APK" passes.
                            if (!file.name.endsWith(".apk", ignoreCase = true)) {
                                Log.d("UpdateManager", "checkLocalDownloadedApk: 文件不是APK格式，路径=$storedPath")
                                UpdateManager.clearDownloadRecord()
                            } else {
                                Log.d("UpdateManager", "checkLocalDownloadedApk: 找到匹配的已下载APK，路径=$storedPath")
                                uri = Uri.fromFile(file)
                            }
                        } else {
                            Log.d("UpdateManager", "checkLocalDownloadedApk: 文件不存在或不是文件，路径=$storedPath")
                            UpdateManager.clearDownloadRecord()
                        }
                    } else {
                        Log.d("UpdateManager", "checkLocalDownloadedApk: 存储的文件路径为空")
                    }
                } else {
                    Log.d("UpdateManager", "checkLocalDownloadedApk: 目标版本号为空")
                }

                if (uri != null) {
                    Log.d("UpdateManager", "检测到本地有已下载的APK，直接安装: $uri")
                    UpdateManager.installApk(context, uri)
                } else if (!UpdateManager.downloadUrl.isNullOrEmpty()) {
                    val url = UpdateManager.downloadUrl!!
                    try {
                        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                        val request = DownloadManager.Request(Uri.parse(url))
                        // The millisecond time in the name keeps repeated downloads from sharing a
                        // file name.
                        val fileName = "macaron_update_${System.currentTimeMillis()}.apk"
                        val directory = Environment.DIRECTORY_DOWNLOADS
                        // Built from the same directory and name given to
                        // setDestinationInExternalPublicDir, so the stored path names the file the
                        // download will write.
                        val absolutePath =
                            File(Environment.getExternalStoragePublicDirectory(directory), fileName).absolutePath
                        request.setDestinationInExternalPublicDir(directory, fileName)
                        if (!UpdateManager.latestVersion.isNullOrEmpty()) {
                            // Recorded before the download finishes, so on a later click the file
                            // may not exist yet; the existence check above then clears the record.
                            UpdateManager.saveDownloadedApkInfo(UpdateManager.latestVersion!!, absolutePath, url)
                            Log.d(
                                "UpdateManager",
                                "已记录下载信息: version=${UpdateManager.latestVersion}, expectedPath=$absolutePath"
                            )
                        }
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                        request.setTitle(
                            if (!UpdateManager.latestVersion.isNullOrEmpty()) "Macaron版本${UpdateManager.latestVersion}"
                            else "Macaron版本更新"
                        )
                        request.setDescription("下载完成后将自动安装")
                        request.setAllowedNetworkTypes(
                            DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI
                        )
                        // Downloads may use mobile data or Wi-Fi but pause while roaming.
                        request.setAllowedOverRoaming(false)
                        // The id is kept in memory and also persisted under the
                        // lastUpdateDownloadId key.
                        UpdateManager.lastDownloadId = manager.enqueue(request)
                        StorageManager.shared.setLong("com.macaron.lastUpdateDownloadId", UpdateManager.lastDownloadId)
                        Log.d("UpdateManager", "开始下载 APK: $url, downloadId=${UpdateManager.lastDownloadId}")
                        // Removes any receiver from an earlier click before a new one is
                        // registered, so repeated clicks do not stack receivers.
                        UpdateManager.unregisterDownloadReceiver(context)
                        UpdateManager.downloadReceiver = AppEventReceiver(0)
                        val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                        // The flag overload needs API 33; exported so the system download
                        // service's broadcast can reach the receiver.
                        if (Build.VERSION.SDK_INT >= 33) {
                            context.registerReceiver(UpdateManager.downloadReceiver, filter, Context.RECEIVER_EXPORTED)
                        } else {
                            context.registerReceiver(UpdateManager.downloadReceiver, filter)
                        }
                    } catch (e: Exception) {
                        Log.e("UpdateManager", "下载 APK 失败: ${e.message}", e)
                        // Any error while setting up, queuing or registering ends in
                        // onDownloadFailed.
                        UpdateManager.onDownloadFailed(context)
                    }
                } else {
                    UpdateManager.onDownloadFailed(context)
                }
            }
            // Codes 1 and 2 behave the same.
            1 -> PushNotificationManager.getInstance().openAppSettings(context)
            2 -> PushNotificationManager.getInstance().openAppSettings(context)
            // The safe cast means a context that is not an Activity does nothing.
            3 -> {
                Log.d("LoginScreen", "用户拒绝隐私政策，退出应用")
                (context as? Activity)?.finish()
            }
            4 -> {
                // The event is tracked before settings open.
                MixpanelManager.shared.trackEvent(MixpanelEvent.ClickChatListNotificationTurnOn)
                PushNotificationManager.getInstance().openAppSettings(context)
            }
            else -> {
                MixpanelManager.shared.trackEvent(MixpanelEvent.ClickSettingsCheckUpgrade)
                // Runs in a new Main-dispatcher scope that is not stored, so nothing here can
                // cancel the check.
                CoroutineScope(Dispatchers.Main).launch {
                    ManualUpdateCheck(context).check()
                }
            }
        }
    }
}
