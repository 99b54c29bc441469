/*
 * Runs the blocking fetchSync inside runInterruptible, so cancelling the calling coroutine
 * interrupts the worker thread; no EXIF policy is passed.
 */
package app.imagefetch

import decode.DecodeOptions
import imagesource.ImageSource
import kotlinx.coroutines.runInterruptible

class InterruptibleFetcher(
    private val source: ImageSource,
    private val options: DecodeOptions,
) : Fetcher {
    override suspend fun fetch(): FetchResult {
        return runInterruptible {
            fetchSync(
                source = source,
                options = options,
                exifPolicy = null,
            )
        }
    }
}
