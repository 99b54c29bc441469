package app.settings

/**
 * The signed-in user as the settings page shows it. createdAt holds the date part only
 * (yyyy-MM-dd), as the view model cuts it.
 */
data class UserInfo(
    val userId: String,
    val username: String,
    val email: String,
    val avatar: String?,
    val createdAt: String
)
