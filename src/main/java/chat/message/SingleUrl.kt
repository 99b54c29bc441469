/*
 * Avatar source of one URL; toString prints it as Single(url=...).
 */
package chat.message

import avatar.AvatarSource

data class SingleUrl(val url: String) : AvatarSource() {
    override fun toString(): String = "Single(url=$url)"
}
