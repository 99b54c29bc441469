/*
 * Suspending block that refreshes API domains through APIDomainManager. Any Exception it throws is
 * caught and logged as a warning, not rethrown.
 */
package app.auth.locals

import android.util.Log
import com.selvedex.macaron.shared.environment.APIDomainManager
import kotlinx.coroutines.CoroutineScope

class DomainRefreshCoroutine : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        try {
            APIDomainManager.shared.refreshDomains()
        } catch (e: Exception) {
            Log.w("MainActivity", "⚠️ 刷新 API 域名配置失败: ${e.message}")
        }
    }
}
