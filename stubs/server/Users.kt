// Part of the backend stand-in (see StandInServer.kt): accounts and sessions (/users/*, /temporary-users/login),
// uploaded files (/files/{id}), user settings, voices and the beginner survey (/surveys/default, /user-surveys).
// Access tokens are HS256 JWTs signed with a per-run secret (sub = user id, guest flag, sid = session, real exp);
// the app sends them as "Bearer <jwt>" (signed-in user) or "Temporary <jwt>" (guest). Refresh tokens are opaque
// and belong to a session; the app learns them from GET /users/self. Verification codes are printed in the log.
package standin

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** HS256 JSON Web Tokens with a secret made fresh for each run of the server. */
object Jwt {
    private val secret = ByteArray(32).also { SecureRandom().nextBytes(it) }
    private val enc = Base64.getUrlEncoder().withoutPadding()
    private val dec = Base64.getUrlDecoder()

    fun sign(claims: JsonObject): String {
        val head = enc.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray())
        val body = enc.encodeToString(claims.toString().toByteArray())
        return "$head.$body.${enc.encodeToString(mac("$head.$body"))}"
    }

    /** The claims of a token whose signature is ours, expired or not; null when it is not ours. */
    fun claims(token: String): JsonObject? = runCatching {
        val parts = token.split('.')
        if (parts.size != 3 || !MessageDigest.isEqual(mac("${parts[0]}.${parts[1]}"), dec.decode(parts[2]))) return null
        StandInServer.json.parseToJsonElement(String(dec.decode(parts[1]))).jsonObject
    }.getOrNull()

    private fun mac(data: String): ByteArray =
        Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret, "HmacSHA256")) }.doFinal(data.toByteArray())
}

object Users : Api {
    // Error codes: 100009 makes the app refresh its access token once; 100004 sends it to sign-in; 119124 is the
    // code the app knows for a wrong verification code, 119126 for a phone number already taken.
    private const val TOKEN_INVALID = 100009
    private const val LOGIN_EXPIRED = 100004
    private const val WRONG_CODE = 119124
    private const val CODE_EXPIRED = 119125
    private const val PHONE_TAKEN = 119126
    private const val WRONG_PASSWORD = 119120
    private const val NOT_REGISTERED = 119121
    private const val BAD_REQUEST = 400

    /** Lifetime of access tokens; the app refreshes one itself when it has less than 10 minutes left. */
    @Volatile var accessTokenTtlSeconds = 2 * 3600L
    private const val GUEST_TTL = 30 * 24 * 3600L
    private const val REFRESH_TTL = 30 * 24 * 3600L
    private const val CODE_TTL_MS = 10 * 60 * 1000L

    private class User(val id: String, val guest: Boolean, var nickname: String, val referralCode: String) {
        var email = ""; var phone = ""; var phoneRegion = ""; var avatar = ""
        var salt = ""; var passwordHash = ""
        val createdAt = System.currentTimeMillis()
        var surveyFilled = false; var macaronColor = ""; var themeColor = ""
        var surveyAnswers: List<Pair<Long, Long>> = emptyList()
        var language = ""; var ttsVoiceId = ""
        val devices = LinkedHashMap<String, String>()
    }
    private class Session(val id: String, val userId: String, val refreshToken: String, val refreshExpiresAt: Long)
    private class Code(val code: String, val expiresAt: Long)
    private class Feedback(val userId: String, val kind: String, val body: JsonObject, val at: Long)
    private class StoredFile(val contentType: String, val bytes: ByteArray)
    private class Voice(val id: String, val en: String, val zh: String, val pitch: Double)

    private val random = SecureRandom()
    private val users = HashMap<String, User>()
    private val sessions = HashMap<String, Session>()
    private val emailCodes = HashMap<String, Code>()
    private val phoneCodes = HashMap<String, Code>()
    private val verifiedEmails = HashMap<String, Long>()
    private val feedbacks = ArrayList<Feedback>()
    private val files = HashMap<String, StoredFile>()
    private val voices = listOf(
        Voice("macaron-warm", "Warm", "温暖", 220.0),
        Voice("macaron-bright", "Bright", "明亮", 330.0),
        Voice("macaron-calm", "Calm", "沉稳", 165.0),
    )

