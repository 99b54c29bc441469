/*
 * Resolves the alpha and production API base URLs in three tiers: a volatile in-memory cache,
 * values persisted through StorageManager, and then hard-coded defaults chosen by
 * AppVersion.isChinaInland. refreshDomains fetches both URLs as plain text at the same time from
 * the endpoint pair for the current region. It validates each result and writes accepted ones to
 * memory and storage, while a failed fetch leaves the current values as they are. clearCache
 * empties both tiers, so the getters return defaults until the next successful refresh.
 */
package com.selvedex.macaron.shared.environment

import com.selvedex.macaron.shared.config.AppVersion
import com.selvedex.macaron.shared.managers.StorageManager
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * APIDomainManager
 *
 * 域名配置管理器
 *
 * 负责从 OSS 拉取最新域名配置，并提供缓存与默认回退能力
 */
class APIDomainManager private constructor() {

    // ===== Singleton =====

    companion object {
        /**
         * The lazy singleton runs init on first access, which reads storage and logs both resolved
         * domains.
         */
        val shared: APIDomainManager by lazy { APIDomainManager() }
    }

    // ===== Cache (内存) =====

    @Volatile
    private var cachedAlphaDomain: String? = null

    @Volatile
    private var cachedProductionDomain: String? = null

    // ===== Configuration =====

    val alphaDomain: String
        get() {
            // An empty cached string is treated as missing rather than returned.
            cachedAlphaDomain?.let { if (it.isNotEmpty()) return it }
            val stored = getStorageManager()?.getString("com.macaron.ossAlphaDomain")
            if (!stored.isNullOrEmpty()) {
                // A storage hit is copied into memory so later reads skip storage.
                cachedAlphaDomain = stored
                return stored
            }
            // Defaults are returned but never cached or stored, so a later stored or fetched value
            // still takes priority.
            return if (AppVersion.isChinaInland) {
                Defaults.inlandAlphaDomain
            } else {
                Defaults.alphaDomain
            }
        }

    val productionDomain: String
        get() {
            cachedProductionDomain?.let { if (it.isNotEmpty()) return it }
            val stored = getStorageManager()?.getString("com.macaron.ossProductionDomain")
            if (!stored.isNullOrEmpty()) {
                cachedProductionDomain = stored
                return stored
            }
            return if (AppVersion.isChinaInland) {
                Defaults.inlandProductionDomain
            } else {
                Defaults.productionDomain
            }
        }

    /**
     * Any Throwable from reaching StorageManager.shared becomes null, so every caller skips
     * storage and lookups still end at the defaults.
     */
    private fun getStorageManager(): StorageManager? {
        return try {
            StorageManager.shared
        } catch (_: Throwable) {
            null
        }
    }

    // ===== Initialization =====

    init {
        preloadCache()
        println("🌐 APIDomainManager initialized (Android)")
        // The log reads the getters, so it shows the resolved value, including a default.
        println("   📍 Alpha Domain: $alphaDomain")
        println("   📍 Production Domain: $productionDomain")
    }

    // ===== Preload Cache =====

    private fun preloadCache() {
        // Like the getters, this ignores empty stored strings and leaves the cache null.
        getStorageManager()?.let { storage ->
            storage.getString("com.macaron.ossAlphaDomain")?.takeIf { it.isNotEmpty() }?.let {
                cachedAlphaDomain = it
            }
            storage.getString("com.macaron.ossProductionDomain")?.takeIf { it.isNotEmpty() }?.let {
                cachedProductionDomain = it
            }
        }
    }

    // ===== Refresh =====

    suspend fun refreshDomains() {
        println("🔄 APIDomainManager: 开始刷新域名配置 (Android)...")

        // The same region flag picks the defaults in the getters, so fetched and fallback domains
        // belong to the same region.
        val alphaURL = if (AppVersion.isChinaInland) {
            OSSEndpoints.inlandAlphaURL
        } else {
            OSSEndpoints.alphaURL
        }
        val productionURL = if (AppVersion.isChinaInland) {
            OSSEndpoints.inlandProductionURL
        } else {
            OSSEndpoints.productionURL
        }

        // Both fetches run at once, and coroutineScope returns only after both finish, so the wait
        // is about as long as the slower one.
        coroutineScope {
            val alphaDeferred = async { fetchDomain(alphaURL, "Alpha") }
            val productionDeferred = async { fetchDomain(productionURL, "Production") }

            val newAlphaDomain = alphaDeferred.await()
            val newProductionDomain = productionDeferred.await()

            // A null result leaves cache and storage untouched, so a failed fetch never replaces a
            // good domain with a default.
            newAlphaDomain?.let { updateAlphaDomain(it) }
            newProductionDomain?.let { updateProductionDomain(it) }

            println("✅ APIDomainManager: 域名刷新完成 (Android)")
            println("   📍 Alpha Domain: $alphaDomain")
            println("   📍 Production Domain: $productionDomain")
        }
    }

