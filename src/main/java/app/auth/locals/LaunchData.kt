/*
 * Bundles an optional project ID, app item and prefilled password, all defaulting to null.
 */
package app.auth.locals

import com.selvedex.macaron.shared.models.AppItemData

data class LaunchData(
    val projectId: String? = null,
    val appItemData: AppItemData? = null,
    val prefilledPassword: String? = null
)
