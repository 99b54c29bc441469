/*
 * Describes one project template with optional icon, install, price and deletion details.
 */
package com.selvedex.macaron.shared.models

import kotlinx.serialization.Serializable

/**
 * Fields with null defaults may be missing from serialized input; only status and projectId can
 * change afterwards.
 */
@Serializable
data class ProjectTemplateInfo(
    val projectTempId: String,
    val userHasThisProject: Boolean? = null,
    val projectName: String,
    val iconUrl: String? = null,
    val iconRgb: IconRgb? = null,
    val canInstall: Boolean? = null,
    val coinProductAmount: Long? = null,
    val isProjectTemplateDeleted: Boolean? = null,
    var status: ProjectStatus? = null,
    var projectId: String? = null,
)
