/*
 * Runs one fetch only after taking a permit from a shared semaphore, running the blocking
 * fetchSync in runInterruptible so cancellation interrupts the thread.
 */
package app.imagefetch

import coil.decode.ExifOrientationPolicy
import decode.DecodeOptions
import imagesource.ImageSource
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.sync.Semaphore

class SemaphoreLimitedFetcher(
    private val source: ImageSource,
    private val options: DecodeOptions,
    private val semaphore: Semaphore,
    private val exifPolicy: ExifOrientationPolicy,
) : Fetcher {
    override suspend fun fetch(): FetchResult {
        semaphore.acquire()
        try {
            return runInterruptible {
                fetchSync(
                    source = source,
                    options = options,
                    exifPolicy = exifPolicy,
                )
            }
        } finally {
            // Runs in finally, so the permit returns on success, failure or cancellation; acquire
            // sits outside the try, so a wait cancelled before acquiring releases nothing.
            semaphore.release()
        }
    }
}
