/*
 * Builds one of Coil's image caches, chosen by variant. 0 gives a memory cache of up to a quarter
 * of available memory, and any other value gives a disk cache under DomainCacheDirs. The result is
 * typed Any, so callers must cast it.
 */
package app.auth.locals

import app.files.DomainCacheDirs
import coil.disk.DiskCache
import coil.memory.MemoryCache
import com.selvedex.macaron.MacaronApplication

class ImageLoaderFactory(
    val app: MacaronApplication,
    val variant: Int,
) : () -> Any {
    override fun invoke(): Any {
        return when (variant) {
            0 -> MemoryCache.Builder(app)
                .maxSizePercent(0.25)
                .build()

            else -> {
                val directory = DomainCacheDirs.resolve(app.cacheDir)
                DiskCache.Builder()
                    .directory(directory)
                    .maxSizePercent(0.02)
                    .build()
            }
        }
    }
}
