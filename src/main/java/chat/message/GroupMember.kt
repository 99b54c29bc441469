/*
 * Group member whose equality and hash depend only on id, with a mutable online flag declared
 * outside the constructor.
 */
package chat.message

import com.selvedex.macaron.im.model.MemberRole

class GroupMember(
    val id: String,
    val userId: String?,
    val name: String,
    val avatarURL: String?,
    val macaronColor: String?,
    val role: MemberRole
) {
    /**
     * Left out of equals and hashCode, so flipping it keeps the member's place in hash sets and
     * maps.
     */
    var isOnline: Boolean = false

    /**
     * 只比较 ID
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GroupMember) return false
        return id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "GroupMember(id=$id, userId=$userId, name=$name, avatarURL=$avatarURL, " +
            "macaronColor=$macaronColor, isOnline=$isOnline, role=$role)"
    }
}