    /**
     * The blocking HTTP work runs on Dispatchers.IO; any non-2xx status, missing stream, invalid
     * body or exception gives null.
     */
    private suspend fun fetchDomain(urlString: String, environment: String): String? {
        return withContext(Dispatchers.IO) {
            try {
                val url = URL(urlString)
                val conn = (url.openConnection() as HttpURLConnection).apply {
                    connectTimeout = Timeouts.connection
                    readTimeout = Timeouts.read
                    // Turning caching off makes each refresh read the current remote file.
                    useCaches = false
                    requestMethod = "GET"
                }
                try {
                    val code = conn.responseCode
                    // For example, 304 or 404 is rejected here before the body is read.
                    if (code !in 200..299) {
                        println("⚠️ APIDomainManager: $environment 域名获取失败 - HTTP $code")
                        return@withContext null
                    }
                    val inputStream = conn.inputStream ?: return@withContext null
                    val reader = BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8))
                    val text = reader.readText()
                    reader.close()
                    val trimmed = text.trim()

                    if (trimmed.isEmpty() || !isValidDomain(trimmed)) {
                        println("⚠️ APIDomainManager: $environment 域名格式无效")
                        return@withContext null
                    }

                    println("✅ APIDomainManager: $environment 域名获取成功 - $trimmed")
                    trimmed
                } finally {
                    // This runs on the early returns inside the try too, so the connection is
                    // always released.
                    conn.disconnect()
                }
            } catch (e: Exception) {
                println("⚠️ APIDomainManager: $environment 域名获取失败 - ${e.localizedMessage}")
                null
            }
        }
    }

    private fun isValidDomain(domain: String): Boolean {
        if (!domain.startsWith("http://") && !domain.startsWith("https://")) return false
        return try {
            val url = URL(domain)
            !url.host.isNullOrEmpty()
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Memory is set first; if storage is unavailable, the new value lasts only for this process.
     */
    private fun updateAlphaDomain(domain: String) {
        cachedAlphaDomain = domain
        getStorageManager()?.setString("com.macaron.ossAlphaDomain", domain)
    }

    private fun updateProductionDomain(domain: String) {
        cachedProductionDomain = domain
        getStorageManager()?.setString("com.macaron.ossProductionDomain", domain)
    }

    /**
     * After this, getters fall to defaults until refreshDomains succeeds.
     */
    fun clearCache() {
        cachedAlphaDomain = null
        cachedProductionDomain = null
        getStorageManager()?.let { storage ->
            storage.remove("com.macaron.ossAlphaDomain")
            storage.remove("com.macaron.ossProductionDomain")
        }
        println("🗑️ APIDomainManager: 缓存已清除 (Android)")
    }

    // ===== Constants =====

    object OSSEndpoints {
        /**
         * refreshDomains picks one of these pairs by region; each file body is a single URL.
         */
        const val alphaURL = "https://oss-system.appconfig.example/api/domain-alpha.txt"
        const val productionURL = "https://oss-system.appconfig.example/api/domain-prod.txt"
        const val inlandAlphaURL = "https://oss-system.appconfig.example/api/cn-domain-alpha.txt"
        const val inlandProductionURL = "https://oss-system.appconfig.example/api/cn-domain-prod.txt"
    }

    /**
     * Used only when neither memory nor storage holds a non-empty value.
     */
    object Defaults {
        const val alphaDomain = "https://cdn-alpha-api.appdomain.example"
        const val productionDomain = "https://cdn-prod-api.appdomain.example"
        const val inlandAlphaDomain = "https://alpha-api.appdomain.example"
        const val inlandProductionDomain = "https://api.appdomain.example"
    }

    /**
     * Milliseconds, as HttpURLConnection expects.
     */
    object Timeouts {
        const val connection = 3000
        const val read = 5000
    }
}
