package app.core

import app.utils.CommonUtilsKt

data class LoadError(val message: String) : CommonUtilsKt() {
    /**
     * Prints as Error(...) instead of the default LoadError(...) form.
     */
    override fun toString(): String = "Error(message=$message)"
}
