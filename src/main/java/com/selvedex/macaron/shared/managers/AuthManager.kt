/*
 * Manages sign-in for the app. It keeps a login session or a guest session as JSON in
 * StorageManager under "auth_data" and "temporary_auth_data", mirrors the active one in a
 * StateFlow, and publishes an AuthState for observers. checkAuthenticationStatus runs at launch
 * and does one of three things: restores a cached login, reuses a stored guest session, or asks
 * the server for a new guest. A completed login goes through handleSuccessfulLogin, which saves a
 * "Bearer" token, fetches the user's record to choose BEGINNER or AUTHENTICATED, and starts the IM
 * SDK. switchAuthState stores each new state under a per-user key that handleLoginFromCache reads
 * on the next launch, and getAuthToken hands out the login token, refreshed when near expiry, or
 * else the guest token.
 */
package com.selvedex.macaron.shared.managers

import android.content.Context
import android.util.Base64
import android.util.Log
import com.selvedex.macaron.shared.config.AppVersion
import com.selvedex.macaron.shared.environment.EnvironmentManager
import com.selvedex.macaron.shared.models.User
import com.selvedex.macaron.shared.models.VerificationType
import com.selvedex.macaron.shared.network.APIResponse
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.RoleLevel
import com.selvedex.macaron.shared.network.api.GroupChat
import com.selvedex.macaron.shared.network.models.CheckEmailReq
import com.selvedex.macaron.shared.network.models.CheckEmailVerificationCodeReq
import com.selvedex.macaron.shared.network.models.GenIMUserSigRequest
import com.selvedex.macaron.shared.network.models.GetAccessTokenReq
import com.selvedex.macaron.shared.network.models.GetUserSelfReq
import com.selvedex.macaron.shared.network.models.GoogleAuthReply
import com.selvedex.macaron.shared.network.models.GoogleAuthReq
import com.selvedex.macaron.shared.network.models.LoginByPhoneReq
import com.selvedex.macaron.shared.network.models.PostUserLoginReply
import com.selvedex.macaron.shared.network.models.PostUserLoginReq
import com.selvedex.macaron.shared.network.models.ResetPasswordReq
import com.selvedex.macaron.shared.network.models.SendEmailVerificationCodeReq
import com.selvedex.macaron.shared.network.models.SendPhoneVerificationCodeReq
import com.selvedex.macaron.shared.network.models.TemporaryUserSessionReq
import com.selvedex.macaron.shared.network.models.UpdateUserPhoneReply
import com.selvedex.macaron.shared.network.models.UpdateUserPhoneReq
import com.selvedex.macaron.shared.network.models.UpdateUserReq
import com.selvedex.macaron.shared.network.models.UserDestructionReq
import com.selvedex.macaron.shared.network.models.UserLogoutReq
import com.selvedex.macaron.shared.utils.FeatureToggle
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import io.ktor.http.HttpMethod
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.json.Json
import org.json.JSONObject
import app.im.push.IMSdkInitializer

/**
 * The constructor is private, so the lazily built shared instance is the only one, and every field
 * below is process-wide state.
 */
class AuthManager private constructor() {
    companion object {
        private const val TAG = "AuthManager"
        
        /**
         * Kotlin's default lazy uses synchronized initialization, so concurrent first accesses
         * still build a single instance.
         */
        val shared: AuthManager by lazy { AuthManager() }
        
        /**
         * 检查 JWT token 是否已过期
         * JWT token 格式: header.payload.signature
         * payload 中包含 exp 字段 (Unix 时间戳，单位秒)
         */
        private fun isTokenExpired(token: String): Boolean {
            try {
                // A token that cannot be split or decoded counts as expired, which sends
                // getLoginToken into its refresh path.
                val payload = parseJWTPayload(token) ?: return true
                // optLong returns the fallback 0 when exp is absent or cannot be read as a number,
                // so 0 means there is no expiry to check.
                val exp = payload.optLong("exp", 0)

                if (exp == 0L) {
                    // 如果没有 exp 字段，假设 token 有效
                    Log.w(TAG, "Token has no exp field")
                    return false
                }

                val currentTime = System.currentTimeMillis() / 1000 // 转换为秒

                // 如果 token 在 10分钟内过期,也认为需要刷新
                val expired = currentTime >= (exp - 600)

                // Only the expired case is logged; a valid token passes silently.
                if (expired) {
                    Log.d(TAG, "Token expired. Current: $currentTime, Exp: $exp")
                }

                // Example: with exp 5000 and now 4400, 4400 >= 5000 - 600 holds, so the result is
                // true. At now 4399 it is false, so a token is refreshed 600 seconds before its
                // stated expiry.
                return expired
            } catch (e: Exception) {
                // Because an unexpected failure counts as valid, getLoginToken returns the stored
                // token without trying a refresh.
                Log.e(TAG, "Failed to check token expiration", e)
                // 检查失败时按未过期处理
                return false
            }
        }
        
        /**
         * 解析 JWT payload
         * @param token JWT token (可以包含 "Bearer " 前缀)
         * @return JSONObject 包含 payload 数据,如果解析失败返回 null
         */
        private fun parseJWTPayload(token: String): JSONObject? {
            // Only the middle segment is decoded, and the result is used here only to read claims
            // such as exp.
            try {
                // 移除 "Bearer " 前缀(如果存在)
                val cleanToken = token.removePrefix("Bearer ").trim()
                
                // 分割 JWT 的三个部分
                val parts = cleanToken.split(".")
                // Exactly three dot-separated segments are required. Any other count returns null,
                // which isTokenExpired treats as expired.
                if (parts.size != 3) {
                    Log.e(TAG, "Invalid JWT format: expected 3 parts, got ${parts.size}")
                    return null
                }
                
                // 获取 payload 部分(第二部分)
                val payload = parts[1]
                
                // Base64 解码 (URL-safe)
                val decodedBytes = Base64.decode(
                    payload,
                    Base64.URL_SAFE or Base64.NO_WRAP
                )
                // The decoded bytes are read as UTF-8 JSON. Bad Base64 or malformed JSON throws
                // and is turned into null below.
                val decodedString = String(decodedBytes, Charsets.UTF_8)
                
                // 解析 JSON
                return JSONObject(decodedString)
            } catch (e: Exception) {
                // Every failure collapses to null, so callers cannot tell a format error from a
                // decoding error.
                Log.e(TAG, "Failed to parse JWT payload", e)
                return null
            }
        }
    }

