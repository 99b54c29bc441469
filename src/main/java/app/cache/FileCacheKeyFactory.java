package app.cache;

import java.io.File;

import app.options.DecodeOptions;

/**
 * A simple {@link CacheKeyFactory} implementation that works for {@link File} model types.
 */
public final class FileCacheKeyFactory implements CacheKeyFactory {
  public final boolean includeTimestamp;

  /**
   * Constructs an instance that may include the last modified timestamp on disk
   * in the generated key.
   *
   * @param includeTimestamp If true, files cached with the same path but different
   * timestamps will be cached independently. If false, all cached files at the same path
   * will be considered equivalent.
   */
  public FileCacheKeyFactory(boolean includeTimestamp) {
    this.includeTimestamp = includeTimestamp;
  }

  @Override
  public String createKey(Object object, DecodeOptions opts) {
    // Throws ClassCastException for a non-File model. Options are ignored, so the key never
    // changes with decode options.
    File f = (File) object;
    // With the timestamp, "/a/b.png" modified at 1700 gives "/a/b.png:1700". A missing file gives
    // 0 for its timestamp.
    return includeTimestamp ? f.getPath() + ':' + f.lastModified() : f.getPath();
  }
}
