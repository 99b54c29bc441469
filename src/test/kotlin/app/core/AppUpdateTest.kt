package app.core

import android.app.DownloadManager
import android.content.Context
import android.os.Environment
import androidx.compose.ui.test.hasText
import com.selvedex.macaron.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import standin.SystemApi

/** A newer release on the backend shows the update dialog at start; "Upgrade Now" starts its download. */
class AppUpdateTest : AppTest() {
    private val apkUrl get() = StandInServer.baseUrl + "/downloads/macaron-9.9.apk"

    override fun beforeStart() {
        SystemApi.latestAndroidVersion = SystemApi.AndroidRelease("9.9", 99, apkUrl)
    }

    @Test
    fun newerReleaseShowsTheDialogAndUpgradeDownloadsIt() {
        screen.show("New Version Available")
        // the device's shared Download folder, where the app asks DownloadManager to save the APK
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs()
        screen.tap("Upgrade Now")
        val downloads = shadowOf(compose.activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        screen.until { UpdateManager.lastDownloadId >= 0 }
        assertEquals(apkUrl, shadowOf(downloads.getRequest(UpdateManager.lastDownloadId)).uri.toString())
    }

    /** The release the start-up check found marks Settings' "Check for Updates" row with the "New" badge. */
    @Test
    fun newerReleaseFoundAtStartShowsTheNewBadgeInSettings() {
        screen.show("New Version Available")
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }   // closes the dialog
        backend.signInNewUser(finishGuide = true)
        screen.tap("Settings")
        screen.scrollTo("Check for Updates")
        screen.until { compose.onAllNodes(hasText("Check for Updates") and hasText("New")).fetchSemanticsNodes().isNotEmpty() }
    }
}
