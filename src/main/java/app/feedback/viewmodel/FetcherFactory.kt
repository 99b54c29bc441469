package app.feedback.viewmodel

import java.io.Closeable

/**
 * The retained lifecycle of one feedback view model (ViewModelFactoryProvider makes one per get):
 * FeedbackViewModelFactory closes it when the view model is cleared.
 */
class FetcherFactory : Closeable {
    @Volatile
    var isCleared = false
        private set

    override fun close() {
        isCleared = true
    }
}
