/*
 * Chooses the API base URL by a production flag that defaults to true, reading the domain from
 * APIDomainManager.shared on every access.
 */
package com.selvedex.macaron.shared.environment

/**
 * EnvironmentManager
 *
 * 环境管理器，控制生产环境与 Alpha 环境切换。
 */
class EnvironmentManager {

    // ===== Singleton =====

    companion object {
        val shared = EnvironmentManager()
    }

    // ===== State =====

    private var _isProduction: Boolean = true

    /**
     * 是否为生产环境，默认 true。
     */
    val isProduction: Boolean
        get() = _isProduction

    /**
     * 环境标识。
     */
    val environment: String
        get() = if (isProduction) "production" else "development"

    /**
     * 当前 API 基础 URL。
     */
    val currentAPIBaseURL: String
        get() = if (isProduction) {
            // Reading the getter on each call means refreshed domains apply without a restart; the
            // first access also runs APIDomainManager's init.
            com.selvedex.macaron.shared.environment.APIDomainManager.shared.productionDomain
        } else {
            com.selvedex.macaron.shared.environment.APIDomainManager.shared.alphaDomain
        }
}