    /**
     * The name is fully qualified because the imported User is the model class. The API object is
     * built on first use against NetworkManager.shared.
     */
    private val userAPI: com.selvedex.macaron.shared.network.api.User by lazy {
        com.selvedex.macaron.shared.network.api.User(NetworkManager.shared)
    }
    /**
     * The group chat API is used here only to fetch the IM user signature.
     */
    private val groupChatAPI: GroupChat by lazy { GroupChat(NetworkManager.shared) }
    /**
     * This is null when StorageManager.shared throws on first access. Every storage call below
     * uses ?., so without storage nothing is read or persisted and every lookup behaves as empty.
     */
    private val storageManager: StorageManager? by lazy {
        try {
            StorageManager.shared
        } catch (e: Exception) {
            // 在 Preview 模式下，返回 null
            println("⚠️ AuthManager: StorageManager not available (Preview mode)")
            // After a null result, getCurrentUserInfo, getLoginToken and similar readers all
            // return null, and guest creation still runs but saves nothing.
            null
        }
    }

    /**
     * ignoreUnknownKeys lets stored AuthData JSON and server replies carry fields the model lacks,
     * and isLenient accepts relaxed JSON syntax when decoding.
     */
    private val json = Json {
        isLenient = true
        ignoreUnknownKeys = true
    }

    // Application Context 引用
    var applicationContext: Context? = null

    // Auth State Management
    private val _authState = MutableStateFlow(AuthState.LOADING)
    /**
     * The state starts as LOADING until checkAuthenticationStatus chooses one. Writers should go
     * through switchAuthState so the per-user status key stays in step.
     */
    val authState: StateFlow<AuthState> = _authState.asStateFlow()

    /**
     * Holds the session whose token is in use, either login or guest. It is null after
     * clearAuthenticationData, clearUserAuthAndTempAuthStorage or toLoginPage.
     */
    private val _currentAuthData = MutableStateFlow<AuthData?>(null)
    val currentAuthData: StateFlow<AuthData?> = _currentAuthData.asStateFlow()

    /**
     * Set to true only inside temporaryUserMutex while a guest session is being created, and reset
     * in a finally block.
     */
    private var isCreatingTemporaryUser = false
    /**
     * Serializes createAndGetTemporaryAuthData so that concurrent token requests reuse the first
     * stored guest session instead of each creating one.
     */
    private val temporaryUserMutex = Mutex()
    /**
     * True when the last completed login reported the account as not yet registered. It is read
     * through getRegisterFlag and stays false until a login completes.
     */
    private var misRecentRegisterUser = false
    /**
     * Holds an email login reply for a China-inland account that has no bound phone. bindPhone
     * uses its token and clears it only after a successful bind.
     */
    private var pendingLoginResponse: PostUserLoginReply? = null
    /**
     * Reset to empty by clearAuthFlow at the end of each completed login.
     */
    var currentEmail: String = ""
    /// 更新用户信息后的返回结果
    data class UpdateProfileResult(
        val isRestricted: Boolean = false
    )

    /**
     * 当前用户 ID（正式用户或临时用户）
     */
    val currentUserId: String?
        get() = when (authState.value) {
            /**
             * Login and beginner states read the user from auth_data, and the guest state reads
             * from temporary_auth_data. LOADING and UNAUTHENTICATED give null. Storage is decoded
             * on every access.
             */
            AuthState.AUTHENTICATED, AuthState.BEGINNER -> getCurrentUserInfo()?.id
            AuthState.TEMPORARY_USER -> getTemporaryUserInfo()?.id
            else -> null
        }

    /**
     * Function form of currentUserId, which several callers use. The JVM name keeps it apart from
     * the property's getter.
     */
    @JvmName("currentUserIdOrNull")
    fun getCurrentUserId(): String? = currentUserId

    /**
     * 当前用户资料（正式用户或临时用户）
     */
    val currentUserProfile: User?
        get() = when (authState.value) {
            // Uses the same state-to-storage mapping as currentUserId, but returns the whole user.
            AuthState.AUTHENTICATED, AuthState.BEGINNER -> getCurrentUserInfo()
            AuthState.TEMPORARY_USER -> getTemporaryUserInfo()
            else -> null
        }

    // Authentication Check
    suspend fun checkAuthenticationStatus() {
        // A stored flag that differs from the current environment means the cached sessions came
        // from the other environment, so both are dropped before anything is restored.
        val currentIsProduction = EnvironmentManager.shared.isProduction
        // takeIf on contains keeps a flag that was never written as null, so a first launch is not
        // mistaken for an environment switch.
        val lastIsProduction = storageManager?.takeIf {
            it.contains("com.macaron.isProductionBuild")
        }?.getBool("com.macaron.isProductionBuild", false)

        if (lastIsProduction != null && lastIsProduction != currentIsProduction) {
            clearUserAuthAndTempAuthStorage()
            // Both sessions were just removed, so toLoginPage finds no guest data and publishes
            // UNAUTHENTICATED. No guest session is created on this path.
            toLoginPage()

            // 更新保存的环境信息
            storageManager?.setBool("com.macaron.isProductionBuild", currentIsProduction)

            return
        }

        // 保存当前环境信息
        storageManager?.setBool("com.macaron.isProductionBuild", currentIsProduction)

        // 1. Check for user auth data
        storageManager?.getString("auth_data")?.let { authDataString ->
            try {
                // If decoding fails, control moves on to the guest-session step below instead of
                // returning.
                val authData = json.decodeFromString<AuthData>(authDataString)
                _currentAuthData.value = authData

                // Handle login flow from cache
                val handleResult = handleLoginFromCache(true)
                // handleLoginFromCache succeeds only when BEGINNER or AUTHENTICATED was stored for
                // this user. Otherwise toLoginPage drops auth_data and falls back to the stored
                // guest session if it decodes, and step 2 is not tried.
                if (!handleResult) {
                    toLoginPage()
                    return
                }

                // 在已登录的情况下,也检查一次 re-engage
                checkIfReEngage()

                // 获取登录用户信息，并更新流程
                checkUserStatusWhenDefaultLoginSuccess()

                // The state is already set from the cache. The server check only chooses between
                // BEGINNER and AUTHENTICATED, and it leaves the state as it is if it fails.
                return
            } catch (e: Exception) {
                println("Failed to parse auth data: ${e.message}")
                // Fall through to temporary user check
            }
        }

        // 2. Check for temporary auth data
        storageManager?.getString("temporary_auth_data")?.let { tempDataString ->
            try {
                // A stored guest session is reused without contacting the server.
                val tempAuthData = json.decodeFromString<AuthData>(tempDataString)
                _currentAuthData.value = tempAuthData
                switchAuthState(AuthState.TEMPORARY_USER)
                return
            } catch (e: Exception) {
                println("Failed to parse temporary auth data: ${e.message}")
                // Fall through to create new temporary user
            }
        }

        // 3. Create new temporary user
        switchAuthState(AuthState.LOADING)
        // LOADING stays published while the server creates the guest session. A failure leaves the
        // app UNAUTHENTICATED with no guest data stored.
        try {
            createTemporaryAuthData()
        } catch (e: Exception) {
            println("Failed to create temporary user: ${e.message}")
            switchAuthState(AuthState.UNAUTHENTICATED)
        }
    }

