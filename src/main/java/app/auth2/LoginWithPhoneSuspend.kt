/*
 * Logs in with a phone number through AuthManager and reports the outcome through exactly one of
 * two callbacks. The finally block clears the view model's loading flag on every path, including
 * thrown errors.
 */
package app.auth2

import com.selvedex.macaron.shared.managers.AuthManager

/**
 * 登录（挂起函数）
 * 
 * 处理登录的挂起逻辑，通过回调通知登录结果
 * 
 * @param viewModel 验证码验证 ViewModel 实例
 * @param verificationCode 验证码
 * @param onSuccess 登录成功回调
 * @param onError 登录失败回调
 */
suspend fun loginWithPhone(
    viewModel: VerificationViewModel,
    verificationCode: String,
    onSuccess: () -> Unit,
    onError: (String) -> Unit,
) {
    try {
        // The phone number is read from phoneState when the call starts. The region is fixed.
        val loginResult = AuthManager.shared.loginWithPhone(
            viewModel.phoneState.value,
            verificationCode,
            "China (PRC)"
        )

        when {
            loginResult.isSuccess -> {
                onSuccess()
            }

            else -> {
                val errorMessage = loginResult.exceptionOrNull()?.message ?: "登录失败"
                onError(errorMessage)
            }
        }
    } catch (e: Exception) {
        // Coroutine cancellation also lands here, because CancellationException is an Exception,
        // so it reaches onError too.
        onError(e.message ?: "登录失败")
    } finally {
        viewModel.loadingState.value = false
    }
}