    override fun routes(router: Router) {
        fun on(method: String, path: String, handler: Handler) = router.add(method, path) { c -> synchronized(this) { handler(c) } }
        on("POST", "/users/check-email", ::checkEmail)
        on("POST", "/users/verification-codes", ::sendEmailCode)
        on("POST", "/users/verification-codes/check", ::checkEmailCode)
        on("POST", "/users/login", ::login)
        on("POST", "/users/reset-password", ::resetPassword)
        on("POST", "/users/phone-verification-codes", ::sendPhoneCode)
        on("POST", "/users/phone-login", ::phoneLogin)
        on("PUT", "/users/phone", ::bindPhone)
        /**
         * This stub turns away every Google sign-in with a 400 error, so on this server the app
         * can sign in only by email and password, by email code or by phone code.
         */
        on("POST", "/users/google-auth") { throw ApiException(BAD_REQUEST, "Google sign-in is not available here; sign in with email or phone") }
        on("POST", "/users/access-token", ::refresh)
        on("POST", "/temporary-users/login", ::guestLogin)
        on("GET", "/users/self", ::self)
        on("PUT", "/users", ::update)
        on("POST", "/users/logout", ::logout)
        on("DELETE", "/users/destruction", ::destroy)
        on("POST", "/users/login-devices", ::addDevice)
        on("POST", "/users/upload", ::upload)
        on("GET", "/files/{id}", ::file)
        on("POST", "/users/feedbacks") { c -> feedback(c, "app", "feedback") }
        on("POST", "/users/feedbacks/group-chat") { c -> feedback(c, "group-chat", "group_chat_id") }
        on("POST", "/users/feedbacks/project") { c -> feedback(c, "project", "project_instance_id") }
        on("GET", "/users/feedbacks/project", ::projectFeedbackSubmitted)
        on("GET", "/user-settings/self", ::settings)
        on("POST", "/user-settings/language", ::setLanguage)
        on("POST", "/user-settings/tts-voice-id", ::setVoice)
        on("GET", "/voices/list", ::voiceList)
        // Temporary credentials for the speech SDK (here its stand-in, stubs/tencent-asr), valid for an hour.
        on("GET", "/voices/asr-temporary-token") { c ->
            accountId(c)
            buildJsonObject {
                put("tmp_secret_id", newId("AKID")); put("tmp_secret_key", newId("key")); put("token", newId("asr"))
                put("expired_timestamp_at", System.currentTimeMillis() / 1000 + 3600); put("app_id", "1300000000")
            }
        }
        on("GET", "/surveys/default", ::defaultSurvey)
        on("POST", "/user-surveys", ::submitSurvey)
    }

    // region members for the other parts

    /** The user id of the request's access token (guest tokens too); 100009 when missing, invalid or expired. */
    @Synchronized
    fun userId(call: Call): String = tokenUser(call).first.id

    /** The id of the user whose referral code is [code] (any case), or null. */
    @Synchronized
    fun userIdByReferralCode(code: String): String? = users.values.firstOrNull { it.referralCode.equals(code, ignoreCase = true) }?.id

    /** A user as public JSON (id, nickname, avatar, ...), or null when there is no such user. */
    @Synchronized
    fun profile(userId: String): JsonObject? = users[userId]?.let { u ->
        buildJsonObject {
            put("id", u.id); put("user_id", u.id); put("nickname", u.nickname); put("avatar", u.avatar)
            put("email", u.email); put("created_timestamp_at", u.createdAt); put("is_guest", u.guest)
            put("macaron_color", u.macaronColor); put("theme_color", u.themeColor); put("referral_code", u.referralCode)
        }
    }

    /** Keeps bytes under /files/{id} and returns the URL that serves them. */
    @Synchronized
    fun storeFile(bytes: ByteArray, contentType: String): String {
        val id = newId("f")
        files[id] = StoredFile(contentType, bytes)
        return "${StandInServer.baseUrl}/files/$id"
    }

    // endregion

    // region tokens and sessions

    private fun newId(prefix: String) = prefix + java.util.UUID.randomUUID().toString().replace("-", "").take(16)

    private fun accessToken(u: User, sid: String?): String {
        val now = System.currentTimeMillis() / 1000
        return Jwt.sign(buildJsonObject {
            put("sub", u.id); put("guest", u.guest); sid?.let { put("sid", it) }
            put("iat", now); put("exp", now + if (u.guest) GUEST_TTL else accessTokenTtlSeconds)
        })
    }

