/*
 * Checks, under Robolectric, that StringManager turns a supplied language tag into a supported
 * locale and serves texts that match the bundled zh asset. StorageManager is initialized first,
 * then StringManager, then lookups run.
 */
package com.selvedex.macaron.shared.i18n

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.selvedex.macaron.shared.managers.StorageManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Start: StringManager, given the app's AssetReader, maps the device language to a supported locale and reads its texts from assets/i18n. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StringManagerTest {
    @Test
    fun deviceLanguageMapsToSupportedLocaleAndTextsComeFromAssets() {
        // The @Config swaps in a plain Application, so the app's own startup code does not run
        // here.
        val context = ApplicationProvider.getApplicationContext<Application>()
        StorageManager.initialize(context)
        // The lambda supplies the device language: "zh-Hant-TW" is expected to map to "zh".
        StringManager.initialize(AssetReader(context)) { "zh-Hant-TW" }

        assertEquals("zh", StringManager.getCurrentLocaleValue())
        val asset = JSONObject(context.assets.open("i18n/zh.json").bufferedReader().readText())
        // The expected text is read from the same asset file, not hard-coded here.
        assertEquals(asset.getJSONObject("authPage").getString("continueWithEmail"),
            StringManager.getString(StringKey.AuthPageContinueWithEmail))
    }
}
