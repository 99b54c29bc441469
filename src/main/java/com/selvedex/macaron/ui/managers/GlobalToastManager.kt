/*
 * Declares the toast kinds; the enclosing class has no other members.
 */
package com.selvedex.macaron.ui.managers

class GlobalToastManager {
    enum class ToastType {
        SUCCESS,
        ERROR,
        WARNING,
        INFO,
        CUSTOM
    }


}
