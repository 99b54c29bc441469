package app.cache;

import app.options.DecodeOptions;

/**
 * Builds the cache key for a model object.
 */
public interface CacheKeyFactory {
  /**
   * Returns a string that should uniquely represent the data that should be fetched.
   *
   * @param key the model object
   * @param options the options
   */
  String createKey(Object key, DecodeOptions options);
}
