package chat.message

/**
 * Name and avatar shown beside a message. Macaron senders have no avatar image and are drawn in
 * macaronColor instead.
 */
data class AvatarInfo(
    val nickname: String,
    val avatar: String?,
    val isMacaron: Boolean,
    val macaronColor: String?
)