    private fun newSession(u: User): Session {
        val token = ByteArray(32).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }
        return Session(newId("s"), u.id, token, System.currentTimeMillis() + REFRESH_TTL * 1000).also { sessions[it.id] = it }
    }

    /** The user and session of a valid, unexpired access token. */
    private fun tokenUser(call: Call): Pair<User, Session?> {
        val raw = call.header("Authorization")?.trim()?.removePrefix("Bearer ")?.removePrefix("Temporary ")?.trim()
        if (raw.isNullOrEmpty()) throw ApiException(TOKEN_INVALID, "Access token missing")
        val claims = Jwt.claims(raw) ?: throw ApiException(TOKEN_INVALID, "Access token invalid")
        val exp = claims["exp"]?.jsonPrimitive?.longOrNull ?: 0
        if (exp <= System.currentTimeMillis() / 1000) throw ApiException(TOKEN_INVALID, "Access token expired")
        val user = users[claims["sub"]?.jsonPrimitive?.content] ?: throw ApiException(TOKEN_INVALID, "Access token of an unknown user")
        val sid = claims["sid"]?.jsonPrimitive?.content
        val session = sid?.let { sessions[it] ?: throw ApiException(TOKEN_INVALID, "Session signed out") }
        if (!user.guest && session == null) throw ApiException(TOKEN_INVALID, "Access token invalid")
        return user to session
    }

    /** A signed-in (not guest) user. */
    private fun account(call: Call): Pair<User, Session> {
        val (u, s) = tokenUser(call)
        if (u.guest || s == null) throw ApiException(TOKEN_INVALID, "A signed-in account is required")
        return u to s
    }

    private fun accountId(call: Call) = account(call).first.id

    private fun refresh(call: Call): JsonObject {
        val session = sessions.values.firstOrNull { it.refreshToken == call.string("refresh_token") }
        if (session == null || session.refreshExpiresAt < System.currentTimeMillis() || users[session.userId] == null) {
            throw ApiException(LOGIN_EXPIRED, "Sign-in has expired, please sign in again")
        }
        // the refresh token is the credential; an old access token of ours must belong to the same session
        call.string("access_token")?.takeIf { it.isNotEmpty() }?.let { Jwt.claims(it) }?.let { claims ->
            if (claims["sub"]?.jsonPrimitive?.content != session.userId || claims["sid"]?.jsonPrimitive?.content != session.id) {
                throw ApiException(LOGIN_EXPIRED, "Sign-in has expired, please sign in again")
            }
        }
        return buildJsonObject { put("access_token", accessToken(users.getValue(session.userId), session.id)) }
    }

    // endregion

    // region sign-in

    private fun hash(salt: String, password: String) =
        MessageDigest.getInstance("SHA-256").digest((salt + password).toByteArray()).joinToString("") { "%02x".format(it) }

    private fun setPassword(u: User, password: String) {
        if (password.length < 6 || password.any { it.isWhitespace() }) {
            throw ApiException(BAD_REQUEST, "The password needs at least 6 characters and no spaces")
        }
        u.salt = ByteArray(16).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }
        u.passwordHash = hash(u.salt, password)
    }

    private fun email(call: Call): String {
        val email = call.require("email").trim().lowercase()
        if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) throw ApiException(BAD_REQUEST, "Invalid email address")
        return email
    }

    private fun byEmail(email: String) = users.values.firstOrNull { !it.guest && it.email == email }

    private fun newUser(guest: Boolean, nickname: String): User {
        var code: String
        do { code = (1..6).map { "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"[random.nextInt(32)] }.joinToString("") } while (users.values.any { it.referralCode == code })
        return User(newId(if (guest) "g" else "u"), guest, nickname, code).also { users[it.id] = it }
    }

    private fun newCode(store: HashMap<String, Code>, key: String, purpose: String): String {
        val code = "%06d".format(random.nextInt(1_000_000))
        store[key] = Code(code, System.currentTimeMillis() + CODE_TTL_MS)
        StandInServer.log("verification code for $key ($purpose): $code (valid 10 minutes)")
        return code
    }

    /** Null when [given] is the live code for [key], else the failure (code, message); [consume] removes a match. */
    private fun codeError(store: HashMap<String, Code>, key: String, given: String, consume: Boolean): Pair<Int, String>? {
        val code = store[key]
        return when {
            code == null || code.expiresAt < System.currentTimeMillis() ->
                CODE_EXPIRED to "The verification code has expired or was never sent; request a new one"
            code.code != given.trim() -> WRONG_CODE to "The verification code is incorrect"
            else -> { if (consume) store.remove(key); null }
        }
    }

    private fun checkCode(store: HashMap<String, Code>, key: String, given: String, consume: Boolean) {
        codeError(store, key, given, consume)?.let { throw ApiException(it.first, it.second) }
    }

    private fun checkEmail(call: Call): JsonObject {
        val u = byEmail(email(call))
        val status = when {
            u == null -> "unregistered"
            u.passwordHash.isEmpty() -> "passwordUnset"
            else -> "registered"
        }
        return buildJsonObject { put("email_status", status) }
    }

    private fun sendEmailCode(call: Call): JsonObject {
        val email = email(call)
        val purpose = call.string("email_type").orEmpty()
        if (purpose.startsWith("reset") && byEmail(email) == null) throw ApiException(NOT_REGISTERED, "No account uses this email")
        newCode(emailCodes, email, purpose)
        return JsonObject(emptyMap())
    }

    private fun checkEmailCode(call: Call): JsonObject {
        val email = email(call)
        checkCode(emailCodes, email, call.require("email_verification_code"), consume = false)
        verifiedEmails[email] = System.currentTimeMillis() + CODE_TTL_MS
        return JsonObject(emptyMap())
    }

    /** Email + password sign-in; for an email without a password it registers / sets the password, which needs
     *  the email verified (a code in the request, or a code checked in the last 10 minutes). */
    private fun login(call: Call): JsonObject {
        val email = email(call)
        val password = call.require("password")
        val code = call.string("email_verification_code").orEmpty()
        var u = byEmail(email)
        val existed = u != null
        if (u == null || u.passwordHash.isEmpty()) {
            if (code.isNotEmpty()) checkCode(emailCodes, email, code, consume = true)
            else if ((verifiedEmails[email] ?: 0) < System.currentTimeMillis()) {
                throw ApiException(NOT_REGISTERED, "This email has no password yet; verify it with a code first")
            }
            verifiedEmails.remove(email)
            if (u == null) u = newUser(false, email.substringBefore('@')).also { it.email = email }
            setPassword(u, password)
            StandInServer.log("registered ${u.id} <$email>")
        } else if (hash(u.salt, password) != u.passwordHash) {
            throw ApiException(WRONG_PASSWORD, "Incorrect email or password")
        }
        return signedIn(u, existed, includePhone = false)
    }

    private fun signedIn(u: User, existed: Boolean, includePhone: Boolean): JsonObject {
        val s = newSession(u)
        return buildJsonObject {
            put("token", accessToken(u, s.id)); put("user_id", u.id); put("has_registered", existed)
            put("nickname", u.nickname); put("avatar", u.avatar); put("email", u.email)
            put("created_timestamp_at", u.createdAt); put("refresh_token", s.refreshToken)
            if (includePhone) { put("phone", u.phone); put("phone_region", u.phoneRegion) }
            else put("is_phone_bound", u.phone.isNotEmpty())
        }
    }

    private fun resetPassword(call: Call): JsonObject {
        val email = email(call)
        val u = byEmail(email) ?: throw ApiException(NOT_REGISTERED, "No account uses this email")
        checkCode(emailCodes, email, call.require("email_verification_code"), consume = true)
        setPassword(u, call.require("newPassword"))
        sessions.values.removeIf { it.userId == u.id }
        return JsonObject(emptyMap())
    }

    private fun phoneKey(call: Call): Pair<String, String> {
        val digits = call.require("phone").filter { it.isDigit() }
        if (digits.length < 5) throw ApiException(BAD_REQUEST, "Invalid phone number")
        return digits to call.string("phone_region").orEmpty()
    }

    private fun byPhone(phone: String, region: String) = users.values.firstOrNull { !it.guest && it.phone == phone && it.phoneRegion == region }

    private fun sendPhoneCode(call: Call): JsonObject {
        val (phone, region) = phoneKey(call)
        val type = call.string("verification_type").orEmpty()
        if (type == "bind_phone" && byPhone(phone, region) != null) throw ApiException(PHONE_TAKEN, "This phone number is already registered")
        newCode(phoneCodes, "$region $phone", type)
        return JsonObject(emptyMap())
    }

    private fun codeFailure(err: Pair<Int, String>) =
        buildJsonObject { put("token", ""); put("error_code", err.first.toString()); put("verification_error_message", err.second) }

    private fun phoneLogin(call: Call): JsonObject {
        val (phone, region) = phoneKey(call)
        codeError(phoneCodes, "$region $phone", call.require("phone_verification_code"), consume = true)?.let { return codeFailure(it) }
        val found = byPhone(phone, region)
        val u = found ?: newUser(false, "User ${phone.takeLast(4)}").also { it.phone = phone; it.phoneRegion = region }
        return signedIn(u, found != null, includePhone = true)
    }

    private fun bindPhone(call: Call): JsonObject {
        val u = account(call).first
        val (phone, region) = phoneKey(call)
        byPhone(phone, region)?.takeIf { it !== u }?.let { return codeFailure(PHONE_TAKEN to "This phone number is already registered") }
        codeError(phoneCodes, "$region $phone", call.require("phone_verification_code"), consume = true)?.let { return codeFailure(it) }
        u.phone = phone; u.phoneRegion = region
        return buildJsonObject { put("verification_error_message", ""); put("error_code", "") }
    }

    private fun guestLogin(call: Call): JsonObject {
        val u = newUser(true, "Guest ${random.nextInt(10000).toString().padStart(4, '0')}")
        return buildJsonObject {
            put("id", u.id); put("name", u.nickname); put("image_url", u.avatar); put("session_type", "temporary")
            put("jwt", accessToken(u, null))
        }
    }

    // endregion

    // region account

    private fun self(call: Call): JsonObject {
        val (u, s) = account(call)
        return buildJsonObject {
            put("id", u.id); put("nickname", u.nickname); put("avatar", u.avatar); put("email", u.email)
            put("created_timestamp_at", u.createdAt); put("has_password_existed", u.passwordHash.isNotEmpty())
            // Every account here has passed the invitation step; the beginner guide shows until the survey is sent.
            put("invitation_verified", true); put("survey_report_filled", u.surveyFilled)
            put("macaron_color", u.macaronColor); put("theme_color", u.themeColor); put("refresh_token", s.refreshToken)
            put("referral_code", u.referralCode); put("phone", u.phone); put("phone_region", u.phoneRegion)
        }
    }

    private fun update(call: Call): JsonObject {
        val u = account(call).first
        call.string("nickname")?.trim()?.takeIf { it.isNotEmpty() }?.let {
            if (it.length > 30) throw ApiException(BAD_REQUEST, "The nickname can have at most 30 characters")
            u.nickname = it
        }
        call.string("avatar")?.takeIf { it.isNotEmpty() }?.let { u.avatar = it }
        return JsonObject(emptyMap())
    }

    private fun logout(call: Call): JsonObject {
        val (u, s) = account(call)
        sessions.remove(s.id)
        call.string("origin_device_id")?.let { u.devices.remove(it) }
        return JsonObject(emptyMap())
    }

    private fun destroy(call: Call): JsonObject {
        val (u, _) = tokenUser(call)
        val asked = call.string("user_id").orEmpty()
        if (asked.isNotEmpty() && asked != u.id) throw ApiException(403, "An account can only delete itself")
        users.remove(u.id)
        sessions.values.removeIf { it.userId == u.id }
        StandInServer.log("deleted account ${u.id}")
        return JsonObject(emptyMap())
    }

    private fun addDevice(call: Call): JsonObject {
        val u = account(call).first
        u.devices[call.require("origin_device_id")] = call.string("device_type").orEmpty()
        return JsonObject(emptyMap())
    }

    private fun upload(call: Call): JsonObject {
        accountId(call)
        val (bytes, type) = if (call.contentType.startsWith("multipart/")) multipartFile(call)
        else {
            val b64 = (call.string("base64") ?: call.string("content"))?.substringAfter("base64,")
                ?: throw ApiException(BAD_REQUEST, "base64 is required")
            val bytes = runCatching { Base64.getMimeDecoder().decode(b64) }.getOrElse { throw ApiException(BAD_REQUEST, "base64 is not valid") }
            bytes to sniff(bytes)
        }
        if (bytes.isEmpty()) throw ApiException(BAD_REQUEST, "The upload is empty")
        if (bytes.size > 20 shl 20) throw ApiException(BAD_REQUEST, "The upload is larger than 20 MB")
        return buildJsonObject { put("url", storeFile(bytes, type)) }
    }

    /** The first part of a multipart/form-data body that carries a file (or else the first part). */
    private fun multipartFile(call: Call): Pair<ByteArray, String> {
        val boundary = "--" + call.contentType.substringAfter("boundary=", "").substringBefore(';').trim('"')
        val text = String(call.rawBody, Charsets.ISO_8859_1)
        val parts = text.split(boundary).drop(1).filter { !it.startsWith("--") && it.contains("\r\n\r\n") }
        val part = parts.firstOrNull { it.substringBefore("\r\n\r\n").contains("filename=") } ?: parts.firstOrNull()
            ?: throw ApiException(BAD_REQUEST, "No file in the upload")
        val head = part.substringBefore("\r\n\r\n")
        val bytes = part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        val type = Regex("(?i)content-type:\\s*([^\\r\\n]+)").find(head)?.groupValues?.get(1)?.trim() ?: sniff(bytes)
        return bytes to type
    }

    private fun sniff(b: ByteArray): String {
        fun at(i: Int) = if (i < b.size) b[i].toInt() and 0xff else -1
        return when {
            at(0) == 0x89 && at(1) == 'P'.code -> "image/png"
            at(0) == 0xff && at(1) == 0xd8 -> "image/jpeg"
            at(0) == 'G'.code && at(1) == 'I'.code && at(2) == 'F'.code -> "image/gif"
            at(8) == 'W'.code && at(9) == 'E'.code && at(10) == 'B'.code -> "image/webp"
            at(8) == 'W'.code && at(9) == 'A'.code && at(10) == 'V'.code -> "audio/wav"
            else -> "application/octet-stream"
        }
    }

    private fun file(call: Call): Reply {
        val f = files[call.param("id")] ?: return Reply.Raw("text/plain", "no such file".toByteArray(), 404)
        return Reply.Raw(f.contentType, f.bytes)
    }

    private fun feedback(call: Call, kind: String, required: String): JsonObject {
        val u = account(call).first
        if (call.string(required).isNullOrBlank()) throw ApiException(BAD_REQUEST, "$required is required")
        feedbacks += Feedback(u.id, kind, call.body, System.currentTimeMillis())
        val images = (call.body["image_list"] as? JsonArray)?.size ?: 0
        StandInServer.log("feedback ($kind) from ${u.id}: rating ${call.body["rating"]?.jsonPrimitive?.content ?: "-"}, $images images; " +
            "${feedbacks.count { it.kind == kind }} of this kind, ${feedbacks.size} in all")
        return JsonObject(emptyMap())
    }

    private fun projectFeedbackSubmitted(call: Call): JsonObject {
        val u = account(call).first
        val id = call.require("project_instance_id")
        return buildJsonObject {
            put("submitted", feedbacks.any { it.userId == u.id && it.kind == "project" && it.body["project_instance_id"]?.jsonPrimitive?.content == id })
        }
    }

    // endregion

    // region settings, voices

    private fun settings(call: Call): JsonObject {
        val u = account(call).first
        return buildJsonObject {
            put("language", u.language.ifEmpty { call.header("Locale-Language").orEmpty() })
            put("tts_voice_id", u.ttsVoiceId.ifEmpty { voices.first().id })
        }
    }

    private fun setLanguage(call: Call): JsonObject {
        account(call).first.language = call.require("language")
        return JsonObject(emptyMap())
    }

    private fun setVoice(call: Call): JsonObject {
        val u = account(call).first
        val id = call.require("tts_voice_id")
        if (voices.none { it.id == id }) throw ApiException(BAD_REQUEST, "Unknown voice: $id")
        u.ttsVoiceId = id
        return JsonObject(emptyMap())
    }

    private val demoUrls = HashMap<String, String>()

    private fun voiceList(call: Call): JsonObject {
        accountId(call)
        val zh = call.string("language").orEmpty().startsWith("zh")
        return buildJsonObject {
            put("voice_list", buildJsonArray {
                voices.forEach { v ->
                    add(buildJsonObject {
                        put("voice_id", v.id); put("label", if (zh) v.zh else v.en)
                        put("demo_url", demoUrls.getOrPut(v.id) { storeFile(tone(v.pitch), "audio/wav") })
                    })
                }
            })
        }
    }

    /** One second of a falling tone as 16 kHz mono 16-bit WAV: the voice's sample. */
    private fun tone(pitch: Double): ByteArray {
        val rate = 16000; val n = rate
        val out = java.nio.ByteBuffer.allocate(44 + n * 2).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        out.put("RIFF".toByteArray()).putInt(36 + n * 2).put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1)
            .putInt(rate).putInt(rate * 2).putShort(2).putShort(16).put("data".toByteArray()).putInt(n * 2)
        for (i in 0 until n) {
            val t = i.toDouble() / rate
            out.putShort((Math.sin(2 * Math.PI * pitch * (1 - 0.2 * t) * t) * 8000 * (1 - t)).toInt().toShort())
        }
        return out.array()
    }

    // endregion

    // region beginner survey

    /** Steps of the default survey: the 2nd picks the colour, the 3rd the shade (as the beginner guide reads them). */
    private fun surveySteps(zh: Boolean): List<Pair<String, List<Triple<String, String, String>>>> {
        fun o(en: String, cn: String, color: String = "", degree: String = "") = Triple(if (zh) cn else en, color, degree)
        return listOf(
            (if (zh) "你最想让 Macaron 帮你做什么？" else "What would you like Macaron to help you with?") to listOf(
                o("Plan my days", "规划日常"), o("Learn something new", "学习新东西"), o("Build small apps", "做小应用"), o("Just chat", "随便聊聊")),
            (if (zh) "选一个你喜欢的颜色" else "Pick a colour you like") to listOf(
                o("Red", "红色", "red", "deep"), o("Green", "绿色", "green", "deep"), o("Blue", "蓝色", "blue", "deep"), o("Yellow", "黄色", "yellow", "deep")),
            (if (zh) "深一点还是浅一点？" else "Deeper or lighter?") to listOf(
                o("Deep", "深色", degree = "deep"), o("Light", "浅色", degree = "light")),
            (if (zh) "你是怎么知道我们的？" else "How did you hear about us?") to listOf(
                o("A friend", "朋友推荐"), o("Social media", "社交媒体"), o("App store", "应用商店"), o("Other", "其他")),
        )
    }

    private fun defaultSurvey(call: Call): JsonObject {
        accountId(call)
        val zh = (call.string("lang") ?: call.header("Locale-Language")).orEmpty().startsWith("zh")
        return buildJsonObject {
            put("step_list", buildJsonArray {
                surveySteps(zh).forEachIndexed { si, (title, options) ->
                    add(buildJsonObject {
                        put("step_rank", si + 1L); put("step_title", title)
                        put("option_list", buildJsonArray {
                            options.forEachIndexed { oi, (value, color, degree) ->
                                add(buildJsonObject {
                                    put("option_rank", oi + 1L); put("option_value", value)
                                    put("option_color", color); put("option_degree", degree)
                                })
                            }
                        })
                    })
                }
            })
        }
    }

    private val mainColors = mapOf("red" to "#FDDFD7", "green" to "#EFF1CB", "blue" to "#E6E5F3", "yellow" to "#FDF2D7")

    private fun submitSurvey(call: Call): JsonObject {
        val u = account(call).first
        val steps = surveySteps(false)
        val answers = (call.body["step_list"] as? JsonArray ?: throw ApiException(BAD_REQUEST, "step_list is required")).associate {
            fun rank(key: String) = ((it as? JsonObject)?.get(key) as? JsonPrimitive)?.longOrNull ?: throw ApiException(BAD_REQUEST, "$key is required")
            rank("step_rank") to rank("option_rank")
        }
        steps.forEachIndexed { si, (_, options) ->
            val o = answers[si + 1L] ?: throw ApiException(BAD_REQUEST, "Step ${si + 1} has no answer")
            if (o !in 1..options.size) throw ApiException(BAD_REQUEST, "Step ${si + 1} has no option $o")
        }
        val color = steps[1].second[(answers.getValue(2) - 1).toInt()].second
        val degree = steps[2].second[(answers.getValue(3) - 1).toInt()].third
        u.surveyAnswers = answers.toList().sortedBy { it.first }
        u.surveyFilled = true
        u.macaronColor = "${degree}_$color"
        u.themeColor = mainColors.getValue(color)
        StandInServer.log("survey from ${u.id}: ${u.surveyAnswers} -> ${u.macaronColor}")
        return buildJsonObject { put("macaron_color", u.macaronColor); put("theme_color", u.themeColor) }
    }

    // endregion
}
