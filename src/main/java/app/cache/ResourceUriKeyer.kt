package app.cache

import android.content.res.Configuration
import android.net.Uri
import app.request.DecodeOptions

/**
 * Non-resource URIs are keyed by their string alone, so night mode never changes their key.
 */
class ResourceUriKeyer : CacheKeyFactory<Uri> {
    override fun createKey(data: Uri, options: DecodeOptions): String {
        return if (data.scheme == "android.resource") {
            // Resources can differ by night mode, so the night mode bits are part of the key
            "$data-${options.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK}"
        } else {
            data.toString()
        }
    }
}