    // Temporary User Management
    private suspend fun createTemporaryAuthData() {
        // If creation throws, the state change is skipped and the exception reaches the caller.
        // Otherwise the session is saved before TEMPORARY_USER is published.
        createAndGetTemporaryAuthData()
        switchAuthState(AuthState.TEMPORARY_USER)
    }

    /**
     * Returns the stored temporary token, which carries the "Temporary " prefix. Calls run one
     * at a time, and a waiting call then reuses whatever the earlier call stored. If nothing was
     * stored because that call failed, it goes on to create a user itself.
     */
    private suspend fun createAndGetTemporaryAuthData(): String? {
        // Everything below runs while the mutex is held, so the returns inside exit this function
        // through withLock, which releases the lock.
        return temporaryUserMutex.withLock {
        // Wait if another instance is creating a temporary user
        if (isCreatingTemporaryUser) {
            // The loop polls every 100 ms until the flag clears.
            while (isCreatingTemporaryUser) {
                delay(100)
            }

            // Use the temporary auth data created in the meantime
            storageManager?.getString("temporary_auth_data")?.let { tempDataString ->
                val authData = json.decodeFromString<AuthData>(tempDataString)
                // This is a non-local return through the inline withLock and let. A decoding
                // failure here propagates to the caller instead of falling through to creation.
                return authData.token
            }
        }

        // Set flag to indicate we're creating a temporary user
        isCreatingTemporaryUser = true

        // From here on, every path, returning or throwing, passes through the finally block that
        // clears isCreatingTemporaryUser.
        try {
            // Double-check temporary auth data after setting the flag
            storageManager?.getString("temporary_auth_data")?.let { tempDataString ->
                try {
                    val authData = json.decodeFromString<AuthData>(tempDataString)
                    // An unreadable stored guest session is ignored here and replaced by a newly
                    // created one.
                    return authData.token
                } catch (e: Exception) {
                    // Fall through to create new temporary user
                }
            }

            // Create new temporary user
            val loginRequest = TemporaryUserSessionReq()
            // TemporaryUserSessionReq is sent with its default values only.
            val apiResponse = userAPI.TemporaryUserLogin(loginRequest)

            // A reply without metadata throws the server message. The flag is still reset, and no
            // guest data is saved.
            val loginReply = apiResponse.metadata
                ?: throw Exception("Temporary user login failed: ${apiResponse.message}")

            // Create temporary user data
            val temporaryUser = User(
                id = loginReply.id,
                username = loginReply.name,
                email = "",
                avatar = loginReply.imageUrl,
                createdAt = Clock.System.now().toString(),
            )

            // Create auth data
            val authData = AuthData(
                token = "Temporary ${loginReply.jwt}",
                user = temporaryUser
            )

            // Save to storage
            saveAuthData(authData, isTemporary = true)

            // Update state
            _currentAuthData.value = authData

            // The stored token is "Temporary " plus the server JWT; for example, jwt "a.b.c" is
            // kept as "Temporary a.b.c". It is saved under temporary_auth_data, so any login
            // session in auth_data is left untouched.
            return authData.token
        } finally {
            // Reset the flag
            isCreatingTemporaryUser = false
        }
        }
    }

    /// 判断是否为新注册用户
    fun getRegisterFlag(): Boolean {
        // Reflects only the most recent handleSuccessfulLogin.
        return misRecentRegisterUser
    }

    // MARK: - Google Sign In
    suspend fun signInWithGoogle(idToken: String): Result<User> {
        return try {
            // Only the ID token is sent. authCode is empty and type is the fixed "android-oauth".
            val authReq = GoogleAuthReq(
                authToken = idToken,
                authCode = "",
                type = "android-oauth"
            )
            
            val apiResponse = userAPI.GoogleAuth(authReq)

            val authResponse = apiResponse.metadata
                ?: throw Exception("Google auth failed: ${apiResponse.message}")

            val user = createUserFromGoogle(authResponse)

            // hasRegistered false marks a new account, which sets the registration flag and
            // selects the registration analytics event.
            handleSuccessfulLogin(authResponse.token, user, authResponse.hasRegistered, LoginMethod.GOOGLE)

            Result.success(user)
        } catch (e: Exception) {
            // Any failure publishes UNAUTHENTICATED, including one thrown inside
            // handleSuccessfulLogin after the session was already saved.
            switchAuthState(AuthState.UNAUTHENTICATED)
            Result.failure(e)
        }
    }

    // MARK: - Email Sign In
    suspend fun signInWithEmailAndPassword(
        email: String,
        code: String,
        password: String
    ): Result<PostUserLoginReply> {
        return try {
            val loginReq = PostUserLoginReq(
                email = email,
                password = password,
                emailVerificationCode = code
            )
            
            val apiResponse = userAPI.PostUserLogin(loginReq)

            // A missing metadata throws. In the pending branch below, nothing is stored and
            // authState is unchanged. The caller gets success either way and must check
            // isPhoneBound to know whether bindPhone is still required.
            val loginResponse = apiResponse.metadata
                ?: throw Exception("Email login failed: ${apiResponse.message}")

            // 国内版本：检查是否已绑定手机号
            if (AppVersion.isChinaInland() && !loginResponse.isPhoneBound) {
                // 保存登录响应，等待绑定手机号
                pendingLoginResponse = loginResponse
                // token 保存但不完成登录流程，等待绑定
                Result.success(loginResponse)
            } else {
                // 国际版本 或 已绑定手机号：正常完成登录
                val user = createUserFromEmail(loginResponse)
                // This completes the login with method EMAIL. The same call is made later by
                // bindPhone for the pending case.
                handleSuccessfulLogin(loginResponse.token, user, loginResponse.hasRegistered, LoginMethod.EMAIL)
                Result.success(loginResponse)
            }
        } catch (e: Exception) {
            // Failures are only returned, and authState stays as it was.
            Result.failure(e)
        }
    }

