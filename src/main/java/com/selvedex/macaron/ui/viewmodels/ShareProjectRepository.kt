package com.selvedex.macaron.ui.viewmodels

import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.StringManager
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.api.Project
import com.selvedex.macaron.shared.network.models.VerifyShareProjectPasswordReply
import com.selvedex.macaron.shared.network.models.VerifyShareProjectPasswordReq

/**
 * 分享项目的密码验证。A reply counts as success only when the server answers 200 and says the
 * password is valid; anything else, or a thrown error, is a failure carrying its message.
 */
internal object ShareProjectRepository {

    private val projectApi: Project by lazy { Project(NetworkManager.shared) }

    suspend fun verifyPassword(projectId: String, password: String): Result<VerifyShareProjectPasswordReply> {
        return try {
            val response = projectApi.VerifyShareProjectPassword(
                VerifyShareProjectPasswordReq(projectId = projectId, password = password)
            )
            val reply = response.data
            when {
                !response.success || reply == null -> Result.failure(Exception(response.message))
                !reply.isPasswordValid -> Result.failure(
                    Exception(StringManager.getString(StringKey.MyDaldeNixViewPasswordIsIncorrect))
                )
                else -> Result.success(reply)
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
