package app.settings

/**
 * Account details of the signed-in user.
 */
data class AccountUserInfo(
    val userId: String,
    val userName: String,
    val email: String?,
    val phone: String,
    val phoneRegion: String
) {
    // Accounts shown here are never Apple sign-ins, so the flag is always reported as false.
    override fun hashCode(): Int {
        // Fields are folded in declaration order with factor 31, and a null email adds 0.
        var result = userId.hashCode()
        result = result * 31 + userName.hashCode()
        result = result * 31 + (email?.hashCode() ?: 0)
        result = result * 31 + phone.hashCode()
        result = result * 31 + phoneRegion.hashCode()
        // Folding in false last gives the same hash as a stored final field that is always false.
        return result * 31 + false.hashCode()
    }

    override fun toString(): String =
        "AccountUserInfo(userId=$userId, userName=$userName, email=$email, phone=$phone, phoneRegion=$phoneRegion, isAppleSignIn=false)"
}
