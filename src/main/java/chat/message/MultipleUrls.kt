/*
 * Avatar source of several URLs, used when a conversation lacks one avatar.
 */
package chat.message

import avatar.AvatarSource

data class MultipleUrls(val urls: List<String>) : AvatarSource() {
    override fun toString(): String = "Multiple(urls=$urls)"
}
