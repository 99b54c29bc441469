package com.selvedex.macaron.shared.environment

import com.selvedex.macaron.AppTest
import com.selvedex.macaron.shared.managers.StorageManager
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.StandInServer
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.URL
import java.net.URLConnection
import java.net.URLStreamHandler

/**
 * At start MainActivity refreshes the API domain (APIDomainManager.refreshDomains) from the config file server's
 * https://oss-system.appconfig.example/api/domain-prod.txt and stores it as the API base URL; the next API calls go
 * there. The app starts with a stored domain nothing answers at, and https requests to the config host are served by
 * the backend stand-in (its /api/domain-*.txt name the stand-in): signing in can only work once the refresh has taken
 * effect. (This test's JVM gets its own URL stream handler factory; other https hosts fail.)
 */
class DomainRefreshTest : AppTest() {
    override fun beforeStart() {
        val deadDomain = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { "http://127.0.0.1:${it.localPort}" }
        MMKV.preset("com.macaron.ossProductionDomain", deadDomain)
        URL.setURLStreamHandlerFactory { protocol -> if (protocol == "https") ConfigFileServer else null }
    }

    private object ConfigFileServer : URLStreamHandler() {
        override fun openConnection(u: URL): URLConnection {
            if (u.host != "oss-system.appconfig.example") throw IOException("no network in this test: ${u.host}")
            return URL(StandInServer.baseUrl + u.file).openConnection()
        }
    }

    @Test
    fun refreshedDomainIsStoredAndUsed() {
        screen.until { StorageManager.shared.getString("com.macaron.ossProductionDomain") == StandInServer.baseUrl }
        assertTrue(StandInServer.logLines.any { it.startsWith("GET /api/domain-prod.txt -> 200") })
        backend.signInNewUser(finishGuide = true)
        screen.show("Macaron")
    }
}
