/*
 * Failed-load popup state whose string form reads Error(message=...).
 */
package app.core


data class LoadError(val message: String) : NotificationPopupState() {
    override fun toString(): String = "Error(message=$message)"
}
