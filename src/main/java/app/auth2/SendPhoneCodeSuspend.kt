/*
 * Asks AuthManager to send a verification code to the phone number held by the view model, tagged
 * with the given VerificationType. The returned Result, or any thrown exception, becomes exactly
 * one onSuccess or onError call. Afterwards the loading flag is always reset.
 */
package app.auth2

import com.selvedex.macaron.shared.managers.AuthManager
import com.selvedex.macaron.shared.models.VerificationType

    /**
     * 发送验证码
     *
     * @param viewModel 验证码验证 ViewModel 实例
     * @param verificationType 验证码类型
     * @param onSuccess 验证码发送成功回调
     * @param onError 验证码发送失败回调
     */
    suspend fun sendPhoneCode(
        viewModel: VerificationViewModel,
        verificationType: VerificationType,
        onSuccess: () -> Unit,
        onError: (String) -> Unit,
    ) {
        try {
            // Named arguments pass the phone, read from phoneState at call time, together with a
            // fixed region.
            val result = AuthManager.shared.sendPhoneCode(
                phone = viewModel.phoneState.value,
                region = "China (PRC)",
                type = verificationType
            )
            when {
                result.isSuccess -> onSuccess()

                else -> {
                    // A failed Result with no exception, or one whose exception has no message,
                    // falls back to the fixed Chinese text.
                    val errorMessage = result.exceptionOrNull()?.message ?: "发送验证码失败"
                    onError(errorMessage)
                }
            }
        } catch (e: Exception) {
            onError(e.message ?: "发送验证码失败")
        } finally {
            // Runs after either callback, so the flag is already false before the caller's next
            // step only if the callbacks themselves don't suspend.
            viewModel.loadingState.value = false
        }
    }
