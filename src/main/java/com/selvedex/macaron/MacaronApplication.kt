/*
 * Runs once when the app process starts. The base class is set up first, then each shared manager
 * is given the application context in a fixed order, so later code finds them ready. Last, a
 * sign-in check starts without blocking startup.
 */
package com.selvedex.macaron

import app.auth.locals.MacaronApplicationBase
import app.core.PushNotificationManager
import app.im.push.IMPushManager
import com.selvedex.macaron.shared.config.AppVersion
import com.selvedex.macaron.shared.i18n.AssetReader
import com.selvedex.macaron.shared.i18n.StringManager
import com.selvedex.macaron.shared.managers.AppsFlyerManager
import com.selvedex.macaron.shared.managers.AuthManager
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.shared.managers.StorageManager
import com.selvedex.macaron.shared.managers.VoiceChatManager
import com.selvedex.macaron.shared.utils.DeviceInfo
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * The application: initialises the singletons before their first use, then checks the sign-in state.
 */
class MacaronApplication : MacaronApplicationBase() {
    override fun onCreate() {
        // Android requires super.onCreate; calling it first means the base class is ready before
        // any manager is touched.
        super.onCreate()
        StorageManager.initialize(this)
        AuthManager.shared.applicationContext = this
        // The lambda supplies the default locale's language tag, such as "en-US", instead of a
        // fixed language.
        StringManager.initialize(AssetReader(this)) { Locale.getDefault().toLanguageTag() }
        DeviceInfo.initialize(this)
        VoiceChatManager.initialize(this)
        // Every channel gets the context; only the init call below depends on the channel.
        AppsFlyerManager.setAppContext(this)
        // In the China channel AppsFlyer starts only after privacy consent (LoginCallback tag 0).
        if (!AppVersion.isChinaInland) AppsFlyerManager.getInstance().init()
        MixpanelManager.shared.initialize()
        PushNotificationManager.initialize(this)
        IMPushManager.applicationContext = this
        // MainScope runs on the main thread and the job is not kept, so onCreate returns at once
        // and nothing here cancels the check.
        MainScope().launch { AuthManager.shared.checkAuthenticationStatus() }
    }
}
