/*
 * Creates fetchers that all share this factory's single semaphore, so at most permits fetches from
 * this factory run at once, each using the factory's EXIF policy.
 */
package app.imagefetch

import coil.decode.ExifOrientationPolicy
import decode.DecodeOptions
import kotlinx.coroutines.sync.Semaphore
import request.ImageRequest

/**
 * Fetcher Factory, limit the number of threads that can access image resources concurrently
 */
class SemaphoreFetcherFactory(
    permits: Int,
    private val exifPolicy: ExifOrientationPolicy,
) : FetcherFactory {

    private val semaphore = Semaphore(permits)

    override fun create(request: ImageRequest, options: DecodeOptions): Fetcher {
        return SemaphoreLimitedFetcher(
            source = request.source,
            options = options,
            semaphore = semaphore,
            exifPolicy = exifPolicy,
        )
    }

    /**
     * Any two instances compare equal whatever their permits or policy, and hashing by class keeps
     * hashCode consistent with that.
     */
    override fun equals(other: Any?): Boolean = other is SemaphoreFetcherFactory
    override fun hashCode(): Int = this::class.java.hashCode()
}
