package app.futures

/** Told whether an operation failed or succeeded. */
interface OutcomeListener {
    fun onFailure(throwable: Throwable)
    fun onSuccess(obj: Any?)
}