    // MARK: - Phone Login
    suspend fun loginWithPhone(email: String, code: String, region: String): Result<Unit> {
        // The value passed in as email is sent in the phone field of LoginByPhoneReq.
        return try {
            val apiResponse = userAPI.LoginByPhone(
                LoginByPhoneReq(
                    phone = email,
                    phoneVerificationCode = code,
                    phoneRegion = region
                )
            )

            val authResponse = apiResponse.metadata
                ?: throw Exception("登录失败: ${apiResponse.message}")

            // token 为空表示登录失败
            if (authResponse.token.isBlank()) {
                // A reply with a blank token is a failed login even though metadata is present.
                // The server's verificationErrorMessage becomes the error.
                var errorMessage = authResponse.verificationErrorMessage

                // 错误码 119124 表示验证码错误，替换为中文
                if (authResponse.errorCode == "119124") {
                    errorMessage = "验证码错误"
                }

                // ifBlank supplies a generic message when the server sent none.
                return Result.failure(Exception(errorMessage.ifBlank { "登录失败" }))
            }

            // Convert metadata to authResponse for compatibility with existing code
            val authReply = authResponse

            // Create user object
            val user = User(
                id = authReply.userId,
                username = authReply.nickname,
                email = authReply.email,
                avatar = authReply.avatar.takeIf { it.isNotEmpty() },
                createdAt = convertTimestampToISO8601(authReply.createdTimestampAt),
                phone = authReply.phone,
                phoneRegion = authReply.phoneRegion
            )

            // Handle successful login
            handleSuccessfulLogin(authReply.token,user, authReply.hasRegistered, LoginMethod.Phone)

            // By this point handleSuccessfulLogin has stored the session and chosen the auth
            // state.
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // MARK: - Email Verification Code
    suspend fun sendEmailCode(email: String, scene: String): Result<Unit> {
        return try {
            val apiResponse = userAPI.SendEmailVerificationCode(
                SendEmailVerificationCodeReq(
                    email = email,
                    emailType = scene
                )
            )

            // Success is judged only by code 200, and metadata is not read.
            if (apiResponse.code != 200) {
                throw Exception("Send email code failed: ${apiResponse.message}")
            }

            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun checkEmailCode(email: String, code: String): Result<Unit> {
        return try {
            val apiResponse = userAPI.CheckEmailVerificationCode(
                CheckEmailVerificationCodeReq(
                    email = email,
                    emailVerificationCode = code
                )
            )

            if (apiResponse.code != 200) {
                throw Exception("Check email code failed: ${apiResponse.message}")
            }

            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Promotes a beginner to AUTHENTICATED only when a login session is stored. The stored JSON is
     * checked for presence but not decoded.
     */
    suspend fun completedBeginGuide(): Result<Unit> {
        return try {
            // 存在登录数据时切换为已认证状态
            storageManager?.getString("auth_data")?.let { userDataString ->
                switchAuthState(AuthState.AUTHENTICATED)
            } ?: throw Exception("No auth data found")

            Result.success(Unit)

        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // MARK: - Email Check
    suspend fun checkEmailInfo(email: String): Result<EmailStatus> {
        return try {
            val apiResponse = userAPI.CheckEmail(CheckEmailReq(email = email))

            // Only three status strings are accepted. Any other value becomes a failure rather
            // than a default status.
            val checkEmailReply = apiResponse.metadata
                ?: throw Exception("Check email failed: ${apiResponse.message}")

            // 根据返回的邮箱状态字段确定邮箱状态
            when (checkEmailReply.emailStatus) {
                "registered" -> Result.success(EmailStatus.REGISTERED)
                "unregistered" -> Result.success(EmailStatus.UNREGISTERED)
                "passwordUnset" -> Result.success(EmailStatus.PASSWORD_UNSET)
                else -> throw Exception("Invalid email status: ${checkEmailReply.emailStatus}")
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // MARK: - Password Reset
    suspend fun resetPassword(email: String, code: String, password: String): Result<Unit> {
        return try {
            val resetReq = ResetPasswordReq(
                email = email,
                emailVerificationCode = code,
                newPassword = password
            )
            val apiResponse = userAPI.ResetPassword(resetReq)

            if (apiResponse.code != 200) {
                throw Exception("Reset password failed: ${apiResponse.message}")
            }

            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // MARK: - Account Deletion
    suspend fun deleteAccount(): Result<Unit> {
        return try {
            // This works for a login or guest user. In LOADING or UNAUTHENTICATED, currentUserId
            // is null and the call fails before any request.
            val uid = currentUserId ?: throw Exception("No current user ID")

            // Delete account from server
            val apiResponse = userAPI.UserDestruction(
                UserDestructionReq(userId = uid)
            )

            if (apiResponse.code != 200) {
                throw Exception("Delete account failed: ${apiResponse.message}")
            }

            // Clear authentication data
            clearAuthenticationData()

            // Only auth_data is cleared. The guest session stays stored, and authState is not
            // changed here.
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // MARK: - Authentication Clearing
    /**
     * 清空用户认证数据（用户+临时用户）
     */
    private suspend fun clearUserAuthAndTempAuthStorage() {
        // Used on an environment switch. With both sessions gone, the next step can only reach
        // UNAUTHENTICATED or create a new guest.
        storageManager?.remove("auth_data")
        storageManager?.remove("temporary_auth_data")
        _currentAuthData.value = null
    }

    /**
     * Drops only the login session and keeps temporary_auth_data, so logout and toLoginPage can
     * fall back to the guest.
     */
    private fun clearAuthenticationData() {
        storageManager?.remove("auth_data")
        _currentAuthData.value = null
    }

    // MARK: - Phone Code
    suspend fun sendPhoneCode(phone: String, region: String, type: VerificationType): Result<Unit> {
        return try {
            val apiResponse = userAPI.SendPhoneVerificationCode(
                SendPhoneVerificationCodeReq(
                    phone = phone,
                    phoneRegion = region,
                    verificationType = type.value,
                )
            )

            // A non-200 code fails without throwing. Code 119126 is replaced by a fixed message,
            // and other codes use the server's message.
            if (apiResponse.code != 200) {
                val errorMessage = if (apiResponse.code == 119126) {
                    "电话号码已注册"
                } else {
                    apiResponse.message
                }
                return Result.failure(Exception(errorMessage))
            }

            Result.success(Unit)
        } catch (e: Exception) {
            e.printStackTrace()
            Result.failure(e)
        }
    }

    suspend fun bindPhone(phone: String, code: String, region: String): Result<Unit> {
        return try {
            // Requires the reply saved by signInWithEmailAndPassword; without it, the call fails
            // before any request. The bind request passes the pending token as
            // supplementAuthorization because no login session is stored yet.
            val loginResponse = pendingLoginResponse
                ?: throw Exception("No pending login session found")

            // 仅仅进行绑定手机号，业务请在此之下去处理

            // 解析 JSON
            val apiResponse = json.decodeFromString<APIResponse<UpdateUserPhoneReply>>(
                NetworkManager.shared.requestJson(
                    "/users/phone",
                    HttpMethod.Put,
                    UpdateUserPhoneReq(
                        phone = phone,
                        phoneVerificationCode = code,
                        phoneRegion = region,
                    ),
                    roleLevel = RoleLevel.LEVEL_USER,
                    supplementAuthorization = "Bearer ${loginResponse.token}"
                )
            )

            // The raw JSON is decoded here into APIResponse. A non-blank verificationErrorMessage
            // fails and keeps pendingLoginResponse, so the user can retry with a new code.
            apiResponse.metadata?.let{
                if (it.verificationErrorMessage.isNotBlank()) {
                    return Result.failure(Exception(it.verificationErrorMessage))
                } else {
                    // 创建用户对象
                    val user = createUserFromEmail(loginResponse)

                    // 处理登录
                    handleSuccessfulLogin(loginResponse.token, user, loginResponse.hasRegistered, LoginMethod.EMAIL)

                    // 清除等待状态
                    pendingLoginResponse = null

                    // Only this branch completes the login, and it clears the pending reply after
                    // handleSuccessfulLogin.
                    return Result.success(Unit)
                }
            }

            // Reached when the reply has no metadata. The pending reply is kept.
            Result.failure(Exception("bind faile"))
        } catch (e: Exception) {
            e.printStackTrace()
            Result.failure(e)
        }
    }

    // MARK: - Logout
    suspend fun logout(): Boolean {
        // 优先调用后端登出API
        try {
            // callUserLogoutAPI catches its own failures, so logout normally continues past this
            // step.
            callUserLogoutAPI()
        } catch (e: Exception) {
            // 即使API调用失败，仍然清除本地状态
            clearAuthenticationData()
            // 更新状态
            switchAuthState(AuthState.UNAUTHENTICATED)
            return false
        }

        // 无论API调用是否成功，都执行本地登出
        try {
            // 退出腾讯 IM SDK 登录
            V2TIMManager.getInstance().logout(object : V2TIMCallback {
                // The IM logout result is ignored, and local sign-out continues without waiting
                // for the callback.
                override fun onSuccess() {}

                override fun onError(code: Int, desc: String?) {}
            })

            // 清空UserLoginKey相关数据
            clearAuthenticationData()

            // 恢复临时用户
            val temporaryAuthDataString = storageManager?.getString("temporary_auth_data")
            if (temporaryAuthDataString != null) {
                // If the guest data fails to decode, the catch below publishes UNAUTHENTICATED and
                // returns false.
                val decoded = json.decodeFromString<AuthData>(temporaryAuthDataString)
                _currentAuthData.value = decoded
                // auth_data is already gone, so switchAuthState writes no per-user status key
                // here. The status stored before logout stays in storage.
                switchAuthState(AuthState.TEMPORARY_USER)
                return true
            } else {
                // 无临时用户数据，直接变为未授权状态
                switchAuthState(AuthState.UNAUTHENTICATED)
            }
        } catch (e: Exception) {
            // 即使登出失败，也要清除本地状态
            clearAuthenticationData()

            // 更新状态
            switchAuthState(AuthState.UNAUTHENTICATED)

            return false
        }

        // 重新创建临时用户
        try {
            // Reached only when no guest session was stored. The state is UNAUTHENTICATED at this
            // point, and creation switches it to TEMPORARY_USER.
            createTemporaryAuthData()
            return true
        } catch (e: Exception) {
            // 即使创建失败，也要更新状态
            clearAuthenticationData()

            // 更新状态
            switchAuthState(AuthState.UNAUTHENTICATED)

            return false
        }
    }

    /**
     * 调用后端登出API
     */
    private suspend fun callUserLogoutAPI() {
        try {
            val request = UserLogoutReq(
                originDeviceId = "",
                deviceType = "android"
            )

            val apiResponse = userAPI.UserLogout(request)

            // A non-200 reply is only printed. Neither it nor any exception reaches logout.
            if (apiResponse.code != 200) {
                // 这里记录但不阻断流程
                println("Logout API warning: ${apiResponse.message}")
            }
        } catch (e: Exception) {
            // 登出接口失败不影响本地登出
        }
    }

    /**
     * Decodes auth_data on every call. It returns null when the data is missing, storage is
     * unavailable or the JSON does not decode.
     */
    private fun getCurrentUserInfo(): User? {
        val userDataString = storageManager?.getString("auth_data") ?: return null

        return try {
            val authData = json.decodeFromString<AuthData>(userDataString)
            authData.user
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The guest counterpart of getCurrentUserInfo, reading temporary_auth_data.
     */
    private fun getTemporaryUserInfo(): User? {
        val tempDataString = storageManager?.getString("temporary_auth_data") ?: return null

        return try {
            val authData = json.decodeFromString<AuthData>(tempDataString)
            authData.user
        } catch (e: Exception) {
            null
        }
    }

    // MARK: - Helper Methods for Auth Management
    private fun saveAuthData(authData: AuthData, isTemporary: Boolean = false) {
        // Login and guest sessions live under separate keys, so saving one never overwrites the
        // other.
        val key = if (isTemporary) "temporary_auth_data" else "auth_data"
        val encoded = json.encodeToString(AuthData.serializer(), authData)
        storageManager?.setString(key, encoded)
    }

    /**
     * 切换认证状态并存储用户登录状态
     */
    suspend fun switchAuthState(state: AuthState) {
        _authState.value = state

        // 关键：当状态切换时，必须同步为该用户存储这个新的状态
        // 这个状态会被 handleLoginFromCache 读取
        getCurrentUserInfo()?.let { user ->
            val statusKey = getUserLoginStatusKey(user.id)
            // The state is stored by enum name, for example "BEGINNER", for the user in auth_data.
            // With no login session, as in guest or logged-out states, nothing is written.
            storageManager?.setString(statusKey, state.name)
        }
    }

    /**
     * 获取用户登录状态键
     */
    private fun getUserLoginStatusKey(userId: String): String {
        // Example: user id "42" gives the key "com.macaron.userLoginStatus_42".
        return "com.macaron.userLoginStatus_$userId"
    }

    /**
     * Returns true only when useCache is true, a login user decodes and the stored status name is
     * BEGINNER or AUTHENTICATED. LOADING, TEMPORARY_USER, UNAUTHENTICATED or a missing key return
     * false. checkAuthenticationStatus passes true, and checkUserStatus passes its default false.
     */
    private suspend fun handleLoginFromCache(useCache: Boolean): Boolean {
        if (!useCache) return false

        // 从用户信息中获取userID
        val currentUser = getCurrentUserInfo() ?: return false

        // 用户缓存登录状态的键
        val statusKey = getUserLoginStatusKey(currentUser.id)

        // 取出用户缓存的状态
        val resolvedState = storageManager?.getString(statusKey)?.let { savedState ->
            when (savedState) {
                "BEGINNER" -> AuthState.BEGINNER
                "AUTHENTICATED" -> AuthState.AUTHENTICATED
                else -> null
            }
        } ?: return false

        // uid 不为空的情况下，说明账号已登录，需要存一些对比信息
        currentUserId?.let {
            // 设置账号关联的登录用户ID，埋点本地事件
            AppsFlyerManager.getInstance().setUserId(currentUser.id)

            // 账号已缓存的主题
            val cachedThemeKey = storageManager?.getString("com.macaron.themeKey_v2")
            // 账号已缓存的远程颜色值
            val cachedRemoteColor = storageManager?.getString("com.macaron.remoteColor")

            // The theme is reapplied only when both the theme key and the remote colour were
            // cached. checkUserStatus writes the two together.
            if (cachedThemeKey != null && cachedRemoteColor != null) {
                // 填入颜色配置
                val themeType = ThemeType.fromString(cachedThemeKey)
                ThemeManager.shared.updateConfig(themeType)
                ThemeManager.shared.updateRemoteColor(cachedRemoteColor)
            }
        }

        // 返回用户关联状态
        return when (resolvedState) {
            // fetchIMUserSig runs first and sets UNAUTHENTICATED if it fails. The switch to
            // AUTHENTICATED that follows replaces that state.
            AuthState.AUTHENTICATED -> {
                // 获取 IM 签名并初始化 IM SDK
                fetchIMUserSig(currentUser.id)

                switchAuthState(AuthState.AUTHENTICATED)

                true
            }

            // Beginners are restored without IM setup.
            AuthState.BEGINNER -> {
                switchAuthState(AuthState.BEGINNER)
                true
            }

            else -> false
        }
    }

    // MARK: - Helper methods for creating users
    private fun createUserFromEmail(loginResponse: PostUserLoginReply): User {
        // An empty avatar becomes null, and createdTimestampAt is read as epoch milliseconds.
        return User(
            id = loginResponse.userId,
            username = loginResponse.nickname,
            email = loginResponse.email,
            avatar = loginResponse.avatar.takeIf { it.isNotEmpty() },
            createdAt = convertTimestampToISO8601(loginResponse.createdTimestampAt)
        )
    }

    private fun createUserFromGoogle(authResponse: GoogleAuthReply): User {
        return User(
            id = authResponse.userId,
            username = authResponse.nickname,
            email = authResponse.email,
            avatar = authResponse.avatar.takeIf { it.isNotEmpty() },
            createdAt = convertTimestampToISO8601(authResponse.createdTimestampAt)
        )
    }

    /**
     * The Bearer session is saved before checkUserStatus, so the switchAuthState calls inside it
     * find this user in auth_data and write its status key. A throw from checkUserStatus's error
     * path still reaches the caller.
     */
    private suspend fun handleSuccessfulLogin(
        token: String,
        user: User,
        hasRegistered: Boolean,
        method: LoginMethod
    ) {
        // Save auth data
        val authData = AuthData(
            token = "Bearer $token",
            user = user
        )

        saveAuthData(authData)
        _currentAuthData.value = authData

        // Set before the status check, so getRegisterFlag is already correct when observers react
        // to the new state.
        misRecentRegisterUser = !hasRegistered

        // 清除整个登陆流程中的临时状态
        clearAuthFlow()

        // Update user information
        checkUserStatus()

        // Mixpanel 用户识别
        MixpanelManager.shared.identify(user.id)
        MixpanelManager.shared.setPeople()

        // 登陆埋点
        AppsFlyerManager.getInstance().setUserId(user.id)
        // hasRegistered selects the login event and otherwise the registration event, both tagged
        // with method.value.
        if (hasRegistered) {
            AppsFlyerManager.getInstance().loginEvent(method.value)
        } else {
            AppsFlyerManager.getInstance().registerEvent(method.value)
        }

        // Check re-engage
        checkIfReEngage()
    }

    // 更新本地保存的访问令牌
    fun updateAccessToken(newAccessToken: String) {
        // Keeps the stored user and replaces only the token, adding the "Bearer " prefix again. It
        // does nothing without a stored login session.
        storageManager?.getString("auth_data")?.let { authDataString ->
            try {
                val authData = json.decodeFromString<AuthData>(authDataString)
                val updatedAuthData = authData.copy(token = "Bearer $newAccessToken")

                saveAuthData(updatedAuthData)
                _currentAuthData.value = updatedAuthData
            } catch (e: Exception) {
                println("Failed to update access token: ${e.message}")
            }
        }
    }

    // MARK: - Auth Flow Management
    suspend fun getLoginToken(): String? {
        // Only the login session counts here; a guest token is never returned by this method.
        val userDataString = storageManager?.getString("auth_data") ?: return null

        return try {
            val authData = json.decodeFromString<AuthData>(userDataString)
            val token = authData.token

            // 检查token是否过期
            if (!isTokenExpired(token)) {
                return token
            }

            // 如果过期,尝试刷新token
            Log.d(TAG, "Token expired, attempting to refresh...")
            // This is the refresh token that checkUserStatus or
            // checkUserStatusWhenDefaultLoginSuccess last saved from the server.
            val refreshToken = storageManager?.getString("refresh_token")

            if (!refreshToken.isNullOrBlank()) {
                val newToken = refreshAccessToken(token, refreshToken)
                if (newToken != null) {
                    Log.d(TAG, "Token refreshed successfully")
                    return newToken
                }
                else {
                    Log.e(TAG, "Failed to refresh token")
                    // A failed refresh ends the login session through toLoginPage, which falls
                    // back to the stored guest session if there is one.
                    toLoginPage()
                    return null
                }
            }

            // Without a refresh token, the same fallback happens and null is returned.
            Log.e(TAG, "No refresh token available")
            toLoginPage()
            null
        } catch (e: Exception) {
            // A decoding failure returns null without clearing the session.
            Log.e(TAG, "Error getting login token", e)
            null
        }
    }

    /**
     * 刷新访问令牌
     * @param expiredToken 过期的 token
     * @param refreshToken 刷新令牌
     * @return 新的 token,失败返回 null
     */
    private suspend fun refreshAccessToken(expiredToken: String, refreshToken: String): String? {
        return try {
            // 移除 "Bearer " 前缀
            val cleanToken = expiredToken.removePrefix("Bearer ").trim()

            val request = GetAccessTokenReq(
                accessToken = cleanToken,
                refreshToken = refreshToken
            )

            val apiResponse = userAPI.GetAccessToken(request)

            // A reply counts only if it carries a non-blank accessToken. For example, accessToken
            // "x.y.z" is stored and returned as "Bearer x.y.z".
            if (apiResponse.metadata != null && apiResponse.metadata.accessToken.isNotBlank()) {
                val newToken = "Bearer ${apiResponse.metadata.accessToken}"
                updateAccessToken(apiResponse.metadata.accessToken)
                return newToken
            } else {
                Log.e(TAG, "GetAccessToken failed: ${apiResponse.message}")
                return null
            }
        } catch (e: Exception) {
            Log.e(TAG, "Exception during token refresh", e)
            return null
        }
    }

    /**
     * 用于非Login态下的 Token 默认流通。
     */
    suspend fun getAuthToken(): String? {
        // A login token, refreshed if needed, wins. Otherwise the guest token is used, which may
        // create a guest session. getLoginToken may already have moved the state to the guest or
        // logged-out state.
        val loginToken = getLoginToken()
        if (!loginToken.isNullOrBlank()) {
            return loginToken
        }

        return getGuestToken()
    }

    suspend fun getGuestToken(): String? {
        // Returns the stored "Temporary …" token if it decodes. Otherwise a new guest session is
        // created, with creation failures turned into null. No auth state is switched here.
        val tempAuthDataString = storageManager?.getString("temporary_auth_data")
        if (tempAuthDataString != null) {
            try {
                val tempData = json.decodeFromString<AuthData>(tempAuthDataString)
                return tempData.token
            } catch (e: Exception) {
                // Fall through to create new temporary token
            }
        }

        // 如果没有缓存的临时令牌，则创建新的临时令牌
        return try {
            createAndGetTemporaryAuthData()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Drops the login session and publishes TEMPORARY_USER if the guest data decodes, or
     * UNAUTHENTICATED otherwise. _currentAuthData stays null even in the guest case, and no new
     * guest session is created.
     */
    suspend fun toLoginPage() {
        storageManager?.remove("auth_data")
        _currentAuthData.value = null

        val tempAuthDataString = storageManager?.getString("temporary_auth_data")
        if (tempAuthDataString == null) {
            switchAuthState(AuthState.UNAUTHENTICATED)
            return
        }

        try {
            val tempData = json.decodeFromString<AuthData>(tempAuthDataString)
            switchAuthState(AuthState.TEMPORARY_USER)
        } catch (e: Exception) {
            switchAuthState(AuthState.UNAUTHENTICATED)
        }
    }

    /**
     * Resets the email-flow field shared by the login screens.
     */
    fun clearAuthFlow() {
        currentEmail = ""
    }

    // MARK: - Check user status
    private suspend fun checkUserStatus(useCache: Boolean = false) {
        try {
            val apiResponse = userAPI.GetUserSelf(GetUserSelfReq())

            val userSelfReply = apiResponse.metadata
                ?: throw Exception("Get user self failed: ${apiResponse.message}")

            // 重要：保存新的 refreshToken 到本地存储，以便下次刷新 AccessToken
            if (userSelfReply.refreshToken.isNotEmpty()) {
                // Each newer refresh token replaces the stored one, and an empty value keeps the
                // old one.
                storageManager?.setString("refresh_token", userSelfReply.refreshToken)
            }

            // 获取 IM 签名并初始化 IM SDK
            fetchIMUserSig(userSelfReply.id)

            // The toggle forces BEGINNER and returns early, which skips the nickname, avatar and
            // re-engage updates below.
            if (FeatureToggle.isForceBeginnermodeEnabled()) {
                switchAuthState(AuthState.BEGINNER)
                return
            }
            else if (!userSelfReply.invitationVerified || userSelfReply.surveyReportFilled) {
                // 如果云接口的颜色存在，就替换本地
                if (userSelfReply.macaronColor.isNotEmpty()) {
                    // Theme and colour are saved under the same keys that handleLoginFromCache
                    // reads on the next launch.
                    val cloudColorType = ThemeType.fromString(userSelfReply.macaronColor)

                    // 执行主题配置和远程逻辑颜色值的推送
                    ThemeManager.shared.updateConfig(cloudColorType)
                    ThemeManager.shared.updateRemoteColor(userSelfReply.themeColor)

                    // 同步云颜色配置到本地
                    storageManager?.setString("com.macaron.themeKey_v2", userSelfReply.macaronColor)
                    storageManager?.setString("com.macaron.remoteColor", userSelfReply.themeColor)
                }

                // Case table: invitationVerified false gives AUTHENTICATED, and invitationVerified
                // true with surveyReportFilled true also gives AUTHENTICATED. Only
                // invitationVerified true with the survey not filled gives BEGINNER.
                switchAuthState(AuthState.AUTHENTICATED)
            } else {
                switchAuthState(AuthState.BEGINNER)
            }

            // 更新用户信息字段
            updateUserNickname(userSelfReply.nickname)
            // The nickname and avatar are written into the stored login session after the state
            // switch.
            updateUserAvatar(userSelfReply.avatar)

            // Check re-engage
            checkIfReEngage()
        } catch (e: Exception) {
            Log.e(TAG, "checkUserStatus error", e)
            e.printStackTrace()
            
            // With the default useCache false, handleLoginFromCache returns false at once. A
            // failed fetch during login therefore ends in toLoginPage, even though the session was
            // just saved.
            if (!handleLoginFromCache(useCache)) {
                toLoginPage()
            } else {
                checkIfReEngage()
            }
        }
    }

    /// 默认登录成功后查询用户信息
    private suspend fun checkUserStatusWhenDefaultLoginSuccess() {
        try {
            val apiResponse = userAPI.GetUserSelf(GetUserSelfReq())

            val userSelfReply = apiResponse.metadata
                ?: throw Exception("Get user self failed: ${apiResponse.message}")

            // 重要：保存新的 refreshToken 到本地存储
            if (userSelfReply.refreshToken.isNotEmpty()) {
                storageManager?.setString("refresh_token", userSelfReply.refreshToken)
            }

            // This is the same decision as in checkUserStatus, written the other way round. There
            // is no force-beginner toggle, IM setup or profile sync here.
            if (userSelfReply.invitationVerified && !userSelfReply.surveyReportFilled) {
                switchAuthState(AuthState.BEGINNER)
            } else {
                if (userSelfReply.macaronColor.isNotEmpty()) {
                    val cloudColorType = ThemeType.fromString(userSelfReply.macaronColor)

                    ThemeManager.shared.updateConfig(cloudColorType)
                    ThemeManager.shared.updateRemoteColor(userSelfReply.themeColor)

                    storageManager?.setString("com.macaron.themeKey_v2", userSelfReply.macaronColor)
                    storageManager?.setString("com.macaron.remoteColor", userSelfReply.themeColor)
                }
                switchAuthState(AuthState.AUTHENTICATED)
            }
        } catch (e: Exception) {
            // Failures are only printed, so the state restored from the cache stays in place.
            val errorMsg = "默认登录异步请求失败: ${e.message}"
            println(errorMsg)
        }
    }

    /**
     * Requires both AUTHENTICATED state and a decodable login session, so beginners and guests
     * count as not logged in.
     */
    fun isUserLoggedIn(): Boolean {
        return authState.value == AuthState.AUTHENTICATED && getCurrentUserInfo() != null
    }

    /**
     * 获取IM云配置并使用。
     */
    private suspend fun fetchIMUserSig(id: String) {
        try {
            // The request carries no fields; the signature comes back as metadata.
            val response = groupChatAPI.GenIMUserSig(GenIMUserSigRequest())

            val imUserSig = response.metadata
                ?: throw Exception("Get IM user sig failed: ${response.message}")

            // 初始化腾讯 IM SDK
            val context = applicationContext
            // Without applicationContext, IM setup is skipped and the state is left unchanged, so
            // the context must be set before the first login for IM to start.
            if (context != null) {
                IMSdkInitializer.initIMSdk(context, imUserSig, id)
            } else {
                println("⚠️ AuthManager: applicationContext is null, cannot init IM SDK")
            }
        } catch (e: Exception) {
            // 请求或解析失败时切换为未认证状态
            val errorMsg = "❌ fetchIMUserSig error: ${e.message}"
            println(errorMsg)
            
            // Any request failure publishes UNAUTHENTICATED. A caller that switches state
            // afterwards replaces it.
            switchAuthState(AuthState.UNAUTHENTICATED)
        }
    }

    suspend fun updateUserInfo(): Result<Unit> {
        return try {
            // Prefers the in-memory session and falls back to decoding auth_data. If neither
            // exists, the call fails before any request.
            val currentAuthData = _currentAuthData.value ?: run {
                // Try to get from storage
                storageManager?.getString("auth_data")
                    ?.let {
                        try {
                            json.decodeFromString<AuthData>(it)
                        } catch (e: Exception) {
                            null
                        }
                    } ?: throw Exception("No auth data found")
            }

            val apiResponse = userAPI.GetUserSelf(GetUserSelfReq())

            val userSelfReply = apiResponse.metadata
                ?: throw Exception("Get user self failed: ${apiResponse.message}")

            // 更新用户字段
            val updatedUser = currentAuthData.user.copy(
                id = userSelfReply.id,
                username = userSelfReply.nickname,
                email = userSelfReply.email,
                avatar = userSelfReply.avatar.takeIf { it.isNotEmpty() },
                phone = userSelfReply.phone,
                phoneRegion = userSelfReply.phoneRegion
            )

            // copy keeps fields the server reply does not carry, such as createdAt, which
            // checkIfReEngage parses.
            val updatedAuthData = AuthData(
                token = currentAuthData.token,
                user = updatedUser
            )

            // Save updated state
            saveAuthData(updatedAuthData)
            _currentAuthData.value = updatedAuthData

            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * An empty URL clears the avatar to null. Only the stored login session is edited, and a
     * missing or unreadable one is skipped.
     */
    private suspend fun updateUserAvatar(avatarUrl: String) {
        storageManager?.getString("auth_data")?.let { authDataString ->
            try {
                val authData = json.decodeFromString<AuthData>(authDataString)
                val updatedUser = authData.user.copy(
                    avatar = avatarUrl.ifEmpty { null }
                )

                val updatedAuthData = AuthData(
                    token = authData.token,
                    user = updatedUser
                )

                saveAuthData(updatedAuthData)
                _currentAuthData.value = updatedAuthData
            } catch (e: Exception) {
                println("Failed to update user avatar: ${e.message}")
            }
        }
    }

    /**
     * 更新用户昵称
     */
    private suspend fun updateUserNickname(nickname: String) {
        // The nickname is written as given, even when empty, unlike the avatar.
        storageManager?.getString("auth_data")?.let { authDataString ->
            try {
                val authData = json.decodeFromString<AuthData>(authDataString)
                val updatedUser = authData.user.copy(username = nickname)

                val updatedAuthData = AuthData(
                    token = authData.token,
                    user = updatedUser
                )

                saveAuthData(updatedAuthData)
                _currentAuthData.value = updatedAuthData
            } catch (e: Exception) {
                println("Failed to update user nickname: ${e.message}")
            }
        }
    }

    /**
     * 更新用户个人信息（昵称和头像）
     * @param newName 新昵称
     * @param newImgURL 新头像URL
     */
    suspend fun updateUserProfile(newName: String, newImgURL: String): Result<UpdateProfileResult> {
        return try {
            // 调用后端API更新用户信息
            val updateRequest = UpdateUserReq(
                nickname = newName,
                avatar = newImgURL
            )

            val apiResponse = userAPI.UpdateUser(updateRequest)

            // A non-200 code fails. A restricted checkInfo returns success with isRestricted true
            // and skips the local refresh.
            if (apiResponse.code != 200) {
                throw Exception("Update user profile failed: ${apiResponse.message}")
            }
            // 检查响应中的校验信息
            val reply = apiResponse.metadata
            val checkInfo = reply?.checkInfo

            // 如果有限制信息，直接返回
            if (checkInfo?.isRestricted == true) {
                return Result.success(UpdateProfileResult(isRestricted = true))
            }
            
            // 更新成功，刷新用户信息
            val updateResult = updateUserInfo()
            
            // 即使刷新用户信息失败，也认为更新成功（因为API调用已成功）
            if (updateResult.isFailure) {
                // A refresh failure is only printed, and the result still reports an unrestricted
                // update.
                println("Warning: Failed to refresh user info after profile update: ${updateResult.exceptionOrNull()}")
            }

            Result.success(UpdateProfileResult(isRestricted = false))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * 注册日之后再次使用时，上报一次 re-engage 事件。
     */
    private fun checkIfReEngage() {
        // Stops when no login session is stored.
        val currentUser = getCurrentUserInfo() ?: return

        // 每个用户只检查一次
        val reEngageKey = "com.macaron.reEngage_${currentUser.id}"

        // The per-user flag is set only when the event is sent. On registration day the check
        // keeps returning here until a later calendar day.
        if (storageManager?.getBool(reEngageKey) == true) {
            return
        }

        // 获取注册日期
        val registeredDate = parseISO8601Date(currentUser.createdAt) ?: return

        // 获取当前日期
        val currentDate = Clock.System.now()

        // 转换为本地时间
        val currentLocalDate = currentDate.toLocalDateTime(TimeZone.currentSystemDefault())
        // Both instants use the device's current zone. Example: registered year 1, month 12, day
        // 31 and now year 2, month 1, day 1 is true by year. Any same-day comparison is false.
        val registeredLocalDate = registeredDate.toLocalDateTime(TimeZone.currentSystemDefault())

        // 提取日期部分并比较
        val calendar = currentLocalDate.year > registeredLocalDate.year ||
                (currentLocalDate.year == registeredLocalDate.year && currentLocalDate.monthNumber > registeredLocalDate.monthNumber) ||
                (currentLocalDate.year == registeredLocalDate.year && currentLocalDate.monthNumber == registeredLocalDate.monthNumber && currentLocalDate.dayOfMonth > registeredLocalDate.dayOfMonth)

        // 不是同一天
        if (calendar) {
            // Mark as checked
            storageManager?.setBool(reEngageKey, true)

            // Send re-engage event
            AppsFlyerManager.getInstance().reEngageEvent(currentUser.id)
        }
    }

    /**
     * 解析 ISO8601 日期字符串，失败返回 null
     */
    private fun parseISO8601Date(dateString: String): Instant? {
        // Accepts ISO-8601 text such as Instant.toString writes. Anything else yields null, and
        // checkIfReEngage stops.
        return try {
            Instant.parse(dateString)
        } catch (e: Exception) {
            null
        }
    }

    private fun convertTimestampToISO8601(timestampMillis: Long): String {
        // The input is treated as milliseconds since the epoch; for example, 1500 gives the
        // instant 1.5 seconds after it.
        return Instant.fromEpochMilliseconds(timestampMillis).toString()
    }
}
