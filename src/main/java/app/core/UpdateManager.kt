/*
 * Checks the server for a newer Android build, records the result, offers an upgrade dialog and
 * hands a downloaded APK to the system installer. checkUpdate guards with isChecking and calls
 * checkUpdateFromServer, which writes the hasNewVersionAvailable flag, needRemind, downloadUrl and
 * latestVersion; it then publishes the outcome to updateState and may show UpdateDialog. A
 * download id kept in storage under com.macaron.lastUpdateDownloadId links recoverInstall and
 * handleDownloadComplete, and both reset it to -1 before calling installApk. onDownloadFailed and
 * clearDownloadRecord drop the saved APK records and the receiver. installApk builds its intent
 * according to the URI scheme and falls back to the unknown-sources settings screen on
 * SecurityException.
 */
package app.core

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.provider.OpenableColumns
import android.provider.Settings
import android.util.Log

import androidx.core.content.FileProvider
import androidx.core.net.toUri

import app.modal.ModalManager
import app.modal.UpdateDialog
import app.modal.UpdateDialogCallbacks

import com.selvedex.macaron.shared.managers.StorageKeys
import com.selvedex.macaron.shared.managers.StorageManager
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.api.AppVersion
import com.selvedex.macaron.shared.network.models.GetAndroidUpdateReq

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object UpdateManager {
    private const val TAG = "UpdateManager"

    /**
     * checkUpdate sets this before launching and clears it when its coroutine ends, so repeated
     * calls during a check return at once.
     */
    @Volatile @JvmField var isChecking: Boolean = false
    /**
     * Empty strings from the server are stored as null, so null means no usable URL; a failed
     * check leaves the previous value.
     */
    @Volatile var downloadUrl: String? = null
    /**
     * Holds the server's isRemind flag from the last successful check; it stays false until one
     * succeeds and is not reset when a check fails.
     */
    @Volatile @JvmField var needRemind: Boolean = false
    @Volatile var latestVersion: String? = null
    /** The settings row's badge: whether the last check found a new version (saved by checkUpdateFromServer). */
    val hasUpdate: Boolean get() = StorageManager.shared.getBool(StorageKeys.hasNewVersionAvailable)
    /**
     * Only unregisterDownloadReceiver clears this field here, and it does so after unregistering
     * the receiver.
     */
    @JvmField var downloadReceiver: BroadcastReceiver? = null
    
    /**
     * Built on first use inside checkUpdateFromServer, so NetworkManager.shared is not touched
     * until a check actually runs.
     */
    private val appVersionApi = lazy {
        AppVersion(NetworkManager.shared)
    }

    /**
     * Starts as Idle; checkUpdate writes NoUpgradeNeeded or ShowUpgradeDialog, and observers get
     * the read-only view below.
     */
    private val mutableUpdateState = MutableStateFlow<UpdateDialogState>(UpdateDialogState.Idle)

    val updateState: StateFlow<UpdateDialogState> = mutableUpdateState.asStateFlow()

    /**
     * -1 means no download; onDownloadFailed resets it, separately from the persisted id under
     * com.macaron.lastUpdateDownloadId.
     */
    @Volatile @JvmField var lastDownloadId: Long = -1

    /**
     * Runs checkUpdateFromServer unless a check is already running. When an update is available
     * and the server asks to remind, shows the upgrade dialog. updateState gets the outcome.
     */
    fun checkUpdate(context: Context) {
        if (isChecking) return
        isChecking = true
        // The coroutine runs on Dispatchers.Main, so the state write and the dialog happen on the
        // main thread; each call creates its own scope, and nothing cancels it.
        CoroutineScope(Dispatchers.Main).launch {
            // && short-circuits, so needRemind is read only after the server call has updated it;
            // for example, canUpdate true with isRemind false gives NoUpgradeNeeded and no dialog.
            val show = checkUpdateFromServer() && needRemind
            mutableUpdateState.value = if (show) UpdateDialogState.ShowUpgradeDialog else UpdateDialogState.NoUpgradeNeeded
            if (show) showUpgradeDialog(context)
            // checkUpdateFromServer catches its own exceptions, so this reset is also reached
            // after a failed check.
            isChecking = false
        }
    }

    /**
     * 从服务器检查更新
     * 调用 GetAndroidUpdate 接口判断是否需要更新
     * @return 是否需要更新
     */
    suspend fun checkUpdateFromServer(): Boolean {
        // Any exception is logged and yields false, leaving the stored flag and the fields from
        // the previous check untouched.
        try {
            val req = GetAndroidUpdateReq()
            val res = appVersionApi.value.GetAndroidUpdate(req)

            // An unsuccessful reply or missing data returns false without writing storage or any
            // field.
            if (res.success && res.data != null) {
                val data = res.data
                // A null canUpdate counts as false.
                val canUpdate = data?.canUpdate == true
                // hasUpdate reads this key, so the badge follows the most recent successful check.
                StorageManager.shared.setBool(StorageKeys.hasNewVersionAvailable, canUpdate)
                needRemind = data?.isRemind == true
                Log.d(
                    TAG, "版本检查结果:needRemind=${data?.isRemind},  canUpdate=${canUpdate}, " +
                    "currentVersion=${data?.currentVersion}, latestVersion=${data?.latestVersion}, " +
                    "downloadUrl=${data?.downloadUrl}"
                )

                // 保存下载地址和最新版本号
                downloadUrl = data?.downloadUrl?.takeIf { it.isNotEmpty() }
                latestVersion = data?.latestVersion?.takeIf { it.isNotEmpty() }

                Log.d(TAG, "checkUpdateFromServer 返回: $canUpdate")
                // Only canUpdate is returned; the caller combines it with needRemind.
                return canUpdate
            } else {
                Log.w(TAG, "版本检查失败: ${res.message}")
                return false
            }
        } catch (e: Exception) {
            Log.e(TAG, "检查更新接口调用失败: " + e.message, e)
        }

        return false
    }


    /**
     * 恢复安装流程
     * 检查存储的下载记录，如果下载已完成则开始安装
     */
    internal fun recoverInstall(context: Context) {
        try {
            // Any value at or below 0, including the -1 default, means there is nothing to
            // recover.
            val storedDownloadId = StorageManager.shared.getLong("com.macaron.lastUpdateDownloadId", -1L)
            Log.d(TAG, "恢复安装：检查存储的 downloadId=$storedDownloadId")
            if (storedDownloadId <= 0) {
                Log.d(TAG, "恢复安装：没有存储的 downloadId，跳过")
                return
            }

            val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val query = DownloadManager.Query().setFilterById(storedDownloadId)
            // use closes the cursor even when a branch throws.
            downloadManager.query(query).use { cursor ->

            if (cursor.moveToFirst()) {
                val status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
                Log.d(TAG, "恢复安装：找到下载记录，status=$status")

                // Running, paused and pending only log and keep the stored id, so a later call
                // checks the same download again.
                when (status) {
                    DownloadManager.STATUS_RUNNING -> {
                        Log.d(TAG, "恢复安装：下载进行中，status=$status")
                    }
                    DownloadManager.STATUS_PAUSED -> {
                        Log.d(TAG, "恢复安装：下载已暂停，status=$status")
                    }
                    DownloadManager.STATUS_PENDING -> {
                        Log.d(TAG, "恢复安装：下载待处理中，status=$status")
                    }
                    DownloadManager.STATUS_FAILED -> {
                        val reason = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_REASON))
                        Log.e(TAG, "恢复安装：检测到下载失败，status=$status, reason=$reason")
                        // On failure the id and the saved APK info are dropped, so recovery does
                        // not look at this download again.
                        StorageManager.shared.setLong("com.macaron.lastUpdateDownloadId", -1L)
                        clearDownloadRecord()
                    }
                    DownloadManager.STATUS_SUCCESSFUL -> {
                        val fileUri = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI)).toUri()
                        Log.d(TAG, "恢复安装：检测到已完成的下载，downloadId=$storedDownloadId, fileUri=$fileUri")

                        // The id is cleared before installing, so if installApk throws, the outer
                        // catch logs it and the next recovery finds nothing to do.
                        StorageManager.shared.setLong("com.macaron.lastUpdateDownloadId", -1L)

                        Log.d(TAG, "恢复安装：开始调用 installApk")
                        installApk(context, fileUri)
                    }
                    else -> {
                        Log.d(TAG, "恢复安装：下载状态未知，status=$status")
                    }
                }
            } else {
                // DownloadManager no longer has a row for this id, so the stored id and the
                // records are dropped.
                Log.w(TAG, "恢复安装：未找到 downloadId=$storedDownloadId 对应的下载记录，清除本地记录")
                StorageManager.shared.setLong("com.macaron.lastUpdateDownloadId", -1L)
                clearDownloadRecord()
            }
            }
        } catch (e: Exception) {
            // Every failure ends here, including one rethrown by installApk, so this method never
            // throws.
            Log.e(TAG, "恢复安装流程失败: ${e.message}", e)
            e.printStackTrace()
        }
    }


    /**
     * 下载完成后的处理（由 AppEventReceiver mode 0 调用）
     * 下载成功则开始安装，否则按下载失败处理
     */
    internal fun handleDownloadComplete(context: Context, downloadId: Long) {
        try {
            val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val cursor = downloadManager.query(DownloadManager.Query().setFilterById(downloadId))
            // -1 marks a missing row; it matches no DownloadManager status, so fileUri stays null
            // and the failure path runs.
            val status = if (cursor.moveToFirst()) cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) else -1
            val fileUri = if (status == DownloadManager.STATUS_SUCCESSFUL) {
                // With ?. a null local URI also gives a null fileUri, which leads to
                // onDownloadFailed.
                cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI))?.toUri()
            } else null
            // The status and URI are read before closing, so installApk runs after the cursor is
            // released.
            cursor.close()
            Log.d(TAG, "下载完成处理：downloadId=$downloadId, status=$status, fileUri=$fileUri")

            // Cleared on both outcomes, so recoverInstall will not act on this download again.
            StorageManager.shared.setLong("com.macaron.lastUpdateDownloadId", -1L)
            if (fileUri != null) {
                installApk(context, fileUri)
            } else {
                onDownloadFailed(context)
            }
        } catch (e: Exception) {
            // installApk rethrows, so install failures also end here and are only logged.
            Log.e(TAG, "下载完成处理失败: ${e.message}", e)
        }
    }

    /**
     * 下载未能开始或未成功：清除下载记录并取消注册下载接收器
     */
    internal fun onDownloadFailed(context: Context) {
        Log.e(TAG, "APK 下载失败，downloadUrl=$downloadUrl, latestVersion=$latestVersion")
        // Resets the in-memory and stored ids and the saved APK records, then unregisters the
        // receiver; it also works when no receiver is registered.
        lastDownloadId = -1
        StorageManager.shared.setLong("com.macaron.lastUpdateDownloadId", -1L)
        clearDownloadRecord()
        unregisterDownloadReceiver(context)
    }

    /**
     * 显示升级对话框
     */
    fun showUpgradeDialog(context: Context) {
        // Dismissing does nothing; only the upgrade callback, UpdateInstallAction with mode 0,
        // acts.
        ModalManager.show(UpdateDialog(
            callbacks = UpdateDialogCallbacks(
                onUpgrade = UpdateInstallAction(context, 0),
                onDismiss = {}
            )
        ))
    }


    /**
     * 清除已下载APK的信息记录
     */
    internal fun clearDownloadRecord() {
        // These are the keys saveDownloadedApkInfo writes, so all three go together.
        StorageManager.shared.remove("com.macaron.downloadedApkVersion")
        StorageManager.shared.remove("com.macaron.downloadedApkFilePath")
        StorageManager.shared.remove("com.macaron.downloadedApkUrl")
        Log.d(TAG, "已清除已下载APK的信息记录")
    }

    /**
     * 将 URI 转换为 File
     */
    @Suppress("UNUSED")
    fun uriToFile(context: Context, uri: Uri): File? {
        // A file URI wraps its path directly, using an empty path when it is null. A content URI
        // builds a path in the public Downloads folder from the display name, or else from the
        // last path segment; for example, a path /dl/app.apk with no display name gives
        // Downloads/app.apk. The file's existence is not checked, and errors return null.
        return try {
            when (uri.scheme) {
                "file" -> File(uri.path ?: "")
                "content" -> {
                    // 查询 ContentResolver 获取文件路径
                    val filePath = context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                        val nameIndex = if (cursor.moveToFirst()) {
                            cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        } else -1
                        if (nameIndex >= 0) {
                            val fileName = cursor.getString(nameIndex)
                            val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                            File(downloadsDir, fileName).absolutePath
                        } else null
                    } ?: run {
                        val path = uri.path
                        // A path with no slash gives null rather than a bare name.
                        if (path != null && path.contains("/")) {
                            val lastSlash = path.lastIndexOf("/")
                            val fileName = if (lastSlash != -1) path.substring(lastSlash + 1) else path
                            val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                            File(downloadsDir, fileName).absolutePath
                        } else null
                    }

                    if (filePath != null) {
                        File(filePath)
                    } else null
                }
                else -> null
            }
        } catch (e: Exception) {
            Log.e(TAG, "从 URI 获取文件失败: " + e.message, e)
            null
        }
    }


    /**
     * 安装 APK
     */
    internal fun installApk(context: Context, apkUri: Uri) {
        try {
            Log.d(TAG, "installApk: 开始安装，apkUri=$apkUri, scheme=${apkUri.scheme}")
            @Suppress("DEPRECATION")
            val intent = Intent(Intent.ACTION_VIEW).apply {
                // NEW_TASK is required because the context may not be an Activity, for example a
                // receiver or the application.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                
                when (apkUri.scheme) {
                    "content" -> {
                        Log.d(TAG, "installApk: content:// URI，直接使用: $apkUri")
                        setDataAndType(apkUri, "application/vnd.android.package-archive")
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                        // 获取所有能够处理 Intent 的应用
                        val resInfoList = context.packageManager.queryIntentActivities(this, PackageManager.MATCH_DEFAULT_ONLY)
                        // 为每个应用授予该 URI 的临时读取权限
                        for (resolveInfo in resInfoList) {
                            context.grantUriPermission(resolveInfo.activityInfo.packageName, apkUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        }
                    }
                    "file" -> {
                        // A file URI is turned into a FileProvider URI with authority
                        // packageName.fileprovider, because exposing a raw file URI in an intent
                        // throws FileUriExposedException on API 24 and later.
                        val apkFile = File(apkUri.path ?: "")
                        Log.d(TAG, "installApk: file:// URI, file=$apkFile, exists=${apkFile.exists()}")
                        if (!apkFile.exists()) {
                            Log.e(TAG, "installApk: 文件不存在: $apkFile")
                            // A missing file throws before any intent is sent; the outer catch
                            // logs and rethrows it.
                            throw IllegalStateException("APK 文件不存在: ${apkFile.absolutePath}")
                        }
                        try {
                            val providerUri = FileProvider.getUriForFile(
                                context,
                                "${context.packageName}.fileprovider",
                                apkFile
                            )
                            Log.d(TAG, "installApk: 使用 FileProvider URI: $providerUri")
                            setDataAndType(providerUri, "application/vnd.android.package-archive")
                            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        } catch (e: Exception) {
                            Log.e(TAG, "installApk: FileProvider 获取失败: ${e.message}", e)
                            // If the provider cannot map the file, the raw file URI is used
                            // without the read-grant flag.
                            setDataAndType(apkUri, "application/vnd.android.package-archive")
                        }
                    }
                    else -> {
                        Log.d(TAG, "installApk: 其他类型 URI: $apkUri")
                        setDataAndType(apkUri, "application/vnd.android.package-archive")
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                }
            }

            Log.d(TAG, "installApk: 准备启动安装 Intent")
            try {
                context.startActivity(intent)
                Log.d(TAG, "installApk: 安装 Intent 已启动")
            } catch (e: SecurityException) {
                Log.w(TAG, "installApk: 启动安装 Intent 失败，可能是权限问题: ${e.message}", e)
                Log.d(TAG, "installApk: 引导用户去设置页面授权安装权限")
                val settingsIntent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).apply {
                    data = "package:${context.packageName}".toUri()
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                context.startActivity(settingsIntent)
            } catch (e: ActivityNotFoundException) {
                Log.e(TAG, "installApk: 未找到可以处理安装的 Activity: ${e.message}", e)
                // Other failures go to the outer catch, which logs them and rethrows, so callers
                // see them.
                throw e
            } catch (e: Exception) {
                Log.e(TAG, "installApk: 启动安装 Intent 时发生异常: ${e.message}", e)
                throw e
            }
        } catch (e: Exception) {
            Log.e(TAG, "安装 APK 失败: ${e.message}", e)
            e.printStackTrace()
            // In this object, recoverInstall and handleDownloadComplete catch this rethrow.
            throw e
        }
    }


    @Suppress("UNUSED")
    fun openAppStore(context: Context) {
        // The market scheme is tried first, and the web URL only when no app resolves it; any
        // exception is only logged.
        try {
            // 打开 Google Play Store
            val playStoreUri = "market://details?id=YOUR_APP_ID".toUri()
            val intent = Intent(Intent.ACTION_VIEW, playStoreUri).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }

            // 如果找不到应用商店，尝试打开网页版
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
                Log.d(TAG, "打开 Google Play Store")
            } else {
                val webIntent = Intent(
                    Intent.ACTION_VIEW,
                    "https://play.google.com/store/apps/details?id=YOUR_APP_ID".toUri()
                ).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                context.startActivity(webIntent)
                Log.d(TAG, "打开 Google Play Store 网页版")
            }
        } catch (e: Exception) {
            Log.e(TAG, "打开应用商店失败: " + e.message, e)
        }
    }


    /**
     * 保存已下载APK的信息（版本号、文件URI和下载地址）
     */
    internal fun saveDownloadedApkInfo(version: String, fileUri: String, downloadUrl: String) {
        // Writes the keys that clearDownloadRecord removes; the fileUri argument is kept under the
        // FilePath key.
        StorageManager.shared.setString("com.macaron.downloadedApkVersion", version)
        StorageManager.shared.setString("com.macaron.downloadedApkFilePath", fileUri)
        StorageManager.shared.setString("com.macaron.downloadedApkUrl", downloadUrl)
        Log.d(TAG, "已保存已下载APK信息: version=$version, filePath=$fileUri, downloadUrl=$downloadUrl")
    }

    /**
     * 取消注册下载接收器
     */
    fun unregisterDownloadReceiver(context: Context) {
        // unregisterReceiver throws IllegalArgumentException for a receiver not registered with
        // this context; that is logged and the field is cleared anyway, so a second call does
        // nothing.
        downloadReceiver?.let {
            try {
                context.unregisterReceiver(it)
            } catch (e: Exception) {
                Log.w(TAG, "取消注册下载接收器失败: ${e.message}")
            }
            downloadReceiver = null
        }
    }
}
