// Stand-in for a part of the device's WebView provider (see the class below), used by the launcher and the viewer tests.
package launcher

import android.webkit.ServiceWorkerClient
import android.webkit.ServiceWorkerController
import android.webkit.ServiceWorkerWebSettings
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Stands in for the WebView provider's service worker controller, which Robolectric's WebView has not got
 * (ServiceWorkerController.getInstance throws there). Capacitor's Bridge hands it the client that routes service
 * worker requests to its local server; it is kept and nothing calls it, as no service worker runs here. Its settings
 * only hold what is set.
 */
@Implements(ServiceWorkerController::class)
class ShadowServiceWorkerController {
    companion object {
        private val controller = object : ServiceWorkerController() {
            var client: ServiceWorkerClient? = null
            val settings = object : ServiceWorkerWebSettings() {
                private var cache = 0
                private var content = true
                private var file = true
                private var block = false
                override fun setCacheMode(mode: Int) { cache = mode }
                override fun getCacheMode() = cache
                override fun setAllowContentAccess(allow: Boolean) { content = allow }
                override fun getAllowContentAccess() = content
                override fun setAllowFileAccess(allow: Boolean) { file = allow }
                override fun getAllowFileAccess() = file
                override fun setBlockNetworkLoads(flag: Boolean) { block = flag }
                override fun getBlockNetworkLoads() = block
            }
            override fun getServiceWorkerWebSettings(): ServiceWorkerWebSettings = settings
            override fun setServiceWorkerClient(client: ServiceWorkerClient?) {
                this.client = client
            }
        }

        @JvmStatic
        @Implementation
        fun getInstance(): ServiceWorkerController = controller
    }
}
